package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

import java.awt.Color;

/**
 * Record holding the eight colors of a color scheme.
 */
public class ColorScheme extends FilterAtom
{
    /**
     * Array of colors used in scheme
     */
    private Color[] colors;

    public ColorScheme()
    {
        // Builds its own header instead of taking one. All eight slots start out null.
        super(new FilterContext(16, 2032, 32L)); // color scheme
        colors = new Color[8];
    }

    public ColorScheme(FilterContext header)
    {
        super(header);
        colors = new Color[8];
    }

    /** Set a color in the color scheme */
    public void setColor(int offset, long value)
    {
        // The value packs red in the low byte, green in the next and blue in the third, e.g.
        // 0x0000FF is pure red and 0xFF0000 pure blue. Higher bits are ignored, and an offset
        // outside 0..7 throws.
        Color color = new Color((int) value & 0xff,
                (int) ((value >> 8) & 0xff),
                (int) ((value >> 16) & 0xff));
        colors[offset] = color;
    }

    /** Get a color from the color scheme */
    public Color getColor(int offset)
    {
        // An offset past slot 7 returns white. A slot never set returns null.
        if (colors.length - 1 < offset)
        {
            return Color.white;
        }
        return colors[offset];
    }

    public Color[] getColors()
    {
        return colors;
    }

    /** Get the array of long obtained from this color scheme */
    public long[] getColorValues()
    {
        long arr[] = new long[8];

        // toLong reads every slot, so all eight colors must be set before calling this.
        for (int i = 0; i < 8; i++)
        {
            arr[i] = toLong(i);
        }

        return arr;
    }

    private long toLong(int i)
    {
        // Reverses setColor's packing: red 0x12, green 0x34, blue 0x56 gives 0x563412.
        long red = ((long) colors[i].getRed()) & 0xff;
        long green = ((long) colors[i].getGreen()) << 8 & 0xff00;
        long blue = ((long) colors[i].getBlue()) << 16 & 0xff0000;

        return (red | green | blue);
    }

    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        ColorScheme s = new ColorScheme(h);

        // Rebuilds each color from its packed value, so the copy holds new Color objects. All
        // eight slots must be set.
        for (int i = 0; i < 8; i++)
        {
            long rgb = toLong(i);
            s.colors[i] = new Color((int) rgb & 0xff,
                    (int) ((rgb >> 8) & 0xff),
                    (int) ((rgb >> 16) & 0xff));
        }

        return s;
    }

    public boolean equals(Object o)
    {
        // Two schemes are equal when all eight colors match. The header is not compared.
        if (o == null || !(o instanceof ColorScheme))
        {
            return false;
        }

        ColorScheme scheme = (ColorScheme) o;
        
        for (int c = 0; c < 8; c++)
        {
            // return false if one of the colors is different.
            if (!scheme.getColor(c).equals(getColor(c)))
            {
                return false;
            }
        }
        
        return true;
    }
}
