/*
 * Touch handler for a check screen's button. Pressing highlights the button. Releasing clears the
 * highlight, finishes the activity and sets the shared CameraSettings.shotCount to 2.
 */
package com.ixvalio.android.preview;

import android.view.MotionEvent;
import android.view.View;

import com.ixvalio.android.settings2.CameraSettings;

final class CloseTouchListener implements View.OnTouchListener {
	CloseTouchListener(mcPreviewPictureDirectionCheck activity) {
		this.activity = activity;
	}

	final mcPreviewPictureDirectionCheck activity;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.startCheckButton.setSelected(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.startCheckButton.setSelected(false);
			activity.finish();

			CameraSettings.shotCount = 2;
		}

		// Returning true consumes every event, so the view's own click handling never runs.
		return true;
	}
}
