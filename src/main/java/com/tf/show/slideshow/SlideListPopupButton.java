/*
 * A button whose popup menu opens at the button's own menu origin and is hidden otherwise.
 */
package com.tf.show.slideshow;

import com.tf.common.control.PopupButtonBase;

import java.awt.Point;

import javax.swing.Action;

class SlideListPopupButton extends PopupButtonBase {
    private final SlideListPopup slideListPopup;

    SlideListPopupButton(SlideListPopup popup, Action a) {
        super(a);
        this.slideListPopup = popup;
    }

    public void setPopupMenuVisible(boolean b) {
        // A request for the state the menu is already in is ignored, and a show request while the
        // button is not on screen hides the menu instead.
        if (b == isPopupMenuVisible()) {
            return;
        }
        if (b && isShowing()) {
            Point p = getPopupMenuOrigin();
            getPopupMenu().show(this, p.x, p.y);
        }
        else {
            getPopupMenu().setVisible(false);
        }
    }

}
