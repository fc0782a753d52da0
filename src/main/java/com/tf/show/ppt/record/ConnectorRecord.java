/*
 * Stores a connector's start and end points, a bounds pair, two flag words, an index, a shape type
 * and four booleans, all as public fields that other code fills. getType and setType give access
 * to the type. clone builds new point and bounds objects, so the copy shares none of them with
 * this record.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.show.ppt.PptConstants;

public class ConnectorRecord extends FilterAtom implements PptConstants
{
    /**
     * Returns stored shape type. 
     * @return Shape type.
     */
    public int getType()
    {
        return type;
    }

    /**
     * Set shape type.
     * @param _type Shape type.
     */
    public void setType(int _type)
    {
        // The int is narrowed to short, so a value outside -32768..32767 wraps; 40000 becomes
        // -25536.
        type = (short)_type;
    }
    
    /**
     * Clones this record and its sub-records.
     */
    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        ConnectorRecord p = new ConnectorRecord(h);

        // startPoint, endPoint and bounds must be non-null here, since each is read to fill a
        // fresh object.
        RectRecord2 r2 = new RectRecord2();
        r2.x = startPoint.x;
        r2.y = startPoint.y;
        p.startPoint = r2;

        r2 = new RectRecord2();
        r2.x = endPoint.x;
        r2.y = endPoint.y;
        p.endPoint = r2;

        SpacingRecord s2 = new SpacingRecord();
        s2.first = bounds.first;
        s2.second = bounds.second;
        p.bounds = s2;

        p.flagsA = flagsA;
        p.flagsB = flagsB;
        p.index = index;
        p.type = type;
        p.flipH = flipH;
        p.flipV = flipV;
        p.connectedStart = connectedStart;
        p.connectedEnd = connectedEnd;

        return p;
    }

    public RectRecord2 startPoint;

    public RectRecord2 endPoint;

    public SpacingRecord bounds;

    public long flagsA;

    public long flagsB;

    public int index;

    public short type;

    public boolean flipH;

    public boolean flipV;

    public boolean connectedStart;

    public boolean connectedEnd;

    public ConnectorRecord(FilterContext header)
    {
        super(header);
    }

}
