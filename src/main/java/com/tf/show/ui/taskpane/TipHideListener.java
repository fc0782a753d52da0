/*
 * Timer callback that hides the tip popup when one is showing and then stops the timer.
 */
package com.tf.show.ui.taskpane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TipHideListener implements ActionListener{
    
    private final TipPopup popup;
    
    TipHideListener(TipPopup tipPopup){
        this.popup = tipPopup;
    }
    
    public void actionPerformed(ActionEvent ae) {
        if (this.popup.popup != null) {
            this.popup.hide();
        }

        this.popup.timer.stop();
    }
}
