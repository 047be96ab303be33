/*
 * Holds the camera settings as process-wide static fields, with no instances and no locking. Sizes
 * and several numeric options are stored as ints but set and read as text. The size setters parse
 * "WIDTHXHEIGHT" and the matching getters rebuild it, so the two round-trip. resetSettings
 * restores defaults, taking picture size, ISO and metering from CameraController and the save
 * folder from PicturePathUtil. Most string setters ignore null, while the index and type setters
 * store any value given.
 */
package com.ixvalio.android.settings2;

import android.hardware.Camera;
import android.util.Log;

import com.ixvalio.android.preview.CameraController;
import com.ixvalio.android.preview.PicturePathUtil;

public final class CameraSettings{
	public static String logTag = "mcCameraSettingUtils";
	
	/**
	 * Set through setPictureSize and read back as text through getPictureSize; the front width and
	 * height work the same way through the front variants.
	 */
	public static int pictureWidth = 0;
	public static int pictureHeight = 0;
	/**
	 * Filled either from setPreviewSize text or by updatePreviewSize from CameraController.
	 */
	public static int previewWidth = 0;
	public static int previewHeight = 0;
	public static int frontPictureWidth = 0;
	public static int frontPictureHeight = 0;	
	public static int pictureQuality = 0;	
	public static int timeFormat = 0;
	public static int timeDisplayPosition = 0;
	public static String savePathSelect = "0";
	/**
	 * Empty until resetSettings or setIso/setMetering gives them a value.
	 */
	public static String iso = "";
	public static String metering = "";
	public static int volKeyUsed = 0;
	public static int autoTimeSaved = 0;
	public static boolean isAddPicTime = true;
	public static boolean is24HMode = false;
	public static boolean isSaveOriginalPic = true;
	public static boolean isSignGpsLocation = true;
	public static boolean isShockFeedback = false;
	public static boolean isHwCompatibleRun = false;
	/**
	 * rotation changes only through setRotation and resetSettings; frontRotation changes only
	 * through updatePreviewSize, which sets it to 90.
	 */
	public static int rotation= 90;
	public static int frontRotation= 90;
	public static int shotCount = 0;
	
	/**
	 * These key strings are not read anywhere in this class.
	 */
	public static String screenRotateKey = "screen_rotate";
	public static String frontScreenRotateKey = "screen_front_rotate";
	public static String folderPathKey = "folder_path_key";
	
	
	public static String pictureSavePath = "";
	public static boolean isPreviewEnabled = true;
	public static boolean isFrontCameraMirror = true;
	public static String isoOptionKey = "opt_iso";
	public static String meteringOptionKey = "opt_metering";
	/**
	 * Stay -1 until setMaxFps or setMinFps is called; resetSettings does not touch them.
	 */
	public static int maxFps = -1;
	public static int minFps = -1;
	/**
	 * These values are kept as text from String.valueOf(double); for example, setLatitude(1.5)
	 * stores "1.5".
	 */
	public static String latitude = "0.0";
	public static String longitude = "0.0";
	public static String gpsAccuracy = "0.0";
	
	public static String getLongitude() {
		return longitude;
	}

	public static String getGpsAccuracy() {
		return gpsAccuracy;
	}

	public static int getZoomIndex() {
		return zoomIndex;
	}

	public static String getFlashMode() {
		return flashMode;
	}

	public static int getCameraFacing() {
		return cameraFacing;
	}

	public static int getSaturationIndex() {
		return saturationIndex;
	}

	public static int getSharpnessIndex() {
		return sharpnessIndex;
	}

	public static int getBrightnessIndex() {
		return brightnessIndex;
	}

	public static int getContrastIndex() {
		return contrastIndex;
	}

	public static int getExposureIndex() {
		return exposureIndex;
	}

	public static String getWhiteBalance() {
		return whiteBalance;
	}

	public static int getZoomType() {
		return zoomType;
	}

	public static int getSaturationType() {
		return saturationType;
	}

