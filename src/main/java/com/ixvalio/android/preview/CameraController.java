/*
 * Wraps one process-wide android.hardware.Camera for a preview activity. It opens the front or
 * back device, picks and caches a preview size that fits the display, and drives preview, capture,
 * flash, zoom and focus. Vendor-specific image controls (ISO, metering, sharpness, brightness,
 * contrast, exposure, saturation, white balance) are probed by parameter key once, and the
 * detected variant number is cached in CameraSettings and the preference store. The getters,
 * setters and resets for sharpness, brightness, contrast, exposure and saturation branch on that
 * number and trade in a zero-based UI index. The camera and facing are static, so every instance
 * shares them; construct first, then call startPreview, which pushes stored preferences into the
 * device before marking capture ready.
 */
package com.ixvalio.android.preview;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;

import com.ixvalio.android.R;
import com.ixvalio.android.app.SettingsStorage;
import com.ixvalio.android.settings2.AppVersionHelper;
import com.ixvalio.android.settings2.CameraSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CameraController {
	String tag = "mcCameraInstance";

	/**
	 * Preference store created by the constructor; it holds the detected variant numbers, the
	 * stored UI indexes and the chosen flash, white balance and zoom values.
	 */
	public PreviewSettingsStore settings;
	SurfaceHolder surfaceHolder;
	int previewWidth;
	int previewHeight;
	/**
	 * Shared by all instances and by the static getters, which return their defaults while it is
	 * null. The constructor releases any camera still held before opening a new one, so at most
	 * one Camera object is kept here.
	 */
	static Camera camera = null;

	McPreviewActivity activity;
	/**
	 * Read by openCamera to choose the device id; loaded from the facing preference in the
	 * constructor and flipped by switchCamera.
	 */
	static private CameraFacing facing = CameraFacing.BACK;
	static private int zoomLevel = 1;
	private static String meteringAreasKey = "metering-areas";
	private static String maxMeteringAreasKey = "max-num-metering-areas";
	private static String isoValuesKey = "iso-values";
	/**
	 * Flash detection cache: 0 not yet known, 1 supported, 2 not supported. Being static, it
	 * outlives instances, and nothing in this class sets it back to 0.
	 */
	private static int flashSupportState = 0;

	/**
	 * 0 before the first start and after stopPreview, 1 once startPreview has applied all
	 * settings, 2 after takePicture has been issued. takePicture only fires in state 1, and
	 * startPreview returns at once when the state is 1.
	 */
	private int captureState = 0;
	
	/**
	 * Set by muteCaptureSound and cleared by restoreVolume; restoreVolume only touches the audio
	 * streams while it is true.
	 */
	private boolean soundMuted = false;
	private int savedMusicVolume = 0;
	private int savedSystemVolume = 0;

	/**
	 * Callback objects built with a reference back to this controller.
	 */
	Camera.PreviewCallback previewCallback = new PreviewFrameListener(this);
	Camera.ShutterCallback shutterCallback = new ShutterCallbackListener(this);
	Camera.PictureCallback pictureCallback = new PictureTakenListener(this);

	/**
	 * The facing must be loaded before openCamera runs, because openCamera reads the static
	 * facing. A stored value of -1 is written back as 0 and treated as BACK, 1 means FRONT, and
	 * any other value means BACK.
	 */
	CameraController(McPreviewActivity activity, SurfaceHolder surfaceHolder) {
		super();

		this.activity = activity;
		this.surfaceHolder = surfaceHolder;
		Log.v(tag, "mcCameraInstance()");
		
		settings = new PreviewSettingsStore(this.activity);		
		if (settings.getIntPref(CameraSettings.facingKey) == -1){
			facing = CameraFacing.BACK;
			settings.putIntPref(CameraSettings.facingKey, 0);
		} else if (settings.getIntPref(CameraSettings.facingKey) == 1) {
			facing = CameraFacing.FRONT;
		} else {
			facing = CameraFacing.BACK;
		}
		
		// Camera.open fails while the device is still held, so a camera left open by an earlier
		// instance is released first; reopening also applies the facing just loaded.
		if (camera == null) {
			camera = openCamera();
		} else {
			Log.v(tag, "release camera!!!");
			camera.release();
			camera = null;
			Log.v(tag, "create camera!!!");
			camera = openCamera();
		}
		
		// openCamera returns null on any failure. In that case only a warning is shown, no preview
		// size is chosen, and previewWidth and previewHeight stay at 0.
		if (camera == null) {
			AppVersionHelper.showWarning(this.activity,R.string.CameraNotSupportWarning);
		} else {
			Log.v(tag, "mcamera:" + camera);			
		
			initPreviewSize();
			Log.v(tag, "---------");
		}
	}

	/**
	 * Converts the raw "sharpness" value into the UI index. Variants 1 and 2 subtract the minimum
	 * stored under that variant's key, while variant 3 returns the raw value. Example: variant 1
	 * with sharpness-min 0 and sharpness 3 gives 3. Any other variant, or no camera, gives 0.
	 */
	public static int getSharpness() {
		
		int ssVar = 0;
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
            int index = CameraSettings.getSharpnessType();
            if(index == 1)
            {
            	ssVar = cameraPara.getInt("sharpness") - cameraPara.getInt("sharpness-min");
            }
            else if(index == 2)
            {
            	ssVar = cameraPara.getInt("sharpness") - cameraPara.getInt("min-sharpness");
            }
            else if (index == 3)
            {
            	ssVar = cameraPara.getInt("sharpness");
            }
		}
		return ssVar;
	}

	/**
	 * Upper end of the range that getSharpness reports: max minus min for variants 1 and 2, the
	 * raw maximum for variant 3. Example: max-sharpness 6 and min-sharpness 0 give 6, so the UI
	 * offers 0..6. The fallback is 1, not 0, when the variant is unknown or there is no camera.
	 */
	public static int getSharpnessMax() {
		
		int ssVar = 1;
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
            int index = CameraSettings.getSharpnessType();
            if(index == 1)
            {
            	ssVar = cameraPara.getInt("sharpness-max") - cameraPara.getInt("sharpness-min");
            }
            else if(index == 2)
            {
            	ssVar = cameraPara.getInt("max-sharpness") - cameraPara.getInt("min-sharpness");
            }
            else if (index == 3)
            {
            	ssVar = cameraPara.getInt("max-sharpness");
            }
		}
		return ssVar;
	}

	/**
	 * Variant 1 finds the position of the current "brightness" string in the comma-separated
	 * "brightness-values" list. Variants 2 and 3 subtract the minimum under their own key.
	 * Example: values "-2,-1,0,1,2" with current "1" give index 3. A current value missing from
	 * the list leaves the result at 0.
	 */
	public static int getBrightness() {
		
		int brVar = 0;
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
			
			int index = CameraSettings.getBrightnessType();
			if(index == 1)
			{
	            String str = cameraPara.get("brightness-values");
	            String[] strArray = str.split(",");
	            String strCur = cameraPara.get("brightness");
	            for(int ix = 0; ix< strArray.length; ix++)
	            {
	            	if (strCur.equals(strArray[ix])) 
	            	{
	            		brVar = ix;
	            		break;
	            	}
	            }
	            if (brVar >= strArray.length)
	            {
	            	brVar = 0;
	            }
			}
			else if(index == 2)
			{
				brVar = cameraPara.getInt("brightness") - cameraPara.getInt("min-brightness");
			}
			else if(index == 3)
			{
				brVar = cameraPara.getInt("brightness") - cameraPara.getInt("brightness-min");
			}
		}
		return brVar;
	}

	/**
	 * For the list variant the maximum index is the value count minus one, so five values give 4.
	 * Range variants return max minus min, and 1 is the fallback.
	 */
	public static int getBrightnessMax() {
		
		int brVar = 1;
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
			
			int index = CameraSettings.getBrightnessType();
			if(index == 1)
			{
	            String str = cameraPara.get("brightness-values");
	            
	            String[] strArray = str.split(",");
	            
	            brVar = strArray.length - 1;
			}
			else if(index == 2)
			{
				brVar = cameraPara.getInt("max-brightness") - cameraPara.getInt("min-brightness");
			}
			else if(index == 3)
			{
				brVar = cameraPara.getInt("brightness-max") - cameraPara.getInt("brightness-min");
			}
		}
		return brVar;
	}

	/**
	 * Seven variants. Variants 1 to 3 locate the current value in the "mot-", "nv-" or plain
	 * contrast value list. Variants 4 and 6 subtract their minimum key. Variants 5 and 7 return
	 * the raw "contrast" integer. The result is 0 when the current value is not listed, the
	 * variant is unknown or there is no camera.
	 */
	public static int getContrast() {
		
		int coVar = 0;
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
			
			int index = CameraSettings.getContrastType();
	            if(index == 1)
	            {
	                String str = cameraPara.get("mot-contrast-values");
	                String[] strArray = str.split(",");
	                String strCur = cameraPara.get("mot-contrast");
	                for(int ix = 0; ix< strArray.length; ix++)
	                {
	                	if (strCur.equals(strArray[ix])) 
	                	{
	                		coVar = ix;
	                		break;
	                	}
	                }
	                if (coVar >= strArray.length)
	                {
	                	coVar = 0;
	                }
	            }
	            else if(index == 2)
	            {
	                String str = cameraPara.get("nv-contrast-values");
	                String[] strArray = str.split(",");
	                String strCur = cameraPara.get("nv-contrast");
	                for(int ix = 0; ix< strArray.length; ix++)
	                {
	                	if (strCur.equals(strArray[ix])) 
	                	{
	                		coVar = ix;
	                		break;
	                	}
	                }
	                if (coVar >= strArray.length)
	                {
	                	coVar = 0;
	                }
	            }
	            else if(index == 3)
	            {
	                String str = cameraPara.get("contrast-values");
	                String[] strArray = str.split(",");
	                String strCur = cameraPara.get("contrast");
	                for(int ix = 0; ix< strArray.length; ix++)
	                {
	                	if (strCur.equals(strArray[ix])) 
	                	{
	                		coVar = ix;
	                		break;
	                	}
	                }
	                if (coVar >= strArray.length)
	                {
	                	coVar = 0;
	                }
	            }
	            else if(index == 4)
	            {
	            	coVar = cameraPara.getInt("contrast") - cameraPara.getInt("contrast-min");
	            }
	            else if(index == 5)
	            {
	            	coVar = cameraPara.getInt("contrast");
	            }
	            else if(index == 6)
	            {
	            	coVar = cameraPara.getInt("contrast") - cameraPara.getInt("min-contrast");
	            }
	            else if(index == 7)
	            {
	            	coVar = cameraPara.getInt("contrast"); 
	            }
		}
		return coVar;
	}

	/**
	 * Mirrors getContrast. List variants give count minus one, variants 4 and 6 give max minus
	 * min, and the max-only variants 5 and 7 give the raw maximum. Example: "contrast-values"
	 * "0,1,2,3,4" gives 4. The fallback is 1.
	 */
	public static int getContrastMax() {
		
		int coVar = 1;
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
			
			int index = CameraSettings.getContrastType();
	            if(index == 1)
	            {
	                String str = cameraPara.get("mot-contrast-values");
	                
	                String[] strArray = str.split(",");
	                
	                coVar = strArray.length - 1;
	            }
	            else if(index == 2)
	            {
	                String str = cameraPara.get("nv-contrast-values");
	                String[] strArray = str.split(",");
	                coVar = strArray.length - 1;
	            }
	            else if(index == 3)
	            {
	                String str = cameraPara.get("contrast-values");
	                String[] strArray = str.split(",");
	                coVar = strArray.length - 1;
	            }
	            else if(index == 4)
	            {
	            	coVar = cameraPara.getInt("contrast-max") - cameraPara.getInt("contrast-min");
	            }
	            else if(index == 5)
	            {
	            	coVar = cameraPara.getInt("contrast-max");
	            }
	            else if(index == 6)
	            {
	            	coVar = cameraPara.getInt("max-contrast") - cameraPara.getInt("min-contrast"); 
	            }
	            else if(index == 7)
	            {
	            	coVar = cameraPara.getInt("max-contrast"); 
	            }
		}
		return coVar;
	}

	/**
	 * Variants 1 to 5 are list lookups, each under its own pair of value and list keys. Variant 6
	 * converts the integer "exposure-compensation" into a count of steps above
	 * "min-exposure-compensation".
	 */
	public static int getExposure() {
		
		int exVar = 0;
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
			
			int index = CameraSettings.getExposureType();
	            if(index == 1)
	            {
	                String str = cameraPara.get("auto-exposure-values");
	                String[] strArray = str.split(",");
	                String strCur = cameraPara.get("auto-exposure");
	                for(int ix = 0; ix< strArray.length; ix++)
	                {
	                	if (strCur.equals(strArray[ix])) 
	                	{
	                		exVar = ix;
	                		break;
	                	}
	                }
	                if (exVar >= strArray.length)
	                {
	                	exVar = 0;
	                }
	            }
	            else if(index == 2)
	            {
	                String str = cameraPara.get("tsb-exposure-values");
	                String[] strArray = str.split(",");
	                String strCur = cameraPara.get("tsb-exposure");
	                for(int ix = 0; ix< strArray.length; ix++)
	                {
	                	if (strCur.equals(strArray[ix])) 
	                	{
	                		exVar = ix;
	                		break;
	                	}
	                }
	                if (exVar >= strArray.length)
	                {
	                	exVar = 0;
	                }
	            }
	            else if(index == 3)
	            {
	                String str = cameraPara.get("exposure-offset-values");
	                String[] strArray = str.split(",");
	                String strCur = cameraPara.get("exposure-offset");
	                for(int ix = 0; ix< strArray.length; ix++)
	                {
	                	if (strCur.equals(strArray[ix])) 
	                	{
	                		exVar = ix;
	                		break;
	                	}
	                }
	                if (exVar >= strArray.length)
	                {
	                	exVar = 0;
	                }
	            }
	            else if(index == 4)
	            {
	                String str = cameraPara.get("mot-exposure-offset-values");
	                String[] strArray = str.split(",");
	                String strCur = cameraPara.get("mot-exposure-offset");
	                for(int ix = 0; ix< strArray.length; ix++)
	                {
	                	if (strCur.equals(strArray[ix])) 
	                	{
	                		exVar = ix;
	                		break;
	                	}
	                }
	                if (exVar >= strArray.length)
	                {
	                	exVar = 0;
	                }
	            }
	            else if(index == 5)
	            {
	                String str = cameraPara.get("exposure-compensation-values");
	                String[] strArray = str.split(",");
	                String strCur = cameraPara.get("exposure-compensation");
	                for(int ix = 0; ix< strArray.length; ix++)
	                {
	                	if (strCur.equals(strArray[ix])) 
	                	{
	                		exVar = ix;
	                		break;
	                	}
	                }
	                if (exVar >= strArray.length)
	                {
	                	exVar = 0;
	                }
	            }
	            else if(index == 6)
	            {
	            	// The compensation step is only used when it exceeds 1; otherwise the divisor
	            	// is 1. Example: step 0.5, min -12 and current 0 give (0 - -12)/1 = 12.
	            	// Example: step 2, min -4 and current 0 give 2, which setExposure maps back to
	            	// -4 + 2*2 = 0.
	            	int iStep = 1;
					if(cameraPara.getExposureCompensationStep() > 1.0f)
					{
						iStep = (int) cameraPara.getExposureCompensationStep();
					}
					int curEV = cameraPara.getInt("exposure-compensation");
					int minEV = cameraPara.getInt("min-exposure-compensation");
					exVar = (curEV - minEV)/iStep;
	            }
		}
		return exVar;
	}

	/**
	 * Variant 6 divides the full compensation span by the same integer step as getExposure.
	 * Example: max 12, min -12 and step 1 give 24.
	 */
	public static int getExposureMax() {
		
		int exVar = 1;
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
			
			int index = CameraSettings.getExposureType();
	            if(index == 1)
	            {
	                String str = cameraPara.get("auto-exposure-values");
	                String[] strArray = str.split(",");
	                exVar = strArray.length - 1;
	            }
	            else if(index == 2)
	            {
	                String str = cameraPara.get("tsb-exposure-values");
	                String[] strArray = str.split(",");
	                exVar = strArray.length - 1;
	            }
	            else if(index == 3)
	            {
	                String str = cameraPara.get("exposure-offset-values");
	                String[] strArray = str.split(",");
	                exVar = strArray.length - 1;
	            }
	            else if(index == 4)
	            {
	                String str = cameraPara.get("mot-exposure-offset-values");
	                String[] strArray = str.split(",");
	                exVar = strArray.length - 1;
	            }
	            else if(index == 5)
	            {
	                String str = cameraPara.get("exposure-compensation-values");
	                String[] strArray = str.split(",");
	                exVar = strArray.length - 1;
	            }
	            else if(index == 6)
	            {
					int iStep = 1;
					if(cameraPara.getExposureCompensationStep() > 1.0f)
					{
						iStep = (int) cameraPara.getExposureCompensationStep();
					}
					int maxEV = cameraPara.getInt("max-exposure-compensation");
					int minEV = cameraPara.getInt("min-exposure-compensation");
					exVar = (maxEV - minEV)/iStep;
	            }
		}
		return exVar;
	}

	/**
	 * Returns the platform's supported white-balance list, or null when there is no camera.
	 */
	public static List getSupportedWhiteBalance()
	{
		List wbList = null;
		
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
			wbList = cameraPara.getSupportedWhiteBalance();
		}
		
		return wbList;
	}

	/**
	 * Chooses the preview size once for each facing and orientation pair and caches it. Each of
	 * the four pairs has its own key set. Once a pair's init flag is stored, the stored width and
	 * height are used and the camera is not queried. The surface keys receive the display-fitted
	 * size worked out in step 3.
	 */
	private void initPreviewSize()
	{
		SettingsStorage sSetting = new SettingsStorage(activity);

		boolean bLandSpace = false;
		// A rotation of 90 or 270 selects the key sets whose names end in "_warp"; any other
		// rotation selects the plain ones.
		int nRotation = CameraSettings.rotation;
		if (nRotation == 90 || nRotation == 270)
		{
			bLandSpace = true;
		}
		
		String strInitKey = null;
		String strWidthKey = null;
		String strHeightKey =  null;
		String strSurfaceWidthKey = null;
		String strSurfaceHeightKey = null;
		
        if (facing == CameraFacing.FRONT && bLandSpace) 
        { 
        	strInitKey	= "mc_preview_setting_size_init_cam1_warp";
        	strWidthKey	= "mc_preview_setting_width_cam1_warp";
        	strHeightKey	= "mc_preview_setting_height_cam1_warp";
        	strSurfaceWidthKey	= "mc_surface_setting_width_cam1_warp";
        	strSurfaceHeightKey	= "mc_surface_setting_height_cam1_warp";
        }
        else if (facing == CameraFacing.FRONT && !bLandSpace) 
        {
        	strInitKey	= "mc_preview_setting_size_init_cam1";
        	strWidthKey	= "mc_preview_setting_width_cam1";
        	strHeightKey	= "mc_preview_setting_height_cam1";
        	strSurfaceWidthKey	= "mc_surface_setting_width_cam1";
        	strSurfaceHeightKey	= "mc_surface_setting_height_cam1";
        }
        else if (facing == CameraFacing.BACK && bLandSpace) 
        {
        	strInitKey	= "mc_preview_setting_size_init_warp";
        	strWidthKey	= "mc_preview_setting_width_warp";
        	strHeightKey	= "mc_preview_setting_height_warp";
        	strSurfaceWidthKey	= "mc_surface_setting_width_warp";
        	strSurfaceHeightKey	= "mc_surface_setting_height_warp";
        }
        else if (facing == CameraFacing.BACK && !bLandSpace) 
        {
        	strInitKey	= "mc_preview_setting_size_init";
        	strWidthKey	= "mc_preview_setting_width";
        	strHeightKey	= "mc_preview_setting_height";
        	strSurfaceWidthKey	= "mc_surface_setting_width";
        	strSurfaceHeightKey	= "mc_surface_setting_height";
        }  
        
        Log.v(tag,"--initPreviewSize-mFacingType:"+facing);
		// Cached path: this returns before any screen or parameter query, so a size stored by an
		// earlier run is reused unchanged.
		if(sSetting.getBoolean(strInitKey))
		{
			previewWidth = sSetting.getInt(strWidthKey);
			previewHeight = sSetting.getInt(strHeightKey);
			Log.v(tag,"--initPreviewSize-mPreviewW:"+previewWidth+"mPreviewH:"+previewHeight);
			return;
		}
		
		Camera.Parameters cameraPara = camera.getParameters();
		if (cameraPara == null)
		{
			return;
		}
		
		// step1:get screen width & height
		short mScreenW = 0;
		short mScreenH = 0;
		Display display = activity.getWindowManager().getDefaultDisplay();
		if(display != null)
		{
		    mScreenW = (short) display.getWidth();
		    mScreenH = (short) display.getHeight();
		    
		    previewWidth = (short) mScreenW;
			previewHeight = (short) mScreenH;
		}
		else
		{
			// With no display the method returns without setting the init flag, so the next
			// instance tries again.
			Log.v(tag,"mScreenW:"+mScreenW+" mScreenH:"+mScreenH);
			return;
		}
		
		// step2:get fit preview size
		Camera.Size psBest = null;
		Camera.Size psL = null;
		Camera.Size psS = null;
		Camera.Size psA = null;
		List<Camera.Size> sizesPre = cameraPara.getSupportedPreviewSizes();
		// Only the first supported size is used to judge the sensor's orientation. get(0) requires
		// the supported list to have at least one entry.
		Camera.Size psCur= sizesPre.get(0);

		// when the sensor orientation differs from the screen, compare against the swapped screen size
		boolean bSwitch = false;
		// Example: a 720x1280 portrait screen whose first size is 1920x1080 becomes 1280x720, so
		// every comparison below uses the sensor's axes. bSwitch records the swap so the surface
		// size can be swapped back before it is stored.
		if((mScreenW < mScreenH && psCur.width > psCur.height) 
				||(mScreenW > mScreenH && psCur.width < psCur.height))
		{
			bSwitch = true;
			short sS = mScreenW;
			mScreenW = mScreenH;
			mScreenH = sS;
		}

		// Every size after the first falls into one of three groups. psL holds the smallest-area
		// size larger than the screen on both axes. psS holds the largest-area size smaller on
		// both axes. psA holds any other size, including one equal on an axis, whose width/height
		// ratio is closest to the screen's. The first entry only seeds psBest and is never
		// grouped.
		for (int ix=0; ix < sizesPre.size(); ix++)
		{
			psCur = sizesPre.get(ix);
			if(psBest == null)
			{
				psBest = psCur;
			}
			else if(psCur.width > mScreenW && psCur.height > mScreenH)
			{
				if(psL==null)
				{
					psL = psCur;
				}
				else
				{
					if((psL.width*psL.height) > (psCur.width*psCur.height))
					{
						psL = psCur;
					}
				}
			}
			else if(psCur.width < mScreenW && psCur.height < mScreenH)
			{
				if(psS==null)
				{
					psS = psCur;
				}
				else
				{
					if((psS.width*psS.height) < (psCur.width*psCur.height))
					{
						psS = psCur;
					}
				}
			}
			else
			{
				if(psA==null)
				{
					psA = psCur;
				}
				else
				{
					// Example: for a 1280x720 screen (ratio 1.778), a 1280x960 candidate (1.333)
					// is 0.444 away and 1280x720 is 0 away, so 1280x720 is kept. A tie keeps the
					// earlier size because the test is strictly less-than.
					float bL = (float)psCur.width/(float)psCur.height;
					float bA = (float)psA.width/(float)psA.height;
					float bS = (float)mScreenW/(float)mScreenH;
					Log.v(tag, "---------bL="+bL+"bA="+bA);
					Log.v(tag, "---------bS="+bS);
					float a = bS-bL;
					float b = bS-bA;
					if(a<0)
					{
						a = 0 - a;
					}
					if(b<0)
					{
						b = 0 - b;
					}

					Log.v(tag, "---------a="+a+"b="+b);
					if (a < b)
					{
						psA = psCur;
					}
				}
			}

			// After each entry psBest is re-chosen: an aspect-matched psA beats the smallest
			// larger size, which beats the largest smaller one. When none of the three exists, the
			// first list entry stays chosen.
			if(psA != null)
			{
				psBest = psA;
			}
			else if(psL != null)
			{
				psBest = psL;
			}
			else if(psS != null)
			{
				psBest = psS;
			}

            Log.v(tag,"camera create__width:"+psCur.width+"h:"+psCur.height);
            Log.v(tag,"camera fitSize__width:"+psBest.width+"h:"+psBest.height);
		}

		// step3:adjust show size
		if(psBest != null)
		{
			int surW = 0;
			int surH = 0;

			// get relative surface size
			float rSensor = (float)psBest.width / (float)psBest.height;
			float rScreen = (float)mScreenW / (float)mScreenH;
			if(rSensor > rScreen)
			{
				surH = psBest.height * mScreenW / psBest.width;
				surW = mScreenW;
			}
			else
			{
				surW = psBest.width * mScreenH / psBest.height;
				surH = mScreenH;
			}

            Log.v(tag,"camera sensor fitW:"+psBest.width);
            Log.v(tag,"camera sensor fitH:"+psBest.height);
            Log.v(tag,"camera surface fitW:"+surW);
            Log.v(tag,"camera surface fitH:"+surH);

            // update all  & current
            sSetting.setInt(strWidthKey, psBest.width);
			sSetting.setInt(strHeightKey, psBest.height);
			if(bSwitch)
			{
				sSetting.setInt(strSurfaceWidthKey, surH);
				sSetting.setInt(strSurfaceHeightKey, surW);
			}
			else
			{
				sSetting.setInt(strSurfaceWidthKey, surW);
				sSetting.setInt(strSurfaceHeightKey, surH);
			}
			sSetting.setBoolean(strInitKey, true);
			previewWidth = psBest.width;
			previewHeight = psBest.height;
		}
		
		Log.v(tag,"mScreenW:"+mScreenW+" mScreenH:"+mScreenH);
	}
	
	/**
	 * Opens camera id 1 for FRONT and id 0 otherwise when more than one camera exists, or the
	 * default camera on single-camera devices. Any exception, such as the device being busy, is
	 * swallowed and null is returned, so every caller must check for null.
	 */
	private static Camera openCamera() {
        Camera camera = null;
		try {
			if (hasMultipleCameras()) {
				switch (facing) {
				case FRONT:
					camera = Camera.open(1);
					break;
				case BACK:
				default:
					camera = Camera.open(0);
					break;
				}
			} else {
				camera = Camera.open();
			}
		} catch (Exception e) {

		}

		return camera;
	}
	
	/**
	 * Camera.getNumberOfCameras and Camera.open(int) exist only from API level 9. The SDK check
	 * comes first, so the && never calls the count on older systems.
	 */
	public static boolean hasMultipleCameras() {
		return (Build.VERSION.SDK_INT > 8 && Camera.getNumberOfCameras() > 1)
				? true : false;
	}
	
	/**
	 * Detects zoom support once and then restores the stored zoom level. Variant 1 needs both
	 * "zoom" and "zoom-ratios"; otherwise the variant is 0. For the back camera, startPreview runs
	 * this twice; the second run finds the variant cached and only reapplies the level.
	 */
	private void initZoom()
	{
		int ctZoom = 0;
		int ctIndex = 0;

		// get zoom if supported
		if(camera != null)
		{
			ctIndex = CameraSettings.getZoomType();
			if(ctIndex == -1)
			{
				Camera.Parameters cameraPara = camera.getParameters();
				if(cameraPara.get("zoom") != null && cameraPara.get("zoom-ratios") != null)
				{
					ctIndex = 1;
				}
				else
				{
					ctIndex = 0;
				}
				
				// The variant is stored in both the preference store and CameraSettings before
				// anything else, so later calls skip the probe. The first detection also calls
				// resetSaturation, which returns without changes when saturation is unsupported.
				settings.putIntPref(CameraSettings.zoomTypeKey, ctIndex);
				CameraSettings.setZoomType(ctIndex);
				
				resetSaturation();
			}

            Log.v(tag,"ctGetZoomIsSupport:"+ctIndex);
            if(ctIndex > 0)
            {
            	ctZoom = 1;
            }
		}
		if(ctZoom == 1)
		{
			int nZoomLevel = settings.getIntPref(CameraSettings.zoomKey);
			if (nZoomLevel == -1)
			{
				settings.putIntPref(CameraSettings.zoomKey, 0);
			}
			CameraSettings.setZoomIndex(nZoomLevel);
			zoomLevel = nZoomLevel;
			// Only a positive level is sent to the camera, so a stored level of 0 leaves the
			// device's current zoom as it is.
			if(zoomLevel > 0)
			{
				setZoom(zoomLevel);
			}

			Log.v(tag,"zoom:"+nZoomLevel);

		}
	}
	
	/**
	 * Returns the platform's focus-mode list. The result is null when there is no camera, when
	 * isFocusSupported refuses, or when the list is null or empty.
	 */
	private List getSupportedFocusModes()
	{
		List fmList = null;
		if(camera == null)
		{
			return fmList;
		}
		if(!isFocusSupported())
        {
			Log.v(tag, "Is not Support Focus getFocusMode");
        	return fmList;
        }

    	List<String> mode = camera.getParameters().getSupportedFocusModes();
        if((mode != null) && (mode.size() > 0))
        {
        	fmList = mode;
        }
		return fmList;
	}
	
	/**
	 * Collects the auto, infinity and macro mode names, in that order, for which a parameter of
	 * the same name exists. isFocusSupported returns false when there is no camera, so the
	 * dereferences below only run with one open. Each check fetches a fresh Parameters object.
	 */
	private List getFocusModeKeys()
	{
		List fkList = null;
		if(!isFocusSupported())
        {
			Log.v(tag, "Is not Support Focus getFocusModeKeyString");
        	return fkList;
        }
		fkList = new ArrayList();
		
		Log.v(tag, "getFocusModeKeyString ++");
		if(camera.getParameters().get(camera.getParameters().FOCUS_MODE_AUTO) != null)
		{
			fkList.add(camera.getParameters().FOCUS_MODE_AUTO);
		}

		if(camera.getParameters().get(camera.getParameters().FOCUS_MODE_INFINITY) != null)
		{
			fkList.add(camera.getParameters().FOCUS_MODE_INFINITY);
		}

		if(camera.getParameters().get(camera.getParameters().FOCUS_MODE_MACRO) != null)
		{
			fkList.add(camera.getParameters().FOCUS_MODE_MACRO);
		}
		Log.v(tag, "getFocusModeKeyString --");
		return fkList;
	}
	
	/**
	 * Undoes muteCaptureSound by unmuting the music and system streams, but only when soundMuted
	 * shows a mute call was made. The flag and the saved music volume are cleared either way, so a
	 * second call does nothing to the streams.
	 */
	private void restoreVolume()
    {
        Log.v(tag, "DeinitCaptureVolice currentMusic:"+savedMusicVolume);

        if(soundMuted)
        {
        	AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        	am.setStreamMute(AudioManager.STREAM_MUSIC, false);
        	am.setStreamMute(AudioManager.STREAM_SYSTEM, false);
        }
        
        soundMuted = false;
        savedMusicVolume = 0;
    }

	/**
	 * Releases and clears the shared camera, after which the static getters return their defaults.
	 * It returns 0 in every case, including when no camera was held.
	 */
	public static int releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
		return 0;
	}
	
	/**
	 * Picks the middle entry of the supported picture sizes at index size/2: five sizes give index
	 * 2, four give 2, one gives 0. Returns null when there is no camera or no list, and logs the
	 * missing list.
	 */
	public static Camera.Size getPictureSize()
	{
		Camera.Size piSize = null;
		if(camera != null)
		{
			Camera.Parameters cameraPara = camera.getParameters();
			List<Camera.Size> lsPiz = cameraPara.getSupportedPictureSizes();
			if((lsPiz != null) && (lsPiz.size() > 0))
			{
				int nLargeIx = lsPiz.size() == 1 ? 0 : lsPiz.size()/2;
				piSize = lsPiz.get(nLargeIx);
			}
			else
			{
				Log.e("Instance", "getPictureSize not have list");
			}
		}
		return piSize;
	}
	
	/**
	 * Returns the platform's supported picture-size list as it comes, with no filtering or
	 * ordering.
	 */
	public static List getSupportedPictureSizes()
	{
		List pzList = null;
			
		Camera.Parameters cameraPara = camera.getParameters();
		pzList = cameraPara.getSupportedPictureSizes();
			
		return pzList;
	}

	/**
	 * Detects the ISO variant once and caches it through CameraSettings.setMaxFps; -1 means not
	 * yet detected. Every variant requires an "iso" key. With "iso-values" it is 1. With "iso-max"
	 * it is 2, or 3 if "iso-min" is missing. With "max-iso" it is 4, or 5 if "min-iso" is missing.
	 * Vendor "mot-" or "nv-" picture-iso keys plus their value lists give 6 or 7, and anything
	 * else gives 0.
	 */
	public static boolean isIsoSupported() {
		boolean bIso = false;
		if(camera != null)
		{
			int ctIso = CameraSettings.getMaxFps();
	        
	        if(ctIso == -1)
	        {
	            if(camera.getParameters().get("iso") != null)
	            {
	                if(camera.getParameters().get("iso-values") != null)
	                {
	                	ctIso = 1;
	                }
	                else if(camera.getParameters().get("iso-max") != null)
	                {
	                    if(camera.getParameters().get("iso-min") != null)
	                    {
	                    	ctIso = 2;
	                    }
	                    else
	                    {
	                    	ctIso = 3;
	                    }
	                }
	                else if(camera.getParameters().get("max-iso") != null)
	                {
	                    if(camera.getParameters().get("min-iso") != null)
	                    {
	                    	ctIso = 4;
	                    }
	                    else
	                    {
	                    	ctIso = 5;
	                    }
	                }
	                else if(camera.getParameters().get("mot-picture-iso") != null)
	                {
	                    if(camera.getParameters().get("mot-picture-iso-values") != null)
	                    {
	                    	ctIso = 6;
	                    }
	                    else
	                    {
	                    	ctIso = 0;
	                    }
	                }
	                else if(camera.getParameters().get("nv-picture-iso") != null)
	                {
	                    if(camera.getParameters().get("nv-picture-iso-values") != null)
	                    {
	                    	ctIso = 7;
	                    }
	                    else
	                    {
	                    	ctIso = 0;
	                    }
	                }
	                else
	                {
	                	ctIso = 0;
	                }
	                
	            }
	            else
	            {
	            	ctIso = 0;
	            }

	            CameraSettings.setMaxFps(ctIso);
	        }

	        Log.v("instance", "IsSupportISO type="+ctIso);

	        // The range variants 2 to 5 are reported as unsupported, but only this local copy is
	        // zeroed; the cached number keeps them. getIsoValue and startPreview therefore skip
	        // them, and getIsoValues returns null for them.
	        if((ctIso == 2) || (ctIso == 3) || (ctIso == 4) || (ctIso == 5))
	        {
	        	ctIso = 0;
	        }
	        
	        if(ctIso > 0)
	        {
	        	bIso = true;
	        }
	        else
	        {
	        	bIso = false;
	        }
	        
		}
		
		return bIso;
	}
	
	/**
	 * Reads the current ISO string under the key for variant 1, 6 or 7. Calling isIsoSupported
	 * first makes sure the variant is detected before it is read. Returns null when there is no
	 * camera or the variant has no string key.
	 */
	public static String getIsoValue() {
		String str = null;
		if(camera != null)
		{
		
	        if(!isIsoSupported())
	        {
	        	return str;
	        }
	        String ISO_KEY = null;
	        Camera.Parameters cameraPara = camera.getParameters();
	        
	        int ctIso = CameraSettings.getMaxFps();
	        if(ctIso == 1)
	        {
	        	ISO_KEY = "iso";
	        }
	        else if(ctIso == 6)
	        {
	        	ISO_KEY = "mot-picture-iso";
	        }
	        else if(ctIso == 7)
	        {
	        	ISO_KEY = "nv-picture-iso";
	        }
	        else
	        {
	        	return str;
	        }
	        str = cameraPara.get(ISO_KEY);
	        Log.v("instance", "get ISO value="+str+",type ="+ctIso);
	        return str;
		}
		return str;
		
	}
	
	/**
	 * Returns the raw comma-separated ISO list for the cached variant. It does not probe, so it
	 * returns null until isIsoSupported has stored a variant of 1, 6 or 7.
	 */
	public static String getIsoValues() {
		String str = null;
		if(camera != null)
		{
			int ctIso = CameraSettings.getMaxFps();
			if(ctIso == 1)
			{
				str = camera.getParameters().get("iso-values");
			}
			else if(ctIso == 6)
			{
				str = camera.getParameters().get("mot-picture-iso-values");
			}
			else if(ctIso == 7)
			{
				str = camera.getParameters().get("nv-picture-iso-values");
			}
		}
		return str;
	}
	
	/**
	 * Detects the metering variant once and caches it through CameraSettings.setMinFps.
	 * "selectable-zone-af" with its values list gives 1, "meter-mode" with its values list gives
	 * 2, and anything else gives 0. Unlike the other controls, nothing is reset on first
	 * detection.
	 */
	public static boolean isMeteringSupported() {
		boolean bMetering = false;
		if(camera != null)
		{
		
            int ctMetering = CameraSettings.getMinFps();
            if(ctMetering == -1)
            {
                if(camera.getParameters().get("selectable-zone-af") != null
                		&& camera.getParameters().get("selectable-zone-af-values") != null)
                {
                	ctMetering = 1;
                }
                else if(camera.getParameters().get("meter-mode") != null
                		&& camera.getParameters().get("meter-mode-values") != null)
                {
                	ctMetering = 2;
                }
                else
                {
                    ctMetering = 0;
                }
                CameraSettings.setMinFps(ctMetering);
            }
            Log.v("instance", "IsSupportMetering type="+ctMetering);
            if(ctMetering > 0)
            {
            	bMetering = true;
            }
            else
            {
            	bMetering = false;
            }
		}
		return bMetering;
	}
	
	/**
	 * Returns the raw value list for metering variant 1 or 2 without probing, so it returns null
	 * until isMeteringSupported has run.
	 */
	public static String getMeteringValues() {
		
		String str = null;
		if(camera != null)
		{
			
			int ctMetering = CameraSettings.getMinFps();
			if(ctMetering == 1)
			{
				str = camera.getParameters().get("selectable-zone-af-values");
			}
			else if(ctMetering == 2)
			{
				str = camera.getParameters().get("meter-mode-values");
			}
		}
		return str;
		
	}
	
	/**
	 * Reads the current metering string under the key for the detected variant; returns null when
	 * there is no camera or metering is unsupported.
	 */
	public static String getMeteringValue() {
		
		String str = null;
		if(camera != null)
		{
			if(!isMeteringSupported())
	        {
	        	return str;
	        }
			
			String METERING_KEY = null;
	        Camera.Parameters cameraPara = camera.getParameters();
	        
	        int ctMetering = CameraSettings.getMinFps();
	        if(ctMetering == 1)
	        {
	        	METERING_KEY = "selectable-zone-af";
	        }
	        else if(ctMetering == 2)
	        {
	        	METERING_KEY = "meter-mode";
	        }
	        else
	        {
	        	return str;
	        }
	        str = cameraPara.get(METERING_KEY);
	        Log.v("instance", "get Metering value="+str+",type ="+ctMetering);
			
		}
		return str;
	}
	
	/**
	 * Returns "off" only when there is no camera; otherwise it returns whatever the parameters
	 * report.
	 */
	public static String getFlashMode()
	{
		String flashStr = "off";
		
		if(camera != null)
		{
			Camera.Parameters cameraPara = camera.getParameters();
			flashStr = cameraPara.getFlashMode();
		}
		return flashStr;
		
	}
	public static boolean isFrontFacing() {
		return facing == CameraFacing.FRONT;
	}
	
	/**
	 * Returns the device's current zoom index, or 0 when there is no camera.
	 */
	public static int getZoom()
	{
		int zmVal = 0;
		if(camera == null)
		{
			return zmVal;
		}
			
		Camera.Parameters cameraPara = camera.getParameters();
		zmVal = cameraPara.getZoom();
			
		return zmVal;
	}
	
	/**
	 * Variant 1 looks up the current "color-saturation" in "color-saturation-values". Variants 2
	 * and 4 subtract the minimum stored under "min-saturation" or "saturation-min". Variants 3 and
	 * 5 return the raw "saturation" integer.
	 */
	public static int getSaturation() {
		
		int saVar = 0;
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
			
			int index = CameraSettings.getSaturationType();
	            if(index == 1)
	            {
	                String str = cameraPara.get("color-saturation-values");
	                String[] strArray = str.split(",");
	                String strCur = cameraPara.get("color-saturation");
	                for(int ix = 0; ix< strArray.length; ix++)
	                {
	                	if (strCur.equals(strArray[ix])) 
	                	{
	                		saVar = ix;
	                		break;
	                	}
	                }
	                if (saVar >= strArray.length)
	                {
	                	saVar = 0;
	                }
	            }
	            else if(index == 2)
	            {
	            	saVar = cameraPara.getInt("saturation") - cameraPara.getInt("min-saturation");
	            }
	            else if(index == 3)
	            {
	            	saVar = cameraPara.getInt("saturation");
	            }
	            else if(index == 4)
	            {
	            	saVar = cameraPara.getInt("saturation") - cameraPara.getInt("saturation-min");
	            }
	            else if(index == 5)
	            {
	            	saVar = cameraPara.getInt("saturation");
	            }
		}
		return saVar;
	}

	/**
	 * Matches getSaturation: the list variant gives count minus one, variants 2 and 4 give max
	 * minus min, and variants 3 and 5 give the raw maximum. The fallback is 1.
	 */
	public static int getSaturationMax() {
		
		int saVar = 1;
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
			
			int index = CameraSettings.getSaturationType();
	            if(index == 1)
	            {
	                String str = cameraPara.get("color-saturation-values");
	                String[] strArray = str.split(",");
	                saVar = strArray.length - 1;
	            }
	            else if(index == 2)
	            {
	            	saVar = cameraPara.getInt("max-saturation") - cameraPara.getInt("min-saturation");
	            }
	            else if(index == 3)
	            {
	            	saVar = cameraPara.getInt("max-saturation");
	            }
	            else if(index == 4)
	            {
	            	saVar = cameraPara.getInt("saturation-max") - cameraPara.getInt("saturation-min");
	            }
	            else if(index == 5)
	            {
	            	saVar = cameraPara.getInt("saturation-max");
	            }
		}
		return saVar;
	}
	
	/**
	 * Moves sharpness to the middle of its range and stores the matching UI index. Example:
	 * variant 1 with min 0 and max 7 stores index 3 and writes 3. Example: variant 3 with
	 * max-sharpness 6 stores 3 and writes 3. The stored index and the written raw value differ by
	 * the minimum, which setSharpness adds back. An unknown variant returns without writing.
	 */
	public final void resetSharpness()
	{
		int ctSharpness = 0;
		int ssDef = 1;
		// isSharpnessSupported detects the variant if needed. On first detection it calls this
		// method again, but by then the variant is cached, so the nesting stops after one level.
		if(camera != null && isSharpnessSupported())
		{
			Parameters cameraPara = camera.getParameters();
            int index = CameraSettings.getSharpnessType();
            if(index == 1)
            {
                ctSharpness = (cameraPara.getInt("sharpness-max") - cameraPara.getInt("sharpness-min"))/2;
                ssDef = ctSharpness + cameraPara.getInt("sharpness-min");
            }
            else if(index == 2)
            {
                ctSharpness = (cameraPara.getInt("max-sharpness") - cameraPara.getInt("min-sharpness"))/2;
            	ssDef = ctSharpness + cameraPara.getInt("min-sharpness");
            }
            else if (index == 3)
            {
            	ctSharpness = cameraPara.getInt("max-sharpness");
            	ctSharpness /= 2;
            	ssDef = ctSharpness;
            }
            else
            {
            	return;
            }
            cameraPara.set("sharpness", ssDef);
            camera.setParameters(cameraPara);
            settings.putIntPref(CameraSettings.sharpnessKey, ctSharpness);
		}	
	}
	
	/**
	 * Probes the sharpness variant once. A "sharpness" key with "sharpness-max" and
	 * "sharpness-min" gives 1. With "max-sharpness" it gives 2, or 3 when "min-sharpness" is
	 * missing. Anything else gives 0. Without a camera it returns false.
	 */
	public final boolean isSharpnessSupported()
	{
		boolean bSharpness = true;
		if(camera != null)
		{
			int ctSharpness = CameraSettings.getSharpnessType();
            
            if(ctSharpness == -1)
            {
                Camera.Parameters cameraPara = camera.getParameters();
                if(cameraPara.get("sharpness") != null)
                {
                    if(cameraPara.get("sharpness-max") != null && cameraPara.get("sharpness-min") != null)
                    {
                    	ctSharpness = 1;
                    }
                    else if(cameraPara.get("max-sharpness") != null)
                    {
                        if(cameraPara.get("min-sharpness") != null)
                        {
                        	ctSharpness = 2;
                        }
                        else
                        {
                        	ctSharpness = 3;
                        }
                    }
                    else
                    {
                    	ctSharpness = 0;
                    }
                }
                else
                {
                	ctSharpness = 0;
                }

                // The variant must be cached in CameraSettings before resetSharpness runs, because
                // resetSharpness calls back into this method; with -1 still cached the two would
                // call each other without end.
                settings.putIntPref(CameraSettings.sharpnessTypeKey, ctSharpness);
        		CameraSettings.setSharpnessType(ctSharpness);                
        		resetSharpness();
            }
            Log.v(tag, "ctGetSharpnessIsSupport:"+ctSharpness);
            if(ctSharpness > 0)
            {
            	bSharpness = true;
            }
            else
            {
            	bSharpness = false;
            }
		}
		else
		{
			bSharpness = false;
		}
		return bSharpness;
	}
	
	/**
	 * The list variant picks element length/2; five values pick index 2 and write that string.
	 * Range variants write min plus half the span and store the half-span as the UI index.
	 * Example: min-brightness -3 and max-brightness 3 store 3 and write 0.
	 */
	public final void resetBrightness()
	{
		int ctBright = 0;
		int brDef = 1;
		
		if(camera != null && isBrightnessSupported())
		{
			Parameters cameraPara = camera.getParameters();
			
            int index = CameraSettings.getBrightnessType();
            String strVal = null;
            if(index == 1)
            {
                String str = cameraPara.get("brightness-values");
                String[] strArray = str.split(",");
                ctBright = strArray.length;
                ctBright /= 2;
                brDef = ctBright;
                strVal = strArray[ctBright];
            }
            else if(index == 2)
            {
            	ctBright = cameraPara.getInt("max-brightness") - cameraPara.getInt("min-brightness");
            	ctBright /= 2;
            	brDef = ctBright + cameraPara.getInt("min-brightness");
            }
            else if(index == 3)
            {
            	ctBright = cameraPara.getInt("brightness-max") - cameraPara.getInt("brightness-min");
            	ctBright /= 2;
            	brDef = ctBright + cameraPara.getInt("brightness-min");
            }
            else
            {
            	return;
            }

            if(index == 1)
            {
            	cameraPara.set("brightness", strVal);
            }
            else
            {
            	cameraPara.set("brightness", brDef);
            }
            camera.setParameters(cameraPara);
            settings.putIntPref(CameraSettings.brightnessKey, ctBright);
		}
	}
	
	/**
	 * Probes brightness once. A "brightness" key with "brightness-values" gives 1, with
	 * "max-brightness" and "min-brightness" gives 2, and with "brightness-max" and
	 * "brightness-min" gives 3. Anything else gives 0.
	 */
	public final boolean isBrightnessSupported()
	{
		boolean bBright = true;
		if(camera != null)
		{
			int ctBright = CameraSettings.getBrightnessType();
			
			if(ctBright == -1)
			{
				Camera.Parameters cameraPara = camera.getParameters();
				if(cameraPara.get("brightness") != null)
				{
					if(cameraPara.get("brightness-values") != null)
					{
						ctBright = 1;
					}
					else if(cameraPara.get("max-brightness") != null && cameraPara.get("min-brightness") != null)
					{
						ctBright = 2;
					}
					else if(cameraPara.get("brightness-max") != null && cameraPara.get("brightness-min") != null)
					{
						ctBright = 3;
					}
					else
					{
						ctBright = 0;
					}
				}
				else
				{
					ctBright = 0;
				}
				

				// Stored before resetBrightness, which calls back into this method and must find
				// the variant already set.
				settings.putIntPref(CameraSettings.brightnessTypeKey, ctBright);
        		CameraSettings.setBrightnessType(ctBright);
        		resetBrightness();
			}

			Log.v(tag, "ctGetBrightnessIsSupport:"+ctBright);
			if(ctBright > 0)
			{
				bBright = true;
			}
			else
			{
				bBright = false;
			}
		}
		else
		{
			bBright = false;
		}
		return bBright;
	}
	
	/**
	 * List variants 1 to 3 pick the middle element (length/2) and write it under the matching
	 * value key. Variants 4 and 6 write min plus half the span, and variants 5 and 7 write half
	 * the raw maximum. The stored UI index is always the half-span or the middle position, so it
	 * matches what getContrast would report.
	 */
	public final void resetContrast()
	{
		int ctContrast = 0;
		int coDef = 0;
		
		if(camera != null && isContrastSupported())
		{
			Parameters cameraPara = camera.getParameters();
			
			int index = CameraSettings.getContrastType();
            String strCo = null;
            if(index == 1)
            {
                String str = cameraPara.get("mot-contrast-values");
                String[] strArray = str.split(",");
                ctContrast = strArray.length;
                ctContrast /= 2;
                coDef = ctContrast;
                strCo = strArray[ctContrast];
            }
            else if(index == 2)
            {
                String str = cameraPara.get("nv-contrast-values");
                String[] strArray = str.split(",");
                ctContrast = strArray.length;
                ctContrast /= 2;
                coDef = ctContrast;
                strCo = strArray[ctContrast];
            }
            else if(index == 3)
            {
                String str = cameraPara.get("contrast-values");
                String[] strArray = str.split(",");
                ctContrast = strArray.length;
                ctContrast /= 2;
                coDef = ctContrast;
                strCo = strArray[ctContrast];
            }
            else if(index == 4)
            {
            	ctContrast = cameraPara.getInt("contrast-max") - cameraPara.getInt("contrast-min");
            	ctContrast /= 2;
            	coDef = ctContrast + cameraPara.getInt("contrast-min");
            }
            else if(index == 5)
            {
            	ctContrast = cameraPara.getInt("contrast-max");
            	ctContrast /= 2;
            	coDef = ctContrast;
            }
            else if(index == 6)
            {
            	ctContrast = cameraPara.getInt("max-contrast") - cameraPara.getInt("min-contrast");
            	ctContrast /= 2;
            	coDef = ctContrast + cameraPara.getInt("min-contrast");
            }
            else if(index == 7)
            {
            	ctContrast = cameraPara.getInt("max-contrast");
            	ctContrast /= 2;
            	coDef = ctContrast;
            }
            else
            {
            	return;
            }

            if(index == 1)
            {
            	cameraPara.set("mot-contrast", strCo);
            }
            else if(index == 2)
            {
            	cameraPara.set("nv-contrast", strCo);
            }
            else if(index == 3)
            {
            	cameraPara.set("contrast", strCo);
            }
            else
            {
            	cameraPara.set("contrast", coDef);
            }
            camera.setParameters(cameraPara);
            settings.putIntPref(CameraSettings.contrastKey, ctContrast);
		}
	}
	
	/**
	 * Probes contrast once, with vendor pairs first. "mot-contrast" with its list gives 1 and
	 * "nv-contrast" with its list gives 2. A plain "contrast" key gives 3 with "contrast-values",
	 * 4 or 5 with "contrast-max" (depending on "contrast-min"), or 6 or 7 with "max-contrast"
	 * (depending on "min-contrast"). Anything else gives 0.
	 */
	public final boolean isContrastSupported()
	{
		boolean bContrast = true;
		if(camera != null)
		{
			int ctContrast = CameraSettings.getContrastType();
			
			if(ctContrast == -1)
			{
				Camera.Parameters cameraPara = camera.getParameters();
				if(cameraPara.get("mot-contrast") != null && cameraPara.get("mot-contrast-values") != null)
				{
					ctContrast = 1;
				}
				else if(cameraPara.get("nv-contrast") != null && cameraPara.get("nv-contrast-values") != null)
				{
					ctContrast = 2;
				}
				else if(cameraPara.get("contrast") != null)
				{
					if(cameraPara.get("contrast-values") != null)
					{
						ctContrast = 3;
					}
					else if(cameraPara.get("contrast-max") != null)
					{
						if(cameraPara.get("contrast-min") != null)
						{
							ctContrast = 4;
						}
						else
						{
							ctContrast = 5;
						}
					}
					else if(cameraPara.get("max-contrast") != null)
					{
						if(cameraPara.get("min-contrast") != null)
						{
							ctContrast = 6;
						}
						else
						{
							ctContrast = 7;
						}
					}
					else
					{
						ctContrast = 0;
					}
				}
				else
				{
					ctContrast = 0;
				}
				

				// Cached before resetContrast for the same reason as the other controls: the reset
				// asks this method again and must see a settled variant.
				settings.putIntPref(CameraSettings.contrastTypeKey, ctContrast);
        		CameraSettings.setContrastType(ctContrast);
        		resetContrast();
			}

			Log.v(tag, "ctGetContrastIsSupport:"+ctContrast);
			if(ctContrast > 0)
			{
				bContrast = true;
			}
			else
			{
				bContrast = false;
			}
		}
		else
		{
			bContrast = false;
		}
		return bContrast;
	}
	
	/**
	 * List variants 1 to 5 write the middle element under their own value key. Example for variant
	 * 6: max 12, min -12 and step 1 give exCt 12 and exDef 0, so 0 is written and index 12 is
	 * stored, which is what getExposure returns for 0.
	 */
	public final void resetExposure()
	{
		int exCt = 0;
		int exDef = 0;
		if(camera != null && isExposureSupported())
		{
			Parameters cameraPara = camera.getParameters();
			
			int index = CameraSettings.getExposureType();

			String strEx = null;
            if(index == 1)
            {
                String str = cameraPara.get("auto-exposure-values");
                String[] strArray = str.split(",");
                exCt = strArray.length;
                exCt /= 2;
                exDef = exCt;
                strEx = strArray[exCt];
            }
            else if(index == 2)
            {
                String str = cameraPara.get("tsb-exposure-values");
                String[] strArray = str.split(",");
                exCt = strArray.length;
                exCt /= 2;
                exDef = exCt;
                strEx = strArray[exCt];
            }
            else if(index == 3)
            {
                String str = cameraPara.get("exposure-offset-values");
                String[] strArray = str.split(",");
                exCt = strArray.length;
                exCt /= 2;
                exDef = exCt;
                strEx = strArray[exCt];
            }
            else if(index == 4)
            {
                String str = cameraPara.get("mot-exposure-offset-values");
                String[] strArray = str.split(",");
                exCt = strArray.length;
                exCt /= 2;
                exDef = exCt;
                strEx = strArray[exCt];
            }
            else if(index == 5)
            {
                String str = cameraPara.get("exposure-compensation-values");
                String[] strArray = str.split(",");
                exCt = strArray.length;
                exCt /= 2;
                exDef = exCt;
                strEx = strArray[exCt];
            }
            else if(index == 6)
            {
            	int iStep = 1;
				if(cameraPara.getExposureCompensationStep() > 1.0f)
				{
					iStep = (int) cameraPara.getExposureCompensationStep();
				}

				int maxEV = cameraPara.getInt("max-exposure-compensation");
				int minEV = cameraPara.getInt("min-exposure-compensation");
				exCt = (maxEV - minEV)/2;
				exCt /= iStep;
				exDef = (minEV + exCt)/iStep;
            }
            else
            {
            	return;
            }

            if(index == 1)
            {
            	cameraPara.set("auto-exposure", strEx);
            }
            else if(index == 2)
            {
            	cameraPara.set("tsb-exposure", strEx);
            }
            else if(index == 3)
            {
            	cameraPara.set("exposure-offset", strEx);
            }
            else if(index == 4)
            {
            	cameraPara.set("mot-exposure-offset", strEx);
            }
            else if(index == 5)
            {
            	cameraPara.set("exposure-compensation", strEx);
            }
            else
            {
            	cameraPara.set("exposure-compensation", exDef);
            }
            camera.setParameters(cameraPara);
            settings.putIntPref(CameraSettings.exposureKey, exCt);
		}
	}
	
	/**
	 * The "auto-exposure" check sets 1 or 0 first, and any later match overrides it. The vendor
	 * keys for variants 2 to 4, the listed compensation variant 5 and the integer compensation
	 * variant 6 therefore take precedence, and variant 1 survives only when none of those exist.
	 */
	public final boolean isExposureSupported()
	{
		boolean bExposure = true;
		if(camera != null)
		{
			int exIx = CameraSettings.getExposureType();
			if(exIx == -1)
			{
				Camera.Parameters cameraPara = camera.getParameters();
				if(cameraPara.get("auto-exposure") != null && cameraPara.get("auto-exposure-values") != null)
				{
					exIx = 1;
				}
				else
				{
					exIx = 0;
				}
				
				if(cameraPara.get("tsb-exposure") != null && cameraPara.get("tsb-exposure-values") != null)
				{
					exIx = 2;
				}
				else if(cameraPara.get("exposure-offset") != null && cameraPara.get("exposure-offset-values") != null)
				{
					exIx = 3;
				}
				else if(cameraPara.get("mot-exposure-offset") != null && cameraPara.get("mot-exposure-offset-values") != null)
				{
					exIx = 4;
				}
				else if(cameraPara.get("exposure-compensation") != null && cameraPara.get("exposure-compensation-values") != null)
				{
					exIx = 5;
				}
				else if(cameraPara.get("exposure-compensation") != null && cameraPara.get("exposure-compensation-step") != null
						&& cameraPara.get("max-exposure-compensation") != null&& cameraPara.get("min-exposure-compensation") != null)
				{
					exIx = 6;
				}

				// Cached before resetExposure, which calls back into this method and would
				// otherwise repeat detection endlessly.
				settings.putIntPref(CameraSettings.exposureTypeKey, exIx);
				CameraSettings.setExposureType(exIx);
				
        		resetExposure();
			}
	

			Log.v(tag, "ctGetExposureIsSupport:"+exIx);
			if(exIx > 0)
			{
				bExposure = true;
			}
			else
			{
				bExposure = false;
			}
		}
		else
		{
			bExposure = false;
		}
		
		return bExposure;
	}
	
	/**
	 * Returns the stored white-balance preference; the camera is not queried, and the stored value
	 * replaces the "auto" starting value.
	 */
	public final String getWhiteBalance()
	{
		String strWb = "auto";
			
		strWb = settings.getStringPref(CameraSettings.whiteBalanceKey);

		return strWb;
	}
	
	public final void resetWhiteBalance()
	{
		setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
	}
	
	/**
	 * Variant 1 requires both "whitebalance" and "whitebalance-values". On first detection,
	 * whatever the result, resetWhiteBalance writes auto to the camera and to the stored
	 * preference through setWhiteBalance.
	 */
	public final boolean isWhiteBalanceSupported()
	{
		boolean bWhiteBlance = true;
		if(camera != null)
		{
			int wbIx = CameraSettings.getWhiteBalanceType();
			
			if(wbIx == -1)
			{
				Camera.Parameters cameraPara = camera.getParameters();
				if(cameraPara.get("whitebalance") != null && cameraPara.get("whitebalance-values") != null)
				{
					wbIx = 1;
				}
				else
				{
					wbIx = 0;
				}
				

				settings.putIntPref(CameraSettings.whiteBalanceTypeKey, wbIx);
				CameraSettings.setWhiteBalanceType(wbIx);
				
        		resetWhiteBalance();
			}

			Log.v(tag, "ctGetWhiteBalanceIsSupport:"+wbIx);
			if(wbIx > 0)
			{
				bWhiteBlance = true;
			}
			else
			{
				bWhiteBlance = false;
			}
		}
		else
		{
			bWhiteBlance = false;
		}
		return bWhiteBlance;
	}
	
	/**
	 * restoreVolume runs first and clears soundMuted, so the current stream volumes are read on
	 * every call. Both streams are then muted or unmuted to follow the activity's sound-mode
	 * setting. soundMuted is set in both cases, so the restoreVolume in stopPreview unmutes them
	 * afterwards.
	 */
	public final void muteCaptureSound() {
		restoreVolume();
		
        boolean bIsCaptureSound = true;

        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if(!soundMuted)
        {
        	savedMusicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        	savedSystemVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        }
        Log.v(tag, "initCaptureVolice currentMusic:"+savedMusicVolume);
        Log.v(tag, "initCaptureVolice currentSystem:"+savedSystemVolume);
        
        bIsCaptureSound = activity.settingModeUi.getSoundMode();
        Log.v(tag, "initCaptureVolice bIsCaptureSound:"+bIsCaptureSound);
        if(!bIsCaptureSound)
        {
        	am.setStreamMute(AudioManager.STREAM_MUSIC, true);
        	am.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        }
        else
        {
        	am.setStreamMute(AudioManager.STREAM_MUSIC, false);
        	am.setStreamMute(AudioManager.STREAM_SYSTEM, false);
        }
        soundMuted = true;
    }

	public final int getCaptureState()
	{
		return captureState;
	}

	/**
	 * Maps a zoom level to its entry in the platform's ratio list, which Android expresses in
	 * hundredths (100 means 1x). Returns 100 when there is no camera or the zoom variant is not 1.
	 * iLevel must lie within 0..getZoomMax().
	 */
	public final int getZoomRatio(int iLevel) {
		int iZoomRatio = 100;
		if(camera != null)
		{
			Camera.Parameters cameraPara = camera.getParameters();
			if(CameraSettings.getZoomType() == 1)
			{
				List<Integer> lzRatios = cameraPara.getZoomRatios();
				iZoomRatio = lzRatios.get(iLevel);
				Log.v(tag, "ctGetRealZoomValue:"+iZoomRatio);
			}
		}
		return iZoomRatio;
	}

	/**
	 * Fires only in capture state 1 and moves to state 2, so a second call before the preview
	 * restarts returns 0. The shutter and raw callbacks are null, and only the JPEG callback given
	 * here receives data. Returns 1 when the capture was issued.
	 */
	public final int takePicture(Camera.PictureCallback extractCallback) {
		if (camera != null) {
			Log.v(tag, "capture");
			if (captureState == 1) {
				captureState = 2;
				camera.takePicture(null, null, extractCallback);
				return 1;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	/**
	 * Starts an autofocus pass with the given callback; without a camera it only logs.
	 */
	public final void autoFocus(Camera.AutoFocusCallback afCallback) {
		Log.v(tag, "onFocus");
		if (camera != null) {
			camera.autoFocus(afCallback);
		}
	}

	/**
	 * Reopens the camera with the current static facing if it was released. The holder is only
	 * replaced when a camera is open; otherwise the warning is shown and the earlier holder is
	 * kept.
	 */
	public final void setSurfaceHolder(SurfaceHolder _surfaceHolder) {
		if (camera == null) {
			camera = openCamera();
		}
		if (camera == null) {
			AppVersionHelper.showWarning(activity,R.string.CameraNotSupportWarning);
		} else {
			surfaceHolder = _surfaceHolder;
		}
	}
	
	/**
	 * Writes the mode only when isFocusSupported agrees, which it does not with no camera, with
	 * the front camera, or when infinity is the only mode.
	 */
	public final void setFocusMode(String strKey)
	{
		if(!isFocusSupported())
        {
			Log.v(tag, "Is not Support Focus getFocusModeKeyString");
        	return;
        }

		Camera.Parameters cameraPara = camera.getParameters();
		cameraPara.setFocusMode(strKey);
		camera.setParameters(cameraPara);	
	}
	
	/**
	 * Returns 0 without a camera, 1 when preview is already running, and 0 after a successful
	 * start. Order: mute state, preview and picture parameters, back-camera ISO and metering,
	 * display orientation, holder, zoom, start, back-camera image controls, focus UI, then capture
	 * state 1.
	 */
	public final int startPreview() {
		if (camera == null) {
			return 0;
		}
		if (captureState == 1) {
			return 1;
		}
		
		muteCaptureSound();
		
		if (camera != null) {
			Camera.Parameters cameraPara = camera.getParameters();
			// Uses the size chosen by initPreviewSize; with no camera at construction these fields
			// are still 0.
			cameraPara.setPreviewSize(previewWidth, previewHeight);

			settings.loadSettings();

			// The back camera's picture size comes from CameraSettings.frontPictureWidth/Height
			// and the front camera's from CameraSettings.previewWidth/Height. switchCamera writes
			// the outgoing camera's size into these same fields, so they must be kept in step with
			// it.
			if (facing == CameraFacing.FRONT) {
				CameraSettings.pictureWidth = CameraSettings.previewWidth;
				CameraSettings.pictureHeight = CameraSettings.previewHeight;
			} else {
				CameraSettings.pictureWidth = CameraSettings.frontPictureWidth;
				CameraSettings.pictureHeight = CameraSettings.frontPictureHeight;
			}
			settings.putStringPref(
					activity.getResources().getString(R.string.picsize_key),
					CameraSettings.getPictureSize());

			cameraPara.setPictureSize(CameraSettings.pictureWidth, CameraSettings.pictureHeight);
			cameraPara.setJpegQuality(CameraSettings.pictureQuality);
			
			camera.setParameters(cameraPara);

			// ISO and metering are applied only for the back camera. The detected variant numbers
			// are written to the preference store whether or not the control is supported.
			if (facing == CameraFacing.BACK) {
				if (isIsoSupported()) {
					String strIso = CameraSettings.getIso();
					
					if (camera != null) {
						Camera.Parameters cameraPara2 = camera.getParameters();
						String ISO_KEY = null;
						int ctIso = CameraSettings.getMaxFps();
						if (ctIso == 1) {
							ISO_KEY = "iso";
						} else if (ctIso == 6) {
							ISO_KEY = "mot-picture-iso";
						} else if (ctIso == 7) {
							ISO_KEY = "nv-picture-iso";
						}

						// Only variants 1, 6 and 7 have a string key; other variants leave the
						// parameters as they are.
						if ((ctIso == 1) || (ctIso == 6) || (ctIso == 7)) {
							Log.v(tag, "set iso value=" + strIso + ",type ="
									+ ctIso);
							cameraPara2.set(ISO_KEY, strIso);
							camera.setParameters(cameraPara2);
						}
					}

				}
				settings.putIntPref(CameraSettings.isoOptionKey,
						CameraSettings.getMaxFps());
				
				if (isMeteringSupported()) {
					String strMetering = CameraSettings.getMetering();
					
					if (camera != null) {
						Camera.Parameters cameraPara2 = camera.getParameters();
						String METERING_KEY = null;
						int ctMetering = CameraSettings.getMinFps();
						if (ctMetering == 1) {
							METERING_KEY = "selectable-zone-af";
						} else if (ctMetering == 2) {
							METERING_KEY = "meter-mode";
						}

						if ((ctMetering == 1) || (ctMetering == 2)) {
							Log.v(tag, "set Metering value=" + strMetering + ",type =" + ctMetering);
							cameraPara2.set(METERING_KEY, strMetering);
							camera.setParameters(cameraPara2);
						}
					}

				}
				settings.putIntPref(CameraSettings.meteringOptionKey,
						CameraSettings.getMinFps());
			}

			Log.v(tag,
					"mcCameraSettingUtils.ScreenRotate:"
							+ CameraSettings.rotation);
			camera.setDisplayOrientation(CameraSettings.rotation);
		}

		// A failure to attach the surface is only logged, and startPreview is still called.
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			Log.v(tag, "preivew IOException");
			e.printStackTrace();
		}

		initZoom();
		camera.startPreview();
		
		Log.v(tag, "-----initCameraTopSetting() in-----");
		Parameters cameraPara;
		String strkey;
		
		if (camera == null) {
			Log.v(tag,"initCameraTopSetting: need check mcamera == null !");
			
		} else if (facing == CameraFacing.FRONT) {
			Log.v(tag,"initCameraTopSetting:  Have no use for Setting in FRONT-MODE!");	
		} else{
			

			
			// An empty stored flash mode is replaced by "off" and saved, so the pref is never
			// empty after the first start with flash.
			if (isFlashSupported()) { 
				cameraPara = camera.getParameters();
				strkey = settings.getStringPref(CameraSettings.flashModeKey);
				if(strkey.equals("")){
					strkey = "off";
					settings.putStringPref(CameraSettings.flashModeKey,strkey);
				}
				cameraPara.setFlashMode(strkey);
				camera.setParameters(cameraPara);
				Log.v(tag,"flashmode:" + strkey);
			}
			initZoom();
			
			// Each isXSupported call may detect its variant for the first time and reset the
			// control to its midpoint, storing that index. The preference read right after is then
			// the new midpoint, which setX applies again.
			if (isSaturationSupported()) {
				int saVar = settings.getIntPref(CameraSettings.saturationKey);
				setSaturation(saVar);
				Log.v(tag, "init saturation:" + saVar);
			}
			if (isSharpnessSupported()) {
				int ssVar = settings.getIntPref(CameraSettings.sharpnessKey);
				setSharpness(ssVar);
				Log.v(tag, "init sharpness:" + ssVar);
			}
			if (isBrightnessSupported()) {
				int brVar = settings.getIntPref(CameraSettings.brightnessKey);
				setBrightness(brVar);
				Log.v(tag, "init brightness:" + brVar);
			}
			if (isContrastSupported()) {
				int coVar = settings.getIntPref(CameraSettings.contrastKey);
				setContrast(coVar);
				Log.v(tag, "init contrast:" + coVar);
			}
			if (isExposureSupported()) {
				int exVar = settings.getIntPref(CameraSettings.exposureKey);
				setExposure(exVar);
				Log.v(tag, "init exposure:" + exVar);
			}
			if (isWhiteBalanceSupported()) {
				cameraPara = camera.getParameters();
				strkey = settings.getStringPref(CameraSettings.whiteBalanceKey);
				
				cameraPara.setWhiteBalance(strkey);
				camera.setParameters(cameraPara);
				Log.v(tag,"whiltebalance:" + strkey);
			
			}
			
			Log.v(tag, "-----initCameraTopSetting() out-----");
		}
		
		// Builds the focus-mode setting on first start and refreshes it afterwards, since facing
		// may have changed the supported modes; the capture-mode UI is reset in both cases.
		if (activity.focusModeSetting == null)
        {
            activity.focusModeSetting = new FocusModeSetting(activity,
            										getSupportedFocusModes(), getFocusModeKeys());
            activity.settingModeUi.resetCaptureMode();
        }
        else
        {
            activity.focusModeSetting.updateFocusModes(getSupportedFocusModes(), getFocusModeKeys());
            activity.settingModeUi.resetCaptureMode();
        }

		// Set last, so takePicture only works once every step above has been applied.
		captureState = 1;
		return 0;
	}
	
	/**
	 * Only for zoom variant 1. The level goes straight to Parameters.setZoom, which expects
	 * 0..getZoomMax(), and is then recorded in CameraSettings and the preference store.
	 */
	public final void setZoom(int i) {
		if (camera != null) {
			Camera.Parameters cameraPara = camera.getParameters();
			if(CameraSettings.getZoomType() == 1)
			{				
				cameraPara.setZoom(i);
				camera.setParameters(cameraPara);
				CameraSettings.setZoomIndex(i);
				settings.putIntPref(CameraSettings.zoomKey, i);
			}
		}
	}
    
	/**
	 * Returns false only when there is no camera. The preference is written after setParameters,
	 * so a rejected value throws before it is saved.
	 */
	public final boolean setWhiteBalance(String str)
	{
		if (camera == null)
		{
			return false;
		}
		Camera.Parameters cameraPara = camera.getParameters();
		cameraPara.setWhiteBalance(str);
		camera.setParameters(cameraPara);	
		
		settings.putStringPref(CameraSettings.whiteBalanceKey, str);
		
		return true;
	}
	
	/**
	 * Clears the preview callback before stopping and drops the capture state to 0. restoreVolume
	 * runs even without a camera, so mute state is undone in every case.
	 */
	public final int stopPreview() {
		if(camera != null)
		{
			camera.setPreviewCallback(null);
			camera.stopPreview();
			captureState = 0;
		}
		
		restoreVolume();
		return 0;
	}
	
	/**
	 * Inverse of getSaturation. For variant 1 the index is a list position and must lie within
	 * 0..getSaturationMax(). For the other variants it is an offset added to the variant's
	 * minimum. Example: variant 2 with min-saturation -5 and index 5 writes 0. The index, not the
	 * raw value, is stored, so it matches getSaturation.
	 */
	public final void setSaturation(int index) {

		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
			
			String str = null;
			int strVar = 0;
			int index2 = CameraSettings.getSaturationType();
			if(index2 == 1)
			{
				str = cameraPara.get("color-saturation-values");
				String[] strArray = str.split(",");
				str = strArray[index];
			}
			else if(index2 == 2)
			{
				strVar = index + cameraPara.getInt("min-saturation");
			}
			else if(index2 == 3)
			{
				strVar = index;
			}
			else if(index2 == 4)
			{
				strVar = index + cameraPara.getInt("saturation-min");
			}
			else if(index2 == 5)
			{
				strVar = index;
			}
			else
			{
				return;
			}
	
			if(index2 == 1)
			{
				cameraPara.set("color-saturation", str);
			}
			else
			{
				cameraPara.set("saturation", strVar);
			}
			camera.setParameters(cameraPara);	
			settings.putIntPref(CameraSettings.saturationKey, index);
		}
					
	}

	/**
	 * Adds the variant's minimum back to the UI index. Example: variant 2 with min-sharpness -2
	 * and index 3 writes 1. Variant 3 writes the index as is, and an unknown variant returns
	 * without writing.
	 */
	public final void setSharpness(int index) {
		
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
			
			int strVar = 0;
            int index2 = CameraSettings.getSharpnessType();
            if(index2 == 1)
            {
            	strVar = index + cameraPara.getInt("sharpness-min");
            }
            else if(index2 == 2)
            {
            	strVar = index + cameraPara.getInt("min-sharpness");
            }
            else if (index2 == 3)
            {
            	strVar = index;
            }
            else
            {
            	return;
            }
            cameraPara.set("sharpness", strVar);
            camera.setParameters(cameraPara);
            settings.putIntPref(CameraSettings.sharpnessKey, index);			
		}

	}
	
	/**
	 * False without a camera, when the platform returns no focus-mode list, when the only
	 * supported mode is infinity, or whenever the front camera is in use; true otherwise.
	 */
	public final boolean isFocusSupported()
    {
		boolean focusSupported = true;
		
		if( camera == null)
		{
			focusSupported = false;
		}
		else
		{
			List<String> mode = camera.getParameters().getSupportedFocusModes();
	        if(mode == null)
	        {
	        	focusSupported = false;
	        }
	        else
	        {
	        	String str = camera.getParameters().getFocusMode();
	        	for (String strTest : mode)
		        {
		        	Log.v(tag, "getSupportedFocusModes:"+strTest);
		        }
	        	Log.v(tag, "getFocusMode:"+str+",mode.size()="+mode.size());
	        	if(mode.size() == 1)
	        	{
	        		str = camera.getParameters().getFocusMode();
	        		if(str.equals(camera.getParameters().FOCUS_MODE_INFINITY))
	        		{
	        			focusSupported = false;
	        		}
	        	}
	        	
	        	if(isFrontFacing())
	        	{
	        		focusSupported = false;
	        	}
	        }  
		}
        return focusSupported;
    }
	
	/**
	 * Variant 1 writes the list element at index. Variants 2 and 3 write index plus their minimum.
	 * Example: min-brightness -3 and index 4 write 1. The index must lie within
	 * 0..getBrightnessMax().
	 */
	public final void setBrightness(int index) {
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
			
			String str = null;
			int strVar = 0;
            int index2 = CameraSettings.getBrightnessType();
            if(index2 == 1)
            {
                str = cameraPara.get("brightness-values");
                String[] strArray = str.split(",");
                str = strArray[index];
            }
            else if(index2 == 2)
            {
            	strVar = index +  cameraPara.getInt("min-brightness");
            }
            else if(index2 == 3)
            {
            	strVar = index + cameraPara.getInt("brightness-min");
            }
            else
            {
            	return;
            }

            if(index2 == 1)
            {
            	cameraPara.set("brightness", str);
            }
            else
            {
            	cameraPara.set("brightness", strVar);
            }
            camera.setParameters(cameraPara);
            settings.putIntPref(CameraSettings.brightnessKey, index);
		}
	}
	
	/**
	 * Also returns true when focus is not supported, so only a supported, non-infinity mode yields
	 * false.
	 */
	public final boolean isInfinityFocus()
	{
		boolean bInfinity = true;
		if(!isFocusSupported())
        {
			Log.v(tag, "Is not Support Focus getFocusModeKeyString");
        }
		else
		{
			String str = camera.getParameters().getFocusMode();
			if(str.equals(camera.getParameters().FOCUS_MODE_INFINITY))
    		{
        		bInfinity = true;
    		}
			else
			{
				bInfinity = false;
			}
		}
		return bInfinity;
	}

	/**
	 * List variants 1 to 3 write the element at index under the matching key. Variants 4 and 6 add
	 * their minimum, and variants 5 and 7 write the index as the raw value. Example: variant 6
	 * with min-contrast 0 and index 2 writes 2.
	 */
	public final void setContrast(int index) {
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
			
			String str = null;
			int strVar = 0;
            int index2 = CameraSettings.getContrastType();
            if(index2 == 1)
            {
                str = cameraPara.get("mot-contrast-values");
                String[] strArray = str.split(",");
                str = strArray[index];
            }
            else if(index2 == 2)
            {
                str = cameraPara.get("nv-contrast-values");
                String[] strArray = str.split(",");
                str = strArray[index];
            }
            else if(index2 == 3)
            {
                str = cameraPara.get("contrast-values");
                String[] strArray = str.split(",");
                str = strArray[index];
            }
            else if(index2 == 4)
            {
            	strVar = index + cameraPara.getInt("contrast-min");
            }
            else if(index2 == 5)
            {
            	strVar = index;
            }
            else if(index2 == 6)
            {
            	strVar = index + cameraPara.getInt("min-contrast");
            }
            else if (index2 == 7)
            {
            	strVar = index;
            }
            else
            {
            	return;
            }

            if(index2 == 1)
            {
            	cameraPara.set("mot-contrast", str);
            }
            else if(index2 == 2)
            {
            	cameraPara.set("nv-contrast", str);
            }
            else if(index2 == 3)
            {
            	cameraPara.set("contrast", str);
            }
            else
            {
            	cameraPara.set("contrast", strVar);
            }
            camera.setParameters(cameraPara);
            settings.putIntPref(CameraSettings.contrastKey, index);
		}
	}
	
	/**
	 * List variants write the element at index. Variant 6 writes min plus index times the integer
	 * step. Example: min -12, step 1 and index 12 write 0. Example: min -4, step 2 and index 2
	 * write 0.
	 */
	public final void setExposure(int index) {
		if(camera != null)
		{
			Parameters cameraPara = camera.getParameters();
			
			String str = null;
			int strVar = 0;
            int index2 = CameraSettings.getExposureType();
            if(index2 == 1)
            {
                str = cameraPara.get("auto-exposure-values");
                String[] strArray = str.split(",");
                str = strArray[index];
            }
            else if(index2 == 2)
            {
                str = cameraPara.get("tsb-exposure-values");
                String[] strArray = str.split(",");
                str = strArray[index];
            }
            else if(index2 == 3)
            {
                str = cameraPara.get("exposure-offset-values");
                String[] strArray = str.split(",");
                str = strArray[index];
            }
            else if(index2 == 4)
            {
                str = cameraPara.get("mot-exposure-offset-values");
                String[] strArray = str.split(",");
                str = strArray[index];
            }
            else if(index2 == 5)
            {
                str = cameraPara.get("exposure-compensation-values");
                String[] strArray = str.split(",");
                str = strArray[index];
            }
            else if(index2 == 6)
            {
            	int iStep = 1;
				if(cameraPara.getExposureCompensationStep() > 1.0f)
				{
					iStep = (int) cameraPara.getExposureCompensationStep();
				}

				strVar = cameraPara.getInt("min-exposure-compensation");
				strVar += index*iStep;
            }
            else
            {
            	return;
            }

            if(index2 == 1)
            {
            	cameraPara.set("auto-exposure", str);
            }
            else if(index2 == 2)
            {
            	cameraPara.set("tsb-exposure", str);
            }
            else if(index2 == 3)
            {
            	cameraPara.set("exposure-offset", str);
            }
            else if(index2 == 4)
            {
            	cameraPara.set("mot-exposure-offset", str);
            }
            else if(index2 == 5)
            {
            	cameraPara.set("exposure-compensation", str);
            }
            else
            {
            	cameraPara.set("exposure-compensation", strVar);
            }
            camera.setParameters(cameraPara);
            settings.putIntPref(CameraSettings.exposureKey, index);
		}
	}
	
	/**
	 * After the cache, a non-empty stored flash mode is taken as support without updating the
	 * cache. Otherwise support means the platform reports a non-null flash-mode list, and the
	 * answer is cached.
	 */
	public final boolean isFlashSupported() {

		if (camera == null) {
			return false;
		}

		if (flashSupportState != 0) {
			if (flashSupportState == 1) {
				return true;
			} else {
				return false;
			}
		}
		
		String strNothing = "";
		if(!(settings.getStringPref(CameraSettings.flashModeKey).equals(strNothing)))
		{
			return true;
		}

		List<String> modes = camera.getParameters().getSupportedFlashModes();
		if (modes == null) {
			flashSupportState = 2;
			return false;
		}
		flashSupportState = 1;
		return true;
	}
	
	
	/**
	 * Cycles off, on, auto, torch, then back to off; any other current mode becomes off. The new
	 * mode is stored before the parameters are applied and is returned, or "off" without a camera.
	 */
	public final String toggleFlashMode() {
		String str = "off";
		if (camera != null) {
			str = getFlashMode();
			Camera.Parameters cameraPara = camera.getParameters();
			if (str.equals("off")) {
				cameraPara.setFlashMode("on");
				str="on";
			} else if (str.equals("on")) {
				cameraPara.setFlashMode("auto");
				str="auto";
			} else if (str.equals("auto")) {
				cameraPara.setFlashMode("torch");
				str="torch";
			} else {
				cameraPara.setFlashMode("off");
				str="off";
				}
			settings.putStringPref(CameraSettings.flashModeKey, str);
			camera.setParameters(cameraPara);
			 
		}
		
		return str;
	}

	/**
	 * Only flips the static facing and saves the outgoing camera's picture size; the camera is not
	 * reopened here. Leaving the back camera saves its size into frontPictureWidth/Height; leaving
	 * the front camera saves it into previewWidth/Height. The facing preference written last is
	 * what the next constructor reads.
	 */
	public final void switchCamera() {
		if (facing == CameraFacing.BACK) {
			CameraSettings.frontPictureWidth = CameraSettings.pictureWidth;
			CameraSettings.frontPictureHeight = CameraSettings.pictureHeight;
			settings.putStringPref("back_pictures_size",
					CameraSettings.getFrontPictureSize());

			facing = CameraFacing.FRONT;
 
		} else {
			CameraSettings.previewWidth = CameraSettings.pictureWidth;
			CameraSettings.previewHeight = CameraSettings.pictureHeight;
			settings.putStringPref("front_pictures_size",
					CameraSettings.getPreviewSize());
			facing = CameraFacing.BACK;
 
		}
		
		int value;       
		if(facing == CameraFacing.FRONT) {
        	value = 1;
        } else {
        	value = 0;
        }
        settings.putIntPref(CameraSettings.facingKey,value);
	}
	
	/**
	 * Counts the entries of "zoom-ratios" minus one, so "100,150,200" gives 2. Returns 1 when
	 * there is no camera or the zoom variant is not 1.
	 */
	public final int getZoomMax() {
		int ix = 1;
		if(camera != null)
		{
			Camera.Parameters cameraPara = camera.getParameters();
			if(CameraSettings.getZoomType() == 1)
			{				
				String str = cameraPara.get("zoom-ratios");
	            String[] strArray = str.split(",");
	            ix = strArray.length - 1;
	            Log.v(tag, "ctGetZoomMax:"+ix);
			}
		}
		return ix;
	}
	
	/**
	 * The list variant writes the middle element (length/2) of "color-saturation-values". Variants
	 * 2 and 4 write min plus half the span, and variants 3 and 5 write half the raw maximum. The
	 * half-span or middle position is stored as the UI index. Example: variant 4 with
	 * saturation-min 0 and saturation-max 10 writes 5 and stores 5.
	 */
	public final void resetSaturation()
	{
		int ctSaturation = 0;
		int saDef = 1;

		if(camera != null && isSaturationSupported())
		{
			Parameters cameraPara = camera.getParameters();
			
			String strVar = null;
            int index = CameraSettings.getSaturationType();
            if(index == 1)
            {
                String str = cameraPara.get("color-saturation-values");
                String[] strArray = str.split(",");
                ctSaturation = strArray.length;
                ctSaturation /= 2;
                saDef = ctSaturation;
                strVar = strArray[ctSaturation];
            }
            else if(index == 2)
            {
            	ctSaturation = cameraPara.getInt("max-saturation") - cameraPara.getInt("min-saturation");
            	ctSaturation /= 2;
            	saDef = ctSaturation + cameraPara.getInt("min-saturation");
            }
            else if(index == 3)
            {
            	ctSaturation = cameraPara.getInt("max-saturation");
            	ctSaturation /= 2;
            	saDef = ctSaturation;
            }
            else if(index == 4)
            {
            	ctSaturation = cameraPara.getInt("saturation-max") - cameraPara.getInt("saturation-min");
            	ctSaturation /= 2;
            	saDef = ctSaturation + cameraPara.getInt("saturation-min");
            }
            else if(index == 5)
            {
            	ctSaturation = cameraPara.getInt("saturation-max");
            	ctSaturation /= 2;
            	saDef = ctSaturation;
            }
            else
            {
            	return;
            }

            if(index == 1)
            {
            	cameraPara.set("color-saturation", strVar);
            }
            else
            {
            	cameraPara.set("saturation", saDef);
            }
            camera.setParameters(cameraPara); 
            settings.putIntPref(CameraSettings.saturationKey, ctSaturation);
		}
	}
	
	/**
	 * "color-saturation" with its list gives variant 1. Otherwise a "saturation" key with
	 * "max-saturation" gives 2, or 3 without "min-saturation", and with "saturation-max" gives 4,
	 * or 5 without "saturation-min". The variant is cached before resetSaturation, which calls
	 * back into this method.
	 */
	public final boolean isSaturationSupported()
	{
		boolean bSaturation = true;
		if(camera != null)
		{
			int ctSaturation = CameraSettings.getSaturationType();
			
			if(ctSaturation == -1)
			{
				Camera.Parameters cameraPara = camera.getParameters();
				if(cameraPara.get("color-saturation") != null && cameraPara.get("color-saturation-values") != null)
				{
					ctSaturation = 1;
				}
				else
				{
					ctSaturation = 0;
				}
				
				if(ctSaturation == 0 && cameraPara.get("saturation") != null)
				{
					if(cameraPara.get("max-saturation") != null)
					{
						if(cameraPara.get("min-saturation") != null)
						{
							ctSaturation = 2;
						}
						else
						{
							ctSaturation = 3;
						}
					}
					else if(cameraPara.get("saturation-max") != null)
					{
						if(cameraPara.get("saturation-min") != null)
						{
							ctSaturation = 4;
						}
						else
						{
							ctSaturation = 5;
						}
					}
				}
				
				settings.putIntPref(CameraSettings.saturationTypeKey, ctSaturation);
				CameraSettings.setSaturationType(ctSaturation);
				
				resetSaturation();
			}

			Log.v(tag, "ctGetSaturationIsSupport:"+ctSaturation);
			if(ctSaturation > 0)
			{
				bSaturation = true;
			}
			else
			{
				bSaturation = false;
			}
		}
		else
		{
			bSaturation = false;
		}
		return bSaturation;
	}
}
