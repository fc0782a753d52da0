/*
 * Holds a line style made of two offsets, fill, line and align modes, two flag values and an RGB
 * color. The defaults are fill mode 2, flag bits 1, align mode 2 and white. Values arrive through
 * setAll, copyFrom or the single setters, and the flag helpers test or change single bits. write
 * emits the values in a fixed order, and clone copies them through copyFrom onto a cloned header.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;
import com.tf.drawing.filter.FilterUtil;
import com.tf.show.common.ShowConstants;
import com.tf.show.ppt.RecordFactory;

import java.io.OutputStream;

public class LineStyleRecord extends FilterRecord implements ShowConstants
{
    private int offsetX = 0;

    private int offsetY = 0;

    private int fillMode = 2;

    private int lineMode = 0;

    private int flagsBits = 1;

    private int extraFlags = 0;

    private int alignMode = 2;

    private int colorRed = 255;

    private int colorGreen = 255;

    private int colorBlue = 255;

    /**
     * Gates applyDefaultColor; setAll and copyFrom leave it unchanged.
     */
    private boolean useDefaultColor = false;

    public LineStyleRecord(FilterContext header)
    {
        super(header);
    }

    public LineStyleRecord()
    {
        // Builds a type 1017 header through RecordFactory and fixes the length at 16. write emits
        // two ints and then eight bytes, which makes 16 when an int takes four bytes.
        super(RecordFactory.createRecordHeader(1017));
        this.setLength(16L);
    }

    public void setAll(int offsetX, int offsetY, int fillMode, int lineMode, int flagsBits, int extraFlags,
                       int alignMode, int colorRed, int colorGreen, int colorBlue)
    {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.fillMode = fillMode;
        this.lineMode = lineMode;
        this.flagsBits = flagsBits;
        this.extraFlags = extraFlags;
        this.alignMode = alignMode;
        this.colorRed = colorRed;
        this.colorGreen = colorGreen;
        this.colorBlue = colorBlue;
    }

    /**
     * Copies the ten values that setAll takes, straight from the other record's private fields.
     * useDefaultColor is not copied.
     */
    public void copyFrom(LineStyleRecord styleRecord)
    {
        this.offsetX = styleRecord.offsetX;
        this.offsetY = styleRecord.offsetY;
        this.fillMode = styleRecord.fillMode;
        this.lineMode = styleRecord.lineMode;
        this.flagsBits = styleRecord.flagsBits;
        this.extraFlags = styleRecord.extraFlags;
        this.alignMode = styleRecord.alignMode;
        this.colorRed = styleRecord.colorRed;
        this.colorGreen = styleRecord.colorGreen;
        this.colorBlue = styleRecord.colorBlue;
    }

    /**
     * The line mode comes first here, while write emits the fill mode before the line mode.
     */
    public void setModes(int lineMode, int fillMode)
    {
        this.lineMode = lineMode;
        this.fillMode = fillMode;
    }

    /** Set the line mode */
    public void setLineMode(int lineMode)
    {
        this.lineMode = lineMode;
    }

    public void setFillMode(int fillMode)
    {
        this.fillMode = fillMode;
    }

    public void setAlignMode(int mode)
    {
        alignMode = mode;
    }

    public void setFlagsBits(int flags)
    {
        this.flagsBits = flags;
    }

    public void setExtraFlags(int flags)
    {
        this.extraFlags = flags;
    }

    public void setOffsetX(int offset)
    {
        this.offsetX = offset;
    }

    public int getLineMode()
    {
        return lineMode;
    }

    public int getFillMode()
    {
        return fillMode;
    }

    public boolean hasNonDefaultModes()
    {
        // Compares against the field defaults, lineMode 0 and fillMode 2. lineMode 0 with fillMode
        // 1 gives true; lineMode 0 with fillMode 2 gives false.
        return lineMode != 0 || fillMode != 2;
    }

    public int getOffsetX()
    {
        return offsetX;
    }

    public int getFillModeRaw()
    {
        return fillMode;
    }

    public int getFlagsBits()
    {
        return flagsBits;
    }

    public int getExtraFlags()
    {
        return extraFlags;
    }

    public int getAlignMode()
    {
        return alignMode;
    }

    public boolean hasFlagBitOne()
    {
        // Tests only the lowest bit, so flagsBits 3 gives true and 2 gives false.
        return (flagsBits & 1) != 0;
    }

    public boolean hasExtraFlagBitFour()
    {
        return (extraFlags & 4) != 0;
    }

    public boolean hasFlagBitFour()
    {
        return (flagsBits & 4) != 0;
    }

    /**
     * Changes only the bit of value 4 and leaves the other bits alone: 1 set true becomes 5, and 5
     * set false becomes 1.
     */
    public void setFlagBitFour(boolean flag)
    {
        if (flag)
        {
            flagsBits |= 4;
        }
        else
        {
            flagsBits &= ~4;
        }
    }

    public void applyDefaultColor()
    {
        // The color becomes 221, 18, 0 only when bit 4 of flagsBits is clear and useDefaultColor
        // is true; in every other case the stored color stays.
        if (!hasFlagBitFour() && useDefaultColor)
        {
            colorRed = 221;
            colorGreen = 18;
            colorBlue = 0;
        }
    }

    /** Write the line style data to stream */
    public void write(OutputStream os)
    {
        // The order is two ints, then fillMode, lineMode, flagsBits, extraFlags and alignMode,
        // then red, green and blue, one byte each. A reader must take them in this order.
        FilterUtil.writeInt(os, offsetX);
        FilterUtil.writeInt(os, offsetY);

        FilterUtil.writeByte(os, fillMode);
        FilterUtil.writeByte(os, lineMode);
        FilterUtil.writeByte(os, flagsBits);
        FilterUtil.writeByte(os, extraFlags);
        FilterUtil.writeByte(os, alignMode);

        FilterUtil.writeByte(os, colorRed);
        FilterUtil.writeByte(os, colorGreen);
        FilterUtil.writeByte(os, colorBlue);
    }

    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        LineStyleRecord l = new LineStyleRecord(h);
        // copyFrom does not carry useDefaultColor, so the clone starts with it false.
        l.copyFrom(this);

        return l;
    }
}
