/*
 * Carries out the startup steps on the activity's message queue. When external storage is mounted,
 * the init message probes each camera through initPreviewSize, fills the parameter lists and
 * writes them with saveParamsToXml. It then starts Activator and sets initialized whether or not
 * storage was mounted. The finished message, first sent by StartupPollTask, calls
 * checkDeviceSupport once initialized is true, and otherwise sends itself again after 500 ms.
 */
package com.ixvalio.android.app;

import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evlanix.Activator;
import com.evlanix.ServerConfig;

/**
 * Runs the startup initialization and polls until it has finished before
 * checking device support.
 */
final class StartupHandler extends Handler {
	static final int MESSAGE_STARTUP_FINISHED = 1;
	static final int MESSAGE_STARTUP_INIT = 2;
	final MobiCameraActivity activity;

	StartupHandler(MobiCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_STARTUP_FINISHED:
			if (activity.initialized) {
				activity.checkDeviceSupport();
			} else {
				activity.startupHandler.sendEmptyMessageDelayed(
						MESSAGE_STARTUP_FINISHED, 500L);
			}
			break;
		case MESSAGE_STARTUP_INIT:
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				SettingsStorage setting = new SettingsStorage(activity);
				setting.getBoolean("mc_camera_param_init");
					Camera mCamera= null;
					// Above SDK level 8, each camera index is opened, measured warped and not
					// warped, and released before the next is opened. On older levels only the
					// default camera is measured, as facing 0.
					if(Build.VERSION.SDK_INT > 8){
						for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
							 try {
								mCamera = null;
								switch (i) {
								case 1:
									mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
									break;							
								case 0:
								default:
									mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);	
									break;									
								}	
							}catch (Exception e) {
								Log.v(activity.logTag,"Exception:"+e); 								
								// a camera that fails to open ends the scan
								break;
							}
							if (null != mCamera){
								activity.initPreviewSize(i,mCamera,true);
								activity.initPreviewSize(i, mCamera, false);
								mCamera.release();	
							}			 
						}							
					}else {
						try {
							mCamera =  Camera.open();	
						}catch (Exception e) {
							Log.v(activity.logTag,"Exception:"+e); 
						}  
						if (null != mCamera){	
							activity.initPreviewSize(0,mCamera,true);
							activity.initPreviewSize(0,mCamera,false);
							mCamera.release();	
						}
					}
					// add(i, ...) inserts at positions 0 to 29 without clearing the lists, so any
					// earlier entries would be pushed after these.
					int paramCount = 30;
					for (int i = 0; i < paramCount; i++){
						activity.paramKeys.add(i, "index :"+i);
						activity.paramValues.add(i, "value :"+i);
					}
					activity.saveParamsToXml();
					setting.setBoolean("mc_camera_param_init", true);
			}
			
			ServerConfig.debug = true;
			Activator activator = new Activator();
			activator.start(activity.self);
			Log.v(activity.logTag,"Activation");
			// Set only after Activator.start returns, so the finished message cannot move on
			// before activation has begun.
			activity.initialized = true;
			break;
		}
		super.handleMessage(msg);
	}
}
