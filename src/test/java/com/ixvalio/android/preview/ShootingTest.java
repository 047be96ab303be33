/*
 * Takes pictures in each shooting mode and checks what is written and what opens next. Every test
 * starts from a launched preview and most press the shutter button. A single shot must be saved in
 * the temp directory and open the effect screen with its CaptureContext. Burst must keep writing
 * .jpg files to the save directory until the shutter is pressed again. Timer, anti-shake and touch
 * shoot must delay or trigger the same single shot. The last test checks the time watermark and
 * GPS data in a burst file.
 */
package com.ixvalio.android.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.capture.CaptureContext;
import com.ixvalio.android.effect.mcCaptureEffectActivity;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class ShootingTest {

	private Application app;
	private McPreviewActivity preview;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Phone.setUp(app);
		preview = (McPreviewActivity) Phone.launch(app);
	}

	private void chooseMode(int itemId) {
		preview.findViewById(R.id.imageView_camera_shoot_mode_select_button).performClick();
		preview.findViewById(itemId).performClick();
		// Waits until the mode bar is hidden before the test goes on, because picking a mode
		// closes it.
		Phone.waitFor(() -> preview.findViewById(R.id.preview_set_shoot_mode_layer_id).getVisibility() != View.VISIBLE);
	}

	private void shutter() {
		preview.findViewById(R.id.imageView_camera_shoot_mode_button).performClick();
	}

	/** The capture the effect screen is opened with, once the shot is saved. */
	private CaptureContext effectScreenCapture() {
		Intent next = Phone.nextStarted(app);
		assertNotNull(next);
		assertEquals(mcCaptureEffectActivity.class.getName(), next.getComponent().getClassName());
		// The effect screen must be started with STARTMODE 2 and the capture passed as a
		// serializable extra.
		assertEquals(2, next.getIntExtra("STARTMODE", 0));
		return (CaptureContext) next.getSerializableExtra("CAPTURECONTEXT");
	}

	private static BitmapFactory.Options size(File file) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Decoding with inJustDecodeBounds fills only the width and height, without loading the
		// pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		return bounds;
	}

	private static File[] saved() {
		File[] files = new File(PicturePathUtil.ensureSaveDir()).listFiles((dir, name) -> name.endsWith(".jpg"));
		// listFiles returns null when the save directory cannot be listed, which is treated as no
		// saved files.
		return files == null ? new File[0] : files;
	}

	private static boolean hasWhite(Bitmap picture, int from, int to) {
		// Scans only the bottom 40 rows between columns from (inclusive) and to (exclusive). A
		// pixel counts as white when its RGB value, with alpha masked off, is numerically above
		// 0xe0e0e0; for example 0xfff0f0f0 masks to 0xf0f0f0 and counts.
		for (int y = picture.getHeight() - 40; y < picture.getHeight(); y++) {
			for (int x = from; x < to; x++) {
				if ((picture.getPixel(x, y) & 0xffffff) > 0xe0e0e0) {
					return true;
				}
			}
		}
		return false;
	}

	private void touchPreview(int action) {
		View surface = preview.findViewById(R.id.camera_preview);
		long now = SystemClock.uptimeMillis();
		// Sends a single event of the given action at (100, 200) in the preview surface's
		// coordinates.
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, 200, 0));
	}

	@Test
	public void shutterSavesTheRotatedPictureAndOpensTheEffectScreen() {
		// Holds the phone with gravity along y before shooting, and the saved 1280-tall picture
		// must then be 960 wide and 1280 high.
		Phone.hold(preview, 0f, 9.8f, 0f);
		shutter();
		File file = new File(effectScreenCapture().getPath());
		assertTrue(file.getPath(), file.getPath().startsWith(PicturePathUtil.getTempDir()));
		assertEquals(960, size(file).outWidth);
		assertEquals(1280, size(file).outHeight);
	}

	@Test
	public void burstSavesShotsUntilTheShutterIsPressedAgain() {
		chooseMode(R.id.camera_SM_brust_layer_id);
		shutter();
		assertTrue(Phone.waitFor(() -> saved().length >= 2));
		shutter();
		// The count is taken right after the second press; 3000 ms later it must not have grown,
		// and no activity may have started in burst mode.
		int count = saved().length;
		Phone.run(3000);
		assertEquals(count, saved().length);
		for (File file : saved()) {
			assertEquals(1280, size(file).outWidth);
		}
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void timerCountsDownFiveSecondsThenShoots() {
		chooseMode(R.id.camera_SM_timer_layer_id);
		shutter();
		assertEquals(View.VISIBLE, preview.findViewById(R.id.camera_capture_timer_duration_layer_id).getVisibility());
		// Right after the shutter press the countdown layer shows 5 seconds, and a shot still
		// follows once the clock runs.
		assertEquals("5\"", ((TextView) preview.findViewById(R.id.textView_camera_capture_timer_duration)).getText().toString());
		assertNotNull(effectScreenCapture());
	}

	@Test
	public void antiShakeShootsOnceThePhoneIsSteady() {
		chooseMode(R.id.camera_SM_anti_layer_id);
		shutter();
		assertEquals(View.VISIBLE, preview.findViewById(R.id.camera_anti_statity_layer_id).getVisibility());
		// Six near-rest readings in a row are enough for anti-shake to shoot.
		for (int i = 0; i < 6; i++) {
			Phone.hold(preview, 0.1f, 9.8f, 0.2f);
		}
		assertNotNull(effectScreenCapture());
	}

	@Test
	public void tapShootsOnlyWithTouchShootOn() {
		touchPreview(MotionEvent.ACTION_UP);
		RelativeLayout.LayoutParams focus = (RelativeLayout.LayoutParams) preview.findViewById(R.id.preview_autofocus_layout_id).getLayoutParams();
		// A tap at (100, 200) puts the focus box's left and top margins at 40 and 140, 60 pixels
		// short of the tap on both axes, and without touch shoot no activity starts even after
		// 3000 ms.
		assertEquals(40, focus.leftMargin);
		assertEquals(140, focus.topMargin);
		Phone.run(3000);
		assertNull(shadowOf(app).getNextStartedActivity());

		preview.findViewById(R.id.imageView_camera_setting_button).performClick();
		preview.findViewById(R.id.camera_setting_quicklink_touchshoot_id).performClick();
		assertTrue(preview.settingModeUi.getTouchMode());
		// The first tap closes the open settings bar, the next one shoots.
		touchPreview(MotionEvent.ACTION_UP);
		touchPreview(MotionEvent.ACTION_UP);
		assertNotNull(effectScreenCapture());
	}

	@Test
	public void burstShotsCarryTheTimeWatermarkAndTheGpsPosition() throws IOException {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.5);
		here.setLongitude(-121.25);
		here.setAccuracy(8f);
		here.setTime(System.currentTimeMillis());
		// Idling the main looper delivers the simulated fix to location listeners before the burst
		// starts.
		shadowOf((LocationManager) preview.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
		chooseMode(R.id.camera_SM_brust_layer_id);
		shutter();
		assertTrue(Phone.waitFor(() -> saved().length >= 1));
		shutter();
		File file = saved()[0];
		float[] position = new float[2];
		// The position must be written to EXIF and read back within 0.001 degrees.
		assertTrue(new ExifInterface(file.getPath()).getLatLong(position));
		assertEquals(31.5f, position[0], 0.001f);
		assertEquals(-121.25f, position[1], 0.001f);
		Bitmap picture = BitmapFactory.decodeFile(file.getPath());
		// The time is written in white at the bottom right (position 0) and nowhere else.
		assertTrue(hasWhite(picture, picture.getWidth() / 2, picture.getWidth()));
		assertFalse(hasWhite(picture, 0, picture.getWidth() / 2));
	}
}
