package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/** A persist directory (6002), kept as its bytes: runs of persist ids and their stream offsets. */
public class DocumentAtom extends FilterAtom {

    public DocumentAtom() {
        super(new FilterContext(0, 6002, 0));
    }

    public DocumentAtom(FilterContext header) {
        super(header);
    }
}
