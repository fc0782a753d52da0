/*
 * Typed container record for a shape's text; its constructor only hands the header to
 * FilterContainer, which supplies all other behavior.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;

/** The text of a shape (61453). */
public class ClientTextboxContainer extends FilterContainer {

    public ClientTextboxContainer(FilterContext header) {
        super(header);
    }
}
