/*
 * Holds one int value. write emits it as a single int through FilterUtil, and clone copies it onto
 * a cloned header.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

public class IntValueRecord extends FilterAtom
{
    public int value;

    public IntValueRecord(FilterContext header)
    {
        super(header);
    }

    public void write(OutputStream os)
    {
        // Only the value is written, widened to long; this method does not write the header.
        FilterUtil.writeInt(os, (long) value);
    }

    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        IntValueRecord i = new IntValueRecord(h);

        // copy non-collection member variables

        i.value = value;

        return i;
    }
}
