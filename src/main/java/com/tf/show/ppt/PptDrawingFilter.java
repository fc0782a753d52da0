/*
 * Converts the shapes of a slide show document into PPT drawing records, on top of
 * BaseDrawingFilter. buildFilter first rescales path points with
 * UnitConverter.scaleIntByFourTenths; the overridden hooks then supply anchors (child anchors for
 * grouped shapes, client anchors otherwise), shape flags and properties, client text records and
 * client data. Text is written into CharArrayWriter buffers as text, style run, ruler, indent
 * level and extra paragraph records, which are then copied into int arrays. Group containers get
 * table border, rotation and effect records added after the base class has built them. Blips
 * written through writeRecord are also appended to a shared header stream, and applyRecordOffset
 * reads the offset the latest writeRecord left, so the two must run in that order.
 */
package com.tf.show.ppt;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.PathShape;
import com.tf.drawing.PathSegment;
import com.tf.drawing.AutoShape;
import com.tf.drawing.filter.ArrayProperty;
import com.tf.drawing.filter.BaseDrawingFilter;
import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterRecord;
import com.tf.drawing.filter.FilterUtil;
import com.tf.drawing.filter.record.AnchorRecord;
import com.tf.drawing.filter.record.BlipStoreEntryRecord;
import com.tf.drawing.filter.record.ChildAnchorRecord;
import com.tf.drawing.filter.record.BlipRecord;
import com.tf.drawing.filter.record.ClientAnchorRecord;
import com.tf.drawing.filter.record.ShapeInfoRecord;
import com.tf.drawing.filter.record.ShapePropertiesRecord;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.FlipUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.GeometryWrapper;
import com.tf.drawing.FillProperties;
import com.tf.drawing.PropertyUtil;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingDocument;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.UnitConverter;
import com.tf.show.common.ShowDocument;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.drawing.TableShape;
import com.tf.show.drawing.TextHolder;
import com.tf.show.drawing.TableBorders;
import com.tf.show.drawing.ShapeLogicalBounds;
import com.tf.show.drawing.ShapeRecordSet;
import com.tf.show.ppt.record.MarkerRecord;
import com.tf.show.ppt.record.RangeRecord;
import com.tf.show.ppt.record.BuildContainerRecord;
import com.tf.show.ppt.record.BookmarkRecord;
import com.tf.show.ppt.record.WideStringRecord;
import com.tf.show.ppt.record.BlankRecord;
import com.tf.show.ppt.record.StringRecord;
import com.tf.show.ppt.record.ValueRecord;
import com.tf.show.ppt.record.LayoutRecord;
import com.tf.show.text.Element;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.AttributeSet;
import com.tf.show.text.StyledTextDocument;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.lang.reflect.Array;

/**
 * DrawingFilter for the PPT stream.<br>
 * Also handles table shapes.
 *
 */
public class PptDrawingFilter extends BaseDrawingFilter {

    /** Collects the headers of the written records. */
    private ByteArrayOutputStream recordStream = null;


    /** The size of recordStream before writing the current record. */
    private int recordOffset = 0;


    /**
     * @return Returns the recordStream.
     */
    ByteArrayOutputStream getRecordStream() {
        // Stays null until the first call to writeRecord creates the stream, so callers see null
        // when no blip has been written through this filter.
        return recordStream;
    }
    
    public FilterContainer buildFilter(DrawingShape shape) {
        // Path points are rewritten in place on the shape and on all its descendants before the
        // base class builds the container, so everything built afterwards reads the scaled points.
        scaleShapeBounds(shape);

        return super.buildFilter(shape);
    }

    public FilterRecord createFilterRecord(DrawingShape shape) {
        
        // A grouped shape is anchored inside the bounds of its enclosing group with a child anchor
        // record; a shape that is not grouped gets a client anchor record in slide coordinates.
        if (shape.isGrouped()) {
            Rectangle groupBounds = getGroupBounds(shape);
            
            return createGroupBoundsRecord(shape, groupBounds);
        } else {
            return createRectangleRecord(shape);
        }                
        
    }

    /**
     * Scales the path points of the shape and of its children to PPT units.
     */
    private void scaleShapeBounds(DrawingShape shape) {
        
        // Only path shapes carrying PATH_FLAG have their segment points rewritten; any AutoShape
        // still has its children visited below, whether or not it is a path itself.
        if ((shape instanceof PathShape) && shape.hasProperty(PathShape.PATH_FLAG)) {
        	// The original bounds are kept for reading each point and the scaled rectangle for
        	// writing it back, so a point keeps its place relative to the shape while the bounds
        	// change units.
        	Rectangle bounds = ShowCommon.getShapeBounds(shape);
        	int x = UnitConverter.scaleIntByFourTenths(bounds.x);
        	int y = UnitConverter.scaleIntByFourTenths(bounds.y);
        	int w = UnitConverter.scaleIntByFourTenths(bounds.width);
        	int h = UnitConverter.scaleIntByFourTenths(bounds.height);
        	Rectangle shapeBounds2 = new Rectangle(x, y, w, h);
            
            // coordinates of the path's segments
        	PathShape pathShape = (PathShape)shape;
            PathSegment[] segments = pathShape.getPathSegments();
            
            for (int i = 0; i < segments.length; i++) {            
                // The point is read against the unscaled bounds; the int casts below drop any
                // fraction before scaling.
                Point2D point = segments[i].getPoint(pathShape, bounds);
                
                x = UnitConverter.scaleIntByFourTenths((int) point.getX());
                y = UnitConverter.scaleIntByFourTenths((int) point.getY());
                
                point.setLocation(x, y);
                
                // Writing against shapeBounds2 rather than bounds stores the point relative to the
                // scaled rectangle, the same scaling the anchor records use.
                segments[i].setPoint(pathShape, point, shapeBounds2);
            }
        }
        
        if (shape instanceof AutoShape) {
            AutoShape shape2 = (AutoShape) shape;
            
            // Recursion visits every child of every AutoShape, so nested groups are scaled at
            // every depth.
            for (int i = 0; i < shape2.getChildCount(); i ++) {
                scaleShapeBounds(shape2.getChild(i));
            }
        }
    }

    
    /**
     * Returns the bounds of the shape's group, transformed by the geometry
     * of the enclosing groups.
     * 
     * @param shape the shape whose group is measured
     * @return the bounds of the group
     */
    private Rectangle getGroupBounds(DrawingShape shape) {

        // The container is cast to AutoShape, so the shape must sit inside an AutoShape; the casts
        // to GeometryWrapper and ShapeLogicalBounds below likewise throw ClassCastException for
        // other geometry types.
        AutoShape group = (AutoShape) shape.getContainer();

        // For nested groups the recursion first resolves the outermost group's bounds, then each
        // level on the way back applies its own geometry transform, so the innermost container's
        // transform is applied last.
        if (group.isGrouped()) {
            Rectangle groupBounds = getGroupBounds(group);
            
            return ((GeometryWrapper) group.getGeometry()).transform(groupBounds);
        }
        
        // The outermost group, which is not itself grouped, ends the recursion with its own
        // logical bounds.
        return ((ShapeLogicalBounds) group.getGeometry()).getBoundsCopy();
    }

    
    protected AnchorRecord createGroupRecord(AutoShape group) {
        
        // Each edge is scaled on its own: right and bottom come from scaling the far edges x +
        // width and y + height, rather than from scaling the size and adding it as
        // createGroupBoundsRecord does.
        AnchorRecord record = (AnchorRecord) RecordFactory
            .createRecord(61449);

        Rectangle bounds = ShowCommon.getShapeBounds(group);
        
        record.left = UnitConverter.scaleIntByFourTenths(bounds.x);
        record.top = UnitConverter.scaleIntByFourTenths(bounds.y);
        record.right = UnitConverter.scaleIntByFourTenths(bounds.x + bounds.width);
        record.bottom = UnitConverter.scaleIntByFourTenths(bounds.y + bounds.height);
        
        return record;
    }
    
