// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.util;

import com.tf.common.control.TFColorChooser;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.ColorSelection;
import com.tf.drawing.DrawingContext2;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillColor;
import com.tf.drawing.FillProperties;

import java.awt.Color;

/**
 * Moves colours between colour choosers and fills or colour selections. A colour the chooser
 * shows as a scheme or automatic colour becomes a scheme colour selection when it is one of the
 * eight colours of the view's colour scheme.
 */
public final class ColorUtil {

	/** Scheme colour flag of a packed colour selection value. */
	private static final int SCHEME_FLAG = 0x08000000;

	/** The chooser's colour, null when it shows none or mixed colours. */
	public static ColorSelection toColorSelection(TFColorChooser chooser, DrawingContext2 context) {
		int type = chooser.getSelectedType();
		Color c = type == TFColorChooser.TYPE_AUTOMATIC ? chooser.getAutomaticColor() : chooser.getColor();
		if (type == TFColorChooser.TYPE_MIXED || type == TFColorChooser.TYPE_NONE || c == null) {
			return null;
		}
		ColorPalette palette = context == null ? null : context.getColorPalette();
		if (palette != null && (type == TFColorChooser.TYPE_SCHEME || type == TFColorChooser.TYPE_AUTOMATIC)) {
			for (int i = 0; i < 8; i++) {
				if (c.equals(palette.getColor(i))) {
					return new ColorSelection(SCHEME_FLAG | i);
				}
			}
		}
		return new ColorSelection(c);
	}

	/** Sets the fill from the chooser: none unfills it, mixed leaves it as it is. */
	public static void applyFillProperties(FillProperties fill, TFColorChooser chooser, FillColor images,
			DrawingContext2 context) {
		int type = chooser.getSelectedType();
		if (type == TFColorChooser.TYPE_NONE) {
			fill.setFilled(false);
		} else if (type != TFColorChooser.TYPE_MIXED) {
			ColorSelection color = toColorSelection(chooser, context);
			if (color != null) {
				fill.setColor(color);
				fill.setFilled(true);
			}
		}
	}

	/** Shows the fill of the shape in the chooser. */
	public static void setChooserColor(TFColorChooser chooser, FillProperties fill, DrawingShape shape,
			DrawingContext2 context) {
		if (!fill.isFilled()) {
			chooser.setSelectedType(TFColorChooser.TYPE_NONE);
		} else if (fill.getColor() != null) {
			chooser.setColor(fill.getColor().getColor(shape));
		}
	}

	/** Shows the colour, resolved against the shape's colour scheme, in the chooser. */
	public static void applyToChooser(TFColorChooser chooser, ColorSelection color, DrawingShape shape, Object context) {
		chooser.setColor(color == null ? null : color.getColor(shape));
	}

	/** Keeps the applied colour on the button and clears the selection, for the next choice. */
	public static void resetChooser(TFColorChooser chooser) {
		chooser.setIconColor(chooser.getColor());
		chooser.setSelectedType(TFColorChooser.TYPE_MIXED);
	}
}
