/*
 * Holds a minimum and a maximum value. The no-argument constructor builds its own header from the
 * fixed arguments 0, 3999 and 4, and clone copies both bounds onto a cloned header.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

public class RangeRecord extends FilterAtom
{
    public int minValue;

    public int maxValue;

    public RangeRecord()
    {
        super(new FilterContext(0, 3999, 4L));
    }

    public RangeRecord(FilterContext header)
    {
        super(header);
    }

    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        RangeRecord r = new RangeRecord(h);

        r.minValue = minValue;
        r.maxValue = maxValue;

        return r;
    }
}
