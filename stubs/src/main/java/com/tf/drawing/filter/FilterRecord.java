// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter;

import java.io.OutputStream;

/** A drawing or presentation record: its header and, in subclasses, its body. */
public class FilterRecord implements Cloneable {

    protected FilterContext header;

    public FilterRecord(FilterContext header) {
        this.header = header != null ? header : new FilterContext();
    }

    public FilterContext getHeader() {
        return header;
    }

    public void setHeader(FilterContext header) {
        this.header = header;
    }

    public int getRecordType() {
        return header.getRecordType();
    }

    public long getLength() {
        return header.getLength();
    }

    public void setLength(long length) {
        header.setLength(length);
    }

    /** The body size in bytes. */
    public long getSize() {
        return header.getLength();
    }

    /** Sets the fixed body size of a record with a known layout. */
    public void setRequiredByteCount(long count) {
        setLength(count);
    }

    /** Writes the body; the writer has already written the header. */
    public void write(OutputStream os) {
    }

    public Object clone() {
        try {
            FilterRecord r = (FilterRecord) super.clone();
            r.header = (FilterContext) header.clone();
            return r;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
