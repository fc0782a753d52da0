/*
 * Converts the records of a loaded presentation store into a ShowDocument model. build first
 * copies document-wide settings into the container: page setup, background scheme, picture text
 * properties, connector and output filters, color scheme, notes link and lock flags. It then walks
 * the shape records to attach master and placeholder-master slides. render later adds one
 * SlideShapeBase per slide, then the slide list and the trailer. Before each slide is built,
 * render calls buildTextList so that the shared PptShapeFilter holds that slide's text items while
 * applyShape runs.
 */
package com.tf.show.ppt;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterUtil;
import com.tf.show.common.UnitConverter;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.MasterShape;
import com.tf.show.common.MasterPlaceholderSlide;
import com.tf.show.common.NamedItem;
import com.tf.show.common.ShowCommon;
import com.tf.show.ppt.record.BoundsRecord;
import com.tf.show.ppt.record.BulletListRecord;
import com.tf.show.ppt.record.ColorScheme;
import com.tf.show.ppt.record.ConnectorRecord;
import com.tf.show.ppt.record.ShapeProperties;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.ppt.record.ListStyleRecord;
import com.tf.show.ppt.record.BuildContainerRecord;
import com.tf.show.ppt.record.DocumentContainer;
import com.tf.show.ppt.record.GroupRecord;
import com.tf.show.ppt.record.ColorSchemeRecord;
import com.tf.show.ppt.record.MasterContainer;
import com.tf.show.ppt.record.LayoutRecord;
import com.tf.show.ppt.record.PlaceholderRecord2;
import com.tf.show.ppt.record.ExternalOleAtom;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.AttrSet;
import com.tf.show.text.StyledTextDocument;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Locale;

public class SlideLoader implements PptConstants {

    private ShowDocument container;
    private DocumentStore document;
    /**
     * Shared text and shape converter used by buildTextList and applyShape. Its boolean argument
     * is false for the building constructor and true for the deferred one.
     */
    private PptShapeFilter textFactory;

    /**
     * Calls build at once, so the supplied container already holds settings and masters when the
     * constructor returns.
     */
    public SlideLoader(ShowDocument container, DocumentStore document) {
        this.container = container;
        this.document = document;
        this.textFactory = new PptShapeFilter(this.document, false);
        build();
    }
    
    /**
     * Starts from a new ShowDocument and does not call build; the caller must call build to load
     * document settings and masters.
     */
    public SlideLoader(DocumentStore document) {
        this.container = new ShowDocument();
        this.document = document;
        this.textFactory = new PptShapeFilter(this.document, true);
    }
    
    public ShowDocument getContainer() {
        return container;
    }
    
    /**
     * Document-wide settings are copied before any master shape is attached.
     */
    public void build() {
        initialize();
        loadShapes();
    }
    
    private void initialize() {
        applyDocumentSettings(container, document);
    }

