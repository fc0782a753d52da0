// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.BasicStroke;
import java.awt.Stroke;

/** Outline of a shape: visible or not, colour, width in points and dash style. */
public class LineStyle extends DrawingProperty {
	public static final PropertyKey LINE_FLAG = new PropertyKey("Line", "Visible");
	public static final PropertyKey MOVABLE = new PropertyKey("Line", "Movable");
	public static final int SOLID = 0;
	public static final int DASH = 1;
	public static final int DOT = 2;
	public static final int DASH_DOT = 3;
	public static final int DASH_DOT_DOT = 4;
	public static final int LONG_DASH = 5;

	private ColorSelection color = new ColorSelection(0x08000001);
	private double width = 0.75;
	private int dashStyle = SOLID;

	public LineStyle() {
		flags.add(LINE_FLAG);
		flags.add(MOVABLE);
	}

	public boolean isVisible() {
		return hasFlag(LINE_FLAG);
	}

	public void setVisible(boolean visible) {
		setFlag(LINE_FLAG, visible);
	}

	public ColorSelection getColor() {
		return color;
	}

	public void setColor(ColorSelection color) {
		this.color = color;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public int getDashStyle() {
		return dashStyle;
	}

	public void setDashStyle(int style) {
		dashStyle = style;
	}

	/** The stroke of this line at 1 unit per point. */
	public Stroke getStroke() {
		return getStroke(1);
	}

	/** The stroke of this line with scale units per point (at least one unit wide). */
	public Stroke getStroke(double scale) {
		float w = (float) Math.max(1, width * scale);
		float[] dash;
		switch (dashStyle) {
		case DASH: dash = new float[] { 4 * w, 3 * w }; break;
		case DOT: dash = new float[] { w, w }; break;
		case DASH_DOT: dash = new float[] { 4 * w, 3 * w, w, 3 * w }; break;
		case DASH_DOT_DOT: dash = new float[] { 8 * w, 3 * w, w, 3 * w, w, 3 * w }; break;
		case LONG_DASH: dash = new float[] { 8 * w, 3 * w }; break;
		default: dash = null;
		}
		return new BasicStroke(w, dash == null ? BasicStroke.CAP_ROUND : BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
	}

	public DrawingProperty cloneProperty() {
		LineStyle p = (LineStyle) super.cloneProperty();
		p.color = (ColorSelection) color.clone();
		return p;
	}
}
