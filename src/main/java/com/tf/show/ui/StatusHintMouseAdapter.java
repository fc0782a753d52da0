/*
 * Shows a status bar hint while the mouse is over a toolbar control. On entry it uses the
 * LONG_DESCRIPTION of a button's or combo box's action, or else the component's name. On exit it
 * clears the message. Messages go through the owner's controller.
 */
package com.tf.show.ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;

/**
* Hint for combo boxes of <code>TextFormatToolbar</code>.
*
*/
class StatusHintMouseAdapter extends MouseAdapter {
	
	private final TextFormatToolbar owner;
	
    StatusHintMouseAdapter(TextFormatToolbar owner) {
    	this.owner = owner;
    }

	/**
	 * {@inheritDoc}
	 */
    public void mouseEntered(MouseEvent e) {
    	
        String str = null;
        Action action = null;
        
        // Only buttons and combo boxes are checked for an action; any other source goes straight
        // to the name fallback.
        if (e.getSource() instanceof AbstractButton) {
            action = ((AbstractButton) e.getSource()).getAction();
        } else if (e.getSource() instanceof JComboBox) {
            action = ((JComboBox) e.getSource()).getAction();
        }
        
        if (action != null) {
            // When an action exists its long description is shown even if it is null, and the
            // component name is not tried.
            str = (String) action.getValue(Action.LONG_DESCRIPTION);
            owner.controller.setStatusMessage(str);
        } else if (e.getSource() instanceof Component) {
            owner.controller.setStatusMessage(((Component)(e.getSource())).getName());
        }
    }

	/**
	 * {@inheritDoc}
	 */
    public void mouseExited(MouseEvent e) {
    	
        // Any component source clears the message, whichever hint was shown on entry.
        if (e.getSource() instanceof Component) {
            owner.controller.setStatusMessage("");
        }
    }

}
