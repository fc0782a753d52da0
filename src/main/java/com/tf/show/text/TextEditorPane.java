package com.tf.show.text;

import com.tf.show.action.ShowActionConstant;
import com.tf.common.awt.GraphicsUtil;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.handler.ColorChangeTask;
import com.tf.show.action.ribbon.BulletListAction;
import com.tf.show.action.ribbon.DemoteAction;
import com.tf.show.action.ribbon.PromoteAction;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.SlideTransferable;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.ui.BulletInfo;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.TextAttributeState;
import com.tf.show.ui.restorepane.RestoreHelper;
import com.tf.show.ui.restorepane.outlinetext.OutlineDocument;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Text editor pane that also accepts dropped text.
 *
 */
public class TextEditorPane extends TextView implements DropTargetListener {

    protected DrawingShape drawingModel;
    protected DocumentViewPane host;

    private AbstractTextKit editorKit;

    private Hashtable typeHandlers;

    private static final String UI_CLASS_ID = "EditorPaneUI";

    /**
     * when true, tab, shift+tab and ctrl+A are remapped to the key codes below.
     */
    boolean tabLevelMode = false;

    /**
     * Key code for a tab key with no modifiers.
     */
    public static final int TAB_KEY_CODE = 2000;
    /**
     * Key code for a tab key with the shift modifier pressed.
     */
    public static final int SHIFT_TAB_KEY_CODE = 2001;
    /**
     * Key code for a control-A key.
     */
    public static final int SELECT_ALL_KEY_CODE = 2002;

    /** when set on a Windows-like platform, the next key event is ignored */
    boolean ignoreNextKey = false;

    protected boolean dragActive = false;
    protected Point dragPoint = null;
    private Rectangle effectiveBounds = null;
    private boolean viewOnly;

    /**
     * Creates a new EditorPane.
     */
    public TextEditorPane() {
        this(null);
    }

    /**
     * Creates a new EditorPane.
     */
    public TextEditorPane(DocumentViewPane host) {
        super();
        setVisible(false);
        this.host = host;
        //set edit context.
        installEditorKit(createEditorKit());
        setFocusCycleRoot(true);
        // Tab and Shift+Tab reach the key bindings and the table's key handler
        setFocusTraversalKeysEnabled(false);
        try {
            getDropTarget().addDropTargetListener(this);
        } catch (TooManyListenersException ex) {
        }

        installKeyBindings();
    }

    /**
     * Standard Constructor
     *
     * @param host
     * @param contentType
     * @param content
     */
    public TextEditorPane(DocumentViewPane host, String contentType, String content) {
        this(host);
        applyContentType(contentType);
        loadBodyText(content);
    }

