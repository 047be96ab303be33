/*
 * Applies the shoot mode picked on the settings bar: the normal, burst, anti and timer items set
 * the shoot-mode controller's bar state to 1, 2, 3 and 4. Every click, including one on an unknown
 * id, ends by stopping the current mode.
 */
package com.ixvalio.android.preview;

import android.util.Log;
import android.view.View;

import com.ixvalio.android.R;

final class SmClickListener
  implements View.OnClickListener
{
  final SmSettingEventHandler smHandler;

  SmClickListener(SmSettingEventHandler handler)
  {
    this.smHandler = handler;
  }

  @Override
  public final void onClick(View view)
  {
    Log.v(this.smHandler.handlerTag, "OnClickListener start");
    switch (view.getId())
    {
    case R.id.camera_SM_normal_layer_id:
      Log.v(this.smHandler.handlerTag, "camera_SM_normal_layer_id");
      this.smHandler.previewActivity.shootModeController.setBarState(1);
      break;
    case R.id.camera_SM_brust_layer_id:
      Log.v(this.smHandler.handlerTag, "camera_SM_brust_layer_id");
      this.smHandler.previewActivity.shootModeController.setBarState(2);
      break;
    case R.id.camera_SM_anti_layer_id:
      Log.v(this.smHandler.handlerTag, "camera_SM_anti_layer_id");
      this.smHandler.previewActivity.shootModeController.setBarState(3);
      break;
    case R.id.camera_SM_timer_layer_id:
      Log.v(this.smHandler.handlerTag, "camera_SM_timer_layer_id");
      this.smHandler.previewActivity.shootModeController.setBarState(4);
      break;
    default:
      Log.v(this.smHandler.handlerTag, "camera_defalut");
      break;
    }
    // Runs after the switch, so the bar state is set before the current mode is stopped.
    this.smHandler.previewActivity.stopCurrentMode();
    Log.v(this.smHandler.handlerTag, "OnClickListener end");
  }
}
