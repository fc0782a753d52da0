/*
 * Restores the show setup settings held in the document's ShapeProperties record from one of two
 * ShowSetupAttribute snapshots given at construction: the old one on undo and the new one on redo.
 * applyAttribute copies the two flags and the manual-advance setting into the record. It then
 * either marks the full range or stores a range limited to the document, and finally copies the
 * property value.
 */
package com.tf.show.undo.edit;

import com.tf.show.ppt.record.ShapeProperties;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.ui.dlg.SetupShowDlg.ShowSetupAttribute;
import com.tf.show.undo.ShowUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ShowSetupEdit extends ShowUndoableEdit {

	private ShowSetupAttribute oldAttribute;
	private ShowSetupAttribute newAttribute;	
	
	public ShowSetupEdit(int index, ShowViewPanel editor,	ShowSetupAttribute oldAttribute, ShowSetupAttribute newAttribute) {
		
		super(index, editor);			
		this.oldAttribute = oldAttribute;
		this.newAttribute = newAttribute;		
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		apply();
		applyAttribute(oldAttribute);
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		apply();
		applyAttribute(newAttribute);
	}
	
	private void applyAttribute(ShowSetupAttribute attribute){
		
		// Nothing happens after die has cleared the owner, or when the document has no record.
		if(owner == null){ 
			return;
		}		
					
		ShapeProperties spr = owner.getPptRecords();
		
		if (spr == null){
			return;
		}			
			
		spr.setFlagHigh(attribute.getFlagHigh());
		spr.setFlagTwo(attribute.getFlagTwo());			
		spr.setManualAdvance(attribute.isManualAdvance());
		
		// A full range clears flag four and sets both range ends to zero; a partial range sets
		// flag four and stores the adjusted ends.
		if (attribute.isFullRange()) {
			spr.setFlagFour(false);
			spr.setRangeStart(0);
			spr.setRangeEnd(0);
		} else {
			
			spr.setFlagFour(true);

			// clamp the range to the document's bounds
			int[] range = attribute.getRange();
			int start = range[0];
			int end = range[1];

			// With a range of [0, 12] and 10 shapes, start becomes 1 and end becomes 10; a range
			// of [3, 5] is kept as it is. Only start is raised and only end is lowered, so a start
			// above end is stored as given.
			if (start <= 0) {
				start = 1;
			}

			if (end > owner.getShapeCount()) {
				end = owner.getShapeCount();
			}

			spr.setRangeStart(start);
			spr.setRangeEnd(end);
		}
		
		// The property value is copied in both the full-range and partial-range cases.
		spr.setPropertyValue(attribute.getPropertyValue());	   
	}
	
	@Override
	public void die() {
		super.die();
	}	
	
}
