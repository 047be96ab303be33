/*
 * Finds a nested PreferenceScreen on the activity by the string of a given key resource id and
 * offers it with a change and a click listener that both accept every event.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;
import android.preference.PreferenceScreen;

public final class PreferenceScreenHolder
{
	// 成员变量
	private String logTag = "mcCameraMorePreferenceScreen";
	
	public PreferenceScreen screen = null;
	
	private mcCameraMoreViewlist viewlist = null;
	
	private int keyResId = 0;
	
	public Preference.OnPreferenceChangeListener changeListener = new ScreenChangeListener(this);
	
	public Preference.OnPreferenceClickListener clickListener = new ScreenClickListener(this);
	
	// 构造函数
	PreferenceScreenHolder(mcCameraMoreViewlist view, int screenKeyId)
	{
		super();
		
		viewlist = view;
		keyResId = screenKeyId;
		
		 // 获取PreferenceScreen
		screen = (PreferenceScreen) viewlist.getPreferenceScreen().findPreference(viewlist.getResources().getString(keyResId));
	}
}
