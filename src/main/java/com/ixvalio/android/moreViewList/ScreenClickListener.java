/*
 * Click handler for PreferenceScreenHolder that returns true, reporting each click as handled with
 * no further action.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;

final class ScreenClickListener implements Preference.OnPreferenceClickListener
{
	/**
	 * 监听过程中调用此方法
	 * @param preference 正在被监听的Preference
	 */
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		return true;
	}
	
	final PreferenceScreenHolder owner;
	
	// 构造函数
	ScreenClickListener(PreferenceScreenHolder screenHolder)
	{
		super();
		
		owner = screenHolder;
	}
}
