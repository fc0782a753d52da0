/*
 * Tracks input attributes for slide text editors and applies character attributes, paragraph
 * attributes and font size steps to whatever a document view has selected. Each instance hooks a
 * mouse handler onto every pane it is installed on, and also an input attribute tracker on panes
 * that are not outline panes. The static routines choose one of three paths: the outline pane when
 * the current editor reports a slide view, a single shape whose text is being edited in place, or
 * a group of shapes or selected table cells reached through their placeholder text views.
 * Shape-level changes are wrapped in setBatchEditing(true) and setBatchEditing(false) on the
 * view's undo manager, so they form one undo step, and most paths end by refreshing the active
 * editor. In full-screen mode, when the editor reports a selected drawing shape, changes are also
 * written into the slide's outline text styles.
 */
package com.tf.show.text;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

import com.tf.common.awt.ScreenUtils;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.Presentation;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.UnitConverter;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.drawing.TableBorderTool;
import com.tf.show.drawing.TableCell;
import com.tf.show.drawing.TableShape;
import com.tf.show.text.view.ViewFactory;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.TextPopupMenu;
import com.tf.show.ui.restorepane.OutlinePane;
import com.tf.show.ui.restorepane.OutlineTextPane;
import com.tf.show.ui.restorepane.RestoreHelper;
import com.tf.show.ui.slideview.SlideView;

/**
 * Editor kit for slide text. It tracks the input attributes of the editors it is installed on and
 * applies character and paragraph attributes to the current selection of a document view.
 */

public class EditContext extends BaseEditorKit {
  /** view factory shared by all kits */
  private static final ViewFactory viewFactory = new ShowViewFactory();
  /**
   * current element; cleared when the kit is removed from an editor
   */
  Element element;
  /**
   * second element; cleared when the kit is removed from an editor
   */
  Element pendingElement;
  /**
   * the input attributes of the editors
   */
  MutableAttributeSet attributes;
  /**
   * The listener installed on the editors.
   */
  private InputAttributeTracker listener;

  private static int screenDpi = ScreenUtils.getScreenResolution();

  private static int twipsPerInch = 1440;

  private FontMapper fontMapper;

  private int mode = 0;

  private String label = null;

  private String caption = null;

  private String prefix = null;

  private int minOffset;

  private int maxOffset;

  private static int counter;

  private SlideView slideView;

  private boolean hasFocus = false;

  private boolean dirty = false;

  private boolean enabled = false;

  private boolean busy = false;

  private static boolean globalReady = false;

  private boolean connected = false;

  private static boolean loaded = false;

  private boolean modified = false;

  private static boolean cacheValid = false;

  private boolean pending = false;

  private boolean frozen = false;

  private boolean ignoreEvents = false;

  private static boolean initialized = false;

  private boolean suspended = false;

  private static boolean registered = false;

  private boolean changed = false;

  private static boolean verbose = false;

  private boolean queued = false;

  private static boolean traced = false;

  private boolean active = false;

  private boolean hidden = false;

  private boolean selecting = false;

  private static boolean sharedReady = false;

  private boolean locked = false;

  private boolean skipped = false;

  protected EventListenerList listenerList = new EventListenerList();

  /**
   * Actions added to the ones of the base kit.
   */
  private static final Action[] DEFAULT_ACTIONS = { new ParagraphAlignmentAction(
      0), new ParagraphAlignmentAction(1), new ParagraphAlignmentAction(
      2), new ParagraphAlignmentAction(3), new ParagraphAlignmentAction(
      4), new CharBoldToggle(), new CharItalicToggle(), new CharUnderlineToggle(),
      new FontSizeChange(true), new FontSizeChange(false), new IndentLevelChange(true),
      new IndentLevelChange(false), };

  /**
   * Constructor
   */
  public EditContext() {
    super();
    // The tracker and the input attribute set belong to this instance; clone repeats these same
    // two calls so a copy builds its own rather than holding this kit's.
    initListener();
    initAttributes();
  }

  /**
   * Fetches the input attributes of the editors.
   */
  public MutableAttributeSet getInputAttributes() {
    // Returns the same mutable set on every call, so attributes the static routines add to it stay
    // in place for later typing in that editor.
    return attributes;
  }

  /**
   * Fetches the current element.
   */
  public Element getElement() {
    return element;
  }

  /**
   * Overrided to add additional actions.
   */
  public Action[] getActions() {
    // NamedAction.augmentList combines the base kit's actions with DEFAULT_ACTIONS: paragraph
    // alignment for the values 0 to 4, bold, italic and underline toggles, font size grow and
    // shrink, and indent level up and down.
    return NamedAction.augmentList(super.getActions(), DEFAULT_ACTIONS);
  }

  /**
   * Overrided to return a new styled text document.
   */
  public TextDocument createDefaultDocument() {
    // Each call builds a fresh StyledTextDocument; the casts to StyledTextDocument in the static
    // routines depend on editor documents being of this type.
    return new StyledTextDocument();
  }

  /**
   * Called when the kit is being installed into an editor. Outline text panes are skipped.
   */
  public void install(TextEditorPane editor) {
    // Every pane gets the mouse handler: its popup menu, and in the outline the slide icons.
    TextMouseHandler mouse = new TextMouseHandler();
    // One handler object receives both mouse and mouse-motion events; install keeps no reference
    // to it, so uninstall finds it again by its type.
    editor.addMouseListener(mouse);
    editor.addMouseMotionListener(mouse);
    // Outline panes keep only the mouse handler and get no caret or property listener, so the
    // input attribute tracker never follows their caret.
    if (editor instanceof OutlineTextPane) {
      return;
    }
    // Caret moves and property changes on every other pane go to the shared tracker of this kit.
    editor.addCaretListener(listener);
    editor.addPropertyChangeListener(listener);
  }

  /**
   * Called when the kit is being removed from an editor.
   */
  public void uninstall(TextEditorPane editor) {
    editor.removeCaretListener(listener);
    editor.removePropertyChangeListener(listener);
    // The pane's mouse listeners are scanned because the handler is not stored; every
    // TextMouseHandler found is removed from both listener lists, whichever kit added it.
    MouseListener[] mouseListeners = editor.getMouseListeners();
    for (int i = 0; i < mouseListeners.length; i++) {
      if (mouseListeners[i] instanceof TextMouseHandler) {
        editor.removeMouseListener(mouseListeners[i]);
        editor.removeMouseMotionListener((TextMouseHandler) mouseListeners[i]);
      }
    }
    // The element references are dropped so the kit holds nothing from the editor it has left.
    element = null;
    pendingElement = null;
  }

