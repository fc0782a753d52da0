/*
 * Previous-page button whose setEnabled returns early when the requested state already holds, so
 * the superclass runs only on a real change.
 */
package com.tf.show.ui;

import com.tf.common.control.TFButton;

/**
 * PageUp button.
 *
 */
class PageUpButton extends TFButton {

    private final JSPagebar pagebar;
    
    PageUpButton(JSPagebar pagebar) {
    	this.pagebar = pagebar;
    }
    

    /**
     * {@inheritDoc}
     */
    public void setEnabled(boolean b) {
        if (b == this.isEnabled()) {
            return;
        }
        super.setEnabled(b);
    }
    
}
