// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter;

import java.io.OutputStream;

/** An atom whose body is kept as one int per byte; readInt/readShort read it in order. */
public class FilterAtom extends FilterRecord {

    public int[] data;

    private int position;

    public FilterAtom(FilterContext header) {
        super(header);
    }

    public void setRequiredByteCount(long count) {
        super.setRequiredByteCount(count);
        if (data == null || data.length < count) {
            data = new int[(int) count];
        }
    }

    /** Writes getLength() body bytes from data, padded with zeros. */
    public void write(OutputStream os) {
        for (int i = 0; i < getLength(); i++) {
            FilterUtil.writeByte(os, data != null && i < data.length ? data[i] : 0);
        }
    }

    private int next() {
        return data != null && position < data.length ? data[position++] & 0xFF : 0;
    }

    /** Reads the next little-endian 32-bit value of the body. */
    public int readInt() {
        return next() | next() << 8 | next() << 16 | next() << 24;
    }

    /** Reads the next little-endian 16-bit value of the body, sign-extended. */
    public int readShort() {
        return (short) (next() | next() << 8);
    }

    public Object clone() {
        FilterAtom a = (FilterAtom) super.clone();
        if (data != null) {
            a.data = data.clone();
        }
        a.position = 0;
        return a;
    }
}
