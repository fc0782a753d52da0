/*
 * Holds a point as two public int fields; clone returns a field-by-field copy through
 * Object.clone.
 */
package com.tf.show.ppt.record;

/** A point of two 32-bit coordinates. */
public class RectRecord2 implements Cloneable {

    public int x;
    public int y;

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
