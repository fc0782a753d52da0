/*
 * Models a presentation table as one drawing shape whose child shapes are the cell shapes, held as
 * rows of CellCollections alongside parallel vectors of row heights, original row heights and
 * column widths. Each cell covers a run of grid columns given by its span, and a cell merged
 * across rows appears once per row, with every copy sharing one shape and carrying a vMerge value
 * that marks its place in the run. Helpers convert between grid offsets and cell indexes, and
 * layoutCells turns the size vectors into cell geometries before rebuilding the child list with
 * syncShapeList. Edits adjust the outer bounds through resizeBy and change the vectors through
 * small helpers, most of which send an action to the listener before changing anything; the insert
 * and remove operations finish with layoutCells. rows and rowHeights must keep one entry per row,
 * and columnWidths one per grid column.
 */
package com.tf.show.drawing;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.GeometryWrapper;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineStyle;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.common.ShowCommon;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextDocument;
import com.tf.show.ui.restorepane.RestoreHelper;

import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Place holder for DrawingShape object for complex graphical configuration.
 * 
 */
public class TableShape extends AutoShape implements DrawingConstants, LayoutChangeListener
{

    /**
     * Rows of the table.
     * <p>
     * Contains CellCollections
     */
    private Vector rows = null;

    /**
     * Row heights.
     * <p>
     * Contains Integers
     */
    private Vector rowHeights = null;

    /**
     * The original row heights before adjustments were made for merged cell spans.
     */
    private Vector originalRowHeights = null;

    /**
     * Widths of each column.
     * <p>
     * Contains Integers
     */
    private Vector columnWidths = null;

    /**
     * Receives the layout change actions of this table.
     */
    private LayoutChangeListener listener;


    /**
     * Creates a new Table.
     */
    public TableShape()
    {}

    /**
     * Creates a new Table.
     */
    public TableShape(final ColorPalette colorPalette, final int numRows, final int numCols,
            final int x, final int y, final int rowHeight, final int columnWidth)
    {
        // The table's size is the sum of the default sizes; e.g. 3 columns of 100 and 2 rows of 40
        // give bounds of 300 by 80 placed at (x, y).
        int tableWidth = 0;
        int tableHeight = 0;
        // Both line widths are passed unchanged to every CellCollection built below.
        final double outerLineWidth = 1.0;
        final double innerLineWidth = 2.25;

        // initialize all column widths and row heights to default values.
        rowHeights = new Vector();
        // Every row and every column starts at the same default size, so the grid is uniform until
        // it is edited.
        for (int i = 0; i < numRows; i++)
        {
            rowHeights.add(new Integer(rowHeight));
        }
        columnWidths = new Vector();
        for (int i = 0; i < numCols; i++)
        {
            columnWidths.add(new Integer(columnWidth));
        }
        // originalRowHeights starts as a separate vector, so later edits to rowHeights leave it as
        // it is; the Integer elements are immutable, so a shallow clone is enough.
        originalRowHeights = (Vector) rowHeights.clone();

        // calculate total dimensions of table
        for (final Iterator i = columnWidths.iterator(); i.hasNext();)
        {
            tableWidth += ((Integer) i.next()).intValue();
        }
        for (final Iterator i = rowHeights.iterator(); i.hasNext();)
        {
            tableHeight += ((Integer) i.next()).intValue();
        }
        // These bounds are both the table geometry and the frame that each CellCollection uses for
        // its cells.
        final Rectangle bounds = new Rectangle(x, y, tableWidth, tableHeight);

        // build 2D vector of rows and cells
        rows = new Vector();
        for (int i = 0; i < rowHeights.size(); i++)
        {
            // Each row is built from its index, the column count and the shared rowHeights and
            // columnWidths vectors themselves, not copies of them.
            final CellCollection cc = new CellCollection(colorPalette, bounds, i, columnWidths
                    .size(), rowHeights, columnWidths, innerLineWidth, outerLineWidth);
            rows.add(cc);
            // Linking each row back to the table lets row-level code reach its table.
            cc.setParent(this);
        }
        // set new bounds
        setGeometry(new ShapeLogicalBounds(bounds));
        // Registers every cell shape as a child of the table so the cells are drawn and hit-tested
        // as part of it.
        syncShapeList();
    }

    /**
     * @return the rows.
     */
    public Vector getRows()
    {
        // Returns the live vector, so any change a caller makes alters the table directly.
        return rows;
    }

    /**
     * @param newRows the rows to set.
     */
    public void setRows(final Vector newRows)
    {
        // Replacing the rows rebuilds the child shape list; the size vectors are not checked
        // against the new row count.
        this.rows = newRows;
        syncShapeList();
    }

    /**
     * @return the rowHeights.
     */
    public Vector getRowHeights()
    {
        return rowHeights;
    }

    /**
     * @param rowHeights the rowHeights to set.
     */
    public void setRowHeights(final Vector rowHeights)
    {
        // No layout and no listener action follow; the caller must keep the size equal to the row
        // count and then lay the table out.
        this.rowHeights = rowHeights;
    }

    /**
     * @return the originalRowHeights.
     */
    public Vector getOriginalRowHeights()
    {
        return originalRowHeights;
    }

    /**
     * @param originalRowHeights the originalRowHeights to set.
     */
    public void setOriginalRowHeights(final Vector originalRowHeights)
    {
        // Stored as given; insertRow and mergeRows later change this vector in place or replace
        // it.
        this.originalRowHeights = originalRowHeights;
    }

    /**
     * @return the columnWidths.
     */
    public Vector getColumnWidths()
    {
        return columnWidths;
    }

    /**
     * @param columnWidths the columnWidths to set.
     */
    public void setColumnWidths(final Vector columnWidths)
    {
        // Like setRowHeights, this triggers no layout and must keep one entry per grid column.
        this.columnWidths = columnWidths;
    }

    /**
     * @return the listener.
     */
    public LayoutChangeListener getListener()
    {
        return listener;
    }

    /**
     * @param listener the listener to set.
     */
    public void setListener(final LayoutChangeListener listener)
    {
        // Every later list edit and resize action is sent here; with null they are dropped.
        this.listener = listener;
    }

    public Rectangle getBounds()
    {
        // Reads the bounds from the shape geometry through ShowCommon.
        return ShowCommon.getShapeBounds(this);
    }

    public void setBounds(final Rectangle rect)
    {
        // Cell sizes come from the stored widths and heights, so a new rect moves the grid to its
        // origin and changes the frame used by createGeometry, but does not rescale the rows or
        // columns.
        ShowCommon.setShapeBounds(this, rect);
        layoutInBounds(rect);
    }

    public int getRowCount()
    {
        // The row count comes from rowHeights, not rows, so both vectors must stay the same
        // length.
        return rowHeights.size();
    }

    public int getColumnCount()
    {
        // Counts grid columns; a row with spanned cells holds fewer cells than this.
        return columnWidths.size();
    }

