// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** Drop shadow of a shape: cast or not, colour and offset in logical units. */
public class ShadowStyle extends DrawingProperty {
	public static final PropertyKey SHADOW_FLAG = new PropertyKey("Shadow", "Visible");

	private ColorSelection color = new ColorSelection(0x08000002);
	private int offsetX = 120;
	private int offsetY = 120;

	/** Whether the shape casts the shadow; a new shadow is not cast. */
	public boolean isVisible() {
		return hasFlag(SHADOW_FLAG);
	}

	public void setVisible(boolean visible) {
		setFlag(SHADOW_FLAG, visible);
	}

	public ColorSelection getColor() {
		return color;
	}

	public void setColor(ColorSelection color) {
		this.color = color;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public DrawingProperty cloneProperty() {
		ShadowStyle p = (ShadowStyle) super.cloneProperty();
		p.color = (ColorSelection) color.clone();
		return p;
	}
}
