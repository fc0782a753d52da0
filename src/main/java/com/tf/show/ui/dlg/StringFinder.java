package com.tf.show.ui.dlg;

import com.tf.drawing.IShapeList;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.Presentation;
import com.tf.show.common.Worker;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.editor.ShowEditor;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextEditorPane;
import com.tf.show.text.event.SelectionEvent;
import com.tf.show.text.event.SelectionListener;
import com.tf.show.ui.slideview.SlideView;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * A string finder which manages all about the find.
 * 
 */
public class StringFinder {

    /**
     * If this value is true, the current finder is in running.
     */
    private boolean running = false;

    /**
     * A start position of a found string.
     */
    private int start = 0;

    /**
     * A end position of a found string.
     */
    private int end = 0;

    /**
     * A string to find.
     */
    private String query;

    /**
     * The Show editor.
     */
    private Presentation editor;

    /**
     * A text object list iterator to look up text objects corresponding to a find.
     */
    private ShapeIterator shapeIterator;

    /**
     * Told of the selection made on a found string.
     */
    private SelectionListener selectionListener;

    /**
     * A create a string finder.
     *  
     * @param editor  The main document.
     */
    public StringFinder(Presentation editor) {
        this.editor = editor;
        this.shapeIterator = new ShapeIterator(editor);
    }

    /**
     * Reset run method.
     */
    public void reset() {
        // Unlike stop, this also clears the query and the found range.
        shapeIterator.reset();
        running = false;
        start = 0;
        end = 0;
        query = null;
    }

    /**
     * Stop run method.
     */
    public void stop() {
        // Keeps the query and found range; only the shape walk starts over.
        shapeIterator.initFromView();
        running = false;
    }

    /**
     * Whether string or selected shapes has been changed.
     */
    public boolean isQueryChanged(String string) {
        // string must not be null. A different query, or a changed shape selection, counts as a
        // change.
        if (!string.equals(query)) {
            return true;
        }
        return shapeIterator.hasChanged();
    }

    /**
     * Set run.
     */
    public void setRunning(boolean run) {
        running = run;
    }

    /**
     * Return whether the current finder is in running.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Get the end position of a found string.
     */
    public int getEnd() {
        return end;
    }

    /**
     * Set the end position of a found string.
     */
    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * Get the start position of a found string.
     */
    public int getStart() {
        return start;
    }

    /**
     * Set the start position of a found string.
     */
    public void setStart(int start) {
        this.start = start;
    }

    /**
     * Get string.
     */
    public String getQuery() {
        return query;
    }

    /**
     * Set string.
     */
    public void setQuery(String string) {
        this.query = string;
    }

    /**
     * Get editor.
     */
    public Presentation getEditor() {
        return editor;
    }

    /**
     * Set editor.
     */
    public void setEditor(Presentation editor) {
        this.editor = editor;
    }

