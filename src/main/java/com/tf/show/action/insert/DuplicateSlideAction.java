package com.tf.show.action.insert;

import com.tf.show.action.ShowAction;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;

/**
 * <code>DuplicateSlideAction</code> is responsible for action performed for DuplicateSlide
 * which is located in Insert menu.
 * 
 */

public class DuplicateSlideAction extends ShowAction{
    /**
     * Resolves the show window for this event and hands it to ShowCommands.duplicateSlide.
     */
    public void actionPerformed(ActionEvent ae) {
        Presentation aw = findShowWindow(ae);
        ShowCommands.duplicateSlide(aw);
    }
}
