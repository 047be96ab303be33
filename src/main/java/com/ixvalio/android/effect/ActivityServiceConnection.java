/*
 * Binds the effect activity to the capture service. On connect it stores the service taken from
 * the binder, marks the connection live and starts the preview; on disconnect it only clears the
 * flag.
 */
package com.ixvalio.android.effect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixvalio.android.capture.ServiceBinder;

final class ActivityServiceConnection implements ServiceConnection {


	ActivityServiceConnection(mcCaptureEffectActivity act) {
		activity = act;
	}

	// Public Methods

	public final void onServiceConnected(ComponentName className, IBinder service) {
		// The binder is cast to ServiceBinder, so a binder of any other type throws
		// ClassCastException here.
		activity.captureService = ((ServiceBinder) service).getService();
		activity.serviceConnected = true;
		if (activity.serviceConnected) {
			activity.setupPreview();
		}
	}

	public final void onServiceDisconnected(ComponentName className) {
		activity.serviceConnected = false;
	}
	
	final mcCaptureEffectActivity activity;
}
