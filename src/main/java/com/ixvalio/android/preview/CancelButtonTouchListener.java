package com.ixvalio.android.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Highlights on ACTION_DOWN. On ACTION_UP it clears the highlight and ends the prompt activity
 * with RESULT_CANCELED (0) and empty extras.
 */
final class CancelButtonTouchListener
  implements View.OnTouchListener
{
  final mcPreviewRevisePrompt activity;

  CancelButtonTouchListener(mcPreviewRevisePrompt paramRecalibrationDialog)
  {
    this.activity = paramRecalibrationDialog;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == 0)
    {
      this.activity.closeButton.setSelected(true);
    }
    else if (paramMotionEvent.getAction() == 1)
    {
      this.activity.closeButton.setSelected(false);
      Bundle localBundle = new Bundle();
      Intent localIntent = new Intent();
      localIntent.putExtras(localBundle);
      this.activity.setResult(0, localIntent);
      this.activity.finish();
    }
    // Returning true keeps the rest of the gesture coming here.
    return true;
  }
}
