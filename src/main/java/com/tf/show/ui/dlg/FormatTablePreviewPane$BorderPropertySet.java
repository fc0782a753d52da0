package com.tf.show.ui.dlg;

import com.tf.drawing.ColorPalette;
import com.tf.drawing.ColorSelection;
import com.tf.drawing.LineStyle;

import java.awt.Color;

/**
 * A border as set in the table format dialog: shown or not, the index of its style in the style
 * list (0 solid, then dash, dot, dash-dot, dash-dot-dot, long dash, repeating), its colour and its
 * width in points.
 */
class FormatTablePreviewPane$BorderPropertySet {

	private final boolean visible;
	private final int styleIndex;
	private final ColorSelection color;
	private final double width;

	FormatTablePreviewPane$BorderPropertySet(boolean visible, int styleIndex, ColorSelection color, double width) {
		this.visible = visible;
		this.styleIndex = styleIndex;
		this.color = color;
		this.width = width;
	}

	double getWidth() {
		return width;
	}

	/** The colour the line is drawn in: scheme colours from the palette, black when none is chosen. */
	Color getPaintColor(ColorPalette palette) {
		if (color == null) {
			return Color.BLACK;
		}
		Color c = color.getType() == ColorSelection.SCHEME && palette != null
				? palette.getColor((int) (color.getValue() >> 24)) : null;
		return c != null ? c : color.getColor();
	}

	int getDashStyle() {
		return Math.max(0, styleIndex) % (LineStyle.LONG_DASH + 1);
	}

	/** A new line style for a cell border. */
	LineStyle toLineStyle() {
		LineStyle ls = new LineStyle();
		ls.setVisible(visible && styleIndex >= 0);
		ls.setDashStyle(getDashStyle());
		if (color != null) {
			ls.setColor((ColorSelection) color.clone());
		}
		ls.setWidth(width);
		return ls;
	}
}
