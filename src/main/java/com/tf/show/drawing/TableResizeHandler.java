/*
 * Resizes tables by scaling their row and column grid instead of the generic shape resize. It
 * records an undo edit from the current grid and scales every column width, row height and
 * original row height by the ratio of new to old bounds. It then applies the new bounds and lays
 * the rows out again through the table's TableBorderTool view.
 */
package com.tf.show.drawing;

import com.tf.drawing.DrawingContext2;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.handler.ShapeResizeHandler;
import com.tf.show.common.ShowCommon;
import com.tf.show.editor.ShowEditor;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * Resizes a TableShape by scaling its grid to the new bounds.
 */
public class TableResizeHandler extends ShapeResizeHandler {

    /**
     * {@inheritDoc}
     */
    public void resize(final DrawingContext2 view, final DrawingShape oldShape,
            final DrawingShape newShape) {

        // if the requested shape is table resize the table.
        if (oldShape instanceof TableShape) {
            // Other shape types use the inherited resize.
            resizeTable(view, (TableShape)oldShape, newShape);

        } else {
            super.resize(view, oldShape, newShape);
        }
    }

    private void resizeTable(final DrawingContext2 context, final TableShape oldShape,
            final DrawingShape newShape) {

        // get the original row, column lengths of the table
        final Vector gridCol = oldShape.getColumnWidths();
        final Vector gridRow = oldShape.getRowHeights();
        final Vector origRowHeights = oldShape.getOriginalRowHeights();

        // prepare undoable edit.
        final SelectionUndoableEdit undo = new SelectionUndoableEdit(0,
                (ShowEditor)context, oldShape, gridRow, gridCol, origRowHeights);
        // The undo edit is added before the grid is changed, so it is built from the sizes that
        // exist before scaling.
        context.getUndoManager().addEdit(undo);

        // scale the rows & columns(grid) with new length and set it to the table.
        Rectangle newBounds = ShowCommon.getShapeBounds(newShape);
        // Scaling must run before setBounds, because scaleTableGrid reads the old bounds from the
        // table. Called afterwards, both ratios would be 1.
        scaleTableGrid(oldShape, newBounds);
        oldShape.setBounds(newBounds);

        // lay out the rows of the resized table again.
        final TableBorderTool tool = (TableBorderTool)context.getShapeAttributes().getShapeView(oldShape);
        // This assumes the table's view is a TableBorderTool.
        tool.layoutRows(false);
    }

    private void scaleTableGrid(final TableShape tbl, final Rectangle newRect) {
        final Rectangle oldRect = tbl.getBounds();
        final Vector gridCol = tbl.getColumnWidths();
        final Vector gridRow = tbl.getRowHeights();
        final Vector origRowHeights = tbl.getOriginalRowHeights();

        // Each ratio is taken in double so that the division is not an integer division. For
        // example, widths of 200 and 300 give cx = 1.5, so a column of 50 becomes 75 and a column
        // of 33 becomes 49.5, which rounds to 50.
        final double cx = (double)newRect.width / oldRect.width;
        final double cy = (double)newRect.height / oldRect.height;

        for (int i = 0; i < gridCol.size(); i++) {
            final int oldWidth = ((Integer)gridCol.get(i)).intValue();
            final double newWidth = cx * oldWidth;
            final Integer newWidthInt = new Integer((int)Math.round(newWidth));
            // The Vector returned by the table is changed in place, so the table sees the new
            // widths without a setter.
            gridCol.set(i, newWidthInt);
        }

        for (int i = 0; i < gridRow.size(); i++) {
            final int oldHeight = ((Integer)gridRow.get(i)).intValue();
            final double newHeight = cy * oldHeight;
            final Integer newHeightInt = new Integer((int)Math.round(newHeight));
            gridRow.set(i, newHeightInt);
        }

        // Original row heights are scaled by the same cy as the current heights, which keeps the
        // two in proportion.
        for (int i = 0; i < origRowHeights.size(); i++) {
            final int oldHeight = ((Integer)origRowHeights.get(i)).intValue();
            final double newHeight = cy * oldHeight;
            final Integer newHeightInt = new Integer((int)Math.round(newHeight));
            origRowHeights.set(i, newHeightInt);
        }
    }
}
