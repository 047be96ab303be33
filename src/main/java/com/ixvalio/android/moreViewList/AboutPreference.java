/*
 * Wraps the about entry: the base class finds the preference by the about key, and the constructor
 * attaches an AboutClickListener that opens the about dialog.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;
import android.util.Log;

import com.ixvalio.android.R;

public final class AboutPreference extends PreferenceHolder
{
	// 成员变量
	private String logTag = "mcCameraMoreAboutP";
	
	/**
	 * Package-visible so AboutClickListener can use the activity as the dialog's context.
	 */
	mcCameraMoreViewlist viewlist = null;

	private int keyResId = 0;
	
	private Preference.OnPreferenceClickListener clickListener = new AboutClickListener(this);

	// 构造函数
	AboutPreference(mcCameraMoreViewlist view)
	{
		super(view, R.string.about_key);
		
		viewlist = view;
		keyResId = R.string.about_key;
		
		Log.v(logTag, "init");
		
		preference.setOnPreferenceClickListener(clickListener);
	}
}
