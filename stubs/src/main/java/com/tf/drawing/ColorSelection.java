// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Color;

/**
 * A colour as the documents store it: either an index into the slide's colour scheme (type
 * SCHEME) or an RGB value (type RGB). The packed form used by text attributes and records is the
 * one the file's reader gives: RGB as red, green, blue in the low three bytes (red in the low
 * byte), a scheme index in the low byte with bit 27 set.
 */
public class ColorSelection implements Cloneable {
	public static final int RGB = 0;
	public static final int SCHEME = 8;
	/** Colours of the default scheme: background, text, shadow, title, fill, accent 1 to 3. */
	static final Color[] DEFAULT_SCHEME = { Color.white, Color.black, new Color(0x808080), Color.black,
			new Color(0x00CC99), new Color(0x3333CC), new Color(0xCCCCFF), new Color(0xB2B2B2) };

	private int type;
	private int value;

	public ColorSelection(int packed) {
		setValue(packed);
	}

	public ColorSelection(Color color) {
		type = RGB;
		value = color.getRGB() & 0xFFFFFF;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** Sets the colour from its packed form; after setType(SCHEME) a value without bit 27 is the index. */
	public void setValue(int packed) {
		if ((packed & 0x08000000) != 0) {
			type = SCHEME;
			value = packed & 0xFF;
		} else if (type == SCHEME) {
			value = packed & 0xFF;
		} else {
			value = ((packed & 0xFF) << 16) | (packed & 0xFF00) | ((packed >> 16) & 0xFF);
		}
	}

	/** The packed form of this colour. */
	public long getValue() {
		if (type == SCHEME) return 0x08000000L | (value & 0xFF);
		return ((value >> 16) & 0xFF) | (value & 0xFF00) | ((value & 0xFF) << 16);
	}

	/** The colour, with scheme indexes resolved through the scheme the shape's container uses. */
	public Color getColor(DrawingShape shape) {
		if (type != SCHEME) return new Color(value);
		ColorPalette palette = shape == null ? null : shape.getContainer();
		Color c = palette == null ? null : palette.getColor(value);
		return c != null ? c : getColor();
	}

	/** The colour, with scheme indexes resolved through the default scheme. */
	public Color getColor() {
		if (type != SCHEME) return new Color(value);
		return DEFAULT_SCHEME[value & 7];
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public boolean equals(Object o) {
		return o instanceof ColorSelection && ((ColorSelection) o).type == type && ((ColorSelection) o).value == value;
	}

	public int hashCode() {
		return type * 31 + value;
	}

	public String toString() {
		return (type == SCHEME ? "scheme " : "rgb ") + Integer.toHexString(value);
	}
}
