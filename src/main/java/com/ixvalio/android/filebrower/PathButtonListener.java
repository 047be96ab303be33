/*
 * Handles the browser's OK button. It opens a dialog whose message ends with currentPath; OK hands
 * off to ConfirmDialogListener, and Cancel only dismisses the dialog.
 */
package com.ixvalio.android.filebrower;

import android.app.AlertDialog;
import android.view.View;

import com.ixvalio.android.R;

final class PathButtonListener implements View.OnClickListener {
	final mcCameraMoreManualChoosePath activity;

	PathButtonListener(mcCameraMoreManualChoosePath activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View v) {
		new AlertDialog.Builder(this.activity).setTitle(
				R.string.folder_warm_prompt).setMessage(
				this.activity.getResources()
						.getString(R.string.folder_question)
						+ this.activity.currentPath).setPositiveButton(
				R.string.OK, new ConfirmDialogListener(activity)).setNegativeButton(
				R.string.cancel, null).show();
	}
}
