// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

/** A record whose body is kept as raw bytes. */
public class BinaryRecord extends FilterRecord {

    public byte[] data;

    public BinaryRecord(FilterContext header) {
        super(header);
    }

    public void write(OutputStream os) {
        for (int i = 0; i < getLength(); i++) {
            FilterUtil.writeByte(os, data != null && i < data.length ? data[i] : 0);
        }
    }

    public Object clone() {
        BinaryRecord r = (BinaryRecord) super.clone();
        if (data != null) {
            r.data = data.clone();
        }
        return r;
    }
}
