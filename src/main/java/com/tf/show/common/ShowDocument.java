package com.tf.show.common;

import com.tf.common.font.FontUtils;
import com.tf.common.i18n.LocaleUtils;
import com.tf.common.imageutil.ImageEntry;
import com.tf.drawing.IShapeList;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.handler.ColorChangeHandler;
import com.tf.drawing.handler.ColorChangeTask;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillColor;
import com.tf.drawing.TextBody;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;
import com.tf.show.drawing.ShapeLogicalBounds;
import com.tf.show.drawing.TextHolder;
import com.tf.show.ppt.PptConstants;
import com.tf.show.ppt.RecordFactory;
import com.tf.show.ppt.record.GroupRecord;
import com.tf.show.ppt.record.ColorSchemeRecord;
import com.tf.show.ppt.record.ShapeProperties;
import com.tf.show.ppt.record.TypedDataRecord;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.AttrSet;
import com.tf.show.text.Style;
import com.tf.show.text.MutableAttributeSet;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.slideview.SlideImageCache;
import com.tf.show.undo.edit.ShapeInsertEdit;
import com.tf.show.undo.edit.ShapeRemoveEdit;
import com.tf.show.undo.edit.SlideEdit;
import com.tf.show.undo.edit.ViewStateEdit;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * The presentation document model holding the master shapes, the slide
 * shapes and the document wide settings.
 */
public class ShowDocument implements PptConstants, DrawingDocument, ColorChangeHandler {

    private Hashtable properties;

    private ImageCache drawingState = new ImageCache();

    /**
     * The context for drawing
     */
    private DrawingContext drawingContext;

    /**
     * The string table record.
     */
    private ColorSchemeRecord recordTable;

    /**
     * The default style for text runs.
     */
    private StyledTextDocument defaultTextStyle = null;

    /**
     * The member holding the slide bounds elements.
     */
    private SlideLayoutRects bounds = new SlideLayoutRects();

    private ShapeProperties pptRecords = null;

    /**
     * Holds the name suffix for the slide.
     */
    private String nameSuffix = "";

    /**
     * Holds the name prefix for the slide.
     */
    private String namePrefix = "";

    /**
     * Set if the document is reorderable.
     */
    private boolean reorderable = false;

    /**
     * The edit state for the page.
     */
    private PaperSize editState;

    /**
     * The document revision number.
     */
    private int revision;

    /**
     * The listeners notified of shape model changes.
     */
    private Vector modelListeners = new Vector();

    /**
     * The list of editor listeners which are used for smaller
     * updates such as to singular texts and drawable items
     */
    private Vector changeListeners = new Vector();

    /**
     * The master shapes of this document.
     */
    private ElementList masterShapes;

    /**
     * The slide shapes of this document.
     */
    private ElementList shapes;

    /**
     * Set if this document is locked
     */
    private boolean locked;

    private boolean readOnly;

    private GroupRecord presentationRecord;

    private FilterContainer inputFilter;

    private FilterContainer outputFilter;

    /**
     * The fill filter.
     */
    private FilterContainer fillFilter = null;

    /**
     * The line (stroke) filter.
     */
    private FilterContainer lineFilter = null;

    /**
     * The shadow filter.
     */
    private FilterContainer shadowFilter = null;

    /**
     * The text attribute filter
     */
    private FilterContainer textFilter = null;

    /**
     * The auto refresh flag.
     */
    private boolean autoRefresh = false;

    /**
     * Flags telling which features were found on import; see getImportMessages().
     */
    private int flags = 0;

    /**
     * The image data for the shapes
     */
    private ImageCache imageStore = new ImageCache();

    private boolean notifying;

    /**
     * The default character format.
     */
    MutableAttributeSet defaultFormat = null;

    /**
     * Creates a new instance of Powerpoint Document.
     */
    public ShowDocument() {

        editState = PaperSize.createDefault();
        masterShapes = new ElementList();
        shapes = new ElementList();

    }

    /**
     * Empty the document of all elements.
     */
    public void dispose() {

        // get rid of the strong references
        masterShapes.clear();
        shapes.clear();
        masterShapes = null;
        shapes = null;

    }

    /**
     * Finalize the document
     */
    public void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

    /**
     * This provides a programmatic measure of the number of shapes
     * in the document currently.
     * @return The count of shapes in the document.
     */
    public int getShapeCount() {
        return shapes.size();
    }

    /**
     * @return The number of master shapes.
     */
    public int getMasterCount() {
        return masterShapes.size();
    }

    /**
     * This method exposes the internal shape list, not a copy of it,
     * currently
     */
    public ArrayList getShapeList() {
        // This is the only shape accessor that tolerates a disposed document.
        if (shapes == null) {
            return null;
        }
        return shapes.getItems();
    }

    /**
     * This method exposes the internal master list, not a copy of it,
     * currently
     */
    public ArrayList getMasterList() {
        return masterShapes.getItems();
    }