    /**
     * Create a default EditContext and return that.
     * @return
     */
    protected AbstractTextKit createEditorKit() {
        return new EditContext();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.JComponent#getUIClassID()
     */
    public String getUIClassID() {
        return UI_CLASS_ID;
    }

    /**
     * Returns the currently installed kit for handling content.
     *
     */
    public EditContext getStyledEditorKit() {
        AbstractTextKit k = getEditorKit();
        if (k instanceof EditContext) {
            return (EditContext) k;
        }
        throw new IllegalArgumentException("EditorKit must be StyledEditorKit");
    }

    /**
     * Fetches the currently installed kit for handling content.
     *
     */
    public AbstractTextKit getEditorKit() {
        if (editorKit == null) {
            editorKit = createEditorKit();
        }
        return editorKit;
    }

    /**
     * Fetches the content type of the currently installed kit.
     *
     */
    public final String getEditorKitType() {
        if (editorKit != null) {
            return editorKit.getContentType();
        }
        return null;
    }

    /**
     * Called when the content type of the editor is set or changed. If the
     * <code>contentType</code> is the same as the previous contentType nothing
     * happens, otherwise a new type handler is set.
     *
     *
     */
    public final void applyContentType(String contentType) {
        int parm = contentType.indexOf(";");
        if (parm > -1) {
            // strip the parm
            String parmList = contentType.substring(parm);
            contentType = contentType.substring(0, parm).trim();
        }
        if (editorKit == null || !contentType.equals(editorKit.getContentType())) {
            AbstractTextKit k = createEditorKitForType(contentType);

            if (k != null) {
                installEditorKit(k);
            }
        }
    }

    /**
     * Sets the given text as the text body.
     *
     * @param bodyText
     */
    public void loadBodyText(String bodyText) {
        try {
            TextDocument doc = getDocument();
            doc.remove(0, doc.getLength());

            if (bodyText == null || bodyText.equals("")) {
                return;
            }

            StringReader reader = new StringReader(bodyText);
            getEditorKit().readReader(reader, doc, 0);
        } catch (IOException ex) {
            UIManager.getLookAndFeel().provideErrorFeedback(this);
        } catch (BadLocationException ex) {
            UIManager.getLookAndFeel().provideErrorFeedback(this);
        }
    }

    /**
     * get current content as a serialized string.
     *
     * @return
     */
    public String getSerializedText() {
        String text = null;
        try {
            StringWriter stringWriter = new StringWriter();
            write(stringWriter);
            text = stringWriter.toString();
        } catch (IOException e) {
            text = null;
        }
        return text;
    }

    /**
     * Reads the stream with the "charset" client property, when one is set.
     */
    public void readFrom(java.io.InputStream in, Object desc) throws IOException {
        if ((desc instanceof TextDocument) && (editorKit instanceof AbstractTextKit)) {
            String charset = (String) getClientProperty("charset");
            Reader reIn;

            if (charset == null) {
                reIn = new InputStreamReader(in);
            } else {
                reIn = new InputStreamReader(in, charset);
            }

            super.read(reIn, desc);
        }
    }

    /**
     * Reads the stream into the document. When the content names another
     * charset, the document is cleared and read again.
     *
     * @param in
     * @param bodyText
     * @throws IOException
     */
    void readWithCharset(InputStream in, TextDocument bodyText) throws IOException {
        if (!in.markSupported()) {
            in = new BufferedInputStream(in);
        }
        in.mark(Integer.MAX_VALUE);
        try {
            String encoding = (String) getClientProperty("charset");
            InputStreamReader reader;

            if (encoding == null) {
                reader = new InputStreamReader(in);
            } else {
                reader = new InputStreamReader(in, encoding);
            }

            editorKit.readReader(reader, bodyText, 0);
        } catch (BadLocationException ble) {
            throw new IOException(ble.getMessage());
        } catch (CharsetDirective cd) {
            String newEncoding = cd.getCharset();
            if (cd.shouldStoreCharset()) {
                putClientProperty("charset", newEncoding);
            }
            in.reset();
            try {
                //remove all from the old document & change the charset.
                bodyText.remove(0, bodyText.getLength());
            } catch (BadLocationException e1) {
            }
            bodyText.putProperty("IgnoreCharsetDirective", Boolean.valueOf(true));
            readWithCharset(in, bodyText);
        }
    }

    /**
     * Sets the currently installed kit for handling content.
     *
     */
    public void installEditorKit(AbstractTextKit kit) {

        AbstractTextKit old = editorKit;
        if (old != null) {
            old.uninstall(this);
        }
        editorKit = kit;
        if (editorKit != null) {
            editorKit.install(this);
            setDocument(editorKit.createDefaultDocument());
        }
        firePropertyChange("editorKit", old, kit);
    }

    /**
     * Creates a kit for the given type; every type gets the default kit.
     *
     */
    public AbstractTextKit createEditorKitForType(String type) {
        AbstractTextKit k = createEditorKit();

        return k;
    }

    /**
     * Replaces the currently selected content with new content represented by
     * the given string. If there is no selection this amounts to an insert of
     * the given text. If there is no replacement text (i.e. <code>null</code>)
     * this amounts to a removal of the current selection.
     *
     */
    public void replaceSelection(String content) {
        if (!isEditable()) {
            UIManager.getLookAndFeel().provideErrorFeedback(this);
            return;
        }
        AbstractTextKit kit = getEditorKit();
        if (kit instanceof EditContext) {
            try {
                TextDocument doc = getDocument();
                ParagraphModel p0 = getCaret();
                int p0Offset = Math.min(p0.getDot(), p0.getMark());
                int p1Offset = Math.max(p0.getDot(), p0.getMark());
                if (p0Offset != p1Offset) {
                    // remove the selection, except in outline text documents
                    if (doc instanceof OutlineDocument == false) {
                        doc.remove(p0Offset, p1Offset - p0Offset);
                    }
                }
                if (content != null && content.length() > 0) {
                    doc.insertString(p0Offset, content, ((EditContext) kit).getInputAttributes());
                }
            } catch (BadLocationException e) {
                UIManager.getLookAndFeel().provideErrorFeedback(this);
            }
        } else {
            super.replaceSelection(content);
        }
    }

    /**
     * Returns the preferred size for the <code>ViewPort</code> This is
     * implemented to track the size of the <code>ViewPort</code> in the
     * range where the sizes of the <code>ViewPort</code> and the
     * <code>TextPane</code> don't match. When the <code>ViewPort</code>
     * is smaller than the <code>TextPane</code> the <code>TextPane</code>
     * just takes up the minimum space. Otherwise it continues to grow as the
     * size of the <code>ViewPort</code> grows.
     */
    public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        if (getParent() instanceof JViewport) {
            JViewport vp = (JViewport) getParent();
            SizeProvider seSizeProvider = getTextUI();
            int newWidth = pref.width;
            int newHeight = pref.height;

            if (!getScrollableTracksViewportWidth()) {
                int vpWidth = vp.getWidth();
                Dimension minSize = seSizeProvider.getMinimumSize(this);
                if (vpWidth != 0 && vpWidth < minSize.width) {
                    newWidth = minSize.width;
                }

            }
            if (!getScrollableTracksViewportHeight()) {
                int vpHeight = vp.getHeight();
                Dimension minSize = seSizeProvider.getMinimumSize(this);
                if (vpHeight != 0 && vpHeight < minSize.height) {
                    newHeight = minSize.height;
                }
            }

            if (newWidth != pref.width || newHeight != pref.height) {
                pref = new Dimension(newWidth, newHeight);
            }
        }
        return pref;
    }

