/*
 * Gives a newly inserted shape an empty text body from its slide after the base handler inserts
 * it. The new shape is found as the last one in the view palette's shape list. Text box types also
 * lose their fill and line, and go straight into in-place editing with the keyboard focus.
 */
package com.tf.show.drawing;

import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingContext2;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.FillProperties;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.ShapeController;
import com.tf.drawing.TextShape;
import com.tf.drawing.handler.InsertHandler;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.ui.slideview.SlideView;

import java.awt.Rectangle;

/**
 * Insert handler of the slide editor: a new shape gets a text body of the slide, and a new text
 * box (without fill and line) is edited at once.
 */
public class ShapeInsertHandler extends InsertHandler {

	public ShapeInsertHandler(DrawingContext2 view) {
		super(view);
	}

	protected void insert(Rectangle r, boolean flipped) {
		ColorPalette palette = view.getColorPalette();
		super.insert(r, flipped);
		// Without a palette, or with an empty list, there is no inserted shape to finish.
		if (palette == null || palette.getShapeList().isEmpty()) {
			return;
		}
		DrawingShape shape = palette.getShapeList().get(palette.getShapeList().size() - 1);
		// Shapes that already have text, type 20 shapes and shapes outside a slide are left as the
		// base handler made them.
		if (!(shape instanceof ShowAutoShape) || shape.getTextBody() != null || !(palette instanceof SlideShapeBase)
				|| shape.getShapeType() == 20) {
			return;
		}
		if (ShapeUtil.isTextBoxType(shape.getShapeType())) {
			// a text box has neither fill nor line
			shape.setFillProperties(new FillProperties(false));
			shape.getLineStyle().setVisible(false);
		}
		shape.setTextBody(((SlideShapeBase) palette).createTextBody(shape));
		ShapeAttributes attrs = view.getShapeAttributes();
		ShapeController c = attrs.getShapeView(shape);
		// A controller with no editable target yet gets its text view set up by the slide view, so
		// the lookup below finds one.
		if (c.getEditableTarget() == null && attrs instanceof SlideView && c instanceof DrawingContext) {
			((SlideView) attrs).initTextBody((TextShape) shape, (DrawingContext) c);
		}
		EditableTarget target = c.getEditableTarget();
		// Only text boxes start editing at once; other shapes keep their empty body until clicked.
		if (ShapeUtil.isTextBoxType(shape.getShapeType()) && target instanceof PlaceholderTextView) {
			((PlaceholderTextView) target).setShownWithFocus(true, false);
		}
	}
}
