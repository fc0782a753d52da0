// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.swing;

import com.tf.common.awt.ImageLoader;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Icons from class-path images; missing art gives blank transparent icons of the asked size. */
public class IconLoader {

	/** The icon at its own size (16x16 when missing). */
	public static Icon loadIcon(String path, Class cls) {
		BufferedImage image = ImageLoader.readImage(path, cls);
		return new ImageIcon(image != null ? image : scaled(null, 16, 16));
	}

	/** The icon scaled to width x height. */
	public static Icon loadIcon(String path, Class cls, int width, int height) {
		return new ImageIcon(scaled(ImageLoader.readImage(path, cls), width, height));
	}

	/** The image cut into cells of width x height, row by row. */
	public static Icon[] loadIcons(String path, Class cls, int width, int height) {
		BufferedImage image = ImageLoader.readImage(path, cls);
		int columns = image == null ? 1 : Math.max(1, image.getWidth() / width);
		int rows = image == null ? 1 : Math.max(1, image.getHeight() / height);
		return cut(image, columns, rows, width, height);
	}

	/** The image cut into a grid of columns x rows, row by row, each cell scaled to width x height. */
	public static Icon[] loadIcons(String path, Class cls, int columns, int rows, int width, int height) {
		return cut(ImageLoader.readImage(path, cls), columns, rows, width, height);
	}

	private static Icon[] cut(BufferedImage image, int columns, int rows, int width, int height) {
		Icon[] icons = new Icon[columns * rows];
		for (int i = 0; i < icons.length; i++) {
			BufferedImage cell = null;
			if (image != null) {
				int cw = image.getWidth() / columns, ch = image.getHeight() / rows;
				cell = image.getSubimage(i % columns * cw, i / columns * ch, cw, ch);
			}
			icons[i] = new ImageIcon(scaled(cell, width, height));
		}
		return icons;
	}

	/** The image at width x height; a blank transparent one when image is null. */
	static Image scaled(BufferedImage image, int width, int height) {
		if (image != null && image.getWidth() == width && image.getHeight() == height) {
			return image;
		}
		BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		if (image != null) {
			Graphics2D g = out.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, width, height, null);
			g.dispose();
		}
		return out;
	}
}
