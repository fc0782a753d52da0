// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

/**
 * A bitmap picture record (JPEG, PNG, DIB, TIFF; types 61469-61471, 61481, 61482). The body
 * is kept as read or built: one or two 16-byte digests (two when the instance is odd), a tag
 * byte, then the image bytes.
 */
public class BlipRecord extends FilterAtom {

    protected byte[] payload;

    public BlipRecord(FilterContext header, byte[] payload) {
        super(header);
        this.payload = payload;
        setLength(payload.length);
    }

    public byte[] getPayload() {
        return payload;
    }

    public long getSize() {
        return payload.length;
    }

    /** The length of the digests at the start of the body. */
    protected int getDigestLength() {
        return (getHeader().getInstance() >> 4 & 1) == 1 ? 32 : 16;
    }

    public byte[] getImageData() {
        int start = Math.min(getDigestLength() + 1, payload.length);
        byte[] image = new byte[payload.length - start];
        System.arraycopy(payload, start, image, 0, image.length);
        return image;
    }

    public void write(OutputStream os) {
        FilterUtil.writeBytes(os, payload);
    }

    public Object clone() {
        BlipRecord r = (BlipRecord) super.clone();
        r.payload = payload.clone();
        return r;
    }
}
