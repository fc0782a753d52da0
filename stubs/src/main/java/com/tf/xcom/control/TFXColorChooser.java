// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.xcom.control;

import java.awt.Color;

import com.tf.common.control.TFColorChooser;

/**
 * The colour chooser of the drawing toolbar and the font and bullet dialogs: a
 * {@link TFColorChooser} whose palette is sized by columns and rows (or a colour count) and whose
 * items are set by kind.
 */
public class TFXColorChooser extends TFColorChooser {

	private int itemMask;
	private int rowCount;
	/** The most colours the palette shows, kept over later {@link #setColors}; 0 for all. */
	private int colorLimit;

	/** For dialog layouts: automatic colour, palette and more colours. */
	public TFXColorChooser() {
		setItemMask(ITEM_AUTOMATIC | ITEM_MORE);
	}

	/**
	 * @param colorCount the most colours the palette shows
	 * @param kind what the colour is for: 1 fill (shown as a filled swatch), 2 line, 4 shadow, 8 font
	 * @param initialIndex the palette colour selected when colours are set
	 * @param noneItem offers "no fill" or "no line"
	 */
	public TFXColorChooser(int colorCount, int kind, int initialIndex, boolean noneItem) {
		setItemMask((noneItem ? ITEM_NONE : 0) | ITEM_AUTOMATIC | ITEM_MORE);
		setFillMode(kind == 1);
		colorLimit = colorCount;
		setColorCount(colorCount);
		setInitialColor(initialIndex);
	}

	public void setItemMask(int mask) {
		itemMask = mask;
		super.setItemMask(mask);
	}

	public void setAutomaticVisible(boolean visible) {
		setItemMask(visible ? itemMask | ITEM_AUTOMATIC : itemMask & ~ITEM_AUTOMATIC);
	}

	public void setColumnCount(int columns) {
		columnCount = Math.max(1, columns);
		setRowCount(rowCount);
	}

	/** Shows at most this many rows of colours; 0 for all. */
	public void setRowCount(int rows) {
		rowCount = rows;
		if (rows > 0) {
			colorLimit = rows * columnCount;
			setColorCount(colorLimit);
		}
	}

	/** 1: the chooser's colours; 2: the standard colours below them as well. */
	public void setColorMode(int mode) {
		setTopPalette(1);
		setBottomPalette(mode >= 2 ? 1 : 0);
	}

	public void setColors(Color[] colors) {
		super.setColors(colors);
		if (colorLimit > 0) {
			setColorCount(colorLimit);
		}
	}
}
