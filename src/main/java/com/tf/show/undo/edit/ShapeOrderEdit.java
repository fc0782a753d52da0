/*
 * Passes a shape to setShapeFlags with one of two index values supplied by the caller: oldIndex on
 * undo and newIndex on redo, each after apply restores the recorded view. Both directions then
 * pass the shape to removeFromList.
 */
package com.tf.show.undo.edit;

import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ShapeOrderEdit extends ShowUndoableEdit {

	private SlideShapeBase shape;
	private int oldIndex;
	private int newIndex;
	
	public ShapeOrderEdit(int index, ShowViewPanel editor, SlideShapeBase shape, int oldIndex, int newIndex) {		
		super(index, editor);
		this.shape = shape;
		this.oldIndex = oldIndex;
		this.newIndex = newIndex;		
	}	
	
	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		apply();
		
		// The static ShowCommon active flag is true only for the duration of the setShapeFlags
		// call, so code reached from that call sees it set, while the removeFromList call that
		// follows sees it cleared.
		ShowCommon.setActiveFlag(true);
		owner.setShapeFlags(shape, oldIndex);
		ShowCommon.setActiveFlag(false);
		
		owner.removeFromList(null, shape);
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		apply();
		
		ShowCommon.setActiveFlag(true);
		owner.setShapeFlags(shape, newIndex);
		ShowCommon.setActiveFlag(false);
		
		owner.removeFromList(null, shape);
	}
	
	@Override
	public void die() {
		super.die();
		shape = null;
	}
	
}
