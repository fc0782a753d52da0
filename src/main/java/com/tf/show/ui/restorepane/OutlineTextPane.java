/*
 * Shows every slide of the show document as one outline text document and keeps that document and
 * the slides' text runs in step in both directions. ItemChangeListener and SelectionEventHandler
 * are registered on the show document by installListeners, and insertText, deleteText and
 * applyParagraphStyle copy a change in one shape's text run, given as shape index, level and run
 * offset, into the outline. User typing, pasting, dropping and deleting go the other way: a
 * ParagraphLocation maps an outline offset to a shape's run and an offset inside it, and
 * RestoreHelper edits that run. Selection is mirrored into the OutlinePane's item list and a
 * selected attribute on each shape's first outline character. Text edits and selection changes
 * push an OutlineEdit onto the owner's undo manager. Calls must run constructor, then
 * installListeners, and end with dispose, which detaches everything in the reverse order.
 */
package com.tf.show.ui.restorepane;

import com.tf.common.control.ContextMenu;
import com.tf.common.util.PlatformUtils;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeController;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.SlideTransferable;
import com.tf.show.common.Worker;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.editor.SlideEditor;
import com.tf.show.text.AbstractTextKit;
import com.tf.show.text.AttrSet;
import com.tf.show.text.AttributeEditor;
import com.tf.show.text.AttributeSet;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.EditorOwner;
import com.tf.show.text.EditorOwnerAware;
import com.tf.show.text.Element;
import com.tf.show.text.MutableAttributeSet;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextDocument;
import com.tf.show.text.TextEditorPane;
import com.tf.show.text.UpdateLock;
import com.tf.show.text.event.TextChangeEvent;
import com.tf.show.text.event.TextEditListener;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.ui.TextAttributeState;
import com.tf.show.ui.restorepane.outlinetext.OutlineDocument;
import com.tf.show.ui.restorepane.outlinetext.OutlineEdit;
import com.tf.show.ui.restorepane.outlinetext.OutlineEditorKit;
import com.tf.show.ui.restorepane.outlinetext.OutlineTextMetrics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * This is the editing pane of the outline view.
 */
public class OutlineTextPane extends TextEditorPane implements TextEditListener
{
    /**
     * Owning outline pane; getShowDocument and every getEditor() call go through it, so it must
     * stay set until dispose has used it, and dispose then sets it to null.
     */
    private OutlinePane editor = null;
    
    /**
     * TextChangeListener objects registered on slide text runs; indexOfEntry finds one by item and
     * position, and restoreSavedEntries detaches each one from its run and empties the list.
     */
    private Vector savedEntries = new Vector();

    /**
     * Context menu built from menu id 17 with this pane as invoker; showPopupAt places it in
     * screen coordinates.
     */
    private ContextMenu popup;

    /**
     * Caret view state; its index decides whether the popup actions are enabled, and isSlides
     * decides whether a whole-shape selection can be dragged as a paragraph.
     */
    public ViewState caret = new ViewState();
    
    private int pendingIndex = -1;

    /**
     * Listener for show document item changes; created in installListeners and removed and set to
     * null in removeListeners.
     */
    ItemChangeListener modelListener = null;
    /**
     * Listener for show document model changes; updateCaret detaches it around its own
     * removeShapeAt call unless the owner is restoring.
     */
    SelectionEventHandler selectionListener = null;
    
    /**
     * Static, so it is shared by every outline pane; flushPendingShapes redraws each queued shape
     * in the slide view and then empties it.
     */
    static Vector pendingShapes = new Vector();

    /**
     * Drag state shared by the drag callbacks, paintDropIndicator and handleDrop: dragging flag,
     * drop mode, pointer position and the paragraph index the indicator last chose.
     */
    DragState dragState = new DragState(this);
    /**
     * Shapes that reselectShapes walks, deleting each one's outline text.
     */
    Vector selectedShapes = new Vector();

    public int scrollOffset = 0;

    private boolean copyOnDrop = true;

    /**
     * Read only on the Mac, where processKeyEvent drops the next key event while it is set and
     * clears it.
     */
    boolean suppressKey = false;

    public OutlineTextPane(OutlinePane edit)
    {
        // The superclass gets the outline pane's editor, and the editor field is set before
        // initComponents, which reaches the editor through it.
        super(edit.getEditor());
        setVisible(true);
        editor = edit;
        // The editor kit is cast to EditorOwnerAware, which holds because createEditorKit returns
        // an OutlineEditorKit; dispose clears the owner again.
        initComponents();
        ((EditorOwnerAware)getTextUI().getEditorKit(this)).setEditorOwner(editor);
    }

    private void initComponents()
    {
        // The popup takes menu id 17 with this pane as its invoker; it is hidden until showPopupAt
        // opens it.
        popup = editor.getEditor().getMenu(17, this);
        popup.setVisible(false);
        popup.setInvoker(this);

        // The item list is reset to just shape 0, so the first slide starts selected before any
        // caret move has called updateSelection.
        editor.clearItems();
        editor.addItem(0);
        
        installKeyBindings2();
    }

    public ShowDocument getShowDocument()
    {
        return editor.getDocument();
    }

