/*
 * Assembles a fixed tree of drawing records for a master slide. buildMaster produces a version
 * with six placeholder shapes, and buildMasterFromContext produces one with a single shape plus a
 * text shape carrying the context's name. Each build method creates a top container, attaches a
 * fill style record, a body container and a color scheme, then has FilterUtil update lengths over
 * the finished tree. The body path descends through a group container, a background group and
 * per-type shape nodes, whose style, anchor, layout and text records are all chosen by switching
 * on the same integer shape type. Every shape atom draws its id from the one nextId counter, so
 * the order of calls fixes which shape gets which id.
 */
package com.tf.show.ppt;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterUtil;
import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.record.ClientAnchorRecord;
import com.tf.drawing.filter.record.DrawingRecord;
import com.tf.drawing.filter.record.GroupShapeRecord;
import com.tf.drawing.filter.record.ShapePropertiesRecord;
import com.tf.drawing.filter.record.ShapeInfoRecord;
import com.tf.show.common.NamedItem;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;
import com.tf.show.ppt.record.BlankRecord;
import com.tf.show.ppt.record.ColorScheme;
import com.tf.show.ppt.record.FillStyleRecord;
import com.tf.show.ppt.record.LayoutRecord;
import com.tf.show.ppt.record.MarkerRecord;
import com.tf.show.ppt.record.RangeRecord;
import com.tf.show.ppt.record.WideStringRecord;

import java.io.CharArrayWriter;
import java.lang.reflect.Array;

/**
 * @exclude
 * 
 * Utility class to create Master slide.
 * 
 */
public class MasterSlideBuilder {
    /**
     * Next shape id to hand out. It only grows, is shared by every build call on this instance,
     * and is read directly when a group record's last id is computed.
     */
    private int nextId;

    /**
     * Ids start at maxGroupNumber × 1024, so 2 gives 2048. The product is plain int arithmetic, so
     * a very large argument wraps.
     */
    public MasterSlideBuilder(int maxGroupNumber) {
        this.nextId = (maxGroupNumber * 1024);
    }

    /**
     * Returns the current id and then advances the counter by one, the same step createAtomRecord
     * performs inline.
     */
    private int takeNextId() {
        return this.nextId++ ;
    }

    /**
     * Builds a master slide.
     * 
     * @param sheetId id of the master.
     */
    public FilterContainer buildMaster(int sheetId) {

        FilterContainer slideMasterContainer = (FilterContainer) RecordFactory.createRecord(1008);

        // createDefaultGroup takes no ids, while buildMasterBody takes eight: the group atom, the
        // background atom and six shape nodes. With a fresh builder started at 2048, the ids
        // therefore run from 2048 to 2055.
        FillStyleRecord fillStyleRecord = createDefaultGroup();
        FilterContainer slideMasterBodyContainer = buildMasterBody(sheetId);
        ColorScheme colorSchemeAtom = createColorScheme();

        // Children are attached in the order fill style, body, color scheme, whatever order they
        // were built in.
        slideMasterContainer.addChild(fillStyleRecord);
        slideMasterContainer.addChild(slideMasterBodyContainer);
        slideMasterContainer.addChild(colorSchemeAtom);

        // Called only after all three children are attached, so it is applied to the finished tree
        // including every nested child.
        FilterUtil.updateLengths(slideMasterContainer);

        return slideMasterContainer;

    }

    /**
     * Builds a master slide from the shape context.
     * 
     */
    public FilterContainer buildMasterFromContext(SlideShapeBase ctx, int sheetId) {

        // The holder must not be null, since its order feeds the fill style and its name becomes
        // the text of the extra shape.
        NamedItem shapeName = ctx.getShapeNameHolder();
        FilterContainer slideMasterContainer = (FilterContainer) RecordFactory.createRecord(1008);

        FillStyleRecord fillStyleRecord = createGroupFor(shapeName);
        // Takes four ids: the group atom, the background atom, the type 11 node and the text
        // shape.
        FilterContainer slideMasterBodyContainer = buildMasterBodyFor(shapeName, sheetId);
        ColorScheme colorSchemeAtom = createColorScheme();

        slideMasterContainer.addChild(fillStyleRecord);
        slideMasterContainer.addChild(slideMasterBodyContainer);
        slideMasterContainer.addChild(colorSchemeAtom);

        FilterUtil.updateLengths(slideMasterContainer);

        return slideMasterContainer;

    }

    /**
     * Fill style for the plain master. Unlike createGroupFor, its first two values are fixed
     * rather than taken from a NamedItem.
     */
    private FillStyleRecord createDefaultGroup() {

        FillStyleRecord fileStyleRecord = (FillStyleRecord) RecordFactory.createRecord(1009);

        // The first value 0x80000000 has only the int's sign bit set; the other two are 0 and
        // 12301.
        fileStyleRecord.setValues(0x80000000, 0, 12301);

        return fileStyleRecord;
    }

