/*
 * Holds a block's id, signature, size, type, version, level, flags, extra value, name and count as
 * public fields. Signature, version, level, flags and extra start with preset values.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

public class NamedBlockRecord extends FilterAtom
{
    public long id;

    public int signature = -476987297;

    public long size;

    public int type;

    public int version = 1012;

    public int level = 3;

    public int flags = 0;
    
    public int extra = 0;

    public String name = null;

    public int count;

    public NamedBlockRecord(FilterContext header)
    {
        super(header);
    }
    
    public NamedBlockRecord()
    {
        super(null);
    }

    public Object clone()
    {
        // The copy receives id, signature, size, type, version, level and flags; extra, name and
        // count keep their initial values in the copy.
        FilterContext h = (FilterContext) getHeader().clone();
        NamedBlockRecord n = new NamedBlockRecord(h);

        // copy non-collection member variables

        n.id = id;
        n.signature = signature;
        n.size = size;
        n.type = type;
        n.version = version;
        n.level = level;
        n.flags = flags;

        return n;
    }
}
