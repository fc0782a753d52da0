// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.imageutil.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Writes images to picture files. */
public class ImageSaver {

	/** Picture format code for PNG; every other code writes JPEG. */
	public static final int FORMAT_PNG = 4;

	public static void save(Image image, String path, int format) throws IOException {
		boolean png = format == FORMAT_PNG;
		BufferedImage out = toBufferedImage(image, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		if (!ImageIO.write(out, png ? "png" : "jpg", new File(path))) {
			throw new IOException("no image writer for " + path);
		}
	}

	/** A copy of the image in the given type, on white where the type has no alpha. */
	static BufferedImage toBufferedImage(Image image, int type) {
		BufferedImage out = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
		Graphics2D g = out.createGraphics();
		if (!out.getColorModel().hasAlpha()) {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, out.getWidth(), out.getHeight());
		}
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return out;
	}
}
