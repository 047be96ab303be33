/*
 * Finds a checkbox preference on the activity's preference screen by the string of a given key
 * resource id and keeps it in checkBox for subclasses and other holders.
 */
package com.ixvalio.android.moreViewList;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.Log;

public class CheckBoxPreferenceHolder
{
	// 成员变量
	private String logTag = "mcCameraMoreCheckBoxPreference";
	
	public CheckBoxPreference checkBox = null;
	
	private mcCameraMoreViewlist viewlist = null;
	
	private int keyResId = 0;
	
	public Preference.OnPreferenceClickListener clickListener = new CheckBoxClickListener(this);
	
	public Preference.OnPreferenceChangeListener changeListener = new CheckBoxChangeListener(this);
	
	// 构造函数
	CheckBoxPreferenceHolder(mcCameraMoreViewlist view, int checkBoxKeyId)
	{
		super();
		
		viewlist = view;
		keyResId = checkBoxKeyId;
		
		Log.v(logTag, "init");
		
		// Needs the preference screen already loaded; a missing key leaves checkBox null, and a
		// key bound to another preference type makes the cast throw.
		checkBox = (CheckBoxPreference) viewlist.getPreferenceScreen().findPreference(viewlist.getResources().getString(keyResId));
	}
}
