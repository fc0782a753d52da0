/*
 * Holds one shape's numeric attributes (id, bounds, flags, rotation, order, offset and kind), with
 * every field starting at -1, and compares two such records field by field.
 */
package com.tf.show.ppt;

class ShapeInfo {
    
    int id;
    int left, top, right, bottom;
    int flags;
    int rotation;
    int order;
    long offset;
    int kind;
    private final PptDrawingFilter owner;
    
    /**
     * Every numeric field starts at -1, so a field left unset by the caller compares equal only to
     * another unset field.
     */
    ShapeInfo(PptDrawingFilter owner) {
        this.owner = owner;
        this.id = -1;
        this.left = -1;
        this.top = -1;
        this.right = -1;
        this.bottom = -1;
        this.flags = -1;
        this.rotation = -1;
        this.order = -1;
        this.offset = -1;
        this.kind = -1;
    }
    
    /**
     * Compares every field except id, and owner is never read. For example, two records that
     * differ only in id return true, while equal bounds with rotation 90 versus 0 return false.
     */
    boolean sameAs(ShapeInfo other) {
        boolean result = true;
        
        if (this.left != other.left)
            result = false;
        if (this.top != other.top)
            result = false;
        if (this.right != other.right)
            result = false;
        if (this.bottom != other.bottom)
            result = false;
        if (this.flags != other.flags)
            result = false;
        if (this.rotation != other.rotation)
            result = false;
        if (this.order != other.order)
            result = false;
        if (this.offset != other.offset)
            result = false;
        if (this.kind != other.kind)
            result = false;
        return result;
    }
}
