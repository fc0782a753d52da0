// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.awt;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Loads images from the class path. */
public class ImageLoader {

	private static final Pattern SIZE_SUFFIX = Pattern.compile("_(\\d+)\\.\\w+$");

	/**
	 * Loads the image at the class-path path (a leading '/' is optional). Missing art gives a
	 * blank transparent image, square, sized by a trailing "_NN" in the name or else 32.
	 */
	public static Image loadImage(String path, Class cls) {
		BufferedImage image = readImage(path, cls);
		if (image != null) {
			return image;
		}
		Matcher m = SIZE_SUFFIX.matcher(path);
		int size = m.find() ? Integer.parseInt(m.group(1)) : 32;
		return new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
	}

	/** The image at the class-path path, or null when it is absent or unreadable. */
	public static BufferedImage readImage(String path, Class cls) {
		ClassLoader loader = cls != null && cls.getClassLoader() != null ? cls.getClassLoader() : ClassLoader.getSystemClassLoader();
		URL url = path == null ? null : loader.getResource(path.startsWith("/") ? path.substring(1) : path);
		try {
			return url == null ? null : ImageIO.read(url);
		} catch (IOException e) {
			return null;
		}
	}
}
