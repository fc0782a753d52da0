package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;

/** A programmable tag (5002): a name (4026) and its binary data (5003). */
public class ProgBinaryTagContainer extends FilterContainer {

    public ProgBinaryTagContainer(FilterContext header) {
        super(header);
    }

    /** 9 for the "___PPT9" tag, 10 for "___PPT10" and so on; -1 for any other name. */
    public int getPlaceholderType() {
        FilterRecord name = getChild(4026);
        String text = name instanceof StringRecord ? ((StringRecord) name).text : null;
        if (text == null || !text.startsWith("___PPT")) {
            return -1;
        }
        try {
            return Integer.parseInt(text.substring(6).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public BuildContainerRecord getBuildContainer() {
        FilterRecord data = getChild(5003);
        return data instanceof BuildContainerRecord ? (BuildContainerRecord) data : null;
    }

    /** The tag data of the "___PPT9" tag among the children of a tags container (5000). */
    public static BuildContainerRecord findBuildContainer(FilterContainer tags) {
        FilterRecord[] children = tags.getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof ProgBinaryTagContainer && ((ProgBinaryTagContainer) children[i]).getPlaceholderType() == 9) {
                return ((ProgBinaryTagContainer) children[i]).getBuildContainer();
            }
        }
        return null;
    }
}
