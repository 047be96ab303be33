package com.ixvalio.android.preview;

import android.util.Log;
import android.view.View;

import com.ixvalio.android.R;

final class SmClickListener
  implements View.OnClickListener
{
  final SmSettingEventHandler smHandler;

  SmClickListener(SmSettingEventHandler paramSmSettingEventHandler)
  {
    this.smHandler = paramSmSettingEventHandler;
  }

  /**
   * Maps the four shooting-mode items to bar states 1 to 4. These are the same numbers
   * SmTouchListener compares with getSoundMode.
   */
  @Override
  public final void onClick(View paramView)
  {
    Log.v(this.smHandler.logTag6, "OnClickListener start");
    switch (paramView.getId())
    {
    case R.id.camera_SM_normal_layer_id:
      Log.v(this.smHandler.logTag6, "camera_SM_normal_layer_id");
      this.smHandler.activity2.shootModeController.setBarState(1);
      break;
    case R.id.camera_SM_brust_layer_id:
      Log.v(this.smHandler.logTag6, "camera_SM_brust_layer_id");
      this.smHandler.activity2.shootModeController.setBarState(2);
      break;
    case R.id.camera_SM_anti_layer_id:
      Log.v(this.smHandler.logTag6, "camera_SM_anti_layer_id");
      this.smHandler.activity2.shootModeController.setBarState(3);
      break;
    case R.id.camera_SM_timer_layer_id:
      Log.v(this.smHandler.logTag6, "camera_SM_timer_layer_id");
      this.smHandler.activity2.shootModeController.setBarState(4);
      break;
    default:
      Log.v(this.smHandler.logTag6, "camera_defalut");
      break;
    }
    // Runs for every click, unknown ids included, after any bar state is set.
    this.smHandler.activity2.stopCurrentMode();
    Log.v(this.smHandler.logTag6, "OnClickListener end");
  }
}
