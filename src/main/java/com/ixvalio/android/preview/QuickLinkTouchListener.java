/*
 * Mirrors each touch on a quick-link item into that item's icon and label. For the sound,
 * composition, touch-shoot, auto MICR and More items it looks up the matching image and text views
 * on the activity. It then selects and colors them or clears them, depending on whether the finger
 * is inside the item's bounds. Unknown ids change nothing.
 */
package com.ixvalio.android.preview;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalio.android.R;

final class QuickLinkTouchListener
  implements View.OnTouchListener
{
  final QuickLinkSettingEventHandler quickLinkHandler;

  QuickLinkTouchListener(QuickLinkSettingEventHandler handler)
  {
    this.quickLinkHandler = handler;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // Computed for every action, so dragging outside the item clears its highlight and moving back
    // in restores it.
    boolean inView = this.quickLinkHandler.isInView(view, event);
    Log.v(this.quickLinkHandler.handlerTag, "OnTouchListener-------:" + event + ",isInArea:" + inView);
    // Runs before the id switch, so the sound is requested even for views this listener does not
    // highlight.
    this.quickLinkHandler.previewActivity.playModeSound(event.getAction());
    switch (view.getId())
    {
    case R.id.camera_setting_quicklink_sound_id:
      Log.v(this.quickLinkHandler.handlerTag, "sound-------------!!");
      this.quickLinkHandler.updateFocusState((ImageView)this.quickLinkHandler.previewActivity.findViewById(R.id.camera_ST_SOUND_IMG1_id), (TextView)this.quickLinkHandler.previewActivity.findViewById(R.id.camera_ST_SOUND_TXT_id), inView);
      break;
    case R.id.camera_setting_quicklink_composition_id:
      Log.v(this.quickLinkHandler.handlerTag, "composition-------------!!");
      this.quickLinkHandler.updateFocusState((ImageView)this.quickLinkHandler.previewActivity.findViewById(R.id.camera_ST_COMPOSITION_IMG1_id), (TextView)this.quickLinkHandler.previewActivity.findViewById(R.id.camera_ST_COMPOSITION_TXT_id), inView);
      break;
    case R.id.camera_setting_quicklink_touchshoot_id:
      Log.v(this.quickLinkHandler.handlerTag, "touch-------------!!");
      this.quickLinkHandler.updateFocusState((ImageView)this.quickLinkHandler.previewActivity.findViewById(R.id.camera_ST_TOUCH_IMG1_id), (TextView)this.quickLinkHandler.previewActivity.findViewById(R.id.camera_ST_TOUCH_TXT_id), inView);
      break;
    case R.id.camera_setting_quicklink_micr_auto_id:
      Log.v(this.quickLinkHandler.handlerTag, "auto_micr-------------!!");
      this.quickLinkHandler.updateFocusState((ImageView)this.quickLinkHandler.previewActivity.findViewById(R.id.camera_ST_AUTO_MICR_IMG1_id), (TextView)this.quickLinkHandler.previewActivity.findViewById(R.id.camera_ST_AUTO_MICR_TXT_id), inView);
      break;
    case R.id.camera_quicklink_more_id:
      Log.v(this.quickLinkHandler.handlerTag, "more-------------!!");
      this.quickLinkHandler.updateFocusState((ImageView)this.quickLinkHandler.previewActivity.findViewById(R.id.camera_ST_MORE_IMG1_id), (TextView)this.quickLinkHandler.previewActivity.findViewById(R.id.camera_ST_MORE_TXT_id), inView);
      break;
    default:
      break;
    }
    // Returning false leaves the event unconsumed, so the view's own handling still runs and the
    // click listener receives the click.
    return false;
  }
}
