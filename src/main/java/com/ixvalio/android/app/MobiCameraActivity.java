/*
 * Launches the camera preview after a startup phase and reports unsupported devices. onCreate
 * records the launch mode and any EXTRA_OUTPUT path with mcApplication. It then schedules two
 * messages on startupHandler: an init message after 50 ms and a poll after 2 s. The init message
 * measures preview sizes through initPreviewSize, writes paramKeys and paramValues through
 * saveParamsToXml and sets initialized. The poll repeats every 500 ms until initialized is true
 * and then runs checkDeviceSupport, which shows a warning whose button finishes the activity or
 * opens McPreviewActivity.
 */
package com.ixvalio.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Xml;
import android.view.Display;

import com.ixvalio.android.R;
import com.ixvalio.android.preview.McPreviewActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.xmlpull.v1.XmlSerializer;

public class MobiCameraActivity extends Activity {
	/**
	 * Set to true only at the end of the init message; the startup poll keeps rescheduling itself
	 * while this is false.
	 */
	boolean initialized = false;
	String logTag = "MobiCameraActivity";
	/**
	 * Although this is a TimerTask, it runs as a Runnable through startupHandler.postDelayed, not
	 * through a Timer.
	 */
	TimerTask startupTask = new StartupPollTask(this);
	Handler startupHandler = new StartupHandler(this);
	/**
	 * Assigned in onCreate before any startup message can run; the warning dialog,
	 * FinishOnClickListener and Activator all use it.
	 */
	MobiCameraActivity self;
	/**
	 * Codes 3 and 4 are set in checkDeviceSupport; any other code comes from mcApplication and
	 * only picks the warning text.
	 */
	boolean hasError ;
	int  errorCode;

