/*
 * Button handler tied to the activity; the body is empty, so a press only lets the dialog close.
 */
package com.ixvalio.android.moreViewList;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
	}

	
	final mcCameraMoreViewlist owner;
	
	DismissDialogListener(mcCameraMoreViewlist view)
	{
		super();
		
		owner = view;
	}
}
