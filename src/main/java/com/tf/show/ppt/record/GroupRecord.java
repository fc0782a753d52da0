package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;

/**
 * The embedded object list (1033): a list atom (1034), then one container per object, each
 * holding an object atom (4035) with the object id and the persist id of its storage.
 */
public class GroupRecord extends FilterContainer {

    public GroupRecord(FilterContext header) {
        super(header);
    }

    private ParentRecord getObjectAtom(int index) {
        FilterRecord r = getChildren()[index];
        r = r instanceof FilterContainer ? ((FilterContainer) r).findChild(4035) : null;
        return r instanceof ParentRecord ? (ParentRecord) r : null;
    }

    /** The persist id of the storage of the index-th child. */
    public int getSlideIdAt(int index) {
        ParentRecord atom = getObjectAtom(index);
        return atom == null ? -1 : atom.index;
    }

    /** The object id of the index-th child. */
    public int getDataSize(int index) {
        ParentRecord atom = getObjectAtom(index);
        return atom == null ? -1 : atom.version;
    }

    /** The object atom of the object with the given id, or null. */
    public ParentRecord getEntry(int objectId) {
        for (int i = 0; i < getChildCount(); i++) {
            ParentRecord atom = getObjectAtom(i);
            if (atom != null && atom.version == objectId) {
                return atom;
            }
        }
        return null;
    }
}
