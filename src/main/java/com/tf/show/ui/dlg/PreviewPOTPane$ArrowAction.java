package com.tf.show.ui.dlg;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Arrow key action of the design template preview: moves the selection one cell in its direction
 * (0 up, 1 down, 2 left, 3 right).
 */
class PreviewPOTPane$ArrowAction extends AbstractAction {
    private final PreviewPOTPane pane;
    private final int direction;

    PreviewPOTPane$ArrowAction(PreviewPOTPane pane, int direction) {
        this.pane = pane;
        this.direction = direction;
    }

    public void actionPerformed(ActionEvent e) {
        pane.moveSelection(direction);
    }
}
