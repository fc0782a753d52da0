package com.tf.show.action.format;

import com.tf.show.action.ShowAction;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;

/**
 * <code>SlideLayout</code> is responsible for action performed for Slide Layout
 * which is located in Format menu.
 * 
 */

public class SlideLayout extends ShowAction{
    /**
     * Opens the shared format pane with pane number 55; SlideColorSchemeAction uses the same call
     * with 56.
     */
    public void actionPerformed(ActionEvent ae) {
        Presentation aw = findShowWindow(ae);
        // 55 selects the slide layout pane
        ShowCommands.showFormatPane(aw, 55);
    }
}
