/*
 * A touch listener that gives the button a pressed look while the finger is down and closes the
 * screen when it lifts.
 */
package com.ixvalio.android.preview;

import android.view.MotionEvent;
import android.view.View;

/**
 * On release, closes the activity without setting a result or touching any settings.
 */
final class PictureCheckCancelTouchListener implements View.OnTouchListener {
	PictureCheckCancelTouchListener(mcPreviewPictureDirectionCheck activity) {
		this.activity = activity;
	}

	final mcPreviewPictureDirectionCheck activity;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Down only marks the button selected; nothing closes until the matching up arrives.
			activity.imageButton.setSelected(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.imageButton.setSelected(false);
			activity.finish();
		}

		// Returning true for the down event is what makes Android deliver the later up event to
		// this listener.
		return true;
	}
}
