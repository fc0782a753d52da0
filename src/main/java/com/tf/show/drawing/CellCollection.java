package com.tf.show.drawing;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillProperties;
import com.tf.drawing.ColorSelection;
import com.tf.drawing.LineStyle;
import com.tf.drawing.TextBoxProperties;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.GeometryWrapper;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.ppt.record.ColorScheme;
import com.tf.show.ui.slideview.SlideView;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

/**
 * A row of table cells.
 */
public class CellCollection implements LayoutChangeListener {

	/**
	 * Cells in column order. getCells hands out this live Vector, so changes made through it send
	 * no layout notification.
	 */
	private Vector cells = new Vector();
	/**
	 * Receives every change this row reports. While null, changes are applied without notice.
	 */
	private LayoutChangeListener parent;

	public CellCollection() {
	}

	/**
	 * Builds a row from existing cell shapes. Each cell gets its column span and vertical-merge
	 * position, and its borders and edge shapes come from the edge lines that touch it.
	 */
	public CellCollection(Vector rowCells, Vector columnEdges, Vector rowEdges,
			Vector rowHeights, int numberOfColumns, int numberOfRows,
			Rectangle tableBounds, int rowIndex) {

		// Index of the column where the next cell starts. It advances by each cell's span, so a
		// cell spanning two columns makes the next cell start two columns on.
		int cellX = 0;
		// create cells
		for (int i = 0; i < rowCells.size(); i++) {
			DrawingShape shape = (DrawingShape) rowCells.get(i);
			TableCell cell = new TableCell(shape, 1, -1);
			cell.setListener(this);

			int span = computeColumnSpan(shape, cellX, tableBounds, rowEdges);
			cell.setSpan(span);
			int vergPos = computeVerticalPosition(shape, rowIndex, tableBounds,
					rowHeights);
			cell.setVMerge(vergPos);

			// Borders found here replace the cell's own. A side with no matching line keeps its
			// border, but its edge shape is cleared.
			linkAdjacentCells(cell, columnEdges);
			cells.add(cell);
			cellX = cellX + cell.getSpan();
		}
	}

	/**
	 * Creates a row of cells.
	 * 
	 * @param palette
	 *            Creates the cell shapes.
	 * @param tableBounds
	 *            The Bounds of the table.
	 * @param rowIndex
	 *            The index of the row to create.
	 * @param numberOfColumns
	 *            The number of row cells.
	 * @param rowHeights
	 *            The vector containing all row heights.
	 * @param columnWidths
	 *            The vector containing all column widths.
	 * @param _constBorderWidth
	 *            The width of the outer borders.
	 * @param cellPadding
	 *            The width of the inner borders.
	 */
	public CellCollection(ColorPalette palette, Rectangle tableBounds,
			int rowIndex, int numberOfColumns, Vector rowHeights,
			Vector columnWidths, double _constBorderWidth, double cellPadding) {

		// -1 marks a cell with no vertical merge, which is how hasMergedCells and getMergedCells
		// read it.
		int verspan = 1;
		int verticalPos = -1;
		int cellX = 0;
		DrawingShape shape = null;

		// calculate row coordinates
		int shapeHeight = 0;
		int shapeWidth = 0;
		int shapeX = tableBounds.x;
		int row = 0;
		int shapeY = tableBounds.y;
		// cellX is reused as the running total of row heights. After the loop, shapeHeight is the
		// height of rowIndex and shapeY is its top. Heights 20, 30, 40 with rowIndex 2 give
		// shapeHeight 40 and shapeY = tableBounds.y + 50. rowHeights needs at least rowIndex + 1
		// entries.
		for (row = 0; row <= rowIndex; row++) {
			shapeHeight = ((Integer) rowHeights.elementAt(row)).intValue();
			cellX += shapeHeight;
			shapeY = tableBounds.y + cellX - shapeHeight;
		}

		// add cells of this row
		for (int column = 0; column < numberOfColumns; column++) {
			shape = createCell(palette);
			shapeWidth = ((Integer) columnWidths.elementAt(column)).intValue();
			Rectangle shapeBounds = new Rectangle(shapeX, shapeY, shapeWidth,
					shapeHeight);
			shape.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(tableBounds,
					shapeBounds)));
			// The next cell starts where this one ends, so column c begins at tableBounds.x plus
			// the widths of all columns before it.
			shapeX += shapeWidth;