  /**
   * Fetches the object that can create views for content in this kit.
   */
  public ViewFactory getViewFactory() {
    // The factory is a static instance, shared by every kit and every clone.
    return viewFactory;
  }

  /**
   * Clones the object.
   * 
   * @return the clone.
   */
  public Object clone() {
    // The elements are cleared and a new tracker and attribute set are built, so the copy does not
    // hold this kit's element references, listener or input attributes.
    EditContext kit = (EditContext) super.clone();
    kit.pendingElement = null;
    kit.element = null;
    kit.initListener();
    kit.initAttributes();

    return kit;
  }

  private void initAttributes() {
    // The attribute set is created with this kit as its argument.
    attributes = new InputAttributes(this);
  }

  private void initListener() {
    // The tracker is created with this kit as its argument; install adds it as both a caret and a
    // property change listener.
    listener = new InputAttributeTracker(this);
  }

  /**
   * Takes the input attributes again from the text at the caret of the editor, as a move of the caret
   * does; an undo changes that text without moving the caret.
   */
  public void updateInputAttributes(TextEditorPane editor) {
    // The current element is dropped first, and the tracker then gets the selection end, the
    // selection start and the editor, in that order.
    element = null;
    listener.update(editor.getSelectionEnd(), editor.getSelectionStart(), editor);
  }

  /**
   * Replaces the content of the attribute set with the attributes of the element, leaving out the
   * component, icon, element name and composed text attributes.
   */
  protected void configureAttributes(Element element,
      MutableAttributeSet attrSet) {
    // Removing the set's own attributes from itself empties it, so nothing from an earlier element
    // survives the copy that follows.
    attrSet.removeAttributes(attrSet);
    attrSet.addAttributes(element.getAttributes());
    // These keys are removed after the copy, so the component, the icon, the "$ename" key and
    // composed text never become input attributes for new text.
    attrSet.removeAttribute(AttributeUtils.COMPONENT_ATTRIBUTE);
    attrSet.removeAttribute(AttributeUtils.ICON_ATTRIBUTE);
    attrSet.removeAttribute("$ename");
    attrSet.removeAttribute(AttributeUtils.COMPOSED_TEXT_ATTRIBUTE);
  }

  /**
   * Adds the given attributes to the slide paragraph styles of the paragraphs selected in the
   * editor.
   */
  public static void applyToEditor(DocumentViewPane viewPane,
      TextEditorPane editor, AttributeSet attrs, ArrayList list) {
    viewPane.getCurrentObject();
    int start = editor.getSelectionStart();
    int end = editor.getSelectionEnd();
    final Element element = ((StyledTextDocument) editor.getDocument()).getRootElement();
    int startLine = element.getElementIndex(start);
    int endLine = element.getElementIndex(end);
    // The slide is the owner of the top-level shape of the document's drawing context; the cast
    // throws ClassCastException if that owner is not a SlideShapeBase.
    SlideShapeBase slide = (SlideShapeBase) DrawingUtil.getTopLevelShape(
        ((StyledTextDocument) editor.getDocument()).getDrawingContext()).getOwner();
    for (int i = startLine; i <= endLine; i++) {
      // get the style currently applied to that paragraph
      final AttributeSet attr = element.getElement(i).getAttributes();
      final int paraIndex = AttributeUtils.getTextType(attr);
      final int level = AttributeUtils.getIndentLevel(attr);
      // For text type 1 below indent level 4, each key in list that the style of the next deeper
      // level defines is written back into that style with the value it already has.
      if ((paraIndex == 1) && (level < 4)) {
        final Style pStyle = slide.getOutlineText(paraIndex,
            level + 1);
        for (int j = 0; j < list.size(); j++) {
          Object key = list.get(j);
          Object value = pStyle.getAttribute(key);
          if (value != null) {
            pStyle.addAttribute(key, value);
          }
        }
      }
      // The attributes are merged into the slide style for the paragraph's own text type and
      // indent level; the paragraph text itself is not changed here.
      final Style pStyle = slide.getOutlineText(paraIndex, level);
      pStyle.addAttributes(attrs);
    }
  }

