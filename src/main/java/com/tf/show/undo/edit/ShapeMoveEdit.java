/*
 * Moves a shape within the document between two indexes supplied by the caller. Redo moves it to
 * newIndex and undo moves it back toward oldIndex, each after apply restores the recorded view.
 */
package com.tf.show.undo.edit;

import com.tf.show.common.SlideShapeBase;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ShapeMoveEdit extends ShowUndoableEdit {

	private SlideShapeBase shape;
	private int oldIndex;
	private int newIndex;		
	
	public ShapeMoveEdit(int index, ShowViewPanel editor, SlideShapeBase shape, int oldIndex, int newIndex) {		
		super(index, editor);
		this.shape = shape;
		this.oldIndex = oldIndex;
		this.newIndex = newIndex;		
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		apply();
		int movIndex = oldIndex;
		
		// When the shape had moved to a lower index, one is added before moving it back. With
		// oldIndex 5 and newIndex 2, undo calls moveShape with 6; with oldIndex 2 and newIndex 5,
		// it passes 2 unchanged.
		if(oldIndex > newIndex) {
			movIndex++;
		}
		
		owner.moveShape(shape, movIndex);
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		apply();
		owner.moveShape(shape, newIndex);
	}

	@Override
	public void die() {
		super.die();
		shape = null;
	}	
	
	
}
