package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;
import com.tf.show.ppt.RecordFactory;
import com.tf.show.text.FontMapper;

/** The font collection (2005): one font entity (4023) per font index. */
public class ColorSchemeRecord extends FilterContainer implements FontMapper {

    public ColorSchemeRecord(FilterContext header) {
        super(header);
    }

    public String getFontName(int index) {
        FilterRecord[] children = getChildren();
        return index >= 0 && index < children.length && children[index] instanceof NameRecord
                ? ((NameRecord) children[index]).text : null;
    }

    /** The index of a font name, ignoring case, or -1. */
    public int getFontIndex(String font) {
        for (int i = 0; i < getChildCount(); i++) {
            String name = getFontName(i);
            if (name != null && name.equalsIgnoreCase(font)) {
                return i;
            }
        }
        return -1;
    }

    /** The index of a font name, adding a font entity for it when it is new. */
    public int addString(String font) {
        int index = getFontIndex(font);
        if (index != -1) {
            return index;
        }
        index = getChildCount();
        NameRecord entity = (NameRecord) RecordFactory.createRecord(4023);
        entity.getHeader().setInstance(index << 4);
        entity.text = font;
        for (int i = 0; i < font.length() && i < 31; i++) {
            entity.data[i * 2] = font.charAt(i) & 0xFF;
            entity.data[i * 2 + 1] = font.charAt(i) >> 8;
        }
        entity.data[66] = 4;
        entity.data[67] = 0x22;
        addChild(entity);
        return index;
    }
}
