package com.tf.show.ui;

import com.tf.common.imageutil.ImageEntry;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingActions;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ui.DrawingStatusBar;
import com.tf.show.common.ChangeListener2;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.UnitConverter;
import com.tf.show.editor.ShowEditor;
import com.tf.show.text.EditorOwner;
import com.tf.show.ui.slidenote.NoteView;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Abstract definition of a view of a Presentation document.
 *
 * Each view is a subclass of this base class.
 */
public abstract class ShowViewPanel extends JPanel implements EditorOwner {

    /**
     * the index of this view.
     */
    protected int index;

    /**
     * the zoom factor for this view.
     */
    protected int zoom;

    /**
     * a reference to the document that this view is showing.
     */
    protected ShowDocument document;

    /**
     * a reference to the document viewing pane to which this view has
     * been added.
     */
    protected DocumentViewPane editor;

    /**
     * a flag indicating that this view is busy with an intensive task.
     */
    protected boolean busy;

    /**
     * Default constructor.
     */
    public ShowViewPanel(DocumentViewPane editor) {
        // Without an editor the document stays null; subclasses that use the document in their
        // constructor need a non-null editor.
        super();
        this.editor = editor;

        // The document is taken from the editor's selection model, so every view of one editor
        // shares the same document.
        if (editor != null) {
            document = editor.getSelectionModel();
        }
    }

    /**
     * Get a reference to the document viewing pane that contains this view.
     *
     * @return DocumentViewPane
     */
    public DocumentViewPane getEditor() {
        return editor;
    }

    /**
     * Get a reference to the document whose contents are displayed in this
     * view.
     *
     * @return ShowDocument
     */
    public ShowDocument getDocument() {
        return document;
    }

    /**
     * Set the document to be displayed in this view.
     *
     * @param doc new document to display.
     */
    public void setDocument(ShowDocument doc) {
        // A view listening to its document listens to the new one instead.
        if (this instanceof ChangeListener2 && document != null && document != doc
                && document.getModelListeners().contains(this)) {
            document.removeModelListener((ChangeListener2) this);
            doc.addModelListener((ChangeListener2) this);
        }
        // The field is assigned before onReset so that the reset works against the new document.
        document = doc;

        onReset();
    }

    /**
     * Get the index of the current view.
     *
     * @return int
     */
    public int getIndex() {
        return index;
    }

    /**
     * Accessor method to the zoom value of this DocumentPanel.
     *
     * @return int zoom The zoom value sent.
     */
    public int getZoom() {
        return zoom;
    }

    /**
     * Return the current view's zoomed drawing size.
     *
     * @return Dimension of view.
     */
    protected Dimension getScaledSize() {

        Dimension dim = null, dsize = null;

        // With no document, the default scale factors stand in for the slide size, so callers
        // still get a non-null size.
        if(null == document) {
            int[] scaleFactors = ShowCommon.getScaleFactors(0);
            dsize = new Dimension(scaleFactors[0], scaleFactors[1]);
            dim = toPixels(dsize);

        } else {
            dsize = document.getEditState().getSize();
            dim = toPixels(dsize);
        }
        
        return dim;
    }

    /**
     * Return the drawing point in pixels of the given logical coordinates.
     *
     * @param orig Original position measured in logical coordinates.
     * @return Rectangle in pixels according to current zoom.
     */
    public Rectangle toPixels(Rectangle orig) {
        int x = toPixels(orig.x);
        int y = toPixels(orig.y);
        int width = toPixels(orig.width);
        int height = toPixels(orig.height);
        return new Rectangle(x, y, width, height);

    }

    /**
     * Return the 2D drawing point in pixels of the given logical coordinates.
     *
     * @param orig Original position measured in logical coordinates.
     * @return Point in 2D pixels according to current zoom.
     */
    public Rectangle2D toPixels(Rectangle2D orig) {
        double x = toPixels(orig.getX());
        double y = toPixels(orig.getY());
        double width = toPixels(orig.getWidth());
        double height = toPixels(orig.getHeight());
        return new Rectangle2D.Double(x, y, width, height);
    }

