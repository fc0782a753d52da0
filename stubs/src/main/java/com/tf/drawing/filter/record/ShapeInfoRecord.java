// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

/**
 * The shape atom (FSP, 61450): shape id and flags; the instance holds the shape type. Flags:
 * 1 group, 2 child, 4 patriarch, 8 deleted, 0x10 OLE, 0x20 has master, 0x40/0x80 flipped
 * horizontally/vertically, 0x100 connector, 0x200 has anchor, 0x400 background, 0x800 has type.
 */
public class ShapeInfoRecord extends FilterAtom {

    public int shapeId;

    public long flags;

    public ShapeInfoRecord(FilterContext header) {
        super(header);
    }

    public int getShapeType() {
        return getHeader().getInstance() >> 4;
    }

    public boolean isGroup() {
        return (flags & 1) != 0;
    }

    /** False for deleted shapes. */
    public boolean isValid() {
        return (flags & 8) == 0;
    }

    public void write(OutputStream os) {
        FilterUtil.writeInt(os, shapeId);
        FilterUtil.writeInt(os, flags);
    }
}