    /**
     * Sums an inclusive range of column widths after clamping it to the table; e.g. widths [100,
     * 50, 80] with (1, 5) clamp the end to 2 and give 130, and a range that is empty after
     * clamping gives 0.
     */
    private int widthOfColumns(final int startIdx, final int endIdx)
    {
        int width = 0;
        int start = Math.max(startIdx, 0);
        int end = Math.min(endIdx, (columnWidths.size() - 1));
        if (end < start)
        {
            return width;
        }
        // sum up column widths
        for (int i = start; i <= end; i++)
        {
            width += ((Integer) columnWidths.get(i)).intValue();
        }
        return width;
    }

    /**
     * Computes the drawn height of the cell at cell index colIdx in row rowIdx by following its
     * vertical merge run through the rows and adding up their heights.
     */
    private int mergedHeight(final int rowIdx, final int colIdx)
    {

        int height = 0;

        final CellCollection cc = (CellCollection) rows.elementAt(rowIdx);
        TableCell cell = (TableCell) cc.getCells().elementAt(colIdx);

        // A cell with vMerge -1 stands alone, so it only needs its own row height.
        if (cell.getVMerge() == -1)
        { // Single Cell
            height = ((Integer) rowHeights.elementAt(rowIdx)).intValue();
        } else if (cell.getVMerge() == 0)
        { // Forward Merge
            // A forward merge walks down the rows, adding each height until it reaches the end
            // marker 2; e.g. rows of 40, 30 and 20 with cells 0, 1 and 2 give 40 + 30 + 20 = 90.
            int end;
            int r = rowIdx;
            CellCollection rc;
            height = ((Integer) rowHeights.elementAt(r)).intValue();
            while (cell.getVMerge() != 2)
            {
                // A cell with -1 in the middle of the walk stops it, so a broken run cannot loop
                // forever.
                if (cell.getVMerge() == -1)
                    break;
                // The next row's cell is found by grid position: end is the last column of the
                // current cell, and end + 1 counts the columns through it, which cellIndexAtOffset
                // turns into a cell index.
                end = cellEnd(cell, r);
                r++;
                if (r >= rows.size())
                {
                    if (cell != null && cell.getVMerge() != 2)
                    {
                        cell.setVMerge(2);
                    }
                    break;
                }
                rc = (CellCollection) rows.elementAt(r);
                int cIdx = cellIndexAtOffset(r, (end + 1));
                cell = (TableCell) rc.getCells().elementAt(cIdx);
                height += ((Integer) rowHeights.elementAt(r)).intValue();
            }
        } else if (cell.getVMerge() == 2)
        { // Backwards Merge
            int end;
            CellCollection rc;
            int r = rowIdx;
            height = ((Integer) rowHeights.elementAt(r)).intValue();
            while (cell.getVMerge() != 0)
            {
                if (cell.getVMerge() == -1)
                    break;
                r--;
                rc = (CellCollection) rows.elementAt(r);
                // Cells in one merge run share a shape, so the column end is looked up in the
                // starting row rather than in the row being visited.
                end = cellEnd(cell, rowIdx);
                int cIdx = cellIndexAtOffset(r, end);
                cell = (TableCell) rc.getCells().elementAt(cIdx);
                height += ((Integer) rowHeights.elementAt(r)).intValue();
            }
        } else if (cell.getVMerge() == 1)
        { // Middle Merge
            // A middle cell first adds its own row and the rows below it down to the end cell.
            int end;
            int r = rowIdx;
            int sum = ((Integer) rowHeights.elementAt(r)).intValue();
            CellCollection rc;
            while (cell.getVMerge() != 2)
            {
                if (cell.getVMerge() == -1)
                    break;
                r++;
                rc = (CellCollection) rows.elementAt(r);
                end = cellEnd(cell, rowIdx);
                int cIdx = cellIndexAtOffset(r, end);
                cell = (TableCell) rc.getCells().elementAt(cIdx);
                sum += ((Integer) rowHeights.elementAt(r)).intValue();
            }
            // It then adds the row above and keeps walking upward until it reaches the start cell.
            r = rowIdx - 1;
            height = sum + ((Integer) rowHeights.elementAt(r)).intValue();
            rc = (CellCollection) rows.elementAt(r);
            end = cellEnd(cell, rowIdx);
            int cIdx = cellIndexAtOffset(r, end);
            cell = (TableCell) rc.getCells().elementAt(cIdx);
            while (cell.getVMerge() != 0)
            {
                if (cell.getVMerge() == -1)
                    break;
                r--;
                rc = (CellCollection) rows.elementAt(r);
                end = cellEnd(cell, rowIdx);
                cIdx = cellIndexAtOffset(r, (end + 1));
                cell = (TableCell) rc.getCells().elementAt(cIdx);
                height += ((Integer) rowHeights.elementAt(rowIdx)).intValue();
            }

        }
        // A vMerge value other than -1, 0, 1 or 2 leaves the height at 0.
        return height;
    }

    /**
     * add the cell shapes to the shape list of this instance.
     */
    private void syncShapeList()
    {
        // clear out old Shapelist contents
        if (shapeList.size() != 0)
        {
            // The child list is rebuilt from nothing, so shapes of removed cells disappear from
            // it.
            shapeList.clear();
        }
        // now build a new shapelist
        DrawingShape shape;
        TableCell cell;
        // Cells are visited in row order and left to right, so children are ordered the same way.
        for (final Iterator i = rows.iterator(); i.hasNext();)
        {
            final CellCollection cc = (CellCollection) i.next();
            for (final Iterator j = cc.getCells().iterator(); j.hasNext();)
            {
                cell = (TableCell) j.next();
                // Cells that report themselves vertically merged are left out, so a shape shared
                // across rows is added once, through the cell that is not merged onto another.
                if (cell.isVerticallyMerged())
                {
                    // ignore cells which are V-merged onto another cell
                    continue;
                }
                shape = cell.getShape();
                // The table becomes the container of every cell shape it lists.
                shape.setContainer(this);
                boolean m = false;
                // An identity scan keeps a shape that is already listed from being added twice;
                // the rebuild costs time that grows with the square of the cell count.
                for (Iterator it = shapeList.iterator(); it.hasNext();)
                {
                    if (((DrawingShape) it.next()) == shape)
                    {
                        m = true;
                        break;
                    }
                }
                if (!m)
                {
                    shapeList.add(shape);
                }
            }
        }
    }

    /**
     * Load sub-shapes and build table cell organization from grouping sub-shapes bounds and
     * appearance.
     * 
     * @param shapes NOT null
     */
    public void loadShapes(final IShapeList shapes)
    {
        // clear out old Shapelist contents
        if (shapeList.size() != 0)
        {
            // Any old children are dropped before the loaded shapes are adopted.
            shapeList.clear();
        }

        DrawingShape shape;
        // Each loaded shape is adopted as a child of the table in the order given.
        for (int i = 0; i < shapes.size(); i++)
        {
            shape = shapes.get(i);
            shape.setContainer(this);
            shapeList.add(shape);
        }
        // TableBorders rebuilds the grid from the child shapes and the current bounds, returning
        // rows, row heights and column widths in slots 0, 1 and 2.
        final Vector[] table = TableBorders.layoutTable(this.getShapeList(), this.getBounds());
        this.rows = table[0];
        this.rowHeights = table[1];
        this.columnWidths = table[2];
        // Loaded heights also become the original heights, since no merge adjustment has happened
        // yet.
        this.originalRowHeights = (Vector) rowHeights.clone();
        // The loaded rows are linked back to this table just as the constructor does.
        for (final Iterator i = rows.iterator(); i.hasNext();)
        {
            ((CellCollection) i.next()).setParent(this);
        }
    }


