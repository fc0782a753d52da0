package com.tf.show.ui;

import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Tracks selection changes in the note area and marks the presentation modified.
 */
class NoteCaretListener implements CaretListener {
    private final NotePane note;

    /**
     * Constructor.
     */
    NoteCaretListener(final NotePane owner) {
        this.note = owner;
    }

    /**
     * Detect selection events in note's TextArea.
     */
    public void caretUpdate(CaretEvent e) {
        JTextArea tmpTxt = (JTextArea) e.getSource();
        String txt = tmpTxt.getText();

        // Caret events also arrive from TextArea.setText while the
        // TextArea is not focusable, so only focusable states are handled.
        if (note.document == null) {
            return;
        }
        // With no linked shape there is nothing to edit, so the event is ignored.
        if (NotePane.getLinkedShape(note) == null){
            return;
        }
        if (tmpTxt.isFocusable() && !txt.equals(NotePane.getPlaceholderText(note))) {
            // getSelectedText returns null when nothing is selected, which disables copy and cut.
            NotePane.setSelectedText(note, tmpTxt.getSelectedText());
            note.updateActions();

            // mark the presentation as modified.
            if (!note.editor.getShowContext().isModified()) {
                note.editor.getShowContext().setModified(true);
            }
        }
    }
}
