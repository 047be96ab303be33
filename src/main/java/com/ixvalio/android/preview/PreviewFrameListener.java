/*
 * Hands each camera preview frame to the native effect code. The preview size and pixel format are
 * read from the camera's current parameters on every frame, so a changed size is picked up.
 */
package com.ixvalio.android.preview;

import android.hardware.Camera;
import android.util.Log;

import com.ixvalio.android.app.mcEffectNativeFunc;

final class PreviewFrameListener implements Camera.PreviewCallback {
    final CameraController controller;
    
    PreviewFrameListener(CameraController cntrler)
    {
        controller = cntrler;
    }

    @Override
    public final void onPreviewFrame(byte[] b, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        mcEffectNativeFunc.PreviewPostSurface(b, size.width, size.height, cam.getParameters().getPreviewFormat(), 0);
        Log.v(controller.tag, "onPreviewFrame -1");
    }
}
