/*
 * Holds a rectangle's x, width, y and height as public ints on top of an atom.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/**
 * Rectangle record
 */
public class RectRecord extends FilterAtom {
    /**
     * The default context has type 0x2711 and length 16. clone uses this constructor, so a copy
     * gets a fresh header of its own and only the four coordinates are copied.
     */
    public RectRecord() {
        super(new FilterContext(0, 0x2711, 16L));
    }
    
    public RectRecord(FilterContext aCtx) {
        super(aCtx);
    }

    public int x;
    public int width;
    public int y;
    public int height;
    
    public Object clone() {
        RectRecord copy = new RectRecord();
        copy.x = this.x;
        copy.width = this.width;
        copy.y = this.y;
        copy.height = this.height;
        return copy;
    }
}
