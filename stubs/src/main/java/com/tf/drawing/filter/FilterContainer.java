// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter;

import java.io.OutputStream;
import java.util.ArrayList;

/** A container record: a header and an ordered list of child records. */
public class FilterContainer extends FilterRecord {

    private ArrayList<FilterRecord> children = new ArrayList<FilterRecord>();

    public FilterContainer(FilterContext header) {
        super(header);
    }

    /** Adds the child at the end; in a shape container a property table goes before the anchors and client records, as the format orders them. */
    public void addChild(FilterRecord child) {
        int i = children.size();
        while (getRecordType() == 0xF004 && child != null && child.getRecordType() == 0xF00B && i > 0 && children.get(i - 1) != null
                && children.get(i - 1).getRecordType() >= 0xF00D && children.get(i - 1).getRecordType() <= 0xF011) {
            i--;
        }
        children.add(i, child);
    }

    public void addChild(int index, FilterRecord child) {
        children.add(index, child);
    }

    public void removeChild(int index) {
        children.remove(index);
    }

    public FilterRecord[] getChildren() {
        return children.toArray(new FilterRecord[children.size()]);
    }

    public int getChildCount() {
        return children.size();
    }

    /** The first direct child of the given type, or null. */
    public FilterRecord getChild(int type) {
        for (FilterRecord r : children) {
            if (r != null && r.getRecordType() == type) {
                return r;
            }
        }
        return null;
    }

    /** The first record of the given type, searching children before their descendants. */
    public FilterRecord findChild(int type) {
        FilterRecord r = getChild(type);
        for (int i = 0; r == null && i < children.size(); i++) {
            if (children.get(i) instanceof FilterContainer) {
                r = ((FilterContainer) children.get(i)).findChild(type);
            }
        }
        return r;
    }

    /** Writes every child with its header. */
    public void write(OutputStream os) {
        for (FilterRecord r : children) {
            if (r != null) {
                FilterUtil.writeHeader(os, r.getHeader());
                r.write(os);
            }
        }
    }

    /** Called by the parser once all children are read; subclasses index their children here. */
    public void readChildren() {
    }

    public Object clone() {
        FilterContainer c = (FilterContainer) super.clone();
        c.children = new ArrayList<FilterRecord>();
        for (FilterRecord r : children) {
            c.children.add(r == null ? null : (FilterRecord) r.clone());
        }
        return c;
    }
}
