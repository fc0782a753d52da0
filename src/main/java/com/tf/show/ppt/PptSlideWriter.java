/*
 * Builds an in-memory record tree for a presentation from its ShowDocument. buildPresentation is
 * the entry point: it first builds the document container through buildDocumentRecord, then
 * appends one container per master, optional shadow and fill containers, one container per slide,
 * one extra container per named slide, and finally the document's OLE children. Ids are assigned
 * in sequence. Several builders (buildDocumentAtom, buildSlideRefs, buildSlideContainers,
 * buildNotesSlides) each work out their own ids from the master count, whether the shadow and fill
 * filters exist, and the slide count. Record creation is delegated to the shared filterContext,
 * both directly and through filterWriter, which is constructed over it.
 */
package com.tf.show.ppt;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.PathPoint;
import com.tf.drawing.PathSegment;
import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;
import com.tf.drawing.filter.FilterStreamWriter;
import com.tf.drawing.filter.FilterUtil;
import com.tf.drawing.filter.record.ArcRuleRecord;
import com.tf.drawing.filter.record.ChildAnchorRecord;
import com.tf.drawing.filter.record.ConnectorRuleRecord;
import com.tf.drawing.filter.record.ClientAnchorRecord;
import com.tf.drawing.filter.record.ShapeInfoRecord;
import com.tf.drawing.filter.record.DrawingRecord;
import com.tf.drawing.filter.record.ShapePropertiesRecord;
import com.tf.common.imageutil.ImageEntry;
import com.tf.show.Presentation;
import com.tf.show.common.ImageCache;
import com.tf.show.common.MasterShape;
import com.tf.show.common.SelectableShape;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.UnitConverter;
import com.tf.show.ppt.record.AnimationRecord;
import com.tf.show.ppt.record.BlipRecord;
import com.tf.show.ppt.record.BoundsRecord;
import com.tf.show.ppt.record.BuildContainerRecord;
import com.tf.show.ppt.record.BulletListRecord;
import com.tf.show.ppt.record.ColorScheme;
import com.tf.show.ppt.record.ColorSchemeRecord;
import com.tf.show.ppt.record.ConnectorRecord;
import com.tf.show.ppt.record.DateRecord;
import com.tf.show.ppt.record.DocumentContainer;
import com.tf.show.ppt.record.ExternalOleAtom;
import com.tf.show.ppt.record.GroupRecord;
import com.tf.show.ppt.record.ListStyleRecord;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.ppt.record.MarkerRecord;
import com.tf.show.ppt.record.MasterContainer;
import com.tf.show.ppt.record.ParentRecord;
import com.tf.show.ppt.record.RangeRecord;
import com.tf.show.ppt.record.RectRecord;
import com.tf.show.ppt.record.RectRecord2;
import com.tf.show.ppt.record.ShapeGuideRecord;
import com.tf.show.ppt.record.ShapeProperties;
import com.tf.show.ppt.record.SpacingRecord;
import com.tf.show.ppt.record.StringRecord;
import com.tf.show.ppt.record.TextStyleRecord;
import com.tf.show.ppt.record.TypedDataRecord;
import com.tf.show.ppt.record.WideStringRecord;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.StyledTextDocument;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Builds the PowerPoint record tree of a presentation.
 */
public class PptSlideWriter {

    /**
     * Shared drawing filter that creates paragraph, text, index, shape-option and blip records.
     * The constructor also hands it to filterWriter, and toByteStream returns its record stream.
     */
    private PptDrawingFilter filterContext = new PptDrawingFilter();

    /**
     * Created in the constructor over filterContext, so both build records through the same
     * filter. It supplies the document-wide drawing group and the per-shape group containers.
     */
    private FilterStreamWriter filterWriter;

    /**
     * Selectors for createBackground. Only MODE_DEFAULT and MODE_ALT set mode and index there; any
     * other value leaves those two fields as the factory created them.
     */
    static int MODE_DEFAULT = 0;
    static int MODE_ALT = 1;
    static int MODE_THIRD = 2;

    /**
     * Results of mapShapeType, compared in mapPlaceholderType; mapShapeType returns -1 for shape
     * types it does not list.
     */
    public static int KIND_NONE = 0;
    public static int KIND_ONE = 1;
    public static int KIND_TWO = 2;
    public static int KIND_THREE = 3;

    /**
     * filterWriter must share filterContext, so it is created here rather than at field
     * initialisation order independent of the filter.
     */
    public PptSlideWriter(){
        filterWriter = new FilterStreamWriter(filterContext);
    }

    /**
     * Builds the root container that holds all records of the presentation.
     * 
     * @param presentation
     *            the presentation to be written
     */
    public FilterContainer buildPresentation(final Presentation presentation) {

        // Order matters here. buildSlideContainers, run inside buildDocumentRecord, sets each
        // slide's name-holder order, and cloneSlideProperties later reads that order when the
        // slide containers are built below. shapeId starts at 0 and grows by one for each
        // container appended to root.
        final ShowDocument doc = presentation.getDocument();
        
        // Create the result.
        FilterContainer root = new FilterContainer(new FilterContext());
        
        // The identifier of the current shape.
        int shapeId = 0;
        
        // Write the document container at first.
        final DocumentContainer documentContainer = buildDocumentRecord(doc);
        // The document container is prepared before it is attached, as are master and slide
        // containers. The root is prepared once more after all children are in place.
        FilterUtil.prepare(documentContainer);
        root.addChild(documentContainer);
        
        // Write the master shapes.
        for (int i = 0; i < doc.getMasterCount(); i++) {
            // Visible entries are written as ordinary slide containers. Every other entry is cast
            // to MasterShape and written as a MasterContainer, so a hidden entry that is not a
            // MasterShape throws ClassCastException.
            final SelectableShape shape = (SelectableShape) doc.getMasterList().get(i);
            if (shape.isVisible()) {
                final FilterContainer slideContainer = buildShapeContainer(shape, shapeId);
                root.addChild(slideContainer);
                // Both branches consume exactly one id, so after the loop shapeId equals the
                // master count.
                shapeId++;
                continue;
            }
            final MasterContainer masterContainer = buildShape(doc, (MasterShape) shape, shapeId);
            FilterUtil.prepare(masterContainer);
            root.addChild(masterContainer);
            shapeId++;
        }

        // docId seeds each MasterSlideBuilder below. It advances past the shadow and fill
        // containers when they exist, then once for each named slide.
        int docId = doc.getNotesIdBase();

        final FilterContainer shadowContainer = doc.getShadowFilter();
        if (shadowContainer != null) {
            // linkSlideRecord stamps the container's drawing record with instance (shapeId + 1) *
            // 16. For example, with two masters the shadow gets shapeId 2 and instance 48.
            linkSlideRecord(shadowContainer, shapeId);
            root.addChild(shadowContainer);
            shapeId++;
            docId++;
        }
        
        final FilterContainer fillContainer = doc.getFillFilter();
        if (fillContainer != null) {
            // The fill container follows the shadow, so when both exist the fill takes the next
            // id. With two masters that is shapeId 3 and instance 64.
            linkSlideRecord(fillContainer, shapeId);
            root.addChild(fillContainer);
            shapeId++;
            docId++;
        }

        // Write the slide shapes.
        for (int i = 0; i < doc.getShapeCount(); i++) {
            // One container per slide, in document order. Progress is reported as a 1-based count,
            // so after the third slide setProgress(3) is called.
            final FilterContainer slideContainer = buildShapeContainer(doc.getShape(i), shapeId);
            FilterUtil.prepare(slideContainer);
            root.addChild(slideContainer);
            shapeId++;

            presentation.setProgress(i + 1);
        }

        // A second pass over the same slides adds a container only for slides with a shape name.
        // Each gets a fresh MasterSlideBuilder seeded with the current docId and takes the next
        // shapeId after all slides.
        for (int i = 0; i < doc.getShapeCount(); i++) {
            final SlideShapeBase shape = doc.getShape(i);
            if (shape.getShapeName() != null) {
                final MasterSlideBuilder builer = new MasterSlideBuilder(docId);
                final FilterRecord slideContainer = builer.buildMasterFromContext(shape, shapeId);
                root.addChild(slideContainer);
                docId++;
                shapeId++;
            }
        }
        
        // Write the OLE shapes.
        final FilterContainer oleContainer = doc.getInputFilter();
        // The OLE input filter's children are moved into the root one by one, not the filter
        // container itself. buildSlideRefs indexes the same children when it numbers the group
        // entries.
        if (oleContainer != null) {
            final FilterRecord[] records = oleContainer.getChildren();
            for (int i = 0; i < oleContainer.getChildCount(); i++) {
                root.addChild(records[i]);
            }
        }
        // A final prepare over the whole tree, after every child has been appended.
        FilterUtil.prepare(root);
        return root;
    }

