package com.tf.show.ui;

import com.tf.show.ui.restorepane.RestorePanel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * Watches split-pane divider drags. On release it collapses a pane dragged nearly shut and keeps
 * the app's all-panes-shown flag in step.
 */
class SplitDividerListener2 implements MouseListener, MouseMotionListener {

    private final ShowSplitPanel owner;
    private int dividerStartLocation;
    private boolean dragged;

    /**
     * Constructor.
     */
    SplitDividerListener2(ShowSplitPanel owner) {
        this.owner = owner;
        dividerStartLocation = 0;
    }

    /********************* MouseListener interface *********************/

    /**
     * Invoked when the mouse button has been clicked (pressed and
     * released) on a component.
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Invoked when a mouse button is pressed on a component.
     */
    public void mousePressed(MouseEvent e) {
        // The pre-drag location is recorded here so that a collapse can remember where the divider
        // started. This assumes the event source is a BasicSplitPaneDivider inside a JSplitPane.
        dividerStartLocation =
            (((JSplitPane)((BasicSplitPaneDivider)e.getSource()).getParent()).getDividerLocation());

    }

    /**
     * Invoked when a mouse button has been released on a component.
     */
    public void mouseReleased(MouseEvent e) {
        // A press and release without a drag changes nothing.
        if (dragged) {
            JSplitPane splitPane = (JSplitPane)((BasicSplitPaneDivider)e.getSource()).getParent();

            if (splitPane == owner.getTopSplit()) {
                // This is the collapse threshold: the mapped minimum plus the divider size.
                // Dropping at or below it snaps the divider to 0.
                int rotMin = owner.getRestorePane().mapSlideIndex(
                        20) + owner.getTopSplit().getDividerSize();

                if (owner.getTopSplit().getDividerLocation() <= rotMin) {
                    // Collapse and remember the start position.
                    owner.setTopDividerPos(dividerStartLocation);
                    owner.getTopSplit().setDividerLocation(0);
                } else {
                    // The released location becomes the remembered position, and outline view is
                    // updated to match it.
                    owner.setTopDividerPos(owner.getTopSplit().getDividerLocation());
                    // Check divider location.
                    if (owner.getRestorePane().getViewMode() == RestorePanel.VIEW_OUTLINE) {
                        owner.getRestorePane().setOutlineRotation(owner.getTopDividerPos());
                    }
                }
            } else if (splitPane == owner.getBottomSplit()) {
                // This is the height left below the divider. For example, a panel height of 500
                // with the divider at 490 and a size of 8 leaves 2, which is treated as collapsed.
                int bottomHeight = owner.getBottomPanel().getHeight() -
                    owner.getBottomSplit().getDividerLocation() - owner.getBottomSplit().getDividerSize();
                if (bottomHeight <= 2) {
                    // The previous height is saved before collapsing so that the pane can be
                    // restored later.
                    owner.setSavedBottomHeight(owner.getBottomHeight());
                    bottomHeight = 0;
                }
                owner.applyBottomHeight(bottomHeight);
            }
            
            // All panes count as shown only when the top divider is open and the bottom height is
            // positive.
            if (owner.getApp().isRestorePaneShown()) {
				if (owner.getTopSplit().getDividerLocation() == 0
						|| owner.getBottomHeight() <= 0) {
					owner.getApp().setRestorePaneShown(false);
				}
			} else {
				if (owner.getTopSplit().getDividerLocation() > 0
						&& owner.getBottomHeight() > 0) {
					owner.getApp().setRestorePaneShown(true);
				}
			}
        }

        // The flag is reset on every release so the next click is not taken as a drag.
        dragged = false;
    }

    /**
     * Invoked when the mouse enters a component.
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Invoked when the mouse exits a component.
     */
    public void mouseExited(MouseEvent e) {
    }

    /********************* MouseMotionListener interface *********************/

    /**
     * Invoked when a mouse button is pressed on a component and then
     * dragged.
     */
    public void mouseDragged(MouseEvent e) {
        dragged = true;
    }

    /**
     * Invoked when the mouse button has been moved on a component
     * (with no buttons no down).
     */
    public void mouseMoved(MouseEvent e) {
    }
}