    /**
     * Builds the body container holding one group container, whose children are the group record,
     * the background group from buildBackground, and the body shape's own atom and properties.
     */
    private FilterContainer buildMasterBody(int sheetId) {

        int shapeId;

        FilterContainer slideMasterBodyContainer = (FilterContainer) RecordFactory.createRecord(1036);
        FilterContainer shapeGroupContainer = (FilterContainer) RecordFactory.createRecord(61442);
        DrawingRecord shapeGroupRecord = (DrawingRecord) FilterUtil.createRecord(61448);
        ShapeInfoRecord shapeAtomRecord;

        // The instance is (sheetId + 1) × 16, so sheetId 0 gives 16 and sheetId 2 gives 48.
        shapeGroupRecord.getHeader().setInstance((sheetId + 1) * 16);
        shapeId = 7;
        shapeGroupRecord.shapeCount = shapeId;
        // Computed before any id is taken in this call, so it equals the last id handed out below.
        // From nextId N, the body atom gets N, the background atom N+1 and the six shape nodes N+2
        // to N+7, which is N plus 7. Adding shapes or taking ids before this line requires
        // changing the 7.
        shapeGroupRecord.lastShapeId = (this.nextId + shapeId);

        FilterContainer shapeBodyContainer = (FilterContainer) RecordFactory.createRecord(61444);
        shapeAtomRecord = (ShapeInfoRecord) FilterUtil.createRecord(61450);
        // Takes the lowest id of this body, before buildBackground runs.
        shapeAtomRecord.shapeId = takeNextId();
        shapeAtomRecord.flags = 3072;

        FilterContainer placeHolderFill = buildBackground();
        ShapePropertiesRecord shapeProperties = (ShapePropertiesRecord) FilterUtil.createRecord(61451);
        // Eight properties are set. Every property record in this class keeps length = 6 bytes ×
        // property count and instance = count × 16 + 3, giving 0x30 = 48 and 0x83 here. Adding or
        // removing a property means updating both the instance and the length set after these
        // calls.
        shapeProperties.setProperty(0x181, 0x8000000);
        shapeProperties.setProperty(0x183, 0x8000005);
        shapeProperties.setProperty(0x193, 0x68BDDE);
        shapeProperties.setProperty(0x194, 0x8B9F8E);
        shapeProperties.setProperty(0x1BF, 0x120012);
        shapeProperties.setProperty(0x1FF, 0x80000);
        shapeProperties.setProperty(0x304, 9);
        shapeProperties.setProperty(0x33F, 0x10001);

        shapeProperties.getHeader().setInstance(0x83);
        shapeProperties.setLength(0x30L);

        shapeBodyContainer.addChild(shapeAtomRecord);
        shapeBodyContainer.addChild(shapeProperties);
        // The group container lists the group record, the background group and then the body
        // shape. This child order differs from the id order, in which the body shape's atom came
        // first.
        shapeGroupContainer.addChild(shapeGroupRecord);
        shapeGroupContainer.addChild(placeHolderFill);
        shapeGroupContainer.addChild(shapeBodyContainer);
        slideMasterBodyContainer.addChild(shapeGroupContainer);

        return slideMasterBodyContainer;

    }


    /**
     * Builds the background group: a body holding a zeroed 16-byte anchor and an atom, followed by
     * six shape nodes in the order 10, 7, 5, 6, 9, 8.
     */
    private FilterContainer buildBackground() {

        int shapeId;

        FilterContainer shapeGroupContainer = (FilterContainer) FilterUtil.createRecord(61443);
        FilterContainer shapeBodyContainer = (FilterContainer) FilterUtil.createRecord(61444);

        GroupShapeRecord shapeGroupAnchorRecord = (GroupShapeRecord) FilterUtil.createRecord(61449);
        // The anchor data is sixteen zero bytes, written explicitly by the loop.
        shapeGroupAnchorRecord.data = new byte[16];
        for (int i = 0; i < 16; i++) {
            shapeGroupAnchorRecord.data[i] = 0x00;
        }

        ShapeInfoRecord shapeAtomRecord = (ShapeInfoRecord) FilterUtil.createRecord(61450);
        shapeId = 5;
        // Takes the id right after the body shape's. Flags are set to 5 and the header instance to
        // 2.
        shapeAtomRecord.shapeId = takeNextId();
        shapeAtomRecord.flags = shapeId;
        shapeAtomRecord.getHeader().setInstance(0x2);

        shapeBodyContainer.addChild(shapeGroupAnchorRecord);
        shapeBodyContainer.addChild(shapeAtomRecord);
        shapeGroupContainer.addChild(shapeBodyContainer);

        // Each buildShapeNode call takes one id, so in this order type 10 gets the lowest of the
        // six and type 8 the highest. Their layout placement ids come out as 0, 1, 2, 3, 4, 5 in
        // the same order.
        shapeGroupContainer.addChild(buildShapeNode(10));
        shapeGroupContainer.addChild(buildShapeNode(7));
        shapeGroupContainer.addChild(buildShapeNode(5));
        shapeGroupContainer.addChild(buildShapeNode(6));
        shapeGroupContainer.addChild(buildShapeNode(9));
        shapeGroupContainer.addChild(buildShapeNode(8));

        return shapeGroupContainer;

    }

