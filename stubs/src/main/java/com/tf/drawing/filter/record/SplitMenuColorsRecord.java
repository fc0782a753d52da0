// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

/** The most recently used fill, line, shadow and 3-D colours (61726). */
public class SplitMenuColorsRecord extends FilterAtom {

    public int[] colors = { 0x800000D, 0x800000C, 0x8000017, 0x100000F7 };

    public SplitMenuColorsRecord(FilterContext header) {
        super(header);
    }

    public void write(OutputStream os) {
        for (int i = 0; i < colors.length; i++) {
            FilterUtil.writeInt(os, colors[i]);
        }
    }
}
