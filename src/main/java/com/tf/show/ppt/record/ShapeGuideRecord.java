/*
 * Holds an index, four rectangle records, an enabled flag and a mode, with a fixed length set on
 * construction.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/**
 * shape guide record
 */
public class ShapeGuideRecord extends FilterAtom {
    public ShapeGuideRecord(FilterContext aCtx) {
        super(aCtx);
        setLength(52L); // should always be length 52 bytes
    }
    
    public int index;
    
    public RectRecord start;
    public RectRecord end;
    public RectRecord2 startPoint;
    public RectRecord2 endPoint;
    
    public int enabled;
    public int mode;
    
    /**
     * start must be assigned before this method or setStartValue is called.
     */
    public int getStartValue() {
        return start.x;
    }
    
    /**
     * Writes the value into both x and width of start and turns the guide on by setting enabled to
     * 1.
     */
    public void setStartValue(int val) {
        start.x = val;
        start.width = val;
        enabled = 1;
    }
    
    /**
     * Any nonzero value of enabled counts as on, while setEnabled only ever stores 0 or 1.
     */
    public boolean isEnabled() {
        if (enabled == 0)
            return false;
        return true;
    }
    
    public void setEnabled(boolean isEnabled) {
        enabled = (isEnabled)? 1 : 0;
    }
    
    /**
     * All four rectangle fields must be non-null, because clone is called on each of them for the
     * copy.
     */
    public Object clone() {
        ShapeGuideRecord copy = new ShapeGuideRecord((FilterContext)getHeader().clone());
        
        copy.start = (RectRecord)start.clone();
        copy.end = (RectRecord)end.clone();
        copy.startPoint = (RectRecord2)startPoint.clone();
        copy.endPoint = (RectRecord2)endPoint.clone();
        
        copy.enabled = enabled;
        copy.mode = mode;
        copy.index = index;
        
        return copy;
    }
}
