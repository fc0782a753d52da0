/*
 * Switches a shape's text between the strings captured before and after an edit. Undo sets oldText
 * and redo sets newText through the document's setShapeText, with null as the first argument.
 * refreshShape then passes the shape to removeFromList unless it is already the document's last
 * shape.
 */
package com.tf.show.undo.edit;

import com.tf.show.common.SlideShapeBase;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ShapeTextEdit extends ShowUndoableEdit {

	private SlideShapeBase shape;
	private String oldText;
	private String newText;	
	
	public ShapeTextEdit(int index, ShowViewPanel editor, SlideShapeBase shape,
			String oldText, String newText) {
		
		super(index, editor);		
		
		this.shape = shape;
		this.oldText = oldText;
		this.newText = newText;
		
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		apply();
		owner.setShapeText(null, shape, oldText);
		refreshShape();
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		apply();
		owner.setShapeText(null, shape, newText);
		refreshShape();
	}
	
	private void refreshShape() {
		if(owner.getLastShape() != shape) {
			owner.removeFromList(null, shape);
		}
	}

	public void die() {
		super.die();
		shape = null;
	}

		
	
}
