package com.tf.show.drawing;

import com.tf.common.swing.MouseEventUtils;
import com.tf.drawing.DrawingContext2;
import com.tf.show.ui.ShowViewPanel;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Mouse handler of the text editor of a table cell: a drag that leaves the cell selects the cells
 * between the press and the mouse, and ends the text editing.
 */
public class MouseDragSelector extends MouseAdapter {

	private final TableBorderTool table;
	private final PlaceholderTextView text;
	private final ShowViewPanel editor;
	private Point start;

	public MouseDragSelector(TableBorderTool table, PlaceholderTextView text, ShowViewPanel editor) {
		this.table = table;
		this.text = text;
		this.editor = editor;
	}

	/** The point of the event on the editor view. */
	private Point toView(MouseEvent e) {
		Component host = editor instanceof DrawingContext2 ? ((DrawingContext2) editor).getComponent() : editor;
		return SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), host);
	}

	public void mousePressed(MouseEvent e) {
		if (showPopup(e)) {
			return;
		}
		start = toView(e);
		TableCell cell = table.cellAt(start);
		table.setSelection(null);
		if (cell != null) {
			table.setSelectedCell(cell);
			table.setAnchorCell(cell);
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (start == null) {
			return;
		}
		List cells = table.cellsInRange(start, toView(e));
		if (cells.size() > 1) {
			table.setSelection(new Vector(cells));
			if (text.isVisible()) {
				text.setShown(false);
			}
			editor.repaint();
		}
	}

	public void mouseReleased(MouseEvent e) {
		start = null;
		showPopup(e);
	}

	/** A right click in the cell shows the popup of the table. */
	private boolean showPopup(MouseEvent e) {
		if (!MouseEventUtils.isPopupTrigger(e)) {
			return false;
		}
		editor.getEditor().getMenu(16, editor).show(e.getComponent(), e.getX(), e.getY());
		return true;
	}
}
