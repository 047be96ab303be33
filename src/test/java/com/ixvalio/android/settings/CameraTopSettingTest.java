/*
 * Drives the top bar of the camera preview: the flash button, the camera swap button and the
 * option pop-up with its sliders, resets and white balance list. Results are read from the camera
 * opened last and from the "CMVLV" preferences under the CameraSettings keys. The pop-up has one
 * shared seek bar, so drag first clicks the button for the property and then reports a change on
 * that bar.
 */
package com.ixvalio.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.preview.McPreviewActivity;
import com.ixvalio.android.settings2.CameraSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import stubs.Phone;
import stubs.ShadowPhoneCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraTopSettingTest {

	private Application app;
	private McPreviewActivity preview;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Phone.setUp(app);
		preview = (McPreviewActivity) Phone.launch(app);
	}

	private Camera.Parameters camera() {
		return ShadowPhoneCamera.lastOpened().getParameters();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("CMVLV", Context.MODE_PRIVATE);
	}

	/** Opens the option pop-up and returns its content. */
	private View options() {
		preview.findViewById(R.id.cpo_top_btn_option).performClick();
		// The pop-up content is taken from the latest popup window the app opened, so it must be
		// called right after the option button.
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	private static void drag(View options, int button, int value) {
		options.findViewById(button).performClick();
		SeekBar bar = (SeekBar) options.findViewById(R.id.cpo_top_setting_bar);
		// Calls the change listener directly with fromUser true, as a finger drag would, so the
		// value goes to the property selected last.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, value, true);
	}

	@Test
	public void flashCyclesOffOnAutoTorchOnTheCameraAndItsIcon() {
		ImageButton flash = (ImageButton) preview.findViewById(R.id.cpo_top_btn_flash);
		// Four clicks from the starting state must go through on, auto, torch and off. Each mode
		// is set on the camera, stored under flashModeKey and shown by its own icon.
		String[] cycle = { "on", "auto", "torch", "off" };
		int[] icons = { R.drawable.cpo_flash_mode_on, R.drawable.cpo_flash_mode_auto, R.drawable.cpo_flash_mode_torch,
				R.drawable.cpo_flash_mode_off };
		for (int i = 0; i < cycle.length; i++) {
			flash.performClick();
			assertEquals(cycle[i], camera().getFlashMode());
			assertEquals(cycle[i], prefs().getString(CameraSettings.flashModeKey, ""));
			assertEquals(icons[i], shadowOf(flash.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void swapMovesToTheOtherCameraAndBack() {
		preview.findViewById(R.id.cpo_top_btn_swap).performClick();
		Phone.run(1000);
		// Swapping opens the front camera and keeps it previewing, and the facing is stored as 1;
		// swapping again stores 0 for the back camera.
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(ShadowPhoneCamera.lastOpened()).isPreviewing());
		assertEquals(1, prefs().getInt(CameraSettings.facingKey, -1));
		preview.findViewById(R.id.cpo_top_btn_swap).performClick();
		Phone.run(1000);
		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
		assertEquals(0, prefs().getInt(CameraSettings.facingKey, -1));
	}

	@Test
	public void theFrontCameraGivesEachShotTheSameRotation() {
		preview.findViewById(R.id.cpo_top_btn_swap).performClick();
		Phone.run(1000);
		// With the front camera open, two calls to getPictureRotation must return the same value.
		assertEquals(preview.getPictureRotation(), preview.getPictureRotation());
	}

	@Test
	public void slidersSetTheCameraAndResetsRestoreIt() {
		View options = options();
		drag(options, R.id.cpo_top_setting_saturation, 8);
		assertEquals(8, camera().getInt("saturation"));
		assertEquals("8", ((TextView) options.findViewById(R.id.cpo_top_setting_scroll)).getText().toString());
		drag(options, R.id.cpo_top_setting_sharpness, 2);
		assertEquals(2, camera().getInt("sharpness"));
		drag(options, R.id.cpo_top_setting_brightness, 9);
		assertEquals(9, camera().getInt("brightness"));
		drag(options, R.id.cpo_top_setting_contrast, 1);
		assertEquals(1, camera().getInt("contrast"));
		drag(options, R.id.cpo_top_setting_exposure, 2);
		// On the exposure bar a value of 2 gives a negative compensation, while the raw bar value
		// 2 is what gets stored.
		int exposure = camera().getExposureCompensation();
		assertTrue(exposure < 0);
		assertEquals(2, prefs().getInt(CameraSettings.exposureKey, -1));

		// Reset puts back only the property selected last, here exposure to 0, leaving contrast at
		// 1. Reset all puts saturation and contrast back to 5.
		options.findViewById(R.id.cpo_top_setting_btn_reset).performClick();
		assertEquals(0, camera().getExposureCompensation());
		assertEquals(1, camera().getInt("contrast"));
		options.findViewById(R.id.cpo_top_setting_btn_reset_all).performClick();
		assertEquals(5, camera().getInt("saturation"));
		assertEquals(5, camera().getInt("contrast"));
	}

	@Test
	public void whiteBalanceListsTheCameraModesWithTheirIconsAndSetsTheTappedOne() {
		View options = options();
		options.findViewById(R.id.cpo_top_setting_whitebalance).performClick();
		WhiteBalanceLayout modes = (WhiteBalanceLayout) options.findViewById(R.id.cpo_top_setting_wb_hslayout);
		// The white balance layout has one child per mode the camera supports, and child 1 is the
		// incandescent one.
		assertEquals(camera().getSupportedWhiteBalance().size(), modes.getChildCount());
		View incandescent = modes.getChildAt(1);
		assertEquals(app.getString(R.string.cpo_top_setting_wb_lights),
				((TextView) incandescent.findViewById(R.id.cpo_top_setting_wb_text)).getText().toString());
		assertEquals(R.drawable.cpo_top_setting_wb_incandescent_off,
				shadowOf(((ImageView) incandescent.findViewById(R.id.cpo_top_setting_wb_img)).getDrawable()).getCreatedFromResId());
		// Tapping its image sets "incandescent" on the camera and changes its icon from the off
		// drawable to the on drawable.
		incandescent.findViewById(R.id.cpo_top_setting_wb_img).performClick();
		assertEquals("incandescent", camera().getWhiteBalance());
		assertEquals(R.drawable.cpo_top_setting_wb_incandescent_on,
				shadowOf(((ImageView) incandescent.findViewById(R.id.cpo_top_setting_wb_img)).getDrawable()).getCreatedFromResId());
	}
}
