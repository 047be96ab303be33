/*
 * Plays the mode sound on each touch of the file button, passing the raw action code.
 */
package com.ixvalio.android.preview;

import android.view.MotionEvent;
import android.view.View;

final class FileTouchListener
		implements android.view.View.OnTouchListener {
	
	final FileSelectController controller;
	
    FileTouchListener(FileSelectController controller) {
        this.controller = controller;
    }

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
        this.controller.previewActivity.playModeSound(event.getAction());
        // Returning false leaves the event unconsumed, so the click listener still opens the file
        // manager.
        return false;
	}

}
