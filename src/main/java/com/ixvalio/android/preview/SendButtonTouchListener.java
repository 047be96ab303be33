/*
 * Turns the prompt's email button into a send control. A press marks emailButton selected. A
 * release unselects it, finishes the activity with RESULT_CANCELED and an intent holding an empty
 * Bundle, and then shows the send-success message.
 */
package com.ixvalio.android.preview;

import android.app.Activity;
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

  SendButtonTouchListener(mcPreviewRevisePrompt activity)
  {
    this.activity = activity;
  }

  /**
   * Returning true on ACTION_DOWN is what keeps the later ACTION_UP arriving here. Other
   * actions change nothing.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      this.activity.emailButton.setSelected(true);
    }
    else if (event.getAction() == MotionEvent.ACTION_UP)
    {
      this.activity.emailButton.setSelected(false);
      Bundle bundle = new Bundle();
      Intent intent = new Intent();
      intent.putExtras(bundle);
      this.activity.setResult(Activity.RESULT_CANCELED, intent);
      this.activity.finish();
      // The message is shown through the activity's context field after finish has been called.
      // Finish only schedules the close, so this call still runs within the handler.
      Context context = this.activity.context;
      AppVersionHelper.showMessage(context, context.getString(R.string.SendSuccessRevisePrompt));
    }
    return true;
  }
}