    /**
     * Not rotatable
     */
    public boolean isRotatable()
    {
        return false;
    }

    /**
     * Resizable
     */
    public boolean isResizable()
    {
        return true;
    }

    /**
     * Cannot be grouped
     */
    public boolean isGroupable()
    {
        return false;
    }

    @Override
    public boolean isTextEditable()
    {
        return false;
    }

    /**
     * Returns the Cell at the indicated row and column or null.
     * 
     * @param rowIdx
     * @param offset
     * @return TableCell
     */
    public TableCell getCellAt(final int rowIdx, final int offset)
    {
        // A row index outside the table returns null instead of throwing.
        if (rowIdx < 0 || rowIdx >= rows.size())
        {
            return null;
        }
        // Walks the row adding spans until the covered columns reach offset; e.g. spans [2, 1]
        // return the first cell for offset 0 or 1 and the second cell for offset 2.
        int pos = 0;
        CellCollection cc = (CellCollection) rows.elementAt(rowIdx);
        TableCell cell = null;
        for (final Iterator i = cc.getCells().iterator(); i.hasNext();)
        {
            cell = (TableCell) i.next();
            pos += cell.getSpan();
            if (pos >= (offset + 1))
            {
                return cell;
            }
        }
        // An offset past the end of the row returns the last cell, and an empty row returns null.
        return cell;
    }

    public TableCell findCell(final DrawingShape shape)
    {
        // Matches by shape identity in row order, so for a shape shared by vertically merged cells
        // the cell in the topmost row is returned; null if no cell holds the shape.
        for (int a = 0; a < rows.size(); a++)
        {
            final CellCollection cc = (CellCollection) rows.get(a);
            for (int b = 0; b < cc.getCellCount(); b++)
            {
                final TableCell cell = cc.getCell(b);
                if (cell.getShape() == shape)
                {
                    return cell;
                }
            }
        }
        return null;
    }

    public int rowIndexOf(final TableCell cell)
    {
        // Matches the TableCell object itself and returns -1 if it is in no row.
        for (int a = 0; a < rows.size(); a++)
        {
            final CellCollection cc = (CellCollection) rows.get(a);
            for (int b = 0; b < cc.getCellCount(); b++)
            {
                if (cc.getCell(b) == cell)
                {
                    return a;
                }
            }
        }
        return -1;
    }

    /**
     * Find the first row in which a cell with the specified shape is found.
     * 
     * @param shape The shape to find.
     * @return The index of the first row that a cell with the specified shape is found in.
     */
    public int findFirstRowOf(final DrawingShape shape)
    {
        // Scans top to bottom, so for a vertically merged shape this is the first row of the
        // merge; -1 if absent.
        for (int a = 0; a < rows.size(); a++)
        {
            final CellCollection cc = (CellCollection) rows.get(a);
            for (int b = 0; b < cc.getCellCount(); b++)
            {
                final TableCell cell = cc.getCell(b);
                if (cell.getShape() == shape)
                {
                    return a;
                }
            }
        }
        return -1;
    }

    /**
     * Find the last row in which a cell with the specified shape is found.
     * 
     * @param shape The shape to find.
     * @return The index of the last row that a cell with the specified shape is found in.
     */
    public int findLastRowOf(final DrawingShape shape)
    {
        // Scans bottom to top, so for a vertically merged shape this is the last row of the merge;
        // -1 if absent.
        for (int a = (rows.size() - 1); a >= 0; a--)
        {
            final CellCollection cc = (CellCollection) rows.get(a);
            for (int b = 0; b < cc.getCellCount(); b++)
            {
                final TableCell cell = cc.getCell(b);
                if (cell.getShape() == shape)
                {
                    return a;
                }
            }
        }
        return -1;
    }

    /**
     * Find the grid offset of the indicated cell in this table; e.g. in a two-column row with
     * a span=2 cell, cell 1 of this row has an offset of 0 and a span of 2.
     * 
     * @param cell
     * @return int
     */
    public int cellOffset(final TableCell cell, final int rowIdx)
    {
        // The lookup goes by shape, so any cell sharing the shape of the given cell is found in
        // row rowIdx.
        return cellOffsetInRow(cell.getShape(), rowIdx);
    }

    /**
     * Convenience method for locating cell offsets by their associated drawing shape;
     */
    public int cellOffsetInRow(final DrawingShape shape, final int rowIdx)
    {
        // Adds up the spans of the cells before the match; e.g. spans [2, 1, 1] put the third cell
        // at grid offset 3.
        CellCollection cc = (CellCollection) rows.get(rowIdx);
        int cellPos = 0;
        for (int i = 0; i < cc.getCellCount(); i++)
        {
            final TableCell cell = cc.getCell(i);
            if (cell.getShape() == shape)
            {
                return cellPos;
            }
            cellPos += cell.getSpan();
        }
        // If the shape is not in the row, the result is the row's total span instead of -1.
        return cellPos;
    }

    public int cellEnd(final TableCell cell, final int rowIdx)
    {
        // Like cellOffset, this finds the cell in row rowIdx through its shape.
        return cellEndInRow(cell.getShape(), rowIdx);
    }

    /**
     * Convenience method for locating the grid offset of the end cell in the row associated with
     * a shape.
     */
    public int cellEndInRow(final DrawingShape shape, final int rowIdx)
    {
        // Returns the inclusive last grid column of the matching cell; e.g. spans [2, 1] give 1
        // for the first cell and 2 for the second.
        CellCollection cc = (CellCollection) rows.get(rowIdx);
        int cellPos = 0;

        for (int i = 0; i < cc.getCellCount(); i++)
        {
            final TableCell cell = cc.getCell(i);
            cellPos += cell.getSpan();
            if (cell.getShape() == shape)
            {
                return cellPos - 1;
            }
        }
        // If the shape is missing, the total span is returned, one past the row's last covered
        // column.
        return cellPos;
    }

    /**
     * Generic method for laying out the table in the given rectangle.
     * 
     * @param bounds
     */
    public void layoutInBounds(Rectangle bounds)
    {
        // The grid starts at the origin of the given rectangle, which is also the frame for cell
        // geometry.
        layoutCells(bounds.x, bounds.y, columnWidths, rowHeights, bounds);
    }

    /**
     * Generic method for laying out the table based on its current cell dimensions;
     * 
     * @param x
     * @param y
     */
    public void layoutFrom(int x, int y)
    {
        // The current bounds stay the frame while the grid starts at the given point.
        Rectangle bounds = ShowCommon.getShapeBounds(this); // get bounds of Root Shape
        layoutCells(x, y, columnWidths, rowHeights, bounds);
    }

