/*
 * Inserts a single character chosen in a symbol dialog into the text being edited, tagged with the
 * chosen font and a symbol flag. Construction seeds the shared static lastChar and fontName from
 * the character just before the caret of the active text view. When the dialog is accepted, mode 1
 * inserts the event's character and other modes only record it as lastChar. Insertion goes to the
 * outline view when the current editor reports isSlideView, and otherwise into the text of the
 * single selected shape, including the anchor cell of a selected table.
 */
package com.tf.show.ui.dlg;

import com.tf.common.dlgs.BaseDialog2;
import com.tf.common.dlgs.event.DialogEvent;
import com.tf.common.dlgs.event.DialogEventListener;
import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.ShapeController;
import com.tf.drawing.ShapeList;
import com.tf.show.Presentation;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.drawing.TableBorderTool;
import com.tf.show.drawing.TableCell;
import com.tf.show.drawing.TableShape;
import com.tf.show.drawing.TextHolder;
import com.tf.show.editor.ShowEditor;
import com.tf.show.text.AttrSet;
import com.tf.show.text.AttributeEditor;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.BadLocationException;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextEditorPane;
import com.tf.show.ui.restorepane.OutlinePane;
import com.tf.show.ui.restorepane.RestoreHelper;
import com.tf.show.ui.slideview.SlideView;

