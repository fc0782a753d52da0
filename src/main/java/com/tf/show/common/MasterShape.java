/*
 * A master entry of a show document, extending SlideShapeBase through SelectableShape. It keeps
 * primary and secondary placeholder shapes, which slides under it take their formatting from
 * through applyDefaultFill and applyFillFrom. It also keeps level text documents per list type,
 * named bullet styles and a list of scheme paragraphs. attachPlaceholder moves member slides under
 * a placeholder slide and records that slide in lastIndex; detachPlaceholder moves them back and
 * clears it. Its overrides of initShape, applyDefaultFill and isVisible change how the
 * SlideShapeBase code treats this entry.
 */
package com.tf.show.common;

import com.tf.drawing.BackgroundShape;
import com.tf.drawing.FillProperties;
import com.tf.drawing.ColorSelection;
import com.tf.drawing.TextBody;
import com.tf.show.ppt.RecordFactory;
import com.tf.show.ppt.record.AnimationRecord;
import com.tf.show.ppt.record.ColorScheme;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.drawing.TextHolder;
import com.tf.show.drawing.ShapeFactory;
import com.tf.show.text.Style;
import com.tf.show.text.StyleContext;
import com.tf.show.text.StyledTextDocument;

import java.util.ArrayList;
import java.util.Hashtable;

public class MasterShape extends SelectableShape {
    /**
     * Level text documents keyed by the decimal string of a type, e.g. type 5 under "5"; filled by
     * putLevelText and read by getLevelText and getOutlineText.
     */
    private Hashtable levelTexts = new Hashtable();
    /**
     * Styles named placement id, "level", indent, e.g. placement 1 at indent 2 is "1level2"; each
     * is created on first request by getBulletStyle.
     */
    private StyleContext bulletStyles = new StyleContext();
    /**
     * copyParagraphs casts every element to ColorScheme, so only that type may be added here.
     */
    private ArrayList paragraphs = new ArrayList();
    /**
     * Shape index of the placeholder slide attached most recently; 0 means none, which is what
     * hasLastIndex tests.
     */
    private int lastIndex = 0;
    
    public MasterShape(ShowDocument slide) {
        super(slide, 100);
        // setRecordInstance writes the animation record's flags, so the flags become 0 here.
        setRecordInstance(0);
    }
    
    /**
     * Replaces the base initShape: the style record is a new ColorScheme rather than a clone of a
     * parent's, no parent is looked up and no group index is set.
     */
    protected void initShape(ShowDocument slide) {
        owner = slide;
        // animation header start
        animationRecord = (AnimationRecord) RecordFactory.createRecord(1007);
        animationRecord.setFlags(0x00000007);        
        // animation header end
        
        // style start
        styleRecord = new ColorScheme();
        // style end
        
        // SlideShape start
        shapeContainer = new BackgroundShape();
        // Must run after shapeContainer is assigned, because rebuildIds gives the container the
        // entry's new id.
        rebuildIds();
        
        FillProperties fillData = new FillProperties();
        fillData.setFilled(true);
        // Colour type 8 with value 0 is the exact default that SlideShapeBase.getFillShape
        // compares a parent's fill against.
        ColorSelection colData = new ColorSelection(0);
        colData.setType(8);
        colData.setValue(0);
        fillData.setColor(colData);
        
        shapeContainer.setFillProperties(fillData);
        shapeContainer.setContainer(this);
        // SlideShape end
        
        // timing start
        timingRecord = new LineStyleRecord();
        // timing end
    }
    
    public ArrayList getParagraphs() {
        return paragraphs;
    }
    
    public void setParagraphs(ArrayList pa) {
        paragraphs = pa;
    }
    
    public void addParagraph(ColorScheme pa) {
        paragraphs.add(pa);
    }
    
    public StyledTextDocument getLevelText(int listType) {
        return (StyledTextDocument)levelTexts.get(String.valueOf(listType));
    }
    
    /**
     * Placement 4 is answered by the document's level styles; any other placement needs a document
     * stored under that id by putLevelText, whose style "level" plus indent is returned, e.g.
     * indent 3 gives "level3".
     */
    public Style getOutlineText(int placementId, int indent) {
    	if (placementId == 4) {
    		
    		return owner.getLevelStyle(placementId, indent);
    	}
    	return getLevelText(placementId).getStyle("level"+indent);
    }
    
    /**
     * The bullet settings of a placement's level, kept apart from its outline text styles.
     */
    public Style getBulletStyle(int placementId, int indent) {
        String name = placementId + "level" + indent;
        Style style = bulletStyles.getStyle(name);
        if (style == null) {
            // A missing style is added with no parent style, so after the first call the same name
            // returns the same object.
            style = bulletStyles.addStyle(name, null);
        }
        return style;
    }
    
    public void putLevelText(StyledTextDocument doc, int level) {
    	levelTexts.put(String.valueOf(level), doc);
    }
    
    /**
     * Instead of formatting the shape from a parent, a master records it as its primary (type 0)
     * or secondary (type 1) placeholder; other types are ignored. createPlaceholder calls this, so
     * placeholders made for a master register themselves here.
     */
    public void applyDefaultFill(ShowAutoShape shape, int phlType) {
        if (phlType == 0) {
            primary = shape;
        } else if (phlType == 1) {
            secondary = shape;
        }
    }
    
    /**
     * SlideShapeBase code reads false as "this entry is the master", so initShape, changeOrder and
     * getOutlineText stop climbing the parent chain here.
     */
    public boolean isVisible() {
        return false;
    }
    
