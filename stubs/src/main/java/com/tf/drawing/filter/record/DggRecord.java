// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

/**
 * The drawing group atom (FDGG, 61446): the highest shape id, saved shape and drawing counts,
 * then one (drawing id, shape ids used) pair per id cluster.
 */
public class DggRecord extends FilterAtom {

    public int maxShapeId;
    public int shapeCount;
    public int drawingCount;
    public int[] clusters = new int[0];

    public DggRecord(FilterContext header) {
        super(header);
    }

    public long getSize() {
        return 16 + clusters.length * 4;
    }

    public void write(OutputStream os) {
        FilterUtil.writeInt(os, maxShapeId);
        FilterUtil.writeInt(os, clusters.length / 2 + 1);
        FilterUtil.writeInt(os, shapeCount);
        FilterUtil.writeInt(os, drawingCount);
        for (int i = 0; i < clusters.length; i++) {
            FilterUtil.writeInt(os, clusters[i]);
        }
    }
}