    /**
     * Utility method for setting widths and heights based on a starting x,y
     */
    private void layoutCells(final int x, final int y, final Vector colWidths,
            final Vector rowHeights, final Rectangle bounds)
    {
        // Places each cell from the grid: x comes from the widths of the columns before it, y from
        // the heights of the rows above, the width from its spanned columns and the height from
        // mergedHeight.
        int cellX;
        int cellY = y;
        int width;
        int height;

        CellCollection cc;
        TableCell cell;
        int colOffset;
        int cellWidth;

        for (int a = 0; a < rows.size(); a++)
        {
            cc = (CellCollection) rows.get(a);
            cellX = x;
            cellWidth = 0;
            // cellWidth counts the grid columns used so far in this row, so colOffset is the first
            // column of the current cell; e.g. with widths [100, 50, 80] and spans [2, 1] the
            // cells get x, width 150 and x + 150, width 80.
            for (int b = 0, count = cc.getCellCount(); b < count; b++)
            {
                cell = cc.getCell(b);

                colOffset = cellWidth;
                cellWidth += cell.getSpan();
                width = widthOfColumns(colOffset, cellWidth - 1);
                // Only cells not merged onto another one get geometry, so a merged shape is sized
                // once, by its top cell, to the full merged height.
                if (!cell.isVerticallyMerged())
                {
                    height = mergedHeight(a, b);
                    // The cell rectangle is turned into geometry relative to the table bounds by
                    // DrawingUtil.createGeometry.
                    cell.getShape().setGeometry(
                        new GeometryWrapper(DrawingUtil.createGeometry(bounds, new Rectangle(cellX, cellY,
                            width, height))));
                }
                // x still advances past vertically merged cells, so the cells after them in the
                // row keep their columns.
                cellX += width; // width of last cell in row
            }
            // Each row moves y down by its own height, whatever the merged heights are.
            cellY += ((Integer) rowHeights.elementAt(a)).intValue();
        }
        // The child list is rebuilt after layout, so any change to the cell structure since the
        // last rebuild is picked up.
        syncShapeList();
    }

    /**
     * incrementally changes the bounds of the group and sends a Resizeshape action to the listener
     * if one is present.
     * 
     * @param dW width delta
     * @param dH height delta
     */
    private void resizeBy(int dW, int dH)
    {
        // The listener gets a copy of the bounds as they were before the change; the size then
        // changes by the deltas without any cell layout.
        Rectangle bounds = getBounds();
        if (listener != null)
        {
            listener.onLayoutChange(new MoveShapeAction(this, 14, bounds.clone()));
        }
        bounds.width += dW;
        bounds.height += dH;
        setGeometry(new ShapeLogicalBounds(bounds));
    }

    /**
     * if cells param has more than one item, then add one row for every row contained in the param
     * cells.
     */
    public void insertRows(final ColorPalette colorPalette, Vector cells, int afterRow)
    {
        // With no selection, or a single cell, one row is added at afterRow.
        if (cells == null || cells.size() <= 1)
        {
            insertRow(colorPalette, afterRow);
        } else
        {
            // Otherwise the rows of the selected cells give a range, and one row is added for each
            // row in it.
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            for (int a = 0; a < cells.size(); a++)
            {
                TableCell cell = (TableCell) cells.get(a);
                int row = rowIndexOf(cell);
                min = Math.min(row, min);
                max = Math.max(row, max);
            }
            // Every insert goes at index min and pushes the earlier ones down; e.g. cells in rows
            // 2 and 4 add three rows at index 2.
            for (int a = min; a <= max; a++)
            {
                insertRow(colorPalette, min);
            }
        }
    }

    private void insertRow(final ColorPalette colorPalette, final int rowIdx)
    {
        // Row rowIdx is the template; the new row goes in at the same index, above it.
        CellCollection cc = (CellCollection) rows.get(rowIdx);
        CellCollection newCC = new CellCollection();
        newCC.setParent(this);
        TableCell cell;
        TableCell originalCell;
        LineStyle border;
        DrawingShape edgeShape;

        Vector cells = cc.getCells();
        for (int a = 0; a < cells.size(); a++)
        {
            originalCell = (TableCell) cells.get(a);
            // Each template cell is copied with its vertical merge cleared, so the new row always
            // starts unmerged.
            cell = originalCell.copy();
            cell.setVMerge(-1);
            cell.setListener(newCC);
            // Incrementing the palette id before reading it gives every new cell shape its own id.
            colorPalette.incrementId();
            DrawingShape textShape = cell.getShape();
            textShape.setShapeId(colorPalette.getShapeId());
            StyledTextDocument std = ((TextHolder) textShape.getTextBody()).getText();
            // The copied text is removed, so the new row keeps the cell formatting but starts
            // empty.
            RestoreHelper.removeTextSafe(std, 0, std.getLength());

            // The copy keeps the template's top border and goes above it, so the template, now an
            // inner row, takes its bottom style as its top.
            if (rowIdx == 0)
            {
                if ((border = originalCell.getBottomBorder()) != null)
                {
                    originalCell.setTopBorder((LineStyle) border.cloneProperty());
                }
                if ((edgeShape = originalCell.getBottomEdgeShape()) != null)
                {
                    originalCell.setTopEdgeShape(edgeShape.deepCopy());
                }
            }
            // When the template is the last row, the copy goes in just above it as an inner row,
            // so its bottom takes the template's top style.
            if (rowIdx == (rowHeights.size() - 1))
            {
                if ((border = originalCell.getTopBorder()) != null)
                {
                    cell.setBottomBorder((LineStyle) border.cloneProperty());
                }
                if ((edgeShape = originalCell.getTopEdgeShape()) != null)
                {
                    cell.setBottomEdgeShape(edgeShape.deepCopy());
                }
            }
            newCC.addCell(cell);
        }
        // The new row gets the same current and original height as its template.
        int rowHeight = ((Integer) rowHeights.get(rowIdx)).intValue();
        int originalHeight = ((Integer) originalRowHeights.get(rowIdx)).intValue();

        // do all model and command updates
        resizeBy(0, rowHeight);
        insertRowHeight(rowIdx, new Integer(rowHeight));
        insertOriginalRowHeight(rowIdx, new Integer(originalHeight));
        insertRowAt(rowIdx, newCC);

        // do layout last
        Rectangle bounds = getBounds();
        layoutCells(bounds.x, bounds.y, columnWidths, rowHeights, bounds);
    }

    public void insertColumns(final ColorPalette colorPalette, final Vector cells)
    {
        // The grid column range is the union of all selected cells' offsets through their ends;
        // e.g. one cell at offset 1 with span 2 gives 1..2 and adds two columns.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int a = 0; a < cells.size(); a++)
        {
            TableCell cell = (TableCell) cells.get(a);
            int row = rowIndexOf(cell);
            min = Math.min(cellOffset(cell, row), min);
            max = Math.max(cellEnd(cell, row), max);
        }
        // Each insert goes at column min, so earlier new columns shift right.
        for (int a = min; a <= max; a++)
        {
            insertColumn(colorPalette, min);
        }
    }

