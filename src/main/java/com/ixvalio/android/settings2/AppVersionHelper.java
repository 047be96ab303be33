/*
 * Reads the app's own version from the package manager and shows the shared warning dialog and
 * short messages. The version getters never fail: an unreadable package gives 0 or an empty name.
 */
package com.ixvalio.android.settings2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.ixvalio.android.R;

/**
 * The app's own version, read from the package manager, and the plain warning dialog and
 * message shown across the screens.
 */
public final class AppVersionHelper {

	/**
	 * Flag 0 asks for the basic package info only. A NameNotFoundException becomes null, which the
	 * two getters map to their defaults.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 stands for "unknown" when the package info cannot be read.
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * The version name, "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static void showWarning(Context context, int messageId) {
		// The title always comes from the Warning_title string; only the message varies.
		showWarning(context, context.getString(R.string.Warning_title), context.getString(messageId));
	}

	public static void showWarning(Context context, String title, String message) {
		// The OK button has no listener, so pressing it just dismisses the dialog the way
		// AlertDialog does by default.
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(R.string.OK, null)
		.show();
	}

	/**
	 * A toast, so that it still shows when the calling screen has just finished.
	 */
	public static void showMessage(Context context, String message) {
		// LENGTH_SHORT shows the message only briefly, and the call returns at once.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
