package com.tf.show.ui;

import com.tf.common.control.PopupButtonBase;

import java.awt.Point;

import javax.swing.Action;

/**
 * Popup button whose menu is shown at its popup origin.
 * 
 */
class PopupMenuButton extends PopupButtonBase {
    private final TextPopupMenu owner;

    PopupMenuButton(TextPopupMenu owner, Action action) {
        super(action);
        this.owner = owner;
    }

    public void setPopupMenuVisible(boolean b) {
        boolean isVisible = isPopupMenuVisible();
        // Does nothing if the menu already has the requested visibility.
        if (b != isVisible) {
            // The menu is shown only while the button is on screen, because JPopupMenu.show
            // positions it relative to its invoker; any other request hides it.
            if ((b==true) && isShowing()) {
                // Set location of popupMenu (pulldown or pullright)
                Point p = getPopupMenuOrigin();
                getPopupMenu().show(this, p.x, p.y);
            } else {
                getPopupMenu().setVisible(false);
            }
        }
    }    
}
