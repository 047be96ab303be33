package com.ixvalio.android.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Highlights on ACTION_DOWN. On ACTION_UP it clears the highlight and ends the prompt activity
 * with RESULT_OK (-1) and empty extras.
 */
final class ConfirmButtonTouchListener
  implements View.OnTouchListener
{
  final mcPreviewRevisePrompt activity;

  ConfirmButtonTouchListener(mcPreviewRevisePrompt paramRecalibrationDialog)
  {
    this.activity = paramRecalibrationDialog;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == 0)
    {
      this.activity.recalibrationButton.setSelected(true);
    }
    else if (paramMotionEvent.getAction() == 1)
    {
      this.activity.recalibrationButton.setSelected(false);
      Bundle localBundle = new Bundle();
      Intent localIntent = new Intent();
      localIntent.putExtras(localBundle);
      this.activity.setResult(-1, localIntent);
      this.activity.finish();
    }
    // Consuming ACTION_DOWN is required for ACTION_UP to reach this listener.
    return true;
  }
}
