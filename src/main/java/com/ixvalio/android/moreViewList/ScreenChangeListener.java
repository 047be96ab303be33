/*
 * Change handler for PreferenceScreenHolder that returns true for every value, so each change is
 * accepted and stored.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;

final class ScreenChangeListener implements Preference.OnPreferenceChangeListener
{
	/**
	 * 监听过程中调用此方法
	 * @param preference 正在监听的Preference
	 * @param newValue 发生更改后的值
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		return true;
	}
	
	final PreferenceScreenHolder owner;
	
	// 构造函数
	ScreenChangeListener(PreferenceScreenHolder screenHolder)
	{
		super();
		
		owner = screenHolder;
	}
}
