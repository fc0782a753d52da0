package com.tf.show.drawing;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.ShapeController;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * Key handler of the text editor of a table cell: Tab moves the editing to the next cell,
 * Shift+Tab to the previous one (around the table), selecting the text of the cell reached.
 */
public class KeyNavigationHandler extends KeyAdapter {

	private final TableBorderTool table;
	private final ShapeController view;
	private final DrawingShape shape;

	/** The owner and data arguments are not used. */
	public KeyNavigationHandler(Object owner, TableBorderTool table, ShapeController view, DrawingShape shape, Object data) {
		this.table = table;
		this.view = view;
		this.shape = shape;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_TAB || e.isControlDown() || e.isAltDown()) {
			return;
		}
		e.consume();
		TableShape model = (TableShape) table.getModel();
		Vector cells = new Vector();
		for (int i = 0; i < model.getRows().size(); i++) {
			Vector row = ((CellCollection) model.getRows().get(i)).getCells();
			for (int j = 0; j < row.size(); j++) {
				TableCell c = (TableCell) row.get(j);
				if (!c.isVerticallyMerged()) {
					cells.add(c);
				}
			}
		}
		int index = cells.indexOf(model.findCell(shape));
		if (index < 0 || cells.size() < 2) {
			return;
		}
		index = (index + (e.isShiftDown() ? cells.size() - 1 : 1)) % cells.size();
		TableCell next = (TableCell) cells.get(index);
		EditableTarget current = view.getEditableTarget();
		if (current != null) {
			current.setShown(false);
		}
		table.setSelection(null);
		table.setSelectedCell(next);
		table.setAnchorCell(next);
		EditableTarget target = table.getShapeView(next.getShape()).getEditableTarget();
		if (target instanceof PlaceholderTextView) {
			((PlaceholderTextView) target).setShownWithFocus(true, true);
		}
	}
}