	/**
	 * Parallel raw lists of strings: entry i of paramKeys is paired with entry i of paramValues
	 * when they are written to XML.
	 */
	ArrayList paramKeys;
	ArrayList paramValues;
	
	
	/**
	 * Chooses one supported preview size for camera mFacingType and stores it in SettingsStorage,
	 * together with the on-screen surface size that keeps its aspect ratio. The key set depends on
	 * the facing and on isWarp, and keys exist only for facing 0 and 1. The size-init flag is
	 * written last and only when a size was chosen, so an empty size list stores nothing.
	 */
	final void initPreviewSize(int mFacingType,Camera camera,boolean isWarp)
	{
		String previewSizeInit = null;
		String previewWidth = null;
		String previewHeight = null;
		String surfaceWidth = null;
		String surfaceHeight = null;
		
		SettingsStorage setting = new SettingsStorage(this);
		
		if ((mFacingType == 1) && (isWarp)){
			previewSizeInit = "mc_preview_setting_size_init_cam1_warp";
			previewWidth = "mc_preview_setting_width_cam1_warp";
			previewHeight = "mc_preview_setting_height_cam1_warp";
			surfaceWidth = "mc_surface_setting_width_cam1_warp";
			surfaceHeight = "mc_surface_setting_height_cam1_warp";			
		}else if ((mFacingType == 1) && (!isWarp)){
			previewSizeInit = "mc_preview_setting_size_init_cam1";
			previewWidth = "mc_preview_setting_width_cam1";
			previewHeight = "mc_preview_setting_height_cam1";
			surfaceWidth = "mc_surface_setting_width_cam1";
			surfaceHeight = "mc_surface_setting_height_cam1";			
		}else if ((mFacingType == 0) && (isWarp)){
			previewSizeInit = "mc_preview_setting_size_init_warp";
			previewWidth = "mc_preview_setting_width_warp";
			previewHeight = "mc_preview_setting_height_warp";
			surfaceWidth = "mc_surface_setting_width_warp";
			surfaceHeight = "mc_surface_setting_height_warp";			
		}else if ((mFacingType == 0) && (!isWarp)){
			previewSizeInit = "mc_preview_setting_size_init";
			previewWidth = "mc_preview_setting_width";
			previewHeight = "mc_preview_setting_height";
			surfaceWidth = "mc_surface_setting_width";
			surfaceHeight = "mc_surface_setting_height";
		}
		
		Log.v(logTag, "--initPreviewSize-mFacingType:"+mFacingType + "isWarp:"+isWarp);	

		Camera.Parameters parameters = camera.getParameters();
		if (parameters != null){
			short  mScreenW = 0;
			short  mScreenH = 0;
			short  mTempScreenW = 0;
			int mCameraSensorW = 0;
			int mCameraSensorH = 0;
					
			Display display = getWindowManager().getDefaultDisplay();
			if (null != display) {
				mTempScreenW = (short) display.getWidth();
				mScreenH = (short) display.getHeight();	
				List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
				Camera.Size noCutDownsize = null;//not cut down 
				Camera.Size posCutDownSize = null ;	//cut down,get bigger size			
				Camera.Size negCutDownSize = null;//cut down,get smaller size
				Camera.Size bestFitSize = null;
				boolean isWarped = false;
				// With isWarp the screen's width and height are swapped before matching, so sizes
				// are compared against the rotated screen; the surface size is swapped back when
				// it is stored.
				if(isWarp){
					mScreenW = mScreenH;
					mScreenH = mTempScreenW;
					isWarped = true;
				}else{
					mScreenW = mTempScreenW;
				}
				// Each size falls into one of three groups, each keeping its own best. Sizes
				// larger than the screen on both sides keep the smallest area. Sizes smaller on
				// both sides keep the largest area. All others, such as 640x480 on an 800x480
				// screen, keep the aspect ratio closest to the screen's.
				for (int i = 0; i < supportedPreviewSizes.size(); i++){
					Camera.Size nowSize = supportedPreviewSizes.get(i);
					
					// the first size seeds the result and is classified like the others
					if (null == bestFitSize){
						bestFitSize = nowSize;
					}
					if ((nowSize.width > mScreenW)&&(nowSize.height >mScreenH)){	
						if (null == posCutDownSize){
							posCutDownSize= nowSize;
						}else{
							int bestSize = posCutDownSize.width * posCutDownSize.height;
							int nowSizeTemp = nowSize.width * nowSize.height;
							
							if (bestSize > nowSizeTemp){
								posCutDownSize = nowSize;
							}							
						}					
					}else if ((nowSize.width < mScreenW)&&(nowSize.height <mScreenH)){						
						if (null == negCutDownSize){
							negCutDownSize= nowSize;
						}else{
							int bestSize = negCutDownSize.width * negCutDownSize.height;
							int nowSizeTemp = nowSize.width * nowSize.height;
							
							if (bestSize < nowSizeTemp){
								negCutDownSize = nowSize;
							}							
						}							
					}else{
						if (null == noCutDownsize){
							noCutDownsize = nowSize;
						}else {
							float ratioScreen = (float)mScreenW/(float)mScreenH;
							float ratioNow = (float)nowSize.width/(float)nowSize.height;
							float ratioBest = (float)noCutDownsize.width/(float)noCutDownsize.height;
							
							float nowDiff = ratioScreen - ratioNow;
							float bestDiff = ratioScreen - ratioBest;
							
							if(nowDiff <0){
								nowDiff = -nowDiff;
							}
							
							if(bestDiff <0){
								bestDiff = -bestDiff;
							}					
							if (nowDiff < bestDiff){
								noCutDownsize = nowSize;
							}				
						}
					}
					
					// The pick is remade after every size, preferring the mixed group, then the
					// larger group, then the smaller. On an 800x480 screen offering 1280x720 and
					// then 640x480, 640x480 wins even though 1280x720 was seen first.
					if (null !=noCutDownsize){
						bestFitSize =noCutDownsize;
					}else if (null != posCutDownSize){
						bestFitSize =posCutDownSize;
					}else if(null != negCutDownSize){
						bestFitSize =negCutDownSize;
					}
							
					Log.v(logTag, "camera create__width:"+nowSize.width+"h:"+nowSize.height); 
					Log.v(logTag, "camera fitSize__width:"+bestFitSize.width+"h:"+bestFitSize.height); 
		
				}
				
				if (null != bestFitSize){
					mCameraSensorW = bestFitSize.width;
					mCameraSensorH = bestFitSize.height;
					int fitW=mCameraSensorW;
					int fitH=mCameraSensorH;
					float ratioCamera = (float)mCameraSensorW/(float)mCameraSensorH;
					float ratioScreen = (float)mScreenW/(float)mScreenH;	
					
					// Scales the chosen size to fit inside the screen at its own aspect ratio.
					// Camera 1280x720 (1.78) on screen 800x480 (1.67) is wider, so fitW=800 and
					// fitH=720*800/1280=450. Camera 640x480 (1.33) is narrower, so fitH=480 and
					// fitW=640*480/480=640. The multiplication comes before the integer division,
					// so only the final result is truncated.
					if(ratioCamera > ratioScreen){
						fitH = mCameraSensorH * mScreenW/mCameraSensorW;
						fitW = mScreenW;
					}else{
						fitW = mCameraSensorW * mScreenH/mCameraSensorH;
						fitH = mScreenH;
					}
					Log.v(logTag, "camera sensor fitW:"+mCameraSensorW); 
					Log.v(logTag, "camera sensor fitH:"+mCameraSensorH); 
					Log.v(logTag, "camera surface fitW:"+fitW); 
					Log.v(logTag, "camera surface fitH:"+fitH); 
					

					// The preview keys hold the camera's own size; only the surface keys hold the
					// scaled size.
					setting.setInt(previewWidth, mCameraSensorW);
					setting.setInt(previewHeight, mCameraSensorH);
					if(isWarped){
						setting.setInt(surfaceWidth, fitH);
						setting.setInt(surfaceHeight, fitW);	
					}else{
						setting.setInt(surfaceWidth, fitW);
						setting.setInt(surfaceHeight, fitH);							
					}
					setting.setBoolean(previewSizeInit, true);	
				}					
			}
			
			Log.v(logTag, "mScreenW:"+mScreenW+" mScreenH:"+mScreenH); 
		}					
	}
	
	
	
