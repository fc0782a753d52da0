// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter;

import com.tf.drawing.filter.record.*;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Record factory for drawing records, record length bookkeeping and little-endian helpers.
 * A CharArrayWriter serves as a byte buffer: one char per byte.
 */
public class FilterUtil {

    /** A new empty drawing record of the given type, containers with version 0xF. */
    public static FilterRecord createRecord(int type) {
        FilterContext h = new FilterContext(0, type, 0);
        switch (type) {
        case 0xF000: case 0xF001: case 0xF002: case 0xF003: case 0xF004: case 0xF005:
        case 0xF00C: case 0xF00D: case 0xF011:
            h.setVersion(0xF);
            return new FilterContainer(h);
        case 0xF006:
            return new DggRecord(h);
        case 0xF007:
            h.setVersion(2);
            return new BlipStoreEntryRecord(h);
        case 0xF008:
            return fixed(new DrawingRecord(h), 8);
        case 0xF009:
            return fixed(new GroupShapeRecord(h), 16);
        case 0xF00A:
            h.setVersion(2);
            return fixed(new ShapeInfoRecord(h), 8);
        case 0xF00B:
        case 0xF122:
            h.setVersion(3);
            return new ShapePropertiesRecord(h);
        case 0xF00F:
            return fixed(new ChildAnchorRecord(h), 16);
        case 0xF010:
            return fixed(new ClientAnchorRecord(h), 8);
        case 0xF012:
            h.setVersion(1);
            return fixed(new ConnectorRuleRecord(h), 24);
        case 0xF014:
            return fixed(new ArcRuleRecord(h), 8);
        case 0xF017:
            return fixed(new CalloutRuleRecord(h), 8);
        case 0xF11E:
            h.setInstance(0x40);
            return fixed(new SplitMenuColorsRecord(h), 16);
        default:
            return new FilterAtom(h);
        }
    }

    private static FilterRecord fixed(FilterRecord r, long size) {
        r.setRequiredByteCount(size);
        return r;
    }

    /** Sets the lengths of the container and all nested containers from their children. */
    public static long prepare(FilterContainer container) {
        long size = 0;
        FilterRecord[] children = container.getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof FilterContainer) {
                prepare((FilterContainer) children[i]);
            }
            if (children[i] != null) {
                size += 8 + children[i].getLength();
            }
        }
        container.setLength(size);
        return size;
    }

    public static void updateLengths(FilterContainer container) {
        prepare(container);
    }

    public static int toInt(int b0, int b1, int b2, int b3) {
        return (b0 & 0xFF) | (b1 & 0xFF) << 8 | (b2 & 0xFF) << 16 | (b3 & 0xFF) << 24;
    }

    public static int toShort(int b0, int b1) {
        return (short) ((b0 & 0xFF) | (b1 & 0xFF) << 8);
    }

    public static char toChar(int b0, int b1) {
        return (char) ((b0 & 0xFF) | (b1 & 0xFF) << 8);
    }

    public static byte[] toByteArray(int[] values) {
        byte[] b = new byte[values == null ? 0 : values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    public static void writeHeader(OutputStream os, FilterContext header) {
        writeShort(os, header.getInstance());
        writeShort(os, header.getRecordType());
        writeInt(os, header.getLength());
    }

    public static void writeByte(OutputStream os, int value) {
        try {
            os.write(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeShort(OutputStream os, int value) {
        writeByte(os, value);
        writeByte(os, value >> 8);
    }

    public static void writeInt(OutputStream os, long value) {
        writeShort(os, (int) value);
        writeShort(os, (int) (value >> 16));
    }

    public static void writeBytes(OutputStream os, byte[] bytes) {
        try {
            os.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeByte(CharArrayWriter w, int value) {
        w.write(value & 0xFF);
    }

    public static void writeShort(CharArrayWriter w, int value) {
        writeByte(w, value);
        writeByte(w, value >> 8);
    }

    public static void writeInt(CharArrayWriter w, long value) {
        writeShort(w, (int) value);
        writeShort(w, (int) (value >> 16));
    }
}
