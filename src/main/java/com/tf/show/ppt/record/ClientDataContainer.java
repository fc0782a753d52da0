package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;

/** The presentation data of a shape (61457). */
public class ClientDataContainer extends FilterContainer {

    public ClientDataContainer(FilterContext header) {
        super(header);
    }
}
