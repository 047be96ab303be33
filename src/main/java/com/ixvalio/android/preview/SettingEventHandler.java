package com.ixvalio.android.preview;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalio.android.R;

/**
 * Shared base for the settings-bar handlers. It hit-tests touches and switches an item between its
 * focused and unfocused looks.
 */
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

  SettingEventHandler(McPreviewActivity paramMcPreviewActivity, Handler paramHandler)
  {
    Log.v(this.logTag, "mcSettingEventHandler init");
    this.activity = paramMcPreviewActivity;
    this.handler = paramHandler;
  }

  /**
   * True only for 0 <= x < width and 0 <= y < height, in the view's own coordinates. With width
   * 100, x = 100 is outside.
   */
  public final boolean isInView(View paramView, MotionEvent paramMotionEvent)
  {
    boolean bool = true;
    if (!((paramMotionEvent.getX() < paramView.getWidth()) && (paramMotionEvent.getX() >= 0.0F)) || !(paramMotionEvent.getY() < paramView.getHeight()) || !(paramMotionEvent.getY() >= 0.0F))
      bool = false;
    Log.v(this.logTag, "IsInView event_x:" + paramMotionEvent.getX() + "." + "event_y:" + paramMotionEvent.getY() + ".");
    Log.v(this.logTag, "IsInView view_width:" + paramView.getWidth() + "." + "view_height:" + paramView.getHeight() + "." + "ret=" + bool + ".");
    return bool;
  }

  /**
   * Selected state and text colour change together. The colour resources are resolved on every
   * call.
   */
  public final void updateFocusState(ImageView paramImageView, TextView paramTextView, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      paramImageView.setSelected(true);
      paramTextView.setTextColor(this.activity.getResources().getColor(this.focusColor));
      return;
    }
    paramImageView.setSelected(false);
    paramTextView.setTextColor(this.activity.getResources().getColor(this.unfocusColor));
  }
}
