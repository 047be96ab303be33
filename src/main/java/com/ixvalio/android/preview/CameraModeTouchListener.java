/*
 * Forwards every touch action on a mode button to the activity's playModeSound. Returning false
 * leaves the event unconsumed, so the button's click listener still fires.
 */
package com.ixvalio.android.preview;

import android.view.MotionEvent;
import android.view.View;

final class CameraModeTouchListener implements View.OnTouchListener {
    final CameraModeBar controller;
    
    CameraModeTouchListener(CameraModeBar cntrler)
    {
        controller = cntrler;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) 
    {
    	controller.activity.playModeSound(motionevent.getAction());    	
    	return false;
    }
}
