/*
 * Repaints the editor of the owning text popup menu each time a menu is deselected; selection and
 * cancel events are ignored.
 */
package com.tf.show.ui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MenuRepaintListener implements MenuListener {

    private final TextPopupMenu owner;

    MenuRepaintListener(TextPopupMenu owner) {
        this.owner = owner;
    }

    public void menuSelected(MenuEvent evt) {
    }

    public void menuDeselected(MenuEvent evt) {
        owner.editor.repaint();
    }

    public void menuCanceled(MenuEvent evt) {
    }
}