    /**
     * @return Gets the master shape.
     */
    public MasterShape getMaster() {
        // The first master in the list, whatever is current.
        return (MasterShape) masterShapes.getAt(0);
    }

    /**
     * Finds the master of the given shape. A shape that is not a master and
     * has none is assigned the first master.
     *
     * @param shape
     *            The shape to check the master for.
     * @return The master of the shape.
     */
    public SelectableShape resolveMaster(SlideShapeBase shape) {

        // A shape whose group index matches no master is reattached to the first master, which
        // must exist. A MasterShape that matches nothing returns null and is left unchanged.
        SelectableShape master = (SelectableShape) masterShapes
                .findById(shape.getGroupIndex());

        if (master == null && !(shape instanceof com.tf.show.common.MasterShape)) {
            master = getMaster();
            shape.setGroupIndex(master.getShapeIndex());
        }

        return master;
    }

    /**
     * Reset the bounds for all elements using the specified method
     */
    public void setAllFlags(int action) {

        int group;

        group = (action == 2 || action == 4) ? 1
                : 0;

        for (int i = 0; i < getShapeCount(); i++) {

            SlideShapeBase shape = getShape(i);

            if (shape.getRecordInstance() == 0) {

                if (action == 3 || action == 4) {
                    shape.resetShapeBounds(group);
                }

            } else {

                if (action == 1 || action == 2) {
                    shape.resetShapeBounds(group);
                }

            }
        }
    }

    /**
     * Add a shape to the end of the main list.
     */
    public void addShape(SlideShapeBase shape) {

        // add the shape
        shapes.add(shape);

        // notify the view
        ShapeEvent event = new ShapeEvent(this,
                6, shapes.indexOf(shape), shape);
        fireModelChanged(event);

        // make sure the view shows the text
        if (!(shape instanceof SelectableShape)) {
            for (int i = 0; i < shape.countPlaceholders(); i++) {
                if (shape.getTextOfShape(i) != null) {
                    dispatchElementEvent(new RangeEvent(this, 0, indexOf(shape), i));
                }
            }
        }
    }

    /**
     * Attach a shape to one or the other parent independent of the editing
     * system
     * @param shape A valid shape to attach. Must not be NULL.
     */
    public void attach(SlideShapeBase shape) {
        // Only fills the list, with no events and no current-shape change.
        if (shape.isGroupShape()) {
            masterShapes.add(shape);
        } else {
            shapes.add(shape);
        }
    }

    /**
     * Add a shape at the position provided and set it as the current shape in
     * that list.
     */
    public void addShapeAt(SlideShapeBase shape, int pos) {

        if (shape == null) {
            return;
        }

        // add the shape
        insertShapeAt(shape, pos);

        // set the current shape to shape.
        removeFromList(this, shape);
    }

    /**
     * Inserts the specified shapes to the index.
     */
    public void insertShapeAt(SlideShapeBase shape, int index) {

        if (shape == null) {
            return;
        }

        // Group shapes go to the master list and everything else to the slide list, matching
        // indexOf.
        if (shape.isGroupShape()) {
            masterShapes.insert(shape, index);
        } else {
            shapes.insert(shape, index);
        }

        // make sure the view shows the text
        if (!shape.isGroupShape()) {
            // Text range events are sent before the model event here, whereas addShape sends the
            // model event first.
            for (int i = 0; i < shape.countPlaceholders(); i++) {
                if (shape.getTextOfShape(i) != null) {
                    dispatchElementEvent(new RangeEvent(this,
                            0, indexOf(shape), i));
                }
            }
        }

        // notify the UI of the change
        ShapeEvent event = new ShapeEvent(this,
                0, index, shape);
        fireModelChanged(event);
    }

    /**
     * Removes a shape.
     */
    public void removeShape(SlideShapeBase shape) {
        if (shape == null) {
            return;
        }

        // The index is read before removal, so the events report the position the shape had.
        int index = indexOf(shape);
        if (shape.isGroupShape()) {
            masterShapes.remove(shape);
        } else {
            // The range events go out while the shape is still in the list, so listeners can still
            // resolve it.
            for (int i = 0; i < shape.countPlaceholders(); i++) {
                dispatchElementEvent(new RangeEvent(this,
                        1, index, i));
            }
            shapes.remove(shape);
        }
        fireModelChanged(new ShapeEvent(this,
                1, index, shape));
    }

    /**
     * Removes shape and sets the current shape to index - 1 (as one would do
     * from a delete menu item or keyboard command).
     */
    public void removeAndSelect(SlideShapeBase shape) {

        // The index is taken before removal, and the previous shape is chosen, clamped to the
        // first entry of the shape's own list.
        int i = indexOf(shape);

        removeShape(shape);

        SlideShapeBase current = null;
        i--;

        if (i < 0) {
            i = 0;
        }

        if (shape.isGroupShape()) {
            if (i > getMasterCount() - 1) {
                i = getMasterCount() - 1;
            }
            current = masterShapes.getAt(i);
        } else {
            if (i > getShapeCount() - 1) {
                i = getShapeCount() - 1;
            }
            current = shapes.getAt(i);
        }
        removeFromList(null, current);
    }