    /**
     * Uses only type-1011 children of the shape record list, each resolved through findShape. A
     * MasterContainer becomes a MasterShape indexed by the record's extentY; it is attached first
     * and then receives list levels, bullets, paragraphs and shape data. Any other container
     * becomes a MasterPlaceholderSlide, which is filled before it is attached. When resolveMaster
     * finds no master for it, reserved1 takes the current master's index.
     */
    private void loadShapes() {
        ExternalOleAtom records = document.getDocument().getShapeRecords();
        int recordCount = records.getChildCount();
        com.tf.drawing.filter.FilterRecord[] children = records.getChildren();
        for (int j = 0; j < recordCount; j++) {
            if (children[j].getRecordType() != 1011) {
                continue;
            }
            FilterContainer shape = (FilterContainer) document.findShape((BoundsRecord) children[j]);
            if (shape instanceof MasterContainer) {
                MasterShape slide = new MasterShape(container);
                slide.setShapeIndex(((BoundsRecord) children[j]).extentY);
                container.attach(slide);
                applyAnimations(container, slide, (MasterContainer) shape, document.getDocument().getMasterFilter());
                applyGroupLayout(container, slide, (MasterContainer) shape);
                applyShape(container, slide, document, shape);
            } else {
                MasterPlaceholderSlide slide = new MasterPlaceholderSlide(container);
                applyShape(container, slide, document, shape);
                if (container.resolveMaster(slide) == null) {
                    slide.getRecord().reserved1 = container.getMaster().getShapeIndex();
                }
                container.attach(slide);
            }
        }
        // The master list must hold at least one entry at this point, because its first entry is
        // passed to removeFromList.
        container.removeFromList(this, (SlideShapeBase) container.getMasterList().get(0));
    }
    

    
    /**
     * Builds one slide per slide record while reporting progress from 9 to 30. Rendering mode
     * stays on throughout. The finally block always turns it off, refreshes images, rebinds the
     * current editor and finishes, even after an exception has been logged.
     */
    public void render(com.tf.show.Presentation presentation) {
        float progress, increment;
        int count;
        ExternalOleAtom records;
        
        presentation.setRendering(true);
        try {
            count = document.getDocument().getSlideCount();
            records = document.getDocument().getSlideRecords();

            // progress runs from 9 to 30 across the slides
            presentation.setProgress(9);
            progress = 9;
            // With 7 slides the increment is 3, so progress reaches 12, 15 and so on up to 30.
            // With 0 slides the float division gives Infinity, but the loop body never runs.
            increment = (float) 21 / (float) count;
            
            for (int i = 0; i < count; i++) {
                ArrayList textItems = records.getTextList(i);
                BoundsRecord bounds = records.getSlideBounds(i);
                // The slide bounds locate its type-1006 record. That record's placeholder type
                // drives the build mappings in buildTextList and the slide index in applyShape.
                PlaceholderRecord2 placeholder = (PlaceholderRecord2) document.findShapeOfType(bounds, 1006);
                buildTextList(placeholder.getPlaceholderType(), textItems, container);

                SlideShapeBase slide = new SlideShapeBase(container);
                applyShape(container, slide, document, placeholder);
                applyFillData(slide, placeholder, document);
                container.addShape(slide);
                // The view selection is refreshed once the first slide exists; the count == 0
                // check after the loop covers a presentation with no slides.
                if (i == 0) {
                    presentation.getDocumentViewPane().updateSelection();
                }
                // Progress is reported only when its integer part rises. With 42 slides the
                // increment is 0.5: from 9, the first step moves silently to 9.5, and the next
                // step reaches 10 and reports 10.
                if (progress < (int) (progress + increment)) {
                    progress += increment;
                    presentation.setProgress((int) progress);
                } else {
                    progress += increment;
                }
            }
            if (count == 0) {
                presentation.getDocumentViewPane().updateSelection();
            }
            // Runs after every slide has been added, so the slide list and trailer are applied
            // once to the complete set.
            applySlideList();
            applyDocumentMaster();
            presentation.setProgress(30);
        } catch (Exception e) {
            ShowCommon.logException(e);
        } finally {
            presentation.flushRendering();
            presentation.setRendering(false);
            presentation.getDocumentViewPane().getSlideView().refreshAllImages();
            if (presentation.getDocumentViewPane().getCurrentEditor() != null) {
                presentation.getDocumentViewPane().getCurrentEditor().setDocument(presentation.getDocument());
            }
            presentation.finishRendering();
            System.gc();
        }
    }
    
    /**
     * The 1001 record is read again here. A non-zero flagsA is used as the key for getNotesFor,
     * and the result becomes the shadow filter. Lock flags are applied last.
     */
    private void applyDocumentSettings(ShowDocument container, DocumentStore store) {
        ConnectorRecord sheet;
        DocumentContainer doc = store.getDocument();
        
        applyPageSetup(container, doc);
        applyBackground(container, doc);
        applyPictureFill(container, doc, store.getPicturesStream());
        applyConnectors(container, doc);
        applyExtraData(container, doc);
        applyColorScheme(container, doc);

        sheet = (ConnectorRecord) doc.findChild(1001);
        if (sheet.flagsA != 0) {
            container.setShadowFilter(store.getNotesFor((int) sheet.flagsA));
        }
        applyLockFlags(container, doc);
    }
    