	public static int getSharpnessType() {
		return sharpnessType;
	}

	public static int getBrightnessType() {
		return brightnessType;
	}

	public static int getContrastType() {
		return contrastType;
	}

	public static int getExposureType() {
		return exposureType;
	}

	public static int getWhiteBalanceType() {
		return whiteBalanceType;
	}
	
	public static void setLatitude(double value) {		
		CameraSettings.latitude = String.valueOf(value);		
	}
	
	public static void setLongitude(double value) {
		CameraSettings.longitude = String.valueOf(value);
	}
	public static void setGpsAccuracy(double value) {
		CameraSettings.gpsAccuracy = String.valueOf(value);
	}
	
	public static String flashModeKey = "optFlashmode";
	public static String facingKey = "optFacing";
	public static String zoomKey = "optZoom";
	/**
	 * The value ends with a space, which is part of the key.
	 */
	public static String saturationKey = "optSaturation ";
	public static String sharpnessKey = "optSharpness";
	public static String brightnessKey = "optBrightness";
	public static String contrastKey = "optContrast";
	public static String exposureKey = "optExposure";
	public static String whiteBalanceKey = "optWhitebalance";
	
	public static String zoomTypeKey = "optZoom_Type";
	public static String saturationTypeKey = "optSaturation_Type";
	public static String sharpnessTypeKey = "optSharpness_Type";
	public static String brightnessTypeKey = "optBrightness_Type";
	public static String contrastTypeKey = "optContrast_Type";
	public static String exposureTypeKey = "optExposure_Type";
	public static String whiteBalanceTypeKey = "optWhitebalance_Type";
	
	/**
	 * Read only through the getters above. cameraFacing starts at 0, while resetSettings sets it
	 * to -1.
	 */
	private static int zoomIndex = -1;
	private static String flashMode = "";
	private static int cameraFacing = 0;
	private static int saturationIndex = -1;
	private static int sharpnessIndex = -1;
	private static int brightnessIndex = -1;
	private static int contrastIndex = -1;
	private static int exposureIndex = -1;
	private static String whiteBalance = "";
	private static int zoomType = -1;
	private static int saturationType = -1;
	private static int sharpnessType = -1;
	private static int brightnessType = -1;
	private static int contrastType = -1;
	private static int exposureType = -1;
	private static int whiteBalanceType = -1;

	/**
	 * Copies CameraController's picture size, not a separate preview size, into previewWidth and
	 * previewHeight, and sets frontRotation to 90.
	 */
	public static void updatePreviewSize() {
		Camera.Size previewSize = CameraController.getPictureSize();
		previewWidth = previewSize.width;
		previewHeight = previewSize.height;
		frontRotation=90;
	}

	public static void setRotation(int value) {
		rotation= value;
	}

	/**
	 * Splits on an uppercase X and parses both parts in base 10, so "1280X720" gives 1280 and 720.
	 * A null argument changes nothing. "1280x720" throws before either field changes. For "1280",
	 * pictureWidth becomes 1280 before dims[1] throws, and the height is left unchanged.
	 */
	public static void setPictureSize(String size){
		if (size != null) {
			String[] dims = size.split("X");
			pictureWidth = Integer.parseInt(dims[0], 10);
			pictureHeight = Integer.parseInt(dims[1], 10);	
			Log.v(logTag, "set pictureSize w=" + pictureWidth + ",h=" + pictureHeight);
		}		
	}

	public static void setAddPicTime(boolean is) {
		CameraSettings.isAddPicTime = is;
		Log.v(logTag, "set isAddPicTime=" + isAddPicTime);
	}
	
