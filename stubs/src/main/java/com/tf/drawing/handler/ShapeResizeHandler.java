// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.handler;

import com.tf.drawing.DrawingContext2;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.LogicalBounds;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Applies the geometry and rotation of an edited copy to the shape it was made from, as one undo
 * step of the view.
 */
public class ShapeResizeHandler {

	public void resize(DrawingContext2 view, DrawingShape oldShape, DrawingShape newShape) {
		ShapeStateEdit edit = new ShapeStateEdit(oldShape);
		oldShape.setGeometry(newShape.getGeometry());
		oldShape.setRotation(newShape.getRotation());
		edit.end();
		view.getUndoManager().addEdit(edit);
	}

	/** Undo of a change of a shape's geometry and rotation: made before, ended after the change. */
	static class ShapeStateEdit extends AbstractUndoableEdit {

		private final DrawingShape shape;
		private final LogicalBounds geometry;
		private final double rotation;
		private LogicalBounds newGeometry;
		private double newRotation;

		ShapeStateEdit(DrawingShape shape) {
			this.shape = shape;
			geometry = shape.getGeometry();
			rotation = shape.getRotation();
		}

		void end() {
			newGeometry = shape.getGeometry();
			newRotation = shape.getRotation();
		}

		public void undo() {
			super.undo();
			shape.setGeometry(geometry);
			shape.setRotation(rotation);
		}

		public void redo() {
			super.redo();
			shape.setGeometry(newGeometry);
			shape.setRotation(newRotation);
		}
	}
}
