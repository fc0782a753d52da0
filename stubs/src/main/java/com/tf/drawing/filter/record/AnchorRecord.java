// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

/**
 * A rectangle record (group coordinates, child or client anchor): left, top, right, bottom.
 * A 4-byte body is kept as one compact value; an 8-byte body holds shorts top, left, right,
 * bottom; a 16-byte body ints left, top, right, bottom. Bodies of other sizes are kept as read.
 */
public class AnchorRecord extends BinaryRecord {

    public int left;
    public int top;
    public int right;
    public int bottom;
    public boolean useCompact;
    public int compactValue;
    public boolean marked;

    public AnchorRecord(FilterContext header) {
        super(header);
    }

    /** Takes the body read from a stream and sets the fields from it. */
    public void setData(byte[] body) {
        data = body;
        useCompact = body.length == 4;
        if (useCompact) {
            compactValue = FilterUtil.toInt(body[0], body[1], body[2], body[3]);
        } else if (body.length == 16) {
            left = FilterUtil.toInt(body[0], body[1], body[2], body[3]);
            top = FilterUtil.toInt(body[4], body[5], body[6], body[7]);
            right = FilterUtil.toInt(body[8], body[9], body[10], body[11]);
            bottom = FilterUtil.toInt(body[12], body[13], body[14], body[15]);
        } else if (body.length == 8) {
            top = FilterUtil.toShort(body[0], body[1]);
            left = FilterUtil.toShort(body[2], body[3]);
            right = FilterUtil.toShort(body[4], body[5]);
            bottom = FilterUtil.toShort(body[6], body[7]);
        }
    }

    /** The body as written, built from the fields. */
    public byte[] toBytes() {
        java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
        write(os);
        return os.toByteArray();
    }

    public void write(OutputStream os) {
        long length = getLength();
        if (data != null && length != 4 && length != 8 && length != 16) {
            super.write(os);
        } else if (useCompact) {
            FilterUtil.writeInt(os, compactValue);
        } else if (length == 8) {
            FilterUtil.writeShort(os, top);
            FilterUtil.writeShort(os, left);
            FilterUtil.writeShort(os, right);
            FilterUtil.writeShort(os, bottom);
        } else {
            FilterUtil.writeInt(os, left);
            FilterUtil.writeInt(os, top);
            FilterUtil.writeInt(os, right);
            FilterUtil.writeInt(os, bottom);
        }
    }
}