  /**
   * Apply the given character attributes to the current selection.
   */
  public static void applyToAction(DocumentViewPane viewPane,
      EditorAction action, AttributeSet attrs, ArrayList list) {
    // When the current editor reports a slide view it is cast to OutlinePane and the attributes go
    // to its outline text pane; this path returns at once, with no batch editing and a repaint in
    // place of the final refresh.
    if (viewPane.getCurrentEditor().isSlideView()) {
      final OutlineTextPane editor = ((OutlinePane) viewPane
          .getCurrentEditor()).getView();
      editor.applyAttribute(attrs);
      viewPane.getActiveEditor().repaint();
      return;
    }
    // The shapes currently selected on the active slide.
    final ShapeList shapeList = getSelectedShapeList(viewPane);

    // From here until setBatchEditing(false) at the end, every change in every shape counts as one
    // undo step.
    viewPane.getUndoManager().setBatchEditing(true);
    switch (shapeList.size()) {
      case 0:
        // nothing selected: apply format to the slide text style
        viewPane.getSelectionModel().getDefaultFormat().addAttributes(attrs);
        break;
      default:
        // The copy of the selection is what getEditableTarget inspects to find a shape being
        // edited in place.
        final ShapeList copy = DrawingUtil.copy(shapeList);
        final SlideView slideView = viewPane.getActiveEditor().getSlideView();
        final EditableTarget selectedTarget = slideView
            .getEditableTarget(copy);
        // Only a target that exists and reports isEditing counts as in-place editing; otherwise
        // every selected shape or cell is processed as a whole.
        if (selectedTarget != null && selectedTarget.isEditing()) {
          // a shape is being edited: apply format to its text
          final EditableTarget editableTarget = selectedTarget;
          final TextEditorPane editor = ((PlaceholderTextView) editableTarget)
              .getTextEditorPane();
          // In full screen with a drawing shape selected, the slide outline styles are updated as
          // well, and then the character attributes still go to the editor's own selection.
          if (editor.isDrawingShapeSelected() && viewPane.isFullScreen()) {
            applyToEditor(viewPane, editor, attrs, list);
          }
          action.setCharacterAttributes(editor, attrs, false);
        } else {
          Vector cells = null;
          // Cells are read only when exactly one shape is selected and it is a TableShape; its
          // view must be a TableBorderTool, and a null cell vector sends the work on to the
          // per-shape loop.
          if (shapeList.size() == 1
              && shapeList.get(0) instanceof TableShape) {
            final TableShape table = (TableShape) shapeList
                .get(0);
            final TableBorderTool toolObject = (TableBorderTool) slideView
                .getShapeView(table);
            cells = toolObject.getSelectedCells();
          }
          if (cells != null) {
            // selection is a table: traversal every cell
            final Vector vector = cells;
            for (int i = 0; i < vector.size(); i++) {
              final DrawingShape r = ((TableCell) vector.get(i))
                  .getShape();
              // A cell whose shape view has no editable target has no text and is skipped.
              final EditableTarget placeholder = slideView
                  .getShapeView(r).getEditableTarget();
              if (placeholder != null) {
                // there is a placeholder in the cell
                final PlaceholderTextView placeholderTextView = (PlaceholderTextView) placeholder;
                final TextEditorPane editor = placeholderTextView
                    .getTextEditorPane();
                final AttributeEditor textContent = (AttributeEditor) editor
                    .getDocument();
                // The range runs from 0 to one past getLength(), so the whole cell text, up to the
                // end of its last element, gets the attributes.
                textContent.applyAttributes(0, textContent.getLength() + 1,
                    attrs, false);
                // Adding the same attributes to the input attributes makes text typed later in the
                // cell use the new format.
                editor.getStyledEditorKit().getInputAttributes().addAttributes(attrs);
              }
            }
          } else {
            // traversal the selection: use placeholder as the
            // granularity
            for (int i = 0; i < copy.size(); i++) {
              final DrawingShape r = copy.get(i);
              final EditableTarget placeholder = slideView
                  .getShapeView(r).getEditableTarget();
              if (placeholder != null) {
                // there is a placeholder in the shape
                final PlaceholderTextView placeholderTextView = (PlaceholderTextView) placeholder;
                final TextEditorPane editor = placeholderTextView
                    .getTextEditorPane();
                final AttributeEditor textContent = (AttributeEditor) editor
                    .getDocument();
                // With a drawing shape selected in full screen only the slide outline styles
                // change here; the shape's own text is left as is.
                if (editor.isDrawingShapeSelected() && viewPane.isFullScreen()) {
                  int start = 0;
                  int end = textContent.getLength();
                  applyToEditor(viewPane, editor, attrs, list);
                } else {
                  // The range runs from 0 to one past getLength(), covering the whole text of the
                  // shape.
                  textContent.applyAttributes(0, textContent.getLength() + 1,
                      attrs, false);
                  editor.getStyledEditorKit().getInputAttributes().addAttributes(attrs);
                }
              }
            }
          }
        }
        break;
    }
    // Batch editing ends after every branch of the switch, so all changes made above undo
    // together.
    viewPane.getUndoManager().setBatchEditing(false);
    viewPane.getActiveEditor().refresh();
  }

