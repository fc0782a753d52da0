/*
 * Holds an x and a y offset. write emits offsetX and then offsetY as ints, and clone copies both
 * onto a cloned header.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

public class OffsetRecord extends FilterAtom
{
    public int offsetX;

    public int offsetY;

    public OffsetRecord(FilterContext header)
    {
        super(header);
    }

    public void write(OutputStream os)
    {
        FilterUtil.writeInt(os, (long) offsetX);
        FilterUtil.writeInt(os, (long) offsetY);
    }

    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        OffsetRecord o = new OffsetRecord(h);

        // copy non-collection member variables

        o.offsetX = offsetX;
        o.offsetY = offsetY;

        return o;
    }
}
