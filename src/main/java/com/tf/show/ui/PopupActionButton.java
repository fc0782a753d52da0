package com.tf.show.ui;

import com.tf.common.control.PopupButtonBase;

import java.awt.Point;

import javax.swing.Action;

/**
 * Popup button whose menu is shown at its popup origin.
 * 
 */
class PopupActionButton extends PopupButtonBase {
    private final ShowMenuBar owner;

    PopupActionButton(ShowMenuBar owner, Action action) {
        super(action);
        this.owner = owner;
    }

    public void setPopupMenuVisible(boolean b) {
        boolean isVisible = isPopupMenuVisible();
        // Requests matching the menu's current visibility are ignored.
        if (b != isVisible) {
            // Shown only while the button is showing, since JPopupMenu.show positions the menu
            // relative to its invoker; otherwise the menu is hidden.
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