    /**
     * Width and height come from the 1001 record's startPoint and are converted for the Dimension.
     * The stored paper type is replaced by 7 when the size is exactly 8064 by 6048 in either
     * orientation, and the interactive flag is always true.
     */
    private void applyPageSetup(ShowDocument container, DocumentContainer document) {
        ConnectorRecord sheet = (ConnectorRecord) document.findChild(1001);
        double width = sheet.startPoint.x;
        double height = sheet.startPoint.y;
        short paperType = sheet.type;
        boolean interactive = true;
        Dimension paperSize = new Dimension(UnitConverter.convertLongToInt((long) width), UnitConverter.convertLongToInt((long) height));
        if (width == 8064 && height == 6048) {
            paperType = 7;
        } else if (width == 6048 && height == 8064) {
            paperType = 7;
        }

        container.getEditState().setTypeAndDimension(paperType, paperSize, interactive);
        container.getEditState().setFirstSlideNumber(sheet.index);
        container.setAutoRefresh(sheet.flipV);
    }

    /**
     * Requires a 1010 container holding a 2005 scheme, a 4003 level list and a 4009 atom. The
     * cloned scheme becomes the record table, and the levels are applied with a null slide.
     */
    private void applyBackground(ShowDocument container, DocumentContainer document) {
        FilterContainer shape = (FilterContainer) document.findChild(1010);
        ColorSchemeRecord scheme = (ColorSchemeRecord) ((ColorSchemeRecord) shape.findChild(2005)).clone();
        container.setRecordTable(scheme);
        ListStyleRecord levels = (ListStyleRecord) shape.findChild(4003);
        levels.applyLevels(container, null, levels.getLevelCount());

        FilterAtom disk = (FilterAtom) shape.findChild(4009);
        FilterUtil.toShort(disk.data[6], disk.data[7]);
    }
    
    /**
     * Maps a language id to a Locale. For example, 0x411 returns Locale.JAPAN, while an unlisted
     * id such as 0x409 falls through to Locale.US.
     */
    private Locale localeFor(int fontIndex) {
        Locale currentLocale = Locale.US;
 
        switch (fontIndex) {
            case 0x40C:
            case 0x410:
                currentLocale = Locale.ITALY;
                break;
            case 0x411:
                currentLocale = Locale.JAPAN;
                break;
            case 0x412:
                currentLocale = Locale.KOREA;
                break;
        }
        return currentLocale;
    }

    /**
     * Searches the 1035 container's 61440 child for the first ShapePropertiesRecord and copies its
     * text properties onto the container's properties. If there is none, the properties are left
     * as they are.
     */
    private void applyPictureFill(ShowDocument container, DocumentContainer document, SeekableByteArrayInputStream fileNames) {
        com.tf.drawing.filter.record.ShapePropertiesRecord picture = null;
        FilterContainer slide = (FilterContainer) document.findChild(1035);
        slide = (FilterContainer) slide.findChild(61440);
        com.tf.drawing.filter.FilterRecord[] tags = slide.getChildren();
        for (int i = 0; i < slide.getChildCount(); i++) {
            if (tags[i] instanceof com.tf.drawing.filter.record.ShapePropertiesRecord) {
                picture = (com.tf.drawing.filter.record.ShapePropertiesRecord) tags[i];
                break;
            }
        }

        if (picture != null) {
            PptShapeFilter.applyShapeTextProps(picture, container.getProperties());
        }
    }
    
