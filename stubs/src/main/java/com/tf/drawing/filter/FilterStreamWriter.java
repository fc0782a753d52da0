// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.filter.record.DggRecord;
import com.tf.drawing.filter.record.DrawingRecord;
import com.tf.drawing.filter.record.GroupShapeRecord;
import com.tf.drawing.filter.record.ShapeInfoRecord;

import java.util.List;

/** Builds the drawing group of a document and the drawing of each slide through a filter. */
public class FilterStreamWriter {

    private final BaseDrawingFilter filter;

    public FilterStreamWriter(BaseDrawingFilter filter) {
        this.filter = filter;
    }

    /** The drawing group container: group atom, default properties and split menu colours. */
    public FilterRecord buildDrawingGroup(DrawingDocument doc) {
        FilterContainer dgg = (FilterContainer) FilterUtil.createRecord(0xF000);
        DggRecord atom = (DggRecord) FilterUtil.createRecord(0xF006);
        int[] ids = filter.getChildIds(doc);
        atom.maxShapeId = filter.getHeaderType(doc);
        atom.shapeCount = filter.getDataSize(doc);
        atom.drawingCount = filter.getChildCount(doc);
        atom.clusters = new int[(filter.getEntryCountWithHeader(doc) - 1) * 2];
        for (int i = 0; i < atom.clusters.length / 2 && i < ids.length; i++) {
            atom.clusters[2 * i] = i + 1;
            atom.clusters[2 * i + 1] = ids[i];
        }
        atom.setLength(atom.getSize());
        dgg.addChild(atom);
        filter.document = doc;
        filter.drawingGroup = dgg;
        dgg.addChild(filter.createMasterRecord(doc));
        dgg.addChild(FilterUtil.createRecord(0xF11E));
        FilterUtil.prepare(dgg);
        return dgg;
    }

    /**
     * The drawing container of a slide: drawing atom and the group container holding the
     * patriarch shape and one container per shape.
     */
    public FilterContainer buildShapeGroup(ColorPalette slide, int drawingId) {
        FilterContainer dg = (FilterContainer) FilterUtil.createRecord(0xF002);
        DrawingRecord atom = (DrawingRecord) FilterUtil.createRecord(0xF008);
        atom.getHeader().setInstance((drawingId + 1) << 4);
        dg.addChild(atom);
        FilterContainer spgr = (FilterContainer) FilterUtil.createRecord(0xF003);
        FilterContainer patriarch = (FilterContainer) FilterUtil.createRecord(0xF004);
        patriarch.addChild(FilterUtil.createRecord(0xF009));
        ShapeInfoRecord info = (ShapeInfoRecord) FilterUtil.createRecord(0xF00A);
        info.shapeId = (drawingId + 1) << 10;
        info.flags = 5;
        patriarch.addChild(info);
        spgr.addChild(patriarch);
        int last = info.shapeId;
        List<DrawingShape> shapes = slide.getShapeList().getShapes();
        for (int i = 0; i < shapes.size(); i++) {
            DrawingShape shape = shapes.get(i);
            spgr.addChild(filter.buildFilter(shape));
            last = Math.max(last, maxId(shape));
        }
        dg.addChild(spgr);
        atom.shapeCount = count(spgr) + 1;
        atom.lastShapeId = last + 1;
        return dg;
    }

    private static int maxId(DrawingShape shape) {
        int id = shape.getShapeId();
        if (shape instanceof AutoShape) {
            for (int i = 0; i < ((AutoShape) shape).getChildCount(); i++) {
                id = Math.max(id, maxId(((AutoShape) shape).getChild(i)));
            }
        }
        return id;
    }

    private static int count(FilterContainer c) {
        int n = 0;
        FilterRecord[] children = c.getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i].getRecordType() == 0xF004) {
                n++;
            } else if (children[i].getRecordType() == 0xF003) {
                n += count((FilterContainer) children[i]);
            }
        }
        return n;
    }
}
