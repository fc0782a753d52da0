/*
 * Holds a single int value. clone gives the copy a cloned header context and the same value.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/**
 * Value record
 */
public class ValueRecord extends FilterAtom {
    public ValueRecord(FilterContext aCtx) {
        super(aCtx);
    }
    
    public int value;
    
    public Object clone() {
        ValueRecord copy = new ValueRecord((FilterContext)getHeader().clone());
        copy.value = this.value;
        return copy;
    }
}
