/*
 * Drives the effect screen mcCaptureEffectActivity end to end on the simulated phone. Each test
 * reaches the screen either by shooting on the camera preview or by opening a chosen file with
 * STARTMODE 3. The stored effect index in "McCameraDataFile" decides the starting effect, and the
 * settings in "CMVLV" are read when the camera screen starts. Colour is checked through grey(),
 * which is 0 for the black-and-white effect at index 2, and saves are checked by the files they
 * leave in the save folder.
 */
package com.ixvalio.android.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.app.MobiCameraActivity;
import com.ixvalio.android.preview.McPreviewActivity;
import com.ixvalio.android.preview.PicturePathUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Phone;
import stubs.ShadowPhoneCamera;

@RunWith(RobolectricTestRunner.class)
public class EffectScreenTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Phone.setUp(app);
	}

	/** Shoots on the camera screen and opens the effect screen the shot leads to. */
	private mcCaptureEffectActivity shoot() {
		// Phone.launch opens the camera preview fresh, so settings written before this call take
		// effect.
		McPreviewActivity preview = (McPreviewActivity) Phone.launch(app);
		Phone.press(preview.findViewById(R.id.imageView_camera_shoot_mode_button));
		// The shutter press must have started another screen; its intent is the one the effect
		// screen is opened with.
		Intent next = Phone.nextStarted(app);
		assertNotNull(next);
		return open(next);
	}

	private static mcCaptureEffectActivity open(Intent intent) {
		mcCaptureEffectActivity effect = Phone.start(mcCaptureEffectActivity.class, intent);
		// Tests wait until the capture is processed, because the shown bitmap and filePath are
		// only ready after that.
		assertTrue(Phone.waitFor(effect::isCaptureDone));
		return effect;
	}

	/** A 640x480 picture in the save folder, as the photo list hands one to the effect screen. */
	private static File chosenPicture() throws Exception {
		// The name follows the IMG_date_time pattern of shots, and the file goes in the same
		// folder that saves write to.
		File chosen = new File(PicturePathUtil.ensureSaveDir(), "IMG_20120101_120000.jpg");
		Files.write(chosen.toPath(), ShadowPhoneCamera.scene(640, 480));
		return chosen;
	}

	/** The photo list's request to open a chosen file on the effect screen. */
	private static Intent chooseFile(File chosen) {
		// STARTMODE 3 tells the effect screen to open the path in FILENAME rather than a new shot.
		return new Intent().putExtra("STARTMODE", 3).putExtra("FILENAME", chosen.getPath());
	}

	private static String title(Activity effect) {
		return ((TextView) effect.findViewById(R.id.textView_top_sence_id)).getText().toString();
	}

	private static int centre(Activity effect) {
		// View id 11111 is the picture view. The pixel is taken halfway across and nine tenths of
		// the way down.
		Bitmap shown = ((BitmapDrawable) ((ImageView) effect.findViewById(11111)).getDrawable()).getBitmap();
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 9 / 10);
	}

	private static int grey(int pixel) {
		// Green minus red: 0 where the two channels are equal, as in a black-and-white picture,
		// and above 20 in the untouched scene used here.
		return ((pixel >> 8) & 0xff) - ((pixel >> 16) & 0xff);
	}

	private static void click(Activity effect, int id) {
		Phone.press(effect.findViewById(id));
	}

	private static File savedAs(String suffix, String capture) {
		// The ".jpg" is stripped and the suffix added, so with capture "IMG_1.jpg", suffix
		// "eft1.jpg" gives "IMG_1eft1.jpg" and suffix ".jpg" gives the plain "IMG_1.jpg".
		String name = new File(capture).getName().replace(".jpg", "");
		return new File(PicturePathUtil.ensureSaveDir(), name + suffix);
	}

	/** A setting as the settings screen stores it, read at the camera screen's next start. */
	private void setting(int key, Object value) {
		// Keys are the resource strings, as the settings screen stores them, and the value's type
		// picks boolean or string.
		SharedPreferences.Editor editor = app.getSharedPreferences("CMVLV", Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(app.getString(key), (Boolean) value);
		} else {
			editor.putString(app.getString(key), (String) value);
		}
		// commit writes at once, so the next launch reads the new value.
		editor.commit();
	}

	private void storeEffect(int index) {
		// This index is the effect the screen starts with. Index 2 is black and white, index 0
		// leaves the picture as it is, and the strip holds 22 effects.
		app.getSharedPreferences("McCameraDataFile", Context.MODE_PRIVATE).edit().putInt("mc_effect_setting_sub", index).commit();
	}

	@Test
	public void shotOpensWithTheStoredEffectSelectedAppliedAndNamed() {
		storeEffect(2);
		mcCaptureEffectActivity effect = shoot();
		assertEquals(2, effect.effectIndex);
		assertTrue(title(effect), title(effect).startsWith(app.getString(R.string.top_scene_text_eft_bw)));
		// The shown picture is already grey and the title names the effect, so the effect is
		// applied before any tap.
		assertEquals(0, grey(centre(effect)));
		View item = effect.galleryAdapter.getView(2, null, effect.galleryView);
		assertEquals(app.getColor(R.color.eft_select_focus_color), ((ColorDrawable) item.getBackground()).getColor());
		// 22 effects means indices 0 to 21, which is the range the cycle test wraps around.
		assertEquals(22, effect.galleryAdapter.getCount());
	}

	@Test
	public void pickingInTheStripAppliesNamesAndStoresTheEffect() {
		mcCaptureEffectActivity effect = shoot();
		int original = centre(effect);
		// No effect is stored, so the picture first shows in colour.
		assertTrue(grey(original) > 20);
		// Tapping the third strip item applies it, renames the title and stores index 2 for the
		// next shot.
		Phone.press(effect.galleryView.getChildAt(2));
		assertTrue(title(effect).startsWith(app.getString(R.string.top_scene_text_eft_bw)));
		assertEquals(0, grey(centre(effect)));
		assertEquals(2, app.getSharedPreferences("McCameraDataFile", Context.MODE_PRIVATE).getInt("mc_effect_setting_sub", 0));
		View item = effect.galleryAdapter.getView(2, null, effect.galleryView);
		assertEquals(app.getColor(R.color.eft_select_focus_color), ((ColorDrawable) item.getBackground()).getColor());
	}

	@Test
	public void cycleMovesToTheNextEffectAndWraps() {
		// Starting at 20 lets two taps show both the step to the last effect, 21, and the wrap
		// back to 0.
		storeEffect(20);
		mcCaptureEffectActivity effect = shoot();
		click(effect, R.id.eft_charge_charge_layer_id);
		assertEquals(21, effect.effectIndex);
		assertTrue(title(effect).startsWith(app.getString(R.string.top_scene_text_eft_colour_enhance)));
		click(effect, R.id.eft_charge_charge_layer_id);
		assertEquals(0, effect.effectIndex);
		assertTrue(title(effect).startsWith(app.getString(R.string.top_eft_text_org)));
	}

	@Test
	public void holdingThePictureShowsTheOriginal() {
		storeEffect(2);
		mcCaptureEffectActivity effect = shoot();
		View picture = effect.findViewById(11111);
		// While the finger is down the original colour shows again, and lifting it brings back the
		// effect.
		Phone.touch(picture, MotionEvent.ACTION_DOWN);
		assertTrue(grey(centre(effect)) > 20);
		Phone.touch(picture, MotionEvent.ACTION_UP);
		assertEquals(0, grey(centre(effect)));
	}

	@Test
	public void saveWritesTheEffectFileAndKeepsOrRemovesTheOriginal() {
		storeEffect(2);
		mcCaptureEffectActivity effect = shoot();
		String capture = effect.filePath;
		// Saving finishes the screen at once, but the file is written in the background, so the
		// test waits for it.
		click(effect, R.id.eft_charge_save_layer_id);
		assertTrue(effect.isFinishing());
		File saved = savedAs("eft1.jpg", capture);
		assertTrue(Phone.waitFor(saved::exists));
		Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
		// The saved file is checked a third of the way down. The effect must have been written
		// into it, not only shown on screen.
		assertEquals(0, grey(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 3)));
		// With savepic left at its default, the original shot is kept in the save folder beside
		// the effect file.
		assertTrue(savedAs(".jpg", capture).exists());

		// Turning savepic off means only the effect file should remain after the next save.
		setting(R.string.savepic_key, false);
		// Pictures are named by the second they are taken in.
		Phone.run(1000);
		effect = shoot();
		capture = effect.filePath;
		click(effect, R.id.eft_charge_save_layer_id);
		assertTrue(Phone.waitFor(savedAs("eft1.jpg", capture)::exists));
		// Neither the copy in the save folder nor the capture file itself is left behind.
		assertFalse(savedAs(".jpg", capture).exists());
		assertFalse(new File(capture).exists());
	}

	@Test
	public void savingTheOriginalMovesTheShotToTheSaveFolder() {
		// Effect 0 leaves the picture unchanged, so saving writes no effect file and just moves
		// the shot.
		storeEffect(0);
		mcCaptureEffectActivity effect = shoot();
		String capture = effect.filePath;
		click(effect, R.id.eft_charge_save_layer_id);
		assertTrue(effect.isFinishing());
		assertTrue(savedAs(".jpg", capture).exists());
		assertFalse(new File(capture).exists());
	}

	@Test
	public void saveWithTooLittleStorageOnlyWarns() {
		mcCaptureEffectActivity effect = shoot();
		// With no free space, save only raises the not_enough_ext_mem warning: the screen stays
		// open and the shot stays on disk.
		Phone.setFreeSpace(0);
		click(effect, R.id.eft_charge_save_layer_id);
		assertEquals(app.getString(R.string.not_enough_ext_mem),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(effect.isFinishing());
		assertTrue(new File(effect.filePath).exists());
	}

	@Test
	public void cancelDeletesTheShotButKeepsAChosenFile() throws Exception {
		mcCaptureEffectActivity effect = shoot();
		// Cancelling a new shot deletes its capture file.
		click(effect, R.id.eft_charge_cancel_layer_id);
		assertTrue(effect.isFinishing());
		assertFalse(new File(effect.filePath).exists());

		File chosen = chosenPicture();
		effect = open(chooseFile(chosen));
		assertNotNull(((ImageView) effect.findViewById(11111)).getDrawable());
		// Cancelling a file opened from the list leaves the file in place; it belongs to the photo
		// list, not to this screen.
		click(effect, R.id.eft_charge_cancel_layer_id);
		assertTrue(effect.isFinishing());
		assertTrue(chosen.exists());
	}

	@Test
	public void aChosenPictureIsTurnedAsItsExifSays() throws Exception {
		File chosen = chosenPicture();
		ExifInterface exif = new ExifInterface(chosen.getPath());
		// ROTATE_90 on a 640x480 picture should make it show taller than wide.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		mcCaptureEffectActivity effect = open(chooseFile(chosen));
		Bitmap shown = ((BitmapDrawable) ((ImageView) effect.findViewById(11111)).getDrawable()).getBitmap();
		assertTrue(shown.getHeight() > shown.getWidth());
	}

	@Test
	public void aSaveWhoseSourceIsGoneLeavesLaterSavesWorking() throws Exception {
		storeEffect(2);
		File chosen = chosenPicture();
		mcCaptureEffectActivity effect = open(chooseFile(chosen));
		// The source is deleted before save, which must still finish the screen without leaving
		// later saves stuck.
		assertTrue(chosen.delete());
		click(effect, R.id.eft_charge_save_layer_id);
		assertTrue(effect.isFinishing());

		effect = shoot();
		String capture = effect.filePath;
		click(effect, R.id.eft_charge_save_layer_id);
		// A fresh shot after that must still get its effect file written.
		assertTrue(Phone.waitFor(savedAs("eft1.jpg", capture)::exists));
	}

	@Test
	public void timedSaveCountsDownAndSavesUnlessTouched() {
		// The first launch runs before the setting is written; the launch inside shoot() is the
		// one that reads the five-second timer.
		Phone.launch(app);
		setting(R.string.timedsave_key, "5");
		storeEffect(2);
		mcCaptureEffectActivity effect = shoot();
		// The countdown line is drawn and starts with the auto_savetime text.
		assertTrue(Phone.drawn(effect.findViewById(R.id.camera_save_timer_duration_layer_id)));
		assertTrue(((TextView) effect.findViewById(R.id.textView_camera_save_timer_duration)).getText().toString()
				.startsWith(app.getString(R.string.auto_savetime)));
		String capture = effect.filePath;
		// Without any touch the screen closes by itself and the effect file appears.
		assertTrue(Phone.waitFor(effect::isFinishing));
		assertTrue(Phone.waitFor(savedAs("eft1.jpg", capture)::exists));

		Phone.run(1000);
		effect = shoot();
		// A touch on the picture stops the countdown: four seconds later the screen is still open.
		Phone.touch(effect.findViewById(11111), MotionEvent.ACTION_DOWN);
		Phone.run(4000);
		assertFalse(effect.isFinishing());
	}

	@Test
	public void aPictureForAnotherAppIsWrittenToItsOutputAndReturned() {
		File output = new File(Phone.STORAGE, "for-the-caller.jpg");
		// An ACTION_IMAGE_CAPTURE request with EXTRA_OUTPUT makes the camera work for another app
		// and write to the given file.
		Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		MobiCameraActivity start = Phone.start(MobiCameraActivity.class, request);
		// The intent is peeked, not taken, and kept so the result can later be delivered against
		// it.
		Intent previewIntent = shadowOf(app).peekNextStartedActivity();
		McPreviewActivity preview = (McPreviewActivity) Phone.follow(app);
		Phone.press(preview.findViewById(R.id.imageView_camera_shoot_mode_button));
		Intent next = Phone.nextStarted(app);
		assertNotNull(next);
		assertTrue(preview.isFinishing());
		// The preview finishes and passes FLAG_ACTIVITY_FORWARD_RESULT, so the effect screen's
		// result goes past it to the launcher activity.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		mcCaptureEffectActivity effect = open(next);
		// In this mode the screen shows the select button used to apply the picture for the
		// caller.
		assertTrue(Phone.drawn(effect.findViewById(R.id.effect_charge_ic_select_button_id)));

		click(effect, R.id.eft_charge_ic_apply_layer_id);
		// The apply work is posted, so the main looper must run before the result is set.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(effect.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(effect).getResultCode());
		assertEquals(Uri.fromFile(output), shadowOf(effect).getResultIntent().getData());
		// The file written for the caller has a width of 1280.
		assertEquals(1280, BitmapFactory.decodeFile(output.getPath()).getWidth());

		// With the result forwarded, it reaches the activity the caller started.
		shadowOf(start).receiveResult(previewIntent, shadowOf(effect).getResultCode(), shadowOf(effect).getResultIntent());
		assertTrue(start.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
		assertEquals(Uri.fromFile(output), shadowOf(start).getResultIntent().getData());
	}

	@Test
	public void aPictureTheCallersOutputCannotTakeIsCancelled() {
		// The "missing" folder does not exist, so the output cannot be written and the caller gets
		// RESULT_CANCELED.
		File output = new File(Phone.STORAGE, "missing/for-the-caller.jpg");
		Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		Phone.start(MobiCameraActivity.class, request);
		McPreviewActivity preview = (McPreviewActivity) Phone.follow(app);
		Phone.press(preview.findViewById(R.id.imageView_camera_shoot_mode_button));
		mcCaptureEffectActivity effect = open(Phone.nextStarted(app));
		click(effect, R.id.eft_charge_ic_apply_layer_id);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(effect.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(effect).getResultCode());
	}
}