    /**
     * Constructs the document container which holds the document-wide records.
     * 
     * @param doc
     */
    public DocumentContainer buildDocumentRecord(final ShowDocument doc) {

        // Every part is built before any is attached, so side effects such as buildSlideContainers
        // setting name-holder orders happen before buildSlideRefs runs. The addChild calls below
        // then fix the order of the children.
        final DocumentContainer documentContainer = (DocumentContainer) RecordFactory.createRecord(1000);
        
        final ConnectorRecord documentAtom = buildDocumentAtom(doc);
        final FilterContainer environmentContainer = buildEnvironment(doc);
        final FilterContainer slideSettingContainer = buildSlideSettings(doc);
        // The master list, the slide list and the notes list all use factory type 4080; they
        // differ only by header instance: 0x1f, 0xf and 0x2F.
        final ExternalOleAtom slideInfoContainer = buildSlideInfos(doc);
        final FilterContainer drawingContainer = buildDrawingGroups(doc);
        final ExternalOleAtom slideContainers = buildSlideContainers(doc);
        final ExternalOleAtom notesSlideContainers = buildNotesSlides(doc);
        
        //
        // Write the records in correct order.
        //
        // 1. DocumentAtom.
        documentContainer.addChild(documentAtom);
        
        // 2. RecordGroup.
        final GroupRecord recordGroup = buildSlideRefs(doc);
        // buildSlideRefs returns null when the document has no OLE input filter, and then the
        // group is left out entirely.
        if (recordGroup != null) {
            documentContainer.addChild(recordGroup);
        }
        
        // 3. Environment.
        documentContainer.addChild(environmentContainer);
        
        // 4. SlideSetting.
        documentContainer.addChild(slideSettingContainer);
        
        // 5. SlideInfos.
        documentContainer.addChild(slideInfoContainer);
        
        // 6. Drawing groups.
        documentContainer.addChild(drawingContainer);
        
        // 7. Sound records.
        final FilterContainer soundContainer = doc.getOutputFilter();
        // Sound records are copied from the output filter's children directly into the document
        // container, between the drawing groups and the slide list.
        if (soundContainer != null) {
            final FilterRecord[] records = soundContainer.getChildren();
            for (int i = 0; i < soundContainer.getChildCount(); i++) {
                documentContainer.addChild(records[i]);
            }
        }
        
        // 8. SlideContainer.
        documentContainer.addChild(slideContainers);
        
        // 9. NotesContainer.
        if (notesSlideContainers != null) {
            // Absent when the document has no text at all; see buildNotesSlides.
            documentContainer.addChild(notesSlideContainers);
        }
        
        // 10. PPT records, if present.
        if (doc.getPptRecords().isFlagged()) {
            // A clone of the document's records is attached, and only when they are flagged.
            documentContainer.addChild((ShapeProperties) doc.getPptRecords().clone());
        }
        
        // 11. Closing record.
        documentContainer.addChild(buildEmptyRecord());
        
        // The result is not prepared here; buildPresentation prepares it before attaching it to
        // the root.
        return documentContainer;
    }

    /**
     * Fills the document atom from the slide size, the edit state and the presence of the shadow
     * and fill filters.
     */
    private ConnectorRecord buildDocumentAtom(final ShowDocument doc) {

        final Dimension slideSize = doc.getEditState().getSize();
        
        final ConnectorRecord documentAtom = (ConnectorRecord) RecordFactory.createRecord(1001);

        documentAtom.getHeader().setInstance(1);

        documentAtom.startPoint = new RectRecord2();
        // The start point holds the converted width and height. The end point below takes the same
        // two values swapped: y from width, x from height.
        documentAtom.startPoint.x = UnitConverter.scaleIntByFourTenths(slideSize.width);
        documentAtom.startPoint.y = UnitConverter.scaleIntByFourTenths(slideSize.height);
        documentAtom.endPoint = new RectRecord2();
        documentAtom.endPoint.y = UnitConverter.scaleIntByFourTenths(slideSize.width);
        documentAtom.endPoint.x = UnitConverter.scaleIntByFourTenths(slideSize.height);
        documentAtom.bounds = new SpacingRecord();
        documentAtom.bounds.first = 5;
        documentAtom.bounds.second = 10;
        
        // Zero in flagsA or flagsB means the matching container is absent; they are overwritten
        // below only when it exists.
        documentAtom.flagsA = 0;
        documentAtom.flagsB = 0;
        
        // Which ids the shadow and the fill containers have.
        int currentId = 2 + doc.getMasterList().size();
        if (doc.getShadowFilter() != null) {
            documentAtom.flagsA = currentId;
            currentId++;
        }
        if (doc.getFillFilter() != null) {
            documentAtom.flagsB = currentId;
        }
        documentAtom.index = doc.getEditState().getFirstSlideNumber();
        documentAtom.type = (short) doc.getEditState().getPaperType();
        
        // Size type 7 is written as type 6 with a fixed size.
        if (documentAtom.type == 7) {
            documentAtom.type = 6;
            if (documentAtom.startPoint.x > documentAtom.startPoint.y) {
                documentAtom.startPoint.x = 8064;
                documentAtom.startPoint.y = 6048;
            } else {
                documentAtom.startPoint.y = 8064;
                documentAtom.startPoint.x = 6048;
            }
        }
        
        documentAtom.flipH = false;
        // flipV carries the document's auto-refresh setting; the other three booleans are
        // constants.
        documentAtom.flipV = doc.isAutoRefresh();
        documentAtom.connectedStart = false;
        documentAtom.connectedEnd = true;

        return documentAtom;

    }

