/*
 * Handles the OK button of the about dialog; the body is empty, so a press only lets the dialog
 * close by its own default handling.
 */
package com.ixvalio.android.moreViewList;

import android.content.DialogInterface;

final class AboutDialogListener implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
	}
	
	final AboutPreference owner;
	
	// 构造函数
	AboutDialogListener(AboutPreference aboutPreference)
	{
		super();
		
		owner = aboutPreference;
	}
}
