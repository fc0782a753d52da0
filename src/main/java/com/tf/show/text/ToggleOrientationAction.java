/*
 * Flips the event's editor between right-to-left and left-to-right and repaints it. Any
 * orientation other than right-to-left, unknown included, becomes right-to-left; a null editor
 * leaves everything unchanged.
 */
package com.tf.show.text;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
class ToggleOrientationAction extends NamedAction {
    ToggleOrientationAction() {
        super("toggle-componentOrientation");
    }

    public void actionPerformed(ActionEvent e) {
        final TextView editor = getEditor(e);

        if (editor != null) {
            if (editor.getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT) {
                editor.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
            } else {
                editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            }

            editor.repaint();
        }
    }
}
