/*
 * Handles the "false" answer in the orientation popup. Each release turns the camera rotation by a
 * further 90 degrees, saves it under the front or back rotation key in the popup's preferences,
 * and rebuilds the preview. After three such retries, the next release gives up: it hides the
 * popup and moves on to the revise prompt.
 */
package com.ixvalio.android.preview;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixvalio.android.settings2.CameraSettings;

final class FalseButtonTouchListener implements View.OnTouchListener {
	FalseButtonTouchListener(OrientationPopup popup) {
		this.popup = popup;
	}

	final OrientationPopup popup;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.v(popup.logTag, "Button false down");
			popup.falseButton.setSelected(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			Log.v(popup.logTag, "Button false up");
			popup.falseButton.setSelected(false);

			// retryCount allows three rotations per round; only the fourth release reaches the
			// give-up branch.
			if (popup.retryCount < 3) {
				popup.retryCount++;
				// rotationIndex holds the next rotation to try. If loadRotation set 2 for a
				// current 90, this press applies 180 and leaves 3. The next press applies 270 and
				// wraps the index to 0.
				popup.rotationIndex = popup.rotationIndex % 4; // 不超过最大值
				if (popup.activity.cameraInstance.isFrontFacing()) {
					CameraSettings.frontRotation = popup.rotationIndex * 90;

					SharedPreferences.Editor edit = popup.prefs.edit();
					edit.putInt(CameraSettings.frontScreenRotateKey,
							CameraSettings.frontRotation);
					edit.commit();
				} else {
					CameraSettings.rotation = popup.rotationIndex * 90;

					SharedPreferences.Editor edit = popup.prefs.edit();
					edit.putInt(CameraSettings.screenRotateKey,
							CameraSettings.rotation);
					edit.commit();
				}

				popup.rotationIndex = popup.rotationIndex + 1;
				if (popup.rotationIndex > 3) {
					popup.rotationIndex = 0;
				}

				popup.activity.resetPreview();
			} else {
				// Resetting the counter lets a later popup start a fresh round. Preview is
				// re-enabled here because show() turned it off.
				popup.retryCount = 0;
				popup.popupLayout.setVisibility(View.GONE);

				popup.trueButton.setEnabled(false);
				popup.falseButton.setEnabled(false);

				CameraSettings.isPreviewEnabled = true;

				popup.activity.startRevisePrompt();
			}
		}

		return true;
	}
}
