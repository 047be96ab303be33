/*
 * Change handler for checkbox holders that accepts every new value, because returning true lets
 * the preference store the change.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;

final class CheckBoxChangeListener implements Preference.OnPreferenceChangeListener
{

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		return true;
	}
	
	final CheckBoxPreferenceHolder owner;
	
	// 构造函数
	CheckBoxChangeListener(CheckBoxPreferenceHolder checkBox)
	{
		super();
		
		owner = checkBox;
	}
}
