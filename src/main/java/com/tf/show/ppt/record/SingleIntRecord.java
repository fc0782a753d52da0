/*
 * Holds one public int value beside its header and defines no methods beyond the constructor.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

public class SingleIntRecord extends FilterAtom
{
    public int value;

    public SingleIntRecord(FilterContext header)
    {
        super(header);
    }
}
