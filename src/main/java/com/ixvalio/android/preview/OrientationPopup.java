/*
 * Drives the orientation confirmation popup. The constructor looks up the layout and its two
 * buttons, attaches the true and false touch listeners, opens the private "CMVLV" preferences,
 * hides the popup, and loads the current rotation into rotationIndex. The listeners read and
 * change the package-visible fields directly: retryCount, rotationIndex, prefs, and the buttons.
 * show() disables preview and hides the activity's bottom bar. hide() restores the bar but leaves
 * re-enabling preview to the listeners.
 */
package com.ixvalio.android.preview;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixvalio.android.R;
import com.ixvalio.android.settings2.CameraSettings;

public final class OrientationPopup {
	String logTag = "mcPreviewOrientationPOP";

	McPreviewActivity activity = null;

	private CameraController cameraState = null;

	RelativeLayout popupLayout = null;
	Button trueButton = null;
	Button falseButton = null;

	/**
	 * Holds the next rotation step (0 to 3) that the false button applies, multiplied by 90.
	 */
	int rotationIndex = 2;

	/**
	 * This is the same preferences file name that PreviewSettingsStore reads, so rotations saved
	 * here are what it restores later.
	 */
	private String prefsName = "CMVLV";
	SharedPreferences prefs = null;

	int retryCount = 0;

	private View.OnTouchListener trueListener = new TrueButtonTouchListener(this);
	private View.OnTouchListener falseListener = new FalseButtonTouchListener(this);

	OrientationPopup(McPreviewActivity activity, CameraController cameraState) {
		this.activity = activity;
		this.cameraState = cameraState;

		popupLayout = (RelativeLayout) this.activity.findViewById(R.id.preview_front_set_pop);

		popupLayout.setVisibility(View.INVISIBLE);

		trueButton = (Button) this.activity.findViewById(R.id.button_front_set_pop_true_button);
		falseButton = (Button) this.activity.findViewById(R.id.button_front_set_pop_false_button);
		trueButton.setOnTouchListener(trueListener);
		falseButton.setOnTouchListener(falseListener);

		prefs = this.activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		// hide() runs before loadRotation, so the buttons start disabled and the bottom bar shown.
		hide();
		loadRotation();
	}

	/**
	 * Picks the front or back rotation depending on the active camera, and falls back to the back
	 * value when there is no camera instance. The index points one step past the current rotation:
	 * 0→1, 90→2, 180→3, 270→0. Any other value gives 2.
	 */
	public final void loadRotation() {
		int rotation = CameraSettings.rotation;

		if (activity.cameraInstance != null) {
			CameraController s = activity.cameraInstance;
			if (s.isFrontFacing()) {
				rotation = CameraSettings.frontRotation;
			} else {
				rotation = CameraSettings.rotation;
			}
		} else {
			rotation = CameraSettings.rotation;
		}

		switch (rotation) {
		case 0:
			rotationIndex = 1;
			break;
		case 90:
			rotationIndex = 2;
			break;
		case 180:
			rotationIndex = 3;
			break;
		case 270:
			rotationIndex = 0;
			break;
		default:
			rotationIndex = 2;
			break;
		}
	}

	public final void show() {
		popupLayout.setVisibility(View.VISIBLE);

		trueButton.setEnabled(true);
		falseButton.setEnabled(true);

		activity.hideBottomBar();

		CameraSettings.isPreviewEnabled = false;
	}

	public final void hide() {
		popupLayout.setVisibility(View.GONE);

		trueButton.setEnabled(false);
		falseButton.setEnabled(false);

		activity.showBottomBar();
	}
}