    // --------------------- FILTER SELECTION ---------------------
    
    public FilterRecord selectShapeFilter(DrawingShape shape) {
        // Linked placeholders are decided first: a stretched one gets the default container with
        // index 7, a text-autofit one gets the fill container (which may be null), and one that is
        // neither falls through to the text checks below.
        if (shape instanceof ShowAutoShape) {
            ShowAutoShape autoShape = (ShowAutoShape) shape;
            
            if (autoShape.isLinkedPlaceholder()) {
                if (autoShape.isStretched()) {
                    return createDefaultFilter();
                } else if (autoShape.isTextAutoFit()) {
                    return createFillFilter(shape);
                }
            }
        }
        
        // A shape without a text body gets no client text records at all.
        if ((TextHolder) shape.getTextBody() == null) {
            return null;
        }
        
        // Every shape reaching this point is cast to ShowAutoShape, so a shape of another class
        // with a text body throws ClassCastException here.
        ShowAutoShape slideShape = (ShowAutoShape) shape;
        DrawingShape original = DrawingUtil.getTopLevelShape(slideShape);
        
        // The order of checks matters: masters come before everything else, then shapes nested
        // below a top-level shape, then placeholders with a placement, and any remaining shape
        // gets plain text-run records.
        if (slideShape.isMaster()) {
            return createTextRecords(slideShape);
        }
        
        // When the top-level shape differs from this one, the shape sits inside a group and gets
        // its own text runs even if it has a placement.
        if (!original.equals(slideShape)) {
            return createTextRunRecords((ShowAutoShape) shape);
        }
        
        if (slideShape.hasPlacement()) {
            return createPlaceholderRecords((ShowAutoShape) shape);
        }
        
        return createTextRunRecords((ShowAutoShape) shape);
    }
    
    /**
     * @return null if there are no client records for the shape.
     */
    public FilterRecord createTextFilter(DrawingShape shape) {
        // Input of another class throws from the cast; the result is null when createShapeRecords
        // found nothing to add.
        return createShapeRecords((ShowAutoShape) shape);
    }
    
    protected ShapeInfoRecord applyShapeFlags(DrawingShape shape) {
        ShapeInfoRecord idRecord = super.applyShapeFlags(shape);
        ShowAutoShape ppShape = (ShowAutoShape) shape;
                
        // A non-master placeholder gets bit 0x20 and has bit 0x800 cleared: OR-ing 0x800 (2048)
        // and then subtracting 2048 always removes it, so 0x820 and 0x020 both become 0x020.
        // Opaque shapes get bit 0x10 only when this branch does not apply.
        if (ppShape.hasPlacement() && !ppShape.isMaster()) {
            idRecord.flags |= 0x20L;
            idRecord.flags = (idRecord.flags | 0x800L) - 2048L;
        } else if (ppShape.isOpaque()) {
            idRecord.flags |= 0x10L;
        }
        
        // This runs after the clearing above, so a text-autofit shape that is not a linked
        // placeholder ends with bit 0x800 set even when it is a placeholder.
        if (ppShape.isTextAutoFit() && !ppShape.isLinkedPlaceholder()) {
            idRecord.flags |= 0x800L;
        }
                
        return idRecord;
    }
    
    protected ShapePropertiesRecord createShapeOptions(DrawingShape shape) {
        ShapePropertiesRecord record = (ShapePropertiesRecord) FilterUtil
            .createRecord(61451);
        
        // Shapes of other classes go straight to the flags copied by applyShapeFlagsTo and the
        // fill handling below.
        if (shape instanceof ShowAutoShape) {
            ShowAutoShape ppShape = (ShowAutoShape) shape;
            
            // Text-holder shapes take property 127 with a master or non-master value, link to
            // their master's shape id through property 769 when a master exists, and set flags G
            // and J together from needsRefresh.
            if (ppShape.hasTextHolderInfo()) {
                if (ppShape.isMaster()) {
                    record.setProperty(127, 327681L);
                } else {
                    record.setProperty(127, 262144L);
                }
                
                ShowAutoShape master = (ShowAutoShape) ppShape.getMasterShape();
                
                if (master != null) {
                    record.setProperty(769, master.getShapeId());
                }
                
                boolean f3boolValue = ppShape.needsRefresh();
                
                PropertyUtil.setFlagG(record, f3boolValue);
                PropertyUtil.setFlagJ(record, f3boolValue);
            } else if (!ShapeUtil.isNoStyle(shape.getStyle())) {
                if (!shape.hasProperty(DrawingShape.FILL_KEY)) {
                    PropertyUtil.setFlagG(record, false);
                }

                if (!shape.hasProperty(DrawingShape.LINE_KEY)) {
                    PropertyUtil.setFlagJ(record, false);
                }
            }

            // Opaque shapes write property 267 as 1, clear flag U, and give properties 773 and 774
            // the same value 6.
            if (ppShape.isOpaque()) {
                record.setProperty(267, 1L);
                PropertyUtil.setFlagU(record, false);
                
                long temp = 6L;
                record.setProperty(773, temp);

                record.setProperty(774, temp);
            }
            
            // This check is independent of the branches above, so an unstyled text holder gets
            // both property 127 and flag 128.
            if (ShapeUtil.isNoStyle(ppShape.getStyle())) {
                record.setFlag(128);
            }
        }
        
        applyShapeFlagsTo(shape, record);
        
        if (shape.hasProperty(DrawingShape.FILL_KEY)) {
            FillProperties fillProperties = shape.getFillProperties();
            
            if (fillProperties != null) {
                if (fillProperties.getFillImage() == null && !fillProperties.hasFlag(FillProperties.FLAG_FILL_DEFAULT)) {
                    Object invisible = FillProperties.FLAG_FILL_DEFAULT.getValue();
                    
                    if (invisible != null && invisible instanceof Boolean) {
                        PropertyUtil.setFlagI(record, (Boolean) invisible);
                    }
                }
            }
        }
        
        if (record.getSize() == 0) {
            PropertyUtil.setFlagI(record, false);
        }

        return record;
    }
    
    
    protected BlipRecord writeRecord(int instance, byte[] data) {
        // The base class builds the blip record first; this override then appends the record's
        // header fields and payload to recordStream.
        BlipRecord shape = super.writeRecord(instance, data);
        
        shape.getPayload();
                
        // The stream is created on the first write and then kept for the life of this filter,
        // growing with every blip written here.
        if (recordStream == null) {
            recordStream = new ByteArrayOutputStream();
        }
                
        // The offset is taken before writing, so it marks where this record's header starts in
        // recordStream: the first record starts at 0 and each later one at the size of everything
        // written before it. The header goes in the order instance, type, size, followed by the
        // payload.
        recordOffset = recordStream.size();
        
        // collect the header of the written record
        FilterUtil.writeShort(recordStream, shape.getHeader().getInstance());
        FilterUtil.writeShort(recordStream, shape.getRecordType());
        FilterUtil.writeInt(recordStream, shape.getSize());        
        FilterUtil.writeBytes(recordStream, shape.getPayload());

        return shape;
    }
    
    
    /**
     * Stamps the record with the offset of the last written record header.
     */
    protected BlipStoreEntryRecord applyRecordOffset(byte[] data, int flags) {
        BlipStoreEntryRecord record = super.applyRecordOffset(data, flags);
        // recordOffset holds the value left by the most recent writeRecord call, so this must run
        // right after the blip it describes has been written; before any write it is 0.
        record.offset = recordOffset;
        
        return record;
    }
    
