/*
 * Routes the activity handler's countdown messages: message 6001 starts the countdown with
 * CameraSettings.autoTimeSaved, 6002 advances it, and other codes do nothing here. Every message,
 * including those two, then reaches the base Handler.
 */
package com.ixvalio.android.effect;

import android.os.Handler;
import android.os.Message;

import com.ixvalio.android.settings2.CameraSettings;

final class ActivityHandler extends Handler {

	ActivityHandler(mcCaptureEffectActivity act) {
		activity = act;
	}

	// Public Methods

	public final void handleMessage(Message msg) {
		switch (msg.what)
		{
			case 6001:
			{
				mcCaptureEffectActivity.startCountdown(activity, CameraSettings.autoTimeSaved);
				break;
			}
			case 6002:
			{
				mcCaptureEffectActivity.tickCountdown(activity);
				break;
			}
			default:
				break;
		}
		super.handleMessage(msg);
	}
	
	final mcCaptureEffectActivity activity;
}