import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class SymbolDlg extends BaseDialog2 implements DialogEventListener, ActionListener {

    /**
     * Passed with caretIndex to insertCharInText as anchor and caret indexes; neither is assigned
     * anywhere in this class, so both stay 0.
     */
    private int anchorIndex = 0;

    private int caretIndex = 0;

    /**
     * Static, so the mode given to the latest constructor decides what every instance does on
     * accept.
     */
    private static int mode = 1;

    /**
     * Shared across dialogs: seeded from the text by the constructor and overwritten by accepts
     * outside mode 1.
     */
    private static int lastChar;

    private static String fontName;

    private Presentation presentation;

    /**
     * Create a symbol dialog.
     * 
     * @param presentation
     *            presentation
     * @param mode
     *            mode
     */
    public SymbolDlg(Presentation presentation, int mode) {
        // The dialog gets a parent frame only when the presentation is itself a JFrame; otherwise
        // the parent is null.
        super((presentation instanceof JFrame) ? (JFrame) presentation : null, mode);
        SymbolDlg.mode = mode;
        this.presentation = presentation;

        ShowEditor presentationEditor = presentation.getDocumentViewPane().getActiveEditor();
        PlaceholderTextView prevTextView = presentationEditor.getActiveTextView();
        if (prevTextView != null) {
            TextEditorPane pane = prevTextView.getTextEditorPane();
            AttributeEditor editor = (AttributeEditor) pane.getDocument();
            int selStart = pane.getSelectionStart();

            // Steps back one so the character before the caret is read; at offset 0 the first
            // character is read instead. With the selection starting at 5, offset 4 is read.
            selStart = 0 < selStart ? (selStart - 1) : selStart;
            String str = RestoreHelper.readText(editor, selStart, 1);
            char ch = str.charAt(0);
            // The font comes from the leaf holding that offset, with its font key resolved to a
            // name through the document's string table.
            int fontKey = AttributeUtils.getFontKey(editor.findLeaf(selStart).getAttributes());
            // This local shadows the static field; setFontName stores the value there.
            String fontName = presentation.getDocument().getStringById(fontKey);

            SymbolDlg.setLastChar(ch);
            SymbolDlg.setFontName(fontName);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.common.dlgs.event.DialogEventListener#dialogAccepted(com.tf.common.dlgs.event.DialogEvent)
     */
    public void dialogAccepted(DialogEvent e) {

        // Mode 1 inserts the chosen character in its font; any other mode only remembers the
        // character.
        if (mode == 1) {
            insertChar(e.getFontName(), e.getCharacter());
        } else {
            setLastChar(e.getCharacter());
        }
    }

    /**
     * Set last char.
     * 
     * @param ch
     *            last char
     */
    public static void setLastChar(int ch) {
        lastChar = ch;
    }

    /**
     * Get last char.
     * 
     * @return last char
     */
    public static int getLastChar() {
        return lastChar;
    }

    /**
     * Set font name.
     * 
     * @param name
     *            font name
     */
    public static void setFontName(String name) {
        fontName = name;
    }

    /**
     * Get font name.
     * 
     * @return font name
     */
    public static String getFontName() {
        return fontName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.common.dlgs.event.DialogEventListener#dialogCancelled(com.tf.common.dlgs.event.DialogEvent)
     */
    public void dialogCancelled(DialogEvent e) {
        // do nothing
    }

    /**
     * Builds a ShapeList over the active slide's shapes so the selected ones can be queried.
     */
    private ShapeList currentShapeList() {
        ShowEditor showEditor = presentation.getDocumentViewPane().getActiveEditor();
        SlideView slideView = showEditor.getSlideView();
        SlideShapeBase shape = slideView.getSlide();
        return new ShapeList(shape.getShapeList());
    }

    private void insertChar(String fontName, char lastChar) {
        OutlinePane soe = null;
        // When the current editor reports isSlideView, it is used as an OutlinePane, which inserts
        // the character itself.
        if (presentation.getDocumentViewPane().getCurrentEditor().isSlideView()) {
            soe = (OutlinePane) presentation.getDocumentViewPane().getCurrentEditor();
            soe.getView().insertCharacter(fontName, lastChar);
        } else {
            ShapeList shapeList = currentShapeList();
            shapeList = shapeList.getSelectedShapes();
            // Nothing is inserted unless exactly one shape is selected.
            if (shapeList.size() == 1) {
                DrawingShape shape = shapeList.get(0);
                // Among AutoShapes only tables are handled; the text goes into the table tool's
                // anchor cell, with no visibility check.
                if (shape instanceof AutoShape) {
                    if (shape instanceof TableShape) {
                        AttrSet attr = new AttrSet();
                        ShowEditor showEditor = presentation.getDocumentViewPane().getActiveEditor();
                        SlideView slideView = showEditor.getSlideView();
                        TableBorderTool tableTool = (TableBorderTool) slideView.getShapeView(shape);
                        TableCell anchorCell = tableTool.getAnchorCell();

                        StyledTextDocument doc = ((TextHolder) anchorCell.getShape().getTextBody()).getText();
                        EditableTarget textView = tableTool.getShapeView(anchorCell.getShape()).getEditableTarget();
                        insertCharInText(doc, textView, fontName, lastChar, this.anchorIndex, this.caretIndex);
                    }
                } else {
                    StyledTextDocument doc = ((TextHolder) shape.getTextBody()).getText();
                    ShowEditor showEditor = presentation.getDocumentViewPane().getActiveEditor();
                    SlideView slideView = showEditor.getSlideView();
                    ShapeController shapeView = slideView.getShapeView(shape);
                    EditableTarget textView = shapeView.getEditableTarget();
                    // Other shapes take the character only while their text view is visible.
                    if (textView.isVisible()) {
                        insertCharInText(doc, textView, fontName, lastChar, this.anchorIndex, this.caretIndex);
                    }
                }

            }
        }
    }

    /**
     * str is the font name. A non-empty selection is removed and the character goes at its start;
     * otherwise it goes at the caret. For a selection from 3 to 7, four characters are removed and
     * the symbol is inserted at 3. Bad locations are ignored, so a failed removal still lets the
     * insert run.
     */
    private void insertCharInText(StyledTextDocument doc, EditableTarget textView, String str, char ch,
            int anchorIndex, int caretIndex) {
        TextEditorPane pane = ((PlaceholderTextView) textView).getTextEditorPane();

        int selStart = pane.getSelectionStart();
        int selEnd = pane.getSelectionEnd();
        int caretPos = 0;

        if (selStart != selEnd) {
            caretPos = selStart;
            try {
                doc.remove(selStart, selEnd - selStart);
            } catch (BadLocationException e) {
            }
        } else {
            caretPos = pane.getCaretPosition();
        }

        try {
            AttrSet attr = new AttrSet();
            // lookupStringId gives -1 when the name has no id, and findStringId is then used
            // instead.
            int fontStyle = presentation.getDocument().lookupStringId(str);
            if (fontStyle == -1) {
                fontStyle = presentation.getDocument().findStringId(str);
            }
            AttributeUtils.setFontKey(attr, fontStyle);
            // attr holds only the font key and the symbol flag for the inserted character.
            AttributeUtils.setSymbol(attr, true);
            doc.insertString(caretPos, String.valueOf(ch), attr);
        } catch (BadLocationException e) {
        }
    }
}
