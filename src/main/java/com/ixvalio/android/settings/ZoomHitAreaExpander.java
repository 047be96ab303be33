/*
 * Enlarges the zoom bar's touch target by installing a TouchDelegate on its parent.
 * CameraTopSetting posts it to that parent so it runs once after layout. getHitRect gives the
 * bounds in the parent's coordinates, which is the form TouchDelegate expects.
 */
package com.ixvalio.android.settings;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class ZoomHitAreaExpander implements Runnable {
  final CameraTopSetting settings;

  ZoomHitAreaExpander(CameraTopSetting settings) {
    this.settings = settings;
  }

  // widens the zoom bar's touch area by 100 px on every side
  @Override
  public final void run() {
    Rect hitRect = new Rect();
    this.settings.zoomBar.getHitRect(hitRect);
    hitRect.top -= 100;
    hitRect.bottom += 100;
    hitRect.left -= 100;
    hitRect.right += 100;
    ((View) this.settings.zoomBar.getParent()).setTouchDelegate(new TouchDelegate(hitRect, this.settings.zoomBar));
  }
}
