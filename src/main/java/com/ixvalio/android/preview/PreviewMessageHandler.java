/*
 * Runs the preview screen's UI-thread messages. Surface events restart or release the camera, and
 * timer and stability messages drive the shutter controller. Save results open the effect screen
 * or the review prompt, or resume shooting. Continuous shooting cycles through here: a 3003 after
 * a save queues a 3004 two seconds later, which takes the next photo while the capture process is
 * still 1. Every message, handled or not, goes on to Handler.handleMessage at the end.
 */
package com.ixvalio.android.preview;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixvalio.android.R;
import com.ixvalio.android.app.DisplayUtil;
import com.ixvalio.android.app.mcApplication;
import com.ixvalio.android.capture.CaptureContext;
import com.ixvalio.android.effect.mcCaptureEffectActivity;
import com.ixvalio.android.settings2.AppVersionHelper;
import com.ixvalio.android.settings2.CameraSettings;

final class PreviewMessageHandler extends Handler {

	final McPreviewActivity activity;

	PreviewMessageHandler(McPreviewActivity ui) {
		this.activity = ui;
	}

	@Override
	public final void handleMessage(Message msg) {
		Log.v(McPreviewActivity.TAG, "mcPreviewHandler:" + msg.what);
		switch (msg.what) {
		case 1001:
			Log.v(McPreviewActivity.TAG, "MC_MESSAGE_SURFACECREATED");
			break;
		case 1002:
			Log.v(McPreviewActivity.TAG, "MC_MESSAGE_SURFACECHARGED");
			// Stops any running preview before startPreview. GPS is always stopped first and
			// restarted only when location tagging is on.
			if (this.activity.cameraInstance != null) {
				this.activity.cameraInstance.stopPreview();
			}
			this.activity.startPreview();
			if (CameraSettings.isSignGpsLocation) {
				this.activity.gpsHelper.stopGps();
				this.activity.gpsHelper.startGps();
			} else {
				this.activity.gpsHelper.stopGps();
			}
			break;
		case 1003:
			Log.v(McPreviewActivity.TAG, "MC_MESSAGE_SURFACEDESTORY");
			// Releases the camera and drops the activity's reference only when one is open, so a
			// repeated destroy does nothing.
			if (this.activity.cameraInstance != null) {
				this.activity.cameraInstance.stopPreview();
				CameraController.releaseCamera();
				this.activity.cameraInstance = null;
			}
			break;
		case 2001:// 倒计时开始
			this.activity.shutterController.startTimerCountdown();
			break;
		case 2002:// 倒计时走动
			this.activity.shutterController.tickCountdown();
			break;
		case 2003:// 防抖超时
			// A stability timeout abandons the capture: detection stops, the capture process
			// resets and the capture mode returns to 0.
			Toast.makeText(McPreviewActivity.context, "防抖失败，请保持手机稳定", Toast.LENGTH_LONG).show();
			this.activity.stabilityDetector.deactivate();
			this.activity.shutterController.resetCapturePrecess();
			this.activity.setCaptureMode(0);
			break;
		case 2004:
			// Acts only while a capture is in progress. Removing the pending 2003 keeps the
			// timeout from cancelling the shot about to be taken.
			if (this.activity.shutterController.getCapturePrecess() > 0) {
				// 去掉超时机制
				removeMessages(2003);
				this.activity.setCaptureActivityActive(true);
				this.activity.shutterController.takePicture();
			}
			break;
		case 3002:
			CaptureContext captureContext = (CaptureContext) msg.getData().getSerializable("CAPTURECONTEXT");
			Log.v(McPreviewActivity.TAG, "MC_MESSAGE_SERVICE_CAPTURE_SAVED");
			Intent effectIntent = new Intent();
			effectIntent.setClass(McPreviewActivity.context, mcCaptureEffectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("STARTMODE", 2);
			bundle.putSerializable("CAPTURECONTEXT", captureContext);
			effectIntent.putExtras(bundle);
			if (!mcApplication.isDeviceModeDefault()) {
				// The app that asked for the picture gets the effect screen's result.
				effectIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			}
			McPreviewActivity.context.startActivity(effectIntent);// 开始特效处理Activity
			if (this.activity.waitingSaved) {
				this.activity.dismissCapturePopup();
			}
			// When the device mode is not the default, the preview closes after handing over to
			// the effect screen.
			if (!mcApplication.isDeviceModeDefault()) {
				this.activity.finish();
			}
			break;
		case 3003:
			if (this.activity.waitingSaved) {
				this.activity.dismissCapturePopup();
			}
			this.activity.startPreview();
			if (!DisplayUtil.hasEnoughStorage(1)) {// 存储满提示
				new AlertDialog.Builder(McPreviewActivity.context)
						.setTitle(R.string.not_enough_ext_mem_title).setMessage(R.string.not_enough_ext_mem)
						.setNegativeButton(R.string.ok, null).create().show();
				this.activity.shutterController.cancelCapture();
			} else {
				// Only capture process 1 schedules the next shot; other values just resume the
				// preview.
				if (this.activity.shutterController.getCapturePrecess() == 1) {
					this.activity.uiHandler.sendEmptyMessageDelayed(3004, 2000L);
				}
			}
			break;
		case 3004:
			// Checks the process again, so a cancel during the two-second wait stops the next
			// shot.
			if (this.activity.shutterController.getCapturePrecess() == 1) {
				this.activity.setCaptureActivityActive(false);
				this.activity.playSound(true);
				this.activity.shutterController.capturePhoto();
			}
			break;
		case 3005:// 无SD卡
			if (this.activity.waitingSaved) {
				this.activity.dismissCapturePopup();
			}
			this.activity.shutterController.cancelCapture();
			this.activity.startPreview();
			AppVersionHelper.showWarning(McPreviewActivity.context, R.string.SDCardNotSupportWarning);
			break;
		case 3006:// 检查照片
			this.activity.startPreview();
			captureContext = (CaptureContext) msg.getData().getSerializable("CAPTURECONTEXT");
			Intent intent = new Intent();
			intent.setClass(McPreviewActivity.context, mcPreviewRevisePicturePrompt.class);
			Bundle data = new Bundle();
			data.putSerializable("CAPTURECONTEXT", captureContext);
			intent.putExtras(data);
			// Request code 5 marks the review prompt's result; the settings flag is cleared as the
			// prompt opens.
			this.activity.startActivityForResult(intent, 5);
			this.activity.setSettingsFlag(false);

			break;
		case 7002:// picture countdown tick
			this.activity.countdownPopup.tick();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
