/*
 * Drives tap-to-focus on the preview. showFocusIconAt places a 120 px icon around the touch point,
 * shows it and starts the camera's autofocus with the shared AutoFocusListener; when focus ends,
 * that listener may take the picture and then clears this controller's flags. The focusing flag
 * turns away further taps until the callback or resetFocusState clears it, and setDirectShoot asks
 * the callback to shoot once focus ends.
 */
package com.ixvalio.android.preview;

import android.hardware.Camera;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvalio.android.R;

public final class AutoFocusController
{
	String logTag = "mcPreviewAutoFocus";
	McPreviewActivity previewActivity = null;
	private ImageView focusIcon = null;// 自动对焦图标
	private boolean autoFocusPending = false;// 是否正在对焦流程中
	boolean focusing = false;// 是否正在对焦
	boolean directShoot = false;// 是否等到对焦结束后马上拍摄

	AutoFocusController(McPreviewActivity context) {
		this.previewActivity = context;

		focusIcon = (ImageView) previewActivity
				.findViewById(R.id.camera_img_autofocus);
		setFocusIconVisibility(View.GONE);
	}

	public void resetFocusState() {
		this.focusing = false;
		this.directShoot = false;

		// Also clears the shutter controller's pressed flag, the same state the focus callback
		// clears when focus ends.
		previewActivity.shutterController.pressed = false;

		setFocusIconVisibility(View.GONE);
	}

	// 显示Icon
	public void showFocusIconAt(float x, float y) {
		if (focusing)// 正在对焦，返回
			return;
		Log.v(logTag, "mFocusIconPointTo x=" + x + ",y=" + y);
		RelativeLayout autoFocusLayout = (RelativeLayout) previewActivity
				.findViewById(R.id.preview_autofocus_layout_id);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				120, 120);

		// Keeps the 120 px icon on screen and centres it on the touch by subtracting 60. Example:
		// width 1080 and x 1070 give x 1020 and left margin 960. An x below 60 becomes 60.
		if (x > previewActivity.getScreenWidth() - 60) {// 图标不超出屏幕右边缘
			x = previewActivity.getScreenWidth() - 60;
		}
		x = x < 60 ? 60 : x;
		params.setMargins((int) (x - 60), (int) (y - 60), 0, 0);
		params.width = 120;
		params.height = 120;
		autoFocusLayout.setLayoutParams(params);
		Log.v(logTag, "mFocusIconPointTo w=" + autoFocusLayout.getWidth()
				+ ",h=" + autoFocusLayout.getHeight());
		setFocusIconVisibility(View.VISIBLE);// 显示自动对焦的图标

		// The callback runs once focus completes. focusing is set after the request, so later taps
		// return early until it is cleared.
		previewActivity.cameraInstance.autoFocus(autoFocusCallback);// 开始自动对焦
		focusing = true;
	}

	public void setFocusIconVisibility(int visibility) {
		if (focusIcon != null) {
			focusIcon.setVisibility(visibility);
		}
	}

	public void setDirectShoot(boolean directShoot) {
		this.directShoot = directShoot;
	}

	/**
	 * Field initialisers run before the constructor body, so the callback exists before any focus
	 * request can be made.
	 */
	public Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);

}