    public void addShapeWithUndo(DocumentViewPane editor,
            int pos, int undoMode, int redoMode) {

        // create shape
        SlideShapeBase shape = new SlideShapeBase(this, 2);

        // create edit.
        SlideShapeBase currentShape = editor.getCurrentObject();
        LinkedList ourList = new LinkedList();
        ourList.add(shape);
        SlideEdit undoEdit = new SlideEdit(editor.getShowContext(),
                currentShape, shape, ourList);
        // create edit.
        undoEdit.addEdit(new ShapeRemoveEdit(editor.getShowContext(), shape, pos));
        // end edit.
        undoEdit.end();

            // create batch edit
        ViewStateEdit be = new ViewStateEdit(editor.getViewMode(),
                editor.getCurrentEditor());

        be.addEdit(undoEdit);
        be.end();
        be.setRange(undoMode, redoMode);

        // add to command history.
        if (editor.getUndoManager().isInProgress()) {
            editor.getUndoManager().addEdit(be);
        } else {
            editor.postUndo(be);
        }

        // notify observers
        insertShapeAt(shape, pos);
    }

    public void addShapeWithUndoDefault(DocumentViewPane editor, int undoMode, int redoMode) {
        removeShapesWithUndo(editor, -1, -1, undoMode, redoMode);
    }

    public void removeShapesWithUndo(DocumentViewPane editor,
            int modop, int modActive, int undoMode, int redoMode) {

        // create batch edit
        ViewStateEdit be = new ViewStateEdit(editor.getViewMode(),
                editor.getCurrentEditor());

        // remove shapes & set-up for undo.
        for (int i = redoMode; i >= undoMode; i--) {

            // get the shape
            SlideShapeBase shape = getShape(i);

            // setup undo
            be.addEdit(new ShapeInsertEdit(editor.getViewMode(),
                    editor.getCurrentEditor(), shape));

            // delete the shape
            removeShape(shape);
        }

        // end the edit
        be.setRange(modop, modActive);
        be.end();

        // add to command history.
        editor.getUndoManager().addEdit(be);

        // if first time, commit.
        if (!editor.getUndoManager().isInProgress()) {
            editor.getUndoManager().commitEdit();
        }

        // select previous or clear selection
        // location of shape to select
        int showIndex = undoMode;
        int count = getShapeCount();
        if (count == 1) {
            showIndex = 0;
        } else if (count > 1 && count == undoMode) {
            showIndex = count - 1;
        }
        // make selection
        removeFromList(null, getShape(showIndex));
    }

    public void removeShapeWithUndo(DocumentViewPane editor, int pos) {
        removeShapeRangeWithUndo(editor, -1, -1, pos);
    }

    public void removeShapeRangeWithUndo(DocumentViewPane editor,
            int modop, int modActive, int pos) {
        // A single position is the range from pos to pos.
        removeShapesWithUndo(editor, modop, modActive, pos, pos);
    }

    /**
     * Moves shape to the index specified.
     */
    public void moveShape(SlideShapeBase shape, int i) {
        // get the old index
        int oldIndex = indexOf(shape);

        // add the shape
        if (oldIndex < i) {
            // Moving forward past the old slot needs one fewer step, because the shape's own
            // removal frees a position in front of the target.
            i--;
        }

        // Removing first shifts every later shape down by one, which is why the target index was
        // decremented above. For example, with A B C D, moving A to 3 gives i = 2, the list
        // becomes B C D, and the insert gives B C A D.
        shapes.remove(shape);
        shapes.insert(shape, i);

        // inform the listening views
        ShapeEvent event = new ShapeEvent(this,
                3, oldIndex, shape);
        fireModelChanged(event);
    }

    /**
     * Return the index of the shape.
     */
    public int indexOf(SlideShapeBase shape) {

        if (shape == null) {
            return -1;
        }

        if (shape.isGroupShape()) {
            return masterShapes.indexOf(shape);
        }

        return shapes.indexOf(shape);
    }

    /**
     * Retrieves the shape at the given index.
     */
    public SlideShapeBase getShape(int index) {

        // check that the element exists.
        if (index > -1) {
            return shapes.getAt(index);
        }

        return null;
    }

    /**
     * Retrieves a shape given the ID of the shape.
     */
    public SlideShapeBase findShapeById(int idx) {
        return findById(shapes, idx);
    }

    /**
     * Get the master shape given the master ID.
     */
    public SelectableShape getMasterById(int idx) {
        return (SelectableShape) findById(masterShapes, idx);
    }

    private SlideShapeBase findById(ElementList elements, int idx) {
        // A linear scan that returns the first shape with a matching index, or null.
        for (int i = 0;i < elements.size();i++) {
            SlideShapeBase e = elements.getAt(i);
            if (e.getShapeIndex() == idx) {
                return e;
            }
        }
        return null;
    }

