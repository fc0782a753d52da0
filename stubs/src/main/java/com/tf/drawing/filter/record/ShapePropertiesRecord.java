// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.ArrayProperty;
import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A property table (FOPT 61451, tertiary FOPT 61730): 6-byte entries (16-bit id with the flags
 * 0x4000 blip id and 0x8000 complex, then a 32-bit value), followed by the data of the complex
 * entries in entry order. The header instance counts the entries.
 */
public class ShapePropertiesRecord extends FilterAtom {

    /** The body as one int per byte, read into the entries by commit(). */
    public int[] propertyData;

    private ArrayList<Entry> entries = new ArrayList<Entry>();

    private static class Entry {
        int id;
        long value;
        byte[] complex;
    }

    public ShapePropertiesRecord(FilterContext header) {
        super(header);
    }

    private Entry find(long pid) {
        for (Entry e : entries) {
            if ((e.id & 0x3FFF) == pid) {
                return e;
            }
        }
        return null;
    }

    private Entry entry(int pid) {
        Entry e = find(pid);
        if (e == null) {
            e = new Entry();
            e.id = pid;
            int i = 0;
            while (i < entries.size() && (entries.get(i).id & 0x3FFF) < pid) {
                i++;
            }
            entries.add(i, e);
        }
        return e;
    }

    /** The value of the property, or -1 if it is not set. */
    public long getValue(long pid) {
        Entry e = find(pid);
        return e == null ? -1 : e.value;
    }

    public boolean hasProperty(long pid) {
        return find(pid) != null;
    }

    public void setProperty(int pid, long value) {
        Entry e = entry(pid);
        e.value = value & 0xFFFFFFFFL;
        commit();
    }

    public void setProperty(int pid, ArrayProperty property) {
        addPropertyFlags(pid, property.getArrayData(), true, false);
    }

    /** Sets a complex property's data; blipId marks the value as a picture id. */
    public void addPropertyFlags(int pid, byte[] complexData, boolean complex, boolean blipId) {
        Entry e = entry(pid);
        e.id = pid | (complex ? 0x8000 : 0) | (blipId ? 0x4000 : 0);
        e.complex = complex ? complexData : null;
        e.value = complex ? complexData.length : e.value;
        commit();
    }

    /** Adds the property with value 0 unless it is set. */
    public void setFlag(int pid) {
        if (find(pid) == null) {
            setProperty(pid, 0);
        }
    }

    public long getSize() {
        long size = 0;
        for (Entry e : entries) {
            size += 6 + (e.complex == null ? 0 : e.complex.length);
        }
        return size;
    }

    /** Reads propertyData (when set) into the entries, then sets the header count and length. */
    public void commit() {
        if (propertyData != null) {
            read(FilterUtil.toByteArray(propertyData), propertyData.length / 6);
            propertyData = null;
        }
        getHeader().setInstance(entries.size() << 4 | 3);
        setLength(getSize());
    }

    /** Reads count entries and their complex data from a body. */
    public void read(byte[] body, int count) {
        entries.clear();
        int pos = 0;
        for (int i = 0; i < count && pos + 6 <= body.length; i++, pos += 6) {
            Entry e = new Entry();
            e.id = FilterUtil.toChar(body[pos], body[pos + 1]);
            e.value = FilterUtil.toInt(body[pos + 2], body[pos + 3], body[pos + 4], body[pos + 5]) & 0xFFFFFFFFL;
            entries.add(e);
        }
        for (Entry e : entries) {
            if ((e.id & 0x8000) != 0) {
                int n = (int) Math.max(0, Math.min(e.value, body.length - pos));
                e.complex = new byte[n];
                System.arraycopy(body, pos, e.complex, 0, n);
                pos += n;
            }
        }
    }

    public void write(OutputStream os) {
        for (Entry e : entries) {
            FilterUtil.writeShort(os, e.id);
            FilterUtil.writeInt(os, e.value);
        }
        for (Entry e : entries) {
            if (e.complex != null) {
                FilterUtil.writeBytes(os, e.complex);
            }
        }
    }

    public Object clone() {
        ShapePropertiesRecord r = (ShapePropertiesRecord) super.clone();
        r.entries = new ArrayList<Entry>();
        for (Entry e : entries) {
            Entry c = new Entry();
            c.id = e.id;
            c.value = e.value;
            c.complex = e.complex == null ? null : e.complex.clone();
            r.entries.add(c);
        }
        return r;
    }
}
