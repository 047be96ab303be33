package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for Android's media provider (authority "media"), which Robolectric lacks: a table of
 * image rows that can be queried, inserted, updated and deleted, each row's file opened for its
 * thumbnail, and the media scanner's "scan_file" call, which adds a file with the date it was
 * taken (EXIF, else the file's time) and answers its uri.
 */
public class MediaProvider extends ContentProvider {

	private static final String IMAGES = "images";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// The rows live in an in-memory database made anew with each provider, so none outlast it,
		// unlike Android's media provider, which keeps its database on storage.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, "
				+ "_display_name TEXT, mime_type TEXT, datetaken INTEGER, date_added INTEGER, _size INTEGER)");
		return true;
	}

	/** The row selection a uri names: one row for .../media/ID, else the given one. */
	private static String where(Uri uri, String selection) {
		// An item uri's id replaces the caller's selection and its arguments outright, whereas
		// Android's provider adds the id to the selection.
		return isItem(uri) ? "_id = " + ContentUris.parseId(uri) : selection;
	}

	private static boolean isItem(Uri uri) {
		return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(IMAGES, projection, where(uri, selection), isItem(uri) ? null : selectionArgs, null, null,
				sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(IMAGES, null, values);
		return id < 0 ? null : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(IMAGES, values, where(uri, selection), isItem(uri) ? null : selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(IMAGES, where(uri, selection), isItem(uri) ? null : selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// An item is always image/jpeg here; Android's provider answers the mime type stored in
		// the row.
		return isItem(uri) ? "image/jpeg" : "vnd.android.cursor.dir/image";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		try (Cursor row = query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			if (!row.moveToFirst()) {
				throw new FileNotFoundException(uri.toString());
			}
			return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
		}
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		if ("scan_file".equals(method)) {
			out.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
		}
		return out;
	}

	/** Adds the picture to the table, or finds it there, and returns its uri. */
	private Uri scan(File file) {
		try (Cursor row = db.query(IMAGES, new String[] { "_id" }, "_data = ?", new String[] { file.getPath() }, null,
				null, null)) {
			if (row.moveToFirst()) {
				return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
			}
		}
		long taken = file.lastModified();
		try {
			long exif = new ExifInterface(file.getPath()).getDateTimeOriginal();
			if (exif > 0) {
				taken = exif;
			}
		} catch (IOException e) {
			// not a picture with EXIF: the file's time stands
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
		values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		values.put(MediaStore.Images.Media.SIZE, file.length());
		return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
