// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter;

/** A complex property holding an array of 32-bit values. */
public class ArrayProperty {

    private final int propertyId;
    private final Integer[] values;

    public ArrayProperty(int propertyId, Integer[] values) {
        this.propertyId = propertyId;
        this.values = values;
    }

    /** The array as stored: element count, allocated count, element size, then the elements. */
    public byte[] getArrayData() {
        java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
        FilterUtil.writeShort(os, values.length);
        FilterUtil.writeShort(os, values.length);
        FilterUtil.writeShort(os, 4);
        for (int i = 0; i < values.length; i++) {
            FilterUtil.writeInt(os, values[i] == null ? 0 : values[i].intValue());
        }
        return os.toByteArray();
    }
}
