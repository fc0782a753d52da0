/*
 * Pairs a type code and a byte array, set together through setTypeAndData, with two public int
 * fields.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/**
 * Typed data record
 */
public class TypedDataRecord extends FilterAtom {
    public TypedDataRecord(FilterContext aCtx) {
        super(aCtx);
    }
    
    public int extra;
    public int dataSize;
    
    private int type;
    private byte[] data;
    
    /**
     * The array reference is kept as given, so later changes the caller makes to it show through
     * getData.
     */
    public void setTypeAndData(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }
    
    public int getType() {
        return type;
    }
    
    public byte[] getData() {
        return data;
    }
}
