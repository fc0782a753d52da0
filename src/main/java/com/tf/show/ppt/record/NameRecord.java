package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/**
 * Name record
 */
public class NameRecord extends FilterAtom {
    public NameRecord(FilterContext aCtx) {
        super(aCtx);
    }
    
    public String text;
    
    public Object clone() {
        NameRecord copy = new NameRecord((FilterContext)getHeader().clone());
        
        // Copies getLength() entries, so data must hold at least that many; text must be
        // non-null.
        copy.data = new int[(int)getLength()];
        
        for (int i=0; i<(int)getLength(); i++) {
            copy.data[i] = data[i];
        }
        
        copy.text = new String(text);
        
        return copy;
    }
}
