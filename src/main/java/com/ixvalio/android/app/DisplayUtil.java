/*
 * Static helpers with no shared state. One maps a uri to a file path through the media provider.
 * One checks that external storage is mounted and has room. Two convert between
 * density-independent pixels and pixels using the density from the context's resources.
 */
package com.ixvalio.android.app;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

/**
 * Display and storage helpers: density conversions, the file path behind a uri, and the free
 * space check made before a picture is taken or saved.
 */
public final class DisplayUtil {

	/**
	 * The file path a file:// or media content:// uri points to; the uri's own path when the
	 * media provider does not know it, never null.
	 */
	public static String getFilePath(Context context, Uri uri) {
		String path = null;
		if ("content".equals(uri.getScheme())) {
			// Only the data column is requested, so column 0 holds the path; a cursor with no rows
			// leaves path null.
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		if (path == null) {
			path = uri.getPath();
		}
		return path == null ? "" : path;
	}

	/**
	 * True while the external storage is mounted and has more than the given megabytes free.
	 */
	public static boolean hasEnoughStorage(int megabytes) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The cast to long comes before the multiply, so a large card cannot overflow int. For 10
		// megabytes the limit is 10485760 bytes, and exactly that many free gives false.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize() > megabytes * 1024L * 1024L;
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel for non-negative input: 3 dip
		// at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int pxToDip(Context context, float px) {
		// Same rounding the other way: 5 px at density 1.5 gives 3.33 + 0.5, which truncates to 3.
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
