package com.ixvalio.android.moreViewList;

import android.content.DialogInterface;

import com.evlanix.AppChecker;

/**
 * Positive button action: opens the download page for the update info held by checkUpdatePref.
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener
{
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		AppChecker.openDownloadPage(owner.context, owner.checkUpdatePref.updateInfo);
	}
	
	final mcCameraMoreViewlist owner;
	
	UpdateConfirmListener(mcCameraMoreViewlist view)
	{
		super();
		
		owner = view;
	}
}
