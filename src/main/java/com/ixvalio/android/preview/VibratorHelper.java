/*
 * Wraps the system vibrator. vibrate plays the two-value pattern once, a 25 ms wait followed by 25
 * ms on, because repeat index -1 turns off repeating. cancelVibration stops it. Both act only
 * while enabled, which the constructor sets.
 */
package com.ixvalio.android.preview;

import android.content.Context;
import android.os.Vibrator;

public final class VibratorHelper
{
  private Context context = null;
  private Vibrator vibrator = null;
  private long[] pattern = { 25L, 25L };
  private boolean enabled = false;
  private String logTag = "mcPreviewVibrator";

  public VibratorHelper(Context context)
  {
    this.context = context;
    this.vibrator = ((Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE));
    this.enabled = true;
  }

  public final void cancelVibration()
  {
    if (this.enabled)
      this.vibrator.cancel();
  }

  public final void vibrate()
  {
    if (this.enabled)
      this.vibrator.vibrate(this.pattern, -1);
  }
}
