/*
 * Turns a drag of a split pane divider into a stored width on the DocumentViewPane. A press
 * records the divider location, any drag sets a flag, and a release with the flag set stores the
 * new width and re-lays out the panes.
 */
package com.tf.show.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

class SplitDividerListener implements MouseListener, MouseMotionListener {   
    private int dividerLocation;
    private boolean dragged;
    
    private final DocumentViewPane owner;

    SplitDividerListener(DocumentViewPane owner) {
        this.owner = owner;
        dividerLocation = 0;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        dividerLocation = ((JSplitPane)((BasicSplitPaneDivider)e.getSource()).getParent()).getDividerLocation();
    }

    public void mouseReleased(MouseEvent e) {
        if (dragged) {
            JSplitPane splitPane = (JSplitPane)((BasicSplitPaneDivider)e.getSource()).getParent();
            dividerLocation = splitPane.getDividerLocation();
            // The width is the part right of the divider: a pane 1000 wide, with the divider at
            // 700 and 8 wide, gives 292.
            DocumentViewPane.setPaneWidth(owner, owner.getSize().width - dividerLocation - splitPane.getDividerSize());        
            DocumentViewPane.layoutPanes(owner, DocumentViewPane.getRightPanelWidth(owner));
        }
        // Cleared on every release, so a click without a drag changes nothing.
        dragged = false;
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
        dragged = true;
    }

    public void mouseMoved(MouseEvent e) {
    }
}
