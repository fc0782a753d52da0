// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Color;

/** Fill of a shape: filled or not, colour, transparency and an optional picture (blip id). */
public class FillProperties extends DrawingProperty {
	public static final PropertyKey FILL_FLAG = new PropertyKey("Fill", "Filled");
	public static final PropertyKey SELECTABLE = new PropertyKey("Fill", "Selectable");
	public static final PropertyKey TEXT_HIDDEN = new PropertyKey("Fill", "TextHidden");
	/** Set when the fill is the document default; its value is the hit-test flag written for it. */
	public static final PropertyKey FLAG_FILL_DEFAULT = new PropertyKey("Fill", "Default", Boolean.FALSE);

	private ColorSelection color = new ColorSelection(0x08000004);
	private double transparency;
	private boolean defined = true;
	private boolean shared;
	private boolean modified;

	public FillProperties() {
		this(true);
	}

	public FillProperties(boolean filled) {
		setFilled(filled);
		flags.add(SELECTABLE);
	}

	public boolean isFilled() {
		return hasFlag(FILL_FLAG);
	}

	public void setFilled(boolean filled) {
		setFlag(FILL_FLAG, filled);
	}

	public ColorSelection getColor() {
		return color;
	}

	public void setColor(ColorSelection color) {
		this.color = color;
	}

	/** The fill colour with its transparency, resolved for the shape. */
	public Color getPaintColor(DrawingShape shape) {
		Color c = color.getColor(shape);
		if (transparency <= 0) return c;
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) Math.round(255 * (1 - Math.min(1, transparency))));
	}

	/** The picture of a picture fill, or null. */
	public Integer getFillImage() {
		return blipId < 0 ? null : Integer.valueOf(blipId);
	}

	public double getTransparency() {
		return transparency;
	}

	public void setTransparency(double t) {
		transparency = t;
	}

	public boolean isTextHidden() {
		return hasFlag(TEXT_HIDDEN);
	}

	public void setDefined(boolean defined) {
		this.defined = defined;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public DrawingProperty cloneProperty() {
		FillProperties p = (FillProperties) super.cloneProperty();
		p.color = (ColorSelection) color.clone();
		return p;
	}
}
