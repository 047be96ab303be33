/*
 * Drives the controls of the camera preview screen: the mode bars, shooting modes, quick links,
 * effect grid, zoom bar, volume and camera keys, and the double back press that quits. setUp
 * prepares the app through Phone and opens the preview activity. Each helper that acts on the
 * screen runs the clock for 300 ms afterwards so that posted work has finished before a test
 * asserts. Results are read from three places: the "McCameraDataFile" preferences, the views, and
 * the parameters of the camera opened last. Settings screen values are written to "CMVLV" and
 * picked up by launching the preview again.
 */
package com.ixvalio.android.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.effect.mcCaptureEffectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Phone;
import stubs.ShadowPhoneCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest {

	private Application app;
	private McPreviewActivity preview;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Phone.setUp(app);
		preview = (McPreviewActivity) Phone.launch(app);
	}

	private void click(int id) {
		preview.findViewById(id).performClick();
		// Runs 300 ms after each click so that delayed hiding or showing of layers has happened
		// before visibility is read.
		Phone.run(300);
	}

	private int visibility(int id) {
		return preview.findViewById(id).getVisibility();
	}

	private SharedPreferences data() {
		return app.getSharedPreferences("McCameraDataFile", Context.MODE_PRIVATE);
	}

	private boolean key(int action, int code) {
		KeyEvent event = new KeyEvent(action, code);
		// Sends a down action to onKeyDown and anything else to onKeyUp, and returns whether the
		// activity handled the key.
		boolean handled = action == KeyEvent.ACTION_DOWN ? preview.onKeyDown(code, event) : preview.onKeyUp(code, event);
		Phone.run(300);
		return handled;
	}

	private Camera.Parameters camera() {
		return ShadowPhoneCamera.lastOpened().getParameters();
	}

	@Test
	public void modeBarsOpenAndCloseFromTheirButtonsBackAndMenu() {
		click(R.id.imageView_camera_shoot_mode_select_button);
		assertEquals(View.VISIBLE, visibility(R.id.preview_set_shoot_mode_layer_id));
		click(R.id.imageView_camera_shoot_mode_select_button);
		assertEquals(View.GONE, visibility(R.id.preview_set_shoot_mode_layer_id));
		click(R.id.imageView_camera_eft_button);
		assertEquals(View.VISIBLE, visibility(R.id.preview_eft_layer_id));
		// Back first closes the open effect bar and must not finish the activity; menu then opens
		// the settings bar.
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		assertEquals(View.GONE, visibility(R.id.preview_eft_layer_id));
		assertFalse(preview.isFinishing());
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
		assertEquals(View.VISIBLE, visibility(R.id.preview_setting_layer_id));
	}

	@Test
	public void shootingModeIsStoredAndShownOnTheShutter() {
		click(R.id.imageView_camera_shoot_mode_select_button);
		click(R.id.camera_SM_timer_layer_id);
		// The timer item is stored as "mc_timer_capture" under "mc_capture_mode_setting", and the
		// shutter drawable changes to the timer icon.
		assertEquals("mc_timer_capture", data().getString("mc_capture_mode_setting", ""));
		ImageView shutter = (ImageView) preview.findViewById(R.id.imageView_camera_shoot_mode_button);
		assertEquals(R.drawable.capture_mode_button_timer_xml, shadowOf(shutter.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, visibility(R.id.preview_set_shoot_mode_layer_id));
	}

	@Test
	public void quickLinksToggleSoundGridTouchAndCycleTheFocusMode() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		click(R.id.imageView_camera_setting_button);
		// The starting sound flag is read rather than assumed. A click must flip it, and the
		// system stream must be muted exactly when the old flag was true; for example false
		// becomes true and the stream is left unmuted.
		boolean sound = data().getBoolean("mc_sound_mode", false);
		click(R.id.camera_setting_quicklink_sound_id);
		assertEquals(!sound, data().getBoolean("mc_sound_mode", false));
		assertEquals(sound, audio.isStreamMute(AudioManager.STREAM_SYSTEM));

		click(R.id.camera_setting_quicklink_composition_id);
		assertTrue(data().getBoolean("mc_composition_mode", false));
		assertEquals(View.VISIBLE, visibility(R.id.preview_composition_layer_id));
		click(R.id.camera_setting_quicklink_composition_id);
		assertEquals(View.GONE, visibility(R.id.preview_composition_layer_id));

		click(R.id.camera_setting_quicklink_touchshoot_id);
		assertTrue(data().getBoolean("mc_touch_mode", false));

		// The focus quick link must move the camera to a different focus mode, store it under
		// "key_id_key", and show the text whose resource id is stored under "text_id_key".
		String before = camera().getFocusMode();
		click(R.id.camera_setting_quicklink_micr_auto_id);
		String after = camera().getFocusMode();
		assertFalse(before.equals(after));
		assertEquals(after, data().getString("key_id_key", ""));
		TextView label = (TextView) preview.findViewById(R.id.camera_ST_AUTO_MICR_TXT_id);
		assertEquals(app.getString(data().getInt("text_id_key", 0)), label.getText().toString());
	}

	@Test
	public void pickingAnEffectStoresMarksClosesAndNamesIt() {
		click(R.id.imageView_camera_eft_button);
		android.widget.GridView grid = (android.widget.GridView) preview.findViewById(R.id.grid_effects);
		// Builds the cell for position 14 straight from the adapter and clicks it; 14 is then the
		// stored effect index.
		View cell = grid.getAdapter().getView(14, null, grid);
		cell.performClick();
		Phone.run(1000);
		assertEquals(14, data().getInt("mc_effect_setting_sub", 0));
		assertEquals(View.GONE, visibility(R.id.preview_eft_layer_id));
		// Once an effect is picked, the flash button on the top bar must be clickable again.
		assertTrue(preview.findViewById(R.id.cpo_top_btn_flash).isClickable());
		assertEquals(app.getString(R.string.top_scene_text_eft_negative),
				((TextView) preview.findViewById(R.id.preview_eft_top_txt_id)).getText().toString());
		// A cell built anew for position 14 must show the focus color, so the adapter reads the
		// selection when it builds a cell.
		View again = grid.getAdapter().getView(14, null, grid);
		assertEquals(app.getColor(R.color.eft_select_focus_color), ((android.graphics.drawable.ColorDrawable) again.getBackground()).getColor());
	}

	/** A setting as the settings screen stores it, read when the camera screen starts again. */
	private void setting(int key, String value) {
		// Uses commit so the value is written before the relaunch reads it.
		app.getSharedPreferences("CMVLV", Context.MODE_PRIVATE).edit().putString(app.getString(key), value).commit();
		preview = (McPreviewActivity) Phone.launch(app);
	}

	@Test
	public void zoomFollowsTheZoomBarAndTheVolumeKeysSetToZoom() {
		click(R.id.cpo_zoom_show_btn);
		assertEquals(View.VISIBLE, visibility(R.id.cpo_zoom_bar_layout));
		// This test pairs volused value "2" with zoom and the next pairs "1" with the shutter. Two
		// volume-up presses give zoom step 2 and the label "1.4X", and one volume-down press takes
		// it back to 1.
		setting(R.string.volused_key, "2");
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(2, camera().getZoom());
		assertEquals("1.4X", ((TextView) preview.findViewById(R.id.cpo_zoom_times)).getText().toString());
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(1, camera().getZoom());
	}

	@Test
	public void volumeKeysSetToShutterAndTheCameraKeyShoot() {
		setting(R.string.volused_key, "1");
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// In shutter mode the volume key needs both its down and its up before a shot starts the
		// effect screen.
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
		assertShot();
		// After the shot the preview is launched again so the camera key is tested from a fresh
		// screen.
		Phone.run(1000);
		preview = (McPreviewActivity) Phone.launch(app);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA);
		assertShot();
	}

	private void assertShot() {
		// A shot counts only when the next started activity is the effect screen.
		Intent next = Phone.nextStarted(app);
		assertNotNull(next);
		assertEquals(mcCaptureEffectActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void backTwiceWithinTwoSecondsQuits() {
		// The first back only shows the quit toast. A second back 2500 ms later is outside the
		// two-second window, so it only starts a new window, and a third back at once finishes the
		// activity.
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		assertEquals(app.getString(R.string.quite_app), ShadowToast.getTextOfLatestToast());
		Phone.run(2500);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		assertFalse(preview.isFinishing());
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		assertTrue(preview.isFinishing());
	}
}
