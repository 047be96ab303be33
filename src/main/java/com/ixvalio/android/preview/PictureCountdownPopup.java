/*
 * Runs a three-second countdown popup before a capture. start() shows the popup, hides the bottom
 * bar, disables preview and posts message 7002 to the shared handler one second later. Each tick()
 * counts down a second and reposts the message while seconds remain. At zero it hides the text,
 * sets the settings flag, triggers the shutter controller's capture and re-enables preview.
 */
package com.ixvalio.android.preview;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.settings2.CameraSettings;

public final class PictureCountdownPopup {
	private String logTag = "mcPreviewPictureOrientationPOP";

	private McPreviewActivity activity = null;

	private CameraController cameraState = null;

	private LinearLayout popupLayout = null;

	private Handler handler = null;

	private TextView countdownText = null;

	private int secondsLeft = 0;

	PictureCountdownPopup(McPreviewActivity activity,
			CameraController cameraState, Handler handler) {
		this.activity = activity;
		this.cameraState = cameraState;
		this.handler = handler;

		popupLayout = (LinearLayout) this.activity.findViewById(R.id.preview_front_set_pic_pop);
		countdownText = (TextView) this.activity.findViewById(R.id.TextView_front_set_shoot_pic_title);
		popupLayout.setVisibility(View.GONE);
	}

	private void updateCountdown(boolean show, int seconds) {
		if (show)
			popupLayout.setVisibility(View.VISIBLE);
		else
			popupLayout.setVisibility(View.INVISIBLE);

		// The label is a resource prefix, then the number, then a resource suffix. For example, 2
		// gives prefix + "2" + suffix.
		String text = activity.getResources().getString( R.string.front_set_shoot_pic_time) + seconds + activity.getResources().getString(R.string.front_set_shoot_pic_second);
		countdownText.setText(text);
	}

	public final void start() {
		popupLayout.setVisibility(View.VISIBLE);

		activity.hideBottomBar();

		CameraSettings.isPreviewEnabled = false;

		secondsLeft = 3;

		this.updateCountdown(true, 3);

		// The countdown depends on message 7002 arriving after 1000 ms; tick reposts the same
		// message with the same delay.
		this.handler.sendEmptyMessageDelayed(7002,
				1000);
	}

	public final void dismiss() {
		popupLayout.setVisibility(View.GONE);

		activity.showBottomBar();
	}

	/**
	 * Traced from start(): 3→2 shows 2 and reposts, 2→1 shows 1 and reposts, and 1→0 takes the
	 * capture branch. Calling tick without a prior start takes secondsLeft below zero, which also
	 * captures.
	 */
	public final void tick() {
		secondsLeft--;
		if (secondsLeft > 0) {
			this.updateCountdown(true, secondsLeft);

			this.handler.sendEmptyMessageDelayed(
					7002, 1000);
		} else {
			secondsLeft = 0;
			// INVISIBLE keeps the popup's layout space, unlike dismiss(), which uses GONE.
			this.updateCountdown(false, 0);

			// The settings flag is set first, so startCapture shoots with the check's own capture
			// type, whose picture leads to the review screen; preview is re-enabled only after it.
			activity.setSettingsFlag(true);

			activity.shutterController.startCapture();

			CameraSettings.isPreviewEnabled = true;
		}
	}

}
