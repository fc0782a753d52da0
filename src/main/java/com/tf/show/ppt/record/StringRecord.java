package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

public class StringRecord extends FilterAtom
{
    /**
     * Null until assigned.
     */
    public String text = null;

    public StringRecord(FilterContext header)
    {
        super(header);
    }

    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        StringRecord s = new StringRecord(h);

        // The copy gets its own String instance when text is set.
        s.text = text == null ? null : new String(text);

        return s;
    }
}
