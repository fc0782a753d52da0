/*
 * Holds five long timing values plus flags and a count as public fields with no logic of their
 * own; the constructor fixes the length.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/**
 * Timing header record.
 */
public class TimingHeaderRecord extends FilterAtom {
    public TimingHeaderRecord(FilterContext aCtx) {
        super(aCtx);
        setLength(28L); // should always be length 28 bytes
    }
    
    public long startTime;
    public long endTime;
    public long duration;
    public long offset;
    public long position;
    
    public int flags;
    public int count;
}