    /**
     * Like createDefaultGroup, but seeded with the header's order and 7 as its first two values.
     */
    private FillStyleRecord createGroupFor(NamedItem header) {

        FillStyleRecord fileStyleRecord = (FillStyleRecord) RecordFactory.createRecord(1009);

        // getOrder supplies the first value, so headers with different orders yield different fill
        // style records.
        fileStyleRecord.setValues(header.getOrder(), 7, 12301);

        return fileStyleRecord;

    }

    /**
     * Same structure as buildMasterBody, but its background comes from buildBackgroundFor, so only
     * four ids are taken instead of eight.
     */
    private FilterContainer buildMasterBodyFor(NamedItem header, int sheetId) {

        int shapeId;

        FilterContainer slideMasterBodyContainer = (FilterContainer) RecordFactory.createRecord(1036);

        FilterContainer shapeGroupContainer = (FilterContainer) RecordFactory.createRecord(61442);
        DrawingRecord shapeGroupRecord = (DrawingRecord) FilterUtil.createRecord(61448);
        ShapeInfoRecord shapeAtomRecord;

        // Same instance rule as the plain master: (sheetId + 1) × 16.
        shapeGroupRecord.getHeader().setInstance((sheetId + 1) * 16);

        shapeId = 3;
        shapeGroupRecord.shapeCount = shapeId;
        // Again computed before any id is taken. From nextId N, the body atom takes N, the
        // background atom N+1, the type 11 node N+2 and the text shape N+3, which is the value
        // stored here.
        shapeGroupRecord.lastShapeId = (this.nextId + shapeId);

        FilterContainer shapeBodyContainer = (FilterContainer) RecordFactory.createRecord(61444);
        shapeAtomRecord = (ShapeInfoRecord) FilterUtil.createRecord(61450);
        shapeAtomRecord.shapeId = takeNextId();
        shapeAtomRecord.flags = 3072;

        FilterContainer placeHolderFill = buildBackgroundFor(header);
        ShapePropertiesRecord shapeProperties = (ShapePropertiesRecord) FilterUtil.createRecord(61451);
        // Same eight properties as buildMasterBody's body shape, so the same length and instance
        // rules apply.
        shapeProperties.setProperty(0x181, 0x8000000);
        shapeProperties.setProperty(0x183, 0x8000005);
        shapeProperties.setProperty(0x193, 0x68BDDE);
        shapeProperties.setProperty(0x194, 0x8B9F8E);
        shapeProperties.setProperty(0x1BF, 0x120012);
        shapeProperties.setProperty(0x1FF, 0x80000);
        shapeProperties.setProperty(0x304, 9);
        shapeProperties.setProperty(0x33F, 0x10001);

        shapeProperties.getHeader().setInstance(0x83);
        shapeProperties.setLength(0x30L);

        shapeBodyContainer.addChild(shapeAtomRecord);
        shapeBodyContainer.addChild(shapeProperties);
        shapeGroupContainer.addChild(shapeGroupRecord);
        shapeGroupContainer.addChild(placeHolderFill);
        shapeGroupContainer.addChild(shapeBodyContainer);
        slideMasterBodyContainer.addChild(shapeGroupContainer);

        return slideMasterBodyContainer;

    }

    /**
     * Variant of buildBackground with only two shapes after the anchor body: a type 11 node and a
     * type 12 text shape built from the header's name.
     */
    private FilterContainer buildBackgroundFor(NamedItem header) {

        int shapeId;

        FilterContainer shapeGroupContainer = (FilterContainer) FilterUtil.createRecord(61443);
        FilterContainer shapeBodyContainer = (FilterContainer) FilterUtil.createRecord(61444);

        GroupShapeRecord shapeGroupAnchorRecord = (GroupShapeRecord) FilterUtil.createRecord(61449);
        shapeGroupAnchorRecord.data = new byte[16];
        for (int i = 0; i < 16; i++) {
            shapeGroupAnchorRecord.data[i] = 0x00;
        }

        ShapeInfoRecord shapeAtomRecord = (ShapeInfoRecord) FilterUtil.createRecord(61450);
        shapeId = 5;
        shapeAtomRecord.shapeId = takeNextId();
        shapeAtomRecord.flags = shapeId;
        shapeAtomRecord.getHeader().setInstance(0x2);

        shapeBodyContainer.addChild(shapeGroupAnchorRecord);
        shapeBodyContainer.addChild(shapeAtomRecord);
        shapeGroupContainer.addChild(shapeBodyContainer);

        // Type 11 gets no placeholder container in buildShapeNode, only its atom, style, anchor
        // and layout.
        shapeGroupContainer.addChild(buildShapeNode(11));

        // text shape holding the header's name
        shapeGroupContainer.addChild(buildTextShape(header.getName()));

        return shapeGroupContainer;

    }

