package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;

/** A slide container (1006); it carries the slide id of its slide persist atom. */
public class PlaceholderRecord2 extends FilterContainer {

    private int slideId;

    public PlaceholderRecord2(FilterContext header) {
        super(header);
    }

    public void setValue(int slideId) {
        this.slideId = slideId;
    }

    /** The slide id. */
    public int getPlaceholderType() {
        return slideId;
    }
}
