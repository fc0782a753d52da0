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
        
        // Copies getLength() entries, so rawData must hold at least that many; text must be
        // non-null.
        copy.rawData = new int[(int)getLength()];
        
        for (int i=0; i<(int)getLength(); i++) {
            copy.rawData[i] = rawData[i];
        }
        
        copy.text = new String(text);
        
        return copy;
    }
}