    /**
     * Assembles one shape body from an atom, a style record, an anchor and a layout container, all
     * chosen by shapeType, plus a placeholder container for the text-bearing types. Only
     * createAtomRecord among these helpers takes an id, so their relative order does not change id
     * assignment.
     */
    private FilterContainer buildShapeNode(int shapeType) {

        FilterContainer shapeBody = (FilterContainer) RecordFactory.createRecord(61444);


        ShapeInfoRecord shapeAtomRecord = createAtomRecord();
        ShapePropertiesRecord shapeStyleProperties = createStyleRecord(shapeType);
        ClientAnchorRecord shapePositioningRecord = createRectRecord(shapeType);
        FilterContainer shapeLayoutMapping = createLayoutNode(shapeType);
        FilterContainer shapePlaceholderDetails = null;

        // Types 5 and 11, and any other value not listed, get no placeholder container. Type 12 is
        // listed here, although this class builds its type 12 shape through buildTextShape.
        switch (shapeType) {

            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
                shapePlaceholderDetails = buildPlaceholderNode(shapeType);
                break;
            default:
                break;
        }

        // Child order is atom, style, anchor, layout, then the optional placeholder container.
        shapeBody.addChild(shapeAtomRecord);
        shapeBody.addChild(shapeStyleProperties);
        shapeBody.addChild(shapePositioningRecord);
        shapeBody.addChild(shapeLayoutMapping);

        if (shapePlaceholderDetails != null) {
            shapeBody.addChild(shapePlaceholderDetails);
        }
        return shapeBody;
    }

    /**
     * Atom with fixed flags 0xa00 and the next id from the shared counter.
     */
    private ShapeInfoRecord createAtomRecord() {

        ShapeInfoRecord shapeAtomRecord = (ShapeInfoRecord) FilterUtil.createRecord(61450);
        shapeAtomRecord.flags = 0xa00;
        shapeAtomRecord.shapeId = (nextId++);

        return shapeAtomRecord;

    }

