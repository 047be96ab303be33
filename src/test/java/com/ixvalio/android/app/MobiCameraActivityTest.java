/*
 * Tests the launcher activity MobiCameraActivity on the simulated phone. A normal launch hands
 * over to the camera preview and records the preview sizes. Activation is reported to the server
 * only on the first start. Storage that is not mounted stops the app behind a warning.
 */
package com.ixvalio.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixvalio.android.R;

import com.ixvalio.android.preview.McPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.ActivationServer;
import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class MobiCameraActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Phone.setUp prepares the simulated device before each test, so tests do not see each
		// other's state.
		Phone.setUp(app);
	}

	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	@Test
	public void launcherOpensThePreviewingCameraScreen() {
		MobiCameraActivity start = Phone.start(MobiCameraActivity.class, launcher());
		// The launcher activity finishes itself right away; Phone.follow then opens the activity
		// it started.
		assertTrue(start.isFinishing());
		Activity next = Phone.follow(app);
		assertTrue(next instanceof McPreviewActivity);
		// The preview must be in capture state 1 and must have opened camera 0.
		assertEquals(1, ((McPreviewActivity) next).cameraInstance.getCaptureState());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		SharedPreferences data = app.getSharedPreferences("McCameraDataFile", Context.MODE_PRIVATE);
		// Both size-init flags and a positive width show the preview sizes were worked out and
		// stored on this first start.
		assertTrue(data.getBoolean("mc_preview_setting_size_init", false));
		assertTrue(data.getBoolean("mc_preview_setting_size_init_cam1", false));
		assertTrue(data.getInt("mc_preview_setting_width", 0) > 0);
	}

	@Test
	public void activationIsReportedOnceOverTwoStarts() throws Exception {
		// The activation list is cleared so that only this test's reports are counted.
		ActivationServer.activations.clear();
		Phone.start(MobiCameraActivity.class, launcher());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Activation runs in the background, so the test polls up to 100 times, 50 ms apart, which
		// is five seconds, until the "activation" preference turns 1.
		for (int i = 0; i < 100 && prefs.getInt("activation", 0) == 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(1, prefs.getInt("activation", 0));
		// The second start sees the stored flag. After half a second the server must still hold
		// just the single activation.
		Phone.start(MobiCameraActivity.class, launcher());
		Thread.sleep(500);
		assertEquals(1, ActivationServer.activations.size());
	}

	@Test
	public void unmountedStorageShowsTheSdCardWarningAndOkCloses() {
		// MEDIA_REMOVED makes the storage unusable, so the start stops at the SD card warning
		// instead of going on.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MobiCameraActivity start = Phone.start(MobiCameraActivity.class, launcher());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.SDCardNotSupportWarning), shadowOf(dialog).getMessage().toString());
		// The screen stays open while the warning is up; only the OK button closes it.
		assertFalse(start.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The close is posted to the main looper, so the looper must run before finishing can be
		// seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(start.isFinishing());
		// No preview or other screen is started on this path.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
