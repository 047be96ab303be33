/*
 * Receives level changes from the zoom bar, updates the zoom label and sets the camera zoom, and
 * ignores changes unless captureMode is 0.
 */
package com.ixvalio.android.settings;

import android.util.Log;

final class ZoomLevelListener implements OnModeSelectedListener {
  final CameraTopSetting settings;

  ZoomLevelListener(CameraTopSetting settings) {
    this.settings = settings;
  }

  @Override
  public final void onModeSelected(int level) {
    if (this.settings.activity.captureMode == 0) {
    	
    	// Exceptions from the label or camera call are printed and dropped, so they do not
    	// propagate into the bar's callback.
    	try {
    		
    		Log.v(CameraTopSetting.logTag, "onProgressChanged level:" + level);
    		
    		this.settings.setZoomText(level);
    		this.settings.activity.cameraInstance.setZoom(level);
    		
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
  }
}