    public void releaseResources() {
    	super.releaseResources();
    	// After release the list is null, so getParagraphs returns null and addParagraph or
    	// clearContent can no longer be used.
    	paragraphs = null;
    }
    
    /**
     * Level text documents and bullet styles are kept; only children, the two placeholders and the
     * paragraph list are emptied.
     */
    public void clearContent() {
        children.clear();
        primary = null;
        secondary = null;
        paragraphs.clear();
    }
    
    // Copies the content of another master into this one
    public void copyFromMaster(MasterShape shape) {
        // Geometry is copied only where both masters have the placeholder; a missing one on either
        // side is skipped.
        super.copyFrom(shape);
        copyParagraphs(shape);
        if ((primary != null) && (shape.getPrimary() != null)) {
            primary.setGeometry(shape.getPrimary().getGeometry());
        }
        if ((secondary != null) && (shape.getSecondary() != null)) {
            secondary.setGeometry(shape.getSecondary().getGeometry());
        }
        // The old level texts are dropped, and only types 0, 1, 2, 5, 6, 7 and 8 are copied back,
        // so the source must hold a document for each of these seven types; any other type stored
        // here is lost.
        levelTexts.clear();
        
        this.putLevelText(shape.getLevelText(0).copy(), 0);
        this.putLevelText(shape.getLevelText(1).copy(), 1);
        this.putLevelText(shape.getLevelText(2).copy(), 2);
        this.putLevelText(shape.getLevelText(5).copy(), 5);
        this.putLevelText(shape.getLevelText(6).copy(), 6);
        this.putLevelText(shape.getLevelText(7).copy(), 7);
        this.putLevelText(shape.getLevelText(8).copy(), 8);
    }
    
    /**
     * replace the paragraph list with clones of the other master's entries
     * @param shape the master to copy from
     */ 
    public void copyParagraphs(MasterShape shape){
        paragraphs.clear();
        ArrayList pa = shape.getParagraphs();
        for (int i=0; i < pa.size(); i++) {
            ColorScheme co = (ColorScheme)pa.get(i);
            paragraphs.add((ColorScheme)co.clone());
        }
    }
    
    public void attachPlaceholder(MasterPlaceholderSlide phl) {
        // An index of 0 means the placeholder slide has none yet, so it gets the index after this
        // master's, e.g. master 5 gives 6.
        if (phl.getShapeIndex() == 0) {
            lastIndex = getShapeIndex() + 1;
            phl.setShapeIndex(lastIndex);
        } else {
            lastIndex = phl.getShapeIndex();
        }
        // Each slide listed under this master whose record instance is 0 takes its title and body
        // formatting from phl. Its id then moves from this master's list to phl's, and its group
        // index points at phl.
        for (int i = 0; i < getIdCount(); i++) {
            SlideShapeBase shape = owner.findShapeById(ids[i]);
            if (shape.getRecordInstance() == 0) {
                shape.applyFillFrom(phl);
                removeId(shape.getShapeIndex());
                phl.addId(shape.getShapeIndex());
                shape.setGroupIndex(phl.getShapeIndex());
            }
        }
    }
    
    public void detachPlaceholder(MasterPlaceholderSlide phl) {
        // Reverses attachPlaceholder for each id phl holds: the slide is listed under this master
        // again and regrouped under its index. lastIndex returns to 0, so hasLastIndex becomes
        // false.
        int[] phlIds = phl.getIds();
        for (int i = 0, ntemp = phl.getIdCount(); i < ntemp; i++) {
            addId(phlIds[i]);
            SlideShapeBase phlmaster = owner.findShapeById(phlIds[i]);
            phlmaster.setGroupIndex(getShapeIndex());
        }
        lastIndex = 0;	
    }
    
    public int getLastIndex() {
        return lastIndex;
    }
    
    public boolean hasLastIndex() {
        if (lastIndex != 0) {
            return true;
        } else {
            return false;
        }	
    }
    
    public MasterPlaceholderSlide getLastShape() {
        // Resolves the placeholder slide that attachPlaceholder recorded, through the owning
        // document.
        return (MasterPlaceholderSlide)owner.getMasterById(lastIndex);
    }
    
    /**
     * The new placeholder slide is grouped under this master and filled from copyShape, a deep
     * copy, so its children are not this master's own objects.
     */
    public MasterPlaceholderSlide createCopy() {
        MasterPlaceholderSlide slide = new MasterPlaceholderSlide(owner, 101);
        slide.setGroupIndex(getShapeIndex());
        slide.initPlaceholders();
        slide.copyFrom(copyShape());
        return slide;
    }
    
    /**
     * Title text of type 0 goes into primary and body text of type 1 into secondary; both shapes
     * are added to children.
     */
    public void createDefaultContent() {
        StyledTextDocument title = createTextFrame(0);
        StyledTextDocument body = createTextFrame(1);
        // If inserting a resource string fails, the trace is printed and the frames stay empty,
        // but both shapes are still created.
        try {
            title.insertString(0, StringResources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTITLE"), null);
            body.insertString(0, StringResources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE"), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        primary = ShapeFactory.createShape(1, 0, this);
        TextBody holder = new TextHolder(title);
        primary.setTextBody(holder);
        secondary = ShapeFactory.createShape(2, 1, this);
        holder = new TextHolder(body);
        secondary.setTextBody(holder);
        children.add(primary);
        children.add(secondary);
    }
}