	/**
	 * Restores defaults: both cameras take their picture size from CameraController, quality goes
	 * to 90 and time format to 2. zoomType, saturationType, sharpnessType, brightnessType,
	 * contrastType, exposureType and whiteBalanceType keep their current values.
	 */
	public static void resetSettings() {
		Camera.Size picSize = CameraController.getPictureSize();
		pictureWidth = picSize.width;
		pictureHeight = picSize.height;
		frontPictureWidth = pictureWidth;
		frontPictureHeight = pictureHeight;
		pictureQuality = 90;
		timeFormat = 2;	
		timeDisplayPosition = 0;	
		savePathSelect = "0";
		
		// ISO falls back to "auto" when CameraController gives null or "0".
		String isoTemp = CameraController.getIsoValue();
		if (isoTemp == null || isoTemp.equals("0")) {
			iso = "auto";
		}else{
			iso = isoTemp;
		}
		// Metering falls back to "auto" only on null; any other text, including "0", is kept.
		String meteringTemp = CameraController.getMeteringValue();
		if (meteringTemp == null) {
			metering = "auto";
		}else{
			metering = meteringTemp;
		}
		volKeyUsed = 0;
		autoTimeSaved = 0;
		isAddPicTime = true;
		is24HMode = false;
		isSaveOriginalPic = true;
		isSignGpsLocation = true;
		isShockFeedback = false;
		isHwCompatibleRun = false;
		isFrontCameraMirror = true;
		// frontRotation, maxFps and minFps are not reset here.
		pictureSavePath = PicturePathUtil.getDefaultSaveDir();		
		rotation= 90;			
		shotCount = 0;
		zoomIndex = -1;
		flashMode = "";
		// -1 here, unlike the field's starting value of 0.
		cameraFacing = -1;
		saturationIndex = -1;
		sharpnessIndex = -1;
		brightnessIndex = -1;
		contrastIndex = -1;
		exposureIndex = -1;
		whiteBalance = "";
	}

	public static void setMaxFps(int fps) {
		CameraSettings.maxFps = fps;
	}

	/**
	 * Same format and failure cases as setPictureSize.
	 */
	public static void setPreviewSize(String size) {
		if (size != null) {
			String[] dims = size.split("X");
			previewWidth = Integer.parseInt(dims[0], 10);
			previewHeight = Integer.parseInt(dims[1], 10);	
			Log.v(logTag, "set front pictureSize w=" + previewWidth + ",h=" + previewHeight);
		}
	}

	public static void setIs24HMode(boolean is) {
		is24HMode = is;
		Log.v(logTag, "set is24HMode=" + is24HMode);
	}

	/**
	 * Rebuilds the "WIDTHXHEIGHT" text, so 1280 and 720 give "1280X720"; before any size is set it
	 * returns "0X0".
	 */
	public static String getPictureSize() {
		Log.v(logTag, "get pictureSize w=" + pictureWidth + ",h=" + pictureHeight);
		return String.valueOf(pictureWidth)+"X"+ String.valueOf(pictureHeight);
	}

	public static void setMinFps(int fps) {
		CameraSettings.minFps = fps;
	}

	public static void setFrontPictureSize(String size) {
		if (size != null) {
			String[] dims = size.split("X");
			frontPictureWidth = Integer.parseInt(dims[0], 10);
			frontPictureHeight = Integer.parseInt(dims[1], 10);	
			Log.v(logTag, "set front pictureSize w=" + frontPictureWidth + ",h=" + frontPictureHeight);
		}		
	}

	public static void setSaveOriginalPic(boolean is) {
		CameraSettings.isSaveOriginalPic = is;
		Log.v(logTag, "set isSaveOriginalPic=" + isSaveOriginalPic);		
	}

	
	public static String getPreviewSize() {
		Log.v(logTag, "get pictureSize w=" + previewWidth + ",h=" + previewHeight);
		return String.valueOf(previewWidth)+"X"+ String.valueOf(previewHeight);
	}

	public static void setZoomIndex(int index) {
		CameraSettings.zoomIndex = index;
	}

	/**
	 * A base-10 parse: null is ignored, and non-numeric text throws NumberFormatException without
	 * changing pictureQuality.
	 */
	public static void setPictureQuality(String quality){
		if (quality != null) {
			pictureQuality = Integer.parseInt(quality, 10);
			Log.v(logTag, "set pictureQuality=" + pictureQuality);
		}
	}

