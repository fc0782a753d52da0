package com.tf.show.action;

import java.awt.event.ActionEvent;

/**
 * Menu action that does nothing when performed.
 */
public class MnuAction extends ShowAction {

    
    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
    }
}
