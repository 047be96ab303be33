/*
 * Turns the prompt's close button into a cancel control. A press marks closeButton selected. A
 * release unselects it, sets RESULT_CANCELED with an intent holding an empty Bundle, and finishes
 * the activity, in that order.
 */
package com.ixvalio.android.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Highlights on ACTION_DOWN. On ACTION_UP it clears the highlight and ends the prompt activity
 * with RESULT_CANCELED and empty extras.
 */
final class CancelButtonTouchListener
  implements View.OnTouchListener
{
  final mcPreviewRevisePrompt activity;

  CancelButtonTouchListener(mcPreviewRevisePrompt activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      this.activity.closeButton.setSelected(true);
    }
    else if (event.getAction() == MotionEvent.ACTION_UP)
    {
      this.activity.closeButton.setSelected(false);
      Bundle bundle = new Bundle();
      Intent intent = new Intent();
      intent.putExtras(bundle);
      this.activity.setResult(Activity.RESULT_CANCELED, intent);
      this.activity.finish();
    }
    // Every action is consumed, so the framework keeps sending this listener the rest of the
    // gesture, including ACTION_UP.
    return true;
  }
}
