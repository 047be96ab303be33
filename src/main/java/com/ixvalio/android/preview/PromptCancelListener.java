package com.ixvalio.android.preview;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Any button of the dialog ends the prompt activity with RESULT_CANCELED (0) and empty extras.
 */
final class PromptCancelListener
  implements DialogInterface.OnClickListener
{
  final mcPreviewRevisePicturePrompt activity;

  PromptCancelListener(mcPreviewRevisePicturePrompt paramPromptDialog)
  {
    this.activity = paramPromptDialog;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Bundle localBundle = new Bundle();
    Intent localIntent = new Intent();
    localIntent.putExtras(localBundle);
    this.activity.setResult(0, localIntent);
    this.activity.finish();
  }
}