    public BlipRecord createRecord(int instance, byte[] data) {
        // Calling super.writeRecord directly skips this class's override, so the blip is not
        // appended to recordStream and recordOffset keeps its previous value.
        return super.writeRecord(instance, data);
    }
    
    protected int getHeaderType(DrawingDocument shape) {
        // The same header type is returned for every document.
        return 2052;
    }

    protected int getEntryCountWithHeader(DrawingDocument shape) {
        // One entry more than the masters plus slides counted by getChildCount.
        return getChildCount(shape) + 1;
    }
    
    protected int getDataSize(DrawingDocument shape) {
        // Each master and each slide counts once, plus once for each of its children: masters with
        // 3 and 0 children and one slide with 5 children give 4 + 1 + 6 = 11.
        int size = 0;
        ShowDocument doc = (ShowDocument) shape;
        
        for (int i = 0; i < doc.getMasterCount(); i++) {
            size += ((SlideShapeBase) doc.getMasterList().get(i)).getChildCount() + 1;
        }
        
        for (int i = 0; i < doc.getShapeCount(); i++) {
            size += doc.getShape(i).getChildCount() + 1;
        }
        
        return size;
    }
    
    protected int getChildCount(DrawingDocument shape) {
            ShowDocument doc = (ShowDocument) shape;
            
            // This sum sizes the id array in getChildIds.
            return doc.getMasterList().size() + doc.getShapeCount();
    }
    
    protected int[] getChildIds(DrawingDocument shape) {
        // Ids are written masters first in list order, then slides, with count always pointing at
        // the next free slot.
        int[] ids = new int[getChildCount(shape)];
        ShowDocument doc = (ShowDocument) shape;
        int count = 0;
        
        for (int i = 0; i < doc.getMasterList().size(); i ++) {
            ids[count ++] = ((SlideShapeBase) doc.getMasterList().get(i)).getShapeId();
        }
        
        for (int i = 0; i < doc.getShapeList().size(); i ++) {
            ids[count ++] = ((SlideShapeBase) doc.getShapeList().get(i)).getShapeId();
        }
        
        return ids;
    }
    
    private FilterContainer createPlaceholderRecords(ShowAutoShape shape) {        
        // Placeholder records hold the placeholder's position among the master's set slots, then
        // the ruler of its text when any level has a margin or a spacing.
        FilterContainer container = (FilterContainer) RecordFactory.createRecord(61453);

        BookmarkRecord bookmark = (BookmarkRecord) RecordFactory
            .createRecord(3998);
        SlideShapeBase masterShape = null;
        
        // A grouped placeholder is measured against the container of its top-level shape, an
        // ungrouped one against its own container; either way the container must be a
        // SlideShapeBase.
        if (shape.isGrouped()) {
            masterShape = (SlideShapeBase) DrawingUtil.getTopLevelShape(shape).getContainer();
        } else {
            masterShape = (SlideShapeBase) shape.getContainer();
        }
        
        int index = 0;
        
        // index counts the set bits below the placement id: with placement id 3 and bits 0 and 2
        // set, index is 2; with placement id 0 it stays 0.
        for (int i = 0; i < shape.getPlacementId(); i ++) {
            if (masterShape.getRecord().isBitSet(i)) {
                index ++;
            }
        }

        bookmark.value = index;
        
        container.addChild(bookmark);
        
        FilterAtom tabStopAtom = createTabStops(((TextHolder) shape.getTextBody()).getText());
        
        if (tabStopAtom != null) {
            container.addChild(tabStopAtom);
        }
        
        return container;
    }
    
    private FilterContainer createTextRecords(ShowAutoShape shape) {
        // Master text records consist of the holder's index record, the text when it is not empty,
        // and for most placeholder ids the per-paragraph indent levels.
        TextHolder holder = (TextHolder) shape.getTextBody();
        StyledTextDocument text = holder.getText();
        FilterContainer container = (FilterContainer) RecordFactory.createRecord(61453);
        
        container.addChild(createIndexRecord(holder.getColorIndex()));
        
        WideStringRecord textRecord = createTextRecord(text);

        if (textRecord != null) {
            container.addChild(textRecord);
        }
        
        // Placeholder ids 7, 8, 9 and 10 get no indent-level record; every other id gets one, even
        // for empty text, since createRunProperties never returns null.
        switch (shape.getPlaceholderId()) {
        case 7 :
        case 8 :
        case 9 :
        case 10 :
            break;
            
        default :
            BlankRecord runRecord = createRunProperties(text);
            
            if (runRecord != null) {
                container.addChild(runRecord);
            }
            
            break;
        }
                
        return container;
    }
    
    private FilterContainer createDefaultFilter() {
        // Used for stretched linked placeholders: a container holding only an index record with
        // value 7.
        FilterContainer container = (FilterContainer) RecordFactory.createRecord(61453);
        
        container.addChild(createIndexRecord(7));
        
        return container;
    }
    
    private FilterContainer createFillFilter(DrawingShape shape) {
        ShapeRecordSet set = (ShapeRecordSet) shape.getRecordSet();
        
        // Without a record set, or with font level -1, there is no fill container and
        // selectShapeFilter returns null for the shape.
        if (set == null || set.getFontLevel() == -1) {
            return null;
        }
        
        FilterContainer container = (FilterContainer) RecordFactory.createRecord(61453);
        
        container.addChild(createIndexRecord(set.getFontLevel()));
        
        return container;
    }
    
