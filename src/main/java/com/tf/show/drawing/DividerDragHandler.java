package com.tf.show.drawing;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.StrokeConstants;
import com.tf.drawing.handler.ColorChangeTask;
import com.tf.drawing.handler.MouseDragHandler;
import com.tf.show.editor.ShowEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.Vector;

/**
 * Handler for drawing and dragging the guide line that represents the new
 * divider position.
 */
public class DividerDragHandler extends MouseDragHandler {

	/**
	 * Displays a guide line that represents the new divider position.
	 */
	public void showDragGuide(MouseEvent ev) {
		Line2D.Double line;
		Rectangle rect;
		Point p;

		// The guide is drawn in XOR mode, so drawing the old line again erases it. It must be
		// erased before the new one is drawn.
		if (guideLine != null) {
			clearGuideLine();
		}

		Component c = getEditor().getComponent();
		Component comp = c;
		rect = comp.getBounds();
		p = ev.getPoint();
		p = constrainPoint(p);

		// Show the line
		if (isVerticalDrag()) {
			line = new Line2D.Double(p.x, 0.0, p.x, rect.height);
		} else {
			line = new Line2D.Double(0.0, p.y, rect.width, p.y);
		}
		Graphics2D g2 = (Graphics2D) c.getGraphics();
		// XOR mode lets clearGuideLine remove this exact line by drawing it once more with the
		// same settings. guideLine keeps the line for that.
		g2.setXORMode(Color.WHITE);
		g2.setColor(Color.BLACK);
		g2.setStroke(StrokeConstants.GUIDE_LINE);
		g2.draw(line);
		g2.dispose();
		guideLine = line;

	}

	/**
	 * This finishes the drag when the mouse button is released. At this point
	 * is where the size of the columns/rows change.
	 */
	public void finishDrag(MouseEvent ev) {
		Point p = ev.getPoint();
		p = constrainPoint(p);

		TableShape tableShape = (TableShape) ((TableBorderTool) target).getModel();

		// Deltas use the clamped point, so the resize stays within the limits set by
		// constrainPoint.
		int deltaX = p.x - dragStart.x;
		int deltaY = p.y - dragStart.y;

		// A drag that ends where it started changes nothing and queues no edit. super.finishDrag
		// still runs.
		boolean moveVertical = isVerticalDrag() && (deltaX != 0);
		boolean moveHorizontal = !isVerticalDrag() && (deltaY != 0);

		if (moveVertical || moveHorizontal) {
			beforeUpdate();

			// Create an undo/redo edit
			ShowEditor editor = (ShowEditor) getEditor();
			Vector rowHeights = tableShape.getRowHeights();
			Vector columnWidths = tableShape.getColumnWidths();
			Vector originalRowHeights = tableShape.getOriginalRowHeights();
			// The edit is created before the divider moves and queued only afterwards.
			SelectionUndoableEdit edit = new SelectionUndoableEdit(0, editor, tableShape,
					rowHeights, columnWidths, originalRowHeights);

			// Move the divider and shrink/expand the columns
			if (isVerticalDrag()) {
				moveVerticalDivider(deltaX);
			} else {
				moveHorizontalDivider(deltaY);
			}

			// Put the edit in the undo queue
			getEditor().getUndoManager().addEdit(edit);

			afterUpdate();

			// Dispatch an event to indicate that the shape has changed
			DrawingShape shape = (DrawingShape) tableShape;
			ColorChangeTask colorTask = new ColorChangeTask((Object) this, shape, 2);
			getEditor().getTaskQueue().post(colorTask);
		}

		super.finishDrag(ev);
	}

	/**
	 * Clears the guide line that represents the new divider position.
	 */
	protected void clearGuideLine() {
		Graphics2D g2 = (Graphics2D) getEditor().getComponent()
				.getGraphics();
		g2.setXORMode(Color.WHITE);
		g2.setColor(Color.BLACK);
		g2.setStroke(StrokeConstants.GUIDE_LINE);
		g2.draw(guideLine);
		g2.dispose();

		guideLine = null;
	}

