package com.ixvalio.android.preview;

import android.os.Handler;
import android.view.View;

public final class QuickLinkSettingEventHandler extends SettingEventHandler
{
  McPreviewActivity activity3 = null;
  String logTag7 = "mcSettingSTEventHandler";
  private Handler handler3 = null;
  /**
   * Listeners are built before the constructor body sets activity3, so they must read it only at
   * event time.
   */
  public View.OnClickListener clickListener = new QuickLinkClickListener(this);
  public View.OnTouchListener touchListener = new QuickLinkTouchListener(this);

  QuickLinkSettingEventHandler(McPreviewActivity paramMcPreviewActivity, Handler paramHandler)
  {
    super(paramMcPreviewActivity, paramHandler);
    this.activity3 = paramMcPreviewActivity;
    this.handler3 = paramHandler;
  }
}
