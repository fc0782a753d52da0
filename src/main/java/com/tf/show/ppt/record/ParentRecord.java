/*
 * Holds seven public numeric fields and one private TypedDataRecord child. getChild and setChild
 * store and return the same child reference without copying it.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/**
 * Parent record
 */
public class ParentRecord extends FilterAtom {
    public ParentRecord(FilterContext aCtx) {
        super(aCtx);
    }
    
    public int kind;
    public int depth;
    public int index;
    public int size;
    public int version;
    public long ticks;
    public int length;
    
    private TypedDataRecord child;
    
    public TypedDataRecord getChild() {
        return child;
    }
    
    public void setChild(TypedDataRecord child) {
        this.child = child;
    }
}
