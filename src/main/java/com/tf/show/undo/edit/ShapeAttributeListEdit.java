/*
 * Undoes a change to the timing records of a list of shapes. The caller passes the list to
 * recordOldValues before the change and to recordNewValues after it. Only the first call stores
 * the shapes themselves; the second only reads them, so it must receive the same shapes in the
 * same order. Undo and redo restore the view with apply, walk the stored shapes in step with the
 * old or new records, set each record back with setTimingRecord, and then pass the document's last
 * shape to removeFromList.
 */
package com.tf.show.undo.edit;

import com.tf.show.common.SlideShapeBase;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ShapeAttributeListEdit extends ShowUndoableEdit {
	
	private List shapes;
	private List oldValues;	
	private List newValues;
	
	public ShapeAttributeListEdit(int index, ShowViewPanel editor) {
		super(index, editor);
	}

	public void undo() {
		super.undo();
		apply();
		if (shapes != null && oldValues != null) {
			Iterator iter1 = shapes.iterator();
			Iterator iter2 = oldValues.iterator();
			LineStyleRecord value = null;
			// Pairing stops at the shorter list, so any extra shapes or values are ignored. A null
			// shape is skipped but still uses up its value, which keeps the later pairs aligned.
			while (iter1.hasNext() && iter2.hasNext()) {
				SlideShapeBase shape = (SlideShapeBase) iter1.next();
				value = (LineStyleRecord) iter2.next();

				if (shape != null) {
					shape.setTimingRecord(value);
				}
			}
			
			refreshSelection();
		}
	}

	public void redo() {
		super.redo();
		apply();
		
		if (shapes != null && newValues != null) {
			Iterator iter1 = shapes.iterator();
			Iterator iter2 = newValues.iterator();
			LineStyleRecord value = null;
			while (iter1.hasNext() && iter2.hasNext()) {
				SlideShapeBase shape = (SlideShapeBase) iter1.next();
				value = (LineStyleRecord) iter2.next();

				if (shape != null) {
					shape.setTimingRecord(value);
				}
			}
			
			refreshSelection();
		}
	}

	public void die() {
		
		if (shapes != null) {
			shapes.clear();
			shapes = null;
		}

		if (oldValues != null) {
			oldValues.clear();
			oldValues = null;
		}

		if (newValues != null) {
			newValues.clear();
			newValues = null;
		}
		
		super.die();
	}
	
	/**
	 * A null or empty list is ignored and any earlier snapshot is kept. The list is stored as
	 * given rather than copied, and die clears it, so the caller's list is emptied when the edit
	 * dies.
	 */
	public void recordOldValues(List shapes) {
		if(shapes == null || shapes.size() < 1) {
			return;
		}
		
		this.shapes = shapes;
		
		if (oldValues == null) {
			oldValues = new LinkedList();
		}
		
		// Clearing first means a repeated call replaces the earlier snapshot instead of appending
		// to it.
		oldValues.clear();
		Iterator iter = shapes.iterator();
		while (iter.hasNext()) {
			oldValues.add(((SlideShapeBase)iter.next()).getTimingRecord());
		}
	}
	
	public void recordNewValues(List shapes) {
		if(shapes == null || shapes.size() < 1) {
			return;
		}
		
		if (newValues == null) {
			newValues = new LinkedList();
		}
		
		newValues.clear();
		Iterator iter = shapes.iterator();
		while (iter.hasNext()) {
			newValues.add(((SlideShapeBase)iter.next()).getTimingRecord());
		}
	}
	
	private void refreshSelection() {		
		SlideShapeBase shape = getOwner().getLastShape();
		getOwner().removeFromList(this, shape);
	}	
	
}