    /**
     * Makes the shape the current one of its list and notifies all listeners.
     */
    public void removeFromList(Object source, SlideShapeBase shape) {

        int idx = -1;

        // A null shape clears the current slide shape and is reported with index -1.
        if (shape == null) {
            shapes.setCurrent(shape);
        } else {
            idx = indexOf(shape);
            if (shape.isGroupShape()) {
                masterShapes.setCurrent(shape);
            } else {
                shapes.setCurrent(shape);
            }
        }

        // A null source is reported as this document.
        Object src = (source == null) ? this : source;
        ShapeEvent changed = new ShapeEvent(src, 2,
                idx, shape);
        fireModelChanged(changed);

    }

    /**
     * Makes the shape at the specified index the current one.
     */
    public void removeShapeAt(int idx) {
        removeShapeByIndex(this, idx);
    }

    /**
     * Makes the shape at the specified index the current one.
     */
    public void removeShapeByIndex(Object source, int shapeIndex) {
        SlideShapeBase shape = shapes.getAt(shapeIndex);
        source = (source == null) ? this : source;
        removeFromList(source, shape);
    }

    /**
     * Return the index of the current shape
     */
    public int getShapeIndex() {
        return shapes.getCurrentIndex();
    }

    /**
     * Return the current shape
     */
    public SlideShapeBase getLastShape() {
        return shapes.getCurrent();
    }

    /**
     * Return the current master shape
     */
    public SelectableShape getLastMaster() {
        return (SelectableShape) masterShapes.getCurrent();
    }

    public int getMasterListSize() {
        // Returns the index of the current master, not a count.
        return masterShapes.getCurrentIndex();
    }

    /**
     * Whether the shape is the last one of the shape list.
     */
    public boolean isLast(SlideShapeBase shape) {
        // On an empty list this compares against null, so a null shape counts as last.
        return (shape == getShape(getShapeCount() - 1));
    }

    /**
     * Get the current product revision value.
     */
    public int getRevision() {
        return this.revision;
    }

    /**
     * Set the current product revision value.
     */
    public void setRevision(int rev) {
        // Keeps bits 8 to 23 of rev, shifts them down and divides by four, truncating. For
        // example, rev 0x1234 masks to 0x1200, shifts to 0x12 (18) and stores 4. Bits 0 to 7 and
        // anything above bit 23 are ignored.
        this.revision = (((rev & 0xffff00) >> 8) / 4);
    }

    /**
     * Increment the revision number.
     */
    public void incrementRevision() {
        this.revision++;
    }

    /**
     * The first block of 0x400 shape ids after those taken by the slides and masters, where the
     * drawings of the notes pages start.
     */
    public int getNotesIdBase() {
        return revision + 1;
    }

    /**
     * Get the shape from the document and then the child number of shapes
     * available.
     *
     * @param pos
     *            The shape position.
     * @return The number of children (text elements).
     */
    public int getShapeChildCount(int pos) {

        int count = 0;

        SlideShapeBase shape = getShape(pos);
        if (shape != null) {
            count = shape.countPlaceholders();
        }
        return count;
    }

    /**
     * Get the text of an element.
     *
     * @param pShape
     *            The index of the shape.
     * @param pos
     *            The position of the text record.
     * @return The text record
     */
    public StyledTextDocument getTextRun(int pShape, int pos) {

        SlideShapeBase shape = getShape(pShape);

        if (shape == null) {
            return null;
        }

        StyledTextDocument txt = shape.getTextOfShape(pos);
        return txt;
    }

    /**
     * Create a new PowerPoint text object.
     *
     * @param stype
     *            The text type.
     * @param level
     *            The text level.
     * @return The new Text object created with the proper default style.
     */
    public StyledTextDocument createTextRun(int stype, int level) {

        StyledTextDocument txt = new StyledTextDocument();

        MutableAttributeSet ats = new AttrSet();
        AttributeUtils.setTextType(ats, stype);

        // Set the default font type size character styles.
        if (stype == 4) {
            ats.addAttributes(getDefaultFormat());
        }

        // This sets the default paragraph style.
        txt.setAttributesInRange(0, txt.getLength(), ats, false);
        return txt;
    }

    /**
     * Change the shape flags if necessary for visibility.
     *
     * @param s
     *            The shape
     * @param flags
     *            The shape flags
     */
    public void setShapeFlags(SlideShapeBase s, int flags) {
        // Keeps the shape's existing extra value and replaces only the flags.
        s.changeOrder(flags, s.getExtraValue());
        fireModelChanged(new ShapeEvent(this,
                5, indexOf(s), s));
    }

    /**
     * Return the slide bounds elements of the document.
     */
    public SlideLayoutRects getBounds() {
        return this.bounds;
    }

    /**
     * Set the current presentation record that defines how the document is
     * displayed.
     *
     * @param doc
     *            The document record.
     */
    public void setPresentationRecord(GroupRecord doc) {
        this.presentationRecord = doc;
    }

