/*
 * While the linked ButtonPopupMenu is visible, each mouse drag marks it pressed. It then either
 * resets and repaints its popup's label or passes a converted event to TablePicker.forwardDrag.
 * The label is reset for drags inside the source component, or outside it at or left of its left
 * edge.
 */
package com.tf.show.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragScrollListener extends MouseMotionAdapter { 
    private final ButtonPopupMenu scrollPanel;

    DragScrollListener(ButtonPopupMenu scrollPanel) {
        this.scrollPanel = scrollPanel;
    }
    
    public void mouseDragged(MouseEvent me) {
        if (!scrollPanel.isVisible()) {
            return;
        }   
        ButtonPopupMenu.setPressed(scrollPanel, true);
        Dimension d = ((Component)me.getSource()).getSize();
        // Rectangle.contains excludes the right and bottom edges, so for a width of 100 only x
        // from 0 to 98 counts as inside.
        Rectangle bounds = new Rectangle(0, 0, d.width - 1, d.height - 1);        
        if (bounds.contains(me.getPoint())) {
            ButtonPopupMenu.getPopup(scrollPanel).resetLabel();
            ButtonPopupMenu.getPopup(scrollPanel).repaint();
        } else {
            MouseEvent e = ButtonPopupMenu.convertEvent(scrollPanel, me);
            if (me.getX() <= 0) {
                ButtonPopupMenu.getPopup(scrollPanel).resetLabel();
                ButtonPopupMenu.getPopup(scrollPanel).repaint();
            } else {
                TablePicker.forwardDrag(ButtonPopupMenu.getPopup(scrollPanel), e);
            }
        }
    }
}
