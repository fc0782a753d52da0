/*
 * Applies the speaker notes dialog: on an action it hides the dialog, then asks the model to set
 * the text of the slide the navigator is showing to the notes area's contents.
 */
package com.tf.show.slideshow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyTextListener implements ActionListener {

    private final SpeakerNotesDialog dialog;

    ApplyTextListener(SpeakerNotesDialog speakerNotesDialog) {
        dialog = speakerNotesDialog;
    }

    public void actionPerformed (ActionEvent e) {

        dialog.setVisible(false);
        SpeakerNotesDialog.getController(dialog).model.setShapeText(
                SpeakerNotesDialog.getController(dialog),
                SpeakerNotesDialog.getController(dialog).model.getShape(
                        SpeakerNotesDialog.getController(dialog).getVisibleSlide()),
                dialog.notesArea.getText());
    }
}
