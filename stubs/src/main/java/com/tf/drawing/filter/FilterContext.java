// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter;

/**
 * The 8-byte record header: options word (version in the low 4 bits, instance in the high 12),
 * record type and body length. getInstance/setInstance work on the whole options word.
 */
public class FilterContext implements Cloneable {

    private int options;
    private int type;
    private long length;

    public FilterContext() {
    }

    public FilterContext(int options, int type, long length) {
        this.options = options & 0xFFFF;
        this.type = type;
        this.length = length;
    }

    public FilterContext(int version, int instance, int type, long length) {
        setHeader(version, instance, type, length);
    }

    public void setHeader(int version, int instance, int type, long length) {
        this.options = (instance << 4 | version & 0xF) & 0xFFFF;
        this.type = type;
        this.length = length;
    }

    public int getRecordType() {
        return type;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getInstance() {
        return options;
    }

    public void setInstance(int options) {
        this.options = options & 0xFFFF;
    }

    public int getVersion() {
        return options & 0xF;
    }

    public void setVersion(int version) {
        options = options & ~0xF | version & 0xF;
    }

    public boolean isContainer() {
        return getVersion() == 0xF;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
