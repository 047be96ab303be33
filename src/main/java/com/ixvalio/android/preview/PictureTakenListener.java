/*
 * Picture callback that only writes an error-level log line under the controller's tag; it does
 * not read the image bytes or the camera passed in.
 */
package com.ixvalio.android.preview;

import android.hardware.Camera;
import android.util.Log;

final class PictureTakenListener implements Camera.PictureCallback {
    final CameraController controller;
    
    PictureTakenListener(CameraController cntrler)
    {
        controller = cntrler;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) 
    {
          Log.e(controller.tag,"picturePostViewCB_______________________________________");
           
    }
}
