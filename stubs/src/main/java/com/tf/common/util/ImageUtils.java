// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.util;

import com.tf.common.awt.ImageLoader;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class ImageUtils {

	/** Inflates zlib-compressed picture data. */
	public static byte[] decompress(byte[] data) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
		byte[] buf = new byte[8192];
		while (!inflater.finished()) {
			int n = inflater.inflate(buf);
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				break;
			}
			out.write(buf, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}

	/** The class-path image at path, found through the class loader of owner. */
	public static Image loadImage(Object owner, String path) {
		return ImageLoader.loadImage(path, owner.getClass());
	}
}