    /**
     * Start the find.
     * 
     * @param queryText 찾으려는 문자열
     * @param matchCase 대소문자의 구분 여부
     * @param wholeWord 온전한 단어의 검색 여부
     * @return 문자열을 찾으면 true를 반환한다.
     */
    public boolean find(String queryText, boolean matchCase, boolean wholeWord) {
        StyledTextDocument doc;
        int len;
        // Searches each shape's text from the iterator offset to the document end. After wrapping,
        // it searches only up to the stop offset. On a match, start and end hold document
        // positions and the offset moves to end, so the next call continues after the match.
        while (!shapeIterator.isAtSavedCharPosition()) {
            doc = shapeIterator.getText();
            if (doc == null) {
                shapeIterator.nextShape();
                continue;
            }
            String documentText = null;
            try {
                // For example, length 40 and offset 10 gives 30 characters. If wrapped with stop
                // offset 25, it gives 15.
                len = doc.getLength() - shapeIterator.getCharIndex();
                if (shapeIterator.isDirtyAtSaved() && shapeIterator.getCharIndex() < shapeIterator.getSavedCharIndex()) {
                    // search only up to the stop offset
                    len = (shapeIterator.getSavedCharIndex()) - shapeIterator.getCharIndex();
                }
                // Nothing is left to search in this shape.
                if (len <= 0) {
                    shapeIterator.nextShape();
                    continue;
                }
                documentText = doc.getText(shapeIterator.getCharIndex(), len);
                if (!matchCase) {
                    documentText = documentText.toLowerCase();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The query is lowercased together with the text, so the compare ignores case.
            // Lowercasing again for later shapes changes nothing.
            if (!matchCase) {
                queryText = queryText.toLowerCase();
            }
            int wordIndex;
            if (wholeWord) {
                List words = ShowWordIterator.splitWords(documentText);
                ShowWordIterator.Word word;
                for (int i = 0; i < words.size(); i++) {
                    word = (ShowWordIterator.Word) (words.get(i));
                    String wordText = word.substringOf(documentText);
                    if (wordText.equals(queryText)) {
                        // Word spans are relative to the searched substring, so the offset is
                        // added. For example, offset 10 and word start 3 give start 13, and query
                        // "cat" gives end 16.
                        start = word.start + shapeIterator.getCharIndex();
                        end = start + queryText.length();

                        shapeIterator.setCharIndex(end);

                        return true;
                    }
                }
                // Marks the whole searched range as done for this shape.
                shapeIterator.setCharIndex(shapeIterator.getCharIndex() + documentText.length());
            } else {
                if ((wordIndex = documentText.indexOf(queryText)) != -1) {
                    start = wordIndex + shapeIterator.getCharIndex();
                    end = start + queryText.length();

                    shapeIterator.setCharIndex(end);

                    return true;
                } else {
                    shapeIterator.setCharIndex(shapeIterator.getCharIndex() + documentText.length());
                }
            }
        }
        return false;
    }

    /**
     * @param replacement 바꾸려는 문자열
     */
    public void replaceSelection(String replacement) {
        PlaceholderTextView textView = editor.getDocumentViewPane().getActiveEditor().getActiveTextView();
        TextEditorPane pane = textView.getTextEditorPane();
        int selStart = pane.getSelectionStart();
        int selEnd = pane.getSelectionEnd();
        pane.getOwner().getUndoManager().setBatchEditing(true);
        pane.insertAt(selStart, selEnd - selStart, replacement);
        pane.getOwner().getUndoManager().setBatchEditing(false);
        pane.setCaretPosition(selStart + replacement.length());

        ShowEditor showEditor = editor.getDocumentViewPane().getActiveEditor();
        SlideView slideView = showEditor.getSlideView();

        // Continue the search after the replacement text on the current slide.
        shapeIterator.setSlide(slideView.getSlide());
        shapeIterator.setShape(textView.getDrawingView());
        shapeIterator.setCharIndex(selStart + replacement.length());

    }

    /**
     * A swing invocation task to set selection on the found string
     */
    public void selectFoundLater() {
        // The view is switched right away. Selecting the text is deferred to the event thread and
        // runs through the job queue, waiting for it to finish.
        if (!isOnCurrentView()) {
            switchToCurrentView();
        }
        final StringFinder finder = this;
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                try {
                    editor.getDocumentViewPane().getRenderThread().invokeAndWait(new SelectFoundJob(finder));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Is the found string on the view currently shown?
     * @return true if the found string is on the current view
     */
    private boolean isOnCurrentView() {
        return editor.getDocumentViewPane().getCurrentViewIndex() == (shapeIterator.getSlideIndex()) ? true : false;
    }

    /**
     * Switches to the view on which the found string is.
     */
    private void switchToCurrentView() {
        editor.getDocumentViewPane().showView(this, shapeIterator.getSlideIndex());
    }

    public void moveCaretToEnd() {
        TextEditorPane pane = shapeIterator.getPlaceholderView().getTextEditorPane();

        pane.setCaretPosition(pane.getSelectionEnd());
    }

    /**
     * Replaces the found range start to end, and the search continues just after the replacement.
     */
    public void replaceCurrent(String replacement) {
        TextEditorPane pane = shapeIterator.getPlaceholderView().getTextEditorPane();

        int orgLen = pane.getDocument().getLength();
        pane.insertAt(getStart(), getEnd() - getStart(), replacement);
        shapeIterator.setCharIndex(getStart() + replacement.length());

        // A stop offset past the match is shifted by the change in length, so the wrapped search
        // still stops at the same text. For example, stop 50 with "cat" at 20 replaced by "tiger"
        // gives stop 52.
        if (shapeIterator.isDirtyAtSaved() && shapeIterator.getSavedCharIndex() > getStart()) {
            shapeIterator.setSavedCharIndex(shapeIterator.getSavedCharIndex() + pane.getDocument().getLength() - orgLen);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Returns the shape iterator.
     */
    public ShapeIterator getShapeIterator() {
        return shapeIterator;
    }

    /**
     * A swing invocation task to set selection on the found string
     */
    static class SelectFoundJob implements Worker {

        private final StringFinder finder;

        private SelectFoundJob(StringFinder finder) {
            this.finder = finder;
        }

        public void run() {
            ShowEditor showEditor = finder.editor.getDocumentViewPane().getActiveEditor();
            SlideView slideView = showEditor.getSlideView();

            // The top-level shape holding the found text is the one selected on the slide.
            DrawingShape selectedShape = DrawingUtil.getTopLevelShape(finder.shapeIterator.getShape());
            IShapeList selectedShapeList = slideView.unselectOthers(selectedShape);
            // It is added only when not already selected, so it does not appear twice in the list.
            if (!selectedShape.isSelected()) {
                selectedShape.setSelected(true);
                selectedShapeList.add(selectedShape);
            }
            showEditor.setSelection(selectedShapeList);

            PlaceholderTextView textView = finder.shapeIterator.getPlaceholderView();
            TextEditorPane pane = textView.getTextEditorPane();

            textView.setShownWithFocus(true, false);
            // start and end come from the last successful find.
            pane.setSelectionStart(finder.getStart());
            pane.setSelectionEnd(finder.getEnd());
            if (finder.selectionListener != null) {
                finder.selectionListener.selectionChanged(new SelectionEvent(pane, finder.getStart(), finder.getEnd()));
            }
        }

        public void pause() {
        }

        public void stop() {
        }
    }

}
