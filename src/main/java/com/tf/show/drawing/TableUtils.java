package com.tf.show.drawing;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.GeometryWrapper;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineStyle;
import com.tf.drawing.ShapeList;
import com.tf.show.common.ShowCommon;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Helper methods for table cells, their borders and the table selection.
 */
public class TableUtils implements DrawingConstants {

    private static final int X = 0;
    private static final int Y = 1;
    private static final int Z = 2;

    /**
     * Checks the uniformity of the current selection.
     * @param tool TableBorderTool
     * @return 1 if the selected cells are uniform within each row and within each column,
     *         2 if they are uniform only within each row,
     *         3 if they are uniform only within each column,
     *         0 otherwise.
     */
    public static final int getUniformity(TableBorderTool tool) {

        // The grid has the full table size, with null where a cell is not selected. It needs at
        // least one row for cellTable[0].
        TableCell[][] cellTable = getSelectionGrid(tool);
        int rowCount = cellTable.length;
        int columnCount = cellTable[0].length;

        boolean isNotUniformRows = false;
        boolean isNotUniformColumns = false;

        TableCell firstCell;

        // Check with cells in the row
        for (int i = 0; i < rowCount; i++) {

            firstCell = null;
            // A cell spanning several columns fills each of its grid slots, so it is counted as
            // equal to itself within a row.
            for (int j = 0; j < columnCount; j++) {
                final TableCell cell = cellTable[i][j];
                if (cell == null) {
                    continue;
                } else if (firstCell == null) {
                    // Set the first cell in the row.
                    firstCell = cell;
                } else if (!cell.equals(firstCell)) {
                    isNotUniformRows = true;
                    break;
                }
            }

            if (isNotUniformRows) {
                break;
            }
        }

        // Check with cells in the column
        for (int i = 0; i < columnCount; i++) {

            firstCell = null;
            DrawingShape firstShape = null;
            for (int j = 0; j < rowCount; j++) {

                final TableCell cell = cellTable[j][i];
                if (cell == null) {
                    continue;
                } else {
                    // Compare the shapes of the cells.
                    final DrawingShape shape = cell.getShape();
                    // Columns compare shapes rather than cells, so distinct cells that share one
                    // shape count as uniform.
                    if (firstShape == null) {
                        // Set the first shape in the column.
                        firstShape = shape;
                    } else if (!shape.equals(firstShape)) {
                        isNotUniformColumns = true;
                        break;
                    }
                }
            }

            if (isNotUniformColumns) {
                break;
            }
        }

        
        if (isNotUniformColumns) {
            
            if (isNotUniformRows) {
                
                // The selected cells are not the same both type of definite value
                // on all cells in a row and all cells in a column.
                // So, this function return that the selected cells are not same property-values.
                return 0;
            } else {
                // UNIFORM_ROW case
                return 2;
            }
        } else {
            if (isNotUniformRows) {
                //UNIFORM_COLUMN
                return 3;
            } else {
                //UNIFORM_TABLE
                return 1;
            }
        }
    }

    /**
     * Returns a list of TableCell objects of tbl
     * @param tbl A TableShape target
     * @return a list of TableCell objects.
     */
    public static final List getCells(TableShape tbl) {
        // get tableGrid
        List cellList = new ArrayList();
        // Row-major order. Each cell appears once whatever its span.
        List rows = tbl.getRows();
        for (int i = 0; i < rows.size(); i++) {
            // get rowGrid
            CellCollection row = (CellCollection)rows.get(i);
            cellList.addAll(row.getCells());
        }

        return cellList;
    }

    
    /**
     * Retrieves the shapes of all cells of <code>TableShape</code> object tbl
     * as <code>ShapeList</code> object.
     * @param tbl
     * @return the cell shapes of <code>TableShape</code> tbl as <code>ShapeList</code> object.
     */
    public static final ShapeList toShapeList(TableShape tbl) {

        ShapeList shapeList = new ShapeList();

        // Same row-major order as getCells, one shape per cell.
        List rows = tbl.getRows();
        for (int i = 0; i < rows.size(); i++) {
            // get rowGrid
            CellCollection row = (CellCollection)rows.get(i);
            List cells = row.getCells();
            for (int j = 0; j < cells.size(); j++) {
                // get TableCell which includes textbox shape
                TableCell cell = (TableCell)cells.get(j);
                shapeList.add(cell.getShape());
            }
        }
        return shapeList;
    }
    