  /**
   * Grow or shrink the font size of the current selection.
   */
  public static void toggleAttribute(DocumentViewPane viewPane,
      EditorAction action, ActionEvent e, boolean applyAttribute) {
    // The outline path locates the frame from the event source; findPresentation returns null when
    // no Presentation encloses it, and the next call then throws NullPointerException.
    if (viewPane.getCurrentEditor().isSlideView()) {
      final Presentation frame = findPresentation(e);
      final OutlineTextPane editor = ((OutlinePane) frame.getDocumentViewPane()
          .getCurrentEditor()).getView();
      editor.getStyledEditorKit().getInputAttributes();
      final ShowDocument model = editor
          .getShowDocument();
      final AttributeEditor content = (AttributeEditor) editor
          .getDocument();
      int selectStartOffset = editor.getSelectionStart();
      int selectEndOffset = editor.getSelectionEnd();
      // The level and the type read from the leaf at the selection start pick the text run in the
      // show document through getTextRun(level, index).
      final AttributeSet startAttrs = content
          .getLeafElement(selectStartOffset).getAttributes();
      final int startLevel = AttributeUtils.getLevel(startAttrs);
      final int startIndex = AttributeUtils.getType(startAttrs);
      model.getTextRun(startLevel, startIndex);
      // For a non-empty selection, levels startLevel to endLevel are walked; the first level
      // starts at run startIndex and later ones at 0, the last level stops at endIndex and earlier
      // ones at RestoreHelper's last paragraph index. With start (0, 2), end (1, 1) and last index
      // 3 on level 0, the runs (0,2), (0,3), (1,0) and (1,1) are visited.
      if (selectStartOffset != selectEndOffset) {
        final AttributeSet endAttrs = content.getLeafElement(
            selectEndOffset).getAttributes();
        final int endLevel = AttributeUtils.getLevel(endAttrs);
        final int endIndex = AttributeUtils.getType(endAttrs);
        int startRangeOffset = 0;
        int endRangeOffset = 0;
        int startOffset = 0;
        int endOffset = 0;
        for (int i = startLevel; i <= endLevel; i++) {
          if (i == startLevel || startLevel == endLevel) {
            startOffset = startIndex;
          } else {
            startOffset = 0;
          }
          if (i == endLevel || startLevel == endLevel) {
            endOffset = endIndex;
          } else {
            endOffset = (RestoreHelper.getLastParagraphIndex(model, i));
          }
          for (int j = startOffset; j <= endOffset; j++) {
            final StyledTextDocument styledDoc = model
                .getTextRun(i, j);
            // A level and index pair with no text run is skipped.
            if (styledDoc == null) {
              continue;
            }
            startRangeOffset = 0;
            endRangeOffset = styledDoc.getLength();
            if (endRangeOffset == 0) {
              // empty paragraphs are skipped
              continue;
            }
            // Offsets inside a run are taken relative to where the run begins in the outline
            // content; with one run starting at 100 and a selection from 105 to 112, the start is
            // 5 and the length 112 - 100 - 5 = 7, so the range is 5 to 12.
            if ((startLevel == endLevel) && startOffset == endOffset) {
              startRangeOffset = RestoreHelper.getStartOffsetOf(content,
                  startLevel, startIndex);
              startRangeOffset = selectStartOffset
                  - startRangeOffset;
              endRangeOffset = RestoreHelper.getStartOffsetOf(content,
                  endLevel, endIndex);
              endRangeOffset = selectEndOffset - endRangeOffset
                  - startRangeOffset;
            } else if (i == startLevel && j == startOffset) {
              startRangeOffset = RestoreHelper.getStartOffsetOf(content, startLevel,
                  startIndex);
              startRangeOffset = selectStartOffset
                  - startRangeOffset;
              endRangeOffset = styledDoc.getLength() - startRangeOffset;
            } else if (i == endLevel && j == endOffset) {
              // the last level
              startRangeOffset = 0;
              // Here endRangeOffset is the end offset inside the run, and with a start of 0 it
              // doubles as the length: run start 200 and selection end 206 give the range 0 to 6.
              endRangeOffset = RestoreHelper.getStartOffsetOf(content, endLevel,
                  endIndex);
              endRangeOffset = selectEndOffset - endRangeOffset;
            } else {
              // intermediate ones
              startRangeOffset = 0;
              endRangeOffset = styledDoc.getLength();
            }
            // The flag chooses the direction; the range passed is start to start plus length
            // within that one run.
            styledDoc.changeIndentRange(applyAttribute,
                startRangeOffset, startRangeOffset + endRangeOffset);
          }
          // The original selection is set again after each level, after its runs have changed.
          editor.select(selectStartOffset, selectEndOffset);
        }
      } else {
        // With no selection only the run under the caret changes, with an empty range at the
        // caret: caret 130 in a run starting at 120 gives 10 to 10.
        selectStartOffset = editor.getCaretPosition();
        final AttributeSet startAttr = ((AttributeEditor) editor
            .getDocument()).getLeafElement(selectStartOffset).getAttributes();
        final int caretLevel = AttributeUtils.getLevel(startAttr);
        final int caretIndex = AttributeUtils.getType(startAttr);
        final int caretOffset = selectStartOffset
            - RestoreHelper.getStartOffsetOf(content, caretLevel, caretIndex);
        model.getTextRun(caretLevel, caretIndex).changeIndentRange(
            applyAttribute, caretOffset, caretOffset);
        // The caret is put back where it was before the run changed.
        editor.setCaretPosition(selectStartOffset);
      }
    } else {
      // the sizes of all the shapes or cells changed are one step in the undo support
      viewPane.getUndoManager().setBatchEditing(true);
      ShapeList shapeList = getSelectedShapeList(viewPane);
      switch (shapeList.size()) {
        case 0: {
          // nothing selected: resize the slide text style
          MutableAttributeSet sharedAttrs = viewPane.getSelectionModel().getDefaultFormat();
          // With no shape selected, the default format's font size moves one step through
          // changeSize.
          int fontAttr = AttributeUtils.getFontSize(sharedAttrs);
          fontAttr = changeSize(applyAttribute, fontAttr);
          AttributeUtils.setFontSize(sharedAttrs, fontAttr);
          break;
        }
        default:
          final ShapeList copy = DrawingUtil.copy(shapeList);
          final SlideView slideView = viewPane.getActiveEditor().getSlideView();
          EditableTarget target = slideView.getEditableTarget(copy);
          final AttrSet attrs = new AttrSet();
          if (target != null && target.isEditing()) {
            final StyledTextDocument content;
            int endOffset;
            int startOffset;
            final TextEditorPane textEditor = ((PlaceholderTextView) target)
                .getTextEditorPane();
            content = (StyledTextDocument) textEditor
                .getDocument();
            startOffset = textEditor.getSelectionStart();
            endOffset = textEditor.getSelectionEnd();

            int fontAttr = 0;
            // The value changeIndentRange returns is kept as the font size; only when the
            // selection is empty and that value is 0 is the size taken from the input attributes
            // and moved one step.
            fontAttr = content.changeIndentRange(applyAttribute,
                startOffset, endOffset);

            if (startOffset == endOffset && fontAttr == 0) {
              // apply to empty paragraph
              fontAttr = AttributeUtils.getFontSize(textEditor.getStyledEditorKit().getInputAttributes());
              fontAttr = changeSize(applyAttribute, fontAttr);
            }

            // The input attributes always get the resulting size, so text typed next uses it.
            AttributeUtils.setFontSize(textEditor.getStyledEditorKit().getInputAttributes(), fontAttr);
            if (viewPane.isFullScreen()) {
              final SlideShapeBase slideBase = (SlideShapeBase) DrawingUtil
                  .getTopLevelShape(((StyledTextDocument) textEditor.getDocument())
                      .getDrawingContext()).getOwner();
              viewPane.getCurrentObject();

              if (startOffset == endOffset) {
                final MutableAttributeSet input = textEditor.getStyledEditorKit().getInputAttributes();
                // Here startLevel holds the text type and startIndex the indent level, the same
                // pair, in the same order, that getOutlineText takes in applyToEditor.
                int startLevel = AttributeUtils.getTextType(input);
                int startIndex = AttributeUtils.getIndentLevel(input);
                Style pStyle;

                // For type 1 below level 4, the next deeper style's size is read and written back
                // unchanged; only the paragraph's own style is then moved one step.
                if (startLevel == 1 && startIndex < 4) {
                  pStyle = slideBase.getOutlineText(startLevel,
                      startIndex + 1);
                  fontAttr = AttributeUtils.getFontSize(pStyle);
                  AttributeUtils.setFontSize(pStyle, fontAttr);
                }
                pStyle = slideBase.getOutlineText(startLevel, startIndex);
                fontAttr = AttributeUtils.getFontSize(pStyle);
                fontAttr = changeSize(applyAttribute, fontAttr);
                AttributeUtils.setFontSize(pStyle, fontAttr);
              } else {
                // Each paragraph from fromPara to toPara moves its own style one step, so two
                // selected paragraphs of the same type and level move that shared style two steps.
                final Element paragraphs = content.getRootElement();
                final int fromPara;
                final int toPara;
                fromPara = paragraphs.getElementIndex(startOffset);
                toPara = paragraphs.getElementIndex(endOffset);
                for (int i = fromPara; i <= toPara; i++) {
                  final AttributeSet spec = paragraphs.getElement(i).getAttributes();
                  int paraIndex = AttributeUtils.getTextType(spec);
                  int level2 = AttributeUtils.getIndentLevel(spec);
                  Style pStyle;
                  if (paraIndex == 1 && level2 < 4) {
                    pStyle = slideBase.getOutlineText(paraIndex,
                        level2 + 1);
                    fontAttr = AttributeUtils.getFontSize(pStyle);
                    AttributeUtils.setFontSize(pStyle, fontAttr);
                  }
                  pStyle = slideBase.getOutlineText(paraIndex,
                      level2);
                  fontAttr = AttributeUtils.getFontSize(pStyle);
                  fontAttr = changeSize(applyAttribute, fontAttr);
                  AttributeUtils.setFontSize(pStyle, fontAttr);
                }
              }
            }
          } else {
            // startOffset stays 0 throughout this branch, so every cell or shape below is resized
            // from its start.
            int start = 0;
            int end = 0;
            int endOffset = 0;
            int startOffset = 0;
            int fontAttr = 0;
            Vector cells = null;
            if (shapeList.size() == 1
                && shapeList.get(0) instanceof TableShape) {
              final TableShape table = (TableShape) shapeList
                  .get(0);
              final TableBorderTool toolObject = (TableBorderTool) slideView
                  .getShapeView(table);
              cells = toolObject.getSelectedCells();
            }
            // Table cells are resized over 0 to one past getLength(), while plain shapes further
            // down use 0 to getLength().
            if (cells != null) {
              // selection is a table: traversal every cell
              viewPane.getCurrentObject();
              final Vector vector = cells;
              for (int i = 0; i < vector.size(); i++) {
                final DrawingShape r = ((TableCell) vector.get(i))
                    .getShape();
                final EditableTarget placeholder = slideView
                    .getShapeView(r).getEditableTarget();
                if (placeholder != null) {
                  // there is a placeholder in the cell
                  final PlaceholderTextView placeholderTextView = (PlaceholderTextView) placeholder;
                  final TextEditorPane editor = placeholderTextView
                      .getTextEditorPane();
                  final StyledTextDocument textContent = (StyledTextDocument) editor
                      .getDocument();
                  start = startOffset;
                  end = textContent.getLength() + 1;
                  fontAttr = textContent.changeIndentRange(
                      applyAttribute, start, end);
                  // Outside full screen only the cell text changes; the slide outline styles are
                  // updated only in full screen.
                  if (!viewPane.isFullScreen()) {
                    continue;
                  }

                  // The paragraphs covering the whole cell text are walked, and each one moves its
                  // type and level style one step, as in the editing branch.
                  final Element content = textContent.getRootElement();
                  final int fromPara;
                  final int toPara;
                  fromPara = content.getElementIndex(start);
                  toPara = content.getElementIndex(end);
                  final SlideShapeBase slideBase = (SlideShapeBase) DrawingUtil
                      .getTopLevelShape(((StyledTextDocument) editor.getDocument())
                          .getDrawingContext()).getOwner();
                  for (int j = fromPara; j <= toPara; j++) {
                    final AttributeSet spec = content
                        .getElement(j).getAttributes();
                    int paraIndex = AttributeUtils.getTextType(spec);
                    int level2 = AttributeUtils.getIndentLevel(spec);
                    Style pStyle;
                    if (paraIndex == 1 && level2 < 4) {
                      pStyle = slideBase.getOutlineText(paraIndex,
                          level2 + 1);
                      fontAttr = AttributeUtils.getFontSize(pStyle);
                      AttributeUtils.setFontSize(pStyle, fontAttr);
                    }
                    pStyle = slideBase.getOutlineText(paraIndex,
                        level2);
                    fontAttr = AttributeUtils.getFontSize(pStyle);
                    fontAttr = changeSize(applyAttribute, fontAttr);
                    AttributeUtils.setFontSize(pStyle, fontAttr);
                  }
                }
              }
            } else {
              // traversal the selection: use placeholder as the
              // granularity
              for (int i = 0; i < copy.size(); i++) {
                final DrawingShape r = copy.get(i);
                final EditableTarget placeholder = slideView
                    .getShapeView(r).getEditableTarget();
                if (placeholder != null) {
                  // there is a placeholder in the shape
                  final PlaceholderTextView placeholderTextView = (PlaceholderTextView) placeholder;
                  final TextEditorPane editor = placeholderTextView
                      .getTextEditorPane();
                  final StyledTextDocument textContent = (StyledTextDocument) editor
                      .getDocument();
                  start = startOffset;
                  // Shapes use getLength() as the end, one less than table cells above.
                  end = textContent.getLength();
                  fontAttr = textContent.changeIndentRange(
                      applyAttribute, start, end);
                  if (!viewPane.isFullScreen()) {
                    continue;
                  }
                  viewPane.getCurrentObject();

                  // The paragraphs covering the whole shape text are walked, each moving its slide
                  // outline style one step.
                  final Element content = textContent.getRootElement();
                  final int fromPara;
                  final int toPara;
                  fromPara = content.getElementIndex(start);
                  toPara = content.getElementIndex(end);
                  final SlideShapeBase slideBase = (SlideShapeBase) DrawingUtil
                      .getTopLevelShape(((StyledTextDocument) editor.getDocument())
                          .getDrawingContext()).getOwner();
                  for (int j = fromPara; j <= toPara; j++) {
                    final AttributeSet spec = content
                        .getElement(j).getAttributes();
                    int paraIndex = AttributeUtils.getTextType(spec);
                    int level2 = AttributeUtils.getIndentLevel(spec);
                    Style pStyle;
                    if (paraIndex == 1 && level2 < 4) {
                      pStyle = slideBase.getOutlineText(paraIndex,
                          level2 + 1);
                      fontAttr = AttributeUtils.getFontSize(pStyle);
                      AttributeUtils.setFontSize(pStyle, fontAttr);
                    }
                    pStyle = slideBase.getOutlineText(paraIndex,
                        level2);
                    fontAttr = AttributeUtils.getFontSize(pStyle);
                    fontAttr = changeSize(applyAttribute, fontAttr);
                    AttributeUtils.setFontSize(pStyle, fontAttr);
                  }
                }
              }
            }
          }
          break;
      }
      // Batch editing ends for every shape path; the outline path above does not use it.
      viewPane.getUndoManager().setBatchEditing(false);
    }
    // Both the outline path and the shape paths end with this refresh.
    viewPane.getActiveEditor().refresh();
  }

