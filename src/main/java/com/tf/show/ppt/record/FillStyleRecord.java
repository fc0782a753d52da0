package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/** The notes atom (1009): the id of the slide the notes belong to, flags and a reserved short. */
public class FillStyleRecord extends FilterAtom {

    public int fillType;
    public int fillOffsetX;
    public int fillOffsetY;

    public FillStyleRecord(FilterContext header) {
        super(header);
        setLength(8L);
    }

    public void setValues(int fillType, int fillOffsetX, int fillOffsetY) {
        this.fillType = fillType;
        this.fillOffsetX = fillOffsetX;
        this.fillOffsetY = fillOffsetY;
    }
}