    /**
     * Returns false if the <code>Scrollable's</code> width should be force
     * to match that of its parent.
     */
    public boolean getScrollableTracksViewportWidth() {
        if (getParent() instanceof JViewport) {
            JViewport vp = (JViewport) getParent();
            SizeProvider seSizeProvider = getTextUI();
            int vpWidth = vp.getWidth();
            Dimension minSize = seSizeProvider.getMinimumSize(this);
            Dimension maxSize = seSizeProvider.getMaximumSize(this);
            if (vpWidth >= minSize.width && vpWidth <= maxSize.width) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false if the <code>Scrollable's</code> height should be force
     * to match that of its parent.
     */
    public boolean getScrollableTracksViewportHeight() {
        if (getParent() instanceof JViewport) {
            JViewport vp = (JViewport) getParent();
            SizeProvider seSizeProvider = getTextUI();
            int vpHeight = vp.getHeight();
            Dimension minSize = seSizeProvider.getMinimumSize(this);
            Dimension maxSize = seSizeProvider.getMaximumSize(this);
            if (vpHeight >= minSize.height && vpHeight <= maxSize.height) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the installed kit as an EditContext.
     */
    protected final EditContext getStyledKit() {
        return (EditContext) getEditorKit();
    }

    /**
     * Returns a string representation of this EditorPane. This method is
     * intended to be used only for debugging purposes, and the content and
     * format of the returned string may vary between implementations. The
     * returned string may be empty but may not be <code>null</code>.
     *
     * @return a string representation of this EditorPane
     */
    protected String paramString() {
        String kitString = (editorKit != null ? editorKit.toString() : "");
        String typeHandlersString = (typeHandlers != null ? typeHandlers.toString() : "");
        return super.paramString() + ",kit=" + kitString + ",typeHandlers=" + typeHandlersString;
    }

    /**
     * Repaints the full width of the given rows.
     */
    public void repaint(int x, int y, int width, int height) {
        super.repaint(0, y, getWidth(), height);
    }

    /**
     * return the host document that contains this text component.
     *
     * @return
     */
    public DocumentViewPane getOwner() {
        return host;
    }

    /**
     * get the color determined to be the background by the background color of
     * text/shape.
     *
     * @return - the background color, inverted when it equals the font color
     *         at the caret; null if the document is not a styled document.
     */
    public Color updateBackgroundColor() {
        Color result = Color.WHITE;

        if (!(getDocument() instanceof StyledTextDocument)) {
            return null;
        }

        final StyledTextDocument document = (StyledTextDocument) getDocument();
        if (document.getDrawingContext() == null) return result;
        Color compareTo;
        if (document.getDrawingContext().getFillProperties().isFilled()) {
            compareTo = document.getDrawingContext().getFillProperties().getColor()
                    .getColor(document.getDrawingContext());
        } else {
            SlideShapeBase background = getOwner().getActiveEditor().getSlideView().getSlide();
            if (background == null) {
                return result;
            }
            DrawingShape fillShape = background.getFillShape();
            compareTo = fillShape.getFillProperties().getColor().getColor(fillShape);
        }

        // invert the background when it matches the font color
        Color fontColor = getForeground();
        if (document.getLength() > 0) {
            fontColor = document.getDisplayColor(document.findLeaf(getCaretPosition()).getAttributes());
        }
        if (fontColor.equals(compareTo)) {
            compareTo = new Color(255 - fontColor.getRed(), 255 - fontColor.getGreen(), 255 - fontColor.getBlue());
        }
        setBackground(compareTo);
        setCaretColor(fontColor);
        return compareTo;
    }

    public void moveCaretToPoint(Point p) {
        int caret = viewToModel(new Point(SwingUtilities.convertPoint(getOwner().getActiveEditor(), p, this)));
        if (isDrawingShapeSelected()) {
            StyledTextDocument document = (StyledTextDocument) getDocument();
            setSelectionStart(document.getLeafElement(caret).getStartOffset());
            setSelectionEnd(document.getLeafElement(caret).getEndOffset() - 1);
        } else {
            setCaretPosition(caret);
        }
    }

    public TextAttributeState collectSelectionState() {
        getOwner();

        int start = getSelectionStart();
        int finish = getSelectionEnd();
        AttributeEditor hostDoc = (AttributeEditor) getDocument();
        AttributeSet currentAS = hostDoc.getLeafElement(start).getAttributes();
        MutableAttributeSet inputAS = getStyledKit().getInputAttributes();

        final TextAttributeState state = new TextAttributeState();

        if (start == finish) {
            if (hostDoc.getLength() == 0) {
                state.setLocaleFontIndex(true);
            }
            state.loadFrom(inputAS, currentAS);
        } else {
            Vector picked_cattr = new Vector();
            Vector picked_pattr = new Vector();
            Vector picked_tattr = new Vector();

            for (int i = start; i < finish; i++) {
                AttributeSet attrs = hostDoc.getLeafElement(i).getAttributes();
                AttributeSet pattrs = hostDoc.findLeaf(i).getAttributes();
                if (picked_cattr.contains(attrs) == false) {
                    picked_cattr.add(attrs);
                }

                if (picked_pattr.contains(pattrs) == false) {
                    picked_pattr.add(pattrs);
                }
            }

            state.applyRuns(picked_pattr, picked_cattr);
        }
        return state;
    }

    public void refreshToolbarState() {
        if (isLocked()) {
            return;
        }
        DocumentViewPane host = getOwner();

        collectSelectionState().writeTo(host);

        int tabtype = getSelectionStart();
        int tabtype1 = getSelectionEnd();

        getOwner().getShowContext().setActionEnabled(17, tabtype != tabtype1);
        getOwner().getShowContext().setActionEnabled(18, tabtype != tabtype1);
    }

    public boolean isLocked() {
        return false;
    }

    /**
     * @param tabLevelMode
     *            the tabLevelMode to set
     */
    public void setTabLevelMode(boolean tabLevelMode) {
        this.tabLevelMode = tabLevelMode;
    }

    /**
     * @return the tabLevelMode
     */
    public boolean isTabLevelMode() {
        return tabLevelMode;
    }

    protected void processKeyEvent(KeyEvent e) {
        if (ignoreNextKey && ShowCommon.isWindowsLike()) {
            ignoreNextKey = false;
            return;
        }
        if (isLocked()) {
            super.processKeyEvent(e);
            return;
        }
        if (tabLevelMode) {
            if (e.getKeyCode() == KeyEvent.VK_TAB) {
                if ((e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK) {
                    e.setModifiers(e.getModifiers() - InputEvent.CTRL_MASK);
                } else if ((e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK) {
                    e.setKeyCode(SHIFT_TAB_KEY_CODE);
                } else {
                    e.setKeyCode(TAB_KEY_CODE);
                }
            } else if (e.getKeyCode() == KeyEvent.VK_A && e.isControlDown()) {
                e.setKeyCode(SELECT_ALL_KEY_CODE);
            }
        }
        super.processKeyEvent(e);
    }

    /* ----------------------------- Editing ----------------------------- */
    public void deleteSelection() {
        int start = getSelectionStart();
        int finish = getSelectionEnd();

        if (start == finish) {
            return;
        }
        RestoreHelper.removeTextSafe(getDocument(), start, (finish - start));
        this.setCaretPosition(start);
    }

    public void onEmptyAction() {
    }

    /**
     * Slide text is copied with the attributes of its paragraphs and runs, so that pasteContent
     * gives several paragraphs back with their levels; the outline copies its own way, onEmptyAction.
     */
    public void copy() {
        if (getOwner() == null || getSelectionStart() == getSelectionEnd()) {
            super.copy();
            return;
        }
        if (getDocument() instanceof OutlineDocument) {
            onEmptyAction();
            return;
        }
        StyledTextDocument doc = ((StyledTextDocument) getDocument()).subDocument(getSelectionStart(), getSelectionEnd());
        // a paragraph typed at level 0 holds no level, which pasteContent would merge into the level of
        // the paragraph pasted into: each copied paragraph takes its own level
        Element root = doc.getRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            AttrSet level = new AttrSet();
            AttributeUtils.setIndentLevel(level, AttributeUtils.getIndentLevel(root.getElement(i).getAttributes()));
            doc.setAttributesInRange(root.getElement(i).getStartOffset(), 0, level, false);
        }
        // a copy ending with its paragraph end leaves an empty last paragraph, which pasteContent merges
        // into the paragraph pasted into: it keeps none of the attributes of the paragraph after the copy
        if (doc.getLeafElement(doc.getLength()).getStartOffset() == doc.getLength()) {
            doc.setAttributesInRange(doc.getLength(), 0, new AttrSet(), true);
        }
        getOwner().paste(new SlideTransferable(doc));
    }

    public void paste() {
        if (getOwner() == null) {
            super.paste();
            return;
        }
        // the outline's paste changes several paragraphs: one undo step
        getOwner().getUndoManager().setBatchEditing(true);
        try {
            pasteContent();
        } finally {
            getOwner().getUndoManager().setBatchEditing(false);
        }
    }

    public void pasteContent() {
        getOwner().getUndoManager().setBatchEditing(true);
        int start = getSelectionStart();
        int length = getSelectionEnd() - start;
        if (length > 0) {
            RestoreHelper.removeTextSafe(getDocument(), start, length);
        }
        Object o = getOwner().readData(getOwner().pasteTransferable(), 1);
        if (o != null) {
            StyledTextDocument doc = (StyledTextDocument) o;
            RestoreHelper.spliceRun(((StyledTextDocument) getDocument()), doc, start);
            setCaretPosition(start + doc.getLength());
            getOwner().getUndoManager().setBatchEditing(false);
        } else {
            o = getOwner().readData(getOwner().pasteTransferable(), 2);
            if (o != null) {
                StyledTextDocument doc = (StyledTextDocument) getDocument();
                String pasteText = (String) o;
                if (AttributeUtils.usesSoftBreaks(doc.findLeaf(0).getAttributes())) {
                    pasteText = pasteText.replace('\n', '\u000b');
                }
                RestoreHelper.insertTextSafe(doc, start, pasteText);

                // mark each vertical tab as a soft break
                if (AttributeUtils.usesSoftBreaks(doc.findLeaf(0).getAttributes())) {
                    AttrSet attrs = new AttrSet();
                    AttributeUtils.setSoftBreak(attrs, true);
                    for (int i = 0; i < pasteText.length(); i++) {
                        if (pasteText.charAt(i) == '\u000b') {
                            doc.applyAttributes(start + i, 1, attrs, false);
                        }
                    }
                }

                // apply the script of each run of characters
                int currentSort = -1;
                int sCurrent = 0;
                int sLength = 0;
                AttrSet attrs = new AttrSet();
                for (int i = 0; i < pasteText.length(); i++) {
                    int sort = 0;
                    if (CharClassifier.isEastAsian(pasteText.charAt(i))) {
                        sort = 1;
                    }
                    if (i == 0) {
                        currentSort = sort;
                    }
                    if (sort == currentSort) {
                        sLength++;
                    } else {
                        AttributeUtils.setScript(attrs, currentSort);
                        doc.applyAttributes(start + sCurrent, sLength, attrs, false);
                        sCurrent = i;
                        sLength = 1;
                        currentSort = sort;
                    }
                }
                if (sLength > 0) {
                    AttributeUtils.setScript(attrs, currentSort);
                    doc.applyAttributes(start + sCurrent, sLength, attrs, false);
                }
                setCaretPosition(start + pasteText.length());
                getOwner().getUndoManager().setBatchEditing(false);
            } else {
                getOwner().getUndoManager().setBatchEditing(false);
            }
        }
    }

    /* ----------------------------- Paragraph ----------------------------- */
    public void runParagraphAction() {
        new DeletePreviousCharAction().actionPerformed(null);
    }

    /* ------------------ DropTargetListener interfaces ----------------- */

    public void dragEnter(DropTargetDragEvent dtde) {
        dragActive = true;
    }

    public void dragOver(DropTargetDragEvent dtde) {
        dragPoint = dtde.getLocation();
        repaint();
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    public void drop(DropTargetDropEvent dtde) {

        int selStart = getSelectionStart();
        int selEnd = getSelectionEnd();

        if (selStart == selEnd) {
            dragActive = false;
            dragPoint = null;
            repaint();
            return;
        }

        int dropLoc = viewToModel(dtde.getLocation());

        // no movement for drop within the selection
        if (dropLoc >= selStart && dropLoc <= selEnd) {
            dragActive = false;
            dragPoint = null;
            repaint();
            return;
        }

        StyledTextDocument doc = (StyledTextDocument) getDocument();
        boolean copy = (dtde.getDropAction() == DnDConstants.ACTION_COPY);

        getOwner().getUndoManager().setBatchEditing(true);
        if (copy) {
            StyledTextDocument doc2 = ((StyledTextDocument) getDocument()).subDocument(selStart, selEnd);
            RestoreHelper.spliceRun((StyledTextDocument) getDocument(), doc2, dropLoc);
            select(dropLoc, dropLoc + doc2.getLength());
        } else {
            // to move, have to remove text from it's original
            // location and place at new location
            int length = selEnd - selStart;
            if (selEnd < dropLoc) {
                dropLoc -= length; // shift back after delete
            }
            // remove from old location
            StyledTextDocument doc2 = doc.subDocument(selStart, selEnd);
            RestoreHelper.removeTextSafe(doc, selStart, length);
            RestoreHelper.spliceRun(doc, doc2, dropLoc);
            select(dropLoc, dropLoc + selEnd - selStart);
        }
        getOwner().getUndoManager().setBatchEditing(false);
        dragActive = false;
        dragPoint = null;
        repaint();
    }

    public void dragExit(DropTargetEvent dte) {
        dragActive = false;
        dragPoint = null;
        repaint();
    }

    /**
     * Fills the background for styled documents, then paints the text and,
     * while dragging, the drop indicator.
     *
     * @param g the <code>Graphics</code> object to render to
     */
    public void paintComponent(Graphics g) {
        g = GraphicsUtil.prepareGraphics(g);

        if (getDocument() instanceof StyledTextDocument) {
            g.setColor(updateBackgroundColor());
            Rectangle r = getVisibleRect();
            if (isTabLevelMode()) {
                r.x += 2;
                r.y += 2;
                r.width -= 4;
                r.height -= 4;
            }

            if (isOpaque()) {
                g.fillRect(r.x, r.y, r.width, r.height);
            }
        }

        super.paintComponent(g);

        if (dragActive) {

            paintDropIndicator(g);

        }
    }

    Rectangle getEffectiveBounds() {
        if (effectiveBounds == null) {
            return getVisibleRect();
        }
        return effectiveBounds;
    }

    public void setEffectiveBounds(Rectangle r) {
        effectiveBounds = r;
    }

    /**
     *  Draws the drop position indicator.
     */
    public void paintDropIndicator(Graphics g) {

        if (dragPoint == null) {
            return;
        }

        g.setColor(Color.BLACK);
        Rectangle r;
        try {
            r = modelToView(viewToModel(dragPoint)).getBounds();

            Stroke originStroke = ((Graphics2D) g).getStroke();
            BasicStroke dashedDashStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[] { 1.0f, 1.0f }, 1.0f);
            ((Graphics2D) g).setStroke(dashedDashStroke);

            g.drawLine(r.x - 1, r.y + 2, r.x - 1, r.y + r.height - 2);
            g.drawLine(r.x, r.y + 2, r.x, r.y + r.height - 2);

            ((Graphics2D) g).setStroke(originStroke);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts content at p0 with the attributes found there, then removes p1
     * characters after the inserted content.
     *
     * @param p0
     * @param p1
     * @param content
     */
    public void insertAt(int p0, int p1, String content) {
        StyledTextDocument doc = (StyledTextDocument) getDocument();
        RestoreHelper.insertTextWithAttrs(doc, p0, content, doc.findLeaf(p0).getAttributes());
        RestoreHelper.removeTextSafe(doc, p0 + content.length(), p1);
    }

    public void clearHost() {
        host = null;
    }

    /**
     * A view-only pane takes no input and shows no caret while it is hidden; shown in place over
     * its shape, it edits.
     */
    public void setViewOnly(boolean viewOnly) {
        this.viewOnly = viewOnly;
        setVisible(isVisible());
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (viewOnly) {
            setEditable(visible);
            setCaretVisible(visible);
        }
    }

    public void forwardMouseMotion(MouseEvent e) {
        super.processMouseMotionEvent(e);
    }

    public boolean allSelectedMatch() {
        boolean result = true;
        int start = getSelectionStart();
        int finish = getSelectionEnd();

        StyledTextDocument doc = (StyledTextDocument) getDocument();
        if (start != finish) {
            for (int i = start; i < finish; i++) {
                boolean bullets = AttributeUtils.hasBullet(doc.findLeaf(i).getAttributes());

                if (!bullets) {
                    return false;
                }
            }
        } else {
            result = AttributeUtils.hasBullet(doc.findLeaf(start).getAttributes());
        }
        return result;
    }

    /**
     * Collects the bullet state of the runs in the selection, or at the caret
     * when nothing is selected.
     *
     * @return the collected bullet state.
     */
    public BulletInfo buildFormatState() {

        getOwner();

        int start = getSelectionStart();
        int finish = getSelectionEnd();
        AttributeEditor hostDoc = (AttributeEditor) getDocument();
        StyledTextDocument doc = null;
        if (hostDoc instanceof StyledTextDocument) {
            doc = (StyledTextDocument) hostDoc;
        }
        AttributeSet currentAS = hostDoc.getLeafElement(start).getAttributes();
        BulletInfo info = new BulletInfo();

        if (start == finish) {
            info.loadFromRun(currentAS, doc, start);
        } else {

            Vector picked_cattr = new Vector();
            Vector picked_docs = new Vector();
            Vector picked_ranges = new Vector();

            for (int i = start; i < finish; i++) {
                AttributeSet attrs = hostDoc.getLeafElement(i).getAttributes();
                if (picked_cattr.contains(attrs) == false) {
                    picked_cattr.add(attrs);
                    picked_docs.add(doc);
                    picked_ranges.add(new Integer(hostDoc.getLeafElement(i).getStartOffset()));
                }
            }
            info.loadFromVectors(picked_cattr, picked_docs, picked_ranges);
        }
        return info;
    }

    public void installKeyBindings() {

        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "LEVEL_TAB");
        getActionMap().put("LEVEL_TAB", new LevelTabAction(this));

        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "LEVEL_SHIFT_TAB");
        getActionMap().put("LEVEL_SHIFT_TAB", new LevelShiftTabAction(this));

        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK), "selection-next-word");
        getActionMap().put("selection-next-word", new ToggleSelectionAction("selection-next-word", true));

        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "BACKSPACE");
        getActionMap().put("BACKSPACE", new BackspaceAction(this));

        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK), "SHIFT_ENTER");
        getActionMap().put("SHIFT_ENTER", new ShiftEnterAction(this));

        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        getActionMap().put("ENTER", new EnterAction(this));

        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        getActionMap().put("ESCAPE", new EscapeAction(this));
    }