  /** Returns the next larger or smaller font size. */
  public static int changeSize(boolean applyAttribute, int fontAttr) {
    int temp = fontAttr;
    // True takes the next larger size from FontSizeAction.grow, false the next smaller one from
    // FontSizeAction.shrink; the steps themselves are set there.
    if (applyAttribute) {
      fontAttr = FontSizeAction.grow(fontAttr);
    } else {
      fontAttr = FontSizeAction.shrink(fontAttr);
    }
    return fontAttr;
  }

  /**
   * Apply the given paragraph attributes to the current selection.
   */
  public static void applyAttrSetToAction(DocumentViewPane viewPane,
      EditorAction action, AttrSet attrs, ArrayList list) {
    // The outline path hands the paragraph attributes to RestoreHelper for the outline pane's
    // selection and returns with no batch editing and no refresh.
    if (viewPane.getCurrentEditor().isSlideView()) {
      final OutlineTextPane editor = ((OutlinePane) viewPane
          .getCurrentEditor()).getView();
      RestoreHelper.setSelectionParagraphAttributes(editor, attrs);
      return;
    }
    final ShapeList shapeList = getSelectedShapeList(viewPane);
    // All paragraph changes below form one undo step until batch editing ends.
    viewPane.getUndoManager().setBatchEditing(true);
    switch (shapeList.size()) {
      case 0:
        // nothing selected: apply to the slide text style
        viewPane.getSelectionModel().getDefaultFormat().addAttributes(attrs);
        break;
      default:
        final ShapeList copy = DrawingUtil.copy(shapeList);
        final SlideView slideView = viewPane.getActiveEditor().getSlideView();
        final EditableTarget selectedTarget = slideView
            .getEditableTarget(copy);
        if (selectedTarget != null && selectedTarget.isEditing()) {
          // a shape is being edited: apply to its text
          final EditableTarget editableTarget = selectedTarget;
          final TextEditorPane editor = ((PlaceholderTextView) editableTarget)
              .getTextEditorPane();
          // In full screen with a drawing shape selected the slide outline styles are updated, and
          // the paragraph attributes then still go to the editor's selection.
          if (editor.isDrawingShapeSelected() && viewPane.isFullScreen()) {
            int startOffset = editor.getSelectionStart();
            int endOffset = editor.getSelectionEnd();
            applyToEditor(viewPane, editor, attrs, list);
          }
          action.setParagraphAttributes(editor, attrs, false);
        } else {
          Vector cells = null;
          // Cells are gathered only for a single selected TableShape whose view is a
          // TableBorderTool.
          if (shapeList.size() == 1
              && shapeList.get(0) instanceof TableShape) {
            final TableShape table = (TableShape) shapeList
                .get(0);
            final TableBorderTool toolObject = (TableBorderTool) slideView
                .getShapeView(table);
            cells = toolObject.getSelectedCells();
          }
          if (cells != null) {
            // selection is a table: traversal every cell
            final Vector vector = cells;
            for (int i = 0; i < vector.size(); i++) {
              final DrawingShape r = ((TableCell) vector.get(i))
                  .getShape();
              final EditableTarget placeholder = slideView
                  .getShapeView(r).getEditableTarget();
              if (placeholder != null) {
                // there is a placeholder in the cell
                final PlaceholderTextView placeholderTextView = (PlaceholderTextView) placeholder;
                final TextEditorPane editor = placeholderTextView
                    .getTextEditorPane();
                final AttributeEditor textContent = (AttributeEditor) editor
                    .getDocument();
                // The paragraph attributes cover 0 to one past getLength(), so every paragraph of
                // the cell, the last one included, changes.
                textContent.setAttributesInRange(0, textContent.getLength() + 1,
                    attrs, false);
                editor.getStyledEditorKit().getInputAttributes().addAttributes(attrs);
              }
            }
          } else {
            // traversal the selection: use placeholder as the
            // granularity
            for (int i = 0; i < copy.size(); i++) {
              final DrawingShape r = copy.get(i);
              final EditableTarget placeholder = slideView
                  .getShapeView(r).getEditableTarget();
              if (placeholder != null) {
                // there is a placeholder in the shape
                final PlaceholderTextView placeholderTextView = (PlaceholderTextView) placeholder;
                final TextEditorPane editor = placeholderTextView
                    .getTextEditorPane();
                final AttributeEditor textContent = (AttributeEditor) editor
                    .getDocument();
                // With a drawing shape selected in full screen only the slide styles change;
                // otherwise the whole text and the input attributes get the attributes.
                if (editor.isDrawingShapeSelected() && viewPane.isFullScreen()) {
                  int startOffset = 0;
                  int endOffset = textContent.getLength();
                  applyToEditor(viewPane, editor, attrs, list);
                } else {
                  textContent.setAttributesInRange(0, textContent.getLength() + 1,
                      attrs, false);
                  editor.getStyledEditorKit().getInputAttributes().addAttributes(attrs);
                }
              }
            }
          }
        }
        break;
    }
    viewPane.getUndoManager().setBatchEditing(false);
    viewPane.getActiveEditor().refresh();
  }