    /**
     * insert a column after the indicated one.
     * 
     * @param colorPalette
     */
    public void insertColumn(final ColorPalette colorPalette, final int colIdx)
    {
        // set up new column width,
        int width = ((Integer) columnWidths.elementAt(colIdx)).intValue();

        // update the whole table width
        resizeBy(width, 0);

        // Column colIdx is copied: the table widens by its width, and each row gets a new cell
        // based on the cell covering colIdx.
        CellCollection cc;
        TableCell cell;
        TableCell newCell;
        LineStyle border;
        DrawingShape edgeShape;

        for (int r = 0; r < rows.size(); r++)
        {
            cc = (CellCollection) rows.get(r);
            cell = getCellAt(r, colIdx);
            // The new cell gets a deep copy of the template shape with its text removed.
            DrawingShape shapeCopy = cell.getShape().deepCopy();
            StyledTextDocument std = ((TextHolder) shapeCopy.getTextBody()).getText();
            RestoreHelper.removeTextSafe(std, 0, std.getLength());

            // The new cell always spans one column and copies the template's vertical merge value.
            newCell = new TableCell(shapeCopy, 1, cell.getVMerge());
            // cellIndexAtOffset with colIdx + 1 gives the index of the cell covering column
            // colIdx; inserting there puts the new cell in front of it.
            int index = cellIndexAtOffset(r, colIdx + 1);

            // Borders and edge shapes are cloned so the new cell does not share them with the
            // template.
            copyCellProperties(newCell, cell);

            // transfer borders...
            if (colIdx == 0)
            {
                // At the left edge the new cell goes in front and keeps the outer left style, so
                // the template, now inner, takes its right style as its left.
                if ((border = cell.getRightBorder()) != null)
                {
                    cell.setLeftBorder((LineStyle) border.cloneProperty());
                }
                if ((edgeShape = cell.getRightEdgeShape()) != null)
                {
                    cell.setLeftEdgeShape(edgeShape.deepCopy());
                }
            }
            // When the template is the last column the new cell goes in just before it, so its
            // right side takes the template's left style.
            if (colIdx == (columnWidths.size() - 1))
            {
                if ((border = cell.getLeftBorder()) != null)
                {
                    newCell.setRightBorder((LineStyle) border.cloneProperty());
                }
                if ((edgeShape = cell.getLeftEdgeShape()) != null)
                {
                    newCell.setRightEdgeShape(edgeShape.deepCopy());
                }
            }

            cc.insertCell(newCell, index);
        }
        // The width is inserted at colIdx only after every row has its new cell, matching where
        // the cells went.
        insertColumnWidth(colIdx, new Integer(width));

        // Do layout last
        Rectangle bounds = getBounds();
        // Layout runs last so every new cell gets geometry.
        layoutCells(bounds.x, bounds.y, columnWidths, rowHeights, bounds);
    }

    private void insertColumnWidth(int index, Integer width)
    {
        // Each list helper reports the value and index to the listener before changing the vector.
        if (listener != null)
        {
            listener.onLayoutChange(new ListEditAction(this, 8, width, index));
        }
        columnWidths.add(index, width);
    }

    private void insertRowAt(int index, CellCollection cc)
    {
        if (listener != null)
        {
            // The listener receives the row object itself together with its index.
            listener.onLayoutChange(new ListEditAction(this, 5, cc, index));
        }
        rows.add(index, cc);
    }

    private void insertRowHeight(int index, Integer height)
    {
        if (listener != null)
        {
            // Gets the same report as columns, with the new height and its index.
            listener.onLayoutChange(new ListEditAction(this, 7, height, index));
        }
        rowHeights.add(index, height);
    }

    private void insertOriginalRowHeight(int index, Integer height)
    {
        // Original heights change here without any listener action.
        originalRowHeights.add(index, height);
    }

    private void replaceOriginalHeights(Vector originalHeights)
    {
        if (listener != null)
        {
            // The listener receives a copy of the old original heights before the whole vector is
            // replaced.
            listener.onLayoutChange(new ListEditAction(this, 13,
                originalRowHeights.clone(), 0));
        }
        originalRowHeights = originalHeights;

    }

    /**
     * Generic method for merging a list of cells.
     * <p>
     * The cells work in an order-independent way, but we have to keep the original text and
     * formatting for the top-left cell.
     */
    public void mergeCells(final Vector cells)
    {
        // A zero resize records the current bounds as an action before the merge changes anything.
        resizeBy(0, 0); // sync up and generate a resize action

        TableCell cell;
        // The first listed cell survives the merge and keeps its text and formatting; the rest are
        // merged into it.
        TableCell topLeftCell = (TableCell) cells.get(0);
        TableCell bottomRightCell = null;
        int topRow = Integer.MAX_VALUE;
        int btmRow = Integer.MIN_VALUE;
        int leftCellPos = Integer.MAX_VALUE;
        int rightCellPos = Integer.MIN_VALUE;
        int offset;
        int cellEnd;
        int span;
        int row;
        int firstRow = -1;
        int vMergeVal = 0;
        int firstRowSpan = 0;
        // gather table boundaries
        for (final Iterator i = cells.iterator(); i.hasNext();)
        {
            cell = (TableCell) i.next();
            row = rowIndexOf(cell);
            if (firstRow == -1)
            {
                firstRow = row;
            }
            if (row == firstRow)
            {
                firstRowSpan += cell.getSpan();
            }
            btmRow = Math.max(row, btmRow);
            topRow = Math.min(row, topRow);
            offset = cellOffset(cell, row);
            leftCellPos = Math.min(offset, leftCellPos);
            cellEnd = cellEnd(cell, row);
            rightCellPos = Math.max(cellEnd, rightCellPos);
        }
        // Text from the other cells is appended to the surviving cell before they are removed.
        copyTextFromCells(cells);
        // apply ending border to existing cell
        bottomRightCell = (TableCell) cells.get(cells.size() - 1);
        // The last listed cell stands for the bottom-right corner; its right and bottom borders
        // are passed to the surviving cell without cloneProperty.
        topLeftCell.setRightBorder(bottomRightCell.getRightBorder());
        topLeftCell.setBottomBorder(bottomRightCell.getBottomBorder());
        // build new grid, remove unused cells
        for (int i = 1; i < cells.size(); i++)
        {
            cell = (TableCell) cells.get(i);
            for (int b = 0; b < rows.size(); b++)
            {
                if (((CellCollection) rows.get(b)).removeCell(cell))
                {
                    break;
                }
            }
        }
        // instructions to caller about vMerge if appropriate
        boolean mergedRows = btmRow > topRow;
        boolean mergedColumns = rightCellPos > leftCellPos;
        boolean allRowsMerged = topRow == 0 && btmRow == rowHeights.size() - 1;
        boolean allColumnsMerged = leftCellPos == 0 && rightCellPos == columnWidths.size() - 1;
        span = 1;
        vMergeVal = -1;
        // When the merge covers full-width rows, those rows collapse into one row whose height is
        // their sum.
        if (allColumnsMerged && mergedRows)
        {
            // whole rows are merged: collapse them into one row
            mergeRows(topRow, btmRow);
        }
        // When the merge covers full-height columns, those columns collapse into one column whose
        // width is their sum.
        if (allRowsMerged && mergedColumns)
        {
            // whole columns are merged: collapse them into one column
            mergeColumns(leftCellPos, rightCellPos);
        }
        // The span is 1 when every row was merged; otherwise it is the first row's total span.
        if (!allRowsMerged)
        {
            span = firstRowSpan;
        }
        // A merge over several rows that does not cover full-width rows becomes a forward merge
        // start (0) with copies added below; otherwise the cell stands alone (-1).
        if (btmRow > topRow && !allColumnsMerged)
        {
            vMergeVal = 0;
        }
        // apply the span
        topLeftCell.setSpan(span);
        topLeftCell.setVMerge(vMergeVal);
        // make v merged copies of this cell for every row in the merge
        if (!allColumnsMerged)
        {
            spanCells(topLeftCell, topRow, btmRow, leftCellPos);
        }
    }

