/*
 * Runs the two direction checks from the settings screen and checks their effect on the camera
 * screen. The camera check turns the preview on each No and keeps the turn on Yes; after enough
 * Noes it opens the revise prompt. The picture check shoots a picture, has it reviewed in
 * mcPreviewRevisePicturePrompt, stores the resulting rotation and applies it to later shots, and
 * warns when the shot cannot be read. startCheck goes through settings, starts the check and
 * returns to the preview, which every test then drives.
 */
package com.ixvalio.android.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.preference.Preference;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.capture.CaptureContext;
import com.ixvalio.android.moreViewList.mcCameraMoreViewlist;
import com.ixvalio.android.settings2.CameraSettings;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Phone;
import stubs.ShadowPhoneCamera;

@RunWith(RobolectricTestRunner.class)
public class DirectionCheckTest {

	private Application app;
	private McPreviewActivity preview;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Phone.setUp(app);
		preview = (McPreviewActivity) Phone.launch(app);
	}

	private void tap(int id) {
		Phone.press(preview.findViewById(id));
	}

	/** Opens a check from the settings screen, starts it, and comes back to the camera screen. */
	private void startCheck(int key) {
		preview.findViewById(R.id.imageView_camera_setting_button).performClick();
		preview.findViewById(R.id.camera_quicklink_more_id).performClick();
		mcCameraMoreViewlist settings = (mcCameraMoreViewlist) Phone.follow(app);
		Preference entry = settings.findPreference(app.getString(key));
		entry.getOnPreferenceClickListener().onPreferenceClick(entry);
		Activity check = Phone.follow(app);
		// Starting the check must finish the check activity, after which Phone.back gives the
		// activity now on top.
		Phone.press(check.findViewById(R.id.button_front_set_start_check));
		assertTrue(check.isFinishing());
		Activity shown = Phone.back();
		// If the settings screen is still on top it is closed with back too, so that the preview
		// is on top in either case.
		if (shown == settings) {
			settings.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			shown = Phone.back();
		}
		assertEquals(preview, shown);
	}

	private int storedRotation() {
		// Reads the stored screen rotation from "CMVLV", with -1 meaning nothing is stored.
		return app.getSharedPreferences("CMVLV", Context.MODE_PRIVATE).getInt(CameraSettings.screenRotateKey, -1);
	}

	@Test
	public void cameraDirectionNoTurnsThePreviewAndYesStoresIt() {
		startCheck(R.string.cdsgp_key);
		assertTrue(Phone.drawn(preview.findViewById(R.id.preview_front_set_pop)));
		int before = shadowOf(ShadowPhoneCamera.lastOpened()).getDisplayOrientation();
		// Each No stores a new rotation, and the camera's display orientation must equal it and
		// differ from the one before.
		tap(R.id.button_front_set_pop_false_button);
		int turned = storedRotation();
		assertEquals(turned, shadowOf(ShadowPhoneCamera.lastOpened()).getDisplayOrientation());
		assertTrue(turned != before);
		// Yes keeps the stored rotation, hides the pop-up and shows the success toast.
		tap(R.id.button_front_set_pop_true_button);
		assertEquals(turned, storedRotation());
		assertFalse(Phone.drawn(preview.findViewById(R.id.preview_front_set_pop)));
		assertEquals(app.getString(R.string.front_set_camera_success_setting), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterThreeNoesTheRevisePromptOpens() {
		startCheck(R.string.cdsgp_key);
		// Taps No four times, after which the next started activity must be the revise prompt.
		for (int i = 0; i < 4; i++) {
			tap(R.id.button_front_set_pop_false_button);
		}
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(mcPreviewRevisePrompt.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void pictureDirectionShootsReviewsAndTurnsLaterPictures() {
		startCheck(R.string.cdspsp_key);
		assertTrue(Phone.drawn(preview.findViewById(R.id.preview_front_set_pic_pop)));
		// The title shown while the shot is pending starts with the shoot countdown text.
		assertTrue(((TextView) preview.findViewById(R.id.TextView_front_set_shoot_pic_title)).getText().toString()
				.startsWith(app.getString(R.string.front_set_shoot_pic_time)));
		Intent review = Phone.nextStarted(app);
		assertNotNull(review);
		assertEquals(mcPreviewRevisePicturePrompt.class.getName(), review.getComponent().getClassName());
		// The review prompt is started from the exact intent the preview sent so that it gets the
		// same capture.
		mcPreviewRevisePicturePrompt prompt = Phone.start(mcPreviewRevisePicturePrompt.class, review);
		Phone.press(prompt.findViewById(R.id.button_front_set_pop_inconformity_button));
		// Pressing the inconformity button and then the conformity button must end the prompt with
		// RESULT_OK.
		Phone.press(prompt.findViewById(R.id.button_front_set_pop_conformity_button));
		assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
		assertEquals(preview, Phone.back());
		// The prompt's result is handed back to the preview by hand; the preview must then store
		// 90 under "mc_camera_picture_rotate_key".
		shadowOf(preview).receiveResult(review, shadowOf(prompt).getResultCode(), shadowOf(prompt).getResultIntent());
		assertEquals(90, app.getSharedPreferences("McCameraDataFile", Context.MODE_PRIVATE).getInt("mc_camera_picture_rotate_key", -1));

		Phone.run(1000);
		// A later shot taken after 1000 ms must come out 960 wide, so it is turned by the stored
		// rotation.
		preview.findViewById(R.id.imageView_camera_shoot_mode_button).performClick();
		Intent effect = Phone.nextStarted(app);
		assertNotNull(effect);
		CaptureContext capture = (CaptureContext) effect.getSerializableExtra("CAPTURECONTEXT");
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(capture.getPath(), size);
		assertEquals(960, size.outWidth);
	}

	@Test
	public void aReviewOfAPictureThatCannotBeReadWarns() throws Exception {
		startCheck(R.string.cdspsp_key);
		Intent review = Phone.nextStarted(app);
		CaptureContext capture = (CaptureContext) review.getSerializableExtra("CAPTURECONTEXT");
		// Opening the capture file for writing and closing it leaves it empty, so the prompt
		// cannot decode it and must show the storage warning.
		new FileOutputStream(capture.getPath()).close();
		Phone.start(mcPreviewRevisePicturePrompt.class, review);
		assertEquals(app.getString(R.string.SDCardNotSupportWarning),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
