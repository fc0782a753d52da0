package com.tf.show.drawing;

import com.tf.drawing.DrawingShape;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * Undo of a change of the grid (row heights, column widths, original row heights) and bounds of a
 * table, made before the change: it copies the state then, and on undo keeps the changed state for
 * redo.
 */
public class SelectionUndoableEdit extends ShowUndoableEdit {

	private final TableShape table;
	private Vector[] before;
	private Rectangle beforeBounds;
	private Vector[] after;
	private Rectangle afterBounds;

	public SelectionUndoableEdit(int viewMode, ShowViewPanel editor, TableShape table, Vector rowHeights,
			Vector columnWidths, Vector originalRowHeights) {
		super(viewMode, editor);
		this.table = table;
		before = new Vector[] { (Vector) rowHeights.clone(), (Vector) columnWidths.clone(),
				(Vector) originalRowHeights.clone() };
		beforeBounds = table.getBounds();
	}

	private Vector[] grid() {
		return new Vector[] { (Vector) table.getRowHeights().clone(), (Vector) table.getColumnWidths().clone(),
				(Vector) table.getOriginalRowHeights().clone() };
	}

	private void restore(Vector[] grid, Rectangle bounds) {
		table.setRowHeights((Vector) grid[0].clone());
		table.setColumnWidths((Vector) grid[1].clone());
		table.setOriginalRowHeights((Vector) grid[2].clone());
		table.setBounds(bounds);
		table.layoutInBounds(bounds);
		table.notifyChange(DrawingShape.CHANGE_ALL);
		if (getView() != null) {
			getView().repaint();
		}
	}

	public void undo() {
		super.undo();
		apply();
		after = grid();
		afterBounds = table.getBounds();
		restore(before, beforeBounds);
	}

	public void redo() {
		super.redo();
		apply();
		restore(after, afterBounds);
	}
}
