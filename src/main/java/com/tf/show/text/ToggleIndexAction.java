package com.tf.show.text;

import java.awt.event.ActionEvent;

/**
 * Moves the caret to the start of the paragraph at the caret, extending the
 * selection when the flag is set.
 */
@SuppressWarnings("serial")
class ToggleIndexAction extends NamedAction {
    private boolean forward;

    ToggleIndexAction(String name, boolean forward) {
        super(name);
        this.forward = forward;
    }

    public void actionPerformed(ActionEvent e) {
        TextView editor = getEditor(e);
        if (editor != null) {
            // The target is the start of the paragraph holding the caret. Forward keeps the mark,
            // so the selection extends.
            int next = ElementUtils.getWordAt(editor, editor.getCaretPosition()).getStartOffset();
            if (forward) {
                editor.moveCaretPosition(next);
            } else {
                editor.setCaretPosition(next);
            }
        }
    }
}
