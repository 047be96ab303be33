/*
 * Finishes the activity held in self when any button of the dialog is pressed.
 */
package com.ixvalio.android.app;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

	final MobiCameraActivity activity;

	FinishOnClickListener(MobiCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.self.finish();
	}
}