    void insertLineBreak(ActionEvent e) {
        int point = getCaretPosition();
        AttributeEditor doc = (AttributeEditor) getDocument();

        if (AttributeUtils.usesSoftBreaks(doc.getLeafElement(point).getAttributes())) {
            AttrSet attrs = new AttrSet();
            AttributeUtils.setSoftBreak(attrs, true);
            RestoreHelper.insertTextWithAttrs(doc, point, String.valueOf('\u000b'), attrs);
            setCaretPosition(point + 1);
        } else {
            new InsertBreakAction().actionPerformed(e);
        }
    }

    void changeListLevel(ActionEvent e, boolean demote) {
        boolean invokeRF = true;
        int point = getCaretPosition();
        AttributeEditor doc = (AttributeEditor) getDocument();
        if (point == doc.getLeafElement(point).getStartOffset()) {
            AttributeSet attrs = doc.getLeafElement(point).getAttributes();
            if (AttributeUtils.hasBullet(attrs)) {
                int type = AttributeUtils.getBulletType(attrs);
                if (type == 1 || type == 7) {
                    if (demote) {
                        new DemoteAction().actionPerformed(e);
                    } else {
                        new PromoteAction().actionPerformed(e);
                    }
                    invokeRF = false;
                }
            }
        }

        if (invokeRF) {
            new InsertTabAction().actionPerformed(e);
        }
    }

