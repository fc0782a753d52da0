// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Insets;

/** Text frame of a shape: insets in logical units, vertical anchor, wrapping and auto-fit. */
public class TextBoxProperties extends DrawingProperty {
	public static final PropertyKey INSETS_FLAG = new PropertyKey("TextBox", "Insets");
	public static final int ANCHOR_TOP = 0;
	public static final int ANCHOR_MIDDLE = 1;
	public static final int ANCHOR_BOTTOM = 2;
	public static final int WRAP_SQUARE = 0;
	public static final int WRAP_NONE = 2;

	private Insets insets = new Insets(72, 144, 72, 144);
	private int alignment = ANCHOR_TOP;
	private int wrapMode = WRAP_SQUARE;
	private boolean autoFit;
	private boolean defined = true;

	public Insets getInsets() {
		return insets;
	}

	public void setInsets(Insets insets) {
		this.insets = (Insets) insets.clone();
		flags.add(INSETS_FLAG);
	}

	/** Vertical anchor of the text, one of the ANCHOR constants. */
	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public int getWrapMode() {
		return wrapMode;
	}

	public void setWrapMode(int mode) {
		wrapMode = mode;
	}

	public boolean isAutoFit() {
		return autoFit;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	public void setDefined(boolean defined) {
		this.defined = defined;
	}

	public DrawingProperty cloneProperty() {
		TextBoxProperties p = (TextBoxProperties) super.cloneProperty();
		p.insets = (Insets) insets.clone();
		return p;
	}
}