    /**
     * Returns <code>TableCell[][]</code> grid structure  
     * of all cells of the table of <code>TableBorderTool</code> object tool.  
     * @param tool a <code>TableBorderTool</code> object
     * @return <code>TableCell[][]</code> grid structure
     */
    private static final TableCell[][] getCellGrid(TableBorderTool tool) {

        // Unlike getSelectionGrid, this grid holds every cell of the table.
        TableShape tblShape = (TableShape)tool.getShape();

        List selec = getCells(tblShape);

        return buildCellGrid(tblShape, selec);
    }

    /**
     * Returns a List object containing all TableCells
     * within the selection region.
     * @param tool TableTool
     * @return A List object containing all TableCells within the selection region
     */
    public static final List getSelectedCells(TableBorderTool tool) {

        // A fresh list is built on each call, so callers may add to it; getNeighborCells does.
        List result = new ArrayList();

        // A non-null selection always wins, even when it is empty, which gives an empty result.
        Vector selection = tool.getSelection();
        if (selection != null) {
            // If we have a selection rectangle add the selected cells
            result.addAll(selection);

        } else {

            TableCell cell = tool.getAnchorCell();
            if (cell != null) {
                // If we have an anchor cell but no cell this means
                // that we have a selection rectangle that is a single cell.
                // Add that cell to the result;
                result.add(cell);

            } else {
                // If we have no anchor cell then add all cells
                result.addAll(getCells((TableShape)tool.getShape()));
            }
        }

        return result;
    }

    /**
     * Returns a ShapeList object containing the shapes of all cells
     * within the selection region.
     * @param tool A TableBorderTool object
     * @return A ShapeList object
     */
    public static final ShapeList getSelectedShapes(TableBorderTool tool) {

        ShapeList result = new ShapeList();

        List selection = getSelectedCells(tool);
        for (int i = 0; i < selection.size(); i++) {
            TableCell selCell = (TableCell)selection.get(i);
            result.add(selCell.getShape());
        }
        return result;
    }

    /**
     * Returns an array of arrays of <code>TableCell</code>s 
     * to which an identical axis in <code>TableBorderTool</code> object tool belongs.
     * @param tool <code>TableBorderTool</code>
     * @return ArrayList containing <code>TableCell</code>s
     */
    public static final List[] getCellsRaw(TableBorderTool tool) {
        return getCellsByKind(tool, 0);
    }

    /**
     * Returns an array of arrays of border <code>DrawingShape</code>s
     * to which an identical axis in <code>TableBorderTool</code> object tool belongs.
     * @param tool <code>TableBorderTool</code>
     * @return array of ArrayList containing border <code>DrawingShape</code>s
     */
    public static final List[] getCellsLabels(TableBorderTool tool) {
        return getCellsByKind(tool, 1);
    }

    /**
     * Returns an array of arrays of <code>LineStyle</code>s
     * to which an identical axis in <code>TableBorderTool</code> object tool belongs.
     * @param tool <code>TableBorderTool</code>
     * @return array of ArrayList containing <code>LineStyle</code>s
     */
    public static final List[] getCellsBorders(TableBorderTool tool) {
        return getCellsByKind(tool, 2);
    }

    /**
     * Returns the selected cells of tool grouped by the border they belong to.
     * @param tool The TableBorderTool object
     * @param kind 0 for the cells, 1 for the border shapes, 2 for the border line styles
     * @return an array of lists holding the requested objects for each border group.
     */
    public static final List[] getCellsByKind(TableBorderTool tool, int kind) {

        // Eight slots, matching the border categories of classifyBorders.
        ArrayList[] listTable = new ArrayList[8];

        TableCell[][] selected = getSelectionGrid(tool);
        List pos[] = classifyBorders(selected, true);

        for (int kCategory = 0; kCategory < pos.length; kCategory++) {
            List positions = pos[kCategory];
            listTable[kCategory] = new ArrayList();
            for (int i = 0; i < positions.size(); i++) {
                Point cell = (Point)positions.get(i);
                // The Point's x is the row index and its y is the column index.
                TableCell objList = (TableCell)selected[cell.x][cell.y];
                // Any kind other than 0 to 2 leaves every list empty.
                switch (kind) {
                case 0:
                    listTable[kCategory].add(objList);
                    break;
                case 1:
                    listTable[kCategory].add(getCellBorderShape(objList, kCategory));
                    break;
                case 2:
                	listTable[kCategory].add(getCellBorderLine(objList, kCategory));
                    break;
                }
            }
        }

        return listTable;
    }

