/*
 * Holds a char array whose size in chars is half the record length; clone copies that many chars
 * onto a cloned header.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

public class WideStringRecord extends FilterAtom
{
    public char[] chars = null;

    public WideStringRecord(FilterContext header)
    {
        super(header);
    }

    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        WideStringRecord s = new WideStringRecord(h);

        s.chars = new char[(int) getLength() / 2];
        // A length of 10 copies chars[0] to chars[4], and a length of 11 also copies five.
        for (int i = 0; i < (int) getLength() / 2; i++)
        {
            s.chars[i] = chars[i];
        }

        return s;
    }
}
