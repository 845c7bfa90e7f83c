// Stand-in for the maker's common library (com.common.object), which no registry serves.
package com.common.object.image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Image scaling with javax.imageio.
 */
public final class ImageUtil {

	private ImageUtil() {
	}

	/**
	 * Reads an image, scales it to width x height and writes it in imageType (an image format name
	 * such as png, jpeg, gif or bmp; the subtype of the content type). A height of 0 or less keeps
	 * the aspect ratio of the source.
	 */
	public static byte[] scale(InputStream in, String imageType, int width, int height) throws IOException {
		BufferedImage source = ImageIO.read(in);
		if (source == null) {
			throw new IOException("Image format is not readable.");
		}
		int targetHeight = height > 0 ? height
				: Math.max(1, (int) Math.round((double) source.getHeight() * width / source.getWidth()));

		// JPEG and BMP writers take no alpha channel
		String format = imageType.toLowerCase();
		boolean opaque = format.equals("jpeg") || format.equals("jpg") || format.equals("bmp");
		BufferedImage target = new BufferedImage(width, targetHeight,
				opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);

		Graphics2D g = target.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			if (opaque) {
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, width, targetHeight);
			}
			g.drawImage(source, 0, 0, width, targetHeight, null);
		} finally {
			g.dispose();
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!ImageIO.write(target, format, out)) {
			throw new IOException("No image writer for " + imageType);
		}
		return out.toByteArray();
	}

}
