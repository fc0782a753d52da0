// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.imageutil.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** Writes PNG files with as few colours as the image needs. */
public class ImageUtil {

	/**
	 * Writes the image as PNG: with a palette when it has at most 2^paletteBits colours (bits up
	 * to 8), else as true colour with alpha.
	 */
	public static void toPNGWithMinColor(Image image, File file, int paletteBits) throws IOException {
		BufferedImage argb = ImageSaver.toBufferedImage(image, BufferedImage.TYPE_INT_ARGB);
		int w = argb.getWidth(), h = argb.getHeight();
		int[] pixels = argb.getRGB(0, 0, w, h, null, 0, w);
		int maxColors = 1 << Math.max(1, Math.min(8, paletteBits));
		Map<Integer, Integer> palette = new LinkedHashMap<Integer, Integer>();
		for (int p : pixels) {
			if (!palette.containsKey(p)) {
				if (palette.size() == maxColors) {
					palette = null;
					break;
				}
				palette.put(p, palette.size());
			}
		}
		BufferedImage out = argb;
		if (palette != null) {
			int n = palette.size();
			int[] colors = new int[n];
			for (Map.Entry<Integer, Integer> e : palette.entrySet()) {
				colors[e.getValue()] = e.getKey();
			}
			IndexColorModel cm = new IndexColorModel(8, n, colors, 0, true, -1, DataBuffer.TYPE_BYTE);
			out = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, cm);
			for (int i = 0; i < pixels.length; i++) {
				out.getRaster().setSample(i % w, i / w, 0, palette.get(pixels[i]));
			}
		}
		if (!ImageIO.write(out, "png", file)) {
			throw new IOException("no PNG writer");
		}
	}
}
