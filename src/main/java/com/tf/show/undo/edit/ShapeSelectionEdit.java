/*
 * Sets or clears flag bit four in the timing records of a list of shapes. The constructor's
 * selection argument is the state that redo applies, and its inverse is what undo applies.
 * applySelection changes only the records that differ. It then passes the last shape to
 * removeFromList unless that shape is already the document's last shape. Finally it repaints the
 * restore pane in view mode 0 or the editor pane in mode 1.
 */
package com.tf.show.undo.edit;

import com.tf.show.common.SlideShapeBase;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import java.util.LinkedList;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ShapeSelectionEdit extends ShowUndoableEdit {
	
	private LinkedList shapes;
	
	private boolean redoFlag;
	private boolean undoFlag;
		
	public ShapeSelectionEdit(int index, ShowViewPanel editor,LinkedList shapes,boolean selection) {
		super(index, editor);
		this.shapes = shapes;
		// With selection true, redo sets the bit and undo clears it; with false, the roles are
		// reversed.
		this.redoFlag = selection;
		this.undoFlag = !selection;
	}	
	
	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		apply();		
		applySelection(undoFlag);		
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		apply();
		applySelection(redoFlag);
	}	
	
	private void applySelection(boolean selection){
			
		// An empty list returns at once, so nothing is selected and nothing is repainted.
		if (shapes.size() == 0) {
			return;
		}
		
		SlideShapeBase last = null;
		
		for (int i = 0; i < shapes.size(); i++) {
			last = (SlideShapeBase) shapes.get(i);
			
			if (last.getTimingRecord().hasFlagBitFour() != selection) {
				last.getTimingRecord().setFlagBitFour(selection);	
			}
		}
		
		// After the loop, last holds the final element of the list.
		selectShape(last);
		
		// Other view modes get no repaint here.
		if (pane.getViewMode() == 0) {
			pane.getRestorePane().repaint();
		} else if (pane.getViewMode() == 1) {
			pane.getEditorPane().repaint();
		}
	}
	
	private void selectShape(SlideShapeBase last){		
			
		if (owner.getLastShape() != last) {
			owner.removeFromList(null, last);
		}		
	}
	
	@Override
	public void die() {		
		super.die();
		// The list passed to the constructor is cleared rather than copied, so the caller's list
		// is emptied when the edit dies.
		shapes.clear();
		shapes = null;
	}
	
}
