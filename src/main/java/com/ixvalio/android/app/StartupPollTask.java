/*
 * Each run sends the startup-finished message to the activity's handler, which begins the poll on
 * initialized.
 */
package com.ixvalio.android.app;

import java.util.TimerTask;

final class StartupPollTask extends TimerTask {
	final MobiCameraActivity activity;

	StartupPollTask(MobiCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startupHandler
				.sendEmptyMessage(StartupHandler.MESSAGE_STARTUP_FINISHED);
	}
}
