/*
 * Key listener for the font size combo box: Escape sends focus back through requestViewFocus,
 * Enter is matched but does nothing, and all other keys are ignored.
 */
package com.tf.show.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * 
 * <code>KeyListener</code> of <code>FontSizeComboBox</code>. 
 */
class EscapeKeyListener extends KeyAdapter {
    
    /**
     * the associate combo box.
     */
    private final FontSizeComboBox owner;
    
    /**
     * @param owner
     */
    EscapeKeyListener(FontSizeComboBox owner) {
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            FontSizeComboBox.requestViewFocus(this.owner);
        } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            
        }
    }

}