	/**
	 * Writes every paramKeys/paramValues pair as a param_node with param_key and param_value
	 * children under a camera_params root. The file is UTF-8 at a fixed path on external storage.
	 * Each failure is logged and not rethrown, so callers never see an error.
	 */
	final void saveParamsToXml() {
		FileOutputStream fileos = null;
		File file = new File("/sdcard/camera_params.xml");

		try
		{
			file.createNewFile();
		}
		catch (IOException e)
		{
			Log.e("IOException", "exception in createNewFile() method");
		}
				 
		/*we have to bind the new file with a FileOutputStream*/
		try
		{
			fileos = new FileOutputStream(file);
		}
		catch (FileNotFoundException e)
		{
			Log.e("FileNotFoundException", "can't create FileOutputStream");
		}
					
		 /*we create a XmlSerializer in order to write xml data*/
		XmlSerializer serializer = Xml.newSerializer();
		
		try {
			//we set the FileOutputStream as output for the serializer, using UTF-8 encoding
			serializer.setOutput(fileos, "UTF-8");
			//Write <?xml declaration with encoding (if encoding not null) and standalone flag (if standalone not null)
			serializer.startDocument(null, Boolean.valueOf(true));
			//start a tag called "camera_params"
			serializer.startTag(null, "camera_params");
			// paramValues must hold at least as many entries as paramKeys, and each entry must be
			// a String. Otherwise the lookup or cast throws, and the write ends in the catch
			// below.
			int amount = paramKeys.size(); 
			for (int i = 0; i < amount; i++){
				serializer.startTag(null, "param_node");
				/*we write a param key*/
				serializer.startTag(null, "param_key");
				serializer.text((String)paramKeys.get(i));
				serializer.endTag(null, "param_key");
				/*we write a param value*/
				serializer.startTag(null, "param_value");
				serializer.text((String)paramValues.get(i));
				serializer.endTag(null, "param_value");
				/*we close the current param_node tag*/
				serializer.endTag(null, "param_node");		
			}
			/*we close the camera_params tag*/
			serializer.endTag(null, "camera_params");
			serializer.endDocument();
			/*write xml data into the FileOutputStream*/
			serializer.flush();
			/*finally we close the file stream*/
			fileos.close();
		} 
		catch (Exception e) {
			Log.e("Exception", "error occurred while creating xml file");
		}					
	}
	
