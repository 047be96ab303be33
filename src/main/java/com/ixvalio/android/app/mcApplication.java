/*
 * The Application subclass, which picks and loads the native camera library for the device when
 * the class is first loaded. A static initializer reads the CPU architecture from /proc/cpuinfo
 * and checks the SDK level. It records any failure in the static hasError and errorCode, which
 * later code queries through static getters. onCreate starts the capture service. The class also
 * holds static device mode and output path values and one Bitmap on the instance.
 */
package com.ixvalio.android.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.ixvalio.android.capture.mcCaptureService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class mcApplication extends Application {

	public static int cpuVersion = 6;
	private static int minSdkLevel = 8;
	public static boolean hasError = false;
	public static int errorCode = 0;
	public static int deviceMode = 0;
	public static int reserved = 0;
	public static String outputPath = null;
	private static String TAG = "mcApplication";
	private static Context appContext;

	static {

		// Runs once when the class is loaded, after the field initializers, so this value replaces
		// the default of 6.
		cpuVersion = parseCpuVersion(readCpuInfo()[0].toLowerCase());
		Log.e(TAG, " cpuVersion = " + cpuVersion);

		if (cpuVersion < 5) {
			hasError = true;
			errorCode = 1;
		}
		Log.e(TAG, " hasError = " + hasError);

		// An SDK below 8 sets error code 2, replacing code 1 if both checks fail.
		if (Build.VERSION.SDK_INT < minSdkLevel) {
			hasError = true;
			errorCode = 2;
		}

		// Libraries are chosen by SDK level first and then by CPU. Because levels below 8 already
		// set hasError, the final else branch is only reached at SDK 9. Any CPU version other than
		// 5 or 6 loads the armv7 build.
		if (!hasError) {

			Log.e(TAG, " load librarys");

			int sdkApiVer = Build.VERSION.SDK_INT;
			if (sdkApiVer >= 14) // for sdk 4.0
			{
				Log.e(TAG, "Load for sdk4.0");
				if (cpuVersion == 5) {
					System.loadLibrary("mcCamera_ver4.0_armv5");
				} else if (cpuVersion == 6) {
					System.loadLibrary("mcCamera_ver4.0_armv6");
				} else {
					System.loadLibrary("mcCamera_ver4.0_armv7");
				}
			} else if (sdkApiVer >= 10) // for sdk 2.3
			{
				Log.e(TAG, "Load for sdk2.3");
				if (cpuVersion == 5) {
					System.loadLibrary("mcCamera_ver2.3.3_armv5");
				} else if (cpuVersion == 6) {
					System.loadLibrary("mcCamera_ver2.3.3_armv6");
				} else {
					System.loadLibrary("mcCamera_ver2.3.3_armv7");
				}
			} else if (sdkApiVer == 8) // for sdk 2.2
			{
				Log.e(TAG, "Load for sdk2.2");
				if (cpuVersion == 5) {
					System.loadLibrary("mcCamera_ver2.2_armv5");
				} else if (cpuVersion == 6) {
					System.loadLibrary("mcCamera_ver2.2_armv6");
				} else {
					System.loadLibrary("mcCamera_ver2.2_armv7");
				}
			} else // for sdk 2.1
			{
				Log.e(TAG, "Load for sdk2.1");
				if (cpuVersion == 5) {
					System.loadLibrary("mcCamera_ver2.1_armv5");
				} else if (cpuVersion == 6) {
					System.loadLibrary("mcCamera_ver2.1_armv6");
				} else {
					System.loadLibrary("mcCamera_ver2.1_armv7");
				}
			}
		}
	}

	public static int getErrorCode() {
		return errorCode;
	}

	public static void setDeviceMode(int deviceMode) {
		mcApplication.deviceMode = deviceMode;
	}

	public static void setOutputPath(String outputPath) {
		mcApplication.outputPath = outputPath;
	}

	/**
	 * Reads the two characters after "armv" and keeps everything up to the last digit. For "armv7
	 * processor", that gives "7", so 7 is returned. "x7" would fail to parse and leave the default
	 * 4. If "armv" is absent, pos becomes 3, so characters 3 and 4 are examined.
	 */
	private static int parseCpuVersion(String cpuInfo) {
		Integer version = 4;

		int pos = cpuInfo.indexOf("armv");
		pos += 4;

		String str = cpuInfo.substring(pos, pos + 2).trim();

		int validLen = -1;

		for (int i = 0; i < str.length(); i++) {
			if (Character.isDigit(str.charAt(i))) {
				validLen = i;
			}
		}

		validLen += 1;

		if (validLen > 0) {
			String versionText = str.substring(0, validLen);
			Log.v(TAG, "cpuVersion = " + versionText);

			try {
				version = Integer.valueOf(versionText);
			} catch (NumberFormatException err) {
				Log.v(TAG, "getCpuVersion occur exception " + err);
			}
		} else {
			// The "marvell" fallback applies only when the examined characters contain no digit.
			if (cpuInfo.startsWith("marvell")) {
				version = 5;
			}
		}

		return version;
	}

	private Bitmap bitmap;

	public static boolean hasError() {
		return hasError;
	}

	public static int getDeviceMode() {
		return deviceMode;
	}

	public static String getOutputPath() {
		return outputPath;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("MediaApplication", "onCreate()");

		// The capture service starts with the application process, before any activity runs.
		Intent i = new Intent(this, mcCaptureService.class);
		startService(i);
		appContext = getApplicationContext();
	}

	/**
	 * Skips the first two tokens of line one, the field name and the colon, and joins the rest
	 * with trailing spaces. For example, "Processor : ARMv7 Processor rev 2" becomes "ARMv7
	 * Processor rev 2 ". result[1] is the third token of line two. If an IOException occurs, both
	 * entries stay "".
	 */
	private static String[] readCpuInfo() {
		String result[] = { "", "" };

		try {
			FileReader fr = new FileReader("/proc/cpuinfo");

			BufferedReader reader = new BufferedReader(fr, 8192);
			String line = reader.readLine();
			String array[] = line.split("\\s+");
			for (int i = 2; i < array.length; i++) {
				result[0] += array[i] + " ";
			}

			line = reader.readLine();
			array = line.split("\\s+");
			result[1] += array[2];

			reader.close();
		} catch (IOException e) {

		}
		Log.e(TAG, "cpuInfo[0] = " + result[0] + " cpuInfo[1] = " + result[1]);
		return result;
	}

	public static boolean isDeviceModeDefault() {
		return deviceMode == 0;
	}
}