    /**
     * Fills a property record whose contents depend on shapeType; a type with no case returns a
     * record with no properties and an unchanged header and length. Each case keeps length = 6 ×
     * property count and instance = count × 16 + 3. For example, type 5 sets six properties,
     * giving 0x24 = 36 and 0x63.
     */
    private ShapePropertiesRecord createStyleRecord(int shapeType) {

        ShapePropertiesRecord shapeProperties = (ShapePropertiesRecord) FilterUtil.createRecord(61451);

        switch (shapeType) {

            case 5:
                shapeProperties.setProperty(0x7F, 0x40004);
                shapeProperties.setProperty(0x87, 0x1);
                shapeProperties.setProperty(0x17F, 0x10000);
                shapeProperties.setProperty(0x1BF, 0x110011);
                shapeProperties.setProperty(0x1FF, 0x90008);
                // 0x1FF + 0x40 is property 0x23F.
                shapeProperties.setProperty(0x1FF + 0x40, 0x10001);
                shapeProperties.getHeader().setInstance(0x63);
                shapeProperties.setLength(0x24L);

                break;
            case 6:
                shapeProperties.setProperty(0x7F, 0x50001);
                shapeProperties.setProperty(0x80, 0x1C21330);
                shapeProperties.setProperty(0x181, 0x8000004);
                shapeProperties.setProperty(0x183, 0x8000000);
                shapeProperties.setProperty(0x1BF, 0x110001);
                shapeProperties.setProperty(0x1C0, 0x8000001);
                shapeProperties.setProperty(0x1FF, 0x90001);
                shapeProperties.setProperty(0x201, 0x8000002);
                shapeProperties.getHeader().setInstance(0x83);
                shapeProperties.setLength(0x30L);
                break;
            // Nine properties: 0x36 = 54 bytes and instance 0x93, the same as type 8.
            case 9:
                shapeProperties.setProperty(0x7F, 0x50001);
                shapeProperties.setProperty(0x80, 0x1C21B5C);
                shapeProperties.setProperty(0x87, 0x2);
                shapeProperties.setProperty(0x181, 0x8000004);
                shapeProperties.setProperty(0x183, 0x8000000);
                shapeProperties.setProperty(0x1BF, 0x110001);
                shapeProperties.setProperty(0x1C0, 0x8000001);
                shapeProperties.setProperty(0x1FF, 0x90001);
                shapeProperties.setProperty(0x201, 0x8000002);
                shapeProperties.getHeader().setInstance(0x93);
                shapeProperties.setLength(0x36L);
                break;
            case 7:
                shapeProperties.setProperty(0x7F, 0x50001);
                shapeProperties.setProperty(0x80, 0xD77C60);
                shapeProperties.setProperty(0x181, 0x8000004);
                shapeProperties.setProperty(0x183, 0x8000000);
                shapeProperties.setProperty(0x1BF, 0x110001);
                shapeProperties.setProperty(0x1C0, 0x8000001);
                shapeProperties.setProperty(0x1FF, 0x90001);
                shapeProperties.setProperty(0x201, 0x8000002);
                shapeProperties.getHeader().setInstance(0x83);
                shapeProperties.setLength(0x30L);
                break;
            case 8:
                shapeProperties.setProperty(0x7F, 0x50001);
                shapeProperties.setProperty(0x80, 0x1C20EF0);
                shapeProperties.setProperty(0x87, 0x2);
                shapeProperties.setProperty(0x181, 0x8000004);
                shapeProperties.setProperty(0x183, 0x8000000);
                shapeProperties.setProperty(0x1BF, 0x110001);
                shapeProperties.setProperty(0x1C0, 0x8000001);
                shapeProperties.setProperty(0x1FF, 0x90001);
                shapeProperties.setProperty(0x201, 0x8000002);
                shapeProperties.getHeader().setInstance(0x93);
                shapeProperties.setLength(0x36L);
                break;
            case 10:
                shapeProperties.setProperty(0x7F, 0x50001);
                shapeProperties.setProperty(0x80, 0x1C20D70);
                shapeProperties.setProperty(0x181, 0x8000004);
                shapeProperties.setProperty(0x183, 0x8000000);
                shapeProperties.setProperty(0x1BF, 0x110001);
                shapeProperties.setProperty(0x1C0, 0x8000001);
                shapeProperties.setProperty(0x1FF, 0x90001);
                shapeProperties.setProperty(0x201, 0x8000002);
                shapeProperties.getHeader().setInstance(0x83);
                shapeProperties.setLength(0x30L);
                break;
            // Four properties: 0x18 = 24 bytes and instance 0x43.
            case 11:
                shapeProperties.setProperty(0x7F, 0x40004);
                shapeProperties.setProperty(0x1BF, 0x10001);
                shapeProperties.setProperty(0x1FF, 0x10001);
                shapeProperties.setProperty(0x301, 0xC04);
                shapeProperties.getHeader().setInstance(0x43);
                shapeProperties.setLength(0x18L);
                break;
            // Five properties: 0x1e = 30 bytes and instance 0x53.
            case 12:
                shapeProperties.setProperty(0x7F, 0x50001);
                shapeProperties.setProperty(0x80, 0x1C21330);
                shapeProperties.setProperty(0x1BF, 0x10000);
                shapeProperties.setProperty(0x1FF, 0x10000);
                shapeProperties.setProperty(0x301, 0xC05);
                shapeProperties.getHeader().setInstance(0x53);
                shapeProperties.setLength(0x1eL);
                break;
            case 100:
                shapeProperties.setProperty(0x85, 0x2);
                shapeProperties.setProperty(0x87, 0x1);
                shapeProperties.setProperty(0x181, 0x8000004);
                shapeProperties.setProperty(0x183, 0x8000000);
                shapeProperties.setProperty(0x1BF, 0x100001);
                shapeProperties.setProperty(0x1C0, 0x8000001);
                shapeProperties.setProperty(0x1FF, 0x80008);
                shapeProperties.setProperty(0x201, 0x8000002);
                shapeProperties.getHeader().setInstance(0x83);
                shapeProperties.setLength(0x30L);
                break;
        }

        return shapeProperties;

    }

    /**
     * Anchor of fixed length 8 with per-type top, left, right and bottom. Types 5 and 11 share one
     * rectangle and types 6 and 12 another. A type with no case keeps the record's default values.
     */
    private ClientAnchorRecord createRectRecord(int shapeType) {

        ClientAnchorRecord shapePositioningRecord = (ClientAnchorRecord) FilterUtil.createRecord(61456);
        shapePositioningRecord.setLength((long)8);

        switch (shapeType) {

            case 5:
            case 11:
                shapePositioningRecord.top =432;
                shapePositioningRecord.left = 720;
                shapePositioningRecord.right = 3600;
                shapePositioningRecord.bottom = 2592;
                break;
            case 6:
            case 12:
                shapePositioningRecord.top = 2736;
                shapePositioningRecord.left = 432;
                shapePositioningRecord.right = 3888;
                shapePositioningRecord.bottom = 5328;
                break;
            // Types 7 and 10 share the top band from 0 to 288, and types 8 and 9 the bottom band
            // from 5471 to 5759. Types 9 and 10 start at left 0, while types 7 and 8 start at left
            // 2447.
            case 7:
                shapePositioningRecord.top = 0;
                shapePositioningRecord.left = 2447;
                shapePositioningRecord.right = 4319;
                shapePositioningRecord.bottom = 288;
                break;
            case 8:
                shapePositioningRecord.top = 5471;
                shapePositioningRecord.left = 2447;
                shapePositioningRecord.right = 4319;
                shapePositioningRecord.bottom = 5759;
                break;
            case 9:
                shapePositioningRecord.top = 5471;
                shapePositioningRecord.left = 0;
                shapePositioningRecord.right = 1872;
                shapePositioningRecord.bottom = 5759;

                break;
            case 10:
                shapePositioningRecord.top = 0;
                shapePositioningRecord.left = 0;
                shapePositioningRecord.right = 1872;
                shapePositioningRecord.bottom = 288;

                break;
            case 100:
                shapePositioningRecord.data[0] = 0x10;
                shapePositioningRecord.data[1] = 0x0b;
                shapePositioningRecord.data[2] = 0x50;
                shapePositioningRecord.data[3] = 0x01;

                shapePositioningRecord.data[4] = (byte)0xD0;
                shapePositioningRecord.data[5] = 0x05;
                shapePositioningRecord.data[6] = (byte)0xE0;
                shapePositioningRecord.data[7] = 0x0D;
                break;
        }

        return shapePositioningRecord;

    }

