/*
 * Finds the next word start after the caret position through ElementUtils. With the flag set,
 * moveCaretPosition keeps the mark so the selection extends; otherwise setCaretPosition collapses
 * the selection at that offset.
 */
package com.tf.show.text;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

/**
 * Moves the caret to a word offset, extending the selection when the flag is set.
 */
@SuppressWarnings("serial")
class ToggleSelectionAction extends NamedAction {
    private boolean forward;

    ToggleSelectionAction(String name, boolean forward) {
        super(name);
        this.forward = forward;
    }

    public void actionPerformed(ActionEvent e) {
        TextView editor = getEditor(e);
        if (editor != null) {
            try {
                int next = ElementUtils.getNextWordStart(editor, editor.getCaretPosition());
                if (forward) {
                    editor.moveCaretPosition(next);
                } else {
                    editor.setCaretPosition(next);
                }
            } catch (BadLocationException ble) {
                // When the lookup throws BadLocationException, the look and feel gives its error
                // feedback and the caret is not moved.
                UIManager.getLookAndFeel().provideErrorFeedback(editor);
            }
        }
    }
}
