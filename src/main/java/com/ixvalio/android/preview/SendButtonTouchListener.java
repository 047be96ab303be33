package com.ixvalio.android.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.ixvalio.android.R;
import com.ixvalio.android.settings2.AppVersionHelper;

final class SendButtonTouchListener
  implements View.OnTouchListener
{
  final mcPreviewRevisePrompt activity;

  SendButtonTouchListener(mcPreviewRevisePrompt paramEmailDialog)
  {
    this.activity = paramEmailDialog;
  }

  /**
   * Returning true on ACTION_DOWN (0) is what keeps the later ACTION_UP (1) arriving here. Other
   * actions change nothing.
   */
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == 0)
    {
      this.activity.emailButton.setSelected(true);
    }
    else if (paramMotionEvent.getAction() == 1)
    {
      this.activity.emailButton.setSelected(false);
      Bundle localBundle = new Bundle();
      Intent localIntent = new Intent();
      localIntent.putExtras(localBundle);
      this.activity.setResult(0, localIntent);
      this.activity.finish();
      Context localContext = this.activity.context;
      // The message is shown after finish(), using the context kept by the prompt activity.
      AppVersionHelper.showMessage(localContext, localContext.getString(R.string.SendSuccessRevisePrompt));
    }
    return true;
  }
}