    private FilterContainer createTextRunRecords(ShowAutoShape shape) {
        TextHolder holder = (TextHolder) shape.getTextBody();
        
        // A colour index of -1 means no client text records are written for the shape.
        if (holder == null || holder.getColorIndex() == -1) {
            return null;
        }
        
        StyledTextDocument text = holder.getText();        
        // Children go in the order index, text, style runs, ruler; each optional one is left out
        // when its builder returns null.
        FilterContainer container = (FilterContainer) RecordFactory.createRecord(61453);
        
        container.addChild(createIndexRecord(holder.getColorIndex()));

        WideStringRecord textRecord = createTextRecord(text);
        
        if (textRecord != null) {
            container.addChild(textRecord);
        }
        
        MarkerRecord paragraphRecord = createParagraphStyles(text);
        
        if (paragraphRecord != null) {
            container.addChild(paragraphRecord);
        }
        
        FilterAtom atom = createTabStops(text);
        
        if (atom != null) {
            container.addChild(atom);
        }
        
        return container;
    }

    public RangeRecord createIndexRecord(int index) {
        RangeRecord colorIndexRecord = (RangeRecord) RecordFactory
            .createRecord(3999);
        // Only minValue is set; the other fields keep whatever RecordFactory gave the new record.
        colorIndexRecord.minValue = index;
        
        return colorIndexRecord;
    }
    
    /**
     * Creates a WideStringRecord for the given text. Returns null if
     * the text is empty.
     * 
     * @return the WideStringRecord to write
     */
    public WideStringRecord createTextRecord(StyledTextDocument text) {
        WideStringRecord textRecord = null;
        
        try {
            // The whole text, from offset 0 to its length, is read in one call.
            String textStr = text.getText(0, text.getLength());
            
            if (textStr == null || textStr.length() == 0) {
                return null;
            }

            textRecord = (WideStringRecord) RecordFactory
                .createRecord(4000);
            // The length counts two bytes per element of chars, read reflectively through
            // Array.getLength: "Hi" gives 2 elements and a length of 4.
            textRecord.chars = TextConverter.toChars(textStr);
            textRecord.setLength(Array.getLength(textRecord.chars) * 2);
            
        } catch (Exception exc) {
            // Failures are printed and swallowed; when reading the text throws, the method returns
            // null just as for empty text.
            exc.printStackTrace();
        } 

        return textRecord;
    }
    
    /**
     * Writes the style runs of a text (4001): first one paragraph run per paragraph (length,
     * indent level, mask, then the values the mask names), then one character run per leaf
     * (length, mask, values). Lengths are ints, values shorts and colours ints, in the order
     * TextConverter reads them. Returns null when no run carries an attribute or a level.
     */
    public MarkerRecord createParagraphStyles(StyledTextDocument text) {
        CharArrayWriter writer = new CharArrayWriter();
        int used = 0;
        // The number of root elements bounds both passes; each paragraph is found from the offset
        // where the previous one ended, starting at 0.
        int count = text.getRootElement().getElementCount();
        int offset = 0;

        for (int i = 0; i < count; i ++) {
            Element paragraph = text.getLeafElement(offset);
            AttributeSet attrs = paragraph.getAttributes();
            int level = AttributeUtils.getIndentLevel(attrs);
            int mask = TextConverter.getParagraphMask(attrs);
            // in a text run the indent (text) is 0x100 and the left margin (bullet) 0x400; the master styles' mask has them the other way
            mask = mask & ~0x500 | (mask & 0x400) >> 2 | (mask & 0x100) << 2;
            Object wrap = attrs.getAttribute(AttributeUtils.WORD_WRAP);
            Object direction = attrs.getAttribute(AttributeUtils.TEXT_DIRECTION);
            // Wrap and direction set their bits only when present, and their values are written
            // last in the run, after the left margin.
            if (wrap != null) {
                mask |= 0x40000;
            }
            if (direction instanceof Number) {
                mask |= 0x200000;
            }
            // used collects every mask bit and the level, so a paragraph with no attributes but a
            // nonzero indent level still makes the record worth writing.
            used |= mask | level;

            // Each paragraph run is length, level, mask, then only the values whose bits are set,
            // in a fixed order the reader depends on; moving one write shifts the meaning of every
            // value after it.
            FilterUtil.writeInt(writer, paragraph.getEndOffset() - paragraph.getStartOffset());
            FilterUtil.writeShort(writer, level);
            FilterUtil.writeInt(writer, mask);
            // Any of the low four bits brings one short of bullet flags, written once however many
            // of the four are set.
            if ((mask & 0xf) != 0) {
                FilterUtil.writeShort(writer, TextConverter.getBulletFlags(attrs));
            }
            if (TextConverter.hasFlag(mask, 0x80)) {
                FilterUtil.writeShort(writer, AttributeUtils.getBulletChar(attrs));
            }
            if (TextConverter.hasFlag(mask, 0x10)) {
                FilterUtil.writeShort(writer, AttributeUtils.getBulletFont(attrs));
            }
            if (TextConverter.hasFlag(mask, 0x40)) {
                FilterUtil.writeShort(writer, AttributeUtils.getBulletSize(attrs));
            }
            if (TextConverter.hasFlag(mask, 0x20)) {
                // Colours are written as ints after RecordFactory.decodeInstance; they are the
                // only values in the run wider than a short.
                FilterUtil.writeInt(writer, RecordFactory.decodeInstance(AttributeUtils.getBulletColor(attrs)));
            }
            if (TextConverter.hasFlag(mask, 0x800)) {
                FilterUtil.writeShort(writer, AttributeUtils.getAlignment(attrs));
            }
            if (TextConverter.hasFlag(mask, 0x1000)) {
                FilterUtil.writeShort(writer, AttributeUtils.getLineSpacing(attrs));
            }
            if (TextConverter.hasFlag(mask, 0x2000)) {
                FilterUtil.writeShort(writer, AttributeUtils.getSpaceBefore(attrs));
            }
            if (TextConverter.hasFlag(mask, 0x4000)) {
                FilterUtil.writeShort(writer, AttributeUtils.getSpaceAfter(attrs));
            }
            if (TextConverter.hasFlag(mask, 0x100)) {
                // Indent and left margin are scaled with the same converter as the shape bounds
                // before they are written.
                FilterUtil.writeShort(writer, toMasterUnits(AttributeUtils.getIndent(attrs)));
            }
            if (TextConverter.hasFlag(mask, 0x400)) {
                FilterUtil.writeShort(writer, toMasterUnits(AttributeUtils.getLeftMargin(attrs)));
            }
            if (wrap != null) {
                // Wrap on is written as 0x2; wrap off, or any other value that is not
                // Boolean.TRUE, is written as 0.
                FilterUtil.writeShort(writer, Boolean.TRUE.equals(wrap) ? 0x2 : 0);
            }
            if (direction instanceof Number) {
                FilterUtil.writeShort(writer, ((Number) direction).intValue());
            }
            // Moving offset to the end of the paragraph makes the next getLeafElement call land in
            // the following paragraph.
            offset = paragraph.getEndOffset();
        }

        // The second pass walks the paragraphs again from the start, so all character runs come
        // after all paragraph runs in the data.
        offset = 0;
        for (int i = 0; i < count; i ++) {
            Element paragraph = text.getLeafElement(offset);
            // Each child element of a paragraph is one character run, written in document order.
            for (int j = 0; j < paragraph.getElementCount(); j ++) {
                Element run = paragraph.getElement(j);
                AttributeSet attrs = run.getAttributes();
                int mask = TextConverter.getCharacterMask(attrs);
                used |= mask;

                FilterUtil.writeInt(writer, run.getEndOffset() - run.getStartOffset());
                FilterUtil.writeInt(writer, mask);
                // Any bit in the low 16 brings one short of style flags, ahead of the font values.
                if ((mask & 0xffff) != 0) {
                    FilterUtil.writeShort(writer, TextConverter.getBaseMaskFlagsB(attrs));
                }
                if (TextConverter.hasFlag(mask, 0x10000)) {
                    FilterUtil.writeShort(writer, AttributeUtils.getFontFace(attrs));
                }
                if (TextConverter.hasFlag(mask, 0x200000)) {
                    FilterUtil.writeShort(writer, AttributeUtils.getAsianFontFace(attrs));
                }
                if (TextConverter.hasFlag(mask, 0x400000)) {
                    FilterUtil.writeShort(writer, AttributeUtils.getAnsiFontFace(attrs));
                }
                if (TextConverter.hasFlag(mask, 0x800000)) {
                    FilterUtil.writeShort(writer, AttributeUtils.getSymbolFontFace(attrs));
                }
                if (TextConverter.hasFlag(mask, 0x20000)) {
                    FilterUtil.writeShort(writer, AttributeUtils.getFontSize(attrs));
                }
                if (TextConverter.hasFlag(mask, 0x40000)) {
                    FilterUtil.writeInt(writer, RecordFactory.decodeInstance(AttributeUtils.getFontColor(attrs)));
                }
                if (TextConverter.hasFlag(mask, 0x80000)) {
                    FilterUtil.writeShort(writer, AttributeUtils.getBaselineOffset(attrs));
                }
            }
            offset = paragraph.getEndOffset();
        }

        // Both passes have already filled the writer; when no run carries a bit or a level, that
        // data is dropped and no record is made.
        if (used == 0) {
            return null;
        }

        MarkerRecord marker = (MarkerRecord) RecordFactory.createRecord(4001);
        // Each char of the writer becomes one int of the data, and the length is the writer's size
        // in chars.
        marker.data = toData(writer);
        marker.setLength(writer.size());
        return marker;
    }
    
