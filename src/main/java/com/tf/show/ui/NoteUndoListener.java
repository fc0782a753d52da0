/*
 * Copies each note text edit to the linked shape and posts an undo step with the old and new text.
 */
package com.tf.show.ui;

import com.tf.show.undo.edit.ShapeTextEdit;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class NoteUndoListener implements UndoableEditListener {
    private final NotePane note;

    /**
     * Constructor.
     */
    NoteUndoListener(final NotePane owner) {
        this.note = owner;
    }

    public void undoableEditHappened(UndoableEditEvent e) {
        // Edits made while the area is not focusable, such as placeholder text set by the pane,
        // are ignored.
        if (NotePane.getTextArea(note).isFocusable()) {
            if (NotePane.getLinkedShape(note) == null) {
    			return;
            }
            // Get content of TextArea(shapename)
            String shapeName = note.getText();
            // Read before setShapeText so the undo step keeps the previous name.
            String orgName = NotePane.getLinkedShape(note).getShapeName();

            // apply the new text to the linked shape.
            note.document.setShapeText(note, NotePane.getLinkedShape(note), shapeName);

            ShapeTextEdit ste = new ShapeTextEdit(0, note,
                    NotePane.getLinkedShape(note), orgName, shapeName);
            note.editor.postUndo(ste);
        }
    }
}