    /**
     * Copy data from cells to the first cell.
     */
    private final static void copyTextFromCells(final List cells)
    {
        // Appends the text of each other cell, in list order, onto the first cell's document.
        TableCell topLeftCell = (TableCell) cells.get(0);
        StyledTextDocument topStd = ((TextHolder) topLeftCell
            .getShape().getTextBody()).getText();
        TableCell nextCell;
        for (int i = 1; i < cells.size(); i++)
        {
            nextCell = (TableCell) cells.get(i);
            // Vertically merged cells share a shape whose text is already held elsewhere, so they
            // are skipped to avoid appending the same text twice.
            if (nextCell.isVerticallyMerged())
            {
                continue;
            }
            TextDocument citStd = (TextDocument) ((TextHolder) nextCell
                .getShape().getTextBody()).getText();
            RestoreHelper.appendElements((StyledTextDocument) topStd, citStd);
        }
    }

    /**
     * modifies the row heights vector so that the first row specified gets the span.
     */
    private void mergeRows(final int topRow, final int btmRow)
    {
        // Each removal uses the same index, topRow + 1, because removing a row shifts the later
        // ones up; e.g. heights [40, 30, 20, 10] merged over rows 1..3 become [40, 60].
        int spanHeight = ((Integer) rowHeights.get(topRow)).intValue();
        // sum the heights of the merged rows while removing them
        int removeIdx = topRow + 1;
        for (int a = removeIdx; a <= btmRow; a++)
        {
            spanHeight += ((Integer) rowHeights.get(removeIdx)).intValue();
            // The height is removed before the row, and each step sends its own listener action.
            removeRowHeight(removeIdx);
            removeRowAt(removeIdx);
        }
        setRowHeight(topRow, new Integer(spanHeight));
        // After collapsing, the current heights become the original heights, and the old original
        // heights go to the listener.
        replaceOriginalHeights((Vector) rowHeights.clone());
    }

    /**
     * modifies the column widths vector so that the first column specified gets the span.
     */
    private void mergeColumns(final int leftCellPos, final int rightCellPos)
    {
        // Same removal pattern as mergeRows; e.g. widths [100, 50, 80] merged over columns 0..2
        // become [230]; only the widths change here.
        int spanWidth = ((Integer) columnWidths.get(leftCellPos)).intValue();
        // sum the widths of the merged columns while removing them
        int removeIdx = leftCellPos + 1;
        for (int a = removeIdx; a <= rightCellPos; a++)
        {
            spanWidth += ((Integer) columnWidths.get(removeIdx)).intValue();
            removeColumnWidth(removeIdx);
        }
        setColumnWidth(leftCellPos, new Integer(spanWidth));
    }

    /**
     * Adds v-merged cells to the collections from the initial table cell.
     */
    private void spanCells(final TableCell topLeftCell, final int topRow, final int btmRow,
            final int leftCellPos)
    {
        // Each row below the top one gets a cell that shares the top cell's shape and span, marked
        // middle (1), or end (2) in the bottom row.
        TableCell cellClone;
        CellCollection cc;
        for (int r = topRow + 1; r <= btmRow; r++)
        {
            cc = (CellCollection) rows.get(r);
            cellClone = new TableCell(topLeftCell.getShape(), topLeftCell.getSpan(), 1);
            copyCellProperties(cellClone, topLeftCell);
            // The table itself listens to these cells and passes their actions on in
            // onLayoutChange.
            cellClone.setListener(this);
            if (r == btmRow)
            {
                cellClone.setVMerge(2);
            }

            // Turns the grid column leftCellPos into a cell index by subtracting the extra span of
            // the cells before it; e.g. spans [2, 1, 1] with leftCellPos 3 give index 2.
            int insertPos = leftCellPos;
            for (int j = 0; j < cc.getCellCount() && j < insertPos; j++)
            {
                insertPos -= cc.getCell(j).getSpan() - 1;
            }

            // Inserting by cell index, not grid offset, keeps cells in column order in rows that
            // contain spanned cells.
            cc.insertCell(cellClone, insertPos);
        }
    }

    private void copyCellProperties(TableCell newCell, TableCell originalCell)
    {
        // Each border and edge shape that the original has is cloned onto the new cell; the ones
        // it lacks leave the new cell's value unchanged.
        if (originalCell.getLeftBorder() != null)
        {
            newCell.setLeftBorder((LineStyle) originalCell.getLeftBorder().cloneProperty());
        }
        if (originalCell.getRightBorder() != null)
        {
            newCell.setRightBorder((LineStyle) originalCell.getRightBorder().cloneProperty());
        }
        if (originalCell.getTopBorder() != null)
        {
            newCell.setTopBorder((LineStyle) originalCell.getTopBorder().cloneProperty());
        }
        if (originalCell.getBottomBorder() != null)
        {
            newCell.setBottomBorder((LineStyle) originalCell.getBottomBorder().cloneProperty());
        }
        if (originalCell.getDiagonalDownBorder() != null)
        {
            newCell.setDiagonalDownBorder((LineStyle) originalCell.getDiagonalDownBorder()
                .cloneProperty());
        }
        if (originalCell.getDiagonalUpBorder() != null)
        {
            newCell.setDiagonalUpBorder((LineStyle) originalCell.getDiagonalUpBorder().cloneProperty());
        }

        if (originalCell.getLeftEdgeShape() != null)
        {
            newCell.setLeftEdgeShape(originalCell.getLeftEdgeShape().deepCopy());
        }
        if (originalCell.getRightEdgeShape() != null)
        {
            newCell.setRightEdgeShape(originalCell.getRightEdgeShape().deepCopy());
        }
        if (originalCell.getTopEdgeShape() != null)
        {
            newCell.setTopEdgeShape(originalCell.getTopEdgeShape().deepCopy());
        }
        if (originalCell.getBottomEdgeShape() != null)
        {
            newCell.setBottomEdgeShape(originalCell.getBottomEdgeShape().deepCopy());
        }
        if (originalCell.getDiagonalDownShape() != null)
        {
            newCell.setDiagonalDownShape(originalCell.getDiagonalDownShape().deepCopy());
        }
        if (originalCell.getDiagonalUpShape() != null)
        {
            newCell.setDiagonalUpShape(originalCell.getDiagonalUpShape().deepCopy());
        }
    }