    /**
     * Returns <code>TableCell[][]</code> grid structure of the selected cells
     * of <code>TableBorderTool</code> object tool.
     * @param tool TableTool 
     * @return <code>TableCell[][]</code> grid structure holding only the selected cells
     */
    private static final TableCell[][] getSelectionGrid(TableBorderTool tool) {

        TableShape tblShape = (TableShape)tool.getShape();

        List selection = getSelectedCells(tool);

        return buildCellGrid(tblShape, selection);
    }

    /**
     * Returns <code>TableCell[][]</code> grid structure of <code>TableShape</code> object tbl 
     * for <code>TableCell</code>s List object selec.  
     * @param tbl <code>TableShape</code>
     * @param selec List of <code>TableCell</code>
     * @return <code>TableCell[][]</code> grid structure 
     */
    private static final TableCell[][] buildCellGrid(TableShape tbl, List selec) {
        List rows = tbl.getRows();
        int rowCount = tbl.getRowCount();
        int columnCount = tbl.getColumnCount();

        // Slots of unselected cells stay null.
        TableCell[][] cellTable = new TableCell[rowCount][columnCount];

        TableCell cell;
        CellCollection row;
        int xInRow;
        int spanCount;
        int xCorrection;

        TableCell selCell;

        for (int yPos = 0; yPos < rowCount; yPos++) {
            xInRow = 0;
            xCorrection = 0;
            row = (CellCollection)rows.get(yPos);
            for (int xPos = 0; xPos < columnCount; xPos++) {
                // xCorrection maps a grid column to an index in the row's cell list. Take a row [A
                // span 2, B, C] in 4 columns. xPos 0 gives A, and the correction becomes 1. xPos 2
                // gives getCell(1), which is B. xPos 3 gives getCell(2), which is C. The spans of
                // a row are expected to add up to columnCount.
                cell = row.getCell(xPos - xCorrection);
                spanCount = cell.getSpan();
                xCorrection += spanCount - 1;
                // Membership is tested with equals by a linear scan, so the cost is cells times
                // selection size.
                for (int k = 0; k < selec.size(); k++) {
                    selCell = (TableCell)selec.get(k);
                    if (selCell.equals(cell)) {
                        for (int i = xPos; i < xPos + spanCount; i++) {
                            cellTable[yPos][i] = cell;
                        }
                        break;
                    }
                }
                // Skips the remaining grid columns covered by this cell; the loop's own increment
                // moves past the last one.
                xPos = xPos + spanCount - 1;
            }
        }
        return cellTable;
    }