    /** The zoomed slide's width (type 0) or height (any other type) in pixels. */
    public int getSlotSize(int type) {
        Dimension d = getScaledSize();
        return type == 0 ? d.width : d.height;
    }

    /**
     * Return the drawing size in pixels of the given logical Dimension.
     *
     * @param size Logical dimension.
     * @return Dimension in pixels according to current zoom.
     */
    public Dimension toPixels(Dimension size) {
        int width = toPixels(size.width);
        int height = toPixels(size.height);
        return new Dimension(width, height);
    }

    /**
     * Return the drawing size in pixels of the given logical units at
     * the current zoom level.
     *
     * @param logicalUnits Logical measurement.
     * @return Drawing measurement in pixels according to current zoom.
     */
    public int toPixels(int logicalUnits) {
        // The pixels-per-unit ratio grows linearly with zoom. At zoom 100 it is 96/72 ≈ 1.333; at
        // zoom 75 it is exactly 1.0. A zoom of 0 maps everything to 0.
        double plogRatio = (double)zoom / 100d * 96d / 72d;
        return (int)Math.round(UnitConverter.convertUnits((double) logicalUnits, 2, 4)* plogRatio);
    }
    
    /**
     * This is the same conversion as the int version but without rounding, for sub-pixel geometry.
     */
    public double toPixels(double logicalUnits) {
        double plogRatio = (double)zoom / 100d * 96d / 72d;
        return UnitConverter.convertUnits(logicalUnits, 2, 4)* plogRatio;
    }

    /**
     * Return the logical units of the given drawing size in pixels at
     * the current zoom level.
     *
     * @param pixelUnits Drawing measurement in pixels.
     * @return Logical measurement according to current zoom.
     */
    public int toLogical(int pixelUnits) {
        // This is the inverse of toPixels(int). A zoom of 0 gives a zero ratio, and the division
        // then yields infinity or NaN.
        double plogRatio = (double)zoom / 100d * 96d / 72d;
        return (int)Math.round(UnitConverter.convertUnits(pixelUnits / plogRatio, 4, 2));
    }

    /**
     * Return the drawing size in pixels of the given logical units,
     * independent of the current zoom.
     *
     * @param logicalUnits Logical measurement.
     * @return Drawing measurement in pixels.
     */
    public float toPixels(float logicalUnits) {
        // This ignores zoom and applies only the 96/72 factor. For example, 72 gives 96.0.
        return logicalUnits * 96.0F / 72.0F;
    }

    /**
     * Transform the given drawing size in pixels of the given logical units.
     *
     * @param pixelRect Drawing measurement in pixels.
     * @return Logical measurement according to current zoom.
     */
    public Rectangle toLogical(Rectangle pixelRect) {
        int x = toLogical(pixelRect.x);
        int y = toLogical(pixelRect.y);
        // Width and height come from converting both edges and subtracting, so rounding stays
        // consistent with the converted x and y. Converting the width on its own could be one unit
        // off.
        int w = (toLogical(pixelRect.x + pixelRect.width) - x);
        int h = (toLogical(pixelRect.y + pixelRect.height) - y);
        // Math.abs keeps the size non-negative when the input rectangle has a negative width or
        // height.
        return new Rectangle(x, y, Math.abs(w), Math.abs(h));
    }

    /**
     * Converts the given measurement by a fixed ratio.
     *
     * @param inputSize Input measurement.
     * @return Converted measurement.
     */
    public int fromPoints(int inputSize) {
        // The input is widened to long before multiplying so that large values cannot overflow
        // int. This applies to all the from* converters.
        return UnitConverter.ratioToInt(
            ((long) inputSize) * 72L * 100L,
            1440.0);
    }

    /**
     * Converts the given measurement by a fixed ratio.
     *
     * @param inputSize Input measurement.
     * @return Converted measurement.
     */
    public int fromTwipsTenths(int inputSize) {
        return UnitConverter.ratioToInt(
            ((long) inputSize) * 1440L,
            7200.0);
    }

