/*
 * Holds a property value, a limit, a range, 32 int entries, a flag word, a count and a separate
 * boolean. The paired is and set methods read and change the flag word one bit at a time for bits
 * 1, 2, 4 and 128. clone copies every field, entries included, onto a cloned header.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.show.ppt.RecordFactory;

public class ShapeProperties extends FilterAtom
{
    static final int FLAG_ONE = 1;

    static final int FLAG_TWO = 2;

    static final int FLAG_FOUR = 4;

    static final int FLAG_HIGH = 128;

    public long propertyValue;

    public int limit = 8388607;

    public int rangeStart;

    public int rangeEnd;

    public int entries[];

    /**
     * Starts with bit 1 set, so isManualAdvance returns false until setManualAdvance(true) clears
     * it.
     */
    public int flags = FLAG_ONE;

    public int count = 19;

    private boolean flagged;

    public ShapeProperties(FilterContext header)
    {
        super(header);
        // The first property value comes from RecordFactory.encodeInstance on a fixed argument.
        // entries starts as 32 zeros, and the length is fixed at 80.
        propertyValue = RecordFactory.encodeInstance(-33554177L);
        entries = new int[32];

        this.setLength(80L);
    }

    public boolean isFlagHigh()
    {
        if ((flags & FLAG_HIGH) == FLAG_HIGH)
        {
            return true;
        }
        return false;
    }

    public void setFlagHigh(boolean isFlagHigh)
    {
        // Setting ORs the bit in. Clearing first forces the bit on and then subtracts it, which
        // clears only that bit: 129 cleared gives 1, and 1 cleared stays 1.
        if (isFlagHigh)
            flags |= FLAG_HIGH;
        else
            flags = (flags | FLAG_HIGH) - FLAG_HIGH;
    }

    public boolean isFlagTwo()
    {
        if ((flags & FLAG_TWO) == FLAG_TWO)
        {
            return true;
        }
        return false;
    }

    public void setFlagTwo(boolean isFlagTwo)
    {
        // Uses the same set and clear scheme as setFlagHigh, for the bit of value 2.
        if (isFlagTwo)
            flags |= FLAG_TWO;
        else
            flags = (flags | FLAG_TWO) - FLAG_TWO;
    }

    public boolean isFlagFour()
    {
        if ((flags & FLAG_FOUR) == FLAG_FOUR)
        {
            return true;
        }
        return false;
    }

    public void setFlagFour(boolean isFlagFour)
    {
        if (isFlagFour)
            flags |= FLAG_FOUR;
        else
            flags = (flags | FLAG_FOUR) - FLAG_FOUR;
    }

    /** Bit 2 set: the show skips the build steps of the slides (a show without animation). */
    public boolean isSkipTimings()
    {
        return (flags & FLAG_TWO) == FLAG_TWO;
    }

    /** Bit 1 clear: slides advance by hand, not on their timings. */
    public boolean isManualAdvance()
    {
        return (flags & FLAG_ONE) == 0;
    }

    public void setManualAdvance(boolean isManualAdvance)
    {
        // Manual advance means bit 1 is clear, so true clears the bit and false sets it: flags 3
        // with true becomes 2.
        if (isManualAdvance)
            flags = (flags | FLAG_ONE) - FLAG_ONE;
        else
            flags |= FLAG_ONE;
    }

    public void setPropertyValue(long propertyValue)
    {
        this.propertyValue = propertyValue;
    }

    public long getPropertyValue()
    {
        return this.propertyValue;
    }

    public int getRangeStart()
    {
        return rangeStart;
    }

    public int getRangeEnd()
    {
        return rangeEnd;
    }

    public void setRangeStart(int start)
    {
        rangeStart = start;
    }

    public void setRangeEnd(int end)
    {
        rangeEnd = end;
    }

    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        // The constructor runs again here and resets propertyValue and entries; the lines below
        // then overwrite them with this record's values.
        ShapeProperties s = new ShapeProperties(h);

        // copy basic member variables

        s.propertyValue = propertyValue;

        s.limit = limit;
        s.rangeStart = rangeStart;
        s.rangeEnd = rangeEnd;
        s.entries = new int[32];
        // Exactly 32 entries are copied, so this.entries must hold at least 32.
        for (int i = 0; i < 32; i++)
        {
            s.entries[i] = this.entries[i];
        }
        s.flags = flags;
        s.count = count;
        s.flagged = flagged;

        return s;
    }

    /**
     * flagged stands apart from the flags word; no bit of flags reads or changes it.
     */
    public boolean isFlagged()
    {
        return (flagged);
    }

    public void setFlagged(boolean flagged)
    {
        this.flagged = flagged;
    }
}
