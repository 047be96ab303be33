/*
 * Wraps the user guide entry: the base class finds the preference by the guide key, and the
 * constructor attaches a UserGuideClickListener that opens the guide dialog.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;
import android.util.Log;

import com.ixvalio.android.R;

public final class UserGuidePreference extends PreferenceHolder
{
	// 成员变量
	private String logTag = "mcCameraMoreUserGuideP";
	
	/**
	 * Package-visible so UserGuideClickListener can use the activity as the dialog's context.
	 */
	mcCameraMoreViewlist viewlist = null;

	private int keyResId = 0;
	
	private Preference.OnPreferenceClickListener clickListener = new UserGuideClickListener(this);

	// 构造函数
	UserGuidePreference(mcCameraMoreViewlist view)
	{
		super(view, R.string.userguide_key);
		
		viewlist = view;
		keyResId = R.string.userguide_key;
		
		Log.v(logTag, "init");
		
		preference.setOnPreferenceClickListener(clickListener);
	}
}
