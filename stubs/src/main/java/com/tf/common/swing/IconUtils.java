// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.swing;

import com.tf.common.awt.ImageLoader;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Normal, rollover and disabled icons of one image. */
public class IconUtils {

	/** The three state icons of the image at path, size x size. */
	public static Icon[] createIcons(String path, int size, Class cls) {
		return loadStateIcons(path, cls, size, size);
	}

	/** Index 0 normal, 1 rollover (the same image), 2 disabled (greyed). */
	public static Icon[] loadStateIcons(String path, Class cls, int width, int height) {
		Image image = IconLoader.scaled(ImageLoader.readImage(path, cls), width, height);
		ImageIcon normal = new ImageIcon(image);
		return new Icon[] { normal, normal, new ImageIcon(GrayFilter.createDisabledImage(image)) };
	}
}