    /**
     * Writes the indent levels of a master text (4002): per paragraph an int length and a short
     * level. This always returns a record, with length 0 when the text has no paragraphs.
     */
    private BlankRecord createRunProperties(StyledTextDocument text) {
        // Unlike createParagraphStyles this always returns a record; an empty text gives a length
        // of 0.
        BlankRecord blank = (BlankRecord) RecordFactory
            .createRecord(4002);

        CharArrayWriter writer = new CharArrayWriter();
        
        int paragraphCount = text.getRootElement().getElementCount();
        int offset = 0;
        
        for (int i = 0; i < paragraphCount; i ++) {
            Element paragraph = text.getLeafElement(offset);
            
            // Each entry is a paragraph length as an int followed by its indent level as a short,
            // in paragraph order.
            FilterUtil.writeInt(writer, paragraph.getEndOffset() - paragraph.getStartOffset());
            FilterUtil.writeShort(writer, AttributeUtils.getIndentLevel(paragraph.getAttributes()));
            
            offset = paragraph.getEndOffset();
        }
        
        blank.data = toData(writer);
        blank.setLength(writer.size());

        return blank;
    }

    private static int[] toData(CharArrayWriter writer) {
        // Each char is widened to an int without sign extension, since char is unsigned, so data
        // holds the writer's values in the same order.
        char[] chars = writer.toCharArray();
        int[] data = new int[chars.length];
        for (int i = 0; i < chars.length; i ++) {
            data[i] = chars[i];
        }
        return data;
    }
      
    /**
     * Writes the ruler (4006) of a text: an int mask, then per level from 0 to 4 the scaled
     * spacing (bit 0x0008 << level) and margin (bit 0x0100 << level) as shorts, each only when
     * set. Returns null when no level has a margin or spacing.
     */
    private FilterAtom createTabStops(StyledTextDocument text) {

        // No margin and no spacing on any of the five levels means no ruler record.
        int flags = countStyleFlags(text);

        if (flags == 0) {
            return null;
        }

        CharArrayWriter writer = new CharArrayWriter();

        FilterUtil.writeInt(writer, flags);

        // Values follow the order level 0 spacing, level 0 margin, level 1 spacing and so on up to
        // level 4, each only when its bit is set: flags 0x0110 write margin(0) and then
        // spacing(1).
        if ((flags & 0x0008) == 0x0008) {
            // The double is truncated to int before it is scaled.
            FilterUtil.writeShort(writer, toMasterUnits((int) text.getSpacing(0)));
        }

        if ((flags & 0x0100) == 0x0100) {
            FilterUtil.writeShort(writer, toMasterUnits((int) text.getMargin(0)));
        }

        if ((flags & 0x0010) == 0x0010) {
            FilterUtil.writeShort(writer, toMasterUnits((int) text.getSpacing(1)));
        }

        if ((flags & 0x0200) == 0x0200) {
            FilterUtil.writeShort(writer, toMasterUnits((int) text.getMargin(1)));
        }

        if ((flags & 0x0020) == 0x0020) {
            FilterUtil.writeShort(writer, toMasterUnits((int) text.getSpacing(2)));
        }

        if ((flags & 0x0400) == 0x0400) {
            FilterUtil.writeShort(writer, toMasterUnits((int) text.getMargin(2)));
        }

        if ((flags & 0x0040) == 0x0040) {
            FilterUtil.writeShort(writer, toMasterUnits((int) text.getSpacing(3)));
        }

        if ((flags & 0x0800) == 0x0800) {
            FilterUtil.writeShort(writer, toMasterUnits((int) text.getMargin(3)));
        }

        if ((flags & 0x0080) == 0x0080) {
            FilterUtil.writeShort(writer, toMasterUnits((int) text.getSpacing(4)));
        }

        if ((flags & 0x1000) == 0x1000) {
            FilterUtil.writeShort(writer, toMasterUnits((int) text.getMargin(4)));
        }

        FilterAtom atom = (FilterAtom) RecordFactory
            .createRecord(4006);

        // The same widening as toData: one int per char of the writer.
        int[] data = new int[writer.size()];
        char[] temp = writer.toCharArray();

        for (int i = 0; i < writer.size(); i ++) {
            int in = temp[i];
            data[i] = in;
        }

        atom.data = data;
        atom.setLength(writer.size());

        return atom;
    }

