/*
 * Dialog button listener that finishes the activity through its self field, whichever button was
 * pressed.
 */
package com.ixvalio.android.effect;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	CancelDialogListener(mcCaptureEffectActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.self.finish();
	}

	final mcCaptureEffectActivity activity;
}
