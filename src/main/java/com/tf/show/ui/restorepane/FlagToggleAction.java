/*
 * Marks the outline text pane's key as suppressed, then hands the action event to the pane's Enter
 * handling.
 */
package com.tf.show.ui.restorepane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FlagToggleAction extends AbstractAction {
    private final OutlineTextPane pane;

    FlagToggleAction(OutlineTextPane pane) {
        super();
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent e) {
        pane.suppressKey = true;
        pane.handleEnter(e);
    }
}
