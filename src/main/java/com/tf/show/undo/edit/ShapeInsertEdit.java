/*
 * Records a shape and the position where it sits in the document. Undo puts the shape back at that
 * position with insertShapeAt, and redo takes it out with removeShape, each after apply restores
 * the recorded view.
 */
package com.tf.show.undo.edit;

import com.tf.show.Presentation;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ShapeInsertEdit extends ShowUndoableEdit {

	private SlideShapeBase shape;
	private int index;
	
	public ShapeInsertEdit(Presentation presentation, SlideShapeBase shape) {
		super(presentation);
		this.shape = shape;
		// The position is read only here, so the edit must be created while the shape sits at the
		// index that undo should restore; later moves do not update it.
		index = owner.indexOf(shape);		
	}
	
	public ShapeInsertEdit(int index, ShowViewPanel editor, SlideShapeBase shape) {		
		super(index, editor);
		this.shape = shape;
		this.index = owner.indexOf(shape);
	}
	
	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		apply();
		owner.insertShapeAt(shape, index);
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		apply();
		owner.removeShape(shape);
	}
	
	@Override
	public void die() {
		super.die();
		shape = null;
	}
}
