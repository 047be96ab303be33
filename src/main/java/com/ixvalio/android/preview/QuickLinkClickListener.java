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

  QuickLinkClickListener(QuickLinkSettingEventHandler paramQuickLinkSettingEventHandler)
  {
    this.quickLinkHandler = paramQuickLinkSettingEventHandler;
  }

  @Override
  public final void onClick(View paramView)
  {
    Log.v(this.quickLinkHandler.logTag7, "OnClickListener start");
    // Each toggle reads the current flag from shootModeB and writes its negation under mode number
    // 1, 2 or 3.
    switch (paramView.getId())
    {
    case R.id.camera_setting_quicklink_sound_id:
    {
      Log.v(this.quickLinkHandler.logTag7, "camera_setting_quicklink_sound_id");
      boolean bool2 = this.quickLinkHandler.activity3.shootModeB.getSoundMode();
      SettingModeUi localSettingModeUi2 = this.quickLinkHandler.activity3.shootModeB;
      localSettingModeUi2.setModeEnabled(1, !bool2);
      // The mute call follows the toggle, so it runs after the new sound mode is stored. Without a
      // camera the next preview start applies it.
      if (this.quickLinkHandler.activity3.cameraInstance != null) {
        this.quickLinkHandler.activity3.cameraInstance.muteCaptureSound();
      }
      break;
    }
    case R.id.camera_setting_quicklink_composition_id:
    {
      Log.v(this.quickLinkHandler.logTag7, "camera_setting_quicklink_composition_id");
      boolean bool1 = this.quickLinkHandler.activity3.shootModeB.getCompositionMode();
      SettingModeUi localSettingModeUi1 = this.quickLinkHandler.activity3.shootModeB;
      localSettingModeUi1.setModeEnabled(2, !bool1);
      this.quickLinkHandler.activity3.shootModeE.updateVisibility();
      break;
    }
    case R.id.camera_setting_quicklink_touchshoot_id:
    {
      boolean bool5 = this.quickLinkHandler.activity3.shootModeB.getTouchMode();
      Log.v(this.quickLinkHandler.logTag7, "camera_setting_quicklink_touchshoot_id tmp is :" + bool5);
      SettingModeUi localSettingModeUi3 = this.quickLinkHandler.activity3.shootModeB;
      localSettingModeUi3.setModeEnabled(3, !bool5);
      break;
    }
    case R.id.camera_setting_quicklink_micr_auto_id:
    {
      Log.v(this.quickLinkHandler.logTag7, "camera_setting_quicklink_micr_auto_id");
      // Steps the bar state one past the current auto mode, with no wrap here. A current mode of 2
      // sets state 3.
      int m = 1 + this.quickLinkHandler.activity3.shootModeB.getAutoMicrMode();
      this.quickLinkHandler.activity3.shootModeB.setBarState(m);
      break;
    }
    case R.id.camera_quicklink_more_id:
    {
      Log.v(this.quickLinkHandler.logTag7, "camera_quicklink_more_id");
      // The current mode and the preview are stopped before the list activity starts.
      this.quickLinkHandler.activity3.stopCurrentMode();
      this.quickLinkHandler.activity3.stopCameraPreview();
      // Clears the highlight the touch listener may have set on this item.
      this.quickLinkHandler.updateFocusState((ImageView)this.quickLinkHandler.activity3.findViewById(R.id.camera_ST_MORE_IMG1_id), (TextView)this.quickLinkHandler.activity3.findViewById(R.id.camera_ST_MORE_TXT_id), false);
      Intent localIntent = new Intent();
      localIntent.setClass(this.quickLinkHandler.activity3, mcCameraMoreViewlist.class);
      Bundle localBundle = new Bundle();
      // Defaults to false when no camera instance exists. isFrontFacing is static but is only
      // asked when one does.
      boolean bool4 = false;
      if (this.quickLinkHandler.activity3.cameraInstance != null)
        bool4 = CameraController.isFrontFacing();
      // The launched activity receives the facing under this exact key.
      localBundle.putBoolean("CURRENT_CAMERA_IS_FRONT", bool4);
      localIntent.putExtras(localBundle);
      this.quickLinkHandler.activity3.startActivity(localIntent);
      break;
    }
    default:
      Log.v(this.quickLinkHandler.logTag7, "defalut");
      break;
    }
    Log.v(this.quickLinkHandler.logTag7, "OnClickListener end");
  }
}