    /**
     * Wraps the single layout record for shapeType in its own container.
     */
    private FilterContainer createLayoutNode(int shapeType) {

        FilterContainer shapeLayoutMapping = (FilterContainer) RecordFactory.createRecord(61457);
        LayoutRecord layoutRecord = createLayoutRecord(shapeType);

        shapeLayoutMapping.addChild(layoutRecord);

        return shapeLayoutMapping;
    }

    /**
     * Layout record carrying the shape type itself, the fixed code 0xF100, and a per-type
     * placement id and flag. Types absent from the switch keep the default placement and flag.
     */
    private LayoutRecord createLayoutRecord(int shapeType) {

        LayoutRecord layoutRecord = (LayoutRecord) RecordFactory.createRecord(3011);

        layoutRecord.layoutType = shapeType;
        layoutRecord.layoutCode = 0xF100;

        // Placement ids are 10→0, 7→1, 5→2, 6→3, 9→4, 8→5, 11→0 and 12→1. The flag is 2 for types
        // 6, 8, 9 and 10, and 0 for the other listed types.
        switch (shapeType) {

            case 5:
                layoutRecord.placementId = 2;
                layoutRecord.layoutFlag = 0;
                break;
            case 6:
                layoutRecord.placementId = 3;
                layoutRecord.layoutFlag = 2;
                break;
            case 8:
                layoutRecord.placementId = 5;
                layoutRecord.layoutFlag = 2;
                break;
            case 9:
                layoutRecord.placementId = 4;
                layoutRecord.layoutFlag = 2;
                break;
            case 10:
                layoutRecord.placementId = 0;
                layoutRecord.layoutFlag = 2;
                break;
            case 7:
                layoutRecord.placementId = 1;
                layoutRecord.layoutFlag = 0;
                break;
            case 11:
                layoutRecord.placementId = 0;
                layoutRecord.layoutFlag = 0;
                break;
            case 12:
                layoutRecord.placementId = 1;
                layoutRecord.layoutFlag = 0;
                break;
        }

        return layoutRecord;

    }

    /**
     * Builds the text container of a placeholder: a range record, then the text, style table,
     * bullet and level-run records, each added only when its helper returned non-null.
     */
    private FilterContainer buildPlaceholderNode(int shapeType) {

        FilterContainer shapePlaceholderDetails;
        shapePlaceholderDetails = (FilterContainer) RecordFactory.createRecord(61453);

        RangeRecord rangeRecord;
        WideStringRecord stringRecord;
        MarkerRecord markerRecord;
        BlankRecord blankRecord;
        FilterAtom shapeBullet;


        blankRecord = null;
        shapeBullet = null;


        // createTextHeader always returns a record. createMasterTextBody returns null except for
        // types 6 to 10, and createTextStyle returns null except for types 7 to 10.
        rangeRecord = createTextHeader(shapeType);
        stringRecord = createMasterTextBody(shapeType);
        markerRecord = createTextStyle(shapeType);

        // Type 6 gets level runs and no bullet, while types 7 to 10 get a bullet and no level
        // runs. Type 12 gets neither, leaving only the range record.
        switch (shapeType) {

            case 6:
                blankRecord = createMasterText();
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                shapeBullet = createBulletRecord(shapeType);
                break;
        }

        // Child order is range, text, style table, bullet, level runs; absent parts are simply
        // skipped.
        if (rangeRecord != null) {
            shapePlaceholderDetails.addChild(rangeRecord);
        }

        if (stringRecord != null) {
            shapePlaceholderDetails.addChild(stringRecord);
        }
        if (markerRecord != null) {
            shapePlaceholderDetails.addChild(markerRecord);
        }
        if (shapeBullet != null) {
            shapePlaceholderDetails.addChild(shapeBullet);
        }
        if (blankRecord != null) {
            shapePlaceholderDetails.addChild(blankRecord);
        }

        return shapePlaceholderDetails;

    }