    private int countStyleFlags(StyledTextDocument text) {
        int flag = 0;

        // For level i the margin bit is 0x0100 << i and the spacing bit 0x0008 << i, so level 4
        // maps to 0x1000 and 0x0080; a value of -1 counts as unset.
        for (int i = 0; i < 5; i ++) {
            int margin = (int) text.getMargin(i);
            // Despite its name, indent holds the level's spacing, which is the value the spacing
            // bits describe.
            int indent = (int) text.getSpacing(i);

            switch (i) {
            case 0 :
                    if (margin != -1) {
                       flag |= 0x0100;
                    }

                    if (indent != -1) {
                       flag |= 0x0008;
                    }

                    break;

            case 1 :
                    if (margin != -1) {
                       flag |= 0x0200;
                    }

                    if (indent != -1) {
                       flag |= 0x0010;
                    }

                    break;

            case 2 :
                    if (margin != -1) {
                       flag |= 0x0400;
                    }

                    if (indent != -1) {
                       flag |= 0x0020;
                    }

                    break;

            case 3 :
                    if (margin != -1) {
                       flag |= 0x0800;
                    }

                    if (indent != -1) {
                       flag |= 0x0040;
                    }

                    break;

            case 4 :
                    if (margin != -1) {
                       flag |= 0x1000;
                    }

                    if (indent != -1) {
                       flag |= 0x0080;
                    }

                    break;
            }
        }

        return flag;
    }


    /**
     * Scales a value with the unit converter used for the shape bounds.
     */
    private int toMasterUnits(int value) {
        // Indents, margins and spacing go through this so they match the scaling of the anchor
        // coordinates.
        return UnitConverter.scaleIntByFourTenths(value);
    }
    
    private FilterContainer createShapeRecords(ShowAutoShape shape) {
        // Children are added in a fixed order, layout atom, picture container, cloned client data,
        // then tag records; the container is dropped when none of them apply.
        FilterContainer container = (FilterContainer) RecordFactory.createRecord(61457);
        LayoutRecord atom = null;
        FilterContainer picture = null;
                
        // a placeholder of another program's file has no placement id and keeps its type (a title stays a title)
        if (shape.hasPlacement() || shape.isMaster() || shape.getPlaceholderId() != -1) {
            atom = createShapeAtom(shape);
        }
        
        // A picture container is built only when the record set is a ShapeRecordSet holding a
        // shape record.
        if (shape.getRecordSet() instanceof ShapeRecordSet && ((ShapeRecordSet) shape.getRecordSet()).getShapeRecord() != null) {
            picture = createPictureRecords(shape);
        }

        if (atom != null) {
            container.addChild(atom);
        }
        
        if (picture != null) {
            container.addChild(picture);
        }

        if (shape.isOpaque()) {
            // Opaque shapes are expected to carry a ShapeRecordSet with client data; a clone of
            // that record is added rather than the record set's own instance.
            ValueRecord filterValue = (ValueRecord) ((ShapeRecordSet) shape.getRecordSet()).getClientData().clone();
            
            container.addChild(filterValue);
        }
        
        // Tag records are written only for non-master shapes that hold a shadow format (cast or
        // not; a new shape takes the document's) and are not excluded from tags, and only when the
        // paragraph record is not null.
        if (shape.hasProperty(DrawingShape.SHADOW_KEY) && shape.getTextBody() != null && !shape.isExcludedFromTags() && !shape.isMaster()) {
            // The paragraph record is null only for text with no paragraphs, in which case no tag
            // container is added.
            FilterAtom textAtom = createParagraphRecord(((TextHolder) shape.getTextBody()).getText());
            
            if (textAtom != null) {
                container.addChild(createBinaryTagRecords(textAtom));
            }
        }
        
        // An empty container yields null, which createTextFilter passes on as the sign that the
        // shape has no client records.
        if (container.getChildCount() == 0) {
            return null;
        }
        
        return container;
    }

    private LayoutRecord createShapeAtom(ShowAutoShape shape) {
        // type stays -1 unless the shape has a text body and is neither opaque nor stretched.
        int type = -1;
        LayoutRecord shapeAtom = (LayoutRecord) RecordFactory
            .createRecord(3011);
        
        // The placement id is set on the new record, but the opaque branch and the final else
        // replace the record with the one stored in the record set, so those shapes keep the
        // stored values.
        shapeAtom.placementId = shape.getPlacementId();

        if (shape.isOpaque()) {                
            shapeAtom = ((ShapeRecordSet) shape.getRecordSet()).getShapeAttributes();
        } else if (shape.isStretched()) {
            // Stretched shapes get layout type 22 through setTypeAndFlag.
            setTypeAndFlag(shapeAtom, 22);
        } else if (shape.getTextBody() != null) {                
            // The holder's colour index is the key for the layout type mappings below.
            type = ((TextHolder) shape.getTextBody()).getColorIndex();
            
            // Masters map through setShapeType and placeholders through setShapeTypeWithFlags; a
            // text shape that is neither keeps the new record with only its placement id set.
            if (shape.isMaster()) {
                setShapeType(shapeAtom, type);
            } else if (shape.hasPlacement() || shape.getPlaceholderId() != -1) {
                setShapeTypeWithFlags(shapeAtom, type, shape);
            }
            
        } else {
           shapeAtom = ((ShapeRecordSet) shape.getRecordSet()).getShapeAttributes();
        }
        
        return shapeAtom;
    }

    private void setShapeType(LayoutRecord atom, int type) {
        // Types 0, 1, 5 and 6 set layout type and code; any other type leaves the record's fields
        // as created.
        switch (type) {
        case 0:
            atom.layoutType = 1;
            atom.layoutCode = 231;
            break;
        case 1:
            atom.layoutType = 2;
            atom.layoutCode = 231;
            break;
        case 5:
            atom.layoutType = 4;
            atom.layoutCode = 904;
            break;
        case 6:
            atom.layoutType = 3;
            atom.layoutCode = 904;
            break;
        }
    }
        
    private void setShapeTypeWithFlags(LayoutRecord atom, int type, ShowAutoShape shape) {
        // Types without a case leave the record unchanged.
        switch (type) {
        case 0:
            atom.layoutType = 13;
            atom.layoutCode = 231;
            break;
        case 1:
            atom.layoutType = 14;
            atom.layoutCode = 231;
            break;
        // Type 7 has no break and falls into case 4: it sets type 14, code 231 and flag 1, then a
        // placeholder id other than -1 overwrites the type with that id. Type 4 without a
        // placeholder id is left unchanged.
        case 7:
            atom.layoutType = 14;
            atom.layoutCode = 231;
            atom.layoutFlag = 1;
        case 4:
            if (shape.getPlaceholderId() != -1) {
                atom.layoutType = shape.getPlaceholderId();
                atom.layoutCode = 231;
                atom.layoutFlag = 1;
            }
            break;
        case 5:
             atom.layoutType = 16;
             atom.layoutCode = 259;
             break;
        case 6:
            atom.layoutType = 15;
            atom.layoutCode = 259;
            break;
        }
    }
    
