/*
 * SurfaceView that records its Surface and size from the holder callbacks and relays each
 * lifecycle step to a handler as an empty message: 1001 on creation, 1002 on size change and 1003
 * on destruction. All three constructors go through initialize. A handler must be set with
 * setHandler before the callbacks arrive, or no messages are sent.
 */
package com.ixvalio.android.preview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class mcPreviewSurface extends SurfaceView implements SurfaceHolder.Callback {
	private static String tag = "mcPreviewSurface";
	SurfaceHolder surfaceHolder;
	public int screenWidth;
	public int screenHeight;
	/**
	 * Set to 1 in surfaceCreated, after the creation message goes out.
	 */
	public int surfaceState = 0;//创建状态
	public Surface surface;
	Handler handler;
	Context context;

	public mcPreviewSurface(Context context) {
		super(context);
		Log.v(tag, "mcPreviewSurface   1");
		initialize(context);
	}

	public mcPreviewSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.v(tag, "mcPreviewSurface   2");
		initialize(context);
	}

	public mcPreviewSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.v(tag, "mcPreviewSurface   3");
		initialize(context);
	}

	private void initialize(Context context) {
		Log.v(tag, "init 0");
		this.context = context;

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// Camera preview needed the push-buffer type on older platform versions; newer versions
		// set it automatically and ignore this call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		Log.v(tag, "mScreenW:" + screenWidth + " mScreenH:" + screenHeight);
	}

	public final int getScreenWidth() {
		return screenWidth;
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final int getScreenHeight() {
		return screenHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.v(tag, "onTouchEvent:" + event.getAction());
		// Returning false leaves touches unconsumed, so they reach the parent view.
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		Log.v(tag, "surfaceChanged width:" + width + "height:" + height);
		// Width and height stay 0 until this first call, so the log in initialize always prints
		// zeros.
		this.screenWidth = width;
		this.screenHeight = height;

		if (handler != null) {
			// surface size is known
			this.handler.sendEmptyMessage(1002);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v(tag, "surfaceCreated");

		surface = holder.getSurface();
		surfaceHolder = holder;
		if (handler != null) {
			// surface is ready
			handler.sendEmptyMessage(1001);
		}
		surfaceState = 1;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v(tag, "surfaceDestroyed");
		if (handler != null) {
			// surface is gone
			handler.sendEmptyMessage(1003);
		}
	}
}