    /**
     * Numbers the entries of the document's presentation group that belong to OLE children. Each
     * child must be a TypedDataRecord; its dataSize is the key passed to getEntry.
     */
    private GroupRecord buildSlideRefs(final ShowDocument doc) {

        // Get the record group.
        final GroupRecord groupRecord = doc.getPresentationRecord();
        
        final FilterContainer oleContainer = doc.getInputFilter();
        if (oleContainer == null) {
            return null;
        }
        
        // The counter is incremented before each assignment, so the first entry gets 2 + masters +
        // slides. For example, with two masters and five slides the entries get 9, 10, and so on.
        // The entries are updated on the group object the document returned.
        int currentId = 1 + doc.getMasterList().size() + doc.getShapeCount();
        final FilterRecord[] records = oleContainer.getChildren();
        
        for (int i = 0; i < oleContainer.getChildCount(); i++) {
            final ParentRecord parRecord = groupRecord.getEntry(((TypedDataRecord) records[i]).dataSize);
            currentId++;
            parRecord.index = currentId;
        }
        
        return groupRecord;
    }

    /**
     * Returns the content of the "Environment" record.
     */
    private FilterContainer buildEnvironment(final ShowDocument doc) {
        // Children are added in this fixed order: style block, theme clone, layout, page setup,
        // print options, then the list-style record.
        FilterContainer environment = (FilterContainer) RecordFactory.createRecord(1010);
        
        final FilterContainer styleBlock = buildStyleBlock();
        final ColorSchemeRecord theme = cloneTheme(doc);
        final FilterAtom layout = buildLayoutConfig(doc);
        final FilterAtom pageSetup = buildPageSetup(doc);
        final FilterAtom printOptions = buildPrintOptions(doc);
        final FilterAtom environmentExt = buildEnvironmentExt(doc);
        
        environment.addChild(styleBlock);
        environment.addChild(theme);
        environment.addChild(layout);
        environment.addChild(pageSetup);
        environment.addChild(printOptions);
        environment.addChild(environmentExt);
        
        return environment;
    }

    /**
     * A 4040 container with instance 0x2F holding one four-entry all-zero atom with instance 0x30.
     */
    private FilterContainer buildStyleBlock() {
        final FilterContainer styleBlock = (FilterContainer) RecordFactory.createRecord(4040);
        styleBlock.getHeader().setInstance(0x2F);
        
        final FilterAtom defaultTextStyle = (FilterAtom) RecordFactory.createRecord(4050);
        defaultTextStyle.data = new int[] { 0x0, 0x0, 0x0, 0x0 };
        defaultTextStyle.setLength(4);
        defaultTextStyle.getHeader().setInstance(0x30);
        styleBlock.addChild(defaultTextStyle);
        return styleBlock;
    }

    private ColorSchemeRecord cloneTheme(final ShowDocument doc) {
        // A clone of the document's record table is attached, not the table itself.
        final ColorSchemeRecord theme = (ColorSchemeRecord) doc.getRecordTable().clone();
        
        return theme;
    }

    private FilterAtom buildLayoutConfig(final ShowDocument doc) {
        // The content is a fixed ten-entry array that does not depend on doc; setLength matches
        // the entry count.
        final FilterAtom slideSize = (FilterAtom) RecordFactory.createRecord(4004);
        slideSize.data = new int[] { 0x80, 0x0, 0x60, 0x0, 0x80, 0x0, 0x0, 0x0, 0x1, 0x0 };
        slideSize.setLength(10);
        return slideSize;
    }

    private FilterAtom buildPageSetup(final ShowDocument doc) {
        final FilterAtom pageSetup = (FilterAtom) RecordFactory.createRecord(4005);
        // Fixed twelve-entry content; doc is not consulted and the length equals the array size.
        pageSetup.data = new int[] { 0x0, 0x0, 0x0, 0x8, 0x2E, 0x0, 0x0, 0x0, 0x5, 0x0, 0x0, 0x0 };
        pageSetup.setLength(12);
        return pageSetup;
    }
    
    private FilterAtom buildPrintOptions(final ShowDocument doc) {
        final FilterAtom printOptions = (FilterAtom) RecordFactory.createRecord(4009);
        // Fixed ten-entry content with a matching length; doc is not read.
        printOptions.data = new int[] { 0x07, 0x0, 0x0, 0x0, 0x2, 0x0, 0x12, 0x4, 0x9, 0x4 };
        printOptions.setLength(10);
        return printOptions;
    }

    
    private FilterAtom buildEnvironmentExt(final ShowDocument doc) {
        final ListStyleRecord listStyle = (ListStyleRecord) RecordFactory
                .createRecord(4003);
        // Called with a null shape and range 4. buildTimingBlock uses the same record type and
        // method with a master shape and ranges 0–2 and 5–8.
        listStyle.dispatchLevels(doc, null, 4);
        return listStyle;
    }

    private FilterContainer buildSlideSettings(final ShowDocument doc) {
        final FilterContainer slideSettings = (FilterContainer) RecordFactory.createRecord(1035);
        // Append the Drawing records of the whole presentation.
        slideSettings.addChild(filterWriter.buildDrawingGroup(doc));
        return slideSettings;
    }

    private ExternalOleAtom buildSlideInfos(final ShowDocument doc) {
        // Create the container record.
        final ExternalOleAtom slideInfoList = (ExternalOleAtom) RecordFactory.createRecord(4080);
        
        // Set the type.
        slideInfoList.getHeader().setInstance(0x1f);

        // Now write a SlideID record.
        int id = 2;
        for (int i = 0; i < doc.getMasterList().size(); i++) {
            
            // The slide identifier.
            final BoundsRecord slideInfo = buildSlideAtom((SelectableShape) doc.getMasterList().get(i), id);
            
            slideInfoList.addChild(slideInfo);
            
            id++;
        }
        
        return slideInfoList;
    }

    /**
     * Constructs the slide list record that holds the notes slides of
     * the presentation.
     * 
     * @param doc
     */
    private ExternalOleAtom buildNotesSlides(final ShowDocument doc) {

        // The notes list is omitted when no slide carries text; buildDocumentRecord then skips it.
        if (!doc.hasAnyText()) {
            return null;
        }
        
        // Ids continue after masters, the shadow and fill containers, and all slides. For example,
        // two masters, only a shadow and four slides give a first notes id of 2 + 2 + 1 + 4 = 9.
        // Only named slides consume an id.
        int currentId = 2;
        
        currentId += doc.getMasterCount();
        
        if (doc.getShadowFilter() != null) {
            currentId++;
        }
        
        if (doc.getFillFilter() != null) {
            currentId++;
        }
        
        // Skip the slides.
        currentId += doc.getShapeCount();
        
        int refId = 0x100;
        
        // Create the record.
        final ExternalOleAtom slideList = (ExternalOleAtom) RecordFactory.createRecord(4080);
        
        // Set the type.
        slideList.getHeader().setInstance(0x2F);
        
        for (int i = 0; i < doc.getShapeCount(); i++) {
            final SlideShapeBase shape = doc.getShape(i);
            if (shape.getShapeName() != null) {
                final BoundsRecord record = buildSlideAtom(shape, currentId);
                // extentX, the slide type set by buildSlideAtom, is cleared for every notes entry.
                record.extentX = 0;
                slideList.addChild(record);
                currentId++;
            }
            refId++;
        }
        
        return slideList;
    }

