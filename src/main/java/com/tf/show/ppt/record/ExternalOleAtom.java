package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;

import java.util.ArrayList;

/**
 * A slide list with text (4080): a slide persist atom (1011) per slide, each followed by the
 * text records of its placeholders, one group per text header (3999).
 */
public class ExternalOleAtom extends FilterContainer {

    public ExternalOleAtom(FilterContext header) {
        super(header);
    }

    private int indexOfSlide(int slide) {
        FilterRecord[] children = getChildren();
        for (int i = 0, n = -1; i < children.length; i++) {
            if (children[i] instanceof BoundsRecord && ++n == slide) {
                return i;
            }
        }
        return -1;
    }

    public int getSlideCount() {
        int n = 0;
        FilterRecord[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof BoundsRecord) {
                n++;
            }
        }
        return n;
    }

    public BoundsRecord getSlideBounds(int slide) {
        int i = indexOfSlide(slide);
        return i < 0 ? null : (BoundsRecord) getChildren()[i];
    }

    /** The text groups of a slide, each a container that starts with its text header. */
    public ArrayList getTextList(int slide) {
        ArrayList list = new ArrayList();
        FilterRecord[] children = getChildren();
        FilterContainer group = null;
        for (int i = indexOfSlide(slide) + 1; i > 0 && i < children.length && !(children[i] instanceof BoundsRecord); i++) {
            if (children[i].getRecordType() == 3999) {
                group = new FilterContainer(new FilterContext(0xF, 0, 61453, 0));
                list.add(group);
            }
            if (group != null) {
                group.addChild(children[i]);
            }
        }
        return list;
    }
}