  // gather paragraph numbers of these selected indices
  public static Vector getSelectedParagraphs(AttributeEditor editText,
      int startOffset, int endOffset) {
    // Every offset from start to end, both included, is visited, so the work grows with the length
    // of the selection.
    final Element logicalPara = editText.getRootElement();
    int para = 0;
    int contentLen = 0;

    int fromPara = logicalPara.getElementIndex(startOffset);
    para = fromPara;
    final Vector result = new Vector();
    for (int i = startOffset; i <= endOffset; i++) {
      para = logicalPara.getElementIndex(i);
      // A paragraph index is recorded each time the index changes; with paragraphs starting at 0,
      // 10 and 20, a range from 5 to 20 adds "0" at offset 10, skips paragraph 2 because 20 is its
      // start, and adds "1" after the loop.
      if (para != fromPara) {
        // a selection ending at the start of a paragraph does not
        // include that paragraph
        if (i != endOffset
            || endOffset != logicalPara.getElement(para).getStartOffset()) {
          result.add(fromPara + "");
          fromPara = para;
        }
      }
    }
    // The paragraph holding the last change is always added, so an empty range such as 7 to 7
    // yields one index.
    result.add(fromPara + "");

    return result;
  }

  // get the selected shape list
  private static ShapeList getSelectedShapeList(
      DocumentViewPane viewPane) {
    ShapeList shapeList;
    // The shapes of the active slide's selection are wrapped in a new ShapeList.
    SlideShapeBase slide = viewPane.getActiveEditor()
        .getSlideView().getSlide();
    shapeList = new ShapeList(slide.getSelection().getShapes());
    return shapeList;
  }

  /**
   * Finds the presentation that contains the event source, following popup menus to their
   * invokers and tool bars to their parents.
   * 
   * @param evt the event to inspect
   * @return the presentation; null if none found.
   */
  private static Presentation findPresentation(EventObject evt) {
    // The event source must be a Component, or this cast throws ClassCastException.
    Component c = (Component) evt.getSource();
    while (!(c instanceof Presentation)) {
      // A popup menu leads to the component that invoked it, and a tool bar to its parent; every
      // other component leads to its parent.
      if (c instanceof JPopupMenu) {
        final JPopupMenu popup = (JPopupMenu) c;
        c = popup.getInvoker();
        continue;
      }
      if (c instanceof JToolBar) {
        final JToolBar toolbar = (JToolBar) c;
        c = toolbar.getParent();
        continue;
      }
      // This test comes after the type checks, which are false for null, so the walk ends with
      // null once a component has no parent or a popup has no invoker.
      if (c == null) {
        return null;
      }
      c = c.getParent();
    }
    return (Presentation) c;
  }

