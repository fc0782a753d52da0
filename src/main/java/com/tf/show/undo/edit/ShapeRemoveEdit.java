package com.tf.show.undo.edit;

import com.tf.show.Presentation;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undo removes the shape and redo inserts it at the stored index, the reverse of ShapeInsertEdit.
 */
public class ShapeRemoveEdit extends ShowUndoableEdit {
	
	private SlideShapeBase shape;	
	private int index;
		
	/**
	 * The index is taken as given here, not looked up in the document.
	 */
	public ShapeRemoveEdit(Presentation presentation, SlideShapeBase shape, int index) {
		super(presentation);		
		this.shape = shape;
		this.index = index;
	}
	
	/**
	 * Constructor
	 * @param index view mode index
	 * @param editor the view the edit belongs to
	 * @param shape the shape
	 * @param removeIndex the index of that shape in the document
	 */
	public ShapeRemoveEdit(int index, ShowViewPanel editor, SlideShapeBase shape, int removeIndex) {
		super(index,editor);		
		this.shape = shape;
		this.index = removeIndex;
	}
	
	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		apply();
		owner.removeShape(shape);
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		apply();
		owner.insertShapeAt(shape, index);
	}
	
	@Override
	public void die() {
		super.die();
		
		shape = null;
	}
		
}
