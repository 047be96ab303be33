/*
 * Handles clicks on the quick-link row of the preview screen, dispatching by view id. Three items
 * flip a boolean flag stored in settingModeUi, and one sets a bar state derived from the auto MICR
 * mode. The More item stops the running mode and camera preview, then opens the more-settings list
 * and passes whether the front camera is in use. All state is reached through the handler's
 * previewActivity at click time, and unknown ids only log.
 */
package com.ixvalio.android.preview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.moreViewList.mcCameraMoreViewlist;

final class QuickLinkClickListener
  implements View.OnClickListener
{
  final QuickLinkSettingEventHandler quickLinkHandler;

  QuickLinkClickListener(QuickLinkSettingEventHandler handler)
  {
    this.quickLinkHandler = handler;
  }

  @Override
  public final void onClick(View view)
  {
    Log.v(this.quickLinkHandler.handlerTag, "OnClickListener start");
    // Each toggle reads the current flag from settingModeUi and writes its negation under mode
    // number 1, 2 or 3.
    switch (view.getId())
    {
    case R.id.camera_setting_quicklink_sound_id:
    {
      Log.v(this.quickLinkHandler.handlerTag, "camera_setting_quicklink_sound_id");
      boolean soundMode = this.quickLinkHandler.previewActivity.settingModeUi.getSoundMode();
      // Example: if getSoundMode returns true, mode 1 is stored as false, and the next click
      // stores true again, so repeated clicks alternate.
      this.quickLinkHandler.previewActivity.settingModeUi.setModeEnabled(1, !soundMode);
      // The mute call follows the toggle, so it runs after the new sound mode is stored. Without a
      // camera the next preview start applies it.
      if (this.quickLinkHandler.previewActivity.cameraInstance != null) {
        this.quickLinkHandler.previewActivity.cameraInstance.muteCaptureSound();
      }
      break;
    }
    case R.id.camera_setting_quicklink_composition_id:
    {
      Log.v(this.quickLinkHandler.handlerTag, "camera_setting_quicklink_composition_id");
      boolean compositionMode = this.quickLinkHandler.previewActivity.settingModeUi.getCompositionMode();
      this.quickLinkHandler.previewActivity.settingModeUi.setModeEnabled(2, !compositionMode);
      // The composition guide is refreshed after the flag is written, so its visibility reflects
      // the new value.
      this.quickLinkHandler.previewActivity.compositionGuide.updateVisibility();
      break;
    }
    case R.id.camera_setting_quicklink_touchshoot_id:
    {
      boolean touchMode = this.quickLinkHandler.previewActivity.settingModeUi.getTouchMode();
      Log.v(this.quickLinkHandler.handlerTag, "camera_setting_quicklink_touchshoot_id tmp is :" + touchMode);
      this.quickLinkHandler.previewActivity.settingModeUi.setModeEnabled(3, !touchMode);
      break;
    }
    case R.id.camera_setting_quicklink_micr_auto_id:
    {
      Log.v(this.quickLinkHandler.handlerTag, "camera_setting_quicklink_micr_auto_id");
      // The bar state is one more than the current auto MICR mode, so a mode of 0 requests state 1
      // and a mode of 1 requests state 2.
      int barState = 1 + this.quickLinkHandler.previewActivity.settingModeUi.getAutoMicrMode();
      this.quickLinkHandler.previewActivity.settingModeUi.setBarState(barState);
      break;
    }
    case R.id.camera_quicklink_more_id:
    {
      Log.v(this.quickLinkHandler.handlerTag, "camera_quicklink_more_id");
      // The running mode and the camera preview are stopped before the other activity starts.
      this.quickLinkHandler.previewActivity.stopCurrentMode();
      this.quickLinkHandler.previewActivity.stopCameraPreview();
      // Clears the More item's pressed look before leaving, since the touch listener may have left
      // it highlighted.
      this.quickLinkHandler.updateFocusState((ImageView)this.quickLinkHandler.previewActivity.findViewById(R.id.camera_ST_MORE_IMG1_id), (TextView)this.quickLinkHandler.previewActivity.findViewById(R.id.camera_ST_MORE_TXT_id), false);
      Intent intent = new Intent();
      intent.setClass(this.quickLinkHandler.previewActivity, mcCameraMoreViewlist.class);
      Bundle bundle = new Bundle();
      // Defaults to false, and CameraController is queried only when a camera instance exists, so
      // with no camera the extra is false.
      boolean isFront = false;
      if (this.quickLinkHandler.previewActivity.cameraInstance != null)
        isFront = CameraController.isFrontFacing();
      bundle.putBoolean("CURRENT_CAMERA_IS_FRONT", isFront);
      intent.putExtras(bundle);
      this.quickLinkHandler.previewActivity.startActivity(intent);
      break;
    }
    default:
      Log.v(this.quickLinkHandler.handlerTag, "defalut");
      break;
    }
    Log.v(this.quickLinkHandler.handlerTag, "OnClickListener end");
  }
}
