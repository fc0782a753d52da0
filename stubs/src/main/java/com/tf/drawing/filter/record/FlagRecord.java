// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

/** Document flags found while reading a drawing. */
public class FlagRecord {

    public long flags;
}