    /**
     * Returns the index of the cell in the given row that covers the given grid offset, or -1.
     */
    private int cellIndexAtOffset(final int rowIdx, final int offset)
    {
        // offset counts columns from 1 here: the result is the first cell whose cumulative span
        // reaches offset; e.g. spans [2, 1] give 0 for 1 or 2, 1 for 3, and -1 past the end.
        int pos = 0;
        Vector cells = ((CellCollection) rows.elementAt(rowIdx)).getCells();
        for (int i = 0; i < cells.size(); i++)
        {
            pos += ((TableCell) cells.elementAt(i)).getSpan();
            if (pos >= offset)
            {
                return i;
            }
        }
        return -1;
    }

    private TableCell copyCell(TableCell sourceCell, Map copiedShapes)
    {
        // copiedShapes maps each source shape to its copy, so cells that share a shape, as
        // vertically merged cells do, share one copy too.
        DrawingShape originalShape = sourceCell.getShape();
        DrawingShape newShape = (DrawingShape) copiedShapes.get(originalShape);
        if (newShape == null)
        {
            newShape = originalShape.deepCopy();
            copiedShapes.put(originalShape, newShape);
        }
        TableCell columnCopy = new TableCell(newShape, sourceCell.getSpan(), sourceCell
            .getVMerge());
        // Borders and edge shapes are copied one by one, with the same rules as
        // copyCellProperties.
        if (sourceCell.getLeftBorder() != null)
        {
            columnCopy.setLeftBorder((LineStyle) sourceCell.getLeftBorder().cloneProperty());
        }
        if (sourceCell.getRightBorder() != null)
        {
            columnCopy.setRightBorder((LineStyle) sourceCell.getRightBorder().cloneProperty());
        }
        if (sourceCell.getTopBorder() != null)
        {
            columnCopy.setTopBorder((LineStyle) sourceCell.getTopBorder().cloneProperty());
        }
        if (sourceCell.getBottomBorder() != null)
        {
            columnCopy.setBottomBorder((LineStyle) sourceCell.getBottomBorder().cloneProperty());
        }
        if (sourceCell.getDiagonalDownBorder() != null)
        {
            columnCopy.setDiagonalDownBorder((LineStyle) sourceCell.getDiagonalDownBorder()
                .cloneProperty());
        }
        if (sourceCell.getDiagonalUpBorder() != null)
        {
            columnCopy.setDiagonalUpBorder((LineStyle) sourceCell.getDiagonalUpBorder().cloneProperty());
        }

        if (sourceCell.getLeftEdgeShape() != null)
        {
            columnCopy.setLeftEdgeShape(sourceCell.getLeftEdgeShape().deepCopy());
        }
        if (sourceCell.getRightEdgeShape() != null)
        {
            columnCopy.setRightEdgeShape(sourceCell.getRightEdgeShape().deepCopy());
        }
        if (sourceCell.getTopEdgeShape() != null)
        {
            columnCopy.setTopEdgeShape(sourceCell.getTopEdgeShape().deepCopy());
        }
        if (sourceCell.getBottomEdgeShape() != null)
        {
            columnCopy.setBottomEdgeShape(sourceCell.getBottomEdgeShape().deepCopy());
        }
        if (sourceCell.getDiagonalDownShape() != null)
        {
            columnCopy.setDiagonalDownShape(sourceCell.getDiagonalDownShape().deepCopy());
        }
        if (sourceCell.getDiagonalUpShape() != null)
        {
            columnCopy.setDiagonalUpShape(sourceCell.getDiagonalUpShape().deepCopy());
        }
        return columnCopy;
    }

    private CellCollection copyRow(CellCollection sourceRow, Map copiedShapes)
    {
        // Each copied cell reports to the new row as its listener, just as built rows do.
        CellCollection rowCopy = new CellCollection();
        TableCell sourceCell;
        TableCell cellCopy;
        for (int k = 0; k < sourceRow.getCellCount(); k++)
        {
            sourceCell = sourceRow.getCell(k);
            cellCopy = copyCell(sourceCell, copiedShapes);
            cellCopy.setListener(rowCopy);
            rowCopy.addCell(cellCopy);
        }
        return rowCopy;
    }

    public DrawingShape deepCopy()
    {
        // The duplicate gets its own rows, and one map is shared across all rows so merges that
        // cross rows keep a single shared shape in the copy.
        TableShape copy = (TableShape) this.duplicate();

        Hashtable copiedShapes = new Hashtable();
        Vector rowsCopy = new Vector();
        for (int a = 0; a < rows.size(); a++)
        {
            CellCollection rowCopy = copyRow((CellCollection) rows.get(a), copiedShapes);
            rowCopy.setParent(copy);
            rowsCopy.add(rowCopy);
        }

        // setRows also rebuilds the copy's child list from the copied cell shapes.
        copy.setRows(rowsCopy);
        // The size vectors are cloned so the copy and the source can be edited separately.
        copy.setRowHeights((Vector) rowHeights.clone());
        copy.setOriginalRowHeights((Vector) originalRowHeights.clone());
        copy.setColumnWidths((Vector) columnWidths.clone());
        return copy;
    }


    private void setRowHeight(int index, Integer height)
    {
        // The old value is reported with its index before it is overwritten, for use by the
        // listener.
        Integer oldHeight = (Integer) rowHeights.elementAt(index);
        if (listener != null)
        {
            listener.onLayoutChange(new ListEditAction(this, 11, oldHeight,
                index));
        }
        rowHeights.setElementAt(height, index);
    }

    private void setColumnWidth(int index, Integer width)
    {
        // Reports the old width and index before overwriting, like setRowHeight.
        Integer oldWidth = (Integer) columnWidths.elementAt(index);
        if (listener != null)
        {
            listener.onLayoutChange(new ListEditAction(this, 12, oldWidth,
                index));
        }
        columnWidths.setElementAt(width, index);
    }

    public void removeRow(int rowIndex)
    {
        // The table shrinks by the row's height first, and the bounds read afterwards are the
        // frame for all later geometry.
        CellCollection row = (CellCollection) rows.get(rowIndex);

        int rowHeight = ((Integer) rowHeights.get(rowIndex)).intValue();

        // remove cells from table...
        resizeBy(0, -rowHeight);

        TableCell cell;
        DrawingShape cellShape;
        Rectangle cellBounds;
        LineStyle border;
        DrawingShape edgeShape;
        CellCollection nextRow;
        CellCollection prevRow;
        Rectangle bounds = getBounds();

        for (int b = 0; b < row.getCellCount(); b++)
        {
            cell = row.getCell(b);
            cellShape = cell.getShape();

            // Accomodate removal in cell vmerge layout
            if (cell.getVMerge() != -1)
            {
                cellBounds = ShowCommon.getShapeBounds(cellShape);
                cellBounds.height -= rowHeight;

                cellShape.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(bounds, cellBounds)));
            }

