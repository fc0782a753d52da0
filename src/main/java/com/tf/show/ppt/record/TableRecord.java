/*
 * Holds row and column counts plus eight layout values: four margins, a first indent, line
 * spacing, and space before and after. setValues fills all ten at once. write emits the counts as
 * ints and then the eight layout values one byte each, and clone copies all ten onto a cloned
 * header.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

public class TableRecord extends FilterRecord
{
    private int rowCount;

    private int columnCount;

    private int leftMargin;

    private int rightMargin;

    private int topMargin;

    private int bottomMargin;

    private int firstIndent;

    private int lineSpacing;

    private int spaceBefore;

    private int spaceAfter;

    /**
     * Creates an empty Table record
     * 
     */
    public TableRecord(FilterContext header)
    {
        super(header);
    }

    /**
     * The parameters come in the same order in which write emits the values.
     */
    public void setValues(int rowCount, int columnCount, int leftMargin, int rightMargin, int topMargin,
                          int bottomMargin, int firstIndent, int lineSpacing, int spaceBefore, int spaceAfter)
    {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.firstIndent = firstIndent;
        this.lineSpacing = lineSpacing;
        this.spaceBefore = spaceBefore;
        this.spaceAfter = spaceAfter;
    }

    public void reset()
    {
    }

    public void write(OutputStream os)
    {
        // The two counts take an int each, while each margin, indent and spacing value goes
        // through writeByte as a single byte. This method does not write the header.
        FilterUtil.writeInt(os, (long) rowCount);
        FilterUtil.writeInt(os, (long) columnCount);

        FilterUtil.writeByte(os, leftMargin);
        FilterUtil.writeByte(os, rightMargin);
        FilterUtil.writeByte(os, topMargin);
        FilterUtil.writeByte(os, bottomMargin);

        FilterUtil.writeByte(os, firstIndent);
        FilterUtil.writeByte(os, lineSpacing);
        FilterUtil.writeByte(os, spaceBefore);
        FilterUtil.writeByte(os, spaceAfter);
    }

    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        // Only the header needs cloning; the ten values are plain ints, so assigning them makes
        // the copy independent.
        TableRecord t = new TableRecord(h);

        // Copy non-collection variables
        t.rowCount = rowCount;
        t.columnCount = columnCount;
        t.leftMargin = leftMargin;
        t.rightMargin = rightMargin;
        t.topMargin = topMargin;
        t.bottomMargin = bottomMargin;
        t.firstIndent = firstIndent;

        t.lineSpacing = lineSpacing;
        t.spaceBefore = spaceBefore;
        t.spaceAfter = spaceAfter;

        return t;
    }
}
