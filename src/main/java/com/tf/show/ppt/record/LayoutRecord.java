package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/** A placeholder atom (3011): position, placeholder type, size and a reserved short. */
public class LayoutRecord extends FilterAtom {

    public int placementId;
    public int layoutType;
    public int layoutFlag;
    public int layoutCode;

    public LayoutRecord(FilterContext header) {
        super(header);
        setLength(8L);
    }
}
