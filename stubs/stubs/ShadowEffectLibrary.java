/*
 * Performs the effect, rotation, watermark and JPEG calls in plain Java. Bitmap calls run effect
 * over an int array of the pixels. File calls decode the picture into an opaque TYPE_INT_RGB copy,
 * change it in place and re-encode it with quality clamped to 1–100, giving 0 on success and -1
 * when reading or writing throws IOException. DoPicMuliteEffect turns the picture, applies the
 * effect, then blends the watermark by its own alpha before writing. DoPicRotate rewrites the same
 * file at quality 95.
 */
package stubs;

import android.graphics.Bitmap;
import android.view.Surface;

import com.ixvalio.android.app.mcEffectNativeFunc;
import com.ixvalio.android.app.mcNativeParamStruct;
import com.ixvalio.android.app.mcNativeWaterMarkUnit;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native effect library (libmcCamera_*.so, ARM only, not to be had): computes
 * each result from its input. An effect is a plain per-pixel operation chosen by subType (grey
 * for black and white, inverted for negative, a tint for the others, none below 1); pictures are
 * turned by the given angle, the watermark bitmap is drawn at its position (lStartX -3 bottom
 * right, -7 bottom left, -4 top right, otherwise at lStartX, lStartY) and the JPEG is written at
 * the given quality. The live-preview renderer draws nothing and returns 0.
 */
@Implements(mcEffectNativeFunc.class)
public class ShadowEffectLibrary {

	private static final int BLACK_AND_WHITE = 1;
	private static final int NEGATIVE = 13;

	@Implementation
	protected int DoEffect(Bitmap srcBitmap, Bitmap dstBitmap, int mainType, int subType) {
		int width = srcBitmap.getWidth();
		int height = srcBitmap.getHeight();
		int[] pixels = new int[width * height];
		srcBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = effect(pixels[i], subType);
		}
		dstBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return 0;
	}

	@Implementation
	protected int DoJpegEffect(String srcFileName, String dstFileName, int quality, int mainType, int subType) {
		try {
			BufferedImage image = read(srcFileName);
			applyEffect(image, subType);
			write(image, dstFileName, quality);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	@Implementation
	protected static int DoPicMuliteEffect(mcNativeParamStruct para) {
		try {
			BufferedImage image = rotate(read(para.SrcFileName), para.isNeedRotate);
			applyEffect(image, para.subType);
			if (para.isNeedWaterMark != 0 && para.markUnits != null && para.markUnits.mBitmap != null) {
				drawMark(image, para.markUnits);
			}
			write(image, para.DstFileName, para.lQuality);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	@Implementation
	protected static int DoPicRotate(String fileName, int angle) {
		try {
			write(rotate(read(fileName), angle), fileName, 95);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	@Implementation
	protected static int PreviewStartSurface(Surface surface) {
		return 0;
	}

	@Implementation
	protected static int PreviewPostSurface(byte[] data, int width, int height, int stride, int orgFormat) {
		return 0;
	}

	@Implementation
	protected static int PreviewStopSurface() {
		return 0;
	}

	/** One pixel through the effect of subType; alpha is kept. */
	static int effect(int argb, int subType) {
		if (subType < 1) {
			return argb;
		}
		int a = argb >>> 24, r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
		if (subType == BLACK_AND_WHITE) {
			r = g = b = (r * 299 + g * 587 + b * 114) / 1000;
		} else if (subType == NEGATIVE) {
			r = 255 - r;
			g = 255 - g;
			b = 255 - b;
		} else {
			int tint = java.awt.Color.HSBtoRGB(subType / 20f, 0.8f, 1f);
			r = (r * 2 + ((tint >> 16) & 0xff)) / 3;
			g = (g * 2 + ((tint >> 8) & 0xff)) / 3;
			b = (b * 2 + (tint & 0xff)) / 3;
		}
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	private static void applyEffect(BufferedImage image, int subType) {
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, effect(image.getRGB(x, y), subType));
			}
		}
	}

	private static void drawMark(BufferedImage image, mcNativeWaterMarkUnit mark) {
		int width = mark.mBitmap.getWidth();
		int height = mark.mBitmap.getHeight();
		int[] pixels = new int[width * height];
		mark.mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int left = mark.lStartX;
		int top = mark.lStartY;
		if (mark.lStartX == -3) {
			left = image.getWidth() - width;
			top = image.getHeight() - height;
		} else if (mark.lStartX == -7) {
			left = 0;
			top = image.getHeight() - height;
		} else if (mark.lStartX == -4) {
			left = image.getWidth() - width;
			top = 0;
		}
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int px = left + x, py = top + y;
				int p = pixels[y * width + x];
				int alpha = p >>> 24;
				if (px < 0 || py < 0 || px >= image.getWidth() || py >= image.getHeight() || alpha == 0) {
					continue;
				}
				int q = image.getRGB(px, py);
				int r = (((p >> 16) & 0xff) * alpha + ((q >> 16) & 0xff) * (255 - alpha)) / 255;
				int g = (((p >> 8) & 0xff) * alpha + ((q >> 8) & 0xff) * (255 - alpha)) / 255;
				int b = ((p & 0xff) * alpha + (q & 0xff) * (255 - alpha)) / 255;
				image.setRGB(px, py, (r << 16) | (g << 8) | b);
			}
		}
	}

	/** The picture turned clockwise by angle degrees (a multiple of 90). */
	private static BufferedImage rotate(BufferedImage image, int angle) {
		int quarter = ((angle / 90) % 4 + 4) % 4;
		if (quarter == 0) {
			return image;
		}
		int w = image.getWidth(), h = image.getHeight();
		int nw = quarter % 2 == 0 ? w : h, nh = quarter % 2 == 0 ? h : w;
		AffineTransform turn = new AffineTransform();
		turn.translate(nw / 2.0, nh / 2.0);
		turn.quadrantRotate(quarter);
		turn.translate(-w / 2.0, -h / 2.0);
		BufferedImage out = new BufferedImage(nw, nh, BufferedImage.TYPE_INT_RGB);
		new AffineTransformOp(turn, AffineTransformOp.TYPE_NEAREST_NEIGHBOR).filter(image, out);
		return out;
	}

	private static BufferedImage read(String fileName) throws IOException {
		BufferedImage image = ImageIO.read(new File(fileName));
		if (image == null) {
			throw new IOException("not a picture: " + fileName);
		}
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		rgb.getGraphics().drawImage(image, 0, 0, null);
		return rgb;
	}

	private static void write(BufferedImage image, String fileName, int quality) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(Math.max(1, Math.min(100, quality)) / 100f);
		File file = new File(fileName);
		file.delete();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), param);
		} finally {
			writer.dispose();
		}
	}
}