    private FilterContainer buildDrawingGroups(final ShowDocument doc) {

        // Children are added in order: master drawing, document reference, the optional line
        // filter, then an optional container holding pictures and text styles.
        final FilterContainer drawingGroup = (FilterContainer) RecordFactory
                .createRecord(2000);
        
        // The master container.
        drawingGroup.addChild(buildMasterDrawing(doc));
        
        // The document drawing container.
        drawingGroup.addChild(buildDocumentRef(doc));
        
        if (doc.getLineFilter() != null) {
            drawingGroup.addChild(doc.getLineFilter());
        }
        
        FilterContainer bars1 = null;
        
        // The extra container is created lazily, when there are images or when any slide produces
        // text styles. Both go into its inner list, pictures first.
        if (doc.getImageStore().size() != 0) {
            bars1 = createFilterContainer();
            
            // Append image data.
            attachBlip(bars1, buildPictureList(doc.getImageStore()));
        }
        
        // Collects, for every slide, shadow and paragraph record pairs from appendTextStyles. It
        // is attached only if at least one pair was produced.
        final FilterContainer effects = (FilterContainer) RecordFactory.createRecord(4014);
        
        // Collect the text styles of the slides.
        for (int i = 0; i < doc.getShapeCount(); i++) {
            final SlideShapeBase shape = doc.getShape(i);
            appendTextStyles(shape, effects);
        }
        
        if (effects.getChildCount() != 0) {
            if (bars1 == null) {
                bars1 = createFilterContainer();
            }
            attachBlip(bars1, effects);
        }
        
        if (bars1 != null) {
            drawingGroup.addChild(bars1);
        }
        return drawingGroup;
    }

    private FilterContainer buildMasterDrawing(final ShowDocument doc) {

        FilterContainer masterContainer = null;
        
        // When the document has a text filter, that container is reused. It receives a default
        // background only when no 1021 child exists, and the background is added to the container
        // getTextFilter returned. Otherwise a new 1018 container gets defaults, a background and
        // two size records: (0, 2160) and (1, 2880).
        if (doc.getTextFilter() != null) {
            masterContainer = doc.getTextFilter();
            final ShapeGuideRecord record = (ShapeGuideRecord) masterContainer.findChild(1021);
            if (record == null) {
                masterContainer.addChild(createBackground(MODE_DEFAULT, 100, true));
            }
        } else {
            masterContainer = (FilterContainer) RecordFactory.createRecord(1018);
            masterContainer.addChild(buildDocumentDefaults(doc));
            masterContainer.addChild(createBackground(MODE_DEFAULT, 100, true));
            masterContainer.addChild(createSlideSize(0, 2160));
            masterContainer.addChild(createSlideSize(1, 2880));
        }
        
        return masterContainer;
    }

    private FilterContainer buildDocumentRef(final ShowDocument doc) {
        final FilterContainer docRef = (FilterContainer) RecordFactory.createRecord(1031);
        
        // The document reference holds only a MODE_ALT background with data 33, not filled.
        docRef.addChild(createBackground(MODE_ALT, 33, false));
        
        return docRef;
    }

    private TextStyleRecord buildDocumentDefaults(final ShowDocument doc) {
        // Fixed defaults: the bold and italic fields are 1, the underline field is 0.
        TextStyleRecord defaultAtom = (TextStyleRecord) RecordFactory.createRecord(1022);
        
        defaultAtom.boldFlags = 1;
        defaultAtom.italicFlags = 1;
        defaultAtom.underlineFlags = 0;
        
        return defaultAtom;
    }

    /**
     * data feeds start.x and start.width, while start.y and start.height stay 100. For example,
     * (MODE_DEFAULT, 100, true) gives 100/100/100/100 with enabled 1, mode 0 and index 0.
     * (MODE_ALT, 33, false) gives 33/100/33/100 with enabled 0, mode 1 and index 0x13. The end
     * rectangle and both points are the same fixed values in every call.
     */
    private ShapeGuideRecord createBackground(final int type, final int data, final boolean filled) {

        // Create a background.
        final ShapeGuideRecord guideRecord = (ShapeGuideRecord) RecordFactory.createRecord(1021);
        guideRecord.start = new RectRecord();
        guideRecord.end = new RectRecord();
        guideRecord.startPoint = new RectRecord2();
        guideRecord.endPoint = new RectRecord2();
        
        guideRecord.start.x = data;
        guideRecord.start.y = 100;
        guideRecord.start.width = data;
        guideRecord.start.height = 100;
        
        guideRecord.end.x = 805806316;
        guideRecord.end.y = 8;
        guideRecord.end.width = 0;
        guideRecord.end.height = 1301136;
        
        guideRecord.startPoint.x = 0;
        guideRecord.startPoint.y = 0;
        guideRecord.endPoint.x = -84;
        guideRecord.endPoint.y = -408;
        
        if (filled) {
            guideRecord.enabled = 1;
        } else {
            guideRecord.enabled = 0;
        }
        
        if (type == MODE_DEFAULT) {
            guideRecord.mode = 0;
            guideRecord.index = 0;
        } else if (type == MODE_ALT) {
            guideRecord.mode = 1;
            guideRecord.index = 0x13;
        }
        
        return guideRecord;
    }

    /**
     * All three parameters are ignored. Every field gets a fixed value, and mode and index are
     * those of the MODE_ALT branch in createBackground.
     */
    private ShapeGuideRecord createDefaultBackground(final int type, final int data, final boolean filled) {

        // Create a background.
        final ShapeGuideRecord guideRecord = (ShapeGuideRecord) RecordFactory.createRecord(1021);
        guideRecord.start = new RectRecord();
        guideRecord.end = new RectRecord();
        guideRecord.startPoint = new RectRecord2();
        guideRecord.endPoint = new RectRecord2();
        
        guideRecord.start.x = 0x00000064;
        guideRecord.start.y = 0x00000064;
        guideRecord.start.width = 0x00000064;
        guideRecord.start.height = 0x00000064;
        
        guideRecord.end.x = 1283904;
        guideRecord.end.y = 806120353;
        guideRecord.end.width = 1288564;
        guideRecord.end.height = 9384004;
        
        guideRecord.startPoint.x = 0x00000000;
        guideRecord.startPoint.y = 0x00000000;
        guideRecord.endPoint.x = 0x00000000;
        guideRecord.endPoint.y = 0x00000000;
        
        guideRecord.enabled = 0x0;
        guideRecord.mode = 0x1;
        guideRecord.index = 0x13;
        
        return guideRecord;
    }