    /**
     * Range record whose minimum is 2 for types 6 and 12 and 4 for types 7, 8, 9 and 10. Any other
     * type keeps the record's default.
     */
    private RangeRecord createTextHeader(int shapeType) {

        RangeRecord headerRecord = (RangeRecord) RecordFactory.createRecord(3999);

        switch (shapeType) {

            case 6:
            case 12:
                headerRecord.minValue = 2;
                break;
            case 9:
                headerRecord.minValue = 4;
                break;
            case 8:
                headerRecord.minValue = 4;
                break;
            case 10:
            case 7:
                headerRecord.minValue = 4;
                break;
        }

        return headerRecord;

    }

    /**
     * Returns null for any type outside 6 to 10.
     */
    private WideStringRecord createMasterTextBody(int shapeType) {

        WideStringRecord stringRecord = null;

        switch (shapeType) {

            case 7:
            case 10:
            case 8:
            case 9:
                stringRecord = (WideStringRecord) RecordFactory.createRecord(4000);
                stringRecord.chars = new char[1];
                stringRecord.chars[0] = 0x2a;
                // The length is two per character, so the single character gives 2.
                stringRecord.setLength(2L);
                break;
            case 6:
                stringRecord = (WideStringRecord) RecordFactory.createRecord(4000);
                // Five localized level strings joined by four newlines, so the text is the sum of
                // their lengths plus 4 characters.
                stringRecord.chars = com.tf.show.ppt.TextConverter.toChars(StringResources.getString("IDS_NOTEMASTER_CLICKTOEDITMASTERTEXT") 
                        + "\n" + StringResources.getString("IDS_NOTEMASTER_SECONDLEVEL") + "\n"
                        + StringResources.getString("IDS_NOTEMASTER_THIRDLEVEL") + "\n" + StringResources.getString("IDS_NOTEMASTER_FORTHLEVEL") + "\n"
                        + StringResources.getString("IDS_NOTEMASTER_FIFTHLEVEL"));
                // Again two per character, so 40 characters give 80. Array.getLength reads the
                // length of the char array returned by the converter.
                stringRecord.setLength(Array.getLength(stringRecord.chars) * 2);
                break;

        }

        return stringRecord;

    }

    /**
     * Attaches one of two constant int tables. Types 7 and 8 share the 22-entry table and types 9
     * and 10 the 20-entry one, and in both cases the length equals the entry count. Any other type
     * drops the created record and returns null.
     */
    private MarkerRecord createTextStyle(int shapeType) {

        MarkerRecord markerRecord = (MarkerRecord) RecordFactory.createRecord(4001);


        // Array initializers build a fresh array on every call, so no two records share a table
        // instance.
        final int[] typeTableA =
        {2, 0, 0, 0, 0, 0, 0, 8, 0, 0, 2, 0, 2, 0, 0, 0, 0, 0, 2, 0, 12, 0};

        final int[] markerTypeTable = {2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 2, 0, 12, 0};

        switch (shapeType) {

            case 7:
            case 8:
                markerRecord.data = typeTableA;
                markerRecord.setLength(22L);
                break;
            case 9:
            case 10:
                markerRecord.data = markerTypeTable;
                markerRecord.setLength(20L);
                break;
            default:
                markerRecord = null;
                break;
        }

        return markerRecord;

    }

    /**
     * Picks a record type code per shape type (7, 10, 8 or 9) and gives it four zero ints with
     * length 4. Any other type returns null.
     */
    private FilterAtom createBulletRecord(int shapeType) {

        FilterAtom bulletRecord = null;
        int i;

        switch (shapeType) {

            case 7:
                bulletRecord = (FilterAtom) RecordFactory.createRecord(4088);
                break;
            case 10:
                bulletRecord = (FilterAtom) RecordFactory.createRecord(4089);
                break;
            case 8:
                bulletRecord = (FilterAtom) RecordFactory.createRecord(4056);
                break;
            case 9:
                bulletRecord = (FilterAtom) RecordFactory.createRecord(4090);
                break;
        }


        if (null != bulletRecord) {
            bulletRecord.data = new int[4];

            for (i = 0; i < 4; i++) {
                bulletRecord.data[i] = 0x00;
            }

            bulletRecord.setLength(4L);
        }

        return bulletRecord;

    }