            TableCell tempCell;
            switch (cell.getVMerge())
            {
                // Removing the end of a merge: the matching cell in the row above takes this
                // cell's borders, and a start (0) becomes a single cell while a middle (1) becomes
                // the new end.
                case 2:
                    prevRow = (CellCollection) rows.get(rowIndex - 1);
                    for (int c = 0; c < prevRow.getCellCount(); c++)
                    {
                        tempCell = prevRow.getCell(c);
                        if (tempCell.getShape() == cellShape)
                        {
                            copyCellProperties(tempCell, cell);
                            switch (tempCell.getVMerge())
                            {
                                case 0:
                                    tempCell.setVMerge(-1);
                                    break;
                                case 1:
                                    tempCell.setVMerge(2);
                                    break;
                            }
                        }
                    }
                    break;
                // Removing the start of a merge: the matching cell in the row below takes this
                // cell's borders, and a middle becomes the new start while an end becomes a single
                // cell.
                case 0:
                    nextRow = (CellCollection) rows.elementAt(rowIndex + 1);
                    for (int c = 0; c < nextRow.getCellCount(); c++)
                    {
                        tempCell = nextRow.getCell(c);
                        if (tempCell.getShape() == cellShape)
                        {
                            copyCellProperties(tempCell, cell);
                            switch (tempCell.getVMerge())
                            {
                                case 1:
                                    tempCell.setVMerge(0);
                                    break;
                                case 2:
                                    tempCell.setVMerge(-1);
                                    break;
                            }
                        }
                    }
                    break;
            }

        }

        int offset;
        TableCell cell1;
        TableCell cell2;
        // Removing the top row moves its top borders onto the next row's cells, matched by grid
        // offset through getCellAt.
        if (rowIndex == 0 && getRowCount() > 1)
        {
            nextRow = (CellCollection) rows.get(rowIndex + 1);
            offset = 0;
            for (int c = 0; c < nextRow.getCellCount(); c++)
            {
                cell1 = getCellAt(rowIndex, offset);
                cell2 = nextRow.getCell(c);
                if ((border = cell1.getTopBorder()) != null)
                {
                    cell2.setTopBorder((LineStyle) border.cloneProperty());
                }
                if ((edgeShape = cell1.getTopEdgeShape()) != null)
                {
                    cell2.setTopEdgeShape(edgeShape.deepCopy());
                }
                offset += cell2.getSpan();
            }
        }
        // Removing the bottom row moves its bottom borders onto the row above; the count still
        // includes the row being removed at this point.
        if (rowIndex == getRowCount() - 1 && getRowCount() > 1)
        {
            prevRow = (CellCollection) rows.get(rowIndex - 1);
            offset = 0;
            for (int c = 0; c < prevRow.getCellCount(); c++)
            {
                cell1 = getCellAt(rowIndex, offset);
                cell2 = prevRow.getCell(c);
                if ((border = cell1.getBottomBorder()) != null)
                {
                    cell2.setBottomBorder((LineStyle) border.cloneProperty());
                }
                if ((edgeShape = cell1.getBottomEdgeShape()) != null)
                {
                    cell2.setBottomEdgeShape(edgeShape.deepCopy());
                }
                offset += cell2.getSpan();
            }
        }

        // The height goes before the row, keeping each listener action index valid, and layout
        // runs last with the shrunken bounds.
        removeRowHeight(rowIndex);
        removeRowAt(rowIndex);

        // do layout last
        layoutCells(bounds.x, bounds.y, columnWidths, rowHeights, bounds);
    }

    public void removeColumn(final int columnIndex)
    {
        CellCollection cc;
        TableCell cell;
        TableCell patchCell;
        TableCell tempCell;
        // collect cell references that have >1 span
        Vector spannedCells = new Vector();
        // remove cells from table...
        resizeBy(-((Integer) columnWidths.get(columnIndex)).intValue(), 0);
        // In each row, the cell covering the column is either narrowed later, if it spans more
        // than one column, or removed.
        for (int r = 0; r < rows.size(); r++)
        {
            cc = (CellCollection) rows.elementAt(r);
            cell = getCellAt(r, columnIndex);
            if (cell.getSpan() != 1)
            {
                // A spanned cell is recorded once even when several rows reach the same object, so
                // its span shrinks only once.
                if (!spannedCells.contains(cell))
                {
                    spannedCells.add(cell);
                }
            } else
            {
                // Removing the left edge column passes its left border and edge to the cell in
                // column 1 of the same row.
                if (columnIndex == 0 && getColumnCount() > 1)
                {
                    patchCell = getCellAt(r, columnIndex + 1);
                    LineStyle border = cell.getLeftBorder();
                    DrawingShape edgeShape = cell.getLeftEdgeShape();
                    if (border != null)
                    {
                        patchCell.setLeftBorder((LineStyle) border.cloneProperty());
                    }
                    if (edgeShape != null)
                    {
                        patchCell.setLeftEdgeShape(edgeShape.deepCopy());
                    }
                }
                // Removing the right edge column passes its right border and edge to the cell in
                // the column before it.
                if (columnIndex == getColumnCount() - 1 && columnIndex > 0)
                {
                    patchCell = getCellAt(r, columnIndex - 1);
                    LineStyle border = cell.getRightBorder();
                    DrawingShape edgeShape = cell.getRightEdgeShape();
                    if (border != null)
                    {
                        patchCell.setRightBorder((LineStyle) border.cloneProperty());
                    }
                    if (edgeShape != null)
                    {
                        patchCell.setRightEdgeShape(edgeShape.deepCopy());
                    }
                }
                cc.removeCell(cell);
            }

        }
        // Accomodate removel in cell span
        for (int a = 0; a < spannedCells.size(); a++)
        {
            tempCell = (TableCell) spannedCells.get(a);
            // Spans shrink by one but never below 1.
            int sp = Math.max(tempCell.getSpan() - 1, 1);
            tempCell.setSpan(sp);
        }

        // The width is removed only after every row has changed, so the getCellAt lookups above
        // still see the full grid.
        removeColumnWidth(columnIndex);

        // Do layout last
        Rectangle bounds = getBounds();
        layoutCells(bounds.x, bounds.y, columnWidths, rowHeights, bounds);
    }

    private void removeRowAt(int index)
    {
        // Reports the row object and index before removing it.
        CellCollection cc = (CellCollection) rows.elementAt(index);
        if (listener != null)
        {
            listener.onLayoutChange(new ListEditAction(this, 6, cc, index));
        }
        rows.remove(index);
    }

    private void removeRowHeight(int index)
    {
        // Reports the height being removed with its index before removal.
        Integer height = (Integer) rowHeights.elementAt(index);
        if (listener != null)
        {
            listener.onLayoutChange(new ListEditAction(this, 9, height,
                index));
        }
        rowHeights.remove(index);
    }

    private void removeColumnWidth(int index)
    {
        // Reports the width being removed with its index before removal.
        Integer width = (Integer) columnWidths.elementAt(index);
        if (listener != null)
        {
            listener.onLayoutChange(new ListEditAction(this, 10, width,
                index));
        }
        columnWidths.remove(index);
    }

    /**
     * Forwards the action to the listener.
     */
    public void onLayoutChange(final ActionItem actionItem)
    {

        // Passes on actions from the cells that list this table as their listener; with no
        // listener set, they are dropped.
        if (listener != null)
        {
            listener.onLayoutChange(actionItem);
        }
    }

}
