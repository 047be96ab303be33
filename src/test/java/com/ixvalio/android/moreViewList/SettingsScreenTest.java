/*
 * Drives the settings list that the camera screen's "more" quick link opens, and checks four
 * things: list choices are stored, shown in their summaries and applied to the camera when it is
 * launched again; the update check separates a newer version, the newest version and a network
 * failure; back cancels a pending check; and the guide, about and direction entries open what they
 * should. Each test starts from setUp, which prepares the app through Phone and opens the settings
 * screen through the camera screen's two buttons. The helpers then act on preferences found by
 * their string-resource keys. The update tests share the static state of ActivationServer, so
 * every change made to it is undone in a finally block.
 */
package com.ixvalio.android.moreViewList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.filebrower.mcCameraMoreManualChoosePath;
import com.ixvalio.android.preview.McPreviewActivity;
import com.ixvalio.android.preview.mcPreviewCameraDirectionCheck;
import com.ixvalio.android.preview.mcPreviewPictureDirectionCheck;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.ActivationServer;
import stubs.Phone;
import stubs.ShadowPhoneCamera;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private Application app;
	private mcCameraMoreViewlist settings;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Phone.setUp(app);
		openSettings();
	}

	/** The quick link "more" on the camera screen opens the settings screen. */
	private void openSettings() {
		McPreviewActivity preview = (McPreviewActivity) Phone.launch(app);
		preview.findViewById(R.id.imageView_camera_setting_button).performClick();
		preview.findViewById(R.id.camera_quicklink_more_id).performClick();
		// The settings activity is the one Phone.follow returns after the two clicks, so the
		// setting button must be clicked first to show the quick link.
		settings = (mcCameraMoreViewlist) Phone.follow(app);
	}

	/**
	 * Preferences are looked up by the text of a key string resource, not by the resource id
	 * itself.
	 */
	private Preference preference(int key) {
		return settings.findPreference(app.getString(key));
	}

	/** Picks a list entry as its dialog does. */
	private void choose(int key, String value) {
		ListPreference list = (ListPreference) preference(key);
		Preference.OnPreferenceChangeListener listener = list.getOnPreferenceChangeListener();
		// A listener that returns false vetoes the choice and the value is not stored, as with a
		// real list dialog; with no listener the value is always set.
		if (listener == null || listener.onPreferenceChange(list, value)) {
			list.setValue(value);
		}
	}

	private void back() {
		// Calls onKeyUp directly with a back key event rather than dispatching it, so only the
		// activity's own back handling runs.
		settings.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private Camera.Parameters camera() {
		return ShadowPhoneCamera.lastOpened().getParameters();
	}

	@Test
	public void choicesAreStoredShownAndUsedByTheCameraAtTheNextPreview() {
		assertEquals("Normal", String.valueOf(preference(R.string.picquality_key).getSummary()));
		ListPreference metering = (ListPreference) preference(R.string.metering_key);
		assertTrue(metering.isEnabled());
		assertEquals(app.getString(R.string.metering_spot_metering), metering.getEntries()[2]);
		choose(R.string.metering_key, "meter-spot");
		ListPreference size = (ListPreference) preference(R.string.picsize_key);
		assertTrue(java.util.Arrays.asList(size.getEntryValues()).contains("640X480"));
		choose(R.string.picsize_key, "640X480");
		choose(R.string.picquality_key, "70");
		// After a choice the summary must match the chosen entry's label, not its raw value such
		// as "640X480".
		assertEquals(size.getEntry(), size.getSummary());
		choose(R.string.ISO_key, "400");
		// The choices are checked on the camera only after back closes the settings screen and the
		// camera screen is launched again.
		back();
		assertTrue(settings.isFinishing());
		// Choices are stored in the "CMVLV" preferences file under each preference's key string.
		assertEquals("640X480", app.getSharedPreferences("CMVLV", Context.MODE_PRIVATE).getString(app.getString(R.string.picsize_key), ""));
		Phone.launch(app);
		// Each value is read back from the parameters of the camera opened last; a picture size of
		// "640X480" must show up as a width of 640.
		assertEquals(640, camera().getPictureSize().width);
		assertEquals(70, camera().getJpegQuality());
		assertEquals("400", camera().get("iso"));
		assertEquals("meter-spot", camera().get("meter-mode"));
	}

	private void click(int key) {
		Preference preference = preference(key);
		// Calls the click listener directly; a preference without one would throw here.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	private String messageShown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Reads the message view of the app's own message dialog, so the latest dialog must be
		// that dialog and not an AlertDialog.
		return ((TextView) dialog.findViewById(R.id.cpo_show_message_text)).getText().toString();
	}

	@Test
	public void aNewerVersionIsOfferedAndOkOpensItsDownloadPage() {
		click(R.string.update_key);
		// The check answers off the main thread, so the test waits until the latest alert dialog
		// carries the update prompt title.
		assertTrue(Phone.waitFor(() -> app.getString(R.string.update_prompt_title)
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(prompt).getMessage().toString();
		assertTrue(message, message.contains("Current version: 1.0"));
		assertTrue(message, message.contains("1.18 MB"));
		assertTrue(message, message.contains(app.getString(R.string.null_worlds)));
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK must start a view intent for the download page; the looper is idled first so that
		// work posted by the click has run.
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://dl.activation.example:8889/apk/147545/2/0_camera_", page.getDataString());
	}

	@Test
	public void theNewestVersionAndANetworkFailureAreToldApart() throws Exception {
		// Raising the installed versionCode to 2 makes the same server answer count as the newest
		// version instead of a newer one.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		click(R.string.update_key);
		assertTrue(Phone.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cpo_show_message_text) != null));
		assertEquals(app.getString(R.string.update_newest_01), messageShown());

		// With the server stopped the same click must end in the network error message; the
		// finally block restarts the server so later tests still reach it.
		ActivationServer.stop();
		try {
			click(R.string.update_key);
			assertTrue(Phone.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cpo_show_message_text) != null
					&& messageShown().equals(app.getString(R.string.error_code_net_connect))));
		} finally {
			ActivationServer.start();
		}
	}

	@Test
	public void backWhileCheckingCancelsTheCheck() {
		// The answer is delayed by 2000 ms, so back at 300 ms lands while the progress dialog is
		// up; the static delay is put back to 0 even if an assertion fails.
		ActivationServer.answerDelay = 2000;
		try {
			click(R.string.update_key);
			Dialog progress = ShadowDialog.getLatestDialog();
			Phone.run(300);
			progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertFalse(progress.isShowing());
			Phone.run(3000);
			// Running 3000 ms, past the delayed answer, must not open any new dialog, so the
			// latest dialog is still the cancelled progress dialog.
			assertTrue(ShadowDialog.getLatestDialog() == progress);
		} finally {
			ActivationServer.answerDelay = 0;
		}
	}

	@Test
	public void userGuideAndAboutShowTheirTexts() {
		click(R.string.userguide_key);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.equals(app.getString(R.string.more_user_guide_content)));
		click(R.string.about_key);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.equals(app.getString(R.string.more_about_content)));
	}

	@Test
	public void directionEntriesOpenTheirChecks() {
		click(R.string.cdsgp_key);
		// Each direction entry must start its own check activity, read from the intent the app
		// started next.
		assertEquals(mcPreviewCameraDirectionCheck.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		click(R.string.cdspsp_key);
		assertEquals(mcPreviewPictureDirectionCheck.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
