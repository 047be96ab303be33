/*
 * Shutter callback that logs each shutter event under the owning controller's tag and does nothing
 * else.
 */
package com.ixvalio.android.preview;

import android.hardware.Camera;
import android.util.Log;

final class ShutterCallbackListener implements Camera.ShutterCallback {                    
	final CameraController controller;
    
    ShutterCallbackListener(CameraController cntrler)
    {
        controller = cntrler;
    }

    @Override
    public final void onShutter() 
    {
        Log.v(controller.tag, "shuttercb onShutter");          
    }
    
}
