package com.tf.show.slideshow.action;

import java.awt.event.ActionEvent;

/**
 * Sets the pointer: the action command is the navigator state (6 arrow, 7 pen, 8 wide pen).
 */
public class PointerAction extends SlideShowAction {

    public void actionPerformed(ActionEvent e) {
        findNavigator(e).setState(e.getActionCommand());
    }
}
