/*
 * Base for the settings-bar handlers. It holds the preview activity and tests whether a touch lies
 * inside a view. It also switches an item's icon selection and label color between the focused and
 * unfocused states. One focus listener is built from this object when its fields are initialized.
 */
package com.ixvalio.android.preview;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalio.android.R;

public class SettingEventHandler
{
  McPreviewActivity activity = null;
  String logTag = "mcSettingEventHandler";
  private int focusColor = R.color.txt_focus_color;
  private int unfocusColor = R.color.txt_unfocus_color;
  ImageView imageView = null;
  CameraModeBar touchShootController = null;
  private Handler handler = null;
  public View.OnFocusChangeListener focusListener = new SettingFocusListener(this);

  SettingEventHandler(McPreviewActivity activity, Handler handler)
  {
    Log.v(this.logTag, "mcSettingEventHandler init");
    this.activity = activity;
    this.handler = handler;
  }

  public final boolean isInView(View view, MotionEvent event)
  {
    boolean inView = true;
    // The bounds are half-open in the view's own coordinates: x must be in [0, width) and y in [0,
    // height). With a 100 by 40 view, an x of 100 or a y of -1 gives false.
    if (!((event.getX() < view.getWidth()) && (event.getX() >= 0.0F)) || !(event.getY() < view.getHeight()) || !(event.getY() >= 0.0F))
      inView = false;
    Log.v(this.logTag, "IsInView event_x:" + event.getX() + "." + "event_y:" + event.getY() + ".");
    Log.v(this.logTag, "IsInView view_width:" + view.getWidth() + "." + "view_height:" + view.getHeight() + "." + "ret=" + inView + ".");
    return inView;
  }

  public final void updateFocusState(ImageView imageView, TextView textView, boolean focus)
  {
    if (focus)
    {
      imageView.setSelected(true);
      textView.setTextColor(this.activity.getResources().getColor(this.focusColor));
      return;
    }
    imageView.setSelected(false);
    textView.setTextColor(this.activity.getResources().getColor(this.unfocusColor));
  }
}
