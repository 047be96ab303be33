/*
 * Change handler for the time scale format list that accepts every new value by returning true,
 * letting the preference store it.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;

final class TimeScaleChangeListener implements Preference.OnPreferenceChangeListener
{

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj)
	{
		return true;
	}
	
	final TimeScaleFormatPreference owner;
	
	// 构造函数
	TimeScaleChangeListener(TimeScaleFormatPreference timeScaleFormatPreference)
	{
		super();
		
		owner = timeScaleFormatPreference;
	}
}
