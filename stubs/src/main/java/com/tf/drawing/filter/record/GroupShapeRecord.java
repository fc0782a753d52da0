// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterContext;

/** The group's own coordinate space (FSPGR, 61449). */
public class GroupShapeRecord extends AnchorRecord {

    public GroupShapeRecord(FilterContext header) {
        super(header);
    }
}
