/*
 * Reverts changes to the style records of shapes and to their flag1 state. recordChange appends a
 * shape with its old and new ColorScheme to three parallel lists. recordToggle only notes the
 * shape, because undo and redo both just invert flag1. Each replay first restores the view with
 * apply, then flips the noted flags, and then sets the old or new record on each shape and reports
 * that shape to the document.
 */
package com.tf.show.undo.edit;

import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.ppt.record.ColorScheme;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import java.util.Iterator;
import java.util.LinkedList;

public class ShapeChangeEdit extends ShowUndoableEdit {

	private LinkedList oldRecords;
	private LinkedList newRecords;	
	private LinkedList shapes;
	private LinkedList toggledShapes;
	
	public ShapeChangeEdit(int index, ShowViewPanel editor) {
		super(index, editor);
	}
	
	public void undo() {
		super.undo();
		apply();
		// Because the flag is inverted rather than set to a stored value, undo and redo must
		// alternate. A shape recorded twice is flipped twice and ends up unchanged.
		if (toggledShapes != null) {
			for (Iterator iter = toggledShapes.iterator(); iter.hasNext();) {
				SlideShapeBase ssb = (SlideShapeBase) iter.next();

				if (ssb != null) {
					ssb.setFlag1(!ssb.isFlag1Set());
				}
			}
		}

		if (shapes != null && oldRecords != null) {
			Iterator iter1 = shapes.iterator();
			Iterator iter2 = oldRecords.iterator();

			while (iter1.hasNext()) {
				SlideShapeBase ssb = (SlideShapeBase) iter1.next();
				ColorScheme record = (ColorScheme) iter2.next();

				// A null shape is skipped, but its record has already been taken from the list, so
				// the following pairs stay aligned.
				if (ssb != null) {
					ssb.setStyleRecord(record);
					refreshShape(ssb);
				}
			}
		}
	}

	public void redo() {
		super.redo();
		apply();
		if (toggledShapes != null) {
			for (Iterator iter = toggledShapes.iterator(); iter.hasNext();) {
				SlideShapeBase ssb = (SlideShapeBase) iter.next();

				if (ssb != null) {
					ssb.setFlag1(!ssb.isFlag1Set());
				}
			}
		}

		if (shapes != null && newRecords != null) {
			Iterator iter1 = shapes.iterator();
			Iterator iter2 = newRecords.iterator();

			while (iter1.hasNext()) {
				SlideShapeBase ssb = (SlideShapeBase) iter1.next();
				ColorScheme record = (ColorScheme) iter2.next();

				if (ssb != null) {
					ssb.setStyleRecord(record);
					refreshShape(ssb);
				}
			}
		}
	}

	public void die() {
		super.die();
		
		if (oldRecords != null) {			
			oldRecords.clear();
			oldRecords = null;
		}
		
		if (newRecords != null) {			
			newRecords.clear();
			newRecords = null;
		}
		
		if(shapes != null) {
			shapes.clear();
			shapes = null;
		}
		
		if(toggledShapes != null) {
			toggledShapes.clear();
			toggledShapes = null;
		}
	}
		
	public void recordChange(SlideShapeBase shape, ColorScheme oldRecord,
			ColorScheme newRecord) {
		if (shapes == null) {
			shapes = new LinkedList();
		}

		if (oldRecords == null) {
			oldRecords = new LinkedList();
		}

		if (newRecords == null) {
			newRecords = new LinkedList();
		}

		shapes.add(shape);
		oldRecords.add(oldRecord);
		newRecords.add(newRecord);
	}

	public void recordToggle(SlideShapeBase shape) {
		if (toggledShapes == null) {
			toggledShapes = new LinkedList();
		}

		toggledShapes.add(shape);
	}
	
	/**
	 * Calls notifyShapeInserted with -1 as the position. After die has cleared the owner, this
	 * does nothing.
	 */
	public void refreshShape(SlideShapeBase shape) {
		ShowDocument doc = getOwner();
		if(doc != null){
			doc.notifyShapeInserted(shape, -1);
		}
	}
		
}