  /**
   * Sets default spacing values wherever the document has none (-1).
   */
  public static void initSpacing(StyledTextDocument styleDoc) {
    // One default value for each spacing index from 0 to 4; each one goes through
    // UnitConverter.convertLongToInt before it is stored.
    final int[] rot = new int[5];
    rot[0] = 384;
    rot[1] = 624;
    rot[2] = 864;
    rot[3] = 1104;
    rot[4] = 1392;
    for (int i = 0; i < rot.length; i++) {
      final float space = styleDoc.getSpacing(i);
      // Only indices whose spacing reads -1 are set; any value already in the document is kept.
      if (space == -1) {
        final float tmp = UnitConverter.convertLongToInt((long) rot[i]);
        styleDoc.setSpacing(i, tmp);
      }
    }
  }

  /**
   * apply paragraph attributes to current selection or current input place
   */
  public static void applyParagraphAttributes(DocumentViewPane viewPane, AttrSet commonSet,
      ArrayList specSetVector, AttributeSet paraInputAttr, boolean needInitSpace) {
    ShapeList shapeList;
    // get the selected shape list
    shapeList = getSelectedShapeList(viewPane);
    final ShapeList copy = DrawingUtil.copy(shapeList);
    // Every branch below, the in-place one and the multi-shape one alike, belongs to one undo
    // step.
    viewPane.getUndoManager().setBatchEditing(true);
    final SlideView slideView = viewPane.getActiveEditor().getSlideView();
    final EditableTarget selectedTarget;
    selectedTarget = slideView.getEditableTarget(copy);
    if (selectedTarget != null && selectedTarget.isEditing()) {
      // a single shape is being edited
      final EditableTarget editableTarget = selectedTarget;
      final TextEditorPane editor = ((PlaceholderTextView) editableTarget).getTextEditorPane();
      final StyledTextDocument styleDoc = (StyledTextDocument) editor.getDocument();
      // Default spacing is filled in before any paragraph attributes are applied.
      if (needInitSpace) {
        initSpacing(styleDoc);
      }
      if (editor.isDrawingShapeSelected() && viewPane.isFullScreen()) {
        // commonSet is changed in place, so the paragraph input attributes also reach the range
        // applied at the end of this branch.
        if (paraInputAttr != null) {
          commonSet.addAttributes(paraInputAttr);
        }
        applyToEditor(viewPane, editor, commonSet, specSetVector);
      }

      final int selectSOffset = editor.getSelectionStart();
      final int selectEOffset = editor.getSelectionEnd();

      final Element logicalPara = styleDoc.getRootElement();
      // Get the start logicalPara index of this selection
      final int fromPara = logicalPara.getElementIndex(selectSOffset);
      // Get the end logicalPara index of this selection
      final int toPara = logicalPara.getElementIndex(selectEOffset);
      // New paragraph style ids are made by adding one before each use, so they start just above
      // nextIndex(): with nextIndex() returning 7 the first new id is 8.
      int firstEmptyNewParagraph = styleDoc.nextIndex();
      int paraPlanInput = 0;
      AttrSet specAttr = new AttrSet();
      int lastNewLine = -1;
      // The selection counts as crossing lines when the leaves at its start and its end carry
      // different style ids.
      boolean attrs_specify_listparent = paraInputAttr != null
              && paraInputAttr.isDefined(AttributeUtils.LIST_PARENT);
      int firstSelectLine = AttributeUtils.getStyleId(styleDoc
              .findLeaf(selectSOffset).getAttributes());
      boolean isCrossLine = firstSelectLine != AttributeUtils.getStyleId(styleDoc.findLeaf(
              selectEOffset).getAttributes());
      // Within one paragraph style and without a list parent in the attribute set,
      // only the list parent of that style is updated
      MutableAttributeSet prevSet = styleDoc.getAttributesById(firstSelectLine);
      // The short path needs a single style id, an existing style of list type 2, isDefined of the
      // list parent false on paraInputAttr and hasListParent true on it.
      boolean canJustUpdateStyle= !(attrs_specify_listparent || isCrossLine) && prevSet != null && styleDoc.getListType(prevSet) == 2
              && paraInputAttr != null && AttributeUtils.hasListParent(paraInputAttr);
      if (canJustUpdateStyle) {
        // Only the list parent of the existing style changes; no new ids are made and no paragraph
        // is reassigned, though commonSet is still applied below.
        AttributeUtils.setListParent(prevSet, AttributeUtils.getListParent(paraInputAttr));
      } else {
      // Process each of the paragraphs
      int paraIndex;
      AttributeSet spec;
      int len;
      int paraStartLoc;
      // Every paragraph of the document is visited, not only the selected ones, and falls in one
      // of three zones: before, inside or after the selection.
      for (int i = 0; i < logicalPara.getElementCount(); i++) {
        paraStartLoc = logicalPara.getElement(i).getStartOffset();
        spec = styleDoc.findLeaf(paraStartLoc).getAttributes();
        len = logicalPara.getElement(i).getEndOffset() - paraStartLoc;
        // Create a new attrs_set with new paragraph number and
        // assign to each of these paragraphs
        if (i < fromPara) {
          /*
           * Paragraphs before the selection whose paragraph number is trivial (==-1) get a new
           * paragraph number too.
           */
          if (i == 0) {
            // When the selection does not start at paragraph 0, one new id is made at paragraph 0;
            // earlier paragraphs get it only if their style id is -1.
            firstEmptyNewParagraph = firstEmptyNewParagraph
                    + 1;
            AttributeUtils.setStyleId(specAttr,
                firstEmptyNewParagraph);
          }
          paraIndex = AttributeUtils.getStyleId(spec);
          if (paraIndex == -1) {
            styleDoc.applyAttributes(paraStartLoc, len, specAttr, false);
          }
        } else if ((fromPara <= i) && (i <= toPara)) {
          // One new id is made at the first selected paragraph, the input attributes are stored
          // under it, and every selected paragraph gets it. With nextIndex() 7 and paragraph 0
          // before the selection, the selected paragraphs get id 9.
          if (i == fromPara) {
            firstEmptyNewParagraph = firstEmptyNewParagraph
                    + 1;
            // Store the input attributes under the new paragraph number
            if (paraInputAttr != null) {
              styleDoc.putAttributes(firstEmptyNewParagraph,
                  paraInputAttr);
            }
            AttributeUtils.setStyleId(specAttr,
                firstEmptyNewParagraph);
          }
          // Assign the new attribute set to the selected
          // paragraphs.
          styleDoc.applyAttributes(paraStartLoc, len, specAttr, false);
          editor.getStyledEditorKit().getInputAttributes().addAttributes(specAttr);
        } else if (i > toPara) {
          // These paragraphs occur after the end of selection
          paraPlanInput = AttributeUtils.getStyleId(spec);
          // After the selection, each run of paragraphs sharing a style id gets a copy of that
          // style under one new id; if paragraphs 3 and 4 share id 5 and paragraph 5 has id 6,
          // they get ids 10, 10 and 11 in the example above.
          if ((i == toPara + 1) || (lastNewLine != paraPlanInput)) {
            /*
             * New paragraph: copy its style under a new paragraph number. Other attributes
             * remain the same for the paragraph
             */
            lastNewLine = paraPlanInput;
            prevSet = styleDoc.getAttributesById(
                    paraPlanInput);
            firstEmptyNewParagraph += 1;
            // When no style exists for the old id the new id is still assigned, only without
            // stored attributes.
            if (prevSet != null) {
              styleDoc.putAttributes(firstEmptyNewParagraph,
                  new AttrSet(prevSet));
            }
            AttributeUtils.setStyleId(specAttr,
                firstEmptyNewParagraph);
          }
          styleDoc.applyAttributes(paraStartLoc, len, specAttr, false);
        }
      }
      }// end else

      // process common attr set
      styleDoc.setAttributesInRange(selectSOffset, selectEOffset
          - selectSOffset, commonSet, false);
      ((PlaceholderTextView) editableTarget).relayout();
    } else {
      // multi-selection: using placeholder as granularity
      Vector shapeList2 = new Vector();
      // Selected table cells, or else the selected shapes, are gathered into one vector so a
      // single loop handles both.
      Vector cells = null;
      if (shapeList.size() == 1
          && shapeList.get(0) instanceof TableShape) {
        final TableShape table = (TableShape) shapeList
            .get(0);
        final TableBorderTool toolObject = (TableBorderTool) slideView
            .getShapeView(table);
        cells = toolObject.getSelectedCells();
      }
      if (cells != null) {
        // selection is a table: traversal every cell
        final Vector vector = cells;
        for (int i = 0; i < vector.size(); i++) {
          final DrawingShape r = ((TableCell) vector.get(i))
              .getShape();
          shapeList2.add(r);
        }
      } else {
        for (int i = 0; i < copy.size(); i++) {
          final DrawingShape r = copy.get(i);
          shapeList2.add(r);
        }
      }
      for (int i = 0; i < shapeList2.size(); i++) {
        // Shapes whose view has no editable target are skipped; any other target is cast to
        // PlaceholderTextView.
        EditableTarget target = slideView.getShapeView(
            (DrawingShape) shapeList2.get(i)).getEditableTarget();
        if (target != null) {
          // there is a placeholder in the shape
          final PlaceholderTextView placeholderTextView = (PlaceholderTextView) target;
          final TextEditorPane editor = placeholderTextView
              .getTextEditorPane();
          final StyledTextDocument styleDoc;
          int saveParaInputUsed;
          styleDoc = (StyledTextDocument) editor.getDocument();
          if (needInitSpace) {
            initSpacing(styleDoc);
          }
          // With a drawing shape selected in full screen only the slide outline styles change,
          // with the input attributes merged into commonSet first.
          if (editor.isDrawingShapeSelected() && viewPane.isFullScreen()) {
            int startOffset = 0;
            int endOffset = styleDoc.getLength();
            if (paraInputAttr != null) {
              commonSet.addAttributes(paraInputAttr);
            }
            applyToEditor(viewPane, editor, commonSet, specSetVector);
          } else {
            if (paraInputAttr != null) {
              final AttrSet specAttr = new AttrSet();
              // store the input attributes under a new paragraph number
              // and assign it to the whole text
              int saveendparaInd = styleDoc.nextIndex() + 10;
              final MutableAttributeSet nwSet = styleDoc
                  .getAttributesAt(saveendparaInd);
              nwSet.addAttributes(paraInputAttr);
              AttributeUtils.setStyleId(specAttr,
                  saveendparaInd);
              styleDoc.applyAttributes(0, styleDoc.getLength() + 1, specAttr,
                  false);
              editor.getStyledEditorKit().getInputAttributes().addAttributes(specAttr);
            } else {
              // Without input attributes the whole text gets style id -1.
              saveParaInputUsed = -1;
              final AttrSet specAttr = new AttrSet();
              // store paragraph number into AttrsSet
              AttributeUtils.setStyleId(specAttr,
                  saveParaInputUsed);
              // Assign the new attribute set to the whole text.
              styleDoc.applyAttributes(0, styleDoc.getLength() + 1, specAttr,
                  false);
              editor.getStyledEditorKit().getInputAttributes().addAttributes(specAttr);
            }
            int selectSOffset = 0;
            // The common attributes cover 0 to one past getLength(), so every paragraph of the
            // shape changes.
            int selectEOffset = styleDoc.getLength() + 1;
            styleDoc.setAttributesInRange(selectSOffset, selectEOffset
                - selectSOffset, commonSet, false);
          }
        }
      }
    }
    // Batch editing ends after both branches and the active editor is refreshed.
    viewPane.getUndoManager().setBatchEditing(false);
    viewPane.getActiveEditor().refresh();
  }

  /** Shows the text context menu of the pane's document view at the mouse. */
  public void showPopupMenu(MouseEvent e, TextEditorPane pane) {
    // Outline panes show their own popup at the mouse position and take no part in the menu below.
    if (pane instanceof OutlineTextPane) {
      ((OutlineTextPane) pane).showPopupAt(e.getX(), e.getY());
      return;
    }
    DocumentViewPane owner = pane.getOwner();
    // Other panes build a new TextPopupMenu for the owner's active editor on each call; nothing is
    // shown when the pane has no owner or the owner no active editor.
    if (owner != null && owner.getActiveEditor() != null) {
      new TextPopupMenu(owner.getActiveEditor()).show(pane, e.getX(), e.getY());
    }
  }

  /**
   * Gives other classes in this package the selected shapes of the active slide, through the same
   * private routine the static methods here use.
   */
  static ShapeList getSelectedShapes(DocumentViewPane viewPane) {
    return getSelectedShapeList(viewPane);
  }

  /**
   * Package-level access to the component walk that looks for the enclosing Presentation; it
   * returns null when none is found.
   */
  static Presentation findFrame(EventObject evt) {
    return findPresentation(evt);
  }
}
