/*
 * Holds a count and an array of shorts; clone copies the count and exactly eight shorts onto a
 * cloned header.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

public class ShortArrayRecord extends FilterAtom
{
    public int count;

    public short[] shortValues;

    public ShortArrayRecord(FilterContext header)
    {
        super(header);
    }

    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        ShortArrayRecord s = new ShortArrayRecord(h);

        // copy non-collection member variables

        s.count = count;
        s.shortValues = new short[8];

        // The copy is eight long whatever count says, so shortValues must hold at least eight
        // entries.
        for (int i = 0; i < 8; i++)
        {
            s.shortValues[i] = shortValues[i];
        }

        return s;
    }
}
