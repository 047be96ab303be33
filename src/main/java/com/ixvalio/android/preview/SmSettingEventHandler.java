package com.ixvalio.android.preview;

import android.os.Handler;
import android.view.View;

public final class SmSettingEventHandler
  extends SettingEventHandler
{
  McPreviewActivity previewActivity = null;
  String handlerTag = "mcSettingSMEventHandler";
  private Handler messageHandler = null;
  /**
   * Field initializers run after super() but before the constructor body, so the listeners must
   * read previewActivity only when events arrive.
   */
  public View.OnClickListener clickListener = new SmClickListener(this);
  public View.OnTouchListener touchListener = new SmTouchListener(this);

  SmSettingEventHandler(McPreviewActivity activity, Handler handler)
  {
    super(activity, handler);
    this.previewActivity = activity;
    this.messageHandler = handler;
  }
}
