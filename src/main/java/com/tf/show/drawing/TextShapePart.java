package com.tf.show.drawing;

import com.tf.drawing.DrawingContext;
import com.tf.drawing.HitInfo;
import com.tf.drawing.HitResult;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.TextShape;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

/**
 * The view of a shape of the program (autoshape, text box, placeholder, picture) with its text.
 * While the text is edited in place the editor shows it, so the view paints no text then.
 */
public class TextShapePart extends DrawingContext {

	public TextShapePart(TextShape shape, ShapeAttributes host) {
		super(shape, host);
	}

	/** A drawn shape whose text is empty is moved from inside; a placeholder, a text box and a grouped shape keep their text there. */
	public HitResult hitTest(MouseEvent e) {
		HitResult h = super.hitTest(e);
		if (h.getRegion() == HitInfo.TEXT && shape instanceof ShowAutoShape && !((ShowAutoShape) shape).isSpecialKind()
				&& !shape.isGrouped() && (shape.getTextBody() == null || !((TextHolder) shape.getTextBody()).hasText())) {
			return new HitResult(this, HitInfo.MOVE, e);
		}
		return h;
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