    private DateRecord createSlideSize(final int type, final int size) {
        final DateRecord sizeRecord = (DateRecord) RecordFactory.createRecord(1019);
        
        sizeRecord.type = type;
        sizeRecord.size = size;
        
        return sizeRecord;
    }

    /**
     * textstyleId counts every typed code slot, including slots with no text or empty text, so the
     * header instance follows the slot's position among typed slots. With typed slots 0 and 2 and
     * slot 0 empty, slot 2 gets id 1 and instance 16. A shadow record is added only when a
     * paragraph record was built, and it always precedes that record.
     */
    private void appendTextStyles(final SlideShapeBase shape, final FilterContainer styleContainer) {

        final AnimationRecord record = shape.getRecord();
        
        int textstyleId = 0;
        
        for (int i = 0; i < record.countUsedCodes(); i++) {
            if (record.isTypedCodeAt(i)) {
                final StyledTextDocument document = shape.getTextOfPlaceholder(i);
                if (document != null && document.getLength() != 0) {
                    final FilterAtom textStyle = filterContext.createParagraphRecord(document);
                    if (textStyle != null) {
                        final com.tf.show.ppt.record.ShadowRecord shadowRecord = 
                            (com.tf.show.ppt.record.ShadowRecord) RecordFactory.createRecord(4015);
                        shadowRecord.slideId = shape.getShapeIndex();
                        // The text type is read from the attributes of the document's first leaf
                        // element. The length check above ensures the document is not empty.
                        shadowRecord.textType = AttributeUtils.getTextType(document.getLeafElement(0).getAttributes());
                        shadowRecord.getHeader().setInstance(textstyleId << 4);
                        styleContainer.addChild(shadowRecord);
                        styleContainer.addChild(textStyle);
                    }
                }
                textstyleId++;
            }
        }
    }

    /**
     * Returns null for a missing or empty cache. A null image entry is added as a null child, so
     * every later picture keeps instance i << 4 aligned with its cache index; image 3 gets
     * instance 48.
     */
    private FilterContainer buildPictureList(final ImageCache cache) {

        if (cache == null || cache.size() == 0) {
            return null;
        }

        FilterContainer blipCollectionContainer = (FilterContainer) RecordFactory
                .createRecord(2040);

        // Write every picture.
        BlipRecord blipRecord = null;
        
        for (int i = 0; i < cache.size(); i++) {
            final ImageEntry entry = cache.getImage(i);
            
            if (entry != null) {
                blipRecord = buildBlipRecord(entry.getType(), entry.getData());
                blipRecord.getHeader().setInstance(i << 4);
            } else {
                blipRecord = null;
            }
            
            blipCollectionContainer.addChild(blipRecord);
        }

        return blipCollectionContainer;
    }

    /**
     * Wraps a filter blip and sets the platform blip types from picType. Types not listed, such as
     * 5, keep the values the factory set.
     */
    private BlipRecord buildBlipRecord(final int picType, byte[] data) {
        final BlipRecord blipRecord = (BlipRecord) RecordFactory.createRecord(2041);
        final com.tf.drawing.filter.record.BlipRecord filterRecord = filterContext.createRecord(picType, data);
        blipRecord.setBlip(filterRecord);
        
        switch (picType) {
        case 0:
        case 3:
        case 4:
        case 9:
            blipRecord.winBlipType = 0x6;
            blipRecord.macBlipType = 0x6;
            break;
        case 1:
            blipRecord.winBlipType = 0x5;
            blipRecord.macBlipType = 0x5;
            break;
        case 2:
            blipRecord.winBlipType = 0x3;
            blipRecord.macBlipType = 0x4;
            break;
        case 6:
            blipRecord.winBlipType = 0x7;
            blipRecord.macBlipType = 0x7;
            break;
        case 7:
            blipRecord.winBlipType = 0x2;
            blipRecord.macBlipType = 0x4;
            break;
        case 8:
        case 10:
            blipRecord.winBlipType = 0x3;
            blipRecord.macBlipType = 0x4;
            break;
        default:
            break;
        }
        
        // Two fixed amounts, 2 and 8, are added to the wrapped blip's size; a blip of size 1000
        // gives a length of 1010.
        long length = 2L + filterRecord.getSize() + 8L;
        
        blipRecord.setLength(length);
        
        return blipRecord;
    }

    /**
     * Builds the nesting 5000 → 5002 → [4026 string, 5003 list]. attachBlip depends on exactly
     * this shape. The string length is 0xe (14), twice its seven characters.
     */
    private FilterContainer createFilterContainer() {
        final FilterContainer bars = (FilterContainer) RecordFactory.createRecord(5000);
        final FilterContainer container = (FilterContainer) RecordFactory.createRecord(5002);
        final StringRecord filterType = (StringRecord) RecordFactory.createRecord(4026);
        filterType.text = new String("___PPT9");
        filterType.setLength(0xe);
        final BuildContainerRecord list = (BuildContainerRecord) RecordFactory.createRecord(5003);
        container.addChild(filterType);
        container.addChild(list);
        bars.addChild(container);
        return bars;
    }

    /**
     * Appends filter to the 5003 list inside the 5002 child. A container not made by
     * createFilterContainer lacks these children and causes a NullPointerException.
     */
    private void attachBlip(final FilterContainer bars, final FilterRecord filter) {
        final FilterContainer container = (FilterContainer) bars.findChild(5002);
        final BuildContainerRecord bars1 = (BuildContainerRecord) container.findChild(5003);
        bars1.addChild(filter);
    }

    /** Constructs the slide list of the document. */
    private ExternalOleAtom buildSlideContainers(final ShowDocument doc) {
        // Slide ids start after masters and the optional shadow and fill containers. With one
        // master and only a fill filter, the first slide gets 2 + 1 + 1 = 4, and each slide takes
        // the next id.
        final ExternalOleAtom slideList = (ExternalOleAtom) RecordFactory.createRecord(4080);
        slideList.getHeader().setInstance(0xf);

        int currentId = 2;
        
        currentId += doc.getMasterList().size();
        
        if (doc.getShadowFilter() != null) {
            currentId++;
        }
        
        if (doc.getFillFilter() != null) {
            currentId++;
        }
        
        // Write the slideShapes to the container.
        for (int i = 0; i < doc.getShapeCount(); i++) {
            // The slide.
            final SlideShapeBase shape = doc.getShape(i);
            
            // The slide identifier.
            final BoundsRecord slide = buildSlideAtom(shape, currentId);
            if (shape.getShapeNameHolder() != null) {
                // The shape index stored here is read back by cloneSlideProperties when slide
                // containers are built in buildPresentation.
                shape.getShapeNameHolder().setOrder(shape.getShapeIndex());
            }
            
            // The containers.
            slideList.addChild(slide);
            
            // Placeholder records follow their slide's atom directly in the list. Slides whose
            // computed type is 0, either groups or a zero placeholder count, get none.
            if (slide.extentX != 0) {
                appendPlaceholders(shape, slideList);
            }
            
            currentId++;
        }
        
        return slideList;
    }

