package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;

import java.util.ArrayList;

/** The main master container (1016). */
public class MasterContainer extends FilterContainer {

    public MasterContainer(FilterContext header) {
        super(header);
    }

    /** The scheme in use: the color scheme (2032) of instance 1, else the first one. */
    public ColorScheme getColorScheme() {
        FilterRecord[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof ColorScheme && children[i].getHeader().getInstance() >> 4 == 1) {
                return (ColorScheme) children[i];
            }
        }
        return (ColorScheme) getChild(2032);
    }

    /** The other color schemes of the master. */
    public ArrayList getParagraphList() {
        ArrayList list = new ArrayList();
        FilterRecord[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof ColorScheme && children[i] != getColorScheme()) {
                list.add(children[i]);
            }
        }
        return list;
    }

    /** The bullet settings (4013) of a text type, from the master's "___PPT9" tag. */
    public BulletListRecord getBulletList(int textType) {
        FilterContainer tags = (FilterContainer) getChild(5000);
        BuildContainerRecord build = tags == null ? null : ProgBinaryTagContainer.findBuildContainer(tags);
        FilterRecord[] children = build == null ? new FilterRecord[0] : build.getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof BulletListRecord && children[i].getHeader().getInstance() >> 4 == textType) {
                return (BulletListRecord) ((BulletListRecord) children[i]).clone();
            }
        }
        return null;
    }
}
