/*
 * Menu item whose selected state follows whether the frame of its WindowToFrontAction is active.
 */
package com.tf.show.ui;

import com.tf.common.control.SelectableMenuItem;
import com.tf.show.action.misc.WindowToFrontAction;

import javax.swing.Action;

/**
 * WindowToFrontAction form of JMenuItem.
 */
public class WindowToFrontMenuItem extends SelectableMenuItem {
    
    /**
     * Constructor.
     * @param action WindowToFrontAction
     */
    public WindowToFrontMenuItem(Action action) {
        super(action);
    }
    
    public void setSelected(boolean b) {
        Action action = this.getAction();
        if( action instanceof WindowToFrontAction) {
            WindowToFrontAction wtfAction = (WindowToFrontAction)action;
            // Selecting takes effect only while that frame is active, and deselecting only while
            // it is not; other requests, and any action of another type, leave the state as it is.
            if( b ) {
                if( wtfAction.getFrame().isActive() ) { 
                    super.setSelected(b);
                }
            } else {
                if( !wtfAction.getFrame().isActive() ) { 
                    super.setSelected(b);
                }
            }
        }
    }
}
