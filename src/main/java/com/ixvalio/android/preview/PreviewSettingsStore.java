/*
 * Loads and persists the camera's settings in the private "CMVLV" preferences. On first use, a
 * zero first_access value makes loadSettings reset CameraSettings to defaults, write every value
 * back, and set the flag to 1. On later runs it copies each stored value into CameraSettings
 * instead. When the stored facing is 1, restoreFrontSettings takes over the rotation and size
 * handling with its own first_front_access flag. The typed get and put helpers fall back to 0, an
 * empty string or false for missing keys, and commit every write synchronously.
 */
package com.ixvalio.android.preview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixvalio.android.R;
import com.ixvalio.android.settings2.CameraSettings;

public final class PreviewSettingsStore {
	private String logTag = "mcPreviewGetSetiingValue";
	
	private Context context = null;

	private SharedPreferences prefs = null;
	
	private String prefsName = "CMVLV";
	
	/**
	 * The stored value 0, which is also the default for a missing key, means the settings have
	 * never been written.
	 */
	private String firstAccessKey = "first_access";
	
	private String firstFrontAccessKey = "first_front_access";
	
	public PreviewSettingsStore(Context context) {
		this.context = context;
		
		prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	/**
	 * On first front access this stores the current front rotation, preview size and mirror flag,
	 * then sets the flag to 1. After that it applies the stored values to CameraSettings. The
	 * stored front rotation goes through setRotation.
	 */
	private void restoreFrontSettings() {
		if (getIntPref(firstFrontAccessKey) == 0) {
			Log.v(logTag, "is first front access");
	
			// The flag is written before the values, so a later failure here still counts this as
			// done.
			putIntPref(firstFrontAccessKey, 1);
	
			CameraSettings.updatePreviewSize();
			putIntPref(CameraSettings.frontScreenRotateKey, CameraSettings.getFrontRotation());
			putStringPref("front_pictures_size", CameraSettings.getPreviewSize());

			putBooleanPref(getResString(R.string.front_camera_mirror_key), CameraSettings.isFrontCameraMirror());
		}
		else {
			Log.v(logTag, "is not first front access");
			CameraSettings.setRotation(getIntPref(CameraSettings.frontScreenRotateKey));
			CameraSettings.setPreviewSize(getStringPref("front_pictures_size"));
	
			CameraSettings.setFrontCameraMirror(getBooleanPref(getResString(R.string.front_camera_mirror_key)));
		}
	}
	
	private String getResString(int index) {
		return context.getResources().getString(index);
	}
	
	/**
	 * 获取Int型偏好设置
	 */
	public final int getIntPref(String key) {
		// A missing key reads as 0, which is how the first-access flags detect a fresh install.
		int value = prefs.getInt(key, 0);
		return value;
	}
	
	/**
	 * 设置Int型偏好
	 */
	public final void putIntPref(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		// commit() writes synchronously, so a following read in the same run sees the value.
		editor.commit();
	}

	/**
	 * 获取字符串偏好设置
	 */
	public final  String getStringPref(String key) {
		String value = prefs.getString(key, "");
		return value;
	}
	
	/**
	 * 设置字符串偏好
	 */
	public final  void putStringPref(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	private boolean getBooleanPref(String key) {
		boolean value = prefs.getBoolean(key, false);
		return value;
	}

	private void putBooleanPref(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public final void loadSettings() {
		// Setting the flag first means this branch runs once, and every later call reads the
		// stored values back.
		if (getIntPref(firstAccessKey) == 0) {
			Log.v(logTag, "is first access");
	
			putIntPref(firstAccessKey, 1);
	
			// Defaults are restored before any value is read, so each put below stores a default.
			CameraSettings.resetSettings();
	
			putStringPref(getResString(R.string.picsize_key), CameraSettings.getPictureSize());
			putStringPref(getResString(R.string.picquality_key), CameraSettings.getPictureQuality());
			putStringPref(getResString(R.string.timescales_key), CameraSettings.getTimeFormat());
			putStringPref(getResString(R.string.displaypos_key), CameraSettings.getTimeDisplayPosition());
			putStringPref(getResString(R.string.savepath_key), CameraSettings.getSavePathSelect());
			putStringPref(getResString(R.string.ISO_key), CameraSettings.getIso());
			putStringPref(getResString(R.string.metering_key), CameraSettings.getMetering());
			putStringPref(getResString(R.string.volused_key), CameraSettings.getVolKeyUsed());
			putStringPref(getResString(R.string.timedsave_key), CameraSettings.getAutoTimeSaved());
			putBooleanPref(getResString(R.string.addtimescales_key), CameraSettings.isAddPicTime());
			putBooleanPref(getResString(R.string.time24hour_key), CameraSettings.is24HMode());
	
			putBooleanPref(getResString(R.string.savepic_key), CameraSettings.isSaveOriginalPic());
			putBooleanPref(getResString(R.string.gpspos_key), CameraSettings.isSignGpsLocation());
			putBooleanPref(getResString(R.string.skfeedback_key), CameraSettings.isShockFeedback());
			putBooleanPref(getResString(R.string.hdcompmode_key), CameraSettings.isHwCompatibleRun());
	
			putStringPref(CameraSettings.folderPathKey,
					CameraSettings.getPictureSavePath());
	
			putStringPref(CameraSettings.flashModeKey,
					CameraSettings.getFlashMode());
			putIntPref(CameraSettings.facingKey, CameraSettings.getCameraFacing());
			putIntPref(CameraSettings.zoomKey, CameraSettings.getZoomIndex());
			putIntPref(CameraSettings.saturationKey,
					CameraSettings.getSaturationIndex());
			putIntPref(CameraSettings.sharpnessKey, CameraSettings.getSharpnessIndex());
			putIntPref(CameraSettings.brightnessKey,
					CameraSettings.getBrightnessIndex());
			putIntPref(CameraSettings.contrastKey,
					CameraSettings.getContrastIndex());
			putIntPref(CameraSettings.exposureKey,
					CameraSettings.getExposureIndex());
			putStringPref(CameraSettings.whiteBalanceKey,
					CameraSettings.getWhiteBalance());
	
			putIntPref(CameraSettings.zoomTypeKey, CameraSettings.getZoomType());
			putIntPref(CameraSettings.saturationTypeKey,
					CameraSettings.getSaturationType());
			putIntPref(CameraSettings.sharpnessTypeKey,
					CameraSettings.getSharpnessType());
			putIntPref(CameraSettings.brightnessTypeKey,
					CameraSettings.getBrightnessType());
			putIntPref(CameraSettings.contrastTypeKey,
					CameraSettings.getContrastType());
			putIntPref(CameraSettings.exposureTypeKey, CameraSettings.getExposureType());
			putIntPref(CameraSettings.whiteBalanceTypeKey,
					CameraSettings.getWhiteBalanceType());
	
			// A facing of 1 goes through restoreFrontSettings. Any other facing stores the
			// rotation under the back key and stores getFrontPictureSize under
			// "back_pictures_size".
			if (CameraSettings.getCameraFacing() == 1) {
				restoreFrontSettings();
			}
			else {
				putIntPref(CameraSettings.screenRotateKey, CameraSettings.getRotation());
				putStringPref("back_pictures_size", CameraSettings.getFrontPictureSize());
			}
	
		} else {
			Log.v(logTag, "is not first access");
	
			// Each setter receives the stored value or the helper's fallback (empty string, false
			// or 0) when a key is missing.
			CameraSettings.setPictureSize(getStringPref(getResString(R.string.picsize_key)));
			CameraSettings.setPictureQuality(getStringPref(getResString(R.string.picquality_key)));
	
			CameraSettings.setTimeFormat(getStringPref(getResString(R.string.timescales_key)));
			CameraSettings.setTimeDisplayPosition(getStringPref(getResString(R.string.displaypos_key)));
			CameraSettings.setSavePathSelect(getStringPref(getResString(R.string.savepath_key)));
			CameraSettings.setIso(getStringPref(getResString(R.string.ISO_key)));
			CameraSettings.setMetering(getStringPref(getResString(R.string.metering_key)));
			CameraSettings.setVolKeyUsed(getStringPref(getResString(R.string.volused_key)));
			CameraSettings.setAutoTimeSaved(getStringPref(getResString(R.string.timedsave_key)));
	
			CameraSettings.setAddPicTime(getBooleanPref(getResString(R.string.addtimescales_key)));
			CameraSettings.setIs24HMode(getBooleanPref(getResString(R.string.time24hour_key)));
			CameraSettings.setSaveOriginalPic(getBooleanPref(getResString(R.string.savepic_key)));
			CameraSettings.setSignGpsLocation(getBooleanPref(getResString(R.string.gpspos_key)));
			CameraSettings.setShockFeedback(getBooleanPref(getResString(R.string.skfeedback_key)));
			CameraSettings.setHwCompatibleRun(getBooleanPref(getResString(R.string.hdcompmode_key)));
	
			CameraSettings.setPictureSavePath(getStringPref(CameraSettings.folderPathKey));
			CameraSettings.setFlashMode(getStringPref(CameraSettings.flashModeKey));
	
			// Facing is restored before the zoom and per-camera branches, so the facing test at
			// the end uses the stored value.
			CameraSettings.setCameraFacing(getIntPref(CameraSettings.facingKey));
	
			// A zoom index of 0 is kept and written back. Any other index is replaced by the
			// stored one.
			if (CameraSettings.getZoomIndex() == 0) {
				putIntPref(CameraSettings.zoomKey, CameraSettings.getZoomIndex());
			} else {
				CameraSettings.setZoomIndex(getIntPref(CameraSettings.zoomKey));
			}
	
			CameraSettings.setSaturationIndex(getIntPref(CameraSettings.saturationKey));
			CameraSettings.setSharpnessIndex(getIntPref(CameraSettings.sharpnessKey));
			CameraSettings.setBrightnessIndex(getIntPref(CameraSettings.brightnessKey));
			CameraSettings.setContrastIndex(getIntPref(CameraSettings.contrastKey));
			CameraSettings.setExposureIndex(getIntPref(CameraSettings.exposureKey));
			CameraSettings.setWhiteBalance(getStringPref(CameraSettings.whiteBalanceKey));
	
			CameraSettings.setZoomType(getIntPref(CameraSettings.zoomTypeKey));
			CameraSettings.setSaturationType(getIntPref(CameraSettings.saturationTypeKey));
			CameraSettings.setSharpnessType(getIntPref(CameraSettings.sharpnessTypeKey));
			CameraSettings.setBrightnessType(getIntPref(CameraSettings.brightnessTypeKey));
			CameraSettings.setContrastType(getIntPref(CameraSettings.contrastTypeKey));
			CameraSettings.setExposureType(getIntPref(CameraSettings.exposureTypeKey));
			CameraSettings.setWhiteBalanceType(getIntPref(CameraSettings.whiteBalanceTypeKey));
	
			// Mirrors the first-access branch: front settings are restored via
			// restoreFrontSettings, back settings are read from the back rotation key and
			// "back_pictures_size".
			if (CameraSettings.getCameraFacing() == 1) {
				restoreFrontSettings();
			} else {
				CameraSettings.setRotation(getIntPref(CameraSettings.screenRotateKey));
				CameraSettings.setFrontPictureSize(getStringPref("back_pictures_size"));
			}
		}

		// The shot counter is reset to 0 on both paths, after all settings are loaded.
		CameraSettings.shotCount = 0;
	}
}