    /**
     * Converts the given measurement by a fixed ratio.
     *
     * @param inputSize Input measurement.
     * @return Converted measurement.
     */
    public int fromHundredths(int inputSize) {
        return UnitConverter.ratioToInt(
            ((long) inputSize) * 100L,
            1440.0);
    }

    /**
     * Converts the given measurement by a fixed ratio.
     *
     * @param inputSize Input measurement.
     * @return Converted measurement.
     */
    public int fromTenths(int inputSize) {
        return UnitConverter.ratioToInt(
            ((long) inputSize) * 1440L,
            100.0);
    }

    /**
     * Converts the given measurement by a fixed ratio.
     *
     * @param inputSize Input measurement.
     * @return Converted measurement.
     */
    public int fromTwips(int inputSize) {
        return UnitConverter.ratioToInt(
            ((long) inputSize) * 254L,
            1440.0);
    }

    /**
     * Converts the given measurement by a fixed ratio.
     *
     * @param inputSize Input measurement.
     * @return Converted measurement.
     */
    public int fromMillimetres(int inputSize) {
        return UnitConverter.ratioToInt(
            ((long) inputSize) * 1440L,
            254.0);
    }

    /**
     * Indicates whether this view is the Edit view of the Presentation.
     *
     * @return boolean true if this instance is a EditView object and false
     * otherwise.
     */
    public boolean isEditView() {
        return false;
    }

    /**
     * Indicates whether this view is the Presentation view of the Presentation.
     *
     * @return boolean true if this instance is a PresentationView object
     * and false otherwise.
     */
    public boolean isPresentationView() {
        return false;
    }

    /**
     * Indicates whether this view is the Outline view.
     *
     * @return boolean true if it is an Outline view.
     */
    public boolean isOutlineView() {
        return false;
    }

    /**
     * Indicates whether this view is the Slide view.
     *
     * @return boolean true if it is a Slide view.
     */
    public boolean isSlideView() {
        return false;
    }

    /**
     * Indicates whether this view is the SlidtNote view.
     *
     * @return boolean true if it is a SlidNote view.
     */
    public boolean isSlideNoteView() {
        return false;
    }

    /**
     * Indicates whether this view contains a text editing interface.
     *
     * @return boolean true if it has a text edit area active at this time.
     */
    public boolean canEditText() {
        return false;
    }

    /**
     * Indicates wheather this view is the HandoutView
     */
    public boolean isHandoutView() {
        return false;
    }

    /**
     * Indicates wheather this view is the NormalView
     */
    public boolean isNormalView() {
        return false;
    }

    /**
     * Indicates whether a free path is being drawn in this view.
     */
    public boolean isCreatingPath() {
        return false;
    }

    // ============== Abstract section ==============

    /**
     * Return the current preferred size of the panel.
     *
     * @return Dimension
     */
    public abstract Dimension getPreferredSize();

    /**
     * Sets the zoom factor to the given value.
     *
     * @param newZoom value in a [0-100+] range(ie: 100 is 100%).
     */
    public abstract void setScale(int newZoom);

