package com.ixvalio.android.preview;

import android.os.Handler;
import android.view.View;

public final class QuickLinkSettingEventHandler extends SettingEventHandler
{
  McPreviewActivity previewActivity = null;
  String handlerTag = "mcSettingSTEventHandler";
  private Handler messageHandler = null;
  /**
   * Listeners are built before the constructor body sets previewActivity, so they must read it only
   * at event time.
   */
  public View.OnClickListener clickListener = new QuickLinkClickListener(this);
  public View.OnTouchListener touchListener = new QuickLinkTouchListener(this);

  QuickLinkSettingEventHandler(McPreviewActivity activity, Handler handler)
  {
    super(activity, handler);
    this.previewActivity = activity;
    this.messageHandler = handler;
  }
}
