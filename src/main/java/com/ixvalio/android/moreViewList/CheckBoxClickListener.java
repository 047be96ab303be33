/*
 * Click handler for checkbox holders; it only returns true, which marks each click as handled.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;

final class CheckBoxClickListener implements Preference.OnPreferenceClickListener
{

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		return true;
	}
	
	final CheckBoxPreferenceHolder owner;
	
	// 构造函数
	CheckBoxClickListener(CheckBoxPreferenceHolder checkBox)
	{
		super();
		
		owner = checkBox;
	}
}
