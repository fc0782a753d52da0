/*
 * Wraps a header in the base atom and adds no data of its own.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

public class BlankRecord extends FilterAtom
{

    public BlankRecord(FilterContext header)
    {
        super(header);
    }

}