    /**
     * Moves to the next value in the sorted preset list.
     */
    public void moveNext() {
        // Only the view that is the editor's current editor reacts; calls on any other view do
        // nothing.
        if (editor.getCurrentEditor() == this) {
            LinkedList<Integer> valkist = new LinkedList<Integer>();
            valkist.addAll(buildSortedValues());
            // The current index is inserted when it is not a preset, so stepping works from an
            // off-preset value. For example, presets 50, 100, 200 with index 75 give 50, 75, 100,
            // 200, and the next value is 100.
            if (!valkist.contains(new Integer(this.getIndex()))) {
                valkist.add(new Integer(this.getIndex()));
            }
            Collections.sort(valkist);
            int mode = valkist.indexOf(new Integer(this.getIndex())) + 1;

            // When the target equals the fit zoom, the toolbar is told to show the fit state
            // rather than a plain numeric mode.
            if (this.isEditView() || this.isSlideNoteView()) {
                // At the last value nothing happens; there is no wrap-around.
                if (mode < valkist.size()) {
                    int modeVal = ((Integer) valkist.get(mode)).intValue();
                    int editMode = -1;

                    if (this.isEditView()) {
                        editMode = ((ShowEditor) this).getFitZoom();
                    } else if (this.isSlideNoteView()) {
                        editMode = ((NoteView) this).computeFitZoom();
                    }

                    if (modeVal == editMode) {
                        editor.updateToolBarEditor(this);
                    } else {
                        editor.setToolBarMode(modeVal);
                    }
                }
            } else if (this.isNormalView() || this.isSlideView()) {
                if (mode < valkist.size()) {
                    int modeVal = ((Integer) valkist.get(mode)).intValue();
                    editor.setToolBarMode(modeVal);
                }
            }
        }
    }

    /**
     * Moves to the previous value in the sorted preset list.
     */
    public void movePrevious() {
        if (editor.getCurrentEditor() == this) {
            LinkedList<Integer> valkist = new LinkedList<Integer>();
            valkist.addAll(buildSortedValues());

            if (!valkist.contains(new Integer(this.getIndex()))) {
                valkist.add(new Integer(this.getIndex()));
            }
            Collections.sort(valkist);
            // This mirrors moveNext, stepping one position back in the same sorted list.
            int mode = valkist.indexOf(new Integer(this.getIndex())) - 1;

            if (this.isEditView() || this.isSlideNoteView()) {
                // At the first value nothing happens; there is no wrap-around.
                if (mode >= 0) {
                    int modeVal = ((Integer) valkist.get(mode)).intValue();

                    int editMode = -1;

                    if (this.isEditView()) {
                        editMode = ((ShowEditor) this).getFitZoom();
                    } else if (this.isSlideNoteView()) {
                        editMode = ((NoteView) this).computeFitZoom();
                    }

                    if (modeVal == editMode) {
                        editor.updateToolBarEditor(this);
                    } else {
                        editor.setToolBarMode(modeVal);
                    }
                }
            } else if (this.isNormalView() || this.isSlideView()) {
                if (mode >= 0) {
                    int modeVal = ((Integer) valkist.get(mode)).intValue();
                    editor.setToolBarMode(modeVal);
                }
            }
        }
    }

    /**
     * Build a LinkedList of integers that are sorted in asscendig order.
     * It holds the preset values and, for edit and note views, the fit zoom.
     *
     * @return LinkedList of the sorted values.
     */
    private LinkedList buildSortedValues()
    {
        // The result is empty for views other than edit, note, normal and slide views.
        LinkedList<Integer> valkist = new LinkedList<Integer>();
        if (this.isEditView() || this.isSlideNoteView()) {
            for (int i = 0; i < ZoomComboBox.largePresets.length; i++) {
                // Presets are stored as strings and parsed here; a non-numeric preset throws
                // NumberFormatException.
                valkist.add(new Integer(Integer.parseInt(ZoomComboBox.largePresets[i])));
            }

            for (int i = 0; i < ZoomComboBox.smallPresets.length; i++) {
                valkist.add(new Integer(Integer.parseInt(ZoomComboBox.smallPresets[i])));
            }

            int dzoom = -1;

            if (this.isEditView()) {
                dzoom = ((ShowEditor) this).getFitZoom();
            } else if (this.isSlideNoteView()) {
                dzoom = ((NoteView) this).computeFitZoom();
            }
            // A fit zoom of -1 means none was computed. Otherwise it is added once, so it can be
            // reached by stepping.
            if (dzoom != -1 && !valkist.contains(new Integer(dzoom))) {
                valkist.add(new Integer(dzoom));
            }
        } else if (this.isNormalView() || this.isSlideView()) {
            LinkedList<String> smalvalkist = new LinkedList<String>();
            
            // Normal and slide views step through the small presets only.
            for (int i = 0; i < ZoomComboBox.smallPresets.length; i++) {
                valkist.add(new Integer(Integer.parseInt(ZoomComboBox.smallPresets[i])));
            }
        }
        Collections.sort(valkist);
        return valkist;
    }

