/*
 * Undoes the addition of a table drawing to a shape's shape list. Undo ends any active edit,
 * removes the drawing and notifies the document that the shape changed. Redo advances the shape's
 * id, gives that id to the drawing, adds the drawing back and notifies the document again. The
 * constructor takes only the shape, so setDrawing must be called before the edit is replayed.
 */
package com.tf.show.undo.edit;

import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.TableShape;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ShapeDrawingEdit extends ShowUndoableEdit {

	SlideShapeBase shape;
	TableShape drawing;
	
	public ShapeDrawingEdit(int index, ShowViewPanel editor, SlideShapeBase shape) {		
		super(index, editor);
		
		this.shape = shape;		
	}
	
	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		apply();
			
		// A cell of the drawing may still be edited: the edit ends before the drawing goes.
		pane.getActiveEditor().endEdit();
		shape.getShapeList().remove(drawing);
			
		owner.notifyShapeAdded(shape);		
	}
	
	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		
		// The id is incremented before it is copied, so the drawing receives the shape's id as it
		// stands after the increment.
		shape.incrementId();
		drawing.setShapeId(shape.getShapeId());		
		shape.getShapeList().add(drawing);
		
		owner.notifyShapeAdded(shape);
	}
	
	@Override
	public void die() {
		super.die();
		
		if (shape != null) {
			shape = null;
		}
		
		if (drawing != null) {
			drawing = null;
		}
	}

	public void setDrawing(TableShape drawing) {
		this.drawing = drawing;
	}
	
}
