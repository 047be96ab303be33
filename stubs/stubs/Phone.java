package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ixvalio.android.app.MobiCameraActivity;
import com.ixvalio.android.capture.mcCaptureService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The stand-in phone that every test and the start use, set up before the app's first screen:
 * a back and a front camera with the camera feature, a fresh card mounted at /mnt/sdcard (with
 * /sdcard pointing to it), the media provider, the capture service bound with its real binder, media info so the
 * raw sounds play, an accelerometer, the phone-state answers the activation report reads, and the maker's-server
 * stand-in running.
 */
public final class Phone {

	public static final String STORAGE = "/mnt/sdcard";

	/** The card's size in 4 KiB blocks: 4 GiB. */
	private static final int CARD_BLOCKS = 1 << 20;

	/** How many 4 KiB blocks of the card are free. */
	public static void setFreeSpace(int blocks) {
		ShadowStatFs.registerStats(STORAGE, CARD_BLOCKS, blocks, blocks);
	}

	public static void setUp(Application app) throws IOException {
		foreground = null;
		below.clear();
		ShadowCamera.clearCameraInfo();
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);

		// A fresh, empty card for each phone.
		Path storage = Paths.get(STORAGE);
		if (Files.exists(storage)) {
			try (Stream<Path> files = Files.walk(storage)) {
				files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(storage)).map(Path::toFile)
						.forEach(File::delete);
			}
		}
		Files.createDirectories(storage.resolve("DCIM"));
		Path link = Paths.get("/sdcard");
		if (!Files.exists(link, LinkOption.NOFOLLOW_LINKS)) {
			Files.createSymbolicLink(link, storage);
		}
		ShadowEnvironment.setExternalStorageDirectory(storage);
		ShadowEnvironment.setExternalStoragePublicDirectory(storage);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setFreeSpace(CARD_BLOCKS / 2);

		mcCaptureService service = Robolectric.buildService(mcCaptureService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, mcCaptureService.class),
				service.onBind(new Intent(app, mcCaptureService.class)));

		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);

		// Every source reports a 200 ms length and no preparation delay, however long the sound
		// really is.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));

		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setReadPhoneStatePermission(true);
		shadowOf(telephony).setDeviceId("356938035643809");
		shadowOf(telephony).setSubscriberId("310260000000000");

		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}

		ActivationServer.start();
	}

	/**
	 * The phone held still, gravity reading x, y, z (m/s^2) on its accelerometer: upright is
	 * (0, 9.8, 0), lying flat is (0, 0, 9.8).
	 */
	public static void hold(Context context, float x, float y, float z) {
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// One event is sent per call, whereas a real accelerometer keeps reporting at its own
		// rate.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, y, z })
				.setTimestamp(System.nanoTime()).build(), accelerometer);
	}

	/** The screen in front, which goes to the background when the next one starts. */
	private static ActivityController<? extends Activity> foreground;

	/**
	 * Starts the activity the intent names, as Android would, and runs the main looper through
	 * its startup; a camera screen's surface then reports itself created at its laid-out size.
	 */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		if (foreground != null) {
			// The screen in front is paused and stopped before the new one is created. On Android
			// the old screen is only paused first and is stopped after the new one resumes.
			toBackground(foreground);
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		foreground = controller;
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		showSurfaces(controller.get());
		return controller.get();
	}

	/**
	 * Back to the screen below, as Android returns when the one in front finishes: that screen
	 * restarts and resumes, and its surfaces are made again. Returns it, or null when none is left.
	 */
	public static Activity back() {
		toBackground(foreground);
		foreground = below.isEmpty() ? null : below.remove(below.size() - 1);
		if (foreground == null) {
			return null;
		}
		foreground.restart().resume();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		showSurfaces(foreground.get());
		return foreground.get();
	}

	/** The screens behind the one in front, the nearest last. */
	private static final List<ActivityController<? extends Activity>> below = new ArrayList<ActivityController<? extends Activity>>();

	private static void toBackground(ActivityController<? extends Activity> controller) {
		for (SurfaceView surface : surfaces(controller.get().getWindow().getDecorView())) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceDestroyed(holder);
			}
		}
		controller.pause().stop();
		if (controller.get().isFinishing()) {
			controller.destroy();
		} else if (!below.contains(controller)) {
			below.add(controller);
		}
	}

	/** A camera screen's surface reports itself created at its laid-out size. */
	private static void showSurfaces(Activity activity) {
		for (SurfaceView surface : surfaces(activity.getWindow().getDecorView())) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
			reportedSizes.put(surface, surface.getWidth() + "x" + surface.getHeight());
			holder.emitSurfaceChanged(PixelFormat.RGBX_8888, surface.getWidth(), surface.getHeight());
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
	}

	/** The size each shown surface last reported. */
	private static final Map<SurfaceView, String> reportedSizes = new WeakHashMap<SurfaceView, String>();

	/** A shown surface whose layout changed size reports its new size, as a real one does. */
	private static void reportResizedSurfaces(Activity activity) {
		for (SurfaceView surface : surfaces(activity.getWindow().getDecorView())) {
			String size = surface.getWidth() + "x" + surface.getHeight();
			if (reportedSizes.containsKey(surface) && !size.equals(reportedSizes.get(surface))) {
				reportedSizes.put(surface, size);
				shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, surface.getWidth(),
						surface.getHeight());
			}
		}
	}

	/**
	 * Launches the app from the launcher and follows the screens it opens; returns the last.
	 */
	public static Activity launch(Application app) {
		Activity last = start(MobiCameraActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		for (Activity next = follow(app); next != null; next = follow(app)) {
			last = next;
		}
		return last;
	}

	/**
	 * Runs the main looper while the phone's other threads work, until the condition holds or
	 * ten seconds pass; returns whether it holds.
	 */
	public static boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			run(50);
		}
		return false;
	}

	/**
	 * Waits for the next screen the app starts and returns the intent it started, or null when
	 * none comes within ten seconds.
	 */
	public static Intent nextStarted(Application app) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Lets the given time pass on the main looper's clock and on the wall clock alike, ten
	 * milliseconds at a time, as a phone's frames do: a task that posts itself again runs once a
	 * step, and the screen in front is drawn, so animations and scrolls move on.
	 */
	public static void run(long millis) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (long passed = 0; passed < millis; passed += 10) {
			// At most 100 due tasks run in each 10 ms step. Work that Android's looper would clear
			// at once can therefore spread over several steps here.
			for (int i = 0; i < 100 && !main.isIdle()
					&& main.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
				main.runOneTask();
			}
			ShadowSystemClock.advanceBy(10, TimeUnit.MILLISECONDS);
			if (foreground != null) {
				reportResizedSurfaces(foreground.get());
				drawFrame(foreground.get());
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Whether a finger can reach the view: attached, shown with all its parents, with room, and
	 * its middle inside its window.
	 */
	public static boolean drawn(View view) {
		if (!view.isAttachedToWindow() || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
			return false;
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View window = view.getRootView();
		int x = at[0] + view.getWidth() / 2;
		int y = at[1] + view.getHeight() / 2;
		return x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight();
	}

	/**
	 * A finger's touch at the middle of the view where it is drawn, sent through its window, so
	 * that whatever is drawn on top there, not the view, gets it when covered.
	 */
	public static void touch(View view, int action) {
		if (!drawn(view)) {
			throw new AssertionError("not drawn where a finger can reach it: " + view);
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// Each event takes its own moment as its down time. An ACTION_UP from here does not carry
		// the down time of its ACTION_DOWN, as Android's touch events do.
		MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f,
				at[1] + view.getHeight() / 2f, 0);
		view.getRootView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap on the view where it is drawn, once the screen is laid out, and what follows it. */
	public static void press(View view) {
		run(50);
		touch(view, MotionEvent.ACTION_DOWN);
		run(50);
		touch(view, MotionEvent.ACTION_UP);
		run(300);
	}

	/** What the display shows. */
	private static Bitmap frame;

	/** The display draws the screen in front, as it does each frame, so scrolls come to their end. */
	private static void drawFrame(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		if (screen.getWidth() == 0 || screen.getHeight() == 0) {
			return;
		}
		if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight()) {
			frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		}
		screen.draw(new Canvas(frame));
	}

	/**
	 * Starts the next activity the app asked for, or returns null when it asked for none.
	 */
	public static Activity follow(Application app) {
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			return null;
		}
		try {
			return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<SurfaceView> surfaces(View view) {
		List<SurfaceView> found = new ArrayList<SurfaceView>();
		if (view instanceof SurfaceView) {
			found.add((SurfaceView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(surfaces(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	private static void addCamera(int id, int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
	}
}
