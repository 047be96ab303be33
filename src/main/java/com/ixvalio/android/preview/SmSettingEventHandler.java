package com.ixvalio.android.preview;

import android.os.Handler;
import android.view.View;

public final class SmSettingEventHandler
  extends SettingEventHandler
{
  McPreviewActivity activity2 = null;
  String logTag6 = "mcSettingSMEventHandler";
  private Handler handler2 = null;
  /**
   * Field initializers run after super() but before the constructor body, so the listeners must
   * read activity2 only when events arrive.
   */
  public View.OnClickListener clickListener = new SmClickListener(this);
  public View.OnTouchListener touchListener = new SmTouchListener(this);

  SmSettingEventHandler(McPreviewActivity paramMcPreviewActivity, Handler paramHandler)
  {
    super(paramMcPreviewActivity, paramHandler);
    this.activity2 = paramMcPreviewActivity;
    this.handler2 = paramHandler;
  }
}