    /**
     * Return the current presentation record that defines how the document is
     * displayed.
     *
     * @return the document record.
     */
    public GroupRecord getPresentationRecord() {
        return this.presentationRecord;
    }

    /**
     * Add a record that may be changed for editing purposes.
     */
    public void addRecord(TypedDataRecord rec) {
        if (inputFilter == null) {
            // The input filter is created lazily on the first record.
            inputFilter = new FilterContainer(new FilterContext());
        }
        inputFilter.addChild(rec);
    }

    public FilterContainer getInputFilter() {
        return inputFilter;
    }

    /**
     * Sets the fill filter while editing.
     *
     * @param fill
     *            The fill filter.
     */
    public void setFillFilter(FilterContainer fill) {
        this.fillFilter = fill;
    }

    /**
     * Gets the fill filter.
     *
     * @return The fill filter.
     */
    public FilterContainer getFillFilter() {
        return this.fillFilter;
    }

    /**
     * Sets the line filter while editing.
     *
     * @param line
     *            The stroke filter.
     */
    public void setLineFilter(FilterContainer line) {
        this.lineFilter = line;
    }

    /**
     * Gets the stroke filter.
     *
     * @return The stroke filter.
     */
    public FilterContainer getLineFilter() {
        return this.lineFilter;
    }

    /**
     * Sets the text filter while editing.
     *
     * @param text
     *            The text filter.
     */
    public void setTextFilter(FilterContainer text) {
        this.textFilter = text;
    }

    /**
     * Gets the text filter.
     *
     * @return The text filter.
     */
    public FilterContainer getTextFilter() {
        return this.textFilter;
    }

    public void addOutputFilter(FilterContainer filter) {
        // The output filter is created lazily and collects the added filters.
        if (outputFilter == null) {
            outputFilter = new FilterContainer(new FilterContext());
        }
        outputFilter.addChild(filter);
    }

    public FilterContainer getOutputFilter() {
        return outputFilter;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    /**
     * Get the image data from the list.
     *
     * @param id
     *            The image identifier.
     */
    public ImageEntry getImage(int id) {
        return this.imageStore.getImage(id);
    }

    /**
     * Set image data into the imageData list.
     *
     * @param id
     *            The image identifier.
     * @param type
     *            The image type.
     * @param data
     *            The image data to set
     */
    public void setImageData(int id, int type, byte[] data) {
        imageStore.addImage(id, type, data);
    }

    /**
     * @return The imageStore for this document.
     */
    public ImageCache getImageStore() {
        return this.imageStore;
    }

    /**
     * Get the string table record used by this document.
     *
     * @return The table.
     */
    public ColorSchemeRecord getRecordTable() {
        return this.recordTable;
    }

    /**
     * Set the string table record for this document.
     *
     * @param table
     *            The table to set.
     */
    public void setRecordTable(ColorSchemeRecord table) {
        this.recordTable = table;
    }

    /**
     * Get the String value from the Table.
     *
     * @param index
     *            The table index.
     * @return The String value in the table.
     */
    public String getStringById(int index) {
        return getRecordTable().getFontName(index);
    }

    /**
     * Lookup the text index of a String.
     *
     * @param font
     *            The font string in question.
     * @return The String id of the font to use. Returns -1 if not found.
     */
    public int lookupStringId(String font) {
        return getRecordTable().getFontIndex(font);
    }

    /**
     * Find the text index of a String, adding it to the table.
     *
     * @param font
     *            The font string in question.
     * @return The String id of the font to use.
     */
    public int findStringId(String font) {
        return getRecordTable().addString(font);
    }

    /**
     * Get the default style rules as text attribute for a specified
     * TextHeaderAtom type and text level.
     *
     * @param id
     *            The TextHeaderAtom id which is determined by how the text was
     *            specified.
     * @param level
     *            The level to determine the text.
     * @return The master text attributes for the document.
     */
    public Style getLevelStyle(int id, int level) {
        StyledTextDocument txt = this.getTextStyle(id);
        if (txt == null) {
            // A type without its own text style falls back to the document default.
            txt = defaultTextStyle;
        }
        // The style is looked up by name, so level 2 reads the style named "level2".
        return txt.getStyle(
                new StringBuffer().append("level").append(level).toString());
    }

    public StyledTextDocument getTextStyle(int id) {

        StyledTextDocument txt = null;
        SelectableShape master = null;

        // Check to see if this is the default document style
        if (id == 4) {
            txt = defaultTextStyle;
        } else {
            // Uses the current master, or its parent entry when it has one. That shape must be a
            // MasterShape, and a current master must exist.
            master = getLastMaster();
            if (master.isVisible()) {
                master = master.getParentEntry();
            }

            txt = ((MasterShape) master).getLevelText(id);
        }

        return txt;
    }

    /**
     * Set the default text style for the document.
     */
    public void setDefaultTextStyle(StyledTextDocument txt) {
        defaultTextStyle = txt;
    }

    /**
     * Sets the shape name and fires an update event to the listeners.
     */
    public void setShapeText(Object e, SlideShapeBase shape, String txt) {

        Object src = (e == null) ? this : e;

        // This sets the name and reports event type 4 with the shape's current index.
        shape.setShapeName(txt);
        fireModelChanged(new ShapeEvent(src,
                4, indexOf(shape), shape));
    }

    /**
     * Determine if any shape contains text.
     *
     * @return True if one shape contains text.
     */
    public boolean hasAnyText() {

        for (int i = 0; i < getShapeCount(); i++) {
            // Returns true as soon as one slide shape has a non-null name.
            if (getShape(i).getShapeName() != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sets the shadow filter while editing.
     *
     * @param shadow
     *            The shadow filter.
     */
    public void setShadowFilter(FilterContainer shadow) {
        this.shadowFilter = shadow;
    }

    /**
     * Gets the shadow filter.
     *
     * @return The shadow filter.
     */
    public FilterContainer getShadowFilter() {
        return this.shadowFilter;
    }

    /**
     * Get the extended shape properties, creating them on first use.
     */
    public ShapeProperties getPptRecords() {
        if (this.pptRecords == null) {
            // Created lazily from the record factory and kept for later calls.
            this.pptRecords = (ShapeProperties) RecordFactory
                    .createRecord(1025);
        }
        return this.pptRecords;
    }

    /**
     * Set the extended shape properties.
     */
    public void setPptRecords(ShapeProperties record) {
        this.pptRecords = record;
    }

    /**
     * Get the edit state
     *
     * @return The edit state.
     */
    public PaperSize getEditState() {
        // A missing state is replaced by the default, so this never returns null.
        if (this.editState == null) {
            this.editState = PaperSize.createDefault();
        }
        return this.editState;
    }

    /**
     * Set the edit state and rescale all of the elements to the new size.
     *
     * @param state
     *            The new state.
     */
    public void setEditState(PaperSize state) {
        if (this.editState != null) {
            // Rescales from the old size before the new state is stored, because the old size is
            // only reachable through the current state. A null state fails here when an old state
            // exists.
            rescale(this.editState.getSize(), state.getSize());
        }
        this.editState = state;
        fireModelChanged(new ShapeEvent(this,
                7));
    }

    /**
     * Rescale the elements so they are proportional to the current size.
     */
    public void rescale(Dimension oldSize, Dimension newSize) {

        if (oldSize == null || newSize == null) {
            return;
        }

        // A zero old width or height would make the scale factor infinite or NaN, so nothing is
        // rescaled in that case.
        if (oldSize.getWidth() == 0 || oldSize.getHeight() == 0) {
            return;
        }

        // Compute the scale factors.
        double scaleX = newSize.getWidth() / oldSize.getWidth();
        double scaleY = newSize.getHeight() / oldSize.getHeight();

        // Get the master shapes
        List items = masterShapes.getItems();
        if (items != null && items.size() > 0) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                scaleShape((SlideShapeBase) it.next(), scaleX, scaleY);
            }
        }

        // Get the standard shapes
        items = getShapeList();
        if (items != null && items.size() > 0) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                scaleShape((SlideShapeBase) it.next(), scaleX, scaleY);
            }
        }

        // Change the last known size of the bounds
        scaleBounds(scaleX, scaleY);
    }

