/*
 * Turns the prompt's recalibration button into a confirm control. A press marks it selected. A
 * release unselects it, hands back RESULT_OK with an intent carrying an empty Bundle, and finishes
 * the activity.
 */
package com.ixvalio.android.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Highlights on ACTION_DOWN. On ACTION_UP it clears the highlight and ends the prompt activity
 * with RESULT_OK and empty extras.
 */
final class ConfirmButtonTouchListener
  implements View.OnTouchListener
{
  final mcPreviewRevisePrompt activity;

  ConfirmButtonTouchListener(mcPreviewRevisePrompt activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      this.activity.recalibrationButton.setSelected(true);
    }
    else if (event.getAction() == MotionEvent.ACTION_UP)
    {
      this.activity.recalibrationButton.setSelected(false);
      Bundle bundle = new Bundle();
      Intent intent = new Intent();
      intent.putExtras(bundle);
      this.activity.setResult(Activity.RESULT_OK, intent);
      this.activity.finish();
    }
    // Consuming every action, not just ACTION_DOWN, keeps the gesture's later events, ACTION_UP
    // among them, routed here.
    return true;
  }
}
