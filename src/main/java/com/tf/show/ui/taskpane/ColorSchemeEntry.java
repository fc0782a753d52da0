package com.tf.show.ui.taskpane;

import com.tf.show.ppt.record.ColorScheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * An entry of the colour-scheme list: a scheme and its preview, a small slide drawn in the
 * scheme's colours (background, text, shadow, title, fill, accents).
 */
class ColorSchemeEntry {

	private static boolean largePreview;

	private final ColorScheme colorScheme;

	ColorSchemeEntry(ColorScheme colorScheme) {
		this.colorScheme = colorScheme;
	}

	ColorScheme getColorScheme() {
		return colorScheme;
	}

	static void setLargePreview(boolean large) {
		largePreview = large;
	}

	/** The size of a preview, large or small as chosen. */
	static Dimension getPreviewSize() {
		return largePreview ? new Dimension(120, 90) : new Dimension(72, 54);
	}

	/** Paints the preview into r. */
	void paint(Graphics g, Rectangle r) {
		Color[] c = colorScheme.getColors();
		g.setColor(color(c, 0));
		g.fillRect(r.x, r.y, r.width, r.height);
		int m = r.width / 10;
		// title bar and two text lines
		g.setColor(color(c, 3));
		g.fillRect(r.x + m, r.y + m, r.width / 2, Math.max(2, r.height / 9));
		g.setColor(color(c, 1));
		for (int i = 0; i < 2; i++) {
			g.fillRect(r.x + m, r.y + r.height / 3 + i * r.height / 7, r.width / 3, Math.max(1, r.height / 18));
		}
		// filled shape with its shadow, and the accent bars
		int w = r.width / 4, h = r.height / 3, x = r.x + r.width - m - w, y = r.y + r.height / 3;
		g.setColor(color(c, 2));
		g.fillRect(x + 2, y + 2, w, h);
		g.setColor(color(c, 4));
		g.fillRect(x, y, w, h);
		int bw = (r.width - 2 * m) / 3;
		for (int i = 0; i < 3; i++) {
			g.setColor(color(c, 5 + i));
			g.fillRect(r.x + m + i * bw, r.y + r.height - m - r.height / 9, bw - 2, r.height / 9);
		}
		g.setColor(Color.GRAY);
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
	}

	private static Color color(Color[] colors, int i) {
		return colors != null && i < colors.length && colors[i] != null ? colors[i] : Color.WHITE;
	}

	public boolean equals(Object o) {
		return o instanceof ColorSchemeEntry && colorScheme.equals(((ColorSchemeEntry) o).colorScheme);
	}

	public int hashCode() {
		return ColorSchemeEntry.class.hashCode();
	}
}
