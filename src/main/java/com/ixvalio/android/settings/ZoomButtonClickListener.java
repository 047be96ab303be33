/*
 * Toggles the zoom slider panel when the zoom show button is clicked, only while the activity's
 * captureMode is 0. Each time the panel is shown, the slider is first synced to the camera's
 * current zoom.
 */
package com.ixvalio.android.settings;

import android.view.View;

final class ZoomButtonClickListener implements View.OnClickListener {
  final CameraTopSetting settings;

  ZoomButtonClickListener(CameraTopSetting settings) {
    this.settings = settings;
  }

  @Override
  public final void onClick(View view) {
    if (this.settings.activity.captureMode == 0) {
      if (this.settings.zoomBarLayout.getVisibility() != View.VISIBLE) {
        this.settings.zoomBarLayout.setVisibility(View.VISIBLE);
        this.settings.zoomBar.setZoomLevel(this.settings.activity.cameraInstance.getZoom());
      } else {
        this.settings.zoomBarLayout.setVisibility(View.INVISIBLE);
      }
    }
  }
}
