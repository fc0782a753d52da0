// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Color;

import com.tf.common.control.TFColorChooser;

/** The eight colours of a slide's colour scheme, as offered by the colour choosers. */
public class ThemeColors {
	public static final int SIZE = 8;
	private final Color[] colors;

	public ThemeColors(Color[] colors) {
		this.colors = new Color[SIZE];
		for (int i = 0; i < SIZE; i++) this.colors[i] = i < colors.length && colors[i] != null ? colors[i] : ColorSelection.DEFAULT_SCHEME[i];
	}

	/** The scheme of a container, default colours where it has none. */
	public static ThemeColors of(ColorPalette palette) {
		Color[] c = new Color[SIZE];
		for (int i = 0; palette != null && i < SIZE; i++) c[i] = palette.getColor(i);
		return new ThemeColors(c);
	}

	public Color getColor(int index) {
		return colors[index];
	}

	/** The colours from the index to the end of the scheme. */
	public Color[] getColors(int from) {
		Color[] c = new Color[SIZE - from];
		System.arraycopy(colors, from, c, 0, c.length);
		return c;
	}

	/** Gives the chooser the scheme of the container, or this scheme without one. */
	public void apply(TFColorChooser chooser, ColorPalette palette) {
		ThemeColors s = palette == null ? this : of(palette);
		chooser.setColors(s.getColors(0));
		chooser.setSchemeColor(s.getColor(4));
	}
}