    /**
     * Sorts the positions of the cells in cellTable by the border they contribute to:
     * 0 top, 1 inner horizontal, 2 bottom, 3 left, 4 inner vertical, 5 right, 6 and 7 diagonals.
     */
    private static final List[] classifyBorders(TableCell[][] cellTable, boolean checkMerged) {
        List[] pos = new List[8];
        for (int i = 0; i < pos.length; i++) {
            pos[i] = new ArrayList();
        }

        int rows = cellTable.length;
        // Needs at least one row.
        int columns = cellTable[0].length;
        boolean colInSelection;
        // Stays true unless checkMerged is set. Then every cell counts for the inner and bottom
        // categories.
        boolean equalsCriteria = true;

        boolean hInit;

        // Row-major order ensures the first cell found in a column is its topmost selected one,
        // and the first in a row is its leftmost.
        for (int i = 0; i < rows; i++) {
            hInit = false;
            for (int k = 0; k < columns; k++) {
                int x = i;
                int y = k;
                boolean columnInList = false;
                boolean rowInList = false;
                colInSelection = false;

                Point objList = new Point(x, y);
                TableCell cell = cellTable[x][y];
                if (cell != null) {
                    if (checkMerged) {
                        // With checkMerged, a vertically merged cell is never an inner horizontal
                        // or bottom cell.
                        equalsCriteria = cell.isVerticallyMerged() ? false : true;

                    }
                    /************** TOP *************/

                    // search if the column already has a cell in the list
                    for (int kk = 0; kk < pos[0].size(); kk++) {
                        // Category 0 holds one position per column, keyed by y.
                        if (((Point)pos[0].get(kk)).y == y) {
                            colInSelection = true;
                            break;
                        }
                    }
                    // if it is on the list. Move to the copy list
                    // otherwise it add to the list
                    if (!colInSelection) {
                        pos[0].add(objList);
                    } else if (equalsCriteria) {
                        pos[1].add(objList);
                    }

                    /***************** BOTTOM ******************/
                    // Search in list if the column already has a cell on the list
                    // if it is in the list, it rewrite the selected cell and at the end
                    // the list shows the bottom cell of each column
                    for (int kk = 0; kk < pos[2].size(); kk++) {
                        // The bottom entry of a column is overwritten by each lower qualifying
                        // cell, so the last row seen remains.
                        if ((((Point)pos[2].get(kk)).y == y) && equalsCriteria) {
                            pos[2].set(kk, objList);
                            rowInList = true;
                            break;
                        }
                    }

                    if (!rowInList && equalsCriteria) {
                        pos[2].add(objList);
                    }

                    /******************** LEFT ***********************/
                    if (!hInit) {
                        pos[3].add(objList);
                        hInit = true;
                    } else {
                        pos[4].add(objList);
                    }
                    /********************** RIGHT *******************/
                    // search the row in the list
                    // if it is in it, it rewrites the actual cell until it reaches the rightmost cell
                    // if it is not in the list, the cell add at the end of list
                    for (int kk = 0; kk < pos[5].size(); kk++) {
                        // Category 5 keeps one position per row, overwritten until the rightmost
                        // cell remains.
                        if (((Point)pos[5].get(kk)).x == x) {
                            columnInList = true;
                            pos[5].set(kk, objList);
                            break;
                        }
                    }
                    if (!columnInList) {
                        pos[5].add(objList);
                    }

                    // add the cell in both diagonal lists;
                    pos[6].add(objList);
                    pos[7].add(objList);
                }
            }
        }
        return pos;
    }

    /**
     * Returns a cell border (or null) dependent on its TableCell objList and a
     * kind specifier k.  
     */
    public static final DrawingShape getCellBorderShape(TableCell objList, int k) {
        if (objList == null)
            return null;
        DrawingShape element = null;

        // Inner horizontal borders (1) use the lower cell's top edge, and inner vertical ones (4)
        // use the right cell's left edge. Any other k returns null.
        switch (k) {
        case 0:
        case 1:
            element = objList.getTopEdgeShape();
            break;
        case 2:
            element = objList.getBottomEdgeShape();
            break;
        case 3:
        case 4:
            element = objList.getLeftEdgeShape();
            break;
        case 5:
            element = objList.getRightEdgeShape();
            break;
        case 6:
            element = objList.getDiagonalUpShape();
            break;
        case 7:
            element = objList.getDiagonalDownShape();
            break;

        }

        return element;
    }

    /**
     * Returns a cell border (or null) dependent on its TableCell objList and a
     * kind specifier k.  
     */
    public static final LineStyle getCellBorderLine(TableCell objList, int k) {
        if (objList == null)
            return null;

        LineStyle element = null;
        // Same mapping from k to side as getCellBorderShape.
        switch (k) {
        case 0:
        case 1:
            element = objList.getTopBorder();
            break;
        case 2:
            element = objList.getBottomBorder();
            break;
        case 3:
        case 4:
        	element = objList.getLeftBorder();
            break;
        case 5:
            element = objList.getRightBorder();
            break;
        case 6:
            element = objList.getDiagonalUpBorder();
            break;
        case 7:
            element = objList.getDiagonalDownBorder();
            break;

        }

        return element;
    }

