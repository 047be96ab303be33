/*
 * Receives the message posted by Activator.start and, when arg1 is 1, runs an ActivateTask on a
 * new background thread. Other messages are ignored.
 */
package com.evlanix;

import android.os.Handler;
import android.os.Message;

final class ActivateHandler extends Handler {
	
	private Activator activator;
	
	ActivateHandler(Activator activator) {
		this.activator = activator;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if(msg.arg1 == 1) {
			//激活
			new Thread(new ActivateTask(activator)).start();
		}
	}
}