    /**
     * Scans the 2000 container for type-1018 children and chooses by header instance: 0xF becomes
     * the text filter and 0x1F the line filter. Other instances are ignored, and when several
     * children share an instance, the last one set wins.
     */
    private void applyConnectors(ShowDocument container, DocumentContainer document) {
        FilterContainer records = (FilterContainer) document.findChild(2000);
        com.tf.drawing.filter.FilterRecord[] children = records.getChildren();
        for (int i = 0; i < records.getChildCount(); i++) {
            if (children[i].getRecordType() != 1018) {
                continue;
            }
            if (children[i].getHeader().getInstance() == 0xF) {
                container.setTextFilter((FilterContainer) children[i]);
            } else if (children[i].getHeader().getInstance() == 0x1F) {
                container.setLineFilter((FilterContainer) children[i]);
            }
        }
    }
    
    /**
     * Each top-level type-4057 record is added as an output filter, in document order.
     */
    private void applyExtraData(ShowDocument container, DocumentContainer document) {
        com.tf.drawing.filter.FilterRecord[] subItems = document.getChildren();
        for (int i = 0; i < document.getChildCount(); i++) {
            if (subItems[i].getRecordType() == 4057) {
                container.addOutputFilter((FilterContainer) subItems[i]);
            }
        }
    }
    
    private void applyFilterMarker(ShowDocument container, FilterContainer font) {
        if (font == null) {
            return;
        }
        FilterContainer bgItems = null;
        com.tf.drawing.filter.FilterRecord[] items = font.getChildren();
        for (int i = 0; i < font.getChildCount(); i++) {
            if (items[i].getRecordType() != 5002) {
                continue;
            }
            bgItems = (FilterContainer) ((FilterContainer) items[i]).findChild(2040);
            if (bgItems != null) {
                return;
            }
        }
    }
    
    /**
     * Converts each text container, in order, into a StyledTextDocument and then hands the whole
     * list to the shared filter. When a build container exists, the placeholder type and text
     * index decide whether the text is built as animated and which build mapping is applied
     * afterwards. Texts with no 4001 child then get default attributes over their full length.
     * Passing -1 as shapeType skips all build handling.
     */
    public ArrayList buildTextList(int shapeType, ArrayList sources, ShowDocument container) {
        ArrayList responses = new ArrayList();
        for (int i = 0; i < sources.size(); i++) {
            FilterContainer shape = (FilterContainer) sources.get(i);
            boolean animated = false;
            if (shapeType != -1 && i != -1) {
                BuildContainerRecord build = document.getDocument().getBuildContainer();
                if (build != null) {
                    animated = build.hasBuildMapping(shapeType, i, TextConverter.getPlaceholderType(shape), container);
                }
            }
            StyledTextDocument text = textFactory.buildText(shape, null, container, animated);
            if (shapeType != -1 && i != -1) {
                BuildContainerRecord build = document.getDocument().getBuildContainer();
                if (build != null) {
                    build.applyBuildMapping(shapeType, i, TextConverter.getPlaceholderType(shape), text, container);
                    if (shape.findChild(4001) == null) {
                        AttrSet as = new AttrSet();
                        AttributeUtils.initAttributes(as, 0);
                        text.applyAttributes(0, text.getLength(), as, false);
                    }
                }
            }
            responses.add(text);
        }
        textFactory.setTextItems(responses);
        return responses;
    }
    
    /**
     * Each record that is present adds one flag value. 2020 adds 64 and 1040 adds 128; inside
     * 1033, 4109 adds 512 and 4103 adds 1024. For example, a document with 2020 and a 1033 holding
     * 4103 gets 64 and 1024.
     */
    private void applyLockFlags(ShowDocument container, DocumentContainer document) {
        if (document.findChild(2020) != null) {
            container.addFlags(64);
        }
        if (document.findChild(1040) != null) {
            container.addFlags(128);
        }
        FilterContainer items = (FilterContainer) document.findChild(1033);
        if (items != null) {
            if (items.findChild(4109) != null) {
                container.addFlags(512);
            }
            if (items.findChild(4103) != null) {
                container.addFlags(1024);
            }
        }
    }