    /** Constructs a SlideAtom record that includes the id and the slide type of a SlideObject. */
    private BoundsRecord buildSlideAtom(final SlideShapeBase shape, final int id) {
        // originX holds the caller's id, extentX the computed slide type and extentY the shape
        // index; originY and flags are always 0.
        final BoundsRecord slideRecord = (BoundsRecord) RecordFactory.createRecord(1011);
        slideRecord.originX = id;
        slideRecord.originY = 0;
        slideRecord.extentX = computeSlideType(shape);
        slideRecord.extentY = shape.getShapeIndex();
        slideRecord.flags = 0;
        return slideRecord;
    }

    /** Computes the slidetype of the SlideShapeBase. */
    private int computeSlideType(final SlideShapeBase shape) {

        // Group shapes always yield 0. Otherwise the record instance is mapped, and instance 6 or
        // any value not listed falls to the default branch, which counts placeholder codes.
        if (shape.isGroupShape()) {
            return 0;
        }

        switch (shape.getRecordInstance()) {
        case 0:
        case 2:
        case 4:
        case 5:
            return 2;
        case 1:
            return 1;
        case 3:
            return 3;
        case 7:
        case 8:
        case 9:
            return 2;
        case 10:
            return 1;
        default:
            return countPlaceholders(shape.getRecord());
        }
    }

    /**
     * Scans exactly the first eight codes and counts those from 13 to 18. For example, codes {13,
     * 0, 15, 0, 0, 0, 0, 18} give 3. An array shorter than eight throws
     * ArrayIndexOutOfBoundsException.
     */
    private int countPlaceholders(final AnimationRecord propertyExtractor) {
        int typed = 0;
        for (int i = 0; i < 8; i++) {
            switch (propertyExtractor.codes[i]) {
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                typed++;
                break;
            default:
                break;
            }
        }
        return typed;
    }

    /**
     * textRangeId numbers only the records actually written, starting at 0 and shifted into the
     * instance (id << 4). A slot with text adds an index record, then optional text and style
     * records. A slot without text adds an index record only when mapPlaceholderType gives a type
     * other than -1, and only then does the id advance.
     */
    private void appendPlaceholders(final SlideShapeBase shape, final ExternalOleAtom slideList) {
        int textRangeId = 0;
        final AnimationRecord record = shape.getRecord();
        for (int i = 0; i < record.countUsedCodes(); i++) {
            if (!record.isTypedCodeAt(i)) {
                continue;
            }

            final StyledTextDocument document = shape.getTextOfPlaceholder(i);
            if (document != null) {
                // The text type comes from the first leaf found at offset 0 of the placeholder's
                // text.
                final int type = AttributeUtils.getTextType(document.findLeaf(0).getAttributes());
                final RangeRecord typeRecord = filterContext.createIndexRecord(type);
                typeRecord.getHeader().setInstance(textRangeId << 4);
                WideStringRecord textRecord = filterContext.createTextRecord(document);
                final MarkerRecord styleContainer = filterContext.createParagraphStyles(document);
                slideList.addChild(typeRecord);
                if (textRecord != null) {
                    slideList.addChild(textRecord);
                }
                if (styleContainer != null) {
                    slideList.addChild(styleContainer);
                }
                textRangeId++;
            } else {
                final int type = mapPlaceholderType(shape.getRecordInstance(), i);
                if (type != -1) {
                    final RangeRecord typeRecord = filterContext.createIndexRecord(type);
                    typeRecord.getHeader().setInstance(textRangeId << 4);
                    slideList.addChild(typeRecord);
                    textRangeId++;
                }
            }
        }
    }

    /**
     * For example, record instance 0 maps to KIND_ONE: slot 0 → 6, slot 1 → 5, slot 2 → -1.
     * Instance 3 maps to KIND_TWO: slot 0 → 0, slot 1 → 7, slot 2 → 7. An unlisted instance (base
     * -1) gives slot 0 → 0 and slot 1 → 1. Slots above 2 always give -1.
     */
    private int mapPlaceholderType(final int shapeType, final int placeHolderType) {
        int nodePlhdrType = -1;
        final int base = mapShapeType(shapeType);
        if (placeHolderType == 0) {
            if (base == KIND_ONE) {
                nodePlhdrType = 6;
            } else {
                nodePlhdrType = 0;
            }
        } else if (placeHolderType == 1) {
            if (base == KIND_ONE) {
                nodePlhdrType = 5;
            } else if (base == KIND_TWO) {
                nodePlhdrType = 7;
            } else {
                nodePlhdrType = 1;
            }
        } else if (placeHolderType == 2) {
            if (base == KIND_TWO) {
                nodePlhdrType = 7;
            } else {
                nodePlhdrType = -1;
            }
        }
        return nodePlhdrType;
    }
    
    /**
     * Unlisted shape types return -1, which matches no KIND constant and so takes the fallback
     * branches in mapPlaceholderType.
     */
    private int mapShapeType(final int shapeType) {
        int base = -1;
        switch (shapeType) {
            case 0:
                base = KIND_ONE;
                break;
            case 1:
            case 2:
            case 4:
            case 5:
            case 10:
                base = KIND_NONE;
                break;
            case 3:
            case 7:
            case 8:
            case 9:
                base = KIND_TWO;
                break;
            case 6:
                base = KIND_THREE;
                break;
            default:
                break;
        }
        return base;
    }

    /**
     * Sets the drawing id of the given container and marks the anchor records
     * of its shapes.
     * 
     * @param oleContainer
     * @param currentId
     */
    private void linkSlideRecord(final FilterContainer oleContainer, final int currentId) {

        // Get the ids.
        final FilterContainer container = (FilterContainer) oleContainer.findChild(1036);
        // Descends 1036 → 61442 → 61448. If any level is missing, the method returns without
        // changing the container.
        if (container == null) {
            return;
        }
        
        final FilterContainer container0 = (FilterContainer) container.findChild(61442);
        if (container0 == null) {
            return;
        }
        
        final DrawingRecord shapeId = (DrawingRecord) container0.findChild(61448);
        if (shapeId == null) {
            return;
        }
        
        // For example, currentId 3 gives instance (3 + 1) * 16 = 64.
        shapeId.getHeader().setInstance((currentId + 1) * 16);

        final FilterContainer spgrContainer = (FilterContainer) container0.findChild(61443);
        // The instance is already set at this point, so a missing 61443 child only skips the
        // marking step.
        if (spgrContainer == null) {
            return;
        }
        
        markFlags(spgrContainer);
    }

