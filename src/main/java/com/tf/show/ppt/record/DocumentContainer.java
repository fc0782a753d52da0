package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;
import com.tf.drawing.filter.record.BlipStoreEntryRecord;

/**
 * The document container (1000). Its slide lists (4080) are told apart by instance: 0 slides,
 * 1 masters, 2 notes.
 */
public class DocumentContainer extends FilterContainer {

    public DocumentContainer(FilterContext header) {
        super(header);
    }

    private ExternalOleAtom getSlideList(int instance) {
        FilterRecord[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof ExternalOleAtom && children[i].getHeader().getInstance() >> 4 == instance) {
                return (ExternalOleAtom) children[i];
            }
        }
        return null;
    }

    /** The master list. */
    public ExternalOleAtom getShapeRecords() {
        return getSlideList(1);
    }

    public ExternalOleAtom getSlideRecords() {
        return getSlideList(0);
    }

    public ExternalOleAtom getNotesContainer() {
        return getSlideList(2);
    }

    public int getSlideCount() {
        ExternalOleAtom slides = getSlideRecords();
        return slides == null ? 0 : slides.getSlideCount();
    }

    /** True when the master list holds a title master after the main master. */
    public boolean hasBackground() {
        ExternalOleAtom masters = getShapeRecords();
        return masters != null && masters.getSlideCount() > 1;
    }

    /** The "___PPT9" tag data of the document's List (2000) container. */
    public BuildContainerRecord getBuildContainer() {
        FilterContainer list = (FilterContainer) getChild(2000);
        FilterContainer tags = list == null ? null : (FilterContainer) list.getChild(5000);
        return tags == null ? null : ProgBinaryTagContainer.findBuildContainer(tags);
    }

    /** The bullet pictures (2040) of the document's tag data. */
    public FilterContainer getMasterFilter() {
        BuildContainerRecord build = getBuildContainer();
        return build == null ? null : (FilterContainer) build.getChild(2040);
    }

    /** The picture store entry of a 1-based picture id, or null. */
    public BlipStoreEntryRecord findBlipEntry(int id) {
        FilterContainer group = (FilterContainer) getChild(1035);
        FilterContainer dgg = group == null ? null : (FilterContainer) group.getChild(61440);
        FilterContainer store = dgg == null ? null : (FilterContainer) dgg.getChild(61441);
        if (store == null || id < 1 || id > store.getChildCount()) {
            return null;
        }
        FilterRecord r = store.getChildren()[id - 1];
        return r instanceof BlipStoreEntryRecord ? (BlipStoreEntryRecord) r : null;
    }
}
