/*
 * Manages the file button on the preview screen. bindButtonListeners finds the button and attaches
 * the click and touch listeners, and loadPreviewImage fills it with a downsampled thumbnail of an
 * image URI. loadPreviewImage and setFileButtonClickable check the button for null, so both do
 * nothing until bindButtonListeners has run.
 */
package com.ixvalio.android.preview;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.ixvalio.android.R;

import java.io.IOException;
import java.io.InputStream;

public final class FileSelectController {

	McPreviewActivity previewActivity = null;
	private String logTag = "mcPreviewFileSelect";
	private Handler handler = null;// ui handler引用
	private ImageView fileButton = null;

	FileSelectController(McPreviewActivity context, Handler uiHandler) {
		Log.v(logTag, "mcSettingEventHandler init");
		previewActivity = context;
		handler = uiHandler;
	}

	public void bindButtonListeners() {

		fileButton = (ImageView) previewActivity
				.findViewById(R.id.imageView_camera_file_button);
		fileButton.setOnClickListener(new FileClickListener(this));

		fileButton.setOnTouchListener(new FileTouchListener(this));

	}

	public void loadPreviewImage(Uri uri) {
		if (fileButton != null) {
			ContentResolver resolver = previewActivity.getContentResolver();
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				// 只读取尺寸时不返回图片，以尺寸判断是否解码成功
				try (InputStream bounds = resolver.openInputStream(uri)) {
					BitmapFactory.decodeStream(bounds, null, opts);
				}
				if (opts.outWidth > 0 && opts.outHeight > 0) {
					float width = opts.outWidth;
					float height = opts.outHeight;
					// Each side is divided by 49 and rounded up, and the larger factor becomes the
					// sample size. Example: 1000x500 gives 21 and 11, so 21 is used.
					int scaleFactorH = (int) Math.ceil(width / 49);// 计算实际缩放比例
					int scaleFactorV = (int) Math.ceil(height / 49);
					// When both sides round to the same factor but differ in length, a remainder
					// above 20 raises the horizontal factor by one. Example: 98x60 gives 2 and 2,
					// and 98 % 60 = 38, so 3 is used.
					if (scaleFactorH == scaleFactorV && width != height) {
						int large = width > height ? opts.outWidth
								: opts.outHeight;
						int small = width > height ? opts.outHeight
								: opts.outWidth;
						int hi = large % small;
						if (hi > 20) {
							scaleFactorH += 1;
						}
					}
					if (scaleFactorV > 1 || scaleFactorH > 1)// 如果有一边大于画框尺寸
					{
						if (scaleFactorV > scaleFactorH) {
							opts.inSampleSize = scaleFactorV;
						} else {
							opts.inSampleSize = scaleFactorH;
						}
					} else {
						opts.inSampleSize = 1;
					}
					opts.inJustDecodeBounds = false;// 由于之前设为true，所以，即使decodeStream也得不到图片了
					Bitmap map;
					try (InputStream in = resolver.openInputStream(uri)) {
						map = BitmapFactory.decodeStream(in, null, opts);
					}
					fileButton.setImageBitmap(map);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void setFileButtonClickable(boolean isEnable) {
		if (fileButton != null) {
			fileButton.setClickable(isEnable);
		}
	}
}
