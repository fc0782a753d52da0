// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterContext;

/** The anchor of a top-level shape on the slide (61456). */
public class ClientAnchorRecord extends AnchorRecord {

    /** Set when the shape's records were moved out of the drawing. */
    public boolean detached;

    public long flags;

    public ClientAnchorRecord(FilterContext header) {
        super(header);
    }

    /** Flag 16 asks for the 16-byte form, needed for edges beyond 16 bits. */
    public void addFlag(long flag) {
        flags |= flag;
        if ((flag & 16) != 0 && !useCompact) {
            setLength(16);
        }
    }
}
