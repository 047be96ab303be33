/*
 * Handles the end of an autofocus request. It calls playSound with the stored sound setting, and
 * takes a photo when touch-shoot mode is on or the controller asked for a direct shot. It then
 * clears the controller's flags and the shutter's pressed state, and hides the focus icon.
 */
package com.ixvalio.android.preview;

import android.hardware.Camera;
import android.util.Log;
import android.view.View;

final class AutoFocusListener implements Camera.AutoFocusCallback {

    final AutoFocusController controller;

    AutoFocusListener(AutoFocusController controller) {
        this.controller = controller;
    }

	@Override
	public final void onAutoFocus(boolean focused, Camera camera) {
		Log.v(controller.logTag, "onAutoFocus  focused =" + focused);
		
		boolean soundOn = controller.previewActivity.settingModeUi.getSoundMode();
	    boolean touchMode = controller.previewActivity.settingModeUi.getTouchMode();
		Log.v(controller.logTag, "onAutoFocus  focused =" + focused
	    	+ ",isTouchMode=" + touchMode
	    	+ ",mDirectShoot=" + controller.directShoot);
		
		controller.previewActivity.playSound(soundOn);
		// Runs whether or not focus succeeded; the focused value is only logged.
		if (touchMode || controller.directShoot) {	// 触屏拍照
			controller.previewActivity.shutterController.capturePhoto();
		}
		
		controller.focusing = false;
		controller.directShoot = false;
    	
		controller.previewActivity.shutterController.pressed = false;
    	
	    controller.setFocusIconVisibility(View.GONE);
	}
	
}
