package com.tf.show.drawing;

import com.tf.drawing.DrawingContext;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.TextShape;

import java.awt.Graphics2D;

/**
 * The view of a shape of the program (autoshape, text box, placeholder, picture) with its text.
 * While the text is edited in place the editor shows it, so the view paints no text then.
 */
public class TextShapePart extends DrawingContext {

	public TextShapePart(TextShape shape, ShapeAttributes host) {
		super(shape, host);
	}

	public void paintText(Graphics2D g) {
		if (target instanceof PlaceholderTextView) {
			PlaceholderTextView text = (PlaceholderTextView) target;
			if (text.isVisible()) {
				return;
			}
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.transform(getTransform());
				text.paintView(g2);
			} finally {
				g2.dispose();
			}
		} else {
			super.paintText(g);
		}
	}
}
