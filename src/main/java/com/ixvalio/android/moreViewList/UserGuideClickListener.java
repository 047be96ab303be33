/*
 * Click handler for the user guide entry: on each click it shows an alert dialog on the activity
 * reached through owner.viewlist, with the guide title, the guide text and an OK button.
 */
package com.ixvalio.android.moreViewList;

import android.app.AlertDialog;
import android.preference.Preference;

import com.ixvalio.android.R;

final class UserGuideClickListener implements Preference.OnPreferenceClickListener
{
	/**
	 * 监听按下过程中调用此方法
	 */
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		//用户使用指南活动窗口
        new AlertDialog.Builder(owner.viewlist)
            .setTitle(R.string.more_user_guide)
            .setMessage(R.string.more_user_guide_content)
            .setPositiveButton(R.string.OK, new UserGuideDialogListener(owner))
            .show();
        
		// Returning true reports the click as handled.
		return true;
	}
	
	final UserGuidePreference owner;
	
	// 构造函数
	UserGuideClickListener(UserGuidePreference userGuidePreference)
	{
		super();
		
		owner = userGuidePreference;
	}
}
