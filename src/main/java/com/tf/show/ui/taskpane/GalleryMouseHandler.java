/*
 * Tracks the mouse over a LayoutGallery and writes its hover and selection indices directly. A
 * mouse move stores the cell under the pointer as the hover index. A press on a cell makes it the
 * selection, notifies the gallery's selection listeners and repaints. Leaving the gallery clears
 * the hover unless the pointer is inside the arrow rectangle. A press on the cell that is already
 * hovered also hands the default action, if one is set, to the gallery panel with its hover flag
 * on.
 */
package com.tf.show.ui.taskpane;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class GalleryMouseHandler implements MouseListener, MouseMotionListener {
    
    private final LayoutGallery gallery;
    
    GalleryMouseHandler(LayoutGallery layoutGallery){
        gallery = layoutGallery;
    }

    public void mousePressed(MouseEvent me) {
        // A press outside every cell returns here, so the selection stays the same and no listener
        // is called.
        if (gallery.indexAt(me.getPoint()) == -1) {
            return;
        }
        gallery.selectedIndex = gallery.indexAt(me.getPoint());

        if (gallery.defaultAction != null) {
            // The press only counts as a press on the hovered cell when it lands on the index that
            // mouseMoved last stored.
            if (gallery.selectedIndex == gallery.hoverIndex)
                gallery.galleryPanel.addAction(gallery.defaultAction, true);
        }

        gallery.fireSelectionChanged();
        gallery.repaint();
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
        // Keeps the hover index while the pointer is inside the arrow rectangle, which sits at the
        // gallery's origin.
        if (!gallery.arrowRect.contains(me.getPoint()))
            gallery.hoverIndex = -1;
        gallery.repaint();
    }

    public void mouseClicked(MouseEvent me) {
    }

    public void mouseDragged(MouseEvent me) {
    }

    public void mouseMoved(MouseEvent me) {
        // Stores -1 when the pointer is over no cell, which clears the hover highlight on the next
        // repaint.
        gallery.hoverIndex = gallery.indexAt(me.getPoint());
        gallery.repaint();
    }
}
