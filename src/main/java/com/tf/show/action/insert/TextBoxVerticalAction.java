package com.tf.show.action.insert;

import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

/**
 * <code>TextBoxVerticalAction</code> is responsible for action performed for 
 * Insert Text Box which is located in Insert menu.
 * 
 */

public class TextBoxVerticalAction extends ShowAction {
    public void actionPerformed(ActionEvent ae) {
    }
}
