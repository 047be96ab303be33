/*
 * Handles the "true" answer in the orientation popup. Releasing saves the current front or back
 * rotation under its key in the popup's preferences, hides the popup, re-enables preview, shows a
 * success message and resets the retry count for the next round.
 */
package com.ixvalio.android.preview;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixvalio.android.R;
import com.ixvalio.android.settings2.AppVersionHelper;
import com.ixvalio.android.settings2.CameraSettings;

final class TrueButtonTouchListener implements View.OnTouchListener {
	TrueButtonTouchListener(OrientationPopup popup) {
		this.popup = popup;
	}

	final OrientationPopup popup;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.v(popup.logTag, "button true down");
			popup.trueButton.setSelected(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			Log.v(popup.logTag, "button true up");
			popup.trueButton.setSelected(false);

			// The rotation saved is the last one the false button applied, or the value already in
			// CameraSettings if it was never pressed.
			if (popup.activity.cameraInstance.isFrontFacing()) {
				SharedPreferences.Editor edit = popup.prefs.edit();
				edit.putInt(CameraSettings.frontScreenRotateKey,
						CameraSettings.frontRotation);
				edit.commit();
			} else {
				SharedPreferences.Editor edit = popup.prefs.edit();
				edit.putInt(CameraSettings.screenRotateKey,
						CameraSettings.rotation);
				edit.commit();
			}

			popup.hide();

			// Preview is re-enabled here because hide() does not undo the disabling done by
			// show().
			CameraSettings.isPreviewEnabled = true;
			AppVersionHelper.showMessage(popup.activity, popup.activity.getResources().getString(R.string.front_set_camera_success_setting));
			
			// Resetting the count gives a later popup the full three retries again.
			popup.retryCount = 0;
		}

		return true;
	}
}
