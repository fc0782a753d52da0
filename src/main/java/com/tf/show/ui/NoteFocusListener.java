/*
 * Forwards keyboard focus that reaches the note pane on to the pane's own text area.
 */
package com.tf.show.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class NoteFocusListener implements FocusListener {
    private final NotePane note;

    /**
     * Constructor.
     */
    NoteFocusListener(final NotePane owner) {
        this.note = owner;
    }

    public void focusGained(final FocusEvent e) {
        NotePane.getTextArea(note).requestFocus();
    }

    /**
     * Losing focus needs no handling here.
     */
    public void focusLost(final FocusEvent e) {
    }
}
