/*
 * Handles the OK button of the user guide dialog; the body is empty, so a press only lets the
 * dialog close by its own default handling.
 */
package com.ixvalio.android.moreViewList;

import android.content.DialogInterface;

final class UserGuideDialogListener implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
	}
	
	final UserGuidePreference owner;
	
	// 构造函数
	UserGuideDialogListener(UserGuidePreference userGuidePreference)
	{
		super();
		
		owner = userGuidePreference;
	}
}
