package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/** A guide atom (1019): its orientation and position. */
public class DateRecord extends FilterAtom {

    public int type;
    public int size;

    public DateRecord(FilterContext header) {
        super(header);
        setLength(8L);
    }
}
