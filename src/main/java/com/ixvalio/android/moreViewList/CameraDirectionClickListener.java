/*
 * Click handler for the camera direction entry: it asks the activity to start the direction check
 * and then finishes the activity.
 */
package com.ixvalio.android.moreViewList;

import android.preference.Preference;

final class CameraDirectionClickListener implements Preference.OnPreferenceClickListener
{

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		//进入拍摄方向检测窗口
		owner.viewlist.startCameraDirectionCheck();
		// Finish runs only after the start request, so the settings activity closes once the check
		// has been launched.
		owner.viewlist.finish();
		
		return true;
	}
	
	final CameraDirectionPreference owner;
	
	// 构造函数
	CameraDirectionClickListener(CameraDirectionPreference cameraDirectionPref)
	{
		super();
		
		owner = cameraDirectionPref;
	}
}