	public static void setSignGpsLocation(boolean is) {
		CameraSettings.isSignGpsLocation = is;
		Log.v(logTag, "set isSignGPSLocation=" + isSignGpsLocation);
	}

	public static String getFrontPictureSize() {		
		Log.v(logTag, "get pictureSize w=" + frontPictureWidth + ",h=" + frontPictureHeight);
		return String.valueOf(frontPictureWidth)+"X"+ String.valueOf(frontPictureHeight);
	}

	public static void setCameraFacing(int index) {
		CameraSettings.cameraFacing = index;
	}

	public static void setTimeFormat(String f){
		if (f != null) {
			timeFormat = Integer.parseInt(f, 10);
			Log.v(logTag, "set timeFormat=" + timeFormat);
		}		
	}

	public static void setShockFeedback(boolean is) {
		CameraSettings.isShockFeedback = is;
		Log.v(logTag, "set isShockFeedBack=" + isShockFeedback);		
	}

	/**
	 * Decimal text that setPictureQuality can parse back; timeFormat, timeDisplayPosition,
	 * volKeyUsed and autoTimeSaved follow the same pattern.
	 */
	public static String getPictureQuality() {
		String pq = String.valueOf(pictureQuality);
		Log.v(logTag, "get pictureQuality=" + pq);
		return pq;
	}

	public static void setSaturationIndex(int index) {
		CameraSettings.saturationIndex = index;
	}
	
	public static void setTimeDisplayPosition(String f){
		if (f != null) {
			timeDisplayPosition = Integer.parseInt(f, 10);
			Log.v(logTag, "set timeDisplayPosition=" + timeDisplayPosition);
		}		
	}

	public static void setHwCompatibleRun(boolean is) {
		CameraSettings.isHwCompatibleRun = is;
		Log.v(logTag, "set isHWCompatibleRun=" + isHwCompatibleRun);
	}

	public static String getTimeFormat() {
		String tf =  String.valueOf(timeFormat);
		Log.v(logTag, "get timeFormat=" + tf);
		return tf;
	}

	public static void setSharpnessIndex(int index) {
		CameraSettings.sharpnessIndex = index;
	}

	/**
	 * Keeps PicturePathUtil's save directory in step with pictureSavePath; with null, neither
	 * changes.
	 */
	public static void setPictureSavePath(String path) {
		if (path!= null) {
			pictureSavePath = path;	
			PicturePathUtil.setSaveDir(path);
			Log.v(logTag, "setPictureSavePath path=" + path);
		}		
	}

	public static void setFrontCameraMirror(boolean is) {
		CameraSettings.isFrontCameraMirror = is;
		Log.v(logTag, "set IsFrontCameraMirror=" + isFrontCameraMirror);
	}
	
	public static String getTimeDisplayPosition() {
		String p = String.valueOf(timeDisplayPosition);
		Log.v(logTag, "get timeDisplayPosition=" + p);
		return p;		
	}

	public static void setBrightnessIndex(int index) {
		CameraSettings.brightnessIndex = index;	
	}

	/**
	 * Stored as given, not parsed, so getSavePathSelect returns the same string.
	 */
	public static void setSavePathSelect(String f) {
		if (f != null) {		
			savePathSelect = f;
			Log.v(logTag, "set savePathSelect=" + savePathSelect);
		}	
	}
	public static String getSavePathSelect(){
		Log.v(logTag, "get savePathSelect=" + savePathSelect);
		return savePathSelect;		
	}

	public static void setContrastIndex(int index) {
		CameraSettings.contrastIndex = index;		
	}

	/**
	 * Any non-null text is stored as it is, until resetSettings replaces it from CameraController.
	 */
	public static void setIso(String value) {
		if (value != null) {
			iso = value;
			Log.v(logTag, "set ISO=" +iso);
		}	
	}