    /**
     * When no 1025 record exists, the container's records are left untouched; otherwise a clone is
     * stored.
     */
    private void applyColorScheme(ShowDocument container, DocumentContainer document) {
        ShapeProperties data = (ShapeProperties) document.findChild(1025);
        if (data != null) {
            container.setPptRecords((ShapeProperties) data.clone());
        }
    }
    
    /**
     * For each 4003 level list of the master, applies its levels to this master. When the master
     * also has a bullet list for that level count, those bullets are applied too, with the master
     * filter passed in as doc.
     */
    private void applyAnimations(ShowDocument container, MasterShape slide, MasterContainer shape, FilterContainer doc) {
        com.tf.drawing.filter.FilterRecord[] items = shape.getChildren();
        for (int i = 0; i < shape.getChildCount(); i++) {
            if (items[i].getRecordType() == 4003) {
                ListStyleRecord list = (ListStyleRecord) items[i];
                int count = list.getLevelCount();
                list.applyLevels(container, slide, count);
                BulletListRecord levels = shape.getBulletList(count);
                if (levels != null) {
                    levels.applyBullets(container, slide, count, doc);
                }
            }
        }
    }
    
    private void applyGroupLayout(ShowDocument container, MasterShape slide, MasterContainer shape) {
        com.tf.drawing.filter.FilterRecord[] items = shape.getChildren();
        slide.setParagraphs(shape.getParagraphList());
    }
    
    /**
     * Shared by masters, placeholder masters and slides, and its steps run in a fixed order. First
     * come the animation record, timing copy and style. Then the text factory's filter, conversion
     * and color reset run, followed by the document effect flags and the output filter. A
     * PlaceholderRecord2 also sets the slide's index from its placeholder type.
     */
    public void applyShape(ShowDocument container, SlideShapeBase slide, DocumentStore document, FilterContainer shape) {
        if (shape instanceof PlaceholderRecord2) {
            slide.setShapeIndex(((PlaceholderRecord2) shape).getPlaceholderType());
        }
        applyShapeProperties(slide, shape);
        applyShapeExtra(slide, shape);
        applyReserved(container, slide, document, shape);
        applyShapeStyle(slide, shape);
        textFactory.applyFilter(slide, shape, container);
        textFactory.convertShapes(container, slide, document);
        textFactory.resetDefaultColors(container, slide);
        applyEffects(container, shape);
        applyNotes(slide, shape);
    }

    /**
     * Requires a 1007 child. The animation type is set on the slide's current record, and the
     * slide then takes a clone of the source record.
     */
    private void applyShapeProperties(SlideShapeBase slide, FilterContainer shape) {
        com.tf.show.ppt.record.AnimationRecord record = (com.tf.show.ppt.record.AnimationRecord) shape.findChild(1007);
        slide.getRecord().setAnimationType(record.getAnimationType());
        slide.setRecord((com.tf.show.ppt.record.AnimationRecord) record.clone());
    }

    private void applyShapeExtra(SlideShapeBase slide, FilterContainer shape) {
         LineStyleRecord record = (LineStyleRecord) shape.findChild(1017);
         if (record != null) {
             slide.getTimingRecord().copyFrom(record);
         }
    }

    private void applyReserved(ShowDocument container, SlideShapeBase slide, DocumentStore document, FilterContainer shape) {
    }

    /**
     * Masters take their scheme from the MasterContainer. Every other slide needs a 2032 child in
     * its container, and that child is cloned.
     */
    private void applyShapeStyle(SlideShapeBase slide, FilterContainer shape) {
        if (slide instanceof MasterShape) {
            slide.setStyleRecord((ColorScheme) ((MasterContainer) shape).getColorScheme().clone());
        } else {
            slide.setStyleRecord((ColorScheme) ((ColorScheme) shape.findChild(2032)).clone());
        }
    }

    private void applyNotes(SlideShapeBase slide, FilterContainer shape) {
        FilterContainer font = (FilterContainer) shape.findChild(4057);
        if (font != null) {
            slide.setOutputFilter(font);
        }
    }
    
