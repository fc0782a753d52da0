/*
 * Holds an origin, an extent and a flags value as public fields. The constructor fixes the length
 * at 20, and clone copies all five fields onto a cloned header.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

public class BoundsRecord extends FilterAtom
{
    public long originX;

    public long originY;

    public int extentX;

    public int extentY;

    public long flags;

    public BoundsRecord(FilterContext header)
    {
        super(header);
        this.setLength(20L);
    }

    public Object clone()
    {
        // The header is cloned rather than shared, then handed to the new record.
        FilterContext h = (FilterContext) getHeader().clone();
        BoundsRecord b = new BoundsRecord(h);

        b.originX = originX;
        b.originY = originY;
        b.extentX = extentX;
        b.extentY = extentY;
        b.flags = flags;

        return b;
    }
}