    /**
     * Returns an array of arrays of neighbouring cells of the selected ones
     * within a <code>TableBorderTool</code>. The neighbouring cells are grouped by the
     * shared border.
     * @param tool a <code>TableBorderTool</code> 
     * @return An array of arrays of neighbouring cells
     */
    public static final List[] getNeighborCells(TableBorderTool tool) {

        ArrayList[] listTable = new ArrayList[8];
        for (int i = 0; i < listTable.length; i++) {
            listTable[i] = new ArrayList();
        }

        // The full grid, so neighbours outside the selection can be read. Every slot is filled
        // when all spans are consistent.
        TableCell[][] selected = getCellGrid(tool);

        TableShape table = (TableShape)tool.getShape();

        List modSelection = getSelectedCells(tool);
        // Adds every cell sharing a shape with a selected one, so all parts of a vertically merged
        // cell count as selected. Duplicates are harmless, since buildCellGrid only tests
        // membership.
        modSelection.addAll(getMatchingCells(table, modSelection));
        TableCell[][] modSelected = buildCellGrid(table, modSelection);

        // checkMerged is false here, so merged cells take part in every category.
        List[] kind = classifyBorders(modSelected, false);

        int x, y;
        int rows = selected.length;
        int columns = selected[0].length;

        for (Iterator iter = kind[0].iterator(); iter.hasNext();) {
            Point objList = (Point)iter.next();
            // The neighbour across a top border is the cell in the row above. Row 0 has none.
            x = objList.x - 1;
            y = objList.y;

            if (x >= 0) {
                TableCell cell = (TableCell)selected[x][y];
                // A vertically merged neighbour is replaced by the cell the table finds for its
                // shape.
                if (cell.isVerticallyMerged()) {
                    cell = table.findCell(cell.getShape());
                }
                listTable[0].add(cell);
            }
        }

        for (Iterator iter = kind[1].iterator(); iter.hasNext();) {
            Point objList = (Point)iter.next();
            x = objList.x - 1;

            y = objList.y;

            if (x >= 0) {
                TableCell cell = (TableCell)selected[x][y];
                if (cell.isVerticallyMerged()) {
                    cell = table.findCell(cell.getShape());
                }
                listTable[1].add(cell);
            }
        }

        for (Iterator iter = kind[2].iterator(); iter.hasNext();) {
            Point objList = (Point)iter.next();
            // The neighbour across a bottom border is the row below, when one exists.
            x = objList.x + 1;
            y = objList.y;

            if (x < rows) {
                TableCell cell = (TableCell)selected[x][y];
                if (cell.isVerticallyMerged()) {
                    cell = table.findCell(cell.getShape());
                }
                listTable[2].add(cell);
            }
        }

        for (Iterator iter = kind[3].iterator(); iter.hasNext();) {

            Point objList = (Point)iter.next();
            x = objList.x;
            // The neighbour across left or inner vertical borders is the column to the left.
            y = objList.y - 1;
            if (y >= 0) {
                TableCell cell = (TableCell)selected[x][y];
                if (cell.isVerticallyMerged()) {
                    cell = table.findCell(cell.getShape());
                }
                listTable[3].add(cell);
            }
        }

        for (Iterator iter = kind[4].iterator(); iter.hasNext();) {

            Point objList = (Point)iter.next();
            x = objList.x;
            y = objList.y - 1;
            if (y >= 0) {
                TableCell cell = (TableCell)selected[x][y];
                if (cell.isVerticallyMerged()) {
                    cell = table.findCell(cell.getShape());
                }
                listTable[4].add(cell);
            }
        }

        for (Iterator iter = kind[5].iterator(); iter.hasNext();) {

            Point objList = (Point)iter.next();
            x = objList.x;
            y = objList.y + 1;

            if (y < columns) {
                TableCell cell = (TableCell)selected[x][y];
                if (cell.isVerticallyMerged()) {
                    cell = table.findCell(cell.getShape());
                }
                listTable[5].add(cell);
            }
        }
        // Slots 6 and 7 are always empty.
        return listTable;
    }