    /**
     * Starts at index 1, so the first child is never inspected. 61444 children get their 61456 and
     * 61455 records marked when present, and nested 61443 containers are visited recursively.
     */
    private void markFlags(final FilterContainer container) {
        final FilterRecord[] records = container.getChildren();
        for (int i = 1; i < container.getChildCount(); i++) {
            if (records[i].getRecordType() == 61444) {
                final FilterContainer spContainer = (FilterContainer) records[i];
                final ClientAnchorRecord shadowRecord = (ClientAnchorRecord) spContainer.findChild(61456);
                final ChildAnchorRecord lineRecord = (ChildAnchorRecord) spContainer.findChild(61455);
                if (shadowRecord != null) {
                    shadowRecord.marked = true;
                }
                if (lineRecord != null) {
                    lineRecord.marked = true;
                }
            } else if (records[i].getRecordType() == 61443) {
                markFlags((FilterContainer) records[i]);
            }
        }
    }
    
    /**
     * Constructs the MasterContainerRecord that represents a MasterObject.
     * 
     * @param doc
     *            the document containing all cached styles.
     * @param shape
     *            the MasterShape to be put into the MasterContainerRecord.
     */
    public MasterContainer buildShape(final ShowDocument doc, final MasterShape shape, final int shapeId) {

        // Children are added in order: slide properties, a clone of each paragraph entry,
        // list-style records for ranges 0, 1, 2, 5, 6, 7 and 8, the group body, the slide style
        // with instance 16, and the optional container. buildOptionalRecords uses the same seven
        // ranges.
        final MasterContainer masterContainerRecord = (MasterContainer) RecordFactory
                .createRecord(1016);
        
        // The slide properties.
        masterContainerRecord.addChild(cloneSlideProperties(shape));
        
        // The color styles.
        for (int i = 0; i < shape.getParagraphs().size(); i++) {
            // Each paragraph entry must be a ColorScheme; it is cloned so the master's own entries
            // are not placed in the tree.
            masterContainerRecord.addChild((ColorScheme) ((ColorScheme) shape.getParagraphs().get(i)).clone());
        }
        
        masterContainerRecord.addChild(buildTimingBlock(doc, shape, 0));
        masterContainerRecord.addChild(buildTimingBlock(doc, shape, 1));
        masterContainerRecord.addChild(buildTimingBlock(doc, shape, 2));
        masterContainerRecord.addChild(buildTimingBlock(doc, shape, 5));
        masterContainerRecord.addChild(buildTimingBlock(doc, shape, 6));
        masterContainerRecord.addChild(buildTimingBlock(doc, shape, 7));
        masterContainerRecord.addChild(buildTimingBlock(doc, shape, 8));
        
        // The container with shape properties.
        masterContainerRecord.addChild(buildShapeGroupBody(shape, shapeId));
        
        // The slide style.
        final ColorScheme color2s = cloneSlideData(shape);
        color2s.getHeader().setInstance(16);
        masterContainerRecord.addChild(color2s);
        final FilterContainer optionalRecords = buildOptionalRecords(doc, shape);
        if (optionalRecords != null) {
            masterContainerRecord.addChild(optionalRecords);
        }
        return masterContainerRecord;
    }

    /**
     * Builds one list-style record for the given text range of a master; dispatchLevels fills it
     * from the document and the shape.
     */
    private FilterAtom buildTimingBlock(final ShowDocument doc, final MasterShape shape, final int range) {
        final ListStyleRecord textRange = (ListStyleRecord) RecordFactory.createRecord(4003);
        textRange.dispatchLevels(doc, shape, range);
        return textRange;
    }

    private FilterAtom buildOptionalRecord(final ShowDocument doc, final MasterShape shape, final int textType) {
        final BulletListRecord text = (BulletListRecord) RecordFactory.createRecord(4013);
        // buildLevels decides whether the range has anything to write; when it returns false, no
        // record is kept.
        if (text.buildLevels(doc, shape, textType)) {
            return text;
        }
        return null;
    }

    /**
     * The wrapper container is created on the first range that yields a record and reused for the
     * rest. When none of the seven ranges yields one, null is returned and buildShape adds
     * nothing.
     */
    private FilterContainer buildOptionalRecords(final ShowDocument doc, final MasterShape shape) {
        FilterContainer blipCollectionRecord = null;
        FilterAtom atom = null;
        atom = buildOptionalRecord(doc, shape, 0);
        if (atom != null) {
            if (blipCollectionRecord == null) {
                blipCollectionRecord = createFilterContainer();
            }
            attachBlip(blipCollectionRecord, atom);
        }
        atom = buildOptionalRecord(doc, shape, 1);
        if (atom != null) {
            if (blipCollectionRecord == null) {
                blipCollectionRecord = createFilterContainer();
            }
            attachBlip(blipCollectionRecord, atom);
        }
        atom = buildOptionalRecord(doc, shape, 2);
        if (atom != null) {
            if (blipCollectionRecord == null) {
                blipCollectionRecord = createFilterContainer();
            }
            attachBlip(blipCollectionRecord, atom);
        }
        atom = buildOptionalRecord(doc, shape, 5);
        if (atom != null) {
            if (blipCollectionRecord == null) {
                blipCollectionRecord = createFilterContainer();
            }
            attachBlip(blipCollectionRecord, atom);
        }
        atom = buildOptionalRecord(doc, shape, 6);
        if (atom != null) {
            if (blipCollectionRecord == null) {
                blipCollectionRecord = createFilterContainer();
            }
            attachBlip(blipCollectionRecord, atom);
        }
        atom = buildOptionalRecord(doc, shape, 7);
        if (atom != null) {
            if (blipCollectionRecord == null) {
                blipCollectionRecord = createFilterContainer();
            }
            attachBlip(blipCollectionRecord, atom);
        }
        atom = buildOptionalRecord(doc, shape, 8);
        if (atom != null) {
            if (blipCollectionRecord == null) {
                blipCollectionRecord = createFilterContainer();
            }
            attachBlip(blipCollectionRecord, atom);
        }
        return blipCollectionRecord;
    }

    /**
     * The clone receives the name-holder order only for named shapes. A named shape is expected to
     * have a holder, since a null holder here throws NullPointerException. Unnamed shapes get 0.
     */
    private AnimationRecord cloneSlideProperties(final SlideShapeBase shape) {

        // Write the SlideProperties.
        final AnimationRecord properties = (AnimationRecord) shape.getRecord().clone();
        if (shape.getShapeName() != null) {
            properties.reserved2 = shape.getShapeNameHolder().getOrder();
        } else {
            properties.reserved2 = 0;
        }
        
        return properties;
    }

    private ColorScheme cloneSlideData(final SlideShapeBase shape) {

        final ColorScheme color2Atom = (ColorScheme) shape.getStyleRecord().clone();
        
        return color2Atom;
    }

