/*
 * Holds bold, italic and underline flag values, and the constructor fixes the length at 3 whatever
 * the header held. clone copies the three flags onto a cloned header.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

public class TextStyleRecord extends FilterAtom
{

    public int boldFlags;

    public int italicFlags;

    public int underlineFlags;

    public TextStyleRecord(FilterContext header)
    {
        super(header);
        this.setLength(3L);
    }

    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        TextStyleRecord t = new TextStyleRecord(h);

        t.boldFlags = boldFlags;
        t.italicFlags = italicFlags;
        t.underlineFlags = underlineFlags;

        return t;
    }

}