    private void setTypeAndFlag(LayoutRecord atom, int type) {
        // Used only for stretched shapes, always with code 447 and flag 1.
        atom.layoutType = type;
        atom.layoutCode = 447;
        atom.layoutFlag = 1;
    }
    
    private FilterContainer createPictureRecords(DrawingShape shape) {
        // The record set must be a ShapeRecordSet; its stored shape record is wrapped in a 4116
        // container.
        FilterContainer escherBlip = (FilterContainer) RecordFactory
            .createRecord(4116);
        
        escherBlip.addChild(((ShapeRecordSet) shape.getRecordSet()).getShapeRecord());
        
        return escherBlip;
    }
    
    /**
     * Writes the extra paragraph properties (4012) of a text: per paragraph a mask with the
     * picture bullet reference (0x800000), the automatic numbering switch (0x2000000) and its
     * scheme and start number (0x1000000), then empty character and special masks. Returns null
     * when there are no paragraphs.
     */
    public FilterAtom createParagraphRecord(StyledTextDocument text) {
        CharArrayWriter writer = new CharArrayWriter();
        // One entry per paragraph, each paragraph found from the end offset of the previous one.
        int count = text.getRootElement().getElementCount();
        int offset = 0;
        
        for (int i = 0; i < count; i ++) {
            Element paragraph = text.getLeafElement(offset);
            AttributeSet att = paragraph.getAttributes();
            Object blip = att.getAttribute(AttributeUtils.BULLET_BLIP);
            // A picture bullet needs both the image switch and a numeric blip reference; a blip of
            // another type writes no picture value.
            boolean picture = AttributeUtils.isBulletImageOn(att) && blip instanceof Number;
            // the numbering is kept with the paragraph's style id, where the bullet dialog puts it
            AttributeSet list = text.resolveAttributes(text.findLeaf(paragraph.getStartOffset()).getAttributes());
            // numbered and scheme test whether the attributes are defined in the resolved set, not
            // their values, so a numbering switch that is off still writes its short.
            boolean numbered = list.isDefined(AttributeUtils.AUTO_NUMBERED);
            boolean scheme = list.isDefined(AttributeUtils.NUMBER_STYLE);
            
            // Example: a numbered paragraph with a scheme and no picture writes mask 0x3000000,
            // then the on/off value, the scheme and the start number as shorts, then two zero
            // ints.
            FilterUtil.writeInt(writer, (picture ? 0x800000 : 0) | (numbered ? 0x2000000 : 0) | (scheme ? 0x1000000 : 0));
            if (picture) {
                FilterUtil.writeShort(writer, ((Number) blip).intValue());
            }
            if (numbered) {
                FilterUtil.writeShort(writer, AttributeUtils.isBulletNumberOn(list) ? 1 : 0);
            }
            if (scheme) {
                // the style holds the file's numbering scheme in its high word
                FilterUtil.writeShort(writer, AttributeUtils.getBulletNumberKind(list) >> 16);
                FilterUtil.writeShort(writer, AttributeUtils.getStartNumber(list));
            }
            // Empty character and special masks close every paragraph entry, so each entry holds
            // at least its mask and these two ints.
            FilterUtil.writeInt(writer, 0);
            FilterUtil.writeInt(writer, 0);
            
            offset = paragraph.getEndOffset();
        }
        
        // Since each paragraph writes at least three ints, the writer is empty only when there are
        // no paragraphs.
        if (writer.size() == 0) {
            return null; 
        }
        
        FilterAtom atom = (FilterAtom) RecordFactory.createRecord(4012);
        atom.data = toData(writer);
        atom.setLength(writer.size());
        return atom;
    }
    
    private FilterContainer createBinaryTagRecords(FilterAtom textAtom) {
        // The tag tree is a 5000 container holding one 5002 container, which holds the 4026 name
        // record and then a 5003 record wrapping the paragraph record.
        FilterContainer container = (FilterContainer) RecordFactory
        .createRecord(5000);
        FilterContainer slideTag = (FilterContainer) RecordFactory
        .createRecord(5002);
        StringRecord remarker = (StringRecord) RecordFactory
        .createRecord(4026);
        remarker.text = new String("___PPT9");
        // The length 14 counts two bytes for each of the seven characters of the name.
        remarker.setLength(14L);
        
        BuildContainerRecord buildContainer = (BuildContainerRecord) RecordFactory
            .createRecord(5003);
        buildContainer.setChildFilter(textAtom);

        slideTag.addChild(remarker);
        slideTag.addChild(buildContainer);
        
        container.addChild(slideTag);
        
        return container;
    }
    
    public ShapePropertiesRecord createMasterRecord(DrawingDocument selection) {
        ShapePropertiesRecord shape = (ShapePropertiesRecord) FilterUtil
            .createRecord(61451);
        
        // The length 36 is fixed here, independent of what the writer receives; it equals six
        // times six, the divisor used for the entry count below.
        shape.setLength(36L);

        CharArrayWriter writer = new CharArrayWriter();
        
        // Six tags are written, each followed by its value, in ascending tag order.
        writeTag(writer, 385);
        writeValue(writer, 2 << 26 | 4);
        
        writeTag(writer, 387);
        writeValue(writer, 1 << 27);
        
        writeTag(writer, 447);
        writeValue(writer, 1 << 20 | 0x10);
        
        writeTag(writer, 448);
        writeValue(writer, 2 << 26 | 1);
        
        writeTag(writer, 511);
        writeValue(writer, 8 << 16 | 8);
        
        writeTag(writer, 513);
        writeValue(writer, 2 << 26 | 2);
                        
            // The instance packs the entry count above the low four bits and 3 below them: if the
            // writer holds 36 chars, 36 / 6 = 6 entries and (6 << 4) + 3 gives 0x63.
            int c = (writer.size() / 6) << 4;
            
            shape.getHeader().setInstance(c + 3);
            shape.propertyData = new int[writer.size()];
            
            char[] temp = writer.toCharArray();
            
            for (int i = 0; i < writer.size(); i ++) {
                int in = temp[i];
                shape.propertyData[i] = in;
            }
        
        // commit runs after propertyData is filled, so it sees all six entries.
        shape.commit();
        
        return shape;
    }
    
