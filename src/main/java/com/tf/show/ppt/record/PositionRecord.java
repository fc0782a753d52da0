/*
 * An atom that passes its context to the base class and keeps three private integer fields with no
 * accessors.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

public class PositionRecord extends FilterAtom {
    private int left;
    private int right;
    private int top;
    
    public PositionRecord(FilterContext aCtx) {
        super(aCtx);
    }
}