			// create cell and add to cell collection
			TableCell cell = new TableCell(shape, verspan, verticalPos);
			// The palette must also be a SlideShapeBase, since its style record supplies the
			// border colour.
			applyRowBorders(cell, column, rowIndex, columnWidths.size(),
					rowHeights.size(), _constBorderWidth, cellPadding,
					((SlideShapeBase)palette).getStyleRecord());
			cells.add(cell);
			cell.setListener(this);
		}
	}

	public int getSlotSize(SlideView sv, int type) {
		return sv.getEditor().getSlotSize(type);
	}

	/**
	 * Outer table edges get _constBorderWidth and inner edges get cellPadding, first for top and
	 * bottom, then for left and right in applyCellBorders. Every side gets its own new LineStyle,
	 * so no two cells share a border object. All sides use colour 1 of the scheme and take the
	 * cell's own shape as the edge shape.
	 */
	private void applyRowBorders(TableCell cell, int columnIndex, int rowIndex,
			int numColumns, int numRows, double _constBorderWidth,
			double cellPadding, ColorScheme colorScheme) {

		DrawingShape drawingShape = null;
		LineStyle border = null;
		Color color = colorScheme.getColor(1);

		// Row edges border
		if (numRows > 1) { // multiple rows
			// With two or more rows, only the first row's top and the last row's bottom are outer
			// edges. A single row takes the else branch and gets the outer width on both sides.
			if (rowIndex == 0) { // first row
				border = new LineStyle();
				border.setVisible(true);
				border.setDashStyle(0);
				border.setWidth(_constBorderWidth);
				border.setColor(new ColorSelection(color));
				cell.setTopBorder(border);
				drawingShape = (DrawingShape) cell.getShape();
				cell.setTopEdgeShape(drawingShape);

				border = new LineStyle();
				border.setVisible(true);
				border.setDashStyle(0);
				border.setWidth(cellPadding);
				border.setColor(new ColorSelection(color));
				cell.setBottomBorder(border);
				drawingShape = (DrawingShape) cell.getShape();
				cell.setBottomEdgeShape(drawingShape);
			} else if (rowIndex == numRows - 1) { // last row
				border = new LineStyle();
				border.setVisible(true);
				border.setDashStyle(0);
				border.setWidth(cellPadding);
				border.setColor(new ColorSelection(color));
				cell.setTopBorder(border);
				drawingShape = (DrawingShape) cell.getShape();
				cell.setTopEdgeShape(drawingShape);

				border = new LineStyle();
				border.setVisible(true);
				border.setDashStyle(0);
				border.setWidth(_constBorderWidth);
				border.setColor(new ColorSelection(color));
				cell.setBottomBorder(border);
				drawingShape = (DrawingShape) cell.getShape();
				cell.setBottomEdgeShape(drawingShape);
			} else { // any row in between
				border = new LineStyle();
				border.setVisible(true);
				border.setDashStyle(0);
				border.setWidth(cellPadding);
				border.setColor(new ColorSelection(color));
				cell.setTopBorder(border);
				drawingShape = (DrawingShape) cell.getShape();
				cell.setTopEdgeShape(drawingShape);

				border = new LineStyle();
				border.setVisible(true);
				border.setDashStyle(0);
				border.setWidth(cellPadding);
				border.setColor(new ColorSelection(color));
				cell.setBottomBorder(border);
				drawingShape = (DrawingShape) cell.getShape();
				cell.setBottomEdgeShape(drawingShape);
			}
		} else {
			border = new LineStyle();
			border.setVisible(true);
			border.setDashStyle(0);
			border.setWidth(_constBorderWidth);
			border.setColor(new ColorSelection(color));
			cell.setTopBorder(border);
			drawingShape = (DrawingShape) cell.getShape();
			cell.setTopEdgeShape(drawingShape);

			border = new LineStyle();
			border.setVisible(true);
			border.setDashStyle(0);
			border.setWidth(_constBorderWidth);
			border.setColor(new ColorSelection(color));
			cell.setBottomBorder(border);
			drawingShape = (DrawingShape) cell.getShape();
			cell.setBottomEdgeShape(drawingShape);
		}

		applyCellBorders(cell, columnIndex, numColumns, _constBorderWidth,
				cellPadding, colorScheme);
	}

	/**
	 * Applies the border of the cells.
	 * 
	 * @param cell
	 *            The modified cell.
	 * @param columnIndex
	 *            The column which should be modified.
	 * @param numColumns
	 *            The total number of columns.
	 * @param _constBorderWidth
	 *            The width of the outer borders.
	 * @param cellPadding
	 *            The width of the inner borders.
	 * @param colorScheme
	 *            The color sheme for cell border color.
	 */
	public void applyCellBorders(TableCell cell, int columnIndex,
			int numColumns, double _constBorderWidth, double cellPadding,
			ColorScheme colorScheme) {

		DrawingShape drawingShape = null;
		LineStyle border = null;
		// Same rule across columns. The first column's left and the last column's right get
		// _constBorderWidth, and every side in between gets cellPadding. A single column gets the
		// outer width on both sides.
		Color color = colorScheme.getColor(1);

		// Column edges border
		if (numColumns > 1) {
			if (columnIndex == 0) { // first column
				border = new LineStyle();
				border.setVisible(true);
				border.setDashStyle(0);
				border.setWidth(_constBorderWidth);
				border.setColor(new ColorSelection(color));
				cell.setLeftBorder(border);
				drawingShape = (DrawingShape) cell.getShape();
				cell.setLeftEdgeShape(drawingShape);

				border = new LineStyle();
				border.setVisible(true);
				border.setDashStyle(0);
				border.setWidth(cellPadding);
				border.setColor(new ColorSelection(color));
				cell.setRightBorder(border);
				drawingShape = (DrawingShape) cell.getShape();
				cell.setRightEdgeShape(drawingShape);
			} else if (columnIndex == numColumns - 1) { // last column
				border = new LineStyle();
				border.setVisible(true);
				border.setDashStyle(0);
				border.setWidth(cellPadding);
				border.setColor(new ColorSelection(color));
				cell.setLeftBorder(border);
				drawingShape = (DrawingShape) cell.getShape();
				cell.setLeftEdgeShape(drawingShape);

				border = new LineStyle();
				border.setVisible(true);
				border.setDashStyle(0);
				border.setWidth(_constBorderWidth);
				border.setColor(new ColorSelection(color));
				cell.setRightBorder(border);
				drawingShape = (DrawingShape) cell.getShape();
				cell.setRightEdgeShape(drawingShape);
			} else { // any column in between
				border = new LineStyle();
				border.setVisible(true);
				border.setDashStyle(0);
				border.setWidth(cellPadding);
				border.setColor(new ColorSelection(color));
				cell.setLeftBorder(border);
				drawingShape = (DrawingShape) cell.getShape();
				cell.setLeftEdgeShape(drawingShape);

				border = new LineStyle();
				border.setVisible(true);
				border.setDashStyle(0);
				border.setWidth(cellPadding);
				border.setColor(new ColorSelection(color));
				cell.setRightBorder(border);
				drawingShape = (DrawingShape) cell.getShape();
				cell.setRightEdgeShape(drawingShape);
			}
		} else {
			border = new LineStyle();
			border.setVisible(true);
			border.setDashStyle(0);
			border.setWidth(_constBorderWidth);
			border.setColor(new ColorSelection(color));
			cell.setLeftBorder(border);
			drawingShape = (DrawingShape) cell.getShape();
			cell.setLeftEdgeShape(drawingShape);

			border = new LineStyle();
			border.setVisible(true);
			border.setDashStyle(0);
			border.setWidth(_constBorderWidth);
			border.setColor(new ColorSelection(color));
			cell.setRightBorder(border);
			drawingShape = (DrawingShape) cell.getShape();
			cell.setRightEdgeShape(drawingShape);
		}
	}

	/**
	 * The shape's own outline and fill are turned off. The cell borders are held as separate
	 * LineStyles on the TableCell. The palette must also be a SlideShapeBase, which supplies the
	 * outline body.
	 */
	public DrawingShape createCell(ColorPalette palette) {
		LineStyle lineStyle = new LineStyle();
		FillProperties fillProps = new FillProperties();
		TextBoxProperties bodyProps = new TextBoxProperties();
		bodyProps.setAlignment(0);
		bodyProps.setWrapMode(0);
		bodyProps.setAutoFit(false);
		lineStyle.setVisible(false);
		fillProps.setFilled(false);
		
		int autoShapeId = 1;
		boolean isText2D = true;
		boolean is3D = false;
		DrawingShape r = palette.createAutoShape(autoShapeId, isText2D, is3D);
		r.setLineStyle(lineStyle);
		r.setFillProperties(fillProps);

		r.setTextBoxProperties(bodyProps);
		r.setTextBody(((SlideShapeBase) palette).createOutlineBody());
		
		return r;
	}

	/**
	 * Matches each edge line to a side of the cell within 5 units. Zero width means vertical, zero
	 * height means horizontal, and anything else is diagonal. When several edges match the same
	 * side, the last one in cellEdges wins. A diagonal must start within 5 of the cell's top-left
	 * corner.
	 */
	private void linkAdjacentCells(TableCell cell, Vector cellEdges) {
		LineStyle leftBorder = null;
		LineStyle rightBorder = null;
		LineStyle topBorder = null;
		LineStyle bottomBorder = null;
		LineStyle diagDownBorder = null;
		LineStyle diagUpBorder = null;
		DrawingShape leftShape = null;
		DrawingShape rightShape = null;
		DrawingShape topShape = null;
		DrawingShape bottomShape = null;
		DrawingShape diagDownShape = null;
		DrawingShape diagUpShape = null;

		// Get the cell bounds
		DrawingShape cellShape = cell.getShape();
		Rectangle cellBounds = ShowCommon.getShapeBounds(cellShape);

		for (int i = 0; i < cellEdges.size(); i++) {
			DrawingShape edgeShape = (DrawingShape) cellEdges.get(i);

			Rectangle edgeBounds = ShowCommon.getShapeBounds(edgeShape);

			if (edgeBounds.width == 0) { // vertical line

				// An edge within 5 of both sides, as on a cell at most 10 wide, is taken as the
				// left edge only.
				if (Math.abs(edgeBounds.getX() - cellBounds.getX()) <= 5) { // left
					if (overlapsVertically(edgeBounds, cellBounds)) {
						leftBorder = edgeShape.getLineStyle();
						leftShape = edgeShape;
					}
				} else if (Math.abs(edgeBounds.getX() - cellBounds.getMaxX()) <= 5) { // right
					if (overlapsVertically(edgeBounds, cellBounds)) {
						rightBorder = edgeShape.getLineStyle();
						rightShape = edgeShape;
					}
				}
			} else if (edgeBounds.height == 0) { // horizontal line

				if (Math.abs(edgeBounds.getY() - cellBounds.getY()) <= 5) { // top
					if (overlapsHorizontally(edgeBounds, cellBounds)) {
						topBorder = edgeShape.getLineStyle();
						topShape = edgeShape;
					}
				} else if (Math.abs(edgeBounds.getY() - cellBounds.getMaxY()) <= 5) { // bottom
					if (overlapsHorizontally(edgeBounds, cellBounds)) {
						bottomBorder = edgeShape.getLineStyle();
						bottomShape = edgeShape;
					}
				}
			} else if (edgeBounds.width != 0 && edgeBounds.height != 0) { // diagonal

				if (Math.abs(edgeBounds.getX() - cellBounds.getX()) <= 5) {
					if (Math.abs(edgeBounds.getY() - cellBounds.getY()) <= 5) {

						// Non-flipped diagonals become the down diagonal; flipped ones become the
						// up diagonal.
						if (isPlaceholder(edgeShape)) {
							diagDownBorder = edgeShape.getLineStyle();
							diagDownShape = edgeShape;
						} else {
							diagUpBorder = edgeShape.getLineStyle();
							diagUpShape = edgeShape;
						}
					}
				}
			}
		}

		if (leftBorder != null) {
			LineStyle copy = (LineStyle) leftBorder.cloneProperty();
			cell.setLeftBorder(copy);
		}
		if (rightBorder != null) {
			LineStyle copy = (LineStyle) rightBorder.cloneProperty();
			cell.setRightBorder(copy);
		}
		if (topBorder != null) {
			LineStyle copy = (LineStyle) topBorder.cloneProperty();
			cell.setTopBorder(copy);
		}
		if (bottomBorder != null) {
			LineStyle copy = (LineStyle) bottomBorder.cloneProperty();
			cell.setBottomBorder(copy);
		}
		if (diagDownBorder != null) {
			LineStyle copy = (LineStyle) diagDownBorder.cloneProperty();
			cell.setDiagonalDownBorder(copy);
		}
		if (diagUpBorder != null) {
			LineStyle copy = (LineStyle) diagUpBorder.cloneProperty();
			cell.setDiagonalUpBorder(copy);
		}

		// Edge shapes are always overwritten, so a side with no matching edge ends up with a null
		// edge shape.
		cell.setLeftEdgeShape(leftShape);
		cell.setRightEdgeShape(rightShape);
		cell.setTopEdgeShape(topShape);
		cell.setBottomEdgeShape(bottomShape);
		cell.setDiagonalDownShape(diagDownShape);
		cell.setDiagonalUpShape(diagUpShape);
	}

	/**
	 * Used only to tell the two diagonals apart. Returns true for a shape that is not flipped.
	 */
	private boolean isPlaceholder(DrawingShape shape) {
		return !shape.isFlipped();
	}

	/**
	 * Returns true if the edge spans the cell vertically, within a tolerance
	 * of 5.
	 */
	private boolean overlapsVertically(Rectangle edgeBounds, Rectangle cellBounds) {
		// Four cases match. The edge reaches strictly past both ends of the cell; it starts above
		// and ends within 5 of the cell bottom; it starts within 5 of the cell top and ends below;
		// or both ends are within 5. An edge ending more than 5 short of either end never matches.
		// Example: a cell at y 100 with height 50 and an edge at y 98 with height 54 match by the
		// last case.
		if (cellBounds.y > edgeBounds.y
				&& cellBounds.y + cellBounds.height < edgeBounds.y
						+ edgeBounds.height) {
			return true;
		}
		if (cellBounds.y > edgeBounds.y
				&& Math.abs((edgeBounds.y + edgeBounds.height)
						- (cellBounds.y + cellBounds.height)) <= 5) {
			return true;
		}

		if (Math.abs(edgeBounds.y - cellBounds.y) <= 5
				&& edgeBounds.y + edgeBounds.height > cellBounds.y
						+ cellBounds.height) {
			return true;
		}
		if (Math.abs(cellBounds.y - edgeBounds.y) <= 5
				&& Math.abs((cellBounds.y + cellBounds.height)
						- (edgeBounds.y + edgeBounds.height)) <= 5) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true if the edge spans the cell horizontally, within a tolerance
	 * of 5.
	 */
	private boolean overlapsHorizontally(Rectangle edgeBounds,
			Rectangle cellBounds) {
		// Same four cases as overlapsVertically, applied to x and width.
		if (cellBounds.x > edgeBounds.x
				&& cellBounds.x + cellBounds.width < edgeBounds.x
						+ edgeBounds.width) {
			return true;
		}
		if (cellBounds.x > edgeBounds.x
				&& Math.abs((edgeBounds.x + edgeBounds.width)
						- (cellBounds.x + cellBounds.width)) <= 5) {
			return true;
		}
		if (Math.abs(edgeBounds.x - cellBounds.x) <= 5
				&& edgeBounds.x + edgeBounds.width > cellBounds.x
						+ cellBounds.width) {
			return true;
		}
		if (Math.abs(cellBounds.x - edgeBounds.x) <= 5
				&& Math.abs((cellBounds.x + cellBounds.width)
						- (edgeBounds.x + edgeBounds.width)) <= 5) {
			return true;
		}

		return false;
	}

	/**
	 * One line per cell, each ended by a newline. An empty row gives no lines.
	 */
	public String toString() {
		String result = "";
		Iterator iter = cells.iterator();
		while (iter.hasNext()) {
			TableCell cell = (TableCell) iter.next();
			result = result + cell.toString() + "\n";
		}
		return result;
	}

	/**
	 * Returns true if any one of the cells within this CellCollection has a
	 * vertical merge.
	 */
	public boolean hasMergedCells() {
		Iterator iter = cells.iterator();
		while (iter.hasNext()) {
			TableCell cell = (TableCell) iter.next();
			if (cell.getVMerge() != -1)
				return true;
		}
		return false;
	}

	/**
	 * Returns all cells that have merges.
	 */
	public Vector getMergedCells() {
		Vector result = new Vector();
		Iterator iter = cells.iterator();
		while (iter.hasNext()) {
			TableCell cell = (TableCell) iter.next();
			if (cell.getVMerge() != -1)
				result.add(cell);
		}
		return result;
	}

	/**
	 * Returns true if any one of the cells within this CellCollection spans
	 * more than one column.
	 */
	public boolean hasMultiRowCells() {
		Iterator iter = cells.iterator();
		while (iter.hasNext()) {
			TableCell cell = (TableCell) iter.next();
			if (cell.getSpan() > 1)
				return true;
		}
		return false;
	}

	/**
	 * Computes the column span of this cell.
	 * 
	 * @param shape
	 *            The shape of the cell.
	 * @param cellX
	 *            The index of the cell's first column.
	 * @param tableBounds
	 *            The table bounds.
	 * @param rowEdges
	 *            The column widths.
	 * @return int The column span.
	 */
	private int computeColumnSpan(DrawingShape shape, int cellX,
			Rectangle tableBounds, Vector rowEdges) {
		// cellX is clamped to the last column, so a start past the end is measured against the
		// last width. A cell counts as merged when it is wider than its first column by more than
		// 5. Widths are then summed until the total is within 5 of the shape width or the last
		// column is reached. Example: widths 100, 100, 100 and a shape 200 wide at cellX 0. The
		// sum of 100 raises span to 2, then the sum of 200 matches, giving span 2. Span never
		// exceeds the number of columns from the start to the end.
		int span = 1;

		Object o = rowEdges.get(Math.min(cellX, rowEdges.size() - 1));
		int cellWidth = ((Integer) o).intValue();
		boolean cellMerged = ShowCommon.getShapeBounds(shape).width
				- cellWidth > 5;
		if (cellMerged) {
			int comparableWidth = 0;
			for (int i = Math.min(cellX, rowEdges.size() - 1); i < rowEdges
					.size(); i++) {
				comparableWidth = comparableWidth
						+ ((Integer) rowEdges.get(i)).intValue();
				if (i == rowEdges.size() - 1) {
					break;
				}
				if (Math.abs(comparableWidth
						- ShowCommon.getShapeBounds(shape).width) <= 5) {
					break;
				}
				span++;
			}
		}

		return span;
	}

	/**
	 * Computes the vertical merge of this cell.
	 * 
	 * @param shape
	 *            The cell's shape.
	 * @param cellY
	 *            The index of the row.
	 * @param tableBounds
	 *            The table bounds.
	 * @param columnEdges
	 *            The row heights.
	 * @return int -1 if the cell is as high as the row; otherwise 0 if its top
	 *         lines up with the row's top, 2 if its bottom lines up with the
	 *         row's bottom, else 1.
	 */
	private int computeVerticalPosition(DrawingShape shape, int cellY,
			Rectangle tableBounds, Vector columnEdges) {
		// Uses the anchor converted against tableBounds. A height within 5 of the row's height
		// gives -1. Example: heights 20 and 30, cellY 1, tableBounds.y 100, so the row spans 120
		// to 150. A cell top within 5 of 120 gives 0. Otherwise a bottom within 5 of 150 gives 2,
		// and anything else gives 1. The top check comes first.
		Rectangle r = ((GeometryWrapper) shape.getGeometry())
				.transform(tableBounds);
		Integer cellHeight = (Integer) columnEdges.elementAt(cellY);
		if (Math.abs(r.height - cellHeight.intValue()) > 5) {
			// headHeight = The height above this row
			// comparableHeight = Where this row ends
			int comparableHeight = 0;
			int headHeight = 0;
			for (int i = 0; i < cellY; i++) { // Add up the heights of the
											  // rows above this one
				int height = ((Integer) columnEdges.elementAt(i)).intValue();
				headHeight = headHeight + height;
			}
			comparableHeight = headHeight
					+ ((Integer) columnEdges.elementAt(cellY)).intValue();
			if (Math.abs(r.y - (headHeight + tableBounds.y)) <= 5) {
				return 0;
			} else if (Math.abs(r.y + r.height
					- (comparableHeight + tableBounds.y)) <= 5) {
				return 2;
			} else {
				return 1;
			}

		} else {
			return -1;
		}

	}

	/**
	 * Inserts a cell at the specified index.
	 * 
	 * @param cell
	 *            The cell to be inserted.
	 * @param index
	 *            The index where the cell should be inserted.
	 */
	public void insertCell(TableCell cell, int index) {
		// The parent is told before the cell is added, whereas addCell notifies afterwards. Both
		// send code 3 with the index the cell ends up at.
		if (parent != null) {
			parent.onLayoutChange(new ListElementEdit(this,
					3, cell, index));
		}
		cells.add(index, cell);
	}

	/**
	 * Add a cell to this CellCollection to the end.
	 * 
	 * @param cell
	 *            The cell to be added.
	 */
	public void addCell(TableCell cell) {
		cells.add(cell);
		if (parent != null) {
			parent.onLayoutChange(new ListElementEdit(this,
					3, cell, cells.size() - 1));
		}
	}

	/**
	 * Remove a cell from this CellCollection.
	 * 
	 * @param cell
	 *            The cell to be removed.
	 */
	public boolean removeCell(TableCell cell) {
		TableCell cellToRemove;
		// compare by identity
		for (int i = 0; i < cells.size(); i++) {
			cellToRemove = (TableCell) cells.elementAt(i);
			if (cellToRemove == cell) {
				// Reported after removal with code 4 and the index the cell had. A cell not found
				// returns false and sends nothing.
				cells.remove(i);
				if (parent != null) {
					parent.onLayoutChange(new ListElementEdit(this,
							4, cell, i));
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Remove the cell at the specified index from this CellCollection.
	 * 
	 * @param index
	 *            The index of the cell to be removed.
	 */
	public void removeCellAt(int index) {
		// Notifies before removing, so the event gets the cell that is still at index. An index
		// out of range throws and changes nothing.
		if (parent != null) {
			parent.onLayoutChange(new ListElementEdit(this,
					4, cells.elementAt(index), index));
		}
		cells.remove(index);
	}

	/**
	 * Returns a Vector containing the cells of this CellCollection.
	 */
	public Vector getCells() {
		return cells;
	}

	/**
	 * Get the cell at the specified index.
	 * 
	 * @param index
	 *            The index of the cell.
	 * @return The TableCell at index.
	 */
	public TableCell getCell(int index) {
		return (TableCell) cells.elementAt(index);
	}

	/**
	 * Compares by identity and returns -1 when the cell is absent.
	 */
	public int indexOfCell(TableCell cell) {
		for (int i = 0; i < cells.size(); i++) {
			if (cell == (TableCell) cells.elementAt(i))
				return i;
		}
		return -1;
	}

	public int getCellCount() {
		return cells.size();
	}

	public CellCollection copy() {
		// The new collection has no parent, so these addCell calls send no notifications.
		CellCollection result = new CellCollection();
		for (int i = 0; i < cells.size(); i++) {
			TableCell cell = (TableCell) cells.get(i);
			cell = cell.copy();
			cell.setListener(result);
			result.addCell(cell);
		}
		return result;
	}

	/**
	 * Cell changes are passed up unchanged. With no parent they are dropped.
	 */
	public void onLayoutChange(ActionItem command) {
		if (parent != null)
			parent.onLayoutChange(command);
	}

	public LayoutChangeListener getParent() {
		return parent;
	}

	/**
	 * Sets the parent for the CellCollection.
	 * 
	 * @param parent
	 */
	public void setParent(LayoutChangeListener parent) {
		this.parent = parent;
	}

}
