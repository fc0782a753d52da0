// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/** A record of a type the drawing filter does not interpret; its bytes are kept as they are. */
public class SkippedRecord extends FilterAtom {

    public SkippedRecord(FilterContext header) {
        super(header);
    }
}
