/*
 * Touch handler for the revise prompt's rotate button. It highlights the button while pressed. On
 * release it advances the activity's rotation step and asks the activity to rotate the preview by
 * that step.
 */
package com.ixvalio.android.preview;

import android.view.MotionEvent;
import android.view.View;

final class RotateTouchListener implements View.OnTouchListener {
	RotateTouchListener(mcPreviewRevisePicturePrompt activity) {
		this.activity = activity;
	}

	final mcPreviewRevisePicturePrompt activity;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.inconformityButton.setSelected(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.inconformityButton.setSelected(false);

			activity.rotationStep++;
			// The modulo keeps the step in 0..3; for example, 3 becomes 4 and wraps to 0.
			activity.rotationStep = activity.rotationStep % 4;

			activity.rotatePreview(activity.rotationStep);
		}

		return true;
	}
}
