// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterContext;

/** The anchor of a shape inside a group (61455). */
public class ChildAnchorRecord extends AnchorRecord {

    public ChildAnchorRecord(FilterContext header) {
        super(header);
    }
}
