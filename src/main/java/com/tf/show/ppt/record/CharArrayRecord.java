/*
 * Carries a raw char array beside its header; clone copies as many chars as the record length
 * states.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

public class CharArrayRecord extends FilterAtom
{
    public char[] chars;

    public CharArrayRecord(FilterContext header)
    {
        super(header);
    }
    
    public CharArrayRecord()
    {
        super(null);
        
    }
    
    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        CharArrayRecord s = new CharArrayRecord(h);

        // copy non-collection member variables

        s.chars = new char[(int)getLength()];

        // chars must hold at least getLength() entries: a length of 4 copies chars[0] to chars[3],
        // and any further entries are dropped.
        for (int i = 0; i < (int)getLength(); i++)
        {
            s.chars[i] = chars[i];
        }

        return s;
    }
}
