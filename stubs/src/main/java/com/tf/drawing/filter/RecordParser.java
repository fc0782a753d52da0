// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter;

import java.io.ByteArrayInputStream;

/** Parses drawing records held in a byte array, such as a picture of the Pictures stream. */
public class RecordParser extends FilterParser {

    public RecordParser(byte[] bytes) {
        super(new ByteArrayInputStream(bytes));
    }
}