	/**
	 * Moves the vertical divider between columns and changes the lengths of the
	 * columns.
	 */
	private void moveVerticalDivider(int _deltaX) {
		// Handle 0 is the dragged column's left edge, so its neighbour is the column to the left;
		// otherwise it is the column to the right. The neighbour takes the opposite change,
		// keeping the total width. Widths 100 and 80, with the right edge of column 0 moved by 10,
		// become 110 and 70. At an outer edge there is no neighbour, so the table bounds move
		// instead.
		TableBorderTool border = (TableBorderTool) target;
		TableShape tableShape = (TableShape) border.getModel();

		Vector columnWidths = tableShape.getColumnWidths();
		tableShape.getRowHeights();
		int minimumSize = border.getRowHeight(_deltaX);

		boolean vertDividerLeftEdge = (border.getDragHandle() == 0);
		int draggedDividerCol = border.getDragColumn();
		int adjacentDividerCol = vertDividerLeftEdge ? draggedDividerCol - 1 : draggedDividerCol + 1;

		// Resize the dragged column
		int originalWidth = ((Integer) columnWidths.get(draggedDividerCol)).intValue();
		int columnWidth = vertDividerLeftEdge ? originalWidth - minimumSize : originalWidth + minimumSize;
		columnWidths.set(draggedDividerCol, new Integer(columnWidth));

		// Give the difference to the adjacent column
		if (adjacentDividerCol >= 0 && adjacentDividerCol < columnWidths.size()) {
			int adjacentWidth = ((Integer) columnWidths.get(adjacentDividerCol)).intValue()
					+ (originalWidth - columnWidth);
			columnWidths.set(adjacentDividerCol, new Integer(adjacentWidth));
		}

		// Move the shape that represents the table
		Rectangle currBounds = border.getShapeRect(tableShape);
		if (draggedDividerCol == 0 && vertDividerLeftEdge) {
			currBounds.x = currBounds.x + minimumSize;
			currBounds.width = currBounds.width - minimumSize;
		} else if (draggedDividerCol == (columnWidths.size() - 1) && !vertDividerLeftEdge) {
			currBounds.width = currBounds.width + minimumSize;
		}
		tableShape.setBounds(currBounds);

		// Relayout the table
		border.relayout();
	}

	/**
	 * Moves the horizontal divider between rows and changes the heights of the
	 * rows.
	 */
	private void moveHorizontalDivider(int _deltaY) {
		TableBorderTool border = (TableBorderTool) target;
		TableShape tableShape = (TableShape) border.getModel();

		Vector rowHeights = tableShape.getRowHeights();
		Vector originalRowHeights = tableShape.getOriginalRowHeights();
		int minimumSize = border.getRowHeight(_deltaY);

		boolean horizDividerTopEdge = (border.getDragHandle() == 2);
		int draggedDividerRow = border.getDragRow();

		// The top edge of a row is the divider of the row above
		if (horizDividerTopEdge) {
			draggedDividerRow--;
		}

		// Resize the row above the divider
		if (draggedDividerRow >= 0 && draggedDividerRow < rowHeights.size()) {
			// The requested height goes to originalRowHeights. The shown height is whatever
			// computeRowHeight returns for that row.
			int rowHeight = ((Integer) rowHeights.get(draggedDividerRow)).intValue()
					+ minimumSize;
			originalRowHeights.set(draggedDividerRow, new Integer(rowHeight));
			rowHeight = border.computeRowHeight(draggedDividerRow);
			rowHeights.set(draggedDividerRow, new Integer(rowHeight));
		}

		// Move the shape that represents the table
		Rectangle currBounds = border.getShapeRect(tableShape);
		// The row index is -1 only for the top edge of the first row. That row shrinks and the
		// table moves down by the same amount, so its bottom stays put. Other dividers leave the
		// bounds as they were.
		if (draggedDividerRow < 0) {
			// Shrink the first row
			int row = 0;
			int rowHeight = ((Integer) rowHeights.get(row)).intValue() - minimumSize;
			originalRowHeights.set(row, new Integer(rowHeight));
			rowHeight = border.computeRowHeight(row);
			rowHeights.set(row, new Integer(rowHeight));

			// Change the shape bounds
			currBounds.y = currBounds.y + minimumSize;
			currBounds.height = currBounds.height - minimumSize;
		}
		tableShape.setBounds(currBounds);

		// Relayout the table
		border.layoutRows(false);
	}

