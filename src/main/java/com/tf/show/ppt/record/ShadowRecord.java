package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/** The header (4015) of a shape's extra text properties: slide id and text type. */
public class ShadowRecord extends FilterAtom {

    public int slideId;
    public int textType;

    public ShadowRecord(FilterContext header) {
        super(header);
        setLength(8L);
    }
}