    /**
     * Builds the level-run record for the type 6 placeholder from the same five localized strings
     * that createMasterTextBody joins for that type.
     */
    private BlankRecord createMasterText() {

        BlankRecord blankRecord;

        blankRecord = (BlankRecord) RecordFactory.createRecord(4002);


        // language dependant string
        String firstLevel = StringResources.getString("IDS_NOTEMASTER_CLICKTOEDITMASTERTEXT") + "\n";
        String secondLevel = StringResources.getString("IDS_NOTEMASTER_SECONDLEVEL") + "\n";
        String thirdLevel = StringResources.getString("IDS_NOTEMASTER_THIRDLEVEL") + "\n";
        String fourthLevel = StringResources.getString("IDS_NOTEMASTER_FORTHLEVEL") + "\n";
        String fifthLevel = StringResources.getString("IDS_NOTEMASTER_FIFTHLEVEL");

        CharArrayWriter textWriter = new CharArrayWriter();

        // one run per level: text length followed by indent level
        FilterUtil.writeInt(textWriter, firstLevel.length());
        FilterUtil.writeShort(textWriter, 0);

        FilterUtil.writeInt(textWriter, secondLevel.length());
        FilterUtil.writeShort(textWriter, 1);

        FilterUtil.writeInt(textWriter, thirdLevel.length());
        FilterUtil.writeShort(textWriter, 2);

        FilterUtil.writeInt(textWriter, fourthLevel.length());
        FilterUtil.writeShort(textWriter, 3);

        // The fifth string has no trailing newline, so one is added to its count. Every run thus
        // counts its text plus one, and the five counts total one more than the characters of the
        // type 6 text record.
        FilterUtil.writeInt(textWriter, (fifthLevel.length() + 1));
        FilterUtil.writeShort(textWriter, 4);

        // textSize is the number of chars written. Each char is widened into an int, so the record
        // data holds one int per written char.
        int textSize = textWriter.size();
        int[] byteText = new int[textSize];

        char[] charText = textWriter.toCharArray();

        for (int loop = 0; loop < textWriter.size(); loop++) {
            byteText[loop] = charText[loop];
        }

        // The record length is that same count of written chars.
        blankRecord.data = byteText;
        blankRecord.setLength(textWriter.size());

        return blankRecord;

    }


    /**
     * Eight scheme colors at indices 0 to 7, with a fixed header instance of 0x10. Both build
     * methods attach this same scheme.
     */
    private ColorScheme createColorScheme() {

        ColorScheme colorSchemeRecord = (ColorScheme) RecordFactory.createRecord(2032);

        colorSchemeRecord.getHeader().setInstance(0x10);
        colorSchemeRecord.setColor(0, 0xffffff);
        colorSchemeRecord.setColor(1, 0);
        colorSchemeRecord.setColor(2, 8421504);
        colorSchemeRecord.setColor(3, 0);
        colorSchemeRecord.setColor(4, 10079232);
        colorSchemeRecord.setColor(5, 13382451);
        colorSchemeRecord.setColor(6, 16764108);
        colorSchemeRecord.setColor(7, 11711154);

        return colorSchemeRecord;
    }


    /**
     * Text-bearing shape that uses type 12 for its style, anchor and layout, but takes its text
     * body from titleString instead of buildPlaceholderNode.
     */
    private FilterContainer buildTextShape(String titleString) {

        FilterContainer shapeBody = (FilterContainer) RecordFactory.createRecord(61444);

        ShapeInfoRecord shapeAtomRecord = createAtomRecord();
        ShapePropertiesRecord shapeStyleProperties = createStyleRecord(12);
        ClientAnchorRecord shapePositioningRecord = createRectRecord(12);
        FilterContainer shapeLayoutMapping = createLayoutNode(12);
        // A null or empty title leaves this container holding only the range record.
        FilterContainer textBodyDetails = buildTextShapeBody(titleString);

        shapeBody.addChild(shapeAtomRecord);
        shapeBody.addChild(shapeStyleProperties);
        shapeBody.addChild(shapePositioningRecord);
        shapeBody.addChild(shapeLayoutMapping);
        shapeBody.addChild(textBodyDetails);

        return shapeBody;
    }

    /**
     * Container with a type 12 range record (minimum 2) and, when the title is non-empty, the
     * title's text record.
     */
    private FilterContainer buildTextShapeBody(String titleString) {

        FilterContainer textDetails = (FilterContainer) RecordFactory.createRecord(61453);
        RangeRecord rangeRecord;
        WideStringRecord stringRecord;


        rangeRecord = createTextHeader(12);

        stringRecord = createTextBodyFromString(titleString);

        if (rangeRecord != null) {
            textDetails.addChild(rangeRecord);
        }

        if (stringRecord != null) {
            textDetails.addChild(stringRecord);
        }

        return textDetails;

    }


    /**
     * Returns null for a null or empty string. Otherwise it returns a text record whose length is
     * two per converted character, so a converter result of 5 chars gives 10.
     */
    private WideStringRecord createTextBodyFromString(String text) {

        WideStringRecord stringRecord = null;


        try {
            if (null != text && text.length() != 0) {
                stringRecord = (WideStringRecord) RecordFactory.createRecord(4000);
                stringRecord.chars = com.tf.show.ppt.TextConverter.toChars(text);
                stringRecord.setLength(Array.getLength(stringRecord.chars) * 2);
            }
        } catch (Exception e) {
            // Exceptions are printed and not rethrown; the method then returns whatever
            // stringRecord holds at that point.
            e.printStackTrace();
        }
                
        return stringRecord;
    }

} // end of class MasterSlideBuilder

// End of File
