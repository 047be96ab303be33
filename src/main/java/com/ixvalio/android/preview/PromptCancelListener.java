package com.ixvalio.android.preview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Any button of the dialog ends the prompt activity with RESULT_CANCELED and empty extras.
 */
final class PromptCancelListener
  implements DialogInterface.OnClickListener
{
  final mcPreviewRevisePicturePrompt activity;

  PromptCancelListener(mcPreviewRevisePicturePrompt activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    Bundle bundle = new Bundle();
    Intent intent = new Intent();
    intent.putExtras(bundle);
    this.activity.setResult(Activity.RESULT_CANCELED, intent);
    this.activity.finish();
  }
}
