/*
 * Declares the JNI entry points for effects, preview surfaces and rotation. They only resolve once
 * a native library registering them is loaded, such as the ones mcApplication loads.
 */
package com.ixvalio.android.app;

import android.graphics.Bitmap;
import android.view.Surface;

public class mcEffectNativeFunc {
	
	public native int DoEffect(Bitmap srcBitmap, Bitmap dstBitmap, int mainType, int subType);
	public native int DoJpegEffect(String srcFileName, String dstFileName, int quality, int mainType, int subType);
	public static native int  DoPicMuliteEffect(mcNativeParamStruct para);
	
	public static native int  PreviewStartSurface(Surface  surface);
	public static native int  PreviewPostSurface(byte[] data, int width, int height, int stride, int orgFormat);
	public static native int  PreviewStopSurface();
	
	public static native int DoPicRotate(String Filename, int angle);
}
