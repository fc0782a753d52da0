package com.tf.show.ui.slideview;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillProperties;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.LineStyle;
import com.tf.drawing.ShapeFilter;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.ShowAutoShape;

/**
 * Hides auto-fit text shapes that have nothing of their own to draw. All other shapes are decided
 * by the base filter.
 */
public class SlideShapeFilter extends ShapeFilter {

	public SlideShapeFilter(ShapeAttributes context) {
		super(context);
	}

	private DrawingShape getSlideShape(DrawingShape shape) {
		SlideShapeBase owner = (SlideShapeBase) DrawingUtil.getTopLevelShape(shape).getOwner();
		if (owner == null) {
			return null;
		}
		
		return owner.getParentEntry().getSecondary();
	}

	protected boolean shouldPaintShape(DrawingShape shape) {
		if (shape instanceof ShowAutoShape && ((ShowAutoShape) shape).isTextAutoFit()) {
			// A top-level auto-fit shape is painted only when its fill or its line is enabled.
			if (!shape.getFillProperties().hasFlag(FillProperties.FILL_FLAG)
					&& !shape.getLineStyle().hasFlag(LineStyle.LINE_FLAG)) {
				return false;
			}
		}
		
		return super.shouldPaintShape(shape);
	}

	protected boolean shouldPaintChild(DrawingShape child) {
		if (child instanceof ShowAutoShape && ((ShowAutoShape) child).isTextAutoFit()) {
			// For children the same rule applies: painted when the fill or the line is enabled.
			if (!child.getFillProperties().hasFlag(FillProperties.FILL_FLAG)
					&& !child.getLineStyle().hasFlag(LineStyle.LINE_FLAG)) {
				return false;
			}
		}

		return super.shouldPaintChild(child);
	}
}
