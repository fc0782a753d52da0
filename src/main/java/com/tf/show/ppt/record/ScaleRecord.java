/*
 * Holds a width and a height that setSize sets together. write emits them as two shorts, width
 * first, and clone copies both onto a cloned header.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

public class ScaleRecord extends FilterRecord
{
    private int width;

    private int height;

    public ScaleRecord(FilterContext header)
    {
        super(header);
    }

    public void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public void write(OutputStream os)
    {
        // Width is written before height, one writeShort each, and this method does not write the
        // header.
        FilterUtil.writeShort(os, width);
        FilterUtil.writeShort(os, height);
    }

    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        ScaleRecord s = new ScaleRecord(h);

        // copy non-collection member variables

        s.width = width;
        s.height = height;

        return s;
    }
}