	public static String getPictureSavePath() {
		Log.v(logTag, "getPictureSavePath path="+ pictureSavePath);
		return pictureSavePath;		
	}
	
	public static void setExposureIndex(int index) {
		CameraSettings.exposureIndex = index;
	}

	public static void setMetering(String f) {
		if (f != null) {
			metering = f;
			Log.v(logTag, "set metering="+ f);
		}		
	}
	
	public static String getIso() {
		Log.v(logTag, "get ISO="+ iso);
		return iso;		
	}
	public static void setZoomType(int index) {
		CameraSettings.zoomType = index;
	}

	public static void setVolKeyUsed(String f) {
		if (f != null) {
			volKeyUsed = Integer.parseInt(f, 10);
			Log.v(logTag, "set volKeyUsed=" + volKeyUsed);
		}			
	}

	public static String getMetering() {
		Log.v(logTag, "get metering="+ metering);
		return metering;		
	}

	public static void setSaturationType(int index) {
		CameraSettings.saturationType = index;		
	}
	

	public static void setAutoTimeSaved(String f) {
		if (f != null) {
			autoTimeSaved = Integer.parseInt(f, 10);
			Log.v(logTag, "set autoTimeSaved=" + autoTimeSaved);
		}				
	}

	public static String getVolKeyUsed() {
		String v = String.valueOf(volKeyUsed);
		Log.v(logTag, "get volKeyUsed="+ v);
		return v;		
	}

	public static void setSharpnessType(int index) {
		CameraSettings.sharpnessType = index;	
	}

	/**
	 * Unlike the null-checked string setters, this stores null as given. setWhiteBalance does the
	 * same.
	 */
	public static void setFlashMode(String string) {
		CameraSettings.flashMode = string;
		
	}

	public static String getAutoTimeSaved() {
		String t = String.valueOf(autoTimeSaved);
		Log.v(logTag, "get autoTimeSaved="+ t);
		return t;		
	}

	public static void setBrightnessType(int index) {
		CameraSettings.brightnessType = index;	
	}

	public static void setWhiteBalance(String string) {
		CameraSettings.whiteBalance = string;
	}

	public static void setContrastType(int i) {
		CameraSettings.contrastType = i;		
	}

	public static boolean isAddPicTime() {
		Log.v(logTag, "get isAddPicTime="+ isAddPicTime);
		return isAddPicTime;		
	}

	public static void setExposureType(int index) {
		CameraSettings.exposureType = index;	
	}

	public static boolean is24HMode() {
		Log.v(logTag, "get is24HMode="+ is24HMode);
		return is24HMode;		
	}

	public static void setWhiteBalanceType(int i) {
		CameraSettings.whiteBalanceType = i;			
	}

	public static boolean isSaveOriginalPic() {
		Log.v(logTag, "get isSaveOriginalPic="+ isSaveOriginalPic);
		return isSaveOriginalPic;
	}

	public static boolean isSignGpsLocation() {
		Log.v(logTag, "get isSignGPSLocation="+ isSignGpsLocation);
		return isSignGpsLocation;
	}

	public static boolean isShockFeedback() {
		Log.v(logTag, "get isShockFeedBack="+ isShockFeedback);
		return isShockFeedback;	
	}
	
	public static boolean isHwCompatibleRun() {
		Log.v(logTag, "get isHWCompatibleRun="+ isHwCompatibleRun);
		return isHwCompatibleRun;	
	}
	
	public static boolean isFrontCameraMirror() {
		Log.v(logTag, "get isFrontCameraMirror="+ isFrontCameraMirror);
		return isFrontCameraMirror;	
	}
	
	/**
	 * 90 unless setRotation has run since the last reset.
	 */
	public static int getRotation(){
		return rotation;
	}
	
	public static int getFrontRotation(){
		return frontRotation;
	}
	
	public static int getMaxFps(){
		return maxFps;
	}
	
	public static int getMinFps(){
		return minFps;
	}
	
	public static String getLatitude(){
		return latitude;
	}	
	

	
}
