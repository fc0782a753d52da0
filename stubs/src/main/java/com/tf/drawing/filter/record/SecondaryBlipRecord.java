// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

/**
 * A metafile picture record (EMF, WMF, PICT; types 61466-61468). After the digests comes a
 * 34-byte metafile header (size, bounds, size in EMU, saved size, compression, filter), then
 * the picture, deflated when the compression byte is 0.
 */
public class SecondaryBlipRecord extends BlipRecord {

    public SecondaryBlipRecord(FilterContext header, byte[] payload) {
        super(header, payload);
    }

    public byte[] getImageData() {
        int off = getDigestLength();
        if (payload.length < off + 34) {
            return new byte[0];
        }
        int size = FilterUtil.toInt(payload[off], payload[off + 1], payload[off + 2], payload[off + 3]);
        byte[] data = new byte[payload.length - off - 34];
        System.arraycopy(payload, off + 34, data, 0, data.length);
        if (payload[off + 32] != 0) {
            return data;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(size, 64));
        byte[] buf = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            return data;
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
