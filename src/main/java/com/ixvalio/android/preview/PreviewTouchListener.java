package com.ixvalio.android.preview;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixvalio.android.settings2.CameraSettings;

final class PreviewTouchListener
  implements View.OnTouchListener
{
  final McPreviewActivity activity;

  PreviewTouchListener(McPreviewActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Acts only on ACTION_UP inside the preview, and ACTION_DOWN is ignored. The event is left
   * unconsumed (false) only when no camera instance exists.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    boolean handled = false;
    if (this.activity.cameraInstance != null)
    {
      // Touch position relative to the preview's parent
      float x = event.getX() + this.activity.previewSurface.getLeft();
      float y = event.getY() + this.activity.previewSurface.getTop();
      this.activity.playModeSound(event.getAction());
      // In mode 0 with capture state 1 and preview enabled, touch-shoot hands the point to the
      // shutter. Otherwise, when focus is adjustable, the autoFocusController is deactivated and
      // moved there.
      if ((this.activity.captureMode == 0) && (this.activity.cameraInstance.getCaptureState() == 1) && (CameraSettings.isPreviewEnabled))
      {
        // isTouchInPreview is given only the y coordinate.
        if ((this.activity.isTouchInPreview(y)) && (event.getAction() != MotionEvent.ACTION_DOWN))
        {
          if (event.getAction() == MotionEvent.ACTION_UP)
          {
            Log.v(McPreviewActivity.TAG, "Touch up");
            if (this.activity.settingModeUi.getTouchMode())
            {
              this.activity.shutterController.onTouchDown(x, y);
            }
            else if ((this.activity.cameraInstance.isFocusSupported()) && (!this.activity.cameraInstance.isInfinityFocus()))
            {
              this.activity.autoFocusController.setDirectShoot(false);
              this.activity.autoFocusController.showFocusIconAt(x, y);
            }
          }
          else
          {
            Log.v(McPreviewActivity.TAG, "Touch other");
          }
        }
      }
      else if ((this.activity.captureMode == 4) && (this.activity.settingModeUi.getTouchMode()) && (this.activity.isTouchInPreview(y)) && (event.getAction() != MotionEvent.ACTION_DOWN))
      {
        if (event.getAction() == MotionEvent.ACTION_UP)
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
      handled = true;
    }
    return handled;
  }
}
