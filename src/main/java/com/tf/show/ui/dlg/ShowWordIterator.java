/*
 * Feeds a WordIterator consumer one word at a time from the text of each shape that a
 * ShapeIterator visits. The walk starts where initFromView places it and ends when isDirtyAtSaved
 * reports true. The current shape's full text is cut into Word ranges held in words, and wordIndex
 * points at the word last handed out. replaceCurrent, replaceAllMatches and highlight all index
 * words at wordIndex, so each needs a prior nextWord that returned non-null.
 */
package com.tf.show.ui.dlg;

import com.tf.show.Presentation;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.editor.ShowEditor;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextDocument;
import com.tf.show.text.TextEditorPane;
import com.tf.xcom.nspeller.WordBreaker;
import com.tf.xcom.nspeller.WordIterator;

import java.util.ArrayList;
import java.util.List;

public class ShowWordIterator implements WordIterator {

    /**
     * Source of the document view pane, whose undo manager brackets every replacement and which
     * switches slides in highlight.
     */
    private Presentation editor;

    /**
     * Position in the shape walk; its current shape supplies the text that words indexes into.
     */
    private ShapeIterator shapeIterator;

    /**
     * Word ranges of the current shape's full text, in text order; null until the first advance,
     * which is how advance knows not to step past the starting shape.
     */
    private List words;

    /**
     * Index into words of the word last returned by nextWord.
     */
    private int wordIndex;

    /**
     * Used only by replaceAllMatches to build a copy whose fields it sets directly.
     */
    private ShowWordIterator() {
    }

    public ShowWordIterator(Presentation editor) {
        this.editor = editor;

        shapeIterator = new ShapeIterator(editor);
        // Places the walk at the starting position taken from the current view before any word is
        // read.
        shapeIterator.initFromView();
    }

