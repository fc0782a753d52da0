package com.tf.show.action.format;

import com.tf.show.action.ShowAction;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;

/**
 * <code>SlideColorSchemeAction</code> is responsible for action performed for Color Scheme
 * which is located in Format menu.
 * 
 */

public class SlideColorSchemeAction extends ShowAction{
    /**
     * Opens the shared format pane with pane number 56; SlideLayout uses the same call with 55.
     */
    public void actionPerformed(ActionEvent ae) {
        Presentation aw = findShowWindow(ae);
        // 56 selects the color scheme pane
        ShowCommands.showFormatPane(aw, 56);
    }
}
