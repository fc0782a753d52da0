/*
 * Holds left, top, right, bottom and a flags int as public fields; it defines no methods beyond
 * its constructor.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

public class ShapeBoundsRecord extends FilterAtom
{
    public int left;

    public int top;

    public int right;

    public int bottom;

    public int shapeFlags;

    public ShapeBoundsRecord(FilterContext header)
    {
        super(header);
    }

}
