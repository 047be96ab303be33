package stubs;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Stand-in for the phone's camera hardware: each opened camera carries the parameters of a
 * phone's back or front camera (preview and picture sizes, focus, flash and white-balance modes,
 * zoom, ISO, metering, saturation, sharpness, contrast and brightness), focusing succeeds, and takePicture hands the JPEG callback a real JPEG of a generated
 * scene at the picture size set, on the main looper as a camera driver does.
 */
@Implements(Camera.class)
public class ShadowPhoneCamera extends ShadowCamera {

	/**
	 * Each opened camera gets these same fixed parameter strings, where a real Camera reads its
	 * sizes and modes from the device driver; any id other than the back camera gets the
	 * fixed-focus set with no flash.
	 */
	@Implementation
	protected static Camera open(int cameraId) {
		Camera camera = ShadowCamera.open(cameraId);
		Camera.Parameters parameters = camera.getParameters();
		parameters.set("preview-size-values", "1280x720,800x480,640x480,320x240");
		parameters.set("preview-size", "640x480");
		parameters.set("picture-size-values", "2048x1536,1600x1200,1280x960,640x480");
		parameters.set("picture-size", "1600x1200");
		parameters.set("jpeg-quality", "90");
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			parameters.set("focus-mode-values", "auto,infinity,macro");
			parameters.set("focus-mode", "auto");
			parameters.set("flash-mode-values", "off,on,auto,torch");
			parameters.set("flash-mode", "off");
			parameters.set("whitebalance-values", "auto,incandescent,fluorescent,daylight,cloudy-daylight");
			parameters.set("whitebalance", "auto");
			parameters.set("zoom-supported", "true");
			parameters.set("max-zoom", "10");
			parameters.set("zoom", "0");
			parameters.set("zoom-ratios", "100,120,140,160,180,200,220,240,260,280,300");
			parameters.set("iso-values", "auto,100,200,400");
			parameters.set("iso", "auto");
			parameters.set("meter-mode-values", "meter-average,meter-center,meter-spot");
			parameters.set("meter-mode", "meter-average");
			for (String setting : new String[] { "saturation", "sharpness", "contrast", "brightness" }) {
				parameters.set(setting, "5");
				parameters.set("max-" + setting, "10");
				parameters.set("min-" + setting, "0");
			}
		} else {
			parameters.set("focus-mode-values", "fixed");
			parameters.set("focus-mode", "fixed");
			parameters.remove("flash-mode-values");
			parameters.remove("flash-mode");
		}
		camera.setParameters(parameters);
		lastOpened = camera;
		return camera;
	}

	private static Camera lastOpened;

	/** The camera the app opened last, to read what it set. */
	public static Camera lastOpened() {
		return lastOpened;
	}

	@Implementation
	protected static Camera open() {
		return open(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	/**
	 * A real Camera needs a running preview to take a picture and stops the preview afterwards,
	 * but this stub neither checks nor changes the preview state.
	 */
	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		final Camera.Size size = getParameters().getPictureSize();
		final byte[] data = scene(size.width, size.height);
		final Camera self = realCamera;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (shutter != null) {
					shutter.onShutter();
				}
				if (raw != null) {
					raw.onPictureTaken(null, self);
				}
				if (jpeg != null) {
					jpeg.onPictureTaken(data, self);
				}
			}
		});
	}

	/** Focusing succeeds, reported on the main looper. */
	@Implementation
	protected void autoFocus(final Camera.AutoFocusCallback callback) {
		super.autoFocus(callback);
		final Camera self = realCamera;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Always true, while a real camera reports false when it fails to focus.
				callback.onAutoFocus(true, self);
			}
		});
	}

	@RealObject
	private Camera realCamera;

	/** A JPEG of a plain outdoor scene: sky, ground and a sun. */
	public static byte[] scene(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setPaint(new GradientPaint(0, 0, new Color(70, 130, 220), 0, height * 0.6f, new Color(180, 210, 250)));
		g.fillRect(0, 0, width, height * 6 / 10);
		g.setColor(new Color(60, 150, 60));
		g.fillRect(0, height * 6 / 10, width, height - height * 6 / 10);
		g.setColor(new Color(250, 220, 60));
		g.fillOval(width * 7 / 10, height / 10, width / 8, width / 8);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
