// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

/**
 * A picture entry of the blip store (FBSE, 61447): picture types, digest, size, use count and
 * the offset of the picture in the delay (Pictures) stream. Any name or embedded picture that
 * follows the 36 fixed bytes is kept as raw bytes.
 */
public class BlipStoreEntryRecord extends FilterAtom {

    public int winType;
    public int macType;
    public byte[] uid = new byte[16];
    public int tag = 0xFF;
    public long size;
    public int refCount = 1;
    public long offset;
    public int usage;
    public int nameLength;
    public int unused2;
    public int unused3;
    public byte[] extra = new byte[0];

    private BlipRecord blip;

    public BlipStoreEntryRecord(FilterContext header) {
        super(header);
    }

    public void setBlip(BlipRecord blip) {
        this.blip = blip;
    }

    /** The picture type used by the image store, from the Windows blip type. */
    public int getBlipType() {
        switch (winType) {
        case 2:
            return 7;
        case 3:
            return 2;
        case 4:
            return 8;
        case 5:
        case 0x11:
            return 1;
        case 6:
            return 0;
        case 7:
            return 6;
        default:
            return winType;
        }
    }

    public long getSize() {
        return 36 + extra.length;
    }

    public void write(OutputStream os) {
        FilterUtil.writeByte(os, winType);
        FilterUtil.writeByte(os, macType);
        FilterUtil.writeBytes(os, uid);
        FilterUtil.writeShort(os, tag);
        FilterUtil.writeInt(os, size);
        FilterUtil.writeInt(os, refCount);
        FilterUtil.writeInt(os, offset);
        FilterUtil.writeByte(os, usage);
        FilterUtil.writeByte(os, nameLength);
        FilterUtil.writeByte(os, unused2);
        FilterUtil.writeByte(os, unused3);
        FilterUtil.writeBytes(os, extra);
    }
}
