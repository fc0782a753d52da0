package com.tf.show.slideshow;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A listener which repaints the show view to remove the displayed popup menu.
 */
class PopupRepaintListener implements PopupMenuListener {
    private final SlideShowFrame frame;

    PopupRepaintListener(SlideShowFrame frame) {
        this.frame = frame;
    }

    /**
     * Repaints when the popup closes, whether it was cancelled or hidden, so no menu image stays
     * on the show.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
        frame.repaint();
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        frame.repaint();
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }
}
