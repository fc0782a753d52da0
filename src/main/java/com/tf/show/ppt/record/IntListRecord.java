package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/** An atom kept as its bytes. */
public class IntListRecord extends FilterAtom {

    public IntListRecord(FilterContext header) {
        super(header);
    }
}
