// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

/** The drawing atom (FDG, 61448): shape count and last shape id; the instance is the drawing id. */
public class DrawingRecord extends FilterAtom {

    public int shapeCount;
    public int lastShapeId;

    public DrawingRecord(FilterContext header) {
        super(header);
    }

    public void write(OutputStream os) {
        FilterUtil.writeInt(os, shapeCount);
        FilterUtil.writeInt(os, lastShapeId);
    }
}
