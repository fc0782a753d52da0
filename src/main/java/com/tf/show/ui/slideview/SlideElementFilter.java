/*
 * Selection filter that stops text-autofit ShowAutoShapes from being selected unless their fill
 * properties carry SELECTABLE, and from being moved unless their line style carries MOVABLE. Every
 * other case defers to the base filter.
 */
package com.tf.show.ui.slideview;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillProperties;
import com.tf.drawing.LineStyle;
import com.tf.drawing.ShapeSelectionFilter;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.ShowAutoShape;

public class SlideElementFilter extends ShapeSelectionFilter {

    /**
     * Walks up to the top-level shape's owning slide and returns its parent entry's secondary
     * shape, or null when there is no owning slide.
     */
    private DrawingShape getLayoutBody(DrawingShape drawingShape) {
        SlideShapeBase currentSlide = (SlideShapeBase) com.tf.drawing.util.DrawingUtil
                .getTopLevelShape(drawingShape).getOwner();
        if (currentSlide == null) {
            return null;
        }
        return currentSlide.getParentEntry().getSecondary();
    }

    protected boolean isSelectableShape(DrawingShape drawingShape) {
    	// All three conditions must hold to refuse; otherwise the base class decides.
    	if (drawingShape instanceof ShowAutoShape && ((ShowAutoShape)drawingShape).isTextAutoFit()
    			&& !drawingShape.getFillProperties().hasFlag(FillProperties.SELECTABLE)) {
    		return false;
    	}
        return super.isSelectableShape(drawingShape);
    }

    protected boolean isMovableShape(DrawingShape drawingShape) {
    	if (drawingShape instanceof ShowAutoShape && ((ShowAutoShape)drawingShape).isTextAutoFit()
    			&& !drawingShape.getLineStyle().hasFlag(LineStyle.MOVABLE)) {
    		return false;
    	}
    	return super.isMovableShape(drawingShape);
    }
    
}
