/*
 * When run, asks the preview activity to check its return timer and then logs that the timer
 * fired.
 */
package com.ixvalio.android.preview;

import android.util.Log;

final class ReturnTimerRunnable
  implements Runnable
{
  final McPreviewActivity activity;

  ReturnTimerRunnable(McPreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.checkReturnTimer();
    Log.d(McPreviewActivity.TAG, "mretrunListener timer enter");
  }
}
