/*
 * Click handler for the about entry: on each click it builds an alert dialog on the activity
 * reached through owner.viewlist, with the about title, the about text and an OK button, and shows
 * it.
 */
package com.ixvalio.android.moreViewList;

import android.app.AlertDialog;
import android.preference.Preference;

import com.ixvalio.android.R;

final class AboutClickListener implements Preference.OnPreferenceClickListener
{
	/**
	 * 监听按下过程中调用此方法
	 * @param preference 正在被监听的Preference
	 */
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		//关于活动窗口
        new AlertDialog.Builder(owner.viewlist)
            .setTitle(R.string.more_about)
            .setMessage(R.string.more_about_content)
            .setPositiveButton(R.string.OK, new AboutDialogListener(owner))
            .show();
		
		// Returning true reports the click as handled.
		return true;
	}
	
	final AboutPreference owner;
	
	// 构造函数
	AboutClickListener(AboutPreference aboutPreference)
	{
		super();
		
		owner = aboutPreference;
	}
}