    private static final List getMatchingCells(TableShape table, List gridList) {
        List list = new ArrayList();
        List rows = table.getRows();
        for (int i = 0; i < rows.size(); i++) {
            // get rowGrid
            CellCollection row = (CellCollection)rows.get(i);
            List cells = row.getCells();
            for (int j = 0; j < cells.size(); j++) {
                TableCell cell = (TableCell)cells.get(j);
                for (int k = 0; k < gridList.size(); k++) {
                    TableCell cellGrid = (TableCell)gridList.get(k);
                    // Shapes are matched by identity. A cell is added once per matching entry, so
                    // duplicates in gridList give duplicates here.
                    if (cell.getShape() == cellGrid.getShape()) {
                        list.add(cell);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Prints the instances IDs of table cells in given 2 dimensional array.  
     * @param cellTable <code>TableCell</code>s in grid structure
     */
    private static final void printCellTable(TableCell[][] cellTable) {
        if (cellTable == null) {
            return;
        }
        int rows = cellTable.length;
        // Assumes a non-null grid has at least one row.
        int cols = cellTable[0].length;

        TableCell cell;

        System.out.println("\n[Table] print cell instance ID");
        for (int i = 0; i < rows; i++) {
            System.out.println("\n============================================");
            for (int j = 0; j < cols; j++) {
                cell = cellTable[i][j];
                if (cell != null) {
                    System.out.print("<" + cell.hashCode() + "> | ");
                } else {
                    System.out.print("       | ");
                }
            }
        }
        System.out.println("\n============================================");

        System.out.println("\n[Table] print shapeID of textbox");
        for (int i = 0; i < rows; i++) {
            System.out.println("\n============================================");
            for (int j = 0; j < cols; j++) {
                cell = cellTable[i][j];
                if (cell != null) {
                    System.out.print("<" + cell.getShape().getShapeId() + "> | ");
                } else {
                    System.out.print("       | ");
                }
            }
        }
        System.out.println("\n============================================");
        System.out.println("\n[Table] print vmerge");
        for (int i = 0; i < rows; i++) {
            System.out.println("\n================================================================");
            for (int j = 0; j < cols; j++) {
                cell = cellTable[i][j];
                if (cell != null) {
                    String str = "  none  ";
                    // vMerge codes 0, 1 and 2 print as start, continue and end. Other values print
                    // "none".
                    switch (cell.getVMerge()) {
                    case 0:
                        str = " start  ";
                        break;
                    case 1:
                        str = "continue";
                        break;
                    case 2:
                        str = "  end   ";
                    }
                    System.out.print("<" + str + "> | ");
                } else {
                    System.out.print("           | ");
                }
            }
        }
        System.out.println("\n================================================================");
    }

    /**
     * Prints the bounds of the table, its row heights and the bounds of its cells.
     */
    private static final void printTableBounds(TableShape tblShape) {
        List rows = tblShape.getRows();
        Rectangle tableBounds = ShowCommon.getShapeBounds(tblShape);
        List rowHeights = tblShape.getRowHeights();

        System.out.println("[Table] tableBounds.y : " + 
        		tableBounds.y + "\t; tableBounds.height : " + tableBounds.height);
        
        Integer rowInt;
        for (int i = 0; i < rowHeights.size(); i++) {
            rowInt = (Integer)rowHeights.get(i);
            System.out.println("[Table] rowGrid[ " + i + " ]  : " + rowInt);
        }

        TableCell cellGrid;

        for (int i = 0; i < rows.size(); i++) {
            CellCollection row = (CellCollection)rows.get(i);
            for (int j = 0; j < row.getCellCount(); j++) {
                cellGrid = row.getCell(j);
                GeometryWrapper g = (GeometryWrapper)cellGrid.getShape().getGeometry();
                // Cell bounds are resolved against the table bounds.
                Rectangle cellRect = g.transform(tableBounds);
                System.out.println("[Table] cell[" + i + "][" + j + "].y  : " + 
                		cellRect.y + "\t; cell[" + i + "][" + j + "].height  : " + cellRect.height);
            }
        }
    }

    /**
     * Returns a ShapeList object containing all shapes within flatList. 
     * The result also contains the members of groups and the cell shapes of
     * tables within flatList.
     * @param flatList An IShapeList object
     * @return A ShapeList object
     */
    public static final ShapeList collectShapes(IShapeList flatList) {
        return collectShapesFiltered(flatList, false);
    }

    /**
     * When removeGroups is true, every AutoShape, tables included, is left out and only the shapes
     * under it are kept. Other shapes are always kept. Null input gives null.
     */
    public static final ShapeList collectShapesFiltered(IShapeList flatList, boolean removeGroups) {
        if (flatList == null) {
            return null;
        }
        ShapeList result = new ShapeList();

        collectShapesInto(flatList, result, removeGroups);
        return result;
    }

    private static final void collectShapesInto(IShapeList flatList, IShapeList result,
            boolean removeGroups) {

        for (int i = 0; i < flatList.size(); i++) {
            DrawingShape shape = flatList.get(i);
            if (shape instanceof AutoShape) {
                if (!removeGroups) {
                    result.add(shape);
                }
                
                // Tables recurse into their cell shapes. Other AutoShapes recurse into their
                // children.
                if (shape instanceof TableShape) {
                    collectShapesInto(TableUtils.toShapeList((TableShape)shape),
                            result, removeGroups);
                    
                } else {
                    // If shape is a group collect group members recursively
                    IShapeList children = ((AutoShape)shape).getShapeList();
                    collectShapesInto(children, result, removeGroups);
                }
            } else {
                result.add(shape);
            }
        }
    }
}
