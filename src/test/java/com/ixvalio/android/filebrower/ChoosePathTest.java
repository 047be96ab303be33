/*
 * Tests the folder chooser mcCameraMoreManualChoosePath that opens from the save-path setting.
 * Each test opens the settings list from the camera preview, picks "choose a folder" the way the
 * list dialog would, and browses the chooser through its adapter, list clicks and the back key.
 * The chooser's result is then fed back to the settings screen to check what gets stored.
 */
package com.ixvalio.android.filebrower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvalio.android.R;
import com.ixvalio.android.moreViewList.mcCameraMoreViewlist;
import com.ixvalio.android.preview.McPreviewActivity;
import com.ixvalio.android.preview.PicturePathUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class ChoosePathTest {

	private Application app;
	private mcCameraMoreViewlist settings;
	private ListPreference savePath;
	private Intent request;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Phone.setUp(app);
		// Holiday/Beach gives a two-level tree to browse, and .hidden must never be listed.
		new File(Phone.STORAGE, "Holiday/Beach").mkdirs();
		new File(Phone.STORAGE, ".hidden").mkdirs();
		McPreviewActivity preview = (McPreviewActivity) Phone.launch(app);
		// The settings button opens the quick links, and "more" starts the settings list that
		// Phone.follow opens.
		preview.findViewById(R.id.imageView_camera_setting_button).performClick();
		preview.findViewById(R.id.camera_quicklink_more_id).performClick();
		settings = (mcCameraMoreViewlist) Phone.follow(app);
		savePath = (ListPreference) settings.findPreference(app.getString(R.string.savepath_key));
	}

	/** Picks "choose a folder" in the save-path list, as its dialog does, and opens the chooser. */
	private mcCameraMoreManualChoosePath openChooser() {
		Preference.OnPreferenceChangeListener listener = savePath.getOnPreferenceChangeListener();
		// This mirrors ListPreference: the change listener runs first, and the value is set only
		// if it accepts. Value "1" is the choose-a-folder entry, which starts the chooser.
		if (listener.onPreferenceChange(savePath, "1")) {
			savePath.setValue("1");
		}
		// The request is kept so the chooser's result can be handed back to the settings screen
		// against it.
		request = shadowOf(app).peekNextStartedActivity();
		return (mcCameraMoreManualChoosePath) Phone.follow(app);
	}

	private static List<String> rows(mcCameraMoreManualChoosePath chooser) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < chooser.adapter.getCount(); i++) {
			// The rows are read from the adapter, so the test does not depend on which list rows
			// are laid out.
			names.add(chooser.adapter.getEntry(i).name);
		}
		return names;
	}

	private static void open(mcCameraMoreManualChoosePath chooser, String name) {
		ListView list = (ListView) chooser.findViewById(R.id.listView_filebrower_id);
		int position = rows(chooser).indexOf(name);
		// performItemClick with a null view is enough to drive the list's item click listener.
		list.performItemClick(null, position, chooser.adapter.getItemId(position));
	}

	private static void back(Activity activity) {
		// The chooser reacts to the back key in onKeyUp: it goes up a level, or closes at the
		// root.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void theChosenFolderBecomesTheSaveFolder() {
		mcCameraMoreManualChoosePath chooser = openChooser();
		assertTrue(rows(chooser).contains("Holiday") && rows(chooser).contains("DCIM"));
		// At the storage root there is no ".." row, and hidden folders are left out.
		assertTrue(!rows(chooser).contains("..") && !rows(chooser).contains(".hidden"));
		open(chooser, "Holiday");
		// Inside a folder, ".." comes first and the subfolders follow.
		assertEquals("[.., Beach]", rows(chooser).toString());
		back(chooser);
		// Back from Holiday returns to the root listing rather than closing the chooser.
		assertTrue(rows(chooser).contains("Holiday"));
		open(chooser, "Holiday");
		chooser.findViewById(R.id.folder_ok_button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// OK asks for confirmation first; only the positive button returns the folder.
		assertTrue(shadowOf(confirm).getMessage().toString().startsWith(app.getString(R.string.folder_question)));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

		shadowOf(settings).receiveResult(request, shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
		// The chosen folder is stored with a trailing slash under folder_path_key, and the save
		// folder then lies under it.
		assertEquals(Phone.STORAGE + "/Holiday/", app.getSharedPreferences("CMVLV", Context.MODE_PRIVATE).getString("folder_path_key", ""));
		assertEquals(PicturePathUtil.ensureSaveDir(), savePath.getSummary().toString());
		assertTrue(PicturePathUtil.ensureSaveDir().startsWith(Phone.STORAGE + "/Holiday"));
	}

	@Test
	public void cancellingKeepsTheOldChoice() {
		mcCameraMoreManualChoosePath chooser = openChooser();
		// Back at the root closes the chooser without an OK result.
		back(chooser);
		assertTrue(chooser.isFinishing());
		shadowOf(settings).receiveResult(request, shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
		// The save-path value stays "0", so picking "choose a folder" and then cancelling changes
		// nothing.
		assertEquals("0", savePath.getValue());
	}

	@Test
	public void onAPhoneWhoseStorageIsElsewhereTheChooserStopsAtItsRoot() throws Exception {
		File storage = Files.createTempDirectory("storage").toFile();
		new File(storage, "Trips").mkdirs();
		// The storage root is moved to a temporary folder, so the chooser must take its root from
		// Environment and not from a fixed path.
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		mcCameraMoreManualChoosePath chooser = openChooser();
		assertEquals("[Trips]", rows(chooser).toString());
		open(chooser, "Trips");
		back(chooser);
		// Back from Trips returns to the new root, and at that root the listing has no ".." row.
		assertEquals("[Trips]", rows(chooser).toString());
		back(chooser);
		// A second back at the root closes the chooser.
		assertTrue(chooser.isFinishing());
	}
}
