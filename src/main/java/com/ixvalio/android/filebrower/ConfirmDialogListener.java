package com.ixvalio.android.filebrower;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final mcCameraMoreManualChoosePath activity;

	ConfirmDialogListener(mcCameraMoreManualChoosePath activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Bundle b = new Bundle();
		// The chosen folder is returned under "folder" and always ends in a slash. -1 is
		// Activity.RESULT_OK.
		b.putString("folder", this.activity.currentDir.getPath() + "/");
		Intent mIntent = new Intent();
		mIntent.putExtras(b);
		this.activity.setResult(-1, mIntent);
		this.activity.finish();
	}
}