    private ClientAnchorRecord createRectangleRecord(DrawingShape shape) {
        ClientAnchorRecord shadowRecord = (ClientAnchorRecord) RecordFactory
            .createRecord(61456);
        
        // x, y, width and height are scaled separately; right and bottom are then the scaled
        // origin plus the scaled size.
        Rectangle bounds = ShowCommon.getShapeBounds(shape);
    	int x = UnitConverter.scaleIntByFourTenths(bounds.x);
    	int y = UnitConverter.scaleIntByFourTenths(bounds.y);
    	int w = UnitConverter.scaleIntByFourTenths(bounds.width);
    	int h = UnitConverter.scaleIntByFourTenths(bounds.height);
    	Rectangle shapeBounds = new Rectangle(x, y, w, h);
        
        // The rotation is truncated to int before the quarter-turn test, and for such rotations
        // the scaled rectangle goes through FlipUtil.swapRectangle before its edges are read.
        if (FlipUtil.isQuarterTurn((int)shape.getRotation())) {
            FlipUtil.swapRectangle(shapeBounds);
        }

        shadowRecord.left = shapeBounds.x;
        shadowRecord.top = shapeBounds.y;
        shadowRecord.right = shapeBounds.x + shapeBounds.width;
        shadowRecord.bottom = shapeBounds.y + shapeBounds.height;
        
        // Any edge above 65535 adds flag 16 to the record; the edges themselves are kept as
        // computed.
        if (shadowRecord.left > 65535 
            || shadowRecord.top > 65535 
            || shadowRecord.right > 65535 
            || shadowRecord.bottom > 65535) {
            shadowRecord.addFlag(16L);
        }
        
        return shadowRecord;
    }
    
    private ChildAnchorRecord createGroupBoundsRecord(DrawingShape shape, Rectangle bounds) {

        ChildAnchorRecord lineRecord = (ChildAnchorRecord) RecordFactory
            .createRecord(61455);
        
        // The group bounds are first mapped through this shape's geometry transform, which
        // requires a GeometryWrapper.
        bounds = ((GeometryWrapper) shape.getGeometry()).transform(bounds);
        
        if (FlipUtil.isQuarterTurn(shape.getRotation())) {
            // A new rectangle is swapped, so the one returned by transform is not changed in
            // place.
            bounds = new Rectangle(bounds);
            
            FlipUtil.swapRectangle(bounds);
        }
        
        // Unlike createRectangleRecord, scaling happens after the transform and the swap, on the
        // group-relative rectangle.
        lineRecord.left = UnitConverter.scaleIntByFourTenths(bounds.x);
        lineRecord.top = UnitConverter.scaleIntByFourTenths(bounds.y);
        lineRecord.right = UnitConverter.scaleIntByFourTenths(bounds.width) + lineRecord.left;        
        lineRecord.bottom = UnitConverter.scaleIntByFourTenths(bounds.height) + lineRecord.top;
        
        return lineRecord;
    }

    
    public static final Point rotatePoint(int x, int y, double cos, double sin) {
        // Rotates about the origin with the given cosine and sine; each coordinate is truncated
        // toward zero, not rounded. Example: (10, 0) with cos 0 and sin 1 gives (0, 10).
        return new Point((int) (x * cos - y * sin), (int) (x * sin + y * cos));
    }

    public static final Point rotatePointDegrees(int x, int y, int x1, int y1, double theta) {
        // theta is in degrees and converted to radians before the cosine and sine are taken;
        // rotating (2, 1) about (1, 1) by 90 gives (1, 2).
        return rotatePointAround(x, y, x1, y1, Math.cos(theta / 180 * Math.PI), Math.sin(theta / 180 * Math.PI));
    }

    public static final Point rotatePointAround(int x, int y, int cx, int cy, double cos, double sin) {
        // The point is shifted so the centre becomes the origin, rotated, then shifted back.
        Point p = rotatePoint(x - cx, y - cy, cos, sin);
        p.x += cx;
        p.y += cy;
        return p;
    }
    
    
    protected FilterContainer createShapeFilterWithChildren(AutoShape container, ColorPalette palette, boolean written) {        
        AutoShape expandedContainer = null;
        
        // For tables, the container built by TableBorders.createTableBorders goes to the base
        // class instead of the table itself, and palette must then be a SlideShapeBase.
        if (container instanceof TableShape) {
            expandedContainer = TableBorders.createTableBorders((SlideShapeBase) palette,
                (TableShape) container);
        } else {
            expandedContainer = container;
        }

        FilterContainer chapiContainer = super.createShapeFilterWithChildren(expandedContainer,
                                                                             palette, written);

        // The extra records go into the first child of the returned container, so the base class
        // must have produced at least one child.
        if (container instanceof TableShape) {
            FilterContainer spContainer = (FilterContainer) chapiContainer
                .getChildren()[0];
            ShapePropertiesRecord record = (ShapePropertiesRecord) RecordFactory
                .createRecord(61451);
            
            // Property 127 with instance 0x13 and length 6 uses the same packing of count and 3 as
            // createMasterRecord: one entry gives (1 << 4) + 3 = 0x13, and 6 matches that method's
            // six per entry.
            record.setProperty(127, 0x01000100L);
            record.getHeader().setInstance(0x13);
            record.setLength(0x06L);
            
            spContainer.addChild(record);

            ShapePropertiesRecord shape = (ShapePropertiesRecord) RecordFactory
                .createRecord(61730);
            
            // Property 927 is set to 1 on the 61730 record; the border array property 928 is added
            // only when convertIndices returns a non-null array.
            shape.setProperty(927, 0x01L);

            Integer[] borders = TableBorders
                    .convertIndices((TableShape) container);
            
            if (borders != null) {
                ArrayProperty property = new ArrayProperty(
                        928, borders);
                
                shape.setProperty(928, property);
                // The array is registered both as a property value and through addPropertyFlags
                // with its raw data.
                shape.addPropertyFlags(928, property.getArrayData(), true, true);
            }
            
            spContainer.addChild(shape);     

        } else {
            // A non-table group with rotation gets a one-entry property record holding the
            // rotation converted by DrawingUtil.convertRotation, with the same instance and length
            // as the table record.
            if (container.hasProperty(DrawingShape.PROP_ROTATION)) {
                FilterContainer spContainer = (FilterContainer) chapiContainer
                    .getChildren()[0];

                ShapePropertiesRecord rotation = (ShapePropertiesRecord) RecordFactory
                    .createRecord(61451);
                
                rotation.setProperty(4, 
                    DrawingUtil.convertRotation(container
                        .getRotation()));
                
                rotation.getHeader().setInstance(0x13);
                rotation.setLength(0x06L);
                
                spContainer.addChild(rotation);
            }
        }
        
        // The effects check reads the original container, not the expanded table, and its record
        // set must be a ShapeRecordSet.
        if (container.hasProperty(DrawingShape.PROP_EFFECTS)) {
            ShapeRecordSet recordSet = (ShapeRecordSet) container.getRecordSet();
            
            if (recordSet.hasEffects()) {
                // The stored shape record is wrapped twice, first in a 4116 and then in a 61457
                // container, and appended after any records added above.
                FilterContainer escherBlip = createPictureRecords(container);
                FilterContainer spContainer = (FilterContainer) RecordFactory.createRecord(61457);
                
                spContainer.addChild(escherBlip);
                
                FilterContainer spgrContainer = (FilterContainer) chapiContainer.getChildren()[0];
                
                spgrContainer.addChild(spContainer);
            }
        }
        
        return chapiContainer;
    }    
    
}
