/*
 * Handles the capture service's finish message and the apply request for the effect activity.
 * Message 4002 hides the progress view, shows the effect bitmap, reloads the effect settings and
 * rebuilds the gallery and title. Message 6003 copies the captured file to the application's
 * output path and finishes the activity with that file's URI as its result, or with
 * RESULT_CANCELED when the copy fails.
 */
package com.ixvalio.android.effect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.ixvalio.android.app.mcApplication;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

final class ApplyResultHandler extends Handler {

	ApplyResultHandler(mcCaptureEffectActivity act) {
		activity = act;
	}

	// Public Methods

	public final void handleMessage(Message msg) {
		switch (msg.what)
		{
			case 4002:
				Log.v(mcCaptureEffectActivity.TAG, "MC_MESSAGE_SERVICE_DOEFFECT_FINISH");
				activity.waitingProgress.setVisibility(View.INVISIBLE);
				activity.showBitmap(activity.effectBitmap);
				activity.settingsStorage.loadEffectMain();
				mcCaptureEffectActivity.isEffectEnabled();
				activity.buildGallery();
				activity.updateTitle();
				// Start mode 3 gets no countdown; any other mode queues message 6001 on the
				// activity handler, which starts it.
				if (activity.startMode != 3)
				{
					activity.handler.sendEmptyMessage(6001);
				}
				mcCaptureEffectActivity.setCaptureDone(activity);
				break;
			case 6003:
				// Copies filePath to the path from getOutputPath() in 51,200-byte chunks until
				// read reports end of file.
				try (FileInputStream fis = new FileInputStream(activity.filePath);
						FileOutputStream fos = new FileOutputStream(mcApplication.getOutputPath()))
				{
					byte[] buf = new byte[1024 * 50];
					int i = 0;
					while ((i = fis.read(buf)) > 0)
					{
						fos.write(buf, 0, i);
					}
					Log.v(mcCaptureEffectActivity.TAG, "apply ok!!");

				} catch (IOException e)
				{
					// A failed copy cancels, so the caller gets no URI to a missing or partial file.
					Log.v(mcCaptureEffectActivity.TAG, "apply fail!!!");
					activity.setResult(Activity.RESULT_CANCELED);
					activity.finish();
					break;
				}
				Uri uri = Uri.parse("file://" + mcApplication.getOutputPath());
				Log.v(mcCaptureEffectActivity.TAG, "uri:" + uri);
				Intent intent = new Intent();
				intent.setData(uri);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
	
	final mcCaptureEffectActivity activity;
}
