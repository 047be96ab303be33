/*
 * Touch handler for the revise prompt's close button. It highlights the button while pressed. On
 * release it cancels the prompt by returning RESULT_CANCELED with an intent holding an empty
 * bundle, then finishes the activity.
 */
package com.ixvalio.android.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

final class DiscardTouchListener implements View.OnTouchListener {
	DiscardTouchListener(mcPreviewRevisePicturePrompt activity) {
		this.activity = activity;
	}

	final mcPreviewRevisePicturePrompt activity;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.closeButton.setSelected(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.closeButton.setSelected(false);

			Bundle bundle = new Bundle();

			Intent intent = new Intent();
			intent.putExtras(bundle);
			// The result is set before finish() so that the calling activity receives the
			// cancellation.
			activity.setResult(Activity.RESULT_CANCELED, intent);

			activity.finish();
		}
		return true;
	}

}
