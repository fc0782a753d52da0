package com.tf.show.drawing;

import com.tf.drawing.DrawingShape;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;

import java.awt.Rectangle;

/**
 * Makes the placeholder shapes of slides and masters.
 */
public class ShapeFactory {

	/**
	 * A new rectangular placeholder of the placeholder type (1-4 master title, body, centred title,
	 * subtitle; 13-16 the same on slides; 21 table, 22 clip art) at the placement id of the slide
	 * layout, in the container, with the bounds the document's layout gives that type.
	 */
	public static ShowAutoShape createShape(int placeholderType, int placementId, SlideShapeBase container) {
		ShowAutoShape shape = (ShowAutoShape) container.createAutoShape(1, true, false);
		shape.setRecordSet(new ShapeRecordSet(placeholderType, placementId));
		shape.setFlag(DrawingShape.FLAG_PLACEHOLDER);
		if (container.getDocument() instanceof ShowDocument) {
			int index;
			switch (placeholderType) {
			case 1:
			case 13:
				index = 0;
				break;
			case 3:
			case 15:
				index = 2;
				break;
			case 4:
			case 16:
				index = 3;
				break;
			default:
				index = 1;
			}
			Rectangle r = ((ShowDocument) container.getDocument()).getBounds().getRectAt(index);
			shape.setGeometry(new ShapeLogicalBounds(new Rectangle(r)));
		}
		return shape;
	}
}
