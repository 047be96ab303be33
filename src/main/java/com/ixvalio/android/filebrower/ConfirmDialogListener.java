/*
 * Handles OK in the folder-confirm dialog. It returns the browser's current directory path to the
 * caller with RESULT_OK and closes the browser.
 */
package com.ixvalio.android.filebrower;

import android.app.Activity;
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
		Bundle bundle = new Bundle();
		// The chosen folder is returned under "folder" and always ends in a slash.
		bundle.putString("folder", this.activity.currentDir.getPath() + "/");
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// The result must be set before finish() so that it reaches the activity that started the
		// browser for a result.
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}
