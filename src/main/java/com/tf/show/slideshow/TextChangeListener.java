/*
 * Copies the notes area text into the visible slide's shape name after each insertion or removal,
 * the same value buildSteps and showControls load back as notes; attribute changes are ignored.
 */
package com.tf.show.slideshow;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextChangeListener implements DocumentListener {

    private final SpeakerNotesDialog dialog;

    TextChangeListener(SpeakerNotesDialog speakerNotesDialog) {
        dialog = speakerNotesDialog;
    }

    public void insertUpdate (DocumentEvent e) {

        SpeakerNotesDialog.getController(dialog).model.getShape(SpeakerNotesDialog.getController(dialog).getVisibleSlide()).setShapeName(dialog.notesArea.getText());
    }

    public void changedUpdate (DocumentEvent e) {

    }

    public void removeUpdate (DocumentEvent e) {

        SpeakerNotesDialog.getController(dialog).model.getShape(SpeakerNotesDialog.getController(dialog).getVisibleSlide()).setShapeName(dialog.notesArea.getText());
    }
}