    /**
     * Scale the shapes associated with the new size.
     *
     * @param s
     *            The shape to change.
     * @param scaleX
     *            The scale in the X direction.
     * @param scaleY
     *            The scale in the Y direction
     */
    private void scaleShape(SlideShapeBase s, double scaleX, double scaleY) {

        if (s == null) {
            return;
        }
        IShapeList shapes = s.getShapeList();

        if (shapes == null || shapes.size() < 1) {
            return;
        }

        DrawingShape shape;

        for (int i = 0; i < shapes.size(); i++) {
            shape = shapes.get(i);
            if (shape != null) {
                TextBody objShape = shape.getTextBody();
                if (objShape instanceof TextHolder) {

                    // Change text
                    float scale = ((scaleX != 1) && (scaleY != 1))
                            ? (float) ((scaleX + scaleY) / 2) : 1;
                    ((TextHolder) objShape).getText().scaleIndents(scale);
                }

                if (shape.hasProperty(DrawingShape.BOUNDS)) {
                    // Change bounds
                    ShapeLogicalBounds rect = (ShapeLogicalBounds) shape.getGeometry();
                    // Each value is truncated to int, so repeated rescales drift. For example, x =
                    // 7 scaled by 0.5 becomes 3, and scaling back by 2 gives 6, not 7.
                    int x = (int) (rect.getX() * scaleX);
                    int y = (int) (rect.getY() * scaleY);
                    int width = (int) (rect.getWidth() * scaleX);
                    int height = (int) (rect.getHeight() * scaleY);
                    ShapeLogicalBounds rectNew = new ShapeLogicalBounds(
                            new Rectangle(x, y, width, height));

                    shape.setGeometry(rectNew);
                }
            }
        }
    }