    void handleBulletToggle(ActionEvent e) {
        boolean shouldToggle = true;
        if (getSelectedText() == null) {
            int point = getCaretPosition();
            StyledTextDocument doc = (StyledTextDocument) getDocument();
            AttributeSet attrs = doc.getLeafElement(point).getAttributes();
            int type = AttributeUtils.getBulletType(attrs);
            int listLevel = AttributeUtils.getIndentLevel(attrs);
            if (point == doc.getLeafElement(point).getStartOffset()
                    && (type == 1 || type == 7) && AttributeUtils.hasBullet(attrs)) {
                if (listLevel == 0 && point == doc.getLeafElement(point).getStartOffset()) {
                    getOwner().setActionState(ShowActionConstant.ACTION_FORMAT_BULLET, false); //toggle Bullet
                    new BulletListAction().actionPerformed(e);
                } else {
                    new DemoteAction().actionPerformed(e);
                }
                shouldToggle = false;
            }
        }

        if (shouldToggle) {
            new DeletePreviousCharAction().actionPerformed(e);
        }
    }

    void handleEnter(ActionEvent e) {
        insertSoftBreak();
    }

    public void insertSoftBreak() {
        if (!isEditable()) {
            UIManager.getLookAndFeel().provideErrorFeedback(this);
            return;
        }
        AbstractTextKit kit = getEditorKit();
        if (kit instanceof EditContext) {
            try {
                TextDocument doc = getDocument();
                ParagraphModel p0 = getCaret();
                int p0Offset = Math.min(p0.getDot(), p0.getMark());
                AttrSet attr = new AttrSet();
                AttributeUtils.setSoftBreak(attr, true);
                doc.insertString(p0Offset, String.valueOf('\u000b'), attr);
                ((EditContext) kit).getInputAttributes().removeAttribute(AttributeUtils.SOFT_BREAK);
                setCaretPosition(p0Offset + 1);
            } catch (BadLocationException e) {
                UIManager.getLookAndFeel().provideErrorFeedback(this);
            }
        }
    }

    void startShapeEdit() {
        TextDocument doc = getDocument();
        if (doc instanceof StyledTextDocument) {
            setSelectionStart(0);
            setSelectionEnd(0);

            getOwner().getActiveEditor().getTextEditState().setActive(false);

            ColorChangeTask background = new ColorChangeTask(this, ((StyledTextDocument) doc).getDrawingContext(), 1);
            getOwner().getActiveEditor().getHandlerManager().setHandler(background);
            getOwner().getActiveEditor().requestFocus();
        }
    }

    boolean isDrawingShapeSelected() {

        if (isLocked()) {
            return false;
        }

        DrawingShape shape = ((StyledTextDocument) getDocument()).getDrawingContext();
        if (shape instanceof ShowAutoShape) {
            return ((ShowAutoShape) shape).isMaster();
        }
        return false;
    }

    public AttributeEditor getWordDocument() {
        return (AttributeEditor) getDocument();
    }
}