    /**
     * Must be called once after construction; each listener added here is removed by dispose
     * through removeListeners.
     */
    public void installListeners()
    {
        modelListener = new ItemChangeListener(this);
        getShowDocument().addListener(modelListener);
        selectionListener = new SelectionEventHandler(this);
        getShowDocument().addModelListener(selectionListener);

        addTextEditListener(this);
        // A moved caret selects its slide; a press makes the outline the current editor.
        addCaretListener(e -> SwingUtilities.invokeLater(() -> {
            // Runs later on the event thread, after the caret event has finished; editor is
            // checked because dispose may have cleared it in the meantime, and only the outline
            // that is the current editor updates the selection.
            if (editor != null && getOwner().getCurrentEditor() == editor) {
                updateSelection(getSelectionStart(), getSelectionEnd());
            }
        }));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Clicking activates the outline pane first, so the selection update below runs
                // with the outline as current editor.
                editor.requestActivation();
                updateSelection(getSelectionStart(), getSelectionEnd());
            }
        });
    }

    /**
     * Detaches in reverse order of setup: editor owner of the kit, then saved run listeners, then
     * show document listeners, and only then clears the editor reference.
     */
    public void dispose()
    {
        ((EditorOwnerAware)getTextUI().getEditorKit(this)).setEditorOwner((EditorOwner)null);
        // Saved entries must be detached while editor is still set, because getShowDocument() goes
        // through it.
        restoreSavedEntries();
        removeListeners();
        editor = null;
        host = null;
    }

    private void removeListeners()
    {
        // The show document listeners are removed only while a document can still be reached
        // through editor; the edit listener and UI are removed in every case.
        if (getShowDocument() != null){
            getShowDocument().removeListener(modelListener);     modelListener = null;
            getShowDocument().removeModelListener(selectionListener); selectionListener = null;
        }

        removeTextEditListener(this);
        getTextUI().uninstallUI(this);
    }

    public void dumpOutline()
    {
        ((OutlineDocument)getDocument()).dump(System.out);
    }

    /**
     * Overrides to provide the drop indicator drawing.
     */
    public void paintComponent(Graphics g) {
        // Text is painted first so the drop indicator and slide numbers are drawn on top of it.
        super.paintComponent(g);
        if (dragState.dragging && dragState.anchorPoint != null) {
            paintDropIndicator(g);
        }
        // the number and icon of each slide before its title, where RestoreHelper.computeHitState finds the icon;
        // a title line of level -1 (left after the last slide) stands for no slide
        Element root = getDocument().getRootElement();
        // Each root paragraph is checked; only title paragraphs with a level other than -1 get a
        // number and a box.
        for (int i = 0; i < root.getElementCount(); i++) {
            AttributeSet a = root.getElement(i).getAttributes();
            try {
                Rectangle r = AttributeUtils.isTitle(a) && AttributeUtils.getLevel(a) != -1 ? modelToView(root.getElement(i).getStartOffset()) : null;
                if (r == null) continue;
                // The box sits left of the title's first character; for example with handleWidth 8
                // and handleHeight 10, w is 10, h is 12 and x is r.x - 10 - 8 - 1, that is r.x -
                // 19.
                int w = OutlineTextMetrics.handleWidth + 2, h = OutlineTextMetrics.handleHeight + 2, x = r.x - w - h * 2 / 3 - 1;
                // The level attribute counts from zero, so the slide at level 0 is shown as 1; the
                // number is right aligned 3 pixels left of the box.
                String n = String.valueOf(AttributeUtils.getLevel(a) + 1);
                g.setColor(getForeground());
                g.drawRect(x, r.y + 4, w, h - 2);
                g.drawString(n, x - 3 - g.getFontMetrics().stringWidth(n), r.y + 4 + h - 2);
            } catch (Exception e) {
                // the paragraph is not laid out yet
            }
        }
    }

    /**
     * The point is converted to screen coordinates because the popup is positioned on the screen,
     * not in this pane.
     */
    public void showPopupAt(int x, int y) {
        Point p = new Point(x, y);
        SwingUtilities.convertPointToScreen(p, this);

        // Actions 17 and 18 are enabled when text is selected or when the caret state holds an
        // index other than -1.
        boolean enabled = false;
        if (getSelectionStart() != getSelectionEnd()) {
            enabled = true;
        } else if (caret.getIndex() != -1) {
            enabled = true;
        }
        editor.getEditor().getShowContext().setActionEnabled(17, enabled);
        editor.getEditor().getShowContext().setActionEnabled(18, enabled);

        popup.setLocation(p.x, p.y);
        popup.setVisible(true);
    }

    public int getHitIndex() {
        return caret.getIndex();
    }

    /**
     * The constructor and dispose cast this kit to EditorOwnerAware, so a replacement kit must
     * implement it.
     */
    protected AbstractTextKit createEditorKit() {
        return new OutlineEditorKit();
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Inside a viewport the size is adjusted; anywhere else the superclass size is returned as
        // it is.
        Dimension d = super.getPreferredSize();

        if (getParent() instanceof JViewport)
        {
            JViewport vp = (JViewport)getParent();
            
            getTextUI();
            
            int w = d.width;
            int h = d.height;
            // A viewport width of 0 means it has no size yet and leaves the width alone; a
            // viewport narrower than 100 sets the width to 100, for example 80 gives 100.
            int vpw = vp.getWidth();
            Dimension minSize = new Dimension(100, 600);
            if (vpw != 0) {
                if (vpw < minSize.width) {
                    w = minSize.width;
                }
            }
            int vph = vp.getHeight();
            // When the viewport is at least as tall as the text, the pane takes the viewport
            // height, so a short outline still fills the visible area; a taller text keeps its own
            // height.
            if (vph != 0) {
                if ((vph) >= h) {
                    h = vph;
                }
            }
            if (w != d.width || h != d.height) {
                d = new Dimension(w, h);
            }
        }
        return d;
    }

    public boolean canImport() {
        return true;
    }

    /**
     * Linear search returning the first saved listener with an equal item and the same position,
     * or -1 when none matches.
     */
    int indexOfEntry(SlideShapeBase item, int offset) {
        int result = -1;
        TextChangeListener e = null;

        for (int i = 0; i < savedEntries.size(); i++) {
            e = (TextChangeListener)savedEntries.get(i);
            if (e.item.equals(item) && e.position == offset) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Paints the drop insertion indicator.
     *
     * @param g - the graphics for painting
     */
    public void paintDropIndicator(Graphics g) {
        Element root = getWordDocument().getDefaultRootElement();
        g.setColor(Color.BLACK);
        int dot = -1;

        try {
            // The pointer position is turned into a document offset; a failure here or in
            // modelToView is caught below and only printed.
            dot = viewToModel(dragState.anchorPoint); 

            switch (dragState.mode) {
                
                case 0:
                {
                    // Mode 0: two one-pixel dashed lines just left of the offset's character box
                    // mark where the text will be inserted.
                    Rectangle r = modelToView(dot).getBounds();
                    Stroke s = ((Graphics2D)g).getStroke();
                    BasicStroke st = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[] {1.0f, 1.0f}, 1.0f);
                    ((Graphics2D)g).setStroke(st);
                    g.drawLine(r.x - 1, r.y + 2, r.x - 1, r.y + r.height - 2);
                    g.drawLine(r.x - 0, r.y + 2, r.x - 0, r.y + r.height - 2);
                    ((Graphics2D)g).setStroke(s);
                    return;
                }

                case 1:
                case 2:
                    // Modes 1 and 2: the paragraph under the pointer is found in the outline's
                    // root element.
                    int paraIndex = root.getElementIndex(dot);

                    // The last root paragraph is the one after the last slide, so the paragraph
                    // before it is used instead.
                    if (paraIndex == root.getElementCount() - 1) {
                        paraIndex--;
                    }
                    
                    // With an outline of a single paragraph the index becomes -1 and nothing is
                    // drawn.
                    if (paraIndex < 0) {
                        return;
                    }

                    Element p = root.getElement(paraIndex);
                    Rectangle r = modelToView(p.getStartOffset()).getBounds();
                    // The union of the first character and the last character before the mark
                    // covers every wrapped line of the paragraph.
                    r.add(modelToView(p.getEndOffset() - 1).getBounds());

                    // Determine if the drag point is closer to the top of this line or the bottom
                    int topDelta = Math.abs(dragState.anchorPoint.y - r.y);
                    int bottomDelta = Math.abs(dragState.anchorPoint.y - (r.y + r.height));

                    // For example with r.y 40, r.height 20 and the pointer at y 45, topDelta is 5
                    // and bottomDelta is 15, so the line goes above the paragraph and dragIndex
                    // becomes the paragraph before it.
                    if (topDelta < bottomDelta) {
                        dragState.dragIndex = paraIndex - 1;
                        // Above the first paragraph dragIndex is -1; a paragraph drag there draws
                        // nothing, and handleDrop ignores it, while a shape drag draws the line
                        // and drops at index 0.
                        if (dragState.dragIndex == -1 && dragState.mode == 1) {
                            return;
                        }
                        g.drawLine(0, r.y + 3, getWidth(), r.y + 3);
                    } else {
                        dragState.dragIndex = paraIndex;
                        g.drawLine(0, r.y + r.height + 3, getWidth(), r.y + r.height + 3);
                    }
                    return;
            }
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }
    }

    public void indentSelection()
    {
        // A tab typed through RestoreHelper.typeText demotes the selection the same way the Tab
        // key binding path does.
        RestoreHelper.typeText(this, "\t");
    }

    /**
     * The index the selection was started from: the caret's mark.
     */
    public int getSavedIndex() {
        return getCaret().getMark();
    }

    /**
     * Returns the level attribute of the leaf at the selection start, the value other methods here
     * use as the shape index.
     */
    public int getStartIndent() {
        int start = getSelectionStart();
        return AttributeUtils.getLevel(getWordDocument().getLeafElement(start).getAttributes());
    }

    /**
     * Same as getStartIndent, for the leaf at the selection end.
     */
    public int getEndIndent() {
        int end = getSelectionEnd();
        return AttributeUtils.getLevel(getWordDocument().getLeafElement(end).getAttributes());
    }

    /**
     * Collects the show document's shapes from the one holding the selection start to the one
     * holding the end, both included.
     */
    public Vector getSelectedShapes() {
        Vector shapes = new Vector();
        AttributeEditor doc = (AttributeEditor)getDocument();

        int start = getSelectionStart();
        int end = getSelectionEnd();
        ParagraphLocation loc1 = new ParagraphLocation(doc, start);
        ParagraphLocation loc2 = new ParagraphLocation(doc, end);

        // Weed out the marker for an empty paragraph
        if (start != end && loc2.isAtPosition()) {
            loc2 = new ParagraphLocation(doc, end - 1);
        }

        // Add all the selected shapes
        for (int i = loc1.startIndex; i <= loc2.startIndex; ++i) {
            shapes.add(getShowDocument().getShape(i));
        }
        return shapes;
    }

    /**
     * In slide mode each selected shape is copied, and each child of the copy is attached to the
     * source document's drawing state; otherwise only text from the run holding the selection
     * start is copied.
     */
    public SlideTransferable createTransferable(boolean slideMode)
    {
        SlideTransferable slideTransferable;
        if (slideMode) {
            Vector shapes = new Vector();
            Vector selectedShapes = getSelectedShapes();
            for (int i = 0; i < selectedShapes.size(); i++) {
                SlideShapeBase item = (SlideShapeBase)selectedShapes.get(i);
                SlideShapeBase shape = item.copyShape();
                IShapeList list = shape.getShapeList();
                for (int q = 0; q < list.size(); q++) {
                    DrawingUtil.attachToDrawing(list.get(q), item.getDocument().getDrawingState());
                }
                shapes.addElement(shape);
            }
            slideTransferable = new SlideTransferable(shapes);
        } else {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            ParagraphLocation loc1 = new ParagraphLocation(getDocument(), start);

            StyledTextDocument doc = loc1.getTextRun(getShowDocument());
            // The sub document starts at the selection start's offset in the run and ends at the
            // run offset that getOffsetFrom gives for the selection end.
            StyledTextDocument textSelection = doc.subDocument(loc1.getLengthFromStart(), loc1.getOffsetFrom(end));
            slideTransferable = new SlideTransferable(textSelection);
        }
        return slideTransferable;
    }
    
    public void onEmptyAction()
    {
        // The selection is exported as shapes when getDropMode is 2, else as text.
        exportSelection(isCutMode());
    }

    public void exportSelection(boolean cut)
    {
        // cut picks slide mode, so the transferable holds shape copies when true and styled text
        // when false.
        SlideTransferable t = createTransferable(cut);
        getOwner().paste(t);
    }

    public void pasteContent()
    {
        Transferable t = getOwner().pasteTransferable();
        UpdateLock updateLock = getOwner().getUpdateLock();
        // The update lock is held for the whole paste and released on each path that returns
        // normally.
        updateLock.setLocked(true);

        // Data kinds are tried in a fixed order, 0, then 1, 3 and 2, and the first one present is
        // used.
        Object content = getOwner().readData(t, 0);
        if (content != null) {
            Vector shapes = (Vector)content;

            // Kind 0 holds a Vector of shapes; the level attribute of the caret's leaf is taken as
            // the current shape index.
            int caret = getCaretPosition();

            Element p = getWordDocument().getLeafElement(caret);
            int index = AttributeUtils.getLevel(p.getAttributes());

            // Insert after the current shape unless the caret is at the start
            // of a paragraph holding more than the paragraph mark.
            if (caret != p.getStartOffset() || p.getEndOffset() - p.getStartOffset() == 1) {
                index++;
            }

            getOwner().insertShapes(shapes, index);
            // After inserting, removeShapeAt is called on the selection model with the insertion
            // index.
            getOwner().getSelectionModel().removeShapeAt(index);
            updateLock.setLocked(false);
        } else {
            // Create a shape if this paragraph has none
            Element root = getWordDocument().getDefaultRootElement();
            Element p = root.getElement(root.getElementIndex(getCaretPosition()));
            int index = AttributeUtils.getLevel(p.getAttributes());

            // A level of -1 marks the line after the last slide; a shape is added at index 0 with
            // undo and the caret moved to 0 so the paste has a shape to go into.
            if (index == -1) {
                applyToPosition(0);
                setCaretPosition(0);
            }

            // Kind 1 holds styled text; any selection is deleted first, then the text is spliced
            // into the run at the selection start.
            content = getOwner().readData(t, 1);
            if (content != null) {
                int start = getSelectionStart();
                // Delete the existing selected text
                if (start != getSelectionEnd()) {
                    RestoreHelper.deleteSelectionRange(this);
                }

                ParagraphLocation loc = new ParagraphLocation(getDocument(), start);
                StyledTextDocument textDoc = (StyledTextDocument)content;

                StyledTextDocument doc = loc.getTextRun(getShowDocument());

                // A shape without a text run at that level gets a placeholder child 0, and the run
                // is looked up again.
                if (doc == null) {
                    getShowDocument().getShape(loc.startIndex).addPlaceholderChild(0);
                    doc = loc.getTextRun(getShowDocument());
                }

                RestoreHelper.spliceRun(doc, textDoc, loc.getLengthFromStart());
                // The caret goes after the inserted text, so start plus its length.
                setCaretPosition(start + textDoc.getLength());
                updateLock.setLocked(false);
                return;
            }

            content = getOwner().readData(t, 3);
            if (content != null) {
                // Kind 3 is handed to the active editor's paste, not inserted here.
                getOwner().getActiveEditor().paste(t);
                updateLock.setLocked(false);
                return;
            }

            // Kind 2 holds a plain String and is inserted like kind 1 after any selection is
            // deleted.
            content = getOwner().readData(t, 2);
            if (content != null) {
                int start = getSelectionStart();
                // Delete the existing selected text
                if (start != getSelectionEnd()) {
                    RestoreHelper.deleteSelectionRange(this);
                }

                ParagraphLocation loc = new ParagraphLocation(getDocument(), start);

                StyledTextDocument doc = loc.getTextRun(getShowDocument());

                if (doc == null) {
                    getShowDocument().getShape(loc.startIndex).addPlaceholderChild(0);
                    doc = loc.getTextRun(getShowDocument());
                }

                // Line breaks become soft breaks in titles
                String text = (String)content;
                
                // The run's first leaf decides: in a title run each line feed becomes character
                // 0x0b, so the pasted text stays one title.
                if (AttributeUtils.isTitle(doc.findLeaf(0).getAttributes())) {
                    text = text.replace('\n', (char)0x0b);
                }
                RestoreHelper.insertTextSafe(doc, loc.getLengthFromStart(), text);
                setCaretPosition(start + text.length());
            }
            updateLock.setLocked(false);
        }
    }

    public void deleteSelection()
    {
        // The selection is exported before anything is removed, so its content is taken while it
        // still exists.
        boolean cutMode = isCutMode();
        exportSelection(cutMode);
        // In shape mode whole shapes are removed under the update lock; otherwise the backspace
        // handling deletes the selected text.
        if (cutMode) {
            getOwner().getUpdateLock().setLocked(true);
            Vector list = getSelectedShapes();
            getOwner().removeShapes(new LinkedList(list));
            getOwner().getUpdateLock().setLocked(false);
        } else {
            RestoreHelper.handleBackspace(this);
        }
    }

    public void installDocument(ShowDocument show)
    {
        // A fresh outline document takes its font list from the current show document's record
        // table; the show argument is not read.
        OutlineDocument doc = new OutlineDocument();
        doc.setFontList(getShowDocument().getRecordTable());
        setDocument(doc);
    }

    /**
     * Refreshes the outline document's font list and show document, then rebuilds the paragraphs
     * for level starting where entry level - 1 ends.
     */
    public void refreshLevel(ShowDocument oldDoc, int level)
    {
        ((OutlineDocument)getDocument()).setFontList(getShowDocument().getRecordTable());
        ((OutlineDocument)getDocument()).setShowDocument(getShowDocument());

        int lastInsertion = RestoreHelper.getEndOffset(getDocument(), level - 1);
        RestoreHelper.rebuildParagraphs(getDocument(), oldDoc, level, lastInsertion, false);
    }

    /**
     * Passes the selection offsets and the first and last shape indices it covers to
     * removeShapesWithUndo.
     */
    public void applyFormatToSelection()
    {
        int sstart = getSelectionStart();
        int send = getSelectionEnd();

        TextDocument doc = getDocument();
        ParagraphLocation ploc1 = new ParagraphLocation(doc, sstart);
        ParagraphLocation ploc2 = new ParagraphLocation(doc, send);

        int start = ploc1.startIndex;
        int end = ploc2.startIndex;
        // A non-empty selection ending at the start of the next shape does not cover it, so the
        // last index steps back by one.
        if (start != end && ploc2.isAtPosition()) {
            end--;
        }

        getShowDocument().removeShapesWithUndo(getOwner(), sstart, send, start, end);
    }

    /**
     * Removes the outline text of one shape, from its flagged start offset to its end offset;
     * newShow is not read.
     */
    private void adjustIndentRange(ShowDocument newShow, int index)
    {
        int startRange = RestoreHelper.getFlaggedStartOffset(getDocument(), index);
        int endRange = RestoreHelper.getEndOffset(getDocument(), index);

        RestoreHelper.removeTextSafe(getDocument(), startRange, endRange - startRange);
    }

    public void restoreSavedEntries()
    {
        for (int i = 0; i < savedEntries.size(); i++) {
            TextChangeListener e = ((TextChangeListener)savedEntries.get(i));
            // Each run is looked up by the listener's item's current index and its position; a run
            // that no longer exists is skipped, and the list is emptied in every case.
            StyledTextDocument doc = getShowDocument().getTextRun(getShowDocument().indexOf(e.item), e.position);
            if (doc != null) {
                doc.removeDocumentListener(e);
            }
        }
        savedEntries.removeAllElements();
    }

    public void reselectShapes()
    {
        // Each shape's current index in the show document picks which outline text deleteLevel
        // removes.
        for (int s = 0; s < selectedShapes.size(); s++) {
            SlideShapeBase shape = (SlideShapeBase)selectedShapes.get(s);
            int index = getShowDocument().indexOf(shape);

            RestoreHelper.deleteLevel(getDocument(), getShowDocument(), index);
        }
    }

    /**
     * Copies length characters at offset from the slide run of shape index at the given level into
     * the matching place of the outline.
     */
    public void insertText(int index, int level, int offset, int length)
    {
        // Below the title, a shape whose first outline paragraph is collapsed has its body hidden,
        // so nothing is inserted.
        if (level != 0) {
            Element parent = getWordDocument().getLeafElement(RestoreHelper.getFlaggedStartOffset(getDocument(), index));
            AttributeSet parentAttr = parent.getAttributes();
            boolean levelHidden = AttributeUtils.isCollapsed(parentAttr);
            if (levelHidden) {
                return;
            }
        }

        StyledTextDocument doc = getShowDocument().getTextRun(index, level);
        String text = RestoreHelper.readText(doc, offset, length);

        // A start of -1 means this level has no outline paragraph yet, so one is created right
        // after the previous level.
        int startPosition = RestoreHelper.getStartOffsetOf(getDocument(), index, level);
        if (startPosition == -1) {
            // The previous level's end offset minus one is its mark; for example an end offset of
            // 25 gives 24, which moves to 25 unless 24 is the document length, where the new
            // paragraph stays at the end.
            startPosition = RestoreHelper.getEndOffsetAt(getDocument(), index, level - 1) - 1;
            // Roll back to account for last empty paragraph mark for last shape and paragraph
            if (startPosition != getDocument().getLength()) {
                startPosition++;
            }
            MutableAttributeSet as = RestoreHelper.createParagraphAttrs(getShowDocument(), index, level);
            // The new paragraph mark gets the paragraph attributes built for this shape and level,
            // both on insert and by setting them on its one character.
            RestoreHelper.insertTextWithAttrs(getDocument(), startPosition, "\n", as);
            ((AttributeEditor)getDocument()).setAttributesInRange(startPosition, 1, as, false);
        }

        // Level 0 is the title, which must stay one outline paragraph.
        boolean firstLevel = (level == 0) ? true : false;
        if (firstLevel) {
            // Line feeds in a title become character 0x0b.
            text = text.replace('\n', (char)0x0b);
        }

        RestoreHelper.insertTextSafe(getDocument(), startPosition + offset, text);
        if (firstLevel) {
            // Each 0x0b in the inserted title text is found in turn and gets the soft break
            // attribute at its outline position.
            int l = text.indexOf(0x0b);
            AttrSet as = new AttrSet();
            AttributeUtils.setSoftBreak(as, true);

            while (l != -1) {
                ((AttributeEditor)getDocument()).applyAttributes(startPosition + offset + l, 1, as, false);
                l = text.indexOf(0x0b, l + 1);
            }
        }
    }

    /**
     * Removes from the outline the text that was deleted from the slide run of shape index at the
     * given level.
     */
    public void deleteText(int index, int level, int offset, int length)
    {
        // As in insertText, changes below the title of a collapsed shape are not shown and are
        // skipped.
        if (level != 0) {
            Element parent = getWordDocument().getLeafElement(RestoreHelper.getFlaggedStartOffset(getDocument(), index));
            AttributeSet parentAttr = parent.getAttributes();
            boolean levelHidden = AttributeUtils.isCollapsed(parentAttr);
            if (levelHidden) {
                return;
            }
        }

        int start = RestoreHelper.getStartOffsetOf(getDocument(), index, level);
        // A level with no outline paragraph makes deleteLevel remove the shape's outline text.
        if (start == -1) {
            RestoreHelper.deleteLevel(getDocument(), getShowDocument(), index);
        } else {
            start += offset;
            StyledTextDocument doc = getShowDocument().getTextRun(index, level);
            // When a body run is left empty, the range is widened one character back to include
            // the mark before it, so the empty paragraph goes too; for example deleting 5
            // characters at 40 becomes removing 6 at 39.
            if (doc.getLength() == 0 && !AttributeUtils.isTitle(doc.findLeaf(0).getAttributes())) {
                start--;
                length++;
                // An empty paragraph before it (the title line of a slide with no title text) keeps
                // its place: the mark after the deleted text is removed instead.
                if (getWordDocument().getLeafElement(start).getStartOffset() == start) {
                    start++;
                }
            }
            RestoreHelper.removeTextSafe(getDocument(), start, length);
        }
    }

    /**
     * Copies paragraph attributes of the run paragraphs touched by offset and length onto the
     * outline paragraphs at the same place.
     */
    public void applyParagraphStyle(int index, int level, int offset, int length)
    {
        if (level != 0) {
            Element parent = getWordDocument().getLeafElement(RestoreHelper.getFlaggedStartOffset(getDocument(), index));
            AttributeSet parentAttr = parent.getAttributes();
            boolean levelHidden = AttributeUtils.isCollapsed(parentAttr);
            if (levelHidden) {
                return;
            }
        }

        // A level with no outline paragraph, or one hidden under a collapsed shape, gets no
        // update.
        int textStart = RestoreHelper.getStartOffsetOf(getDocument(), index, level);
        if (textStart == -1) {
            return;
        }
        StyledTextDocument doc = getShowDocument().getTextRun(index, level);

        Element root = doc.getDefaultRootElement();

        // Paragraph indices from offset to offset + length, both included, so a change inside one
        // paragraph updates just that one.
        int start = root.getElementIndex(offset);
        int end = root.getElementIndex(offset + length);

        // One attribute set is reused; each pass overwrites all four attributes before applying
        // them.
        AttrSet as = new AttrSet();
        for (int i = start; i <= end; i++) {
            Element p = root.getElement(i);
            AttributeSet atts = p.getAttributes();

            // Only indent, level, bullet and collapsed state are copied to the outline paragraph at the
            // same offset from textStart.
            AttributeUtils.setIndent(as, AttributeUtils.getIndent(atts));
            AttributeUtils.setIndentLevel(as, AttributeUtils.getIndentLevel(atts));
            AttributeUtils.setBullet(as, AttributeUtils.hasBullet(atts));
            AttributeUtils.setCollapsed(as, AttributeUtils.isCollapsed(atts));
            ((AttributeEditor)getDocument()).setAttributesInRange(textStart + p.getStartOffset(), 1, as, false);
        }
    }

    public void setCopyOnDrop(boolean b)
    {
        copyOnDrop = b;
    }

    public void drop(DropTargetDropEvent e) {
        // Delegates with the event's action so handleDrop can tell copy from move.
        handleDrop(e.getDropAction());
    }

    public void handleDrop(int dropAction) {
        // Drops that did not go through dragEnter are ignored.
        if (!dragState.dragging) {
            return;
        }

        // Only ACTION_COPY copies; every other action moves.
        boolean copy = dropAction == DnDConstants.ACTION_COPY;
        TextDocument doc = getDocument();

        int index = viewToModel(dragState.anchorPoint);

        // A drop at the very end of the document is moved to the start of the location one
        // character back, since that last position has no shape run of its own.
        if (index == doc.getLength()) {
            index = new ParagraphLocation(doc, index - 1).getStartIndex();
        }

        UpdateLock updateLock = getOwner().getUpdateLock();

        switch (dragState.mode) {
            case 0:
            {
                // Mode 0 moves or copies a text range into the run under the pointer.
                int sstart = getSelectionStart();
                int send = getSelectionEnd();

                // Abort if we're dropping into the selection
                if (sstart <= index && index <= send) {
                    setCaretPosition(index);
                    dragState.reset();
                    repaint();
                    return;
                }

                updateLock.setLocked(true);

                doc = (AttributeEditor)getDocument();
                ParagraphLocation start = new ParagraphLocation(doc, sstart);

                StyledTextDocument firstDoc = start.getTextRun(getShowDocument());
                // The dragged text is taken from the run holding the selection start.
                StyledTextDocument textSelection = firstDoc.subDocument(start.getLengthFromStart(), start.getOffsetFrom(send));

                ParagraphLocation ploc = new ParagraphLocation(doc, index);
                StyledTextDocument doc2 = ploc.getTextRun(getShowDocument());
                int drop = ploc.getLengthFromStart();

                // A copy is spliced in and the new text, from index for its length, is selected
                // and recorded for undo.
                if (copy) {
                    RestoreHelper.spliceRun(doc2, textSelection, drop);
                    onSelectionChanged(index, index + textSelection.getLength());
                } else {
                    int firstStart = start.getLengthFromStart();
                    int firstEnd = start.getOffsetFrom(send);
                    RestoreHelper.spliceRun(doc2, textSelection, drop);
                    if (firstDoc.equals(doc2)) {
                        // For a move within one run, a drop before the selection shifts the source
                        // right by the inserted length; for example source 10 to 15 and a drop at
                        // 3 removes from 15, keeping length 5.
                        if (index < sstart) {
                            firstStart += textSelection.getLength();
                        }
                    }
                    RestoreHelper.removeTextSafe(firstDoc, firstStart, firstEnd - start.getLengthFromStart());

                    // A drop after the selection lands earlier once the source is gone; for
                    // example index 50 with 5 moved characters selects 45 to 50.
                    if (index > send) {
                        index -= textSelection.getLength();
                    }
                    onSelectionChanged(index, index + textSelection.getLength());
                }

                updateLock.setLocked(false);
                break;
            }

            case 1:
            {
                // Mode 1 moves or copies a whole shape's text to become its own paragraph at the
                // drop line.
                int sstart = getSelectionStart();
                int send = getSelectionEnd();

                // Abort if we're dropping into the selection
                if (sstart <= index && index <= send) {
                    setCaretPosition(index);
                    dragState.reset();
                    repaint();
                    return;
                }

                // dragIndex -1, the top of the first paragraph, is not a valid paragraph drop.
                if (dragState.dragIndex == -1) {
                    return;
                }

                updateLock.setLocked(true);

                doc = (AttributeEditor)getDocument();
                // The offset of the mark of the paragraph above the drop line is where the text
                // goes in.
                int dragIndex2 = doc.getDefaultRootElement().getElement(dragState.dragIndex).getEndOffset() - 1;
                ParagraphLocation dragp = new ParagraphLocation(doc, dragIndex2);

                StyledTextDocument drag = null;
                int dragOffset = 0;
                // A location offset of 0, which getDropMode compares as the level, is the title;
                // the text is then put at the start of the shape's level 1 run.
                if (dragp.offset == 0) {
                    drag = getShowDocument().getTextRun(dragp.startIndex, 1);
                } else {
                    drag = dragp.getTextRun(getShowDocument());
                    dragOffset = dragp.getLengthFromStart();
                }

                int oStart = sstart;
                int oEnd = dragIndex2;

                ParagraphLocation start = new ParagraphLocation(doc, sstart);
                StyledTextDocument firstDoc = start.getTextRun(getShowDocument());
                StyledTextDocument textSelection = firstDoc.subDocument(start.getLengthFromStart(), start.getOffsetFrom(send));

                int firstStart = start.getLengthFromStart();
                int firstEnd = start.getOffsetFrom(send);

                // At offset 0 the text goes first and a line feed after it only when text already
                // follows; elsewhere a line feed comes first and the text after it, so the drop
                // becomes its own paragraph.
                if (dragOffset == 0) {
                    RestoreHelper.spliceRun(drag, textSelection, dragOffset);
                    dragOffset += textSelection.getLength();
                    int eop = drag.getLength();
                    if (eop > dragOffset) {
                        RestoreHelper.insertTextSafe(drag, dragOffset, "\n");
                    }
                } else {
                    RestoreHelper.insertTextSafe(drag, dragOffset, "\n");
                    dragOffset++;
                    RestoreHelper.spliceRun(drag, textSelection, dragOffset);
                }

                // The moved length plus one for the added line feed.
                int dragEnd = firstEnd - firstStart + 1;
                if (!copy) {
                    if (firstDoc.equals(drag)) {
                        // Moving within one run to a place before the selection shifts the source
                        // right by the inserted text.
                        if (oEnd < oStart) {
                            firstStart += textSelection.getLength();
                        }
                    }
                    RestoreHelper.removeTextSafe(firstDoc, firstStart, dragEnd);
                    // The new selection starts at the drop mark, moved back by the removed length
                    // when it lay after the selection, or one past the mark when it lay before it.
                    if (oEnd > send) {
                        oEnd -= textSelection.getLength();
                    } else {
                        oEnd++;
                    }
                }

                onSelectionChanged(oEnd, oEnd + dragEnd - 1);
                updateLock.setLocked(false);
                break;
            }

            case 2:
            {
                // Mode 2 moves or copies whole shapes.
                Vector selection = getSelectedShapes();

                if (selection.size() <= 0) {
                    return;
                }

                SlideShapeBase startItem = (SlideShapeBase)selection.get(0);
                SlideShapeBase endItem = (SlideShapeBase)selection.get(selection.size() - 1);
                int startChange = getShowDocument().indexOf(startItem);
                int endChange = getShowDocument().indexOf(endItem);

                // The drop goes after the shape whose paragraph is above the line, so its level
                // attribute plus one; with dragIndex -1 it goes to index 0.
                int dropIndex = 0;
                int selectedParagraphs = 0;
                if (dragState.dragIndex != -1) {
                    Element e = doc.getDefaultRootElement().getElement(dragState.dragIndex);
                    AttributeSet as = e.getAttributes();
                    dropIndex = AttributeUtils.getLevel(as) + 1;
                    int level = AttributeUtils.getLevel(as);
                }

                // Do nothing if dropping within selected range.
                if (dropIndex == startChange || dropIndex - 1 == endChange) {
                    setCaretPosition(index);
                    dragState.reset();
                    repaint();
                    return;
                }

                updateLock.setLocked(true);

                if (copy) {
                    // Copied shapes are inserted at the drop index and their outline text, from
                    // the first copy's flagged start to the mark before the last copy's end, is
                    // selected.
                    getOwner().insertShapes(selection, dropIndex);

                    int size = selection.size();
                    int min = RestoreHelper.getFlaggedStartOffset(doc, dropIndex);
                    int dropEnd = RestoreHelper.getEndOffset(doc, dropIndex + size - 1) - 1;
                    
                    onSelectionChanged(min, dropEnd);
                } else {
                    // The selected shapes are collected in order and moved together.
                    Vector deficit = new Vector();
                    for (int i = 0; i < selection.size(); i++) {
                        SlideShapeBase item = (SlideShapeBase)selection.get(i);
                        if (i == 0) {
                            startChange = getShowDocument().indexOf(item);
                        }
                        deficit.add(item);
                        selectedParagraphs++;
                    }
                    getOwner().moveShapes(deficit, dropIndex);

                    // Moving down: the moved shapes no longer precede the drop index
                    if (startChange < dropIndex) {
                        dropIndex -= deficit.size();
                    }

                    // Select the moved shapes
                    int min = RestoreHelper.getFlaggedStartOffset(doc, dropIndex);
                    int dropEnd = RestoreHelper.getEndOffset(doc, dropIndex + selectedParagraphs - 1);

                    onSelectionChanged(min, dropEnd);
                }

                updateLock.setLocked(false);
                
                dragState.reset();
                repaint();
                break;
            }
        }
        // Every drop that reaches the end clears the drag state, removes the indicator and
        // restores the text cursor.
        dragState.reset();
        repaint();
        setCursor(ShowCommon.textCursor);
    }

    public void dragEnter(DropTargetDragEvent dtde) {
        // The drop mode is fixed from the selection when the drag enters, not when it drops.
        dragState.dragging = true;
        dragState.mode = getDropMode();
    }

    public void dragOver(DropTargetDragEvent dtde) {
        // Each move repaints, which reruns paintDropIndicator and so recomputes
        // dragState.dragIndex.
        setDragPoint(dtde.getLocation());
    }

    /** Sets the point of the drag and triggers a repaint.
     * @param p Point to set.
     */
    public void setDragPoint(Point p) {
        dragState.anchorPoint = p;
        repaint();
    }

    public void dragExit(DropTargetEvent dte) {
        // Leaving the pane clears the drag so no indicator is painted and handleDrop ignores a
        // later drop.
        dragState.reset();
        repaint();
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
        // do nothing.
    }

    public void pasteAction()
    {
        // Pastes through the editor kit, not through pasteContent.
        getTextUI().getEditorKit(this).paste();
    }

    public void runParagraphAction()
    {
        RestoreHelper.handleBackspace(this);
    }

    public void reinsertEntries()
    {
        // Needs at least one item: the shapes from the outline pane's item objects are inserted
        // right after the last item number, for example items 2 and 3 put them at 4.
        Vector docs = new Vector(editor.getItemObjects());

        ArrayList points = editor.getItems();
        int index = ((Integer)points.get(points.size() - 1)).intValue() + 1;

        editor.getEditor().insertShapes(docs, index);
    }

    public void typeString(String text) {
        // Types into the slide run under the update lock, so the outline is rebuilt from the run's
        // change.
        getOwner().getUpdateLock().setLocked(true);
        int start = getSelectionStart();
        if (start != getSelectionEnd()) {
            // The selection start is taken before the selection is normalized, and the text goes
            // in there.
            RestoreHelper.normalizeSelection(this);
        }

        AttributeSet attr = getWordDocument().getLeafElement(start).getAttributes();
        // The leaf's level attribute is the shape index and its type the level in that shape.
        int index = AttributeUtils.getLevel(attr);
        int level = AttributeUtils.getType(attr);

        // The run offset is the caret minus where the run starts in the outline; for example a run
        // starting at 120 and a caret at 127 inserts at 7.
        RestoreHelper.insertTextSafe(getShowDocument().getTextRun(index, level), start - RestoreHelper.getStartOffsetOf(getDocument(), index, level), text);
        setCaretPosition(start + text.length());
        getOwner().getUpdateLock().setLocked(false);
    }

    public void insertCharacter(String typeface, char c)
    {
        getOwner().getUpdateLock().setLocked(true);
        int start = getSelectionStart();
        if (start != getSelectionEnd()) {
            RestoreHelper.normalizeSelection(this);
        }

        AttributeSet attr = getWordDocument().getLeafElement(start).getAttributes();
        int index = AttributeUtils.getLevel(attr);
        int level = AttributeUtils.getType(attr);

        StyledTextDocument doc = getShowDocument().getTextRun(index, level);
        int location = start - RestoreHelper.getStartOffsetOf(getDocument(), index, level);

        AttrSet atts = new AttrSet();
        // A typeface missing from the record table is added to it, so the character always gets a
        // font index.
        int typefaceId = getOwner().getSelectionModel().getRecordTable().getFontIndex(typeface);
        if (typefaceId == -1) {
            typefaceId = getOwner().getSelectionModel().getRecordTable().addString(typeface);
        }
        AttributeUtils.setFontFace(atts, typefaceId);
        // The symbol flag is set along with the font face on the single inserted character.
        AttributeUtils.setSymbol(atts, true);

        RestoreHelper.insertTextWithAttrs(doc, location, String.valueOf(c), atts);
        setCaretPosition(start + 1);
        getOwner().getUpdateLock().setLocked(false);
    }

    public void applyAttribute(AttributeSet as)
    {
        int start = getSelectionStart();
        int end = getSelectionEnd();

        // With a selection the attributes go on the selected characters, otherwise on the word at
        // the caret.
        if (start != end) {
            RestoreHelper.setSelectionCharacterAttributes((TextEditorPane)this, as);
        } else {
            RestoreHelper.setWordCharacterAttributes(this, as);
        }

        // Reselecting, or resetting the caret, fires the selection paths again so the shown
        // attribute state is refreshed; reselecting also records an outline undo edit.
        if (start != end) {
            onSelectionChanged(start, end);
        } else {
            setCaretPosition(start);
        }
    }

    public void removeAttribute(AttributeSet as)
    {
        int start = getSelectionStart();
        int end = getSelectionEnd();

        // The attributes are removed through RestoreHelper, then selection or caret is reset as in
        // applyAttribute.
        RestoreHelper.removeAttributes(this, as);

        if (start != end) {
            onSelectionChanged(start, end);
        } else {
            setCaretPosition(start);
        }
    }

    /**
     * Moves the caret of the placeholder's text pane to the slide text at the caret, as
     * RestoreHelper.setWordCharacterAttributes does, so its input attributes, which a letter typed
     * here and collectSelectionState take, are those of the text there. After an undo, which
     * changes the text without moving the caret, textChanged takes them again.
     */
    public void updateInputAttributes(boolean textChanged)
    {
        ParagraphLocation loc = new ParagraphLocation(getDocument(), getCaretPosition());
        StyledTextDocument sDoc = loc.getTextRun(getShowDocument());
        ShapeController drawingController = sDoc == null ? null : getOwner().getActiveEditor().getSlideView().getShapeView(sDoc.getDrawingContext());
        if (drawingController != null) {
            TextEditorPane pane = ((PlaceholderTextView)drawingController.getEditableTarget()).getTextEditorPane();
            // The placeholder pane's caret is put at the caret's offset inside its run, not at the
            // outline offset.
            pane.setCaretPosition(loc.getLengthFromStart());
            if (textChanged) {
                pane.getStyledEditorKit().updateInputAttributes(pane);
            }
        }
    }

    /**
     * Gathers the character and paragraph attributes at the caret or over the selection; returns
     * null when the selection start has no text run.
     */
    public TextAttributeState collectSelectionState()
    {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        ShowDocument doc = getOwner().getSelectionModel();

        TextAttributeState state = new TextAttributeState();

        if (start == end) {
            ParagraphLocation loc = new ParagraphLocation(getDocument(), start);

            StyledTextDocument doc2 = loc.getTextRun(doc);
            if (doc2 == null) {
                return null;
            }

            // For a caret, the two attribute sets are read from the run at the caret's offset
            // inside it.
            int pos = loc.getLengthFromStart();
            AttributeSet rtch = doc2.findLeaf(pos).getAttributes();
            AttributeSet rtph = doc2.getLeafElement(pos).getAttributes();

            // Prefer the input attributes of the placeholder's text pane
            ShapeController drawingController = getOwner().getActiveEditor().getSlideView().getShapeView(loc.getTextRun(doc).getDrawingContext());
            // When the slide view shows this run, the placeholder pane's input attributes replace
            // the character attributes.
            if (drawingController != null) {
                rtch = ((PlaceholderTextView)drawingController.getEditableTarget()).getTextEditorPane().getStyledEditorKit().getInputAttributes();
            }

            state.loadFrom(rtch, rtph);
        } else {
            ParagraphLocation loc = new ParagraphLocation(getDocument(), start);

            StyledTextDocument doc2 = loc.getTextRun(doc);
            if (doc2 == null) {
                return null;
            }

            int pos = loc.getLengthFromStart();

            Vector rtchVector = new Vector();
            Vector rtphVector = new Vector();

            // For a range, as many run positions as the outline selection is long are read from
            // the run holding the start.
            for (int pos2 = pos; pos2 < pos + (end - start); pos2++) {
                AttributeSet as1 = doc2.getLeafElement(pos2).getAttributes();
                AttributeSet as2 = doc2.findLeaf(pos2).getAttributes();

                // Each distinct attribute set is kept once, compared with equals, so a uniform
                // selection yields a single set per list.
                if (!rtchVector.contains(as1)) {
                    rtchVector.add(as1);
                }

                if (!rtphVector.contains(as2)) {
                    rtphVector.add(as2);
                }
            }

            state.applyRuns(rtphVector, rtchVector);
        }
        return state;
    }

    public boolean isLocked() {
        return true;
    }

    public void flushPendingShapes()
    {
        ShowViewPanel front = getOwner().getCurrentEditor();
        // Pending shapes are redrawn only while a slide sorter or slide editor is in front;
        // otherwise they stay queued for a later call.
        if (front instanceof SlideSorterPane || front instanceof SlideEditor) {
            for (int i = 0; i < pendingShapes.size(); i++) {
                getOwner().getSlideView().updateSlide((SlideShapeBase)pendingShapes.elementAt(i));
            }
            pendingShapes.removeAllElements();
        }
    }

    public void installKeyBindings2()
    {
        // Tab and Shift+Tab demote and promote instead of moving the focus
        setFocusTraversalKeysEnabled(false);
        // Each key stroke is mapped to an action name and that name to an action object holding
        // this pane; Enter, Tab, Delete and Backspace with their modifiers get outline-specific
        // actions.
        getInputMap(JComponent.WHEN_FOCUSED)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "PAGE_DOWN");
        getActionMap().put("PAGE_DOWN", new NextPageAction(this));

        getInputMap(JComponent.WHEN_FOCUSED)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "PAGE_UP");
        getActionMap().put("PAGE_UP", new PreviousPageAction(this));
        
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0), "OUTLINE_ENTER");
        getActionMap().put("OUTLINE_ENTER", new DispatchAction(this));
        
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK), "OUTLINE_SHIFT_ENTER");
        getActionMap().put("OUTLINE_SHIFT_ENTER", new FlagToggleAction(this));
        
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, KeyEvent.CTRL_DOWN_MASK), "OUTLINE_CONTROL_ENTER");
        getActionMap().put("OUTLINE_CONTROL_ENTER", new SetFlagAction(this));
        
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_TAB, 0), "OUTLINE_TAB");
        getActionMap().put("OUTLINE_TAB", new TabAction(this));
        
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK), "OUTLINE_SHIFT_TAB");
        getActionMap().put("OUTLINE_SHIFT_TAB", new ShiftTabAction(this));
        
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_DELETE, 0), "OUTLINE_DELETE");
        getActionMap().put("OUTLINE_DELETE", new DeleteForwardAction(this));
       
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_BACK_SPACE, 0), "OUTLINE_BACKSPACE");
        getActionMap().put("OUTLINE_BACKSPACE", new BackspaceAction(this));
    }

    @Override
    protected void processKeyEvent(KeyEvent event)
    {
        // On this platform, skip one key event while suppressKey is set
        if (PlatformUtils.isMac()) {
            // On the Mac the flag swallows exactly one key event and is cleared; on other
            // platforms every event passes.
            if (suppressKey) {
                suppressKey = false;
                return;
            }
        }
        super.processKeyEvent(event);
    }

    public void onEnter(ActionEvent ae)
    {
        int caret = getCaretPosition();
        ParagraphLocation loc = new ParagraphLocation(getDocument(), caret);

        // When the location's style kind is valid, RestoreHelper merges level texts inside batch
        // editing so the result is one undo step.
        if (loc.isStyleKindValid()) {
            // the new slide and the text moved to it are one undo step
            getOwner().getUndoManager().setBatchEditing(true);
            RestoreHelper.mergeLevelTexts(loc, this);
            getOwner().getUndoManager().setBatchEditing(false);
        } else {
            // Otherwise a line feed is inserted into the run at the caret's offset within it and
            // the caret moves past it.
            int pos = caret - loc.getStartOffset();
            RestoreHelper.insertTextSafe(loc.getTextRun(getShowDocument()), pos, String.valueOf('\n'));
            setCaretPosition(caret + 1);
        }
    }

    public void unindent()
    {
        RestoreHelper.handleTabKey(this);
    }

    public void handleEnter(ActionEvent ae)
    {
        int caret = getCaretPosition();
        ParagraphLocation loc = new ParagraphLocation(getDocument(), caret);
        int pos = caret - loc.getStartOffset();

        StyledTextDocument doc = loc.getTextRun(getShowDocument());

        AttrSet as = new AttrSet();
        AttributeUtils.setSoftBreak(as, true);

        // A 0x0b character with the soft break attribute breaks the line without starting a new
        // paragraph.
        RestoreHelper.insertTextWithAttrs(doc, pos, String.valueOf((char)0x0b), as);

        // Soft break is removed from the input attributes so the next typed character does not
        // inherit it.
        getStyledEditorKit().getInputAttributes().removeAttribute(AttributeUtils.SOFT_BREAK);

        setCaretPosition(caret + 1);
    }

    public void backspace()
    {
        RestoreHelper.handleBackspace(this);
    }

    public void deleteForward()
    {
        RestoreHelper.handleDeleteKey(this);
    }

    public void setExpanded(boolean expand)
    {
        RestoreHelper.shiftLevels(this, getShowDocument(), expand);
    }
    
    // Drop modes: 0 text, 1 paragraph, 2 shapes.
    public int getDropMode() {
        int dragMode = 0;

        int sstart = getSelectionStart();
        int send = getSelectionEnd();

        TextDocument doc = getDocument();
        ParagraphLocation ploc1 = new ParagraphLocation(doc, sstart);
        ParagraphLocation ploc2 = new ParagraphLocation(doc, send);
        // As in getSelectedShapes, a selection ending at the next paragraph's start is treated as
        // ending one character earlier.
        if (sstart != send && ploc2.isAtPosition()) {
            ploc2 = new ParagraphLocation(doc, send - 1);
        }

        // Several shapes
        if (ploc1.startIndex != ploc2.startIndex) {
            dragMode = 2;
        }
        // Several levels
        else if (ploc1.offset != ploc2.offset) {
            dragMode = 2;
        }
        // Whole level text
        else if (sstart == ploc1.getFirstValue() && send == ploc2.getLastValue()) {
            dragMode = 2;
        }
        // Whole shape
        else if (sstart == ploc1.getStartIndex() && send == ploc2.getPageEnd() - 1 && caret.isSlides()) {
            dragMode = 1;
        }
        return dragMode;
    }

    public boolean isCutMode()
    {
        // Mode 2 makes exportSelection produce shapes and deleteSelection remove whole shapes.
        return getDropMode() == 2;
    }

    public void onTextChanged(TextChangeEvent event)
    {
        updateUndoHistory();
    }

    public void updateUndoHistory()
    {
        List list = getOwner().getUndoManager().getEdits();
        // The new undo unit records the current selection.
        OutlineEdit undoUnit = new OutlineEdit(this, getSelectionStart(), getSelectionEnd());
        if (list == null || list.size() <= 0) {
            getOwner().getUndoManager().addEdit(undoUnit);
        } else {
            // Every OutlineEdit already in the list is paused before the new one is added; a null
            // or empty list only gets the new unit.
            for (int i = list.size() - 1; i >= 0 && list.size() > 0; i--) {
                Worker unit = list.get(i) instanceof Worker ? (Worker)list.get(i) : null;
                // Pause every earlier outline edit.
                if (unit instanceof OutlineEdit) {
                    unit.pause();
                }
            }
            getOwner().getUndoManager().addEdit(undoUnit);
        }
    }

    public void updateSelection(int start, int end)
    {
        // Clears all selected marks and items, then marks the shapes in the new selection.
        resetParagraphs();
        updateCaret(start, end);

        // Only while the current editor is a slide view and the owner is not restoring are the
        // input attributes and actions refreshed.
        if (getOwner().getCurrentEditor().isSlideView()) {
            if (!getOwner().isRestoring()) {
                updateInputAttributes(false);
                updateActions();
            }
        }
    }

    public void resetParagraphs()
    {
        AttrSet as = new AttrSet();
        AttributeUtils.setSelected(as, false);

        AttributeEditor e = getWordDocument();
        // Selected is turned off over the whole outline in one range call.
        e.setAttributesInRange(0, e.getLength(), as, false);
        // editor is null after dispose, so the item list is only cleared while it exists.
        if (editor != null) {
            editor.clearItems();
        }
    }

    private void updateCaret(int start, int end)
    {
        ParagraphLocation p1 = new ParagraphLocation(getDocument(), start);
        ParagraphLocation p2 = new ParagraphLocation(getDocument(), end);
        // A selection ending at the next paragraph's start keeps that next shape unselected.
        if (start != end && p2.isAtPosition()) {
            p2 = new ParagraphLocation(getDocument(), end - 1);
        }

        resetLines(p1.startIndex, p2.startIndex);

        boolean restoring = getOwner().isRestoring();

        // When the first selected shape is not the show document's current shape, and the document
        // is not already notifying, removeShapeAt is called with that shape's index.
        if (getOwner().getCurrentEditor().isSlideView() && getShowDocument().getShapeIndex() != p1.startIndex && !getShowDocument().isNotifying()) {
            if (!restoring) {
                // While not restoring, selectionListener is detached around the call so it
                // receives no notice of this change.
                getShowDocument().removeModelListener(selectionListener);
            }

            getShowDocument().removeShapeAt(p1.startIndex);

            if (!restoring) {
                getShowDocument().addModelListener(selectionListener);
            }
        }
    }

    private void resetLines(int start, int end)
    {
        AttributeEditor doc = getWordDocument();
        AttrSet as = new AttrSet();

        for (int i = start; i <= end; i++) {
            // Each shape index from start to end, both included, is added to the outline pane's
            // items.
            editor.addItem(i);
            int pos = RestoreHelper.getFlaggedStartOffset((TextDocument)doc, i);
            AttributeUtils.setSelected(as, true);
            // The selected attribute goes on one character only, at the shape's flagged start
            // offset.
            doc.setAttributesInRange(pos, 1, as, false);
        }
    }

    public void updateActions()
    {
        // Update the text attribute state
        TextAttributeState state = collectSelectionState();
        // A null state, from a selection start without a text run, leaves the shown attributes as
        // they are.
        if (state != null) {
            state.setAutoNumbering(false);
            state.writeTo(getOwner());
        }

        // Actions that need a selection
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // Actions 17 and 18 need a selected range.
        getOwner().getShowContext().setActionEnabled(17, start != end);
        getOwner().getShowContext().setActionEnabled(18, start != end);

        // Action 80 is disabled when the selection contains a title, action 81 when RestoreHelper
        // reports the selection cannot be demoted.
        boolean increased = RestoreHelper.containsTitle(new ParagraphLocation(getDocument(), start), new ParagraphLocation(getDocument(), end));
        boolean decreased = RestoreHelper.cannotDemote(this, getOwner().getSelectionModel(), getDocument());
        getOwner().getShowContext().setActionEnabled(81, !decreased);
        getOwner().getShowContext().setActionEnabled(80, !increased);
    }

    public void refreshDocument()
    {
       editor.repaint();
    }

    private void applyToLine(int index) {
        applyToRange(index, index);
    }
    
    /**
     * Removes shapes with undo through removeShapesWithUndo, passing the current selection
     * offsets.
     */
    private void applyToRange(int start, int end) {
        DocumentViewPane dvp = getOwner();
        ShowDocument show = dvp.getSelectionModel();
        int sstart = getSelectionStart();
        int send = getSelectionEnd();
        show.removeShapesWithUndo(dvp, sstart, send, start, start);
    }
    
    /**
     * Adds a shape at index with undo, passing the current selection offsets.
     */
    public void applyToPosition(int index) {
        DocumentViewPane dvp = getOwner();
        ShowDocument show = dvp.getSelectionModel();
        int sstart = getSelectionStart();
        int send = getSelectionEnd();
        show.addShapeWithUndo(dvp, index, sstart, send);
    }
    
    public void onSelectionChanged(int sstart, int send) {
        // The selection is set and then an outline undo edit is recorded with it, so drops and
        // attribute changes can be undone.
        super.select(sstart, send);
        updateUndoHistory();
    }

    /**
     * Static accessors taking the pane as an argument give other classes in this package the
     * private saved entries, indent range removal and editor.
     */
    static Vector getSavedEntries(OutlineTextPane anonymousThis)
    {
        return anonymousThis.savedEntries;
    }

    static void adjustIndentOf(OutlineTextPane anonymousThis, ShowDocument newShow, int i)
    {
        anonymousThis.adjustIndentRange(newShow, i);
    }

    static OutlinePane getEditor(OutlineTextPane anonymousThis)
    {
        return anonymousThis.editor;
    }

    public void replaceSelection(String string)
    {
        int sstart = getSelectionStart();
        int send = getSelectionEnd();
        
        // An empty selection makes no change.
        if (sstart != send) {
            TextDocument doc = getDocument();
            
            // When the whole outline is selected, everything is deleted, a new shape is added at
            // index 0 with undo and the caret is put at 0, so the outline still holds a slide.
            if (sstart == 0 && send == doc.getLength()) {
                // Clear entire document.
                RestoreHelper.handleBackspace(this);
                
                DocumentViewPane pane = getOwner();
                ShowDocument show = pane.getSelectionModel();
                show.addShapeWithUndo(pane, 0, 0, 0);
                
                setCaretPosition(0);
                return;
            }
            
            // Otherwise the string is typed over the selection and the caret is put at the old
            // selection start.
            RestoreHelper.typeText(this, string);
            setCaretPosition(sstart);
        }
    }
}