    public abstract int getMinZoom();

    public abstract int getMaxZoom();

    public abstract int getZoomStep();

    public abstract int getDefaultZoom();

    
    // ============ View state abstract ==============

    /**
     * Set this view as the active view.
     */
    protected abstract void onActivate();

    /**
     * This view has become inactive, attend accordingly.
     */
    protected abstract void onDeactivate();

    /**
     * Clear all contents and restore to a virtual blank state.
     */
    protected abstract void onReset();

    /**
     * Have this view clear its reference to the parent document.
     */
    public void clearDocument() {
        document = null;
    }

    /**
     * Cancels the current edit.
     */
    public abstract void cancelEdit();

    // ============ Clipboard Actions abstracts ====================
    /**
     * Performs the "copy" clipboard action.
     */
    public abstract void copy();

    /**
     * Performs the "paste" clipboard action.
     */
    public abstract void paste(Transferable contents);

    /**
     * Performs the "cut" clipboard action.
     */
    public abstract void cut();

    /**
     * Deletes the current selection.
     */
    public abstract void deleteSelection();

    /**
     * Performs the "select all" command.
     */
    public abstract void selectAll();

    /**
     * Checks if a "paste" action is currently available.
     */
    public abstract boolean canPaste();

    // ============ Util section ==============

    /**
     * Updates this view's actions.
     */
    public abstract void updateActions();

    /**
     * Set the busy flag indicating that this view is occupied with an
     * intensive task.
     *
     * @param busy true to lock and false to free.
     */
    public void setBusy(boolean busy) {
        // Only the flag is stored; setCursor checks it the next time it is called.
        this.busy = busy;
    }

    /**
     * Check the busy flag to determine whether this view is occupied
     * with an intensive task.
     *
     * @return boolean true if locked or false if free.
     */
    public boolean isBusy() {
        return busy;
    }

    /*
     * Sets the cursor, using the wait cursor while this view is busy.
     */
    public void setCursor(Cursor cursor) {
        // While busy, any requested cursor is replaced by the wait cursor.
        if (isBusy()) {
            cursor = ShowCommon.waitCursor;
        }

        super.setCursor(cursor);
    }

    /**
     * Passes the shape list of the current slide to the drawing actions
     * and refreshes the status bar.
     */
    protected void refreshShapes() {
        ShapeList shapeList = null;

        // This requires an active editor; a null palette or shape list passes a null shape list on
        // to the drawing actions.
        ColorPalette ndp = editor.getActiveEditor().getColorPalette();
        if (ndp != null) {
            IShapeList tmp = ndp.getShapeList();
            if (tmp != null)
                shapeList = tmp.getShapes();
        }
        DrawingActions.setCurrentShapes(editor.getShowContext().getDocumentViewPane(), shapeList);

        DrawingStatusBar sb = editor.getStatusBar();

        if (sb != null) {
            sb.refresh();
        }
    }

    /**
     * Returns the document's image at the given index, or null without a document.
     */
    public ImageEntry getImage(int imgIndex) {
        if (document == null) {
            return null;
        }
        return document.getImage(imgIndex);
    }
    
	/** Where the slide origin lies in this view, in pixels (views that do not scroll: 0). */
	public int getOffsetX() {
		return 0;
	}

	public int getOffsetY() {
		return 0;
	}

	/** The number of slides of the document shown. */
	public int getPageCount() {
		return document == null ? 0 : document.getShapeCount();
	}

	/** The view mode of the pane holding this view. */
	public int getViewMode() {
		return editor == null ? DocumentViewPane.MODE_SLIDES : editor.getViewMode();
	}

	/**
	 * This matches the 96 used in the toPixels conversions.
	 */
	public int getDpi() {
		return 96;
	}
}
