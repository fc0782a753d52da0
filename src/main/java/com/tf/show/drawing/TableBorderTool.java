/*
 * Displays a table shape and drives its editing: hit testing of cells and border handles, painting
 * of cell contents and borders, multi-cell selection, row and column insertion and removal, and
 * row-height layout. Mouse input enters through startMouseAction, which calls cellAt and
 * hitTestHandle; these store grid indices and drag state in fields that later calls such as
 * applyEdit, shiftRowSelection and the drag getters read, so a hit test has to come before them.
 * Child views for cells are created lazily by getShapeView and cached in shapeViews; their text
 * views get key and mouse handlers once per shape, and the key handlers are detached in dispose.
 * Row layout measures each cell's text, resizes rows, shifts later rows and resets the table's
 * height.
 */
package com.tf.show.drawing;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.GeometryWrapper;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MouseAction;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.ShapeController;
import com.tf.drawing.LogicalBounds;
import com.tf.drawing.SourceChangeEvent;
import com.tf.drawing.StrokeFactory;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.TransformUtils;
import com.tf.show.editor.ShowEditor;
import com.tf.show.text.TextDocument;
import com.tf.show.text.event.f;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.ui.restorepane.RestoreHelper;
import com.tf.show.ui.slideview.SlideView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TableBorderTool extends GroupShapeView {
    /**
     * TableCell that was clicked to begin selection
     */
    private TableCell selectedCell = null;

    /**
     * all TableCells that are selected
     */
    private Vector selection = null;
    /**
     * Cell whose text view was shown when it was set; getAnchorCell reports it only while that
     * view stays visible.
     */
    private TableCell anchorCell = null;

    /**
     * Drag handle is in {0|1|2|3} -> {left|right|top|bottom}
     */
    private int dragHandle = 0;
    /**
     * Grid row and column of the last cell that cellAt found, -1 until the first hit; a miss
     * leaves them unchanged, and insert and remove calls read them.
     */
    private int rowIndex = -1;
    private int columnIndex = -1;
    /**
     * Cell, grid row and grid column whose border hitTestHandle last caught, read by the border
     * drag through the getters.
     */
    private TableCell dragCell = null;
    private int dragRow = -1;
    private int dragColumn = -1;
    /**
     * Document listener that removeKeyListeners detaches from each cell's text.
     */
    private f listener;
    /**
     * Maps each cell shape to the KeyNavigationHandler added to its text pane, so
     * removeKeyListeners can remove that same instance.
     */
    HashMap keyListeners = new HashMap();

  /**
   * While true, layoutRows returns at once; commitSelection sets it around a merge and then runs
   * one layout itself.
   */
  private boolean suppressLayout = false;

    public TableBorderTool(final AutoShape shape, final ShapeAttributes attrs) {
        super(shape, attrs);
        // The handler is created once here and reused; startMouseAction asks it for handle codes
        // first.
        createMouseHandler();
    }

    public void selectFirstCell() {
        // Assumes the table has a cell at row 0, column 0; that cell's text view is shown and it
        // becomes both the selected and the anchor cell.
        TableCell cell = ((TableShape) shape).getCellAt(0, 0);

        ShapeController shapeView = this.getShapeView(cell.getShape());
        EditableTarget textView = shapeView.getEditableTarget();

        textView.setShown(true);
        this.selectedCell = cell;
        this.anchorCell = this.selectedCell;
    }

    /**
     * Returns a handle action, a border drag (21), a cell click (20) or -1.
     * Pressing the mouse outside all cells clears the selection.
     */
    public MouseAction startMouseAction(final MouseEvent e) {
        if (mouseHandler != null) {
            // Handle codes from the mouse handler win over cell and border tests.
            int handleCode = mouseHandler.actionFor(e);
            if (MouseAction.isHandleCode(handleCode)) {
                return new MouseAction(this, handleCode, e);
            }
        }
        // The border test is not run on release, so releasing over a border never starts a border
        // drag; it also updates rowIndex and columnIndex as a side effect.
        if (e.getID() != MouseEvent.MOUSE_RELEASED && hitTestHandle(e)) {
            return new MouseAction(this, 21, e);
        }
        
        // Assigned even when no cell is hit, so a miss leaves selectedCell null.
        selectedCell = cellAt(e.getPoint());
        if (selectedCell != null) {
            return new MouseAction(this, 20, e);
        }
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            clearSelection();
        }
        return new MouseAction(this, -1, e);
    }

    public TableCell cellAt(final Point p) {
        // Walks the grid by size rather than by cell bounds: row heights and column widths are
        // converted to pixels through getColumnWidth and added up from the table's top-left
        // corner.
        Vector rows = ((TableShape) shape).getRows();
        Vector rowHeights = ((TableShape) shape).getRowHeights();
        Vector columnWidths = ((TableShape) shape).getColumnWidths();
        Rectangle bounds = getBounds();
        int y = bounds.y;
        int x = bounds.x;
        int width = 0;
        
        for (int i = 0; i < rowHeights.size(); i++) {
            int height = getColumnWidth(((Integer) rowHeights.elementAt(i)).intValue());
            // Rows are matched on a half-open range, columns on a closed one, so a point exactly
            // on a column boundary goes to the left column.
            if (p.y >= y && p.y < y+height) {
                for (int j = 0; j < columnWidths.size(); j++) {
                    width = getColumnWidth(((Integer) columnWidths.elementAt(j)).intValue());
                    if (x <= p.x && p.x <= x+width) {
                        // Maps grid column j to the cell covering it by adding up spans; with
                        // spans 2 and 1 and j = 2, the total is 2 after the first cell and 3 after
                        // the second, so the second cell is returned.
                        CellCollection c = (CellCollection)rows.elementAt(i);
                        int total = 0;
                        for (int k = 0; k < c.getCellCount(); k++) {
                            total += c.getCell(k).getSpan();
                            if (total >= j+1) {
                                TableCell cell = c.getCell(k);
                                // Recording the grid position here is what later reads of
                                // getRowIndex and getColumnIndex rely on.
                                rowIndex = i;
                                columnIndex = j;
                                return cell;
                            }
                        }
                    }
                    x += width;
                }
            }
            y += height;
        }
        return null;
    }

    public TableCell findCellAt (final int currentX, final int currentY) {
        // Unlike cellAt, tests each cell's own shape bounds, returns the first match in row order
        // and leaves rowIndex and columnIndex untouched.
        Vector rows = ((TableShape) shape).getRows();
        for (int i = 0; i < rows.size(); i++) {
            Vector cols = ((CellCollection) rows.get(i)).getCells();
            for (int j = 0; j < cols.size(); j++) {
                TableCell cell = (TableCell) cols.get(j);
                Rectangle bounds = getShapeBounds(cell.getShape(), cell.getShape().getGeometry());
                if (bounds.contains(currentX, currentY)) {
                    return cell;
                }
            }
        }
        return null;
    }

    private boolean hitTestHandle(final MouseEvent e) {
        Point p = e.getPoint();
        // Also sets rowIndex and columnIndex, which the left and top tests below read.
        TableCell cell = cellAt(e.getPoint());
        // Vertically merged cells have no handles of their own.
        if (cell == null || cell.isVerticallyMerged()) {
            return false;
        }
        Rectangle r = getShapeBounds(cell.getShape(), cell.getShape().getGeometry());
        // Each grab strip is at least the pixel size of 160 logical units wide, or the border's
        // own width in pixels when that is larger, and is centred on the edge.
        int minSize = getColumnWidth(20*8);
        int size = minSize;
        if (cell.getRightBorder() != null) {
            size = Math.max(scaleToPixels(cell.getRightBorder().getWidth()), minSize);
        }
        // The cell is found from the point first, so only the half of a strip lying inside that
        // cell can match; an interior left or top edge is therefore grabbed through the right or
        // bottom strip of the cell before it.
        Rectangle hitArea = new Rectangle(r.x+r.width-size/2, r.y, size, r.height);
        // increase size of hitArea if borders are too small to be hit easily
        if (hitArea.contains(p.x, p.y)) {
            dragCell = cell;
            dragHandle = 1;
            dragRow = rowIndex;
            dragColumn = columnIndex;
            return true;
        }
        // Left and top edges are tested only in the first column and row, where no neighbouring
        // cell owns the edge; the tests run in the order right, left, bottom, top, and the first
        // match sets the handle code.
        if (columnIndex == 0) {
            if (cell.getLeftBorder() != null) {
                size = Math.max(scaleToPixels(cell.getLeftBorder().getWidth()), minSize);
            } else {
                size = minSize;
            }
            hitArea = new Rectangle(r.x-size/2, r.y, size, r.height);
            if (hitArea.contains(p.x, p.y)) {
                dragCell = cell;
                dragRow = rowIndex;
                dragColumn = columnIndex;
                dragHandle = 0;
                return true;
            }
        }
        if (cell.getBottomBorder() != null) {
            size = Math.max(scaleToPixels(cell.getBottomBorder().getWidth()), minSize);
        } else {
            size = minSize;
        }
        hitArea = new Rectangle(r.x, r.y+r.height-size/2, r.width, size);
        if (hitArea.contains(p.x, p.y)) {
            dragCell = cell;
            dragHandle = 3;
            dragRow = rowIndex;
            dragColumn = columnIndex;
            return true;
        }
        if (rowIndex == 0) {
            if (cell.getTopBorder() != null) {
                size = Math.max(scaleToPixels(cell.getTopBorder().getWidth()), minSize);
            } else {
                size = minSize;
            }
            hitArea = new Rectangle(r.x, r.y-size/2, r.width, size);
            if (hitArea.contains(p.x, p.y)) {
                dragCell = cell;
                dragRow = rowIndex;
                dragColumn = columnIndex;
                dragHandle = 2;
                return true;
            }
        }

        return false;
    }

    public void paint(final Graphics g) {
        // apply the rotation around the center of the bounds
        Graphics2D g2d = (Graphics2D)g;
        // The rotation is placed in front of the existing transform, so cells are rotated about
        // the table centre in the table's own coordinates and then mapped through the caller's
        // transform.
        AffineTransform transform0 = g2d.getTransform();
        Rectangle bounds = getBounds();
        AffineTransform transform1 = TransformUtils.createRotationAbout(getModel(), bounds.getCenterX(), bounds.getCenterY());
        transform1.preConcatenate(transform0);
        
        g2d.setTransform(transform1);
        
        Vector rows = ((TableShape) shape).getRows();
        Stroke stroke0 = g2d.getStroke();
        Color color0 = g2d.getColor();
        
        // First pass paints every cell's content; borders come in a second pass so that no later
        // cell fill covers a border already drawn.
        for (int i = 0; i < rows.size(); i++) {
            Vector cols = ((CellCollection) rows.elementAt(i)).getCells();
            for (int j = 0; j < cols.size(); j++) {
                TableCell cell = (TableCell)cols.elementAt(j);
                // A vertically merged cell is covered by the cell that spans it, so it is skipped
                // here and in the border pass.
                if (cell.isVerticallyMerged()) {
                    continue;
                }
                DrawingShape drawShape = cell.getShape();
                if (drawShape != null) {
                    ShapeController v = getShapeView(drawShape);
                    v.paint(g);
                }
            }
        }

        for (int i = 0; i < rows.size(); i++) {
            Vector cols = ((CellCollection) rows.elementAt(i)).getCells();
            for (int j = 0; j < cols.size(); j++) {
                TableCell cell = (TableCell)cols.elementAt(j);
                if (cell.isVerticallyMerged()) {
                    continue;
                }
                
                DrawingShape shape = cell.getShape();
                Rectangle r = getShapeBounds(cell.getShape(), shape.getGeometry());
                // Page count and view mode go into StrokeFactory, so the same border can be drawn
                // with a different stroke depending on the view.
                int pc = getOwnerView().getPageCount();
                int mode = getOwnerView().getViewMode();
                if (cell.getTopBorder() != null && cell.getTopBorder().isVisible()) {
                    // Each border colour is resolved against the matching edge shape of the cell.
                    g2d.setColor(cell.getTopBorder().getColor().getColor(cell.getTopEdgeShape()));
                    g2d.setStroke(StrokeFactory.createStroke(cell.getTopBorder(), pc, mode));
                    g2d.drawLine(r.x, r.y, r.x+r.width, r.y);
                }
                if (cell.getBottomBorder() != null && cell.getBottomBorder().isVisible()) {
                    g2d.setColor(cell.getBottomBorder().getColor().getColor(cell.getBottomEdgeShape()));
                    g2d.setStroke(StrokeFactory.createStroke(cell.getBottomBorder(), pc, mode));
                    g2d.drawLine(r.x, r.y+r.height, r.x+r.width, r.y+r.height);
                }
                if (cell.getLeftBorder() != null && cell.getLeftBorder().isVisible()) {
                    g2d.setColor(cell.getLeftBorder().getColor().getColor(cell.getLeftEdgeShape()));
                    g2d.setStroke(StrokeFactory.createStroke(cell.getLeftBorder(), pc, mode));
                    g2d.drawLine(r.x, r.y, r.x, r.y+r.height);
                }
                if (cell.getRightBorder() != null && cell.getRightBorder().isVisible()) {
                    g2d.setColor(cell.getRightBorder().getColor().getColor(cell.getRightEdgeShape()));
                    g2d.setStroke(StrokeFactory.createStroke(cell.getRightBorder(), pc, mode));
                    g2d.drawLine(r.x+r.width, r.y, r.x+r.width, r.y+r.height);
                }
                if (cell.getDiagonalDownBorder() != null && cell.getDiagonalDownBorder().isVisible()) {
                    g2d.setColor(cell.getDiagonalDownBorder().getColor().getColor(cell.getDiagonalDownShape()));
                    g2d.setStroke(StrokeFactory.createStroke(cell.getDiagonalDownBorder(), pc, mode));
                    g2d.drawLine(r.x, r.y, r.x+r.width, r.y+r.height);
                }
                if (cell.getDiagonalUpBorder() != null && cell.getDiagonalUpBorder().isVisible()) {
                    g2d.setColor(cell.getDiagonalUpBorder().getColor().getColor(cell.getDiagonalUpShape()));
                    g2d.setStroke(StrokeFactory.createStroke(cell.getDiagonalUpBorder(), pc, mode));
                    g2d.drawLine(r.x, r.y+r.height, r.x+r.width, r.y);
                }                                                                                
            }
        }

        // The selection overlay is drawn last, inside the rotated transform, so it lies on top of
        // both contents and borders.
        paintSelection(g2d);
        
        // Restores the caller's transform, stroke and colour, which the border loop changed.
        g2d.setTransform(transform0);
        g2d.setStroke(stroke0);
        g2d.setColor(color0);
        
    }

    /**
     * Marks the selected cells in XOR mode when more than one is selected.
     */
    private void paintSelection(final Graphics2D g2d) {
        // A single selected cell gets no overlay; its text editor marks it instead.
        if (selection == null || selection.size() <= 1) {
            return;
        }
        // Duplicates are removed first because filling the same rectangle twice in XOR mode would
        // erase the mark.
        Iterator iter = RubberBandSelectionHandler.uniqueByShape(selection).iterator();
            g2d.setXORMode(Color.WHITE);
            g2d.setColor(Color.BLACK);
            while (iter.hasNext()) {
                TableCell cell = (TableCell)iter.next();
                Rectangle r = getShapeBounds(cell.getShape(), cell.getShape().getGeometry());
                // Insets each mark by 4 pixels on every side so the cell borders stay visible; a
                // 100 by 40 cell gets a 92 by 32 mark.
                r.x += 4;
                r.y += 4;
                r.width -= 8;
                r.height -= 8;
                g2d.fill(r);
            }

        
        // Returns the graphics to normal painting so the XOR mode does not affect later drawing.
        g2d.setPaintMode();
    }  
    
    public int getColumnWidth(int width) {
      // Converts a logical length to pixels through the slide editor; the owner view has to be a
      // SlideView.
      return ((SlideView)getOwnerView()).getEditor().toPixels(width);
    }

    public int getRowHeight(int height) {
      // Converts a pixel length back to logical units, the inverse of getColumnWidth.
      return ((SlideView)getOwnerView()).getEditor().toLogical(height);
    }
    
    public void commitSelection() {
    Vector selection = getSelection();
        // An empty or missing selection merges nothing.
        if (selection == null || selection.size() <= 0) {
            return;
        }
        suppressLayout = true;
        ((TableShape) getModel()).mergeCells(selection);
    suppressLayout = false;
    // false keeps every row at least as tall as it is now while the merged cell's content is
    // measured.
    layoutRows(false);
    }
    
    private int scaleToPixels(double w) {
        // Border width times zoom percent over 100 times 4/3, rounded; width 1.5 at zoom 100 gives
        // 2 pixels.
        return (int) Math.round(w * (getZoom()/100f) * (4f/3f));
    }
    
    public void clearSelection() {
        selectedCell = null;
        selection = null;
    }
    
    public void applyEditWithSelection(ColorPalette palette) {
        ((TableShape) getModel()).insertRows(palette, getSelection(), getRowIndex());
        selection = null;
    }

   public void applyEdit(ColorPalette palette) {
        // With zero or one selected cell, one column is inserted at columnIndex from the last hit;
        // otherwise the selected cells set which columns are added.
        if (selection == null || selection.size() <= 1) {
            ((TableShape) getModel()).insertColumn(palette, getColumnIndex());
        }
        else {
            ((TableShape) getModel()).insertColumns(palette, getSelection());           
        }
        selection = null;
    }

   public void shiftRowSelection() {
        // Without a range, selectedCell must be set; its editor is hidden, the row at rowIndex is
        // removed, and the cell that moves into the same grid position is selected, or null when
        // the last row was removed.
        if (selection == null) {
            ShapeController v = getShapeView(selectedCell.getShape());
            EditableTarget target = v.getEditableTarget();
            target.setShown(false);
            ((TableShape) getModel()).removeRow(getRowIndex());
            TableCell cell = ((TableShape) getModel()).getCellAt(rowIndex, columnIndex);
            selectedCell = cell;
            if (cell != null) {
            v = getShapeView(cell.getShape());
            target = v.getEditableTarget();
            target.setShown(true);
            }
        }
        else {
            // Every grid position whose cell is in the selection counts, so a merged cell covering
            // several rows widens the range; an empty selection leaves min above max and nothing
            // is removed.
            int rows = ((TableShape) getModel()).getRowHeights().size();
            int cols = ((TableShape) getModel()).getColumnWidths().size();
            int min = rows;
            int max = 0;
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    TableCell cell = ((TableShape) getModel()).getCellAt(i, j);
                    for (TableCell c : (Vector<TableCell>) selection) {
                         if (c == cell) {
                             min = Math.min(min, i);
                             max = Math.max(max, i);
                         }
                    }
                }
            }
            // Rows below move up after each removal, so row min is removed max - min + 1 times; a
            // range of rows 2 to 4 removes row 2 three times.
            for (int i = min; i <= max; i++) {
                ((TableShape) getModel()).removeRow(min);
                // Assumes at least one row remains; cell (0, 0) becomes the selected cell and
                // shows its editor.
                TableCell cell = (((TableShape) getModel()).getCellAt(0, 0));
                selectedCell = cell;
                ShapeController v = getShapeView(selectedCell.getShape());
                EditableTarget target = v.getEditableTarget();
                target.setShown(true);
            }           
        }
        selection = null;
    }   

    public void shiftColumnSelection() {
        // Same as shiftRowSelection for columns: the single case removes the column at columnIndex
        // and selects the cell that slides into its place.
        if (selection == null) {
            ShapeController v = getShapeView(selectedCell.getShape());
            EditableTarget target = v.getEditableTarget();
            target.setShown(false);
            ((TableShape) getModel()).removeColumn(getColumnIndex());
            TableCell cell = ((TableShape) getModel()).getCellAt(rowIndex, columnIndex);
            if (cell != null) {
            v = getShapeView(cell.getShape());
            target = v.getEditableTarget();
            target.setShown(true);
            }
            selectedCell = cell;
        }
        else {
            int rows = ((TableShape) getModel()).getRowHeights().size();
            int cols = ((TableShape) getModel()).getColumnWidths().size();
            // Finds the column range covered by the selection; an empty selection leaves min above
            // max so the loop does nothing.
            int min = cols;
            int max = 0;
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    TableCell cell = ((TableShape) getModel()).getCellAt(i, j);
                    for (TableCell c : (Vector<TableCell>) selection) {
                         if (c == cell) {
                             min = Math.min(min, j);
                             max = Math.max(max, j);
                         }
                    }
                }
            }
            // Columns to the right move left after each removal, so column min is removed once per
            // column in the range.
            for (int i = min; i <= max; i++) {
                ((TableShape) getModel()).removeColumn(min);
                TableCell cell = (((TableShape) getModel()).getCellAt(0, 0));
                selectedCell = cell;
                ShapeController v = getShapeView(selectedCell.getShape());
                EditableTarget target = v.getEditableTarget();
                target.setShown(true);
            }           
        }
        selection = null;
    }   
    
    public TableCell getSelectedCell() {
        return selectedCell;
    }

    public int getDragHandle() {
        return dragHandle;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public Vector getSelection() {
        return selection;
    }

    public void setSelection(final Vector selection) {
        this.selection = selection;
    }

    /** The cells a format applies to: the selected range, else the edited cell, else all cells. */
    public Vector getSelectedCells() {
        // Copied into a new Vector, so the caller can change the result freely.
        return new Vector(TableUtils.getSelectedCells(this));
    }

    public ShapeController getShapeView(final DrawingShape shape) {
        // Child views are created once per cell shape and cached, so listeners are attached only
        // on first use.
        ShapeController v = (ShapeController) shapeViews.get(shape);
        if (v == null) {
            
            v = asShapeList().createChildView(shape);
            v.setOwner(this);
            // Child contexts are disabled so they do not act as separate drawing contexts inside
            // the table.
            if (v instanceof DrawingContext) {
                ((DrawingContext)v).setEnabled(false);
            }
            addKeyListener2(shape, v);
            installTextListener(v);
            shapeViews.put(shape, v);
        }
        return v;
    }

    private void installTextListener(final ShapeController v) {
        EditableTarget target = v.getEditableTarget();
        // Only placeholder text views under a ShowEditor get the drag selector that lets a text
        // drag extend into a cell selection; others keep their own mouse handling.
        if (target instanceof PlaceholderTextView) {
            PlaceholderTextView textHost = (PlaceholderTextView) target;
            ShowViewPanel sle = ((SlideView) getOwnerView()).getEditor();
            if (sle instanceof ShowEditor) {
                // The drag selector gets this tool so it can reach cell selection from inside a
                // cell's text.
                textHost.setMouseHandler(new MouseDragSelector(this, textHost, (ShowEditor) sle));
            }
        }
    }

    public TableCell getDragCell() {
        return dragCell;
    }

    public int getDragColumn() {
        return dragColumn;
    }

    public int getDragRow() {
        return dragRow;
    }

    public boolean isSelectionContiguous() {
        // True only when two or more cells exactly fill their common bounding rectangle.
        if (selection == null) {
            return false;
        }
        if (selection.size() <= 1) {
            return false;
        }
        Iterator iter = selection.iterator();
        Area sel = new Area();
        while (iter.hasNext()) {
            TableCell c = (TableCell) iter.next();
            sel.add(new Area(com.tf.show.common.ShowCommon.getShapeBounds(c.getShape())));
        }
        // Subtracts every cell from the bounding rectangle of their union; anything left is a gap.
        // For three cells of a 2 by 2 block, one cell-sized hole remains and the result is false.
        Area bounds = new Area(sel.getBounds());
        iter = selection.iterator();
        while (iter.hasNext()) {
            TableCell c = (TableCell) iter.next();
            bounds.subtract (new Area(com.tf.show.common.ShowCommon.getShapeBounds(c.getShape())));
        }
        Rectangle boundRect = bounds.getBounds();
        if (boundRect.width == 0 && boundRect.height == 0) {
            return true;
        }
        return false;
    }

    public int getSelectionState() {
         // 0 means a single cell, 1 means cells spanning the full table height, and 2 means
         // nothing selected.
         if (selectedCell != null && selection == null) {
            return 0;
        }
        if (selection == null && selectedCell == null) {
            return 2;
        }
        if (selection != null) {
            // A one-cell range with a current cell counts as a single cell.
            if (selection.size() <= 1 && selectedCell != null) {
                return 0;
            }
            Iterator iter = selection.iterator();
            Area sel = new Area();
            while (iter.hasNext()) {
                TableCell c = (TableCell) iter.next();
                sel.add(new Area(com.tf.show.common.ShowCommon.getShapeBounds(c.getShape())));
            }
            Rectangle selRect = sel.getBounds();
            Rectangle bnds = com.tf.show.common.ShowCommon.getShapeBounds(shape);
            // Compares the height of the selection's union with the table's height; an empty
            // selection has height 0 and yields 0 unless the table height is also 0.
            if (selRect.height == bnds.height) {
                return 1;
            }
            else {
                return 0;
            }
        }
        return 2;
    }

    protected void createMouseHandler() {
        // Runs once; later calls keep the existing handler.
        if (mouseHandler == null) {
            mouseHandler = getOwnerView().getView().createHandler(this);
        }
    }

    public void onSourceChanged(SourceChangeEvent sce) {
        // Changes coming from cell shapes are ignored; only changes to the table shape itself are
        // passed to the parent.
        if ((DrawingShape)sce.getSource() == shape) {
            super.onSourceChanged(sce);
        }
    }

    public void addKeyListener2(final DrawingShape shape, final ShapeController v){
        EditableTarget target = v.getEditableTarget();
        // Only placeholder text views get keyboard navigation; the pane is made focusable so it
        // can receive key events.
        if (target != null && target instanceof PlaceholderTextView) {
            ((PlaceholderTextView)target).getTextEditorPane().setFocusable(true);
            KeyNavigationHandler h = new KeyNavigationHandler(null, this, v, shape, null);
            ((PlaceholderTextView)target).getTextEditorPane().addKeyListener(h);
            // Stored per shape so removeKeyListeners can remove this exact handler.
            keyListeners.put(shape, h);
        }
    }

    public void removeKeyListeners() {
        // Walks the table's shapes as a flat list; shapes without text, or with no cached view,
        // are skipped.
        IShapeList shapeList = TableShapeSupport.toShapeList((TableShape) shape);
        for(int i=0; i<shapeList.size(); i++){
            DrawingShape shape = shapeList.get(i);
            if(shape == null)
                continue;
            TextHolder textHolder = (TextHolder)shape.getTextBody();
            if(textHolder == null)
                continue;
            // The document listener is detached before the view check, so it is removed even from
            // cells that never had a view built.
            textHolder.getText().removeDocumentListener(listener);
    ShapeController v = (ShapeController) shapeViews.get(shape);
    if (v == null) {
      continue;
        }
            EditableTarget target = v.getEditableTarget();
            if (target instanceof PlaceholderTextView) {
                KeyNavigationHandler h = (KeyNavigationHandler) keyListeners.get(shape);
                ((PlaceholderTextView)target).getTextEditorPane().removeKeyListener(h);
            }
        }
    }

    public void selectTextOfSelection() {
        // The selection must be non-null and each selected cell's text view must be a
        // PlaceholderTextView; each cell's whole text is selected, from 0 to the document length.
        for (TableCell c : (Vector<TableCell>) selection) {
            TextDocument doc = ((PlaceholderTextView) getShapeView(c.getShape()).getEditableTarget()).getTextEditorPane().getDocument();
            ((PlaceholderTextView) getShapeView(c.getShape()).getEditableTarget()).getTextEditorPane().select(0, doc.getLength());
        }
    }

    public TableCell getAnchorCell() {
        if (anchorCell == null) {
            return null;
        }
        ShapeController v = getShapeView(anchorCell.getShape());
        // Reports the anchor only while its text view is visible, so a hidden editor means no
        // anchor.
        if (((PlaceholderTextView) v.getEditableTarget()).isVisible()) {
            return anchorCell;
        }
        return null;
    }

    /**
     * @param anchorCell The anchorCell to set.
     */
    public void setAnchorCell(final TableCell anchorCell) {
        this.anchorCell = anchorCell;
    }
    
    public void dispose() {
        // Key handlers are removed while the cached views still exist, before the parent disposes
        // them.
        removeKeyListeners();
        super.dispose();
    }

  /**
   * Collects, row by row, every cell whose bounds intersect r; a cell that touches r only along an
   * edge is not picked.
   */
  private static Vector collectCellsIn(final TableShape tableShape, final TableBorderTool tool, final Rectangle r) {
    Vector selection = new Vector();
    Iterator rows = tableShape.getRows().iterator();

    while (rows.hasNext()) {
      CellCollection row = (CellCollection) rows.next();
    
      for (TableCell tableCell : (Vector<TableCell>) row.getCells()) {
    DrawingShape shape = tableCell.getShape();
    Rectangle bounds = tool.getShapeBounds(shape, shape.getGeometry());
    if (r.intersects(bounds)) {
      selection.add(tableCell);
    }
      }
    }    
    return selection;
  }

  public static Vector findCellsNear(final TableBorderTool tool, final TableShape tableShape, final TableCell fromCell, final Point corner ) {
    if (fromCell == null) {
      return new Vector();
    }
    Rectangle cellBounds = tool.getShapeBounds(fromCell.getShape(), fromCell.getShape().getGeometry());
    
    // A corner inside the starting cell selects that cell alone.
    if ( cellBounds.contains( corner.x, corner.y ) ) {
      Vector v = new Vector();
      v.add( fromCell );
      return v;
    }

    // The hull runs from the corner to the start cell's centre and is then widened to cover that
    // whole cell, so the start cell is always included along with every cell the hull reaches.
    Point p2 = new Point( (int) cellBounds.getCenterX(), (int) cellBounds.getCenterY() );
    
    Rectangle hull = DrawingUtil.rectangleBetween( corner, p2 );
    hull.add( cellBounds );
    
    return collectCellsIn( tableShape, tool, hull );
  }


   //given a start and end corner of a drag,
    //return the vector of cells between them
    public List cellsInRange(final Point startPoint, final Point endPoint) {
        // A missing start or end point gives an empty list.
        if (startPoint == null || endPoint == null) {
            return new Vector();
        }
        Rectangle r = DrawingUtil.rectangleBetween(startPoint, endPoint);
        TableCell c0 = cellAt(startPoint);
        if (c0 != null) {
            // Widened to the whole start cell, so a drag that ends inside the cell where it began
            // still covers that cell fully.
            r.add(getShapeBounds(c0.getShape(), c0.getShape().getGeometry()));
        }
        return cellsIntersecting(r);        
    }

    public List cellsIntersecting(final Rectangle r) {
        List selection = new Vector();
        Vector rows = ((TableShape) shape).getRows();
        
        for (int i = 0; i < rows.size(); i++) {
        List cols = ((CellCollection) rows.get(i)).getCells();
        
            for (int j = 0; j < cols.size(); j++) {
                TableCell cell = (TableCell) cols.get(j);
                DrawingShape shape = cell.getShape();
                // Cells are tested by their own bounds, so a merged cell is returned once however
                // many grid positions it covers.
                Rectangle cr = getShapeBounds(shape, shape.getGeometry());
                // the edge pixel shared with the next cell (rounding) does not count
                cr.grow(-1, -1);
                if ( ! r.intersects( cr ) ) {
                    continue;
                }
                
                selection.add( cell );
            }
        }
        return selection;
    }

    public void setSelectedCell(final TableCell c) {
        selectedCell = c;
    }

    public void selectAll() {
        // Reuses the current selection vector when there is one, so any holder of that vector sees
        // it filled.
        if (getSelection() == null) {
            setSelection(new Vector());
        }
        else {
            getSelection().clear();
        }
        Iterator rows = ((TableShape)getModel()).getRows().iterator();
        
        while(rows.hasNext()) {
            CellCollection col = (CellCollection)rows.next();
            for (TableCell cell : (Vector<TableCell>) col.getCells()) {
                boolean contains = false;
                // The identity check keeps each cell in the list only once.
                for (TableCell c : (Vector<TableCell>) getSelection()) {
                    if (cell == c) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    getSelection().add(cell);
                }
            }
        }
        // Every cell editor is hidden, so the whole table is shown as selected rather than one
        // cell being edited.
        setCellsSelected(false);
    }
    
    /**
     * @param b true means we need to show the cells
     */
    private void setCellsSelected(final boolean b) {
        Iterator rows = ((TableShape)getModel()).getRows().iterator();
        while(rows.hasNext()) {
            CellCollection col = (CellCollection)rows.next();
            for (TableCell cell : (Vector<TableCell>) col.getCells()) {
                // Views that do not exist yet are created here, so this also builds every cell's
                // view.
                ShapeController v = getShapeView(cell.getShape());
                EditableTarget target = v.getEditableTarget();
                target.setShown(b);
            }
        }
    }    

    public void relayout() {
        // true lets rows shrink to fit their content, down to their original heights.
        layoutRows(true);
    }

  public void layoutRows(boolean bOriginal) {
    if ( suppressLayout ) {
      return;
    }
    
    // With false, no row is made shorter than it is now.
    TableShape e = ((TableShape)getModel());
    if (e == null) {
      return;
    }
    
    List rowHeights = e.getRowHeights();

    int rowCount = e.getRowCount();

    int overallHeight = 0;

    // resize each row to fit its cells, then sum up the table height
    for (int rowIx=0; rowIx< rowCount; rowIx++) {
      // A row whose computed height is not positive keeps its current height.
      int rHeight = computeRowHeight(rowIx);
      
      if (!bOriginal) {
        rHeight = Math.max(( (Integer) rowHeights.get(rowIx) ).intValue(), rHeight);
      }
      
      if (rHeight > 0) setRowHeight(e, rowIx, rHeight);
      
      // The height is read back after setRowHeight so the sum includes the change; the table
      // bounds get only the new height, and x, y and width stay as they were.
      overallHeight += ((Integer)e.getRowHeights().get(rowIx)).intValue();
    }

    Rectangle b = e.getBounds();
    
    b.height = overallHeight ;
    
    e.setBounds(b);
    
  }
    
  public int computeRowHeight(int rowIx) {
    final int minusInf = Integer.MIN_VALUE;
    
    TableShape e = ((TableShape)getModel());
    // Returns Integer.MIN_VALUE for a missing model or a row index outside the table.
    if (e == null
        ||
        rowIx < 0
        ||
        rowIx >= e.getRowCount()) {
     return minusInf;
    }
    
    List rowHeights = e.getRowHeights();
    List oldRowHeights = e.getOriginalRowHeights();
    Rectangle b = e.getBounds();
    
    CellCollection rows = (CellCollection)e.getRows().get(rowIx);

    // Includes this row, so top is the distance from the table top to this row's current bottom
    // edge.
    int top = sumRowHeights(e, rowIx);
    
    int pixHeight = minusInf;
    for (int colIx = 0; colIx< rows.getCellCount(); colIx++ ) {
      TableCell cell = rows.getCell(colIx);
      
      // Only cells whose getVMerge is -1 or 2 are measured; the fall-through into default does
      // nothing.
      switch (cell.getVMerge()) {
      case -1:
      case 2:
        final ShapeController v = getShapeView(cell.getShape());
        final EditableTarget target = v.getEditableTarget();

        if (target != null) {
          Rectangle r;

          // A visible editor is measured by its live allocation; otherwise text is laid out into
          // the stored shape rectangle so the measure does not depend on the editor being shown.
          if (target.isVisible()) {
            r = toLogicalRect(target.getAllocation());
          }
          else {
            r = getShapeRect(cell.getShape());
            
            if (target instanceof PlaceholderTextView) {
              r = target.computeLayout(r, true);
            }
          }
          // The lowest content bottom, measured from the table top.
          pixHeight = Math.max((int) r.getMaxY() - b.y, pixHeight);
        }
      default:
      }
    }
    // pixHeight stays MIN_VALUE when no cell was measured;
    // the row height is then kept as it is.
    int newRh = ((Integer)rowHeights.get(rowIx)).intValue();
    if (pixHeight > 0) {
      // The row changes by the gap between content bottom and row bottom. With rows of 100 and 50
      // and the table at y 1000, row 1 has top 150; content ending at 1180 gives delta 30 and a
      // height of 80.
      int delta = (pixHeight - top);
      int oldHeight = newRh;
      
      newRh = oldHeight + delta;
      
      // Never below the original height: content ending at 1130 gives delta -20 and a height of
      // 30, which becomes 60 if the original height was 60.
      newRh = Math.max(newRh, ((Integer)oldRowHeights.get(rowIx)).intValue());
    }
    return newRh;
  }
    
  private static int sumRowHeights(TableShape e, int upToR) {
    List rowHeights = e.getRowHeights();
    
    int result = 0;
    // Includes row upToR: heights 100, 50 and 70 with upToR 1 give 150.
    for (int r = 0; r <= upToR; r++) {
      int h = ((Integer)rowHeights.get(r)).intValue();
      result += h;
    }
    return result;
  }

  public static void setRowHeight(TableShape e, int rowIx, int newH) {
    int rowHeight = ((Integer)e.getRowHeights().get(rowIx)).intValue();
    // Positive when the row grows; later rows move down by this amount.
    int dh = newH - rowHeight;

    e.getRowHeights().set(rowIx, new Integer(newH));

    // move the cells of the following rows by the height change
    List rows = e.getRows();
    Rectangle r = e.getBounds();

    for (int j = rowIx + 1; j < rows.size(); j++ ) {
      CellCollection aRow = (CellCollection)rows.get(j);

      for (int i = 0; i < aRow.getCellCount(); i++) {
        final TableCell tableCell = aRow.getCell(i);
        // Vertically merged cells are skipped; their area belongs to the cell spanning them, which
        // is moved with its own row.
        if (tableCell.isVerticallyMerged()) {
          continue;
        }
        final DrawingShape s = tableCell.getShape();
        final Rectangle rect = com.tf.show.common.ShowCommon.getShapeBounds(s);
        rect.y += dh;
        
        // Geometry is rebuilt relative to the table bounds, which are not changed here; layoutRows
        // sets the table height afterwards. Growing a row from 50 to 80 moves each later cell down
        // by 30.
        final LogicalBounds geom = DrawingUtil.createGeometry(r, rect);
        s.setGeometry(new GeometryWrapper(geom));
      }
    }
  }
  
    /**
     * Returns the largest height that the cells of the row need
     * when the row is laid out with the given height.
     */
    public int layoutRow(final Vector currRow, final int rowIx, final int newRh, final Rectangle r) {
        // Cells are taken by grid index from 0 to currRow.size() - 1 through getCellAt, not from
        // currRow's elements.
        int result = 0;
        for (int i = 0; i < currRow.size(); i++) {
            TableCell cell = ((TableShape) shape).getCellAt(rowIx, i);
            GeometryWrapper geom = (GeometryWrapper)cell.getShape().getGeometry();
            Rectangle bounds = geom.transform(r);
            // Each cell gets the table-relative bounds from its geometry with the height forced to
            // newRh, and text is laid out into that box.
            bounds.height = newRh;
            ShapeController v = getShapeView(cell.getShape());

            Rectangle textBounds =
                v.getEditableTarget().computeLayout(bounds, true);

            // Result is at least newRh when the row has cells, and 0 when currRow is empty; with
            // newRh 40 and text heights 30 and 55 it returns 55.
            if (newRh < textBounds.height) {
              result = Math.max(textBounds.height, result);
            }
            else {
              result = Math.max(newRh, result);
            }
        }
        return result;
    }
}