	/**
	 * Uses the error already recorded by mcApplication if there is one. Otherwise it checks for a
	 * camera (code 3) and then for mounted external storage (code 4), so a device lacking both
	 * reports only code 3.
	 */
	public final void checkDeviceSupport() {

		hasError = mcApplication.hasError();
		errorCode = mcApplication.getErrorCode();
		if (!hasError) {

			final PackageManager PM = getPackageManager();
			if (!PM.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				hasError = true;
				errorCode = 3;
				
			} else {
				/* Check sdcard if mounted */
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					hasError = true;
					errorCode = 4;	
				} 
			}
		}
			
		if (hasError) {
			int	stringId = R.string.CommonWarning;
			
			// Codes 1 to 4 pick specific warnings; any other code keeps the common warning.
			switch (errorCode){
			case 1:
				stringId = R.string.ArmNotSupportWarning;
				break;
			case 2:
				stringId = R.string.SDKNotSupportWarning;
				break;
			case 3:
				stringId = R.string.CameraNotSupportWarning;
				break;
			case 4:
				stringId = R.string.SDCardNotSupportWarning;
				break;
			default:
				stringId = R.string.CommonWarning;
				break;	
			}
			// The dialog's OK button finishes this activity through FinishOnClickListener, so no
			// preview is started on error.
			new AlertDialog.Builder(self)
			.setTitle(R.string.Warning_title)
			.setMessage(stringId)
			.setPositiveButton(R.string.OK, new FinishOnClickListener(this))
			.show();		

		} else {
			Intent pickIntent = new Intent();	
			
			pickIntent.setClass(this, McPreviewActivity.class);	
			// In default device mode the preview is started plainly and this activity finishes at
			// once. Otherwise it is started with request code 111, and this activity stays open so
			// it can pass the result on.
			if (mcApplication.isDeviceModeDefault()){
				startActivity(pickIntent);
			}else {
				startActivityForResult(pickIntent,111);
		
			}
			if (mcApplication.isDeviceModeDefault()){
				this.finish();
			}		
		}	
	}	
	/**
	 * Forwards the preview's result code and data as this activity's own result, and closes so
	 * that the caller gets it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		Log.v("mcdebug","requestCode:"+requestCode+"resultCode:"+resultCode);
					super.onActivityResult( requestCode, resultCode, data );
					// requestCode is not checked, so whatever result arrives is passed on.
					setResult(resultCode,data);
					finish();
	}
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// ACTION_IMAGE_CAPTURE sets device mode 1 and INTENT_ACTION_STILL_IMAGE_CAMERA sets mode
    	// 2. Any other action, including none, sets mode 0.
    	Intent intent = getIntent();
    	String action = intent.getAction();
    	Bundle extras = intent.getExtras();
    	if(null != extras){
    		// An EXTRA_OUTPUT URI, if present, is turned into a file path and given to
    		// mcApplication as the output location.
    		Uri mCaptureIntentUri = extras.getParcelable( MediaStore.EXTRA_OUTPUT );
    		Log.v(logTag,"mCaptureIntentUri:"+mCaptureIntentUri);
    		if(null != mCaptureIntentUri){
    			mcApplication.setOutputPath(DisplayUtil.getFilePath(this, mCaptureIntentUri)); 
    		}
    	} 
    	    	
    	if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)){
    		Log.v(logTag,"ACTION_IMAGE_CAPTURE:"+action);    		
    		mcApplication.setDeviceMode(1);
    		
    	}else if (MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(action)) {
    		 Log.v(logTag,"INTENT_ACTION_STILL_IMAGE_CAMERA:"+action); 
    		 mcApplication.setDeviceMode(2);
    	}else{
    		 Log.v(logTag,"LAUNCHER MODE:"+action);
    		 mcApplication.setDeviceMode(0);
    	}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        self = this;
        // Both messages go to the same handler, and the 50 ms init message is dispatched before
        // the 2 s poll. The poll still re-sends itself every 500 ms while initialized is false.
        startupHandler.postDelayed(startupTask, 2000L);

        startupHandler.sendEmptyMessageDelayed(StartupHandler.MESSAGE_STARTUP_INIT, 50L);
        
        // The lists are created after scheduling, but the delayed messages can only be handled
        // after onCreate returns on this thread, so the init message always finds them.
        paramKeys = new ArrayList();
        paramValues = new ArrayList();
        
    }

}