    /**
     * Constructs the SlideContainer that represents one slide.
     * 
     * @param shape
     *            the SlideShapeBase to be transformed to a SlideContainer.
     */
    public FilterContainer buildShapeContainer(final SlideShapeBase shape, int shapeId) {
        // Children are added in order: slide properties, the shape's optional output filter, the
        // optional shape-info record, the group body, then the style record with instance 16 as in
        // buildShape.
        final FilterContainer drawings = (FilterContainer) RecordFactory
                .createRecord(1006);

        // Write the SlideProperties.
        final AnimationRecord properties = cloneSlideProperties(shape);
        drawings.addChild(properties);

        final FilterContainer maps = shape.getOutputFilter();
        if (maps != null) {
            drawings.addChild(maps);
        }

        // Write the SlideShapeInfo.
        final LineStyleRecord shapeInfoAtom = cloneShapeInfo(shape);
        if (shapeInfoAtom != null) {
            drawings.addChild(shapeInfoAtom);
        }

        // Write the SlideShape object to the container.
        final FilterContainer spgrContainer = buildShapeGroupBody(shape, shapeId);
        drawings.addChild(spgrContainer);

        final ColorScheme colors = cloneSlideData(shape);
        colors.getHeader().setInstance(16);
        drawings.addChild(colors);

        return drawings;

    }

    private LineStyleRecord cloneShapeInfo(final SlideShapeBase shape) {
        // The clone is dropped only when all four checks hold together: default modes, bit four
        // clear, bit one set and extra bit four clear. Any other combination is written.
        final LineStyleRecord record = (LineStyleRecord) shape.getTimingRecord().clone();
        if (!record.hasNonDefaultModes() &&
                !record.hasFlagBitFour() &&
                record.hasFlagBitOne() &&
                !record.hasExtraFlagBitFour()
        ) {
            return null;
        }
        return record;
    }

    /**
     * For group shapes, the child filters are appended to the wrapping's 61443 child before the
     * geometry container is added, so they precede it. Text attributes, when present, come last.
     */
    private FilterContainer buildShapeGroupBody(final SlideShapeBase shape, final int shapeId) {
        final FilterContainer spgrContainer = (FilterContainer) RecordFactory
                .createRecord(1036);

        // Build and append the geometry.
        final FilterContainer shapeContainer = buildShapeGeometry(shape);
        final FilterContainer wrapping = filterWriter.buildShapeGroup(shape, shapeId);
        if (shape.isGroupShape()) {
            attachChildShapes((SelectableShape) shape, wrapping);
        }
        wrapping.addChild(shapeContainer);

        // Build and append the paragraph attributes.
        final FilterContainer paragraphContainer = buildShapeTextAttrs(shape);
        if (paragraphContainer != null) {
            wrapping.addChild(paragraphContainer);
        }

        spgrContainer.addChild(wrapping);

        return spgrContainer;
    }

    /**
     * Nothing happens when the shape has no filter list. The wrapping is expected to contain a
     * 61443 child, since otherwise addChild is called on null.
     */
    private void attachChildShapes(final SelectableShape shape, final FilterContainer spContainer) {
        final ArrayList list = shape.getFilters();
        if (list == null) {
            return;
        }
        final FilterContainer container = (FilterContainer) spContainer.findChild(61443);
        for (int i = 0; i < list.size(); i++) {
            container.addChild((FilterContainer) list.get(i));
        }
    }

    /**
     * The info record always has instance 18 and flags 0xC00 and takes its shape id from the
     * shape's geometry. The options record is committed before it is attached.
     */
    private FilterContainer buildShapeGeometry(final SlideShapeBase shape) {
        final FilterContainer shapeContainer = (FilterContainer) RecordFactory
                .createRecord(61444);
        final DrawingShape geometry = shape.getShapeContainer();

        final ShapeInfoRecord identifier = (ShapeInfoRecord) RecordFactory.createRecord(61450);
        identifier.getHeader().setInstance(18);
        identifier.shapeId = geometry.getShapeId();
        identifier.flags = 0xC00;
        shapeContainer.addChild(identifier);

        final ShapePropertiesRecord shapeOptsRecordContainer = filterContext
                .createShapeOptions(geometry);
        shapeOptsRecordContainer.commit();
        shapeContainer.addChild(shapeOptsRecordContainer);

        return shapeContainer;
    }

    /**
     * Returns null when there are no segments and no type-19 shapes. Each PathPoint segment
     * becomes a connector rule record, and shapeId ends as the last such rule id. Non-PathPoint
     * segments are skipped. The int casts truncate the wider shape ids.
     */
    private FilterContainer buildShapeTextAttrs(final SlideShapeBase shape) {
        final PathSegment[] points = shape.getExtraInfo().getSegments();
        final int[] indices = collectTextIndices(shape);
        if ((points == null || points.length == 0) && indices == null) {
            return null;
        }
        final FilterContainer paragraphContainer = (FilterContainer) RecordFactory
                .createRecord(61445);
        int shapeId = 0;
        if (points != null && points.length != 0) {
            for (int i = 0; i < points.length; i++) {
                if (points[i] instanceof PathPoint) {
                    final PathPoint pathPoint = (PathPoint) points[i];
                    final ConnectorRuleRecord additional = (ConnectorRuleRecord) RecordFactory
                            .createRecord(61458);
                    additional.ruleId = pathPoint.getRuleId();
                    additional.shapeIdA = (int) pathPoint.getShapeIdA();
                    additional.shapeIdB = (int) pathPoint.getShapeIdB();
                    additional.shapeIdC = (int) pathPoint.getShapeIdC();
                    additional.siteA = pathPoint.getSiteA();
                    additional.siteB = pathPoint.getSiteB();
                    paragraphContainer.addChild(additional);
                    shapeId = additional.ruleId;
                }
            }
        }

        // Rule ids of the arc records follow the last rule id.
        shapeId += 2;
        if (indices != null) {
            for (int i = 0; i < indices.length; i++) {
                final ArcRuleRecord href = (ArcRuleRecord) RecordFactory.createRecord(61460);
                href.ruleId = shapeId;
                shapeId++;
                href.shapeId = indices[i];
                paragraphContainer.addChild(href);
            }
        }

        return paragraphContainer;

    }

    /** Collects the ids of the shapes of type 19. */
    private int[] collectTextIndices(final SlideShapeBase shape) {
        int count = 0;
        for (int i = 0; i < shape.getShapeList().size(); i++) {
            if (shape.getShapeList().get(i).getShapeType() == 19) {
                count++;
            }
        }
        if (count == 0) {
            return null;
        }
        final int[] indices = new int[count];
        int j = 0;
        for (int i = 0; i < shape.getShapeList().size(); i++) {
            final DrawingShape shape1 = shape.getShapeList().get(i);
            if (shape1.getShapeType() == 19) {
                // The shape id is narrowed with an int cast.
                indices[j] = (int) shape1.getShapeId();
                j++;
            }
        }
        return indices;
    }

    /**
     * Returns the stream held by the shared filterContext; it does not serialise the tree returned
     * by buildPresentation.
     */
    public ByteArrayOutputStream toByteStream() {
        return filterContext.getRecordStream();
    }

    /**
     * Constructs an empty record.
     */
    private FilterAtom buildEmptyRecord() {
        // An atom created with no content; buildDocumentRecord adds it as the last child of the
        // document container.
        final FilterAtom atom = (FilterAtom) RecordFactory.createRecord(1002);
        return atom;
    }
}
