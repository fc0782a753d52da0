// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter;

import java.io.OutputStream;

/**
 * Writes drawing records little-endian: int and long take 4 bytes, short and char 2, boolean and
 * byte 1. Each record writes its 8-byte header, then its body.
 */
public class DrawingRecordWriter {

    public void write(OutputStream os, FilterContext header) {
        FilterUtil.writeHeader(os, header);
    }

    public void write(OutputStream os, int value) {
        FilterUtil.writeInt(os, value);
    }

    public void write(OutputStream os, long value) {
        FilterUtil.writeInt(os, value);
    }

    public void write(OutputStream os, short value) {
        FilterUtil.writeShort(os, value);
    }

    public void write(OutputStream os, boolean value) {
        FilterUtil.writeByte(os, value ? 1 : 0);
    }

    public void write(OutputStream os, byte[] bytes) {
        FilterUtil.writeBytes(os, bytes);
    }

    public void writeChar(OutputStream os, int value) {
        FilterUtil.writeShort(os, value);
    }

    public void writeShort(OutputStream os, int value) {
        FilterUtil.writeShort(os, value);
    }

    public void writeByte(OutputStream os, int value) {
        FilterUtil.writeByte(os, value);
    }

    /** Any record: its header, then its body (containers with their children). */
    public void write(OutputStream os, FilterRecord record) {
        write(os, record.getHeader());
        record.write(os);
    }
}