    /**
     * Adjust the elements that the display uses to show the bounds of an object.
     *
     * @param scaleX
     *            The X scaling factor.
     * @param scaleY
     *            The Y scaling factor.
     */
    private void scaleBounds(double scaleX, double scaleY) {

        if (this.bounds == null || this.bounds.getRects() == null) {
            return;
        }
        // Do shape bounds
        Rectangle[] rect = this.bounds.getRects();
        // Changes the Rectangle objects held by the bounds in place rather than replacing them, so
        // every holder of those rectangles sees the new values.
        for (int i = 0;i < rect.length;i++) {
            rect[i].x = (int) (rect[i].getX() * scaleX);
            rect[i].y = (int) (rect[i].getY() * scaleY);
            rect[i].width = (int) (rect[i].getWidth() * scaleX);
            rect[i].height = (int) (rect[i].getHeight() * scaleY);
        }
    }

    //
    // ---- View Update Methods ----------------------------
    //
    /**
     * Add a listener for element changes in the presentation or book.
     */
    public void addListener(UpdateListener listener) {
        changeListeners.add(listener);
    }

    /**
     * Remove a listener for element changes in the presentation or book.
     */
    public void removeListener(UpdateListener listener) {
        changeListeners.removeElement(listener);
    }

    /**
     * Dispatch an update event for text range changes.
     */
    public void dispatchElementEvent(RangeEvent event) {
        // Unlike model events, these are dispatched without holding the listener Vector's lock.
        // The count is read once, before the loop.
        int i, c = changeListeners.size();
        for (i = 0;i < c;i++) {
            ((UpdateListener) changeListeners.elementAt(i))
                    .onUpdated(event);
        }
    }

    /**
     * Add a listener for element changes in the presentation or book.
     */
    public void addModelListener(ChangeListener2 listener) {
        modelListeners.addElement(listener);
    }

    /**
     * Remove a listener for element changes in the presentation or book.
     */
    public void removeModelListener(ChangeListener2 listener) {
        modelListeners.removeElement(listener);
    }

    /**
     * Notify all registered model listeners of the event.
     */
    protected void fireModelChanged(ShapeEvent e) {
        // The flag is true only while listeners run. The loop holds the Vector's own lock, so add
        // or remove calls on it from other threads wait until the dispatch ends.
        notifying = true;
        synchronized (modelListeners) {
            // The count is read once, so a listener added during dispatch is not called for this
            // event.
            int i, c = modelListeners.size();
            for (i = 0;i < c;i++) {
                ChangeListener2 changed = (ChangeListener2) modelListeners
                        .elementAt(i);
                changed.onChanged(e);
            }
        }
        notifying = false;
    }

    public boolean isNotifying() {
        return notifying;
    }

    public Vector getModelListeners() {
        return modelListeners;
    }

    public Vector getChangeListeners() {
        return changeListeners;
    }

    /**
     * Get the full name combining the prefix and suffix if it exists.
     *
     * @return The full name, or null if there is no prefix.
     */
    public String getFullName() {

        String name = null;

        // Returns null only when the prefix is null. For example, prefix "Slide" and suffix "3"
        // give "Slide3".
        if (namePrefix != null) {
            name = new StringBuffer().append(namePrefix).append(nameSuffix)
                    .toString();
        }

        return name;
    }

    /**
     * Get the name suffix for the slide.
     *
     * @return The name.
     */
    public String getNameSuffix() {
        return nameSuffix;
    }

    /**
     * Set the name suffix for the slide.
     *
     * @param sl
     *            The name of the slide.
     */
    public void setNameSuffix(String sl) {
        nameSuffix = sl;
    }

    /**
     * Get the name prefix for the slide.
     *
     * @return The name.
     */
    public String getNamePrefix() {
        return namePrefix;
    }

    /**
     * Set the name prefix for the slide.
     *
     * @param sl
     *            The name of the slide.
     */
    public void setNamePrefix(String sl) {
        namePrefix = sl;
    }

    /**
     * @return The extension of the file name, without the dot, or "" when it has none.
     */
    public String getExtension() {
        int dot = nameSuffix == null ? -1 : nameSuffix.lastIndexOf('.');
        return dot < 0 ? "" : nameSuffix.substring(dot + 1);
    }

    /**
     * @return The slide image cache listening to this document, which renders its slides.
     */
    public SlideImageCache getImageRenderer() {
        for (int i = 0; i < modelListeners.size(); i++) {
            if (modelListeners.get(i) instanceof SlideImageCache) {
                return (SlideImageCache) modelListeners.get(i);
            }
        }
        return null;
    }

    public void setLabel(String label) {
        // Do nothing.
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean b) {
        locked = b;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean b) {
        readOnly = b;
    }

    public boolean isReorderable() {
        return reorderable;
    }

    public void setReorderable(boolean b) {
        reorderable = b;
    }

    public boolean isEditable() {
        return true;
    }

    public DrawingShape getDrawingElement(int i) {
        return null;
    }

    public FillColor getDrawingState() {
        return drawingState;
    }

