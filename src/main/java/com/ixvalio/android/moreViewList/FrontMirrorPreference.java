/*
 * Checkbox for front camera mirroring, usable only while the activity reports the front camera.
 */
package com.ixvalio.android.moreViewList;

import com.ixvalio.android.R;

public final class FrontMirrorPreference extends CheckBoxPreferenceHolder
{
	// 成员变量
	private String logTag = "mcCameraFrontMirrorCBP";
	
	private mcCameraMoreViewlist viewlist = null;
	
	private int keyResId = 0;
	
	// 构造函数
	FrontMirrorPreference(mcCameraMoreViewlist view)
    {
		super(view, R.string.front_camera_mirror_key);
		
		viewlist = view;
		keyResId = R.string.front_camera_mirror_key;
		
		// With the front camera the box is enabled and its summary cleared; otherwise it is
		// disabled and shows the not-front-state string.
		if(viewlist.isFrontCamera)
		{
			checkBox.setEnabled(true);
			checkBox.setSummary("");
		}
		else
		{
			checkBox.setEnabled(false);
			checkBox.setSummary(viewlist.getResources().getString(R.string.more_is_not_front_state));
		}
    }
}