	/**
	 * Constrains the position of the guide lines so that they do not obscure
	 * adjacent dividers -- if the user drags a divider past its adjacent
	 * divider, then that adjacent divider will disappear under the Graphics XOR
	 * mode, which would make the user think he accidentally deleted the
	 * adjacent divider.
	 */
	private Point constrainPoint(Point p) {
		// Clamps the point so a divider stops short of the next divider by the dragged cell's left
		// and right insets, or by its top inset for rows. Example: a column width of 100 and
		// insets of 10 turn a drag of 120 to the left into p.x = dragStart.x - 90. The passed
		// Point is changed in place and returned.
		TableBorderTool border = (TableBorderTool) target;

		DrawingShape dragCell = null;
		Insets cellInsets = null;
		int pt = 0;

		// Get the insets of the current cell
		border.getDragHandle();
		dragCell = border.getDragCell().getShape();
		border.updateCell(dragCell);
		cellInsets = dragCell.getTextBoxProperties().getInsets();

		if (isVerticalDrag()) {
			int draggedDividerCol = border.getDragColumn();
			Vector columnWidths = ((TableShape) border.getModel()).getColumnWidths();
			border.refreshChildren();
			int columnWidth = 0;
			int horizDelta = p.x - dragStart.x;

			// Handle 1 on the last column is the table's right edge, which is limited only when
			// moving left. Handle 0 on column 0 is limited only when moving right.
			if (draggedDividerCol == columnWidths.size() - 1 && border.getDragHandle() == 1) { // last column
				columnWidth = border.getColumnWidth(((Integer) columnWidths.elementAt(draggedDividerCol)).intValue());
				int rightMargin = com.tf.drawing.util.UnitUtil.toPixels(cellInsets.left + cellInsets.right);

				// Moving left; handle rightmost column
				if (horizDelta < 0 && (-horizDelta) > (columnWidth - rightMargin)) {
					pt = dragStart.x - columnWidth + rightMargin;
					p.x = pt;
				}
			} else if (draggedDividerCol == 0 && border.getDragHandle() == 0) { // first column

				columnWidth = border.getColumnWidth(((Integer) columnWidths.elementAt(draggedDividerCol)).intValue());
				int rightMargin = com.tf.drawing.util.UnitUtil.toPixels(cellInsets.left + cellInsets.right);

				// Moving right; handle leftmost column
				if (horizDelta > 0 && horizDelta > (columnWidth - rightMargin)) {
					pt = dragStart.x + columnWidth - rightMargin;
					p.x = pt;
				}
			} else {
				// Any other divider is checked against the widths of the two columns on either side
				// of it.
				int leftCol = (border.getDragHandle() == 0) ? draggedDividerCol - 1 : draggedDividerCol;
				columnWidth = border.getColumnWidth(((Integer) columnWidths.elementAt(leftCol)).intValue());
				int nextColumnWidth = border.getColumnWidth(((Integer) columnWidths.elementAt(leftCol + 1))
						.intValue());
				int rightMargin = com.tf.drawing.util.UnitUtil.toPixels(cellInsets.left + cellInsets.right);

				// Moving left; handle middle column
				if (horizDelta < 0 && (-horizDelta) > (columnWidth - rightMargin)) {
					pt = dragStart.x - columnWidth + rightMargin;
					p.x = pt;
				}
				// Moving right; handle the middle column.
				else if ((horizDelta > 0) && (horizDelta > (nextColumnWidth - rightMargin))) {
					pt = dragStart.x + nextColumnWidth - rightMargin;
					p.x = pt;
				}
			}
		} else {
			int vertDelta = p.y - dragStart.y;
			int draggedDividerRow = border.getDragRow();
			Vector rowHeights = ((TableShape) border.getModel()).getRowHeights();
			int rowHeight = 0;
			// The first row's top edge is limited only when moving down; any other row divider
			// only when moving up.
			if (draggedDividerRow == 0 && border.getDragHandle() == 2) { // first row
				rowHeight = border.getColumnWidth(((Integer) rowHeights.elementAt(draggedDividerRow)).intValue());
				int bottomMargin = com.tf.drawing.util.UnitUtil.toPixels(cellInsets.top);

				// Moving down; handle first row
				if (vertDelta > 0 && vertDelta > (rowHeight - bottomMargin)) {
					pt = dragStart.y + rowHeight - bottomMargin;
					p.y = pt;
				}
			} else {
				int aboveRow = (border.getDragHandle() == 2) ? draggedDividerRow - 1 : draggedDividerRow;
				rowHeight = border.getColumnWidth(((Integer) rowHeights.elementAt(aboveRow)).intValue());
				int bottomMargin = com.tf.drawing.util.UnitUtil.toPixels(cellInsets.top);

				// Moving up; handle middle row
				if (vertDelta < 0 && (-vertDelta) > (rowHeight - bottomMargin)) {
					pt = dragStart.y - rowHeight + bottomMargin;
					p.y = pt;
				}
			}
		}

		return p;
	}

	/**
	 * Checks whether the drag motion is horizontal or vertically.
	 */
	private boolean isVerticalDrag() {
		// Handles 0 and 1 are the left and right column edges, dragged sideways. Any other handle
		// is a row edge.
		TableBorderTool border = (TableBorderTool) target;
		int handle = border.getDragHandle();
		switch (handle) {
		case 0:
		case 1:
			return true;
		default:
			return false;
		}
	}
}