    public Hashtable getProperties() {
        // Created on first use, so this never returns null.
        if (properties == null) {
            properties = new Hashtable();
        }
        return properties;
    }

    public ColorPalette getDrawable(int i) {
        return getShape(i);
    }

    public DrawingContext getDrawingContext() {
        return drawingContext;
    }

    public void fireUpdate(ColorChangeTask task) {
        ShapeEvent event = new ShapeEvent(this, task);
        fireModelChanged(event);
    }

    public void notifyShapeAdded(SlideShapeBase shape) {

        // An index of -1 marks an added shape with no specific position.
        ColorChangeTask task = new ColorChangeTask(this, shape, -1);
        fireUpdate(task);
    }

    public void notifyShapeInserted(SlideShapeBase shape, int index) {

        ColorChangeTask task = new ColorChangeTask(this, shape, index);
        fireUpdate(task);
    }

    public void initDefaultFormat() {

        defaultFormat = new AttrSet();

        String defaultEastAsianFont = null;
        String defaultLangFont = FontUtils.getDefaultFontName();

        // The font name is added to the string table only when it is missing. This needs the
        // record table to be set already.
        int fontIndex = lookupStringId(defaultLangFont);
        if (fontIndex == -1) {
            fontIndex = findStringId(defaultLangFont);
        }
        // Both fonts start as the string-table id of the default font name, held as text and
        // parsed back below.
        defaultEastAsianFont = defaultLangFont = fontIndex + "";

        // East Asian locales other than Korean use the Arial id for the Latin font and keep the
        // default font for East Asian text. Korean keeps the default for both. Every other locale
        // sets the East Asian font to -1.
        if (LocaleUtils.isEastAsian(ShowCommon.getFormatLocale())) {
            if (!LocaleUtils.isSameLanguage(ShowCommon.getFormatLocale(), Locale.KOREAN)) {
                defaultLangFont = lookupStringId("Arial") != -1 ? lookupStringId("Arial") + ""
                        : findStringId("Arial") + "";
            }
        } else {
            defaultEastAsianFont = "-1";
        }

        AttributeUtils.setAsianFontFace(defaultFormat,
                Integer.parseInt(defaultEastAsianFont));
        AttributeUtils.setFontFace(defaultFormat,
                Integer.parseInt(defaultLangFont));
        // New documents default to 18 point, plain, non-superscript and unshadowed text.
        AttributeUtils.setFontSize(defaultFormat, 18);
        AttributeUtils.setBold(defaultFormat, false);
        AttributeUtils.setItalic(defaultFormat, false);
        AttributeUtils.setUnderline(defaultFormat, false);
        AttributeUtils.setBaselineOffset(defaultFormat, 0);
        AttributeUtils.setShadow(defaultFormat, false);
    }

    /**
     * @return the default character format, created on first use.
     */
    public MutableAttributeSet getDefaultFormat() {
        if (defaultFormat == null) {
            initDefaultFormat();
        }
        return defaultFormat;
    }

    /**
     * Sets the global flags
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Add a flag to the global flags
     */
    public void addFlags(int flag) {
        // Sets the given bits and leaves the others as they were.
        this.flags |= flag;
    }

    /**
     * Gets the global flags value.
     */
    public int getFlags() {
        return this.flags;
    }

    /**
     * Returns null, not an empty array, when no listed flag is set. Messages follow the fixed
     * order of the checks below, not the bit order.
     */
    public String[] getImportMessages() {
        Vector v = new Vector();

        // check flags
        if (hasFlag(1)) {
            v.addElement(StringResources
                    .getString("IDS_IMPORTMSG_ANIMATION2003"));
        }
        if (hasFlag(16)) {
            v.addElement(StringResources
                    .getString("IDS_IMPORTMSG_ACTIONBUTTON"));
        }
        if (hasFlag(64)) {
            v.addElement(StringResources
                    .getString("IDS_IMPORTMSG_ANIMATIONSOUND"));
        }
        if (hasFlag(128)) {
            v.addElement(StringResources.getString("IDS_IMPORTMSG_NAMEDSHOWS"));
        }
        if (hasFlag(32)) {
            v.addElement(StringResources.getString("IDS_IMPORTMSG_MEMO"));
        }
        if (hasFlag(256)) {
            v.addElement(StringResources.getString("IDS_IMPORTMSG_HYPERLINK"));
        }
        if (hasFlag(512)) {
            v.addElement(StringResources.getString("IDS_IMPORTMSG_AUDIO"));
        }
        if (hasFlag(1024)) {
            v.addElement(StringResources.getString("IDS_IMPORTMSG_VIDEO"));
        }

        String[] returnValue = null;
        if (v.size() > 0) {
            returnValue = new String[v.size()];
            for (int i = 0;i < returnValue.length;i++) {
                returnValue[i] = (String) v.elementAt(i);
            }
        }

        return returnValue;
    }

    private boolean hasFlag(int flag) {
        // True only when every bit of flag is set.
        return (this.flags & flag) == flag;
    }
}