    private boolean advance() {
        if ((words != null) && (words.size() > (wordIndex + 1))) {
            wordIndex += 1;
            return true;
        }
        // The current shape's words are used up, so the walk moves on; when words is null (fresh
        // or reset) the current shape is read instead.
        if (words != null) {
            shapeIterator.nextShape();
        }
        // Reaching the saved stop point ends the walk; the same check repeats while shapes without
        // text are skipped.
        if (shapeIterator.isDirtyAtSaved()) {
            return false;
        }
        StyledTextDocument doc;
        // Shapes whose getText is null hold no text and are passed over.
        while ((doc = shapeIterator.getText()) == null) {
            shapeIterator.nextShape();
            if (shapeIterator.isDirtyAtSaved()) {
                return false;
            }
        }
        String text = null;
        try {
            text = doc.getText(0, doc.getLength());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Offsets in each Word are relative to the start of this text, so they index the document
        // directly.
        words = splitWords(text);
        wordIndex = 0;
        return true;
    }

    /**
     * Cuts text at every boundary WordBreaker.next reports, so consecutive Words cover the text
     * end to end with no gaps; for instance, breaks at 2 and 3 in a five-character text give
     * (0,2), (2,1) and (3,2). The last Word runs from the final boundary to the end and has length
     * 0 when that boundary is the end.
     */
    public static final List splitWords(String text) {
        ArrayList list = new ArrayList();
        WordBreaker breaker = WordBreaker.getInstance();
        breaker.setText(text);
        int start = 0;
        int wbInd = 0;
        do {
            if ((wbInd = breaker.next()) == WordBreaker.DONE) {
                list.add(new ShowWordIterator.Word(start, text.length() - start));
                return list;
            }
            list.add(new ShowWordIterator.Word(start, wbInd - start));
            start = wbInd;
        } while (true);
    }

    public String currentWord() {
        return null;
    }

    /**
     * Returns null once advance finds no further shape before the stop point; otherwise returns
     * the text of the word at wordIndex in the current shape.
     */
    public String nextWord() {
        if (!advance()) {
            return null;
        }
        StyledTextDocument doc = shapeIterator.getText();
        return ((ShowWordIterator.Word) words.get(wordIndex)).extractText(doc);
    }

    /**
     * The word is selected only if the pane's selection differs from its range, then replaced
     * inside a batch edit. Afterwards the text is split again because the replacement shifts later
     * offsets; wordIndex is kept, so the next advance moves to whatever Word now follows that
     * index.
     */
    public void replaceCurrent(String replacement) {
        editor.getDocumentViewPane().getUndoManager().setBatchEditing(true);
        TextEditorPane pane = shapeIterator.getPlaceholderView().getTextEditorPane();
        ShowWordIterator.Word word = (ShowWordIterator.Word) words.get(wordIndex);
        if (!word.matchesSelection(pane)) {
            word.selectIn(pane);
        }
        pane.replaceSelection(replacement);
        editor.getDocumentViewPane().getUndoManager().setBatchEditing(false);
        String text = null;
        try {
            TextDocument doc = pane.getDocument();
            text = doc.getText(0, doc.getLength());
        } catch (Exception e) {
            e.printStackTrace();
        }
        words = splitWords(text);
    }

    /**
     * Replaces the current word and every later word with the same text through a copy that shares
     * words and wordIndex and walks a clone of the shape iterator, so this iterator's own position
     * does not move. nextWord starts equal to currentWord, so the first pass replaces the current
     * word; the whole run is one batch edit, and the current shape is split again at the end.
     */
    public void replaceAllMatches(String replacement) {
        ShowWordIterator iter = new ShowWordIterator();
        iter.editor = editor;
        iter.words = words;
        iter.wordIndex = wordIndex;
        iter.shapeIterator = (ShapeIterator) shapeIterator.clone();

        editor.getDocumentViewPane().getUndoManager().setBatchEditing(true);
        String currentWord = ((ShowWordIterator.Word) words.get(wordIndex)).extractText(shapeIterator.getText());
        String nextWord = currentWord;
        do {
            if (nextWord.equals(currentWord)) {
                iter.replaceCurrent(replacement);
            }
        } while ((nextWord = iter.nextWord()) != null);
        editor.getDocumentViewPane().getUndoManager().setBatchEditing(false);

        String text = null;
        try {
            TextDocument doc = shapeIterator.getText();
            text = doc.getText(0, doc.getLength());
        } catch (Exception e) {
            e.printStackTrace();
        }
        words = splitWords(text);
    }

    public void setSearchText(String text) {
    }

    /**
     * Brings the current shape's slide into view if needed, clears the slide's shape selection,
     * hides a visible previous text view, then selects the current shape and shows its text view
     * with the current word selected.
     */
    public void highlight() {
        if (editor.getDocumentViewPane().getCurrentViewIndex() != shapeIterator.getSlideIndex()) {
            editor.getDocumentViewPane().showView(this, shapeIterator.getSlideIndex());
        }
        ShowEditor showEditor = editor.getDocumentViewPane().getActiveEditor();
        showEditor.getSlideView().getSlide().getShapeList().getSelectedShapes().setSelected(false);
        PlaceholderTextView prevTextView = showEditor.getActiveTextView();
        if ((prevTextView != null) && (prevTextView.isVisible())) {
            prevTextView.setShown(false);
        }
        shapeIterator.getShape().setSelected(true);

        PlaceholderTextView target = shapeIterator.getPlaceholderView();
        TextEditorPane pane = target.getTextEditorPane();
        Word word = (ShowWordIterator.Word) words.get(wordIndex);

        target.setShown(true);
        pane.getCaret().setSelectionVisible(true);
        word.selectIn(pane);

        showEditor.repaint();
    }

    /**
     * Clearing words makes the next advance read the shape initFromView lands on instead of
     * stepping past it.
     */
    public void reset() {
        words = null;
        wordIndex = 0;
        shapeIterator.initFromView();
    }

    public void release() {
        shapeIterator = null;
    }

    /**
     * Range of one word as a start offset and a length within a shape's text.
     */
    public static class Word {

        int start;

        int length;

        public Word(int start, int length) {
            this.start = start;
            this.length = length;
        }

        /**
         * Takes the range from a plain string, so the string must begin at the same offset as the
         * text the Word was split from.
         */
        public String substringOf(String s) {
            return s.substring(start, start + length);
        }

        /**
         * Returns null if the document read throws.
         */
        public String extractText(StyledTextDocument doc) {
            String s = null;
            try {
                s = doc.getText(start, length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }

        /**
         * True only when the pane's selection is exactly this range.
         */
        public boolean matchesSelection(TextEditorPane pane) {
            return (start == pane.getSelectionStart())
                    && (length == (pane.getSelectionEnd() - pane.getSelectionStart()));
        }

        public void selectIn(TextEditorPane pane) {
            pane.select(start, start + length);
        }
    }
}
