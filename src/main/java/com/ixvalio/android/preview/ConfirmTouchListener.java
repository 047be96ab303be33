/*
 * Touch handler for the direction check's start button: the button is highlighted while pressed,
 * and on release the check finishes and the global shot count is set to 1.
 */
package com.ixvalio.android.preview;

import android.view.MotionEvent;
import android.view.View;

import com.ixvalio.android.settings2.CameraSettings;

final class ConfirmTouchListener
		implements android.view.View.OnTouchListener {

	final mcPreviewCameraDirectionCheck directionCheck;

	ConfirmTouchListener(mcPreviewCameraDirectionCheck directionCheck) {
		this.directionCheck = directionCheck;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.directionCheck.startCheckButton.setSelected(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.directionCheck.startCheckButton.setSelected(false);
			this.directionCheck.finish();
			CameraSettings.shotCount = 1;
		}
		// Consuming DOWN as well keeps the UP event coming to this listener.
		return true;
	}
}
