/*
 * Launches MobiCameraActivity through Phone with a launcher intent. Until Phone.follow returns
 * null, it draws the activity's decor view, and the latest dialog if it is showing, into PNGs
 * numbered by count, and prints the non-empty texts of shown TextViews.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvalio.android.app.MobiCameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: sets up the stand-in phone, launches the app from the launcher as Android would,
 * follows each activity it starts, and for each screen writes a PNG to target/screens/ and
 * prints its visible texts. Run with: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private int count;

	@Test
	public void start() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		Phone.setUp(app);
		Activity activity = Phone.start(MobiCameraActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		while (activity != null) {
			show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				show(activity.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
			}
			activity = Phone.follow(app);
		}
	}

	private void show(String name, View root) throws IOException {
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, (++count) + "-" + name + ".png");
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + name + " (" + file + ")");
		printTexts(root);
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
