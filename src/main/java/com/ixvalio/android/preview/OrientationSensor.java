/*
 * Tracks device orientation and turns it into a rotation for pictures. The constructor registers
 * for the orientation sensor, or for the accelerometer when the device has none. onSensorChanged
 * reduces each reading to 0, 90 or 270 degrees, and getRotation adds the stored per-camera rotate
 * offset plus a front-camera extra. loadRotateOffset has to run again when the camera changes, and
 * release unregisters the listener.
 */
package com.ixvalio.android.preview;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;

import com.ixvalio.android.app.SettingsStorage;
import com.ixvalio.android.settings2.CameraSettings;

public final class OrientationSensor implements SensorEventListener {

	private String logTag = "mcOrientationSensorMgr";
	Activity context;
	SensorManager sensorManager;
	Sensor accelerometerSensor;
	Sensor orientationSensor;
	McPreviewActivity previewActivity = null;
	private float[] gravityValues = new float[3];
	private float[] rotationMatrix = new float[9];
	private float[] inclinationMatrix = new float[9];
	private float[] accelerometerValues = new float[3];
	private float[] orientationValues = new float[3];
	private float[] magnetometerValues = new float[3];

	private int rotateOffset = 0;
	Handler handler;
	private SettingsStorage settings = null;

	OrientationSensor(Activity ctx, Handler handler) {
		this.context = ctx;

		this.sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		orientationSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		Log.v(logTag, "mcOrientationSensorMgr mSensor:" + orientationSensor);
		if (orientationSensor == null)// 没有方位感应器的手机，开启加速度感应器
		{
			accelerometerSensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			Log.v(logTag,
					"mcOrientationSensorMgr mSensorAcc:" + accelerometerSensor);
			sensorManager.registerListener(this, accelerometerSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			sensorManager.registerListener(this, orientationSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		this.handler = handler;
		previewActivity = (McPreviewActivity) ctx;
		settings = new SettingsStorage(context);
		loadRotateOffset();
		orientationDegrees = 0;
	}

	public void loadRotateOffset(){
		// Reads the front-camera key only when a camera is open and faces front; otherwise,
		// including before any camera is open, the rear key is used.
		if (previewActivity.cameraInstance != null && CameraController.isFrontFacing()) {// 前置摄像头
			rotateOffset = settings
					.getInt("mc_camera_picture_front_rotate_key");
		} else {
			rotateOffset = settings
					.getInt("mc_camera_picture_rotate_key");
		}
	}
	public void reloadRotateOffset() {
		if (previewActivity.cameraInstance != null && CameraController.isFrontFacing()) {// 前置摄像头
			rotateOffset = settings
					.getInt("mc_camera_picture_front_rotate_key");
		} else {
			rotateOffset = settings
					.getInt("mc_camera_picture_rotate_key");
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int rotation = 0;
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {// 方位感应器
			for (int i = 0; i < 3; i++) {
				magnetometerValues[i] = event.values[i];
			}
			// The third value within (-45, 45] gives 90 degrees; any other value gives 0.
			if (magnetometerValues[2] > -45 && magnetometerValues[2] <= 45) {
				rotation = 90;
			}
		} else {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {// 加速度感应器
				for (int i = 0; i < 3; i++) {
					gravityValues[i] = event.values[i];
				}
			}
			// The y component decides: above 6 gives 90, below -6 gives 270, and anything in
			// between gives 0.
			if (gravityValues[1] > 6) {
				rotation = 90;
			} else if (gravityValues[1] < -6) {
				rotation = 270;
			}
		}
		if (rotation != this.orientationDegrees) {
			this.orientationDegrees = rotation;
		}
	}

	private int orientationDegrees;

	/** 旋转 */
	public int getRotation() {
		// The result is extra + orientation + offset. extra is 0 except for a mirrored front
		// camera while the activity's settings flag is clear, where it is 1000 or 2000. Example:
		// rear camera, orientation 90 and offset 90 give 180.
		int extra = 1000;
		int orientationDegrees = this.orientationDegrees;
		int offset = rotateOffset;
		if (CameraSettings.getCameraFacing() == 1) {
			if (CameraSettings.isFrontCameraMirror()
					&& !previewActivity.isSettingsFlagSet()) {
				if (this.orientationDegrees == 0) {
					// At orientation 0 the offset turns by 180. Example: offset 90 becomes 270
					// with extra 1000, giving 1270; offset 0 becomes 180 with extra 2000, giving
					// 2180.
					offset = (rotateOffset + 180) % 360;
					if (offset == 0 || offset == 360 || offset == 180) {
						extra = 2000;
					}
				} else if (rotateOffset == 0 || rotateOffset == 360 || rotateOffset == 180) {
					extra = 2000;
				}
			} else {
				extra = 0;
			}
		} else {
			extra = 0;
		}
		return extra + orientationDegrees + offset;

	}

	/** 获取偏移旋转角度 */
	public int getRotateOffset() {
		return rotateOffset;
	}

	/** 释放资源 */
	public void release() {
		Log.e(logTag, "SensorDestory!!!");
		if (sensorManager != null) {
			this.sensorManager.unregisterListener(this);
		}
	}

}
