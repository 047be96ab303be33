/*
 * Tests the picture list FileManageActivity over five pictures in the save folder, opened from the
 * camera preview. Only the first two pictures are in the media provider; the rest are found by
 * scanning. The list groups pictures into one row per day, newest first, and loads thumbnails in
 * the background. Tests wait for that loading, and teardown waits for the background thread to
 * stop so it cannot run into the next test.
 */
package com.ixvalio.android.filemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.effect.mcCaptureEffectActivity;
import com.ixvalio.android.preview.McPreviewActivity;
import com.ixvalio.android.preview.PicturePathUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Phone;
import stubs.ShadowPhoneCamera;

@RunWith(RobolectricTestRunner.class)
public class FileManageActivityTest {

	private Application app;
	private McPreviewActivity preview;
	private Intent request;
	private FileManageActivity files;
	private final File[] pictures = new File[5];

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Phone.setUp(app);
		preview = (McPreviewActivity) Phone.launch(app);
		// Two pictures taken on 1 June 2012 (UTC), three on 31 May; the media provider knows the first two.
		File folder = new File(PicturePathUtil.ensureSaveDir());
		// The first two times are one hour apart on the later day, and the last three are one hour
		// apart on the day before.
		long hour = 3600000L;
		long[] taken = { 1338541200000L, 1338541200000L - hour, 1338494400000L, 1338494400000L - hour,
				1338494400000L - 2 * hour };
		for (int i = 0; i < pictures.length; i++) {
			// IMG_0 is the newest and IMG_4 the oldest, so list order matches array order.
			pictures[i] = new File(folder, "IMG_" + i + ".jpg");
			Files.write(pictures[i].toPath(), ShadowPhoneCamera.scene(320, 240));
			// The modification time is what dates the three pictures the provider does not know.
			pictures[i].setLastModified(taken[i]);
		}
		// Only IMG_0 and IMG_1 go into the provider; the others must be found by scanning the
		// folder.
		for (int i = 0; i < 2; i++) {
			ContentValues row = new ContentValues();
			row.put(MediaStore.Images.Media.DATA, pictures[i].getPath());
			row.put(MediaStore.Images.Media.DATE_TAKEN, taken[i]);
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		}
		Phone.press(preview.findViewById(R.id.imageView_camera_file_button));
		// The request is kept so the list's result can be handed back to the preview.
		request = shadowOf(app).peekNextStartedActivity();
		files = (FileManageActivity) Phone.follow(app);
		// The test waits until the adapter exists and every visible thumbnail has loaded.
		assertTrue(Phone.waitFor(() -> files.listAdapter != null && thumbnailsLoaded()));
	}

	@After
	public void closeTheList() {
		files.finish();
		// onDestroy is called directly. The wait for SyncState.NONE ensures the loader thread has
		// stopped before the next test sets up.
		files.onDestroy();
		Phone.waitFor(() -> FileManageActivity.threadState == SyncState.NONE);
	}

	private boolean thumbnailsLoaded() {
		for (int i = 0; i < files.listView.getChildCount(); i++) {
			DateViewHolder row = (DateViewHolder) files.listView.getChildAt(i).getTag();
			for (ImageView cell : row.imageViews) {
				// A cell whose tag still starts with "F" counts as not loaded yet.
				if (((String) cell.getTag()).startsWith("F")) {
					return false;
				}
			}
		}
		// An empty list does not count as loaded, so the wait goes on until rows appear.
		return files.listView.getChildCount() > 0;
	}

	private DateViewHolder row(int index) {
		return (DateViewHolder) files.listView.getChildAt(index).getTag();
	}

	@Test
	public void listsTheFolderByDayNewestFirstScanningTheUnknownPictures() {
		assertEquals(app.getString(R.string.fm_list_title_text) + "(5)", files.titleText.getText().toString());
		// Five pictures give two day rows: 2 for the newer day and 3 for the older one.
		assertEquals(2, files.listAdapter.getCount());
		assertEquals("2", row(0).countView.getText().toString());
		assertTrue(row(0).dateView.getText().toString().contains("06-01"));
		assertEquals(app.getString(R.string.fm_week_friday), row(0).weekView.getText().toString());
		assertEquals("3", row(1).countView.getText().toString());
		assertEquals(app.getString(R.string.fm_week_thursday), row(1).weekView.getText().toString());
		// The older row has only three pictures, so the fourth cell's parent is hidden; -1 marks a
		// parent that is not a View.
		assertEquals(View.INVISIBLE, row(1).imageViews[3].getParent() instanceof View
				? ((View) row(1).imageViews[3].getParent()).getVisibility() : -1);
		try (Cursor known = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
			// The three scanned pictures have been added to the provider, so it now holds all
			// five.
			assertEquals(5, known.getCount());
		}
	}

	@Test
	public void browsingShowsAPictureFlingsOneAndEffectOpensTheEffectScreen() {
		// Pressing the second picture of the newest row opens the browser at 2 of 5.
		Phone.press(row(0).imageViews[1]);
		assertTrue(files.isBrowserShown());
		assertEquals(app.getString(R.string.fm_browser_title) + "(2/5)", ((TextView) files.findViewById(R.id.fm_browser_title_text)).getText().toString());
		long now = SystemClock.uptimeMillis();
		// A leftward fling from x 200 to x 50 at -2000 px/s moves to the next picture. The browser
		// position counts from 0, so position 2 is pictures[2].
		files.gallery.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0),
				MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 100, 0), -2000, 0);
		Phone.run(500);
		assertEquals(2, files.browserPosition);
		// The effect button ends the list with RESULT_OK. The preview, given that result, starts
		// the effect screen with STARTMODE 3 and the picture's path.
		Phone.press(files.findViewById(R.id.fm_browser_btn_effect));
		assertTrue(files.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
		shadowOf(preview).receiveResult(request, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
		Intent effect = shadowOf(app).getNextStartedActivity();
		assertEquals(mcCaptureEffectActivity.class.getName(), effect.getComponent().getClassName());
		assertEquals(3, effect.getIntExtra("STARTMODE", 0));
		assertEquals(pictures[2].getPath(), effect.getStringExtra("FILENAME"));
	}

	@Test
	public void batchDeleteRemovesTheChosenDayAndRebuildsTheList() {
		Phone.press(files.findViewById(R.id.fm_list_btn_batchop));
		// In batch mode, the older row's select-all button marks its three pictures for deletion.
		Phone.press(row(1).allSelView);
		Phone.press(files.findViewById(R.id.fm_list_btn_del));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		Phone.press(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
		shadowOf(Looper.getMainLooper()).idle();
		// The list is rebuilt in the background, so the test waits for the title to count 2.
		assertTrue(Phone.waitFor(() -> files.titleText.getText().toString().endsWith("(2)")));
		assertTrue(pictures[0].exists() && pictures[1].exists());
		assertFalse(pictures[2].exists() || pictures[3].exists() || pictures[4].exists());
		assertEquals(1, files.listAdapter.getCount());
	}
}
