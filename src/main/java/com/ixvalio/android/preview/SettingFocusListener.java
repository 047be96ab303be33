/*
 * Focus listener for the four shoot-mode items that only logs which one changed focus. It changes
 * no state and ignores hasFocus.
 */
package com.ixvalio.android.preview;

import android.util.Log;
import android.view.View;

import com.ixvalio.android.R;

final class SettingFocusListener
  implements View.OnFocusChangeListener
{
  final SettingEventHandler settingHandler;

  SettingFocusListener(SettingEventHandler handler)
  {
    this.settingHandler = handler;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    Log.v(this.settingHandler.logTag, "OnFocusChangeListener");
    switch (view.getId())
    {
    default:
      return;
    case R.id.camera_SM_normal_layer_id:
      Log.v(this.settingHandler.logTag, "camera_SM_normal_layer_id");
      return;
    case R.id.camera_SM_brust_layer_id:
      Log.v(this.settingHandler.logTag, "camera_SM_brust_layer_id");
      return;
    case R.id.camera_SM_anti_layer_id:
      Log.v(this.settingHandler.logTag, "camera_SM_anti_layer_id");
      return;
    // The timer case has no body and no return, so control leaves the switch and reaches the timer
    // log below. Every other id has already returned.
    case R.id.camera_SM_timer_layer_id:
    }
    Log.v(this.settingHandler.logTag, "camera_SM_timer_layer_id");
  }
}
