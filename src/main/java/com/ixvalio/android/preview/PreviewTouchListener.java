package com.ixvalio.android.preview;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixvalio.android.settings2.CameraSettings;

final class PreviewTouchListener
  implements View.OnTouchListener
{
  final McPreviewActivity activity;

  PreviewTouchListener(McPreviewActivity paramMcPreviewActivity)
  {
    this.activity = paramMcPreviewActivity;
  }

  /**
   * Acts only on ACTION_UP (1) inside the preview, and ACTION_DOWN is ignored. The event is left
   * unconsumed (false) only when no camera instance exists.
   */
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    boolean bool = false;
    if (this.activity.cameraInstance != null)
    {
      // Touch position relative to the preview's parent
      float f1 = paramMotionEvent.getX() + this.activity.previewSurface.getLeft();
      float f2 = paramMotionEvent.getY() + this.activity.previewSurface.getTop();
      this.activity.playModeSound(paramMotionEvent.getAction());
      // In mode 0 with capture state 1 and preview enabled, touch-shoot hands the point to the
      // shutter. Otherwise, when focus is adjustable, the zoomController is deactivated and moved
      // there.
      if ((this.activity.captureMode == 0) && (this.activity.cameraInstance.getCaptureState() == 1) && (CameraSettings.isPreviewEnabled))
      {
        // isTouchInPreview is given only the y coordinate.
        if ((this.activity.isTouchInPreview(f2)) && (paramMotionEvent.getAction() != 0))
        {
          if (paramMotionEvent.getAction() == 1)
          {
            Log.v(McPreviewActivity.TAG, "Touch up");
            if (this.activity.shootModeB.getTouchMode())
            {
              this.activity.shutterController.onTouchDown(f1, f2);
            }
            else if ((this.activity.cameraInstance.isFocusSupported()) && (!this.activity.cameraInstance.isInfinityFocus()))
            {
              this.activity.zoomController.setDirectShoot(false);
              this.activity.zoomController.showFocusIconAt(f1, f2);
            }
          }
          else
          {
            Log.v(McPreviewActivity.TAG, "Touch other");
          }
        }
      }
      else if ((this.activity.captureMode == 4) && (this.activity.shootModeB.getTouchMode()) && (this.activity.isTouchInPreview(f2)) && (paramMotionEvent.getAction() != 0))
      {
        if (paramMotionEvent.getAction() == 1)
        {
          Log.v(McPreviewActivity.TAG, "Touch up");
          this.activity.shutterController.onCaptureClick();
        }
        else
        {
          Log.v(McPreviewActivity.TAG, "Touch other");
        }
      }
      // Runs for every event while a camera instance exists, whichever branch was taken.
      this.activity.stopCurrentMode();
      bool = true;
    }
    return bool;
  }
}