    /**
     * Walks 5000, then 5002, then 5003 containers. Any 5003 holding a 12000 child adds flag 32 to
     * the document, and any holding a 61764 child adds flag 1. A shape without a 5000 child
     * changes nothing.
     */
    private void applyEffects(ShowDocument container, FilterContainer shape) {
        FilterContainer log = (FilterContainer) shape.findChild(5000);
        if (log == null) {
            return;
        }
        com.tf.drawing.filter.FilterRecord[] items = log.getChildren();
        for (int i = 0; i < log.getChildCount(); i++) {
            if (items[i].getRecordType() != 5002) {
                continue;
            }
            FilterContainer tlItems = (FilterContainer) items[i];
            com.tf.drawing.filter.FilterRecord[] detailItems = tlItems.getChildren();
            for (int j = 0; j < tlItems.getChildCount(); j++) {
                if (detailItems[j].getRecordType() != 5003) {
                    continue;
                }
                FilterContainer data = (FilterContainer) detailItems[j];
                if ((FilterContainer) data.findChild(12000) != null) {
                    container.addFlags(32);
                }
                if ((FilterContainer) data.findChild(61764) != null) {
                    container.addFlags(1);
                }
            }
        }
    }
    
    /**
     * The 1007 record's reserved2 selects a notes container; without one, the slide gets no name
     * holder. Otherwise each child under 1036, then 61442, then 61443 is offered to addFillEntry.
     * All of them share one NamedItem, so a later matching entry overwrites an earlier name.
     */
    public void applyFillData(SlideShapeBase slide, FilterContainer shape, DocumentStore document) {
        FilterContainer shapeFilter = document.getNotes(((com.tf.show.ppt.record.AnimationRecord) shape.findChild(1007)).reserved2);
        if (shapeFilter == null) {
            return;
        }
        
        NamedItem shapeInfo = new NamedItem();
        FilterContainer filterGroup = (FilterContainer) shapeFilter.findChild(1036);
        FilterContainer allItems = (FilterContainer) ((FilterContainer) filterGroup.findChild(61442)).findChild(61443);
        com.tf.drawing.filter.FilterRecord[] items = allItems.getChildren();
        for (int i = 0; i < allItems.getChildCount(); i++) {
            addFillEntry(shapeInfo, (FilterContainer) items[i]);
        }
        slide.setShapeNameHolder(shapeInfo);
    }
    
    /**
     * Only a child whose 61457 container has a 3011 layout of type 12, plus a 61453 text
     * container, sets the name. If any of these steps is missing, the method returns without a
     * change.
     */
    private void addFillEntry(NamedItem shapeInfo, FilterContainer text) {
        FilterContainer shapeFilter = (FilterContainer) text.findChild(61457);
        if (shapeFilter == null) {
            return;
        }
        LayoutRecord layout = (LayoutRecord) shapeFilter.findChild(3011);
        if (layout == null) {
            return;
        }
        
        if (layout.layoutType != 12) {
            return;
        }
        
        FilterContainer allItems = (FilterContainer) text.findChild(61453);
        if (allItems == null) {
            return;
        }
        shapeInfo.setName(TextConverter.getText(allItems));
    }
    
    /**
     * Starts at index 1, so the first entry is skipped. For each later index, the slide id is
     * looked up and unknown ids are skipped. Each found record gets that entry's data size before
     * it is added. The group record itself is stored even when no entry matched.
     */
    private void applySlideList() {
        GroupRecord record = (GroupRecord) document.getDocument().findChild(1033);
        if (record == null) {
            return;
        }
        com.tf.show.ppt.record.TypedDataRecord data;
        
        for (int i = 1; i < record.getChildCount(); i++) {
            int id = record.getSlideIdAt(i);
            data = document.findShapeRecord(id);
            if (data == null) {
                continue;
            }
            data.dataSize = record.getDataSize(i);
            container.addRecord(data);
        }
        
        container.setPresentationRecord(record);
    }
    
    private void applyDocumentMaster() {
        container.setFillFilter(document.getTrailer());
    }
}
