/*
 * A base for slide entries of a show document; MasterShape extends it through SelectableShape. It
 * keeps an animation record whose animation type is the layout type and whose reserved1 field
 * holds the group index, plus a colour scheme, a background shape, a timing record and the child
 * shape list. The parent comes from the owning document through getParentEntry. Flag bits make
 * getStyleRecord and getFillShape defer to that parent, and applyDefaultFill formats new
 * placeholders from the parent's primary and secondary shapes. The layout type selects which
 * placeholders addShapesForType creates and countPlaceholders counts, and rebuildIds renumbers the
 * background and children each time the document revision advances.
 */
package com.tf.show.common;

import com.tf.common.i18n.LocaleUtils;
import com.tf.drawing.IShapeList;
import com.tf.drawing.AbstractShape;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.BackgroundShape;
import com.tf.drawing.AutoShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.FillProperties;
import com.tf.drawing.DrawingExtraInfo;
import com.tf.drawing.ColorSelection;
import com.tf.drawing.LogicalBounds;
import com.tf.drawing.ShapeRecordHolder;
import com.tf.drawing.TextBody;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.ppt.PptConstants;
import com.tf.show.ppt.RecordFactory;
import com.tf.show.ppt.record.AnimationRecord;
import com.tf.show.ppt.record.ColorScheme;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.ppt.record.TransitionRecord;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.drawing.ShapeLogicalBounds;
import com.tf.show.drawing.ShapeRecordSet;
import com.tf.show.drawing.TextHolder;
import com.tf.show.drawing.ShapeFactory;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.AttrSet;
import com.tf.show.text.Style;
import com.tf.show.text.StyledTextDocument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class SlideShapeBase implements PptConstants, ColorPalette{
    protected AnimationRecord animationRecord;
   protected ColorScheme styleRecord;
    protected DrawingShape shapeContainer;
    protected LineStyleRecord timingRecord;
    /**
     * Last id handed out; it is advanced by incrementId and restarted per revision by rebuildIds,
     * and getShapeId narrows it to int.
     */
    private long shapeId;
    protected DrawingExtraInfo extraInfo;
    private NamedItem shapeNameHolder = null;
    protected ShowDocument owner;
    protected ShapeList children = new ShapeList();
    /**
     * The index that group indexes and the masters' id lists refer to.
     */
    protected int shapeIndex;
    /**
     * Locates the title and body placeholders for getTextOfShape and applies layout changes in
     * changeOrder.
     */
    private PlaceholderLayout textStyles = new PlaceholderLayout();
    private FilterContainer outputFilter;
    
    /**
     * Unless the type is -1, the animation type is set only after initShape has created the record
     * and before addDefaultChildren, because addShapesForType reads the layout from that type;
     * type 101 gets no default children.
     */
    public SlideShapeBase(ShowDocument slide, int placeholderType) {
        // -1 creates a bare instance whose fields are filled in by copyShape
        if (placeholderType==-1) {
            return;
        }
        
        initShape(slide);
        
        animationRecord.setAnimationType(placeholderType);
        if (placeholderType != 101) {
            addDefaultChildren();
        }
    }
    
    /**
     * Builds the records and background without a style record or group index, unlike initShape;
     * styleRecord stays null until it is set.
     */
    public SlideShapeBase(ShowDocument slide) {
        owner = slide;
        
        //  animation header start
        animationRecord = (AnimationRecord) RecordFactory.createRecord(1007);
        animationRecord.setFlags(0x00000007);
        // animation header end
                
        getParentEntry();
        
        //  SlideShape start
        shapeContainer = new BackgroundShape();
        // Must follow the shapeContainer assignment because rebuildIds sets the container's id.
        rebuildIds();
        
        FillProperties fillData = new FillProperties();
        fillData.setFilled(true);
        // A fill of colour type 8 and value 0 is the default that getFillShape tests for on a
        // parent.
        ColorSelection colData = new ColorSelection(0);
        colData.setType(8);
        colData.setValue(0);
        fillData.setColor(colData);
        
        shapeContainer.setFillProperties(fillData);
        shapeContainer.setContainer(this);
        // SlideShape end
        
        //  timing start
        timingRecord = new LineStyleRecord();
        // timing end
    }
    
    /**
     * The style record is a clone of the parent's, or of the document's last master when there is
     * no parent, so this entry does not hold the source's ColorScheme object.
     */
    protected void initShape(ShowDocument slide) {
        owner = slide;
        
        // animation header start
        animationRecord = (AnimationRecord) RecordFactory.createRecord(1007);
        animationRecord.setFlags(0x00000007);
       
        // animation header end
        
        SelectableShape parent = getParentEntry();
        //  style start
        if (parent != null) {
            SelectableShape ref = parent;
            styleRecord = (ColorScheme)ref.getStyleRecord().clone();
        } else {
            styleRecord = (ColorScheme)owner.getLastMaster().getStyleRecord().clone();
        }
        // style end
        
        //  SlideShape start
        shapeContainer = new BackgroundShape();
        rebuildIds();
        
        FillProperties fillData = new FillProperties();
        fillData.setFilled(true);
        ColorSelection colData = new ColorSelection(0);
        colData.setType(8);
        colData.setValue(0);
        fillData.setColor(colData);
        
        shapeContainer.setFillProperties(fillData);
        shapeContainer.setContainer(this);
        // SlideShape end
        
        //  timing start
        timingRecord = new LineStyleRecord();
        // timing end
        
        SelectableShape ref = parent;
        // Without a parent, the reference falls back to the parent of the document's last shape,
        // then to the last master. A visible reference is a placeholder slide, so the group index
        // goes one level up to its master; an invisible one is the master itself.
        if (ref == null) {
            if (owner.getLastShape() != null) {
                ref = owner.getLastShape().getParentEntry();
            } else {
                ref = owner.getLastMaster();
            }
        }
        if (ref.isVisible()) {
            setGroupIndex(ref.getParentEntry().getShapeIndex());
        } else {
            setGroupIndex(ref.getShapeIndex());
        }
    }
    
    protected void addDefaultChildren() {
        addShapesForType(getRecordInstance());
    }
    
    public PlaceholderLayout getTextStyles() {
        return textStyles;
    }
    
    public void setRecord(AnimationRecord animationRecord) {
        this.animationRecord = animationRecord;
    }
    
    public AnimationRecord getRecord() {
        return animationRecord;
    }
    
    /**
     * The new type is stored before the layout is applied with the previous one. The slide's index
     * then moves: for type 0 it joins the placeholder slide's id list and group, and for any other
     * type it returns to the master's. A visible parent is the placeholder slide itself; otherwise
     * the parent is the master and its last attached placeholder slide is used, and with none the
     * lists stay as they are.
     */
    public void changeOrder(int type, int prevType) {
        animationRecord.setAnimationType(type);
        textStyles.applyLayout(this, prevType);
        SelectableShape parent = getParentEntry();
        if (parent == null) {
            return;
        }
        MasterPlaceholderSlide parentPhl = null;
        MasterShape parentShape = null;
        if (parent.isVisible()) {
            parentShape = (MasterShape)parent.getParentEntry();
            parentPhl = (MasterPlaceholderSlide)parent;
        } else {
            parentShape = (MasterShape)parent;
            parentPhl = parentShape.getLastShape();    	
        }
        if (parentPhl != null) {
            if (type == 0) {
                parentPhl.addId(getShapeIndex());
                parentShape.removeId(getShapeIndex());
                setGroupIndex(parentPhl.getShapeIndex());
            } else {
                parentPhl.removeId(getShapeIndex());
                parentShape.addId(getShapeIndex());
                setGroupIndex(parentShape.getShapeIndex());
            }
        }
    }
    
    public int getRecordInstance() {
        return animationRecord.getAnimationType();
    }
    
    /**
     * Writes the record's flags, not its animation type, which is what getRecordInstance reads.
     */
    public void setRecordInstance(int animType) {
        animationRecord.setFlags(animType);   	
    }
    
    public int getFlagValue() {
        return animationRecord.getFlags();
    }
    
    /**
     * Flag 1 is the record's repeating bit, flag 2 its auto-reverse bit and flag 3 its enabled
     * bit; flag 1 makes getStyleRecord inherit, and flags 1 and 2 drive getFillShape.
     */
    public boolean isFlag1Set() {
        return animationRecord.isRepeating();
    }
    
    public boolean isFlag2Set() {
        return animationRecord.isAutoReverse();
    }
    
    public boolean isFlag3Set() {
        return animationRecord.isEnabled();
    }
    
    public void setFlag1(boolean setFlag) {
        animationRecord.setRepeating(setFlag);
    }
    
    public void setFlag2(boolean setFlag) {
        animationRecord.setAutoReverse(setFlag);
    }
    
    public void setFlag3(boolean setFlag) {
        animationRecord.setEnabled(setFlag);
    }
    
    /**
     * The group index lives in the record's reserved1 field, so it travels with the animation
     * record, for instance in the clone made by copyShape.
     */
    public void setGroupIndex(int i) {
        animationRecord.reserved1 = i;   	
    }
    
    public int getGroupIndex() {
        return animationRecord.reserved1;
    }
    
    public void setStyleRecord(ColorScheme colorScheme) {
        styleRecord = colorScheme;
    }
    
    public ColorScheme getStyleRecord() {
        // With flag 1 set the parent's scheme is returned, and that parent may itself defer
        // further up; a parent must then exist.
        if (isFlag1Set()) {
            SelectableShape parent = getParentEntry();
            return parent.getStyleRecord();
        }
        return styleRecord;
    }
    
    public DrawingShape getFillShape() {
        // With flag 2 set, the parent's fill shape is used when flag 1 is also set or when the
        // parent's colour is not the default type 8, value 0. Example: flag 2 alone with a parent
        // filled with type 8, value 0 returns this entry's own container.
        if (isFlag2Set()) {
            SelectableShape parent = getParentEntry();
            ColorSelection parUsrData = parent.getFillShape().getFillProperties().getColor();
            if ((isFlag1Set()) || (parUsrData.getType() != 8) || (parUsrData.getValue() != 0)) {
                return parent.getFillShape();
            }
        }
        return shapeContainer;
    }
    
    public void setShapeContainer(DrawingShape shapeContainer) {
        this.shapeContainer = shapeContainer;
    }
    
    public DrawingShape getShapeContainer() {
        return shapeContainer;
    }
    
    public FillProperties getShapeProperties() {
        return shapeContainer.getFillProperties();
    }
    
    public boolean isGroupShape() {
        return false;
    }
    
    public SelectableShape getParentEntry() {
        return owner.resolveMaster(this);
    }
    
    public void setTimingRecord(LineStyleRecord timingRecord) {
        this.timingRecord = timingRecord;
    }
    
    public LineStyleRecord getTimingRecord() {
        return timingRecord;
    }
    
    public void setShapeNameHolder(NamedItem shapeNameHolder) {
        this.shapeNameHolder = shapeNameHolder;
    }
    
    public NamedItem getShapeNameHolder() {
        return shapeNameHolder;
    }
    
    public String getShapeName() {
        if (shapeNameHolder != null) {
            return shapeNameHolder.getName();
        }
        return null;
    }
    
    public void setShapeName(String name) {
        if (shapeNameHolder == null) {
            shapeNameHolder = new NamedItem();
        }
        shapeNameHolder.setName(name);
    }
    
    public int getExtraValue() {
        return animationRecord.animationType;
    }
    
    public int getRecordCount() {
        return getRecord().countTypedCodes();
    }
    
    /**
     * Counts placeholders per layout type. Types 1 and 10 add the body only when a body text
     * document is found, and type 6 counts title and body only when present. Example: type 1
     * without body text gives 1; unknown types give 0.
     */
    public int countPlaceholders() {
        int total = 0;
        switch(getRecordInstance()) {
            case 0:
            case 2:
            case 4:
            case 5:
                total = 2;
                break;
            case 1:
            case 10:
                total = 1;
                if (getTextOfShape(1) != null) {
                    total += 1;
                }
                break;
            case 3:
                total = 3;
                break;
            case 6:
                total = 0;
                if (getTextOfShape(0) != null) {
                    total += 1;
                }
                if (getTextOfShape(1) != null) {
                    total += 1;
                }
                break;
            case 7:
            case 8:
            case 9:
                total = 2;
                break;
            default:
                total = 0;
        }
        return total;
    }

    public void scheduleUpdate(int index, int changeType) {
       // The event carries this entry's position in the document, as given by owner.indexOf.
       RangeEvent te = new RangeEvent(this, index, owner.indexOf(this), changeType);
       owner.dispatchElementEvent(te); 
    }
                	
    public ShapeList getChildList() {
        return children;
    }
    
    public int getChildCount() {
        return children.size();
    }
    
    public DrawingDocument getDocument() {
        return owner;
    }
    
    /**
     * The long counter is narrowed to int.
     */
    public int getShapeId() {
        return (int) shapeId;
    }
    
    public void setShapeId(int id) {
        shapeId = id;
    }
    
    public Color getColor(int index) {
        return getStyleRecord().getColor(index);
    }
    
    public IShapeList getShapeList() {
        return children;
    }
    
    public DrawingExtraInfo getExtraInfo() {
        if (extraInfo == null) {
            extraInfo = new DrawingExtraInfo();
        }
        return extraInfo;
    }
    
    public void incrementId() {
        shapeId += 1L;
    }
    
    /**
     * Depth first: each child is compared by id, and an AutoShape child is searched inside before
     * the next child is tried; the first match wins, and null means no match.
     */
    public DrawingShape findShape(long id) {
        for (int i = 0; i < children.size(); i++) {
            DrawingShape shape = children.get(i);
            if (shape != null && shape.getShapeId() == id) {
                return shape;
            }
            // groups are searched for a nested match
            if (shape instanceof AutoShape) {
                DrawingShape nested = ((AutoShape) shape).findShape(id);
                if (nested != null) {
                    return nested;
                }
            }
        }
        return null;
    }
    
    /**
     * With assignId the counter is advanced first and its new value used, so the id follows the
     * last one this entry issued. With applyDefaults the document's properties are copied into a
     * fresh map for the shape.
     */
    public DrawingShape createAutoShape(int shapeType, boolean assignId, boolean applyDefaults) {
        DrawingShape shape = new ShowAutoShape();
        if (assignId) {
            incrementId();
            shape.setShapeId(getShapeId());
        }
        if (applyDefaults) {
            HashMap map = new HashMap();
            AbstractShape.copyProperties(getDocument().getProperties(), map);
            shape.setProperties(map);
        }
        shape.setShapeType(shapeType);
        shape.setContainer(this);
        return shape;
    }
    
    public void assignShapeId(long id) {
        shapeId = id;
    }
    
    public Dimension getSlideSize() {
        return owner.getEditState().getSize();
    }
    
    /**
     * The -1 constructor yields a bare entry, so only the records, background, extra info and
     * children carry over; owner, name holder, shape index and output filter stay at their
     * defaults. The copy's shapeId is still 0, so the copied background gets id 0. Each child is
     * deep-copied and reparented to the copy.
     */
    public SlideShapeBase copyShape() {
        SlideShapeBase copy = new SlideShapeBase(owner, -1);
        copy.animationRecord = (AnimationRecord)this.animationRecord.clone();
        copy.styleRecord = (ColorScheme)this.styleRecord.clone();
        copy.shapeContainer = this.shapeContainer.deepCopy();
        copy.shapeContainer.setShapeId(copy.getShapeId());
        copy.timingRecord = (LineStyleRecord) this.timingRecord.clone();
        copy.extraInfo = this.extraInfo.copy();
        for (int i = 0; i < children.size(); i++) {
            DrawingShape clonedChild = children.get(i).deepCopy();
            clonedChild.setContainer(copy);
            copy.children.add(clonedChild);
        }
        return copy;
    }

    /**
     * The source's effective fill shape and style record are taken over as the same objects, and
     * the fill shape is reparented here.
     */
    public void copyFrom(SlideShapeBase shape) {
        setShapeContainer(shape.getFillShape());
        getFillShape().setContainer(this);
        setStyleRecord(shape.getStyleRecord());
        int count = getShapeList().size();
        // The removal pass runs once per original element, and index moves only past kept master
        // shapes, so removals skip nothing. Example: [M, A, M] keeps the first M, removes A, then
        // reads index 1 again and keeps the second M.
        int index = 0;
        // master placeholders are kept, every other shape is removed
        for (int i = 0; i < count; i++) {
            DrawingShape drawShape = getShapeList().get(index);
            if ((drawShape instanceof ShowAutoShape) && ((ShowAutoShape)drawShape).isMaster()) {
                index++;
            } else {
                getShapeList().remove(drawShape);
            }
        }
        // The source's non-master shapes are added as the same objects, not copies, with this
        // entry as their container.
        IShapeList list = shape.getShapeList();
        for (int i = 0; i < list.size(); i++) {
            DrawingShape drawShape = list.get(i);
            if ((drawShape instanceof ShowAutoShape) && ((ShowAutoShape)drawShape).isMaster()) {
            } else {
                drawShape.setContainer(this);
                getShapeList().add(drawShape);
            }
        }
    }

    public void setSlide(ShowDocument slideBase) {
        owner = slideBase;
    }
    
    /**
     * Each revision owns a block of 0x400 ids. With the revision raised to 3, this entry and its
     * background get 3074 and the children get 3075, 3076 and onward in list order. Old ids are
     * then remapped to the new ones in the extra info's id references.
     */
    public void rebuildIds() {
        owner.incrementRevision();
        setShapeId(0x400 * owner.getRevision() + 0x2);
        shapeContainer.setShapeId(getShapeId());
        int index = 0;
        Map<Long,Long> idMap = new HashMap<Long,Long>();
        // assign new ids to the children and map each old id to its new one
        for ( ; index < children.size(); index++) {
            DrawingShape dShape = children.get(index);
            long shapeId = dShape.getShapeId();
            incrementId();
            int id = getShapeId();
            dShape.setShapeId(id);
            idMap.put(new Long(shapeId), new Long(id));
        }
        DrawingExtraInfo extraData = getExtraInfo();
        DrawingUtil.remapIds(extraData.getIdReferences(), idMap);
    }
    
    public LogicalBounds createShapeGeometry(Rectangle sr) {
        return new ShapeLogicalBounds(sr);
    }

    public TextBody createTextBody(DrawingShape shape) {
        // Text run type 4; shapes of a centred text type get alignment 1 on the first paragraph.
        StyledTextDocument doc = owner.createTextRun(4, -1);
        if (ShapeUtil.isCenteredTextType(shape.getShapeType())) {
            AttrSet paraStyle = new AttrSet();
            AttributeUtils.setAlignment(paraStyle, 1);
            doc.setAttributesInRange(0, 1, paraStyle, false);
        }
        TextBody textBody = new TextHolder(doc);
        return textBody;
    }
    
    public TextBody createOutlineBody() {
        // Outline text of run type 7 with bullets off on the first paragraph. Margin slots 0 to 4
        // rise by 288 each, giving 0, 288, 576, 864 and 1152 before UnitConverter converts them.
        StyledTextDocument doc = owner.createTextRun(7, -1);
        AttrSet paraStyle = new AttrSet();
        AttributeUtils.setBullet(paraStyle, false);
        doc.setAttributesInRange(0, 0 + 1, paraStyle, false);
        doc.setMargin(0, UnitConverter.convertLongToInt(0));
        doc.setMargin(1, UnitConverter.convertLongToInt(288));
        doc.setMargin(2, UnitConverter.convertLongToInt(0x240));
        doc.setMargin(3, UnitConverter.convertLongToInt(0x360));
        doc.setMargin(4, UnitConverter.convertLongToInt(0x480));
        TextBody textBody  = new TextHolder(doc);
        return textBody;
    }
 
    public void setShapeIndex(int index) {
        shapeIndex = index;
    }
    
    public int getShapeIndex() {
        return shapeIndex;
    }
    
    /**
     * Placeholders 0 and 1 take the base's primary and secondary formatting where both sides
     * exist, and each updated shape is marked FOLLOW_MASTER; MasterShape.attachPlaceholder calls
     * this.
     */
    public void applyFillFrom(SelectableShape base) {
        ShowAutoShape primary = findPlaceholder(0);
        ShowAutoShape secondary = null;
        if (findPlaceholder(1) != null) {
            secondary = findPlaceholder(1);
        }
        if ((primary != null) && (base.getPrimary() != null)) {
            primary.applyMaster(base.getPrimary());
            primary.setFlag(DrawingShape.FOLLOW_MASTER);
        }
        if ((secondary != null) && (base.getSecondary() != null)) {
            secondary.applyMaster(base.getSecondary());
            secondary.setFlag(DrawingShape.FOLLOW_MASTER);
        }
    }
    
    /**
     * Acts only on a placeholder whose layout slot is not editable and which does not follow its
     * master; its geometry is replaced by a new ShapeLogicalBounds built from its current bounds.
     */
    public void resetShapeBounds(int placeholderType) {
        DrawingShape shape = findPlaceholder(placeholderType);
        if (shape == null) {
            return;
        }
        if ((shape instanceof ShowAutoShape) && (!SlideLayoutRects.canEdit(placeholderType, this)) && (!shape.hasFlag(DrawingShape.FOLLOW_MASTER))) {
            ShapeLogicalBounds bnds = (ShapeLogicalBounds)shape.getGeometry();
            Rectangle rBnds = bnds.getBounds();
            shape.setGeometry(new ShapeLogicalBounds(rBnds));
        }
    }

    /**
     * Same conditions as resetShapeBounds, but here the document's bounds table positions the
     * shape from getExtraValue and the placeholder type.
     */
    public void storePlaceholder(int typeId) {
        DrawingShape shape = findPlaceholder(typeId);
        if (shape == null) {
            return;
        }
        if ((shape instanceof ShowAutoShape) && (!SlideLayoutRects.canEdit(typeId, this)) && (!shape.hasFlag(DrawingShape.FOLLOW_MASTER))) {
            owner.getBounds().applyShape(getExtraValue(), shape, typeId);
        }
    }

    /**
     * Within a non-editable layout slot, a placeholder is marked as following its master again
     * once its geometry equals the master shape's.
     */
    public void normalizeShape(int id) {
        DrawingShape currPlc = findPlaceholder(id);
        if (currPlc == null) {
            return;
        }
        if ((currPlc instanceof ShowAutoShape) && (!SlideLayoutRects.canEdit(id, this))) {
            ShowAutoShape parcshape = (ShowAutoShape)((ShowAutoShape)currPlc).getMasterShape();
            if (sameBounds((ShowAutoShape)currPlc, parcshape)) {
                currPlc.setFlag(DrawingShape.FOLLOW_MASTER);
            }
        }
    }

    /**
     * Equality is ShapeLogicalBounds.equals, and a missing shape on either side is never equal.
     */
    boolean sameBounds(ShowAutoShape one, ShowAutoShape other) {
        if ((one == null) || (other == null)) {
            return false;
        }
        ShapeLogicalBounds slb1 = (ShapeLogicalBounds) one.getGeometry();
        ShapeLogicalBounds slb2 = (ShapeLogicalBounds) other.getGeometry();
        return slb1.equals(slb2);
    }	

    public int measureLayout(int hintIndex, int partType) {
        return owner.getBounds().mapRectIndex(hintIndex, partType);
    }

    public Rectangle getLayoutRect(int index) {
        return owner.getBounds().getRectAt(index);
    }

    /**
     * Maps a layout type to its default children. createPlaceholder takes a text type and a
     * placeholder id, and the ShapeFactory calls add non-text shapes of type 22 or 21. Type 6 and
     * unknown types add nothing.
     */
    private void addShapesForType(int placeholderToken) {
        switch(placeholderToken) {
            case 0:
                children.add(createPlaceholder(6, 0));
                children.add(createPlaceholder(5, 1));
                break;
            case 1:
                children.add(createPlaceholder(0, 0));
                break;
            case 2:
                children.add(createPlaceholder(0, 0));
                children.add(createPlaceholder(1, 1));
                break;
            case 3:
                children.add(createPlaceholder(0, 0));
                children.add(createPlaceholder(7, 1));
                children.add(createPlaceholder(7, 2)); 
                break;
            case 4:
                children.add(createPlaceholder(0, 0));
                children.add(createPlaceholder(1, 1));
                break;
            case 5:
                children.add(createPlaceholder(0, 0));
                children.add(createPlaceholder(1, 1));
                break;
            case 7:
                children.add(createPlaceholder(0, 0));
                children.add(createPlaceholder(1, 1));
                break;
            case 8:
                children.add(createPlaceholder(0, 0));
                children.add(createPlaceholder(7, 1));
                children.add(ShapeFactory.createShape(22, 2, this));
                break;
            case 9:
                children.add(createPlaceholder(0, 0));
                children.add(ShapeFactory.createShape(22, 1, this)); 
                children.add(createPlaceholder(7, 2));
                break;
            case 10:
                children.add(createPlaceholder(0, 0));
                children.add(ShapeFactory.createShape(21, 1, this));
                break;
            default:
                break;
        }
    }

    /**
     * The text frame, the shape of the mapped type and its text holder are built before
     * applyDefaultFill formats it; on a MasterShape, that override records the shape as primary or
     * secondary instead.
     */
    ShowAutoShape createPlaceholder(int textType, int placeholderId) {
        StyledTextDocument doc = createTextFrame(textType);
        ShowAutoShape retShape = ShapeFactory.createShape(mapTextType(textType), placeholderId, this);
        TextBody holder = new TextHolder(doc);
        retShape.setTextBody(holder);
        applyDefaultFill(retShape, textType);
        return retShape;
    }

    /**
     * The text type goes on the first paragraph range, 0 to 1.
     */
    protected StyledTextDocument createTextFrame(int elementType) {
        StyledTextDocument doc = new StyledTextDocument();
        AttrSet paraStyle = new AttrSet();
        AttributeUtils.setTextType(paraStyle, elementType);
        doc.setAttributesInRange(0, 0 + 1, paraStyle, false);
        
        // direction attribute, added only for the matching format locale
        paraStyle = new AttrSet();
        
        if (LocaleUtils.isRightToLeft(ShowCommon.getFormatLocale())) {
            AttributeUtils.setTextDirection(paraStyle, 1);
            doc.setAttributesInRange(0, 0 + 1, paraStyle, false);
        }
        
        return doc;
    }

    /**
     * Types not listed, e.g. 2 or 4, map to -1.
     */
    private int mapTextType(int elementType) {
        int shapeType = -1;
        switch(elementType) {
            case 0:
                shapeType = 13;
                break;
            case 1:
                shapeType = 14;
                break;
            case 5:
                shapeType = 16;
                break;
            case 6:
                shapeType = 15;
                break;
            case 7:
            case 8:
                shapeType = 14;
                break;
            default:
                break;
        }
        return shapeType;
    }

    /**
     * The text type is first mapped to placeholder id 0 or 1, and when that slot is editable the
     * document's bounds table places the shape. After adding, a range event with the mapped id and
     * an insertion notice with 7 go to the document.
     */
    public void addPlaceholderChild(int type) {
        int idType = mapPlaceholderKind(type);
        ShowAutoShape shape = createPlaceholder(type, idType);
        if (SlideLayoutRects.canEdit(idType, this)) {
            ShowDocument slide = (ShowDocument)getDocument();
            slide.getBounds().applyShape(getExtraValue(), shape, idType);
        }
        children.add(shape);
        
        RangeEvent rangeE = new RangeEvent(owner, 0, owner.indexOf(this), mapPlaceholderKind(type));
        owner.dispatchElementEvent(rangeE);
        owner.notifyShapeInserted(this, 7);                	
    }
           				
    /**
     * Text types 0 and 6 map to 0, types 1 and 5 map to 1, and anything else maps to -1.
     */
    private int mapPlaceholderKind(int elementType) {
        int mapType = -1;
        switch (elementType) {
            case 0:
            case 6:
                mapType = 0;
                break;
            case 1:
            case 5:
                mapType = 1;
                break;
            default:
                break;
        }
        return mapType;
    }
    
    /**
     * Text types 6 and 0 take the parent's primary formatting and all others its secondary; a
     * missing parent shape leaves phl unchanged, but a parent must exist.
     */
    public void applyDefaultFill(ShowAutoShape phl, int type) {
        if (phl == null) {
            return;
        }
        SelectableShape parent = getParentEntry();
        if ((type == 6) || (type == 0)) {
            if (parent.getPrimary() != null) {
                phl.applyMaster(parent.getPrimary());
            } 
        } else if (parent.getSecondary() != null) {
            phl.applyMaster(parent.getSecondary());
        }
    }

    /**
     * Title and body are found through textStyles, other kinds by placement id; the result is null
     * when the shape or its text body is missing.
     */
    public StyledTextDocument getTextOfShape(int kind) {
        DrawingShape shape = null;
        if (kind == 0) {
            shape = textStyles.findTitlePlaceholder(this);
        } else if (kind == 1) {
            shape = textStyles.findBodyPlaceholder(this);
        } else {
            shape = findPlaceholder(kind);
        }
        if ((shape == null) || (shape.getTextBody() == null)) {
            return null;
        }
        TextHolder holder = (TextHolder)shape.getTextBody();
        if (holder != null) {
            // the text of a slide not shown yet knows its shape too (the outline looks its view up)
            if (holder.getText() != null && holder.getText().getDrawingContext() == null) {
                holder.getText().setDrawingContext(shape);
            }
            return holder.getText();
        }
        return null;
    } 

    public StyledTextDocument getTextOfPlaceholder(int placeholderType) {
        ShowAutoShape shape = findPlaceholder(placeholderType);
        if (shape == null) {
            return null;
        }
        TextHolder holder = (TextHolder)shape.getTextBody();
        if (holder != null) {
            return holder.getText();
        }
        return null;
    }

    /**
     * Returns the first child in list order that is a ShowAutoShape with the given placement id,
     * or null.
     */
    public ShowAutoShape findPlaceholder(int placeholderType) {
        int index = 0;
        ShowAutoShape ret = null;
        while (index < children.size()) {
            DrawingShape shape = children.get(index);
            if (shape instanceof ShowAutoShape) {
                ShowAutoShape phl = (ShowAutoShape)shape;
                if (phl.getPlacementId() == placeholderType) {
                    ret = phl;
                    break;
                }
            }
            index++;
        }
        return ret;
    }

    public boolean isPlaceholderVisible(int placeholderId) {
        // return true if this placeholderId is present this layout.
        return getRecord().containsCode(placeholderId);
    }

    /**
     * Applies the text type over the whole text, so getTextOfShape(kind) must return a document.
     */
    public void setTextOfShape(int kind, int textType) {
        StyledTextDocument doc = getTextOfShape(kind);
        AttrSet paraStyle = new AttrSet();
        AttributeUtils.setTextType(paraStyle, textType);
        doc.setAttributesInRange(0, doc.getLength(), paraStyle, false);
    }
     
    /**
     * Finalization releases references the same way an explicit releaseResources call does.
     */
    public void finalize() throws Throwable {
        releaseResources ();
        super.finalize ();
    }
    
    /**
     * After this the entry can no longer be used: owner, records and children are null.
     */
    public void releaseResources() {
        // clear other references
        animationRecord = null;
        styleRecord = null;
        shapeContainer = null;
        timingRecord = null;
        extraInfo = null;
        shapeNameHolder = null;
        owner = null;
        
        // clear children
        if (children != null) {
            for (int index=0; index< children.size (); index++) {
            }
        }
        children = null;
    }		
    
    /**
     * True when the timing record has a line mode other than 0 or an align mode other than 2, or
     * when any child's transition record advances on click.
     */
    public boolean hasCustomContent() {
        if (timingRecord != null) {
            if ((timingRecord.getLineMode() != 0) || (timingRecord.getAlignMode() != 2)) {
                return true;
            }
        }
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                DrawingShape child = children.get(i);
                if (child != null) {
                    ShapeRecordSet rs = (ShapeRecordSet) child.getRecordSet();
                    if (rs != null) {
                        TransitionRecord tRecord = rs.getShapeRecord(); 
                        if ((tRecord != null) && (tRecord.isAdvanceOnClick())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }			
    
    public void setOutputFilter(FilterContainer filter) {
        outputFilter = filter;
    }
    
    public FilterContainer getOutputFilter() {
    	return outputFilter;
    }
    
    /**
     * Writes the children in list order, and each must be an AbstractShape.
     */
    public void writeShapes(OutputStream out) {
        for (int i = 0; i < children.size(); i++) {
            AbstractShape shape = (AbstractShape) children.get(i);
            shape.write(out);
        }
    }
    
    /**
     * True when a shape of the slide has an animation: a transition record that advances on click,
     * as the custom animation pane lists them.
     */
    public boolean hasAnimation() {
        IShapeList shapes = getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            DrawingShape shape = shapes.get(i);
            ShapeRecordHolder holder = shape == null ? null : shape.getRecordSet();
            if (holder instanceof ShapeRecordSet) {
                TransitionRecord record = ((ShapeRecordSet) holder).getShapeRecord();
                if (record != null && record.isAdvanceOnClick()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for a non-empty name, or at the first child that is not a ShowAutoShape, has no record
     * set, or has a ShapeRecordSet without shape attributes; no name and no children give false.
     */
    public boolean hasUnsetContent() {
        if (shapeNameHolder != null) {
            if ((shapeNameHolder.getName() != null) && (!shapeNameHolder.getName().equals(""))) {
                return true;
            }
		} 
        boolean hasUnsetContent = false;
        for (int i = 0; i < children.size(); i++) {
            DrawingShape shape = children.get(i);
            if (!(shape instanceof ShowAutoShape)) {
                hasUnsetContent = true;
                break;
            }
            ShapeRecordHolder shapeRecordHolder = shape.getRecordSet();
            if (shapeRecordHolder == null) {
                hasUnsetContent = true;
                break;	
            }
            if (shapeRecordHolder instanceof ShapeRecordSet) {
                ShapeRecordSet rs = (ShapeRecordSet) shapeRecordHolder;
                if (rs.getShapeAttributes() == null) {
                    hasUnsetContent = true;
                    break;	
                }
            }
        }
        return hasUnsetContent;
    }			
       		
    /**
     * Climbs to the master: a visible parent is a placeholder slide, so one more step is taken.
     * Example: a slide goes to its placeholder slide and then to the master, which answers through
     * MasterShape.getOutlineText.
     */
    public Style getOutlineText(int placementId, int indent) {
        SelectableShape ref = getParentEntry();
        if (ref.isVisible()) {
            ref = ref.getParentEntry();
        }
        return ((MasterShape)ref).getOutlineText(placementId, indent);
    }	
}
