// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.LogicalBounds;
import com.tf.drawing.filter.record.BinaryRecord;
import com.tf.drawing.filter.record.DrawingRecord;
import com.tf.drawing.filter.record.SkippedRecord;

/** The application side of reading a drawing: RecordFilter calls these while it walks the records. */
public abstract class DrawingFilter {

    /** A new shape for a shape container, or null to leave the shape out. */
    public abstract DrawingShape createShape(FilterContainer spContainer);

    /** A new group for a group container. */
    public abstract AutoShape createGroup(FilterContainer spgrContainer);

    /** The bounds given by an anchor or a group's coordinate space. */
    public abstract LogicalBounds createShapeFromRecord(BinaryRecord anchor, DrawingShape shape);

    /** Makes the shape's bounds relative to its group's coordinate space. */
    public abstract void applyBoundsFrom(DrawingShape shape, LogicalBounds groupSpace);

    /** The client data container of a shape. */
    public abstract void applyGroupInfo(FilterRecord clientData, DrawingShape shape);

    /** The client text box container of a shape. */
    public abstract void applyTextRecord(FilterRecord textbox, DrawingShape shape);

    /** A record the filter does not interpret. */
    public abstract void ignoreRecord(SkippedRecord record, DrawingShape shape);

    /** The drawing atom of a slide: its shape count and last shape id. */
    public abstract void applyRecordSpacing(DrawingRecord drawing, ColorPalette slide);
}
