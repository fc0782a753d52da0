package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/** The index of a shape's text in the slide list (3998). */
public class BookmarkRecord extends FilterAtom {

    public int value;

    public BookmarkRecord(FilterContext header) {
        super(header);
    }
}
