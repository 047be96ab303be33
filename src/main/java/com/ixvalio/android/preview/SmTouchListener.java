/*
 * Shows touch feedback on the four shoot-mode items. Each event plays a mode sound, and the
 * touched item's icon and label are highlighted while the finger is inside its bounds. The item
 * numbers 1 to 4 match the bar states the click listener sets. The check against getCaptureMode
 * skips the item for the mode already in force, so its look stays untouched.
 */
package com.ixvalio.android.preview;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalio.android.R;

final class SmTouchListener
  implements View.OnTouchListener
{
  final SmSettingEventHandler smHandler;

  SmTouchListener(SmSettingEventHandler handler)
  {
    this.smHandler = handler;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // Recomputed on each event, so a drag outside the item turns its highlight off and a return
    // turns it back on.
    boolean inView = this.smHandler.isInView(view, event);
    Log.v(this.smHandler.handlerTag, "OnTouchListener-------:" + event + ",isInArea:" + inView);
    this.smHandler.previewActivity.playModeSound(event.getAction());
    // Highlight the touched item unless it is the mode already selected
    switch (view.getId())
    {
    case R.id.camera_SM_normal_layer_id:
      Log.v(this.smHandler.handlerTag, "camera_SM_normal_layer_id");
      // Example: with capture mode 1 active, touching the normal item changes nothing, while
      // touching the burst item highlights it.
      if (this.smHandler.previewActivity.shootModeController.getCaptureMode() != 1)
      {
        Log.v(this.smHandler.handlerTag, "touched-------------!!");
        this.smHandler.updateFocusState((ImageView)this.smHandler.previewActivity.findViewById(R.id.camera_SM_normal_IMG1_id), (TextView)this.smHandler.previewActivity.findViewById(R.id.camera_SM_normal_TXT_id), inView);
      }
      break;
    case R.id.camera_SM_brust_layer_id:
      Log.v(this.smHandler.handlerTag, "camera_SM_brust_layer_id");
      if (this.smHandler.previewActivity.shootModeController.getCaptureMode() != 2)
      {
        Log.v(this.smHandler.handlerTag, "touched-------------!!");
        this.smHandler.updateFocusState((ImageView)this.smHandler.previewActivity.findViewById(R.id.camera_SM_brust_IMG1_id), (TextView)this.smHandler.previewActivity.findViewById(R.id.camera_SM_brust_TXT_id), inView);
      }
      break;
    case R.id.camera_SM_anti_layer_id:
      Log.v(this.smHandler.handlerTag, "camera_SM_anti_layer_id");
      if (this.smHandler.previewActivity.shootModeController.getCaptureMode() != 3)
      {
        Log.v(this.smHandler.handlerTag, "touched-------------!!");
        this.smHandler.updateFocusState((ImageView)this.smHandler.previewActivity.findViewById(R.id.camera_SM_anti_IMG1_id), (TextView)this.smHandler.previewActivity.findViewById(R.id.camera_SM_anti_TXT_id), inView);
      }
      break;
    case R.id.camera_SM_timer_layer_id:
      Log.v(this.smHandler.handlerTag, "camera_SM_timer_layer_id");
      if (this.smHandler.previewActivity.shootModeController.getCaptureMode() != 4)
      {
        Log.v(this.smHandler.handlerTag, "touched-------------!!");
        this.smHandler.updateFocusState((ImageView)this.smHandler.previewActivity.findViewById(R.id.camera_SM_timer_IMG1_id), (TextView)this.smHandler.previewActivity.findViewById(R.id.camera_SM_timer_TXT_id), inView);
      }
      break;
    default:
      Log.v(this.smHandler.handlerTag, "onTouch default");
      break;
    }
    // False keeps the event unconsumed, so the view still detects the click that SmClickListener
    // acts on.
    return false;
  }
}
