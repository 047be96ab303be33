/*
 * Wraps the camera direction check entry: the base class finds the preference under the direction
 * key, and the constructor attaches a CameraDirectionClickListener that starts the check and
 * closes this screen.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;
import android.util.Log;

import com.ixvalio.android.R;

public final class CameraDirectionPreference extends PreferenceHolder
{
	// 成员变量
	private String logTag = "mcCameraMoreCameraDirectionCheck";
	
	/**
	 * Package-visible so the click listener can reach the activity.
	 */
	mcCameraMoreViewlist viewlist = null;

	private int keyResId = 0;
	
	private Preference.OnPreferenceClickListener clickListener = new CameraDirectionClickListener(this);

	// 构造函数
	CameraDirectionPreference(mcCameraMoreViewlist view)
	{
		super(view, R.string.cdsgp_key);
		
		viewlist = view;
		keyResId = R.string.cdsgp_key;
		
		Log.v(logTag, "init");
		
		preference.setOnPreferenceClickListener(clickListener);
	}
}
