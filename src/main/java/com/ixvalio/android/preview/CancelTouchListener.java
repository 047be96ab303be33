/*
 * Touch handler for the direction check's cancel button: the button is highlighted while pressed,
 * and on release the highlight clears and the direction check finishes.
 */
package com.ixvalio.android.preview;

import android.view.MotionEvent;
import android.view.View;

final class CancelTouchListener
		implements android.view.View.OnTouchListener {
	
	final mcPreviewCameraDirectionCheck directionCheck;
	
    CancelTouchListener(mcPreviewCameraDirectionCheck directionCheck) {
        this.directionCheck = directionCheck;
    }

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.directionCheck.imageButton.setSelected(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.directionCheck.imageButton.setSelected(false);
			this.directionCheck.finish();
		}

		// Returning true, including for DOWN, is what makes the view deliver the later UP event
		// that finishes the check.
		return true;
	}
}
