package com.ixvalio.android.settings;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Runs once through View.post, after layout, so the bar's hit rectangle reflects its real
 * position.
 */
final class ZoomHitAreaExpander implements Runnable {
  final CameraTopSetting settings;

  ZoomHitAreaExpander(CameraTopSetting settings) {
    this.settings = settings;
  }

  // widens the zoom bar's touch area by 100 px on every side
  @Override
  public final void run() {
    Rect localRect = new Rect();
    this.settings.zoomBar.getHitRect(localRect);
    localRect.top -= 100;
    localRect.bottom += 100;
    localRect.left -= 100;
    localRect.right += 100;
    ((View) this.settings.zoomBar.getParent()).setTouchDelegate(new TouchDelegate(localRect, this.settings.zoomBar));
  }
}
