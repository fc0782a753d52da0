// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;

/** View of a text box: its whole box counts as text, filled or not. */
public class TextShapeView extends DrawingContext {
	private FontRenderContext fontRenderContext;

	public TextShapeView(TextShape shape, ShapeAttributes host) {
		super(shape, host);
	}

	public void setFontRenderContext(FontRenderContext frc) {
		fontRenderContext = frc;
	}

	public HitResult hitTest(MouseEvent e) {
		HitResult h = super.hitTest(e);
		if (h.getRegion() == HitInfo.MOVE && getBounds().contains(toShapeSpace(e.getPoint())))
			return new HitResult(this, target != null ? HitInfo.TEXT : HitInfo.MOVE, e);
		return h;
	}
}
