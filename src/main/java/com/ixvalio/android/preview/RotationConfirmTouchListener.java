/*
 * A touch listener for the confirm button of the rotation prompt. It highlights the button while
 * pressed. On release it sends the chosen rotation back to the caller as a result, then deletes
 * the prompt's source file and closes the prompt.
 */
package com.ixvalio.android.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

/**
 * Returns rotationStep times 90 degrees under "picture_rotate_key" with RESULT_OK. For example,
 * step 3 gives 270. The file at srcFilename is then deleted.
 */
final class RotationConfirmTouchListener implements View.OnTouchListener {
	RotationConfirmTouchListener(mcPreviewRevisePicturePrompt activity) {
		this.activity = activity;
	}

	final mcPreviewRevisePicturePrompt activity;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The press only highlights the button; the result is built when the finger lifts.
			activity.conformityButton.setSelected(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.conformityButton.setSelected(false);

			Bundle bundle = new Bundle();
			// Only the angle goes back in the result; the caller receives no file path.
			bundle.putInt("picture_rotate_key", activity.rotationStep * 90);

			Intent intent = new Intent();
			intent.putExtras(bundle);
			// The result must be set before finish for the caller to receive it. The delete's
			// return value is not checked.
			activity.setResult(Activity.RESULT_OK, intent);

			// By the time finish runs, the source file no longer exists, so the caller must not
			// expect to read it.
			new File(activity.srcFilename).delete();

			activity.finish();
		}

		// Consuming every event keeps the up event coming to this listener after the down.
		return true;
	}
}
