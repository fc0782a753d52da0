/*
 * Mouse wheel listener that, only while Ctrl is held, calls moveNext or movePrevious on the target
 * outline pane depending on the wheel direction.
 */
package com.tf.show.ui.restorepane;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class ZoomWheelListener  implements MouseWheelListener{
    private OutlinePane zoomTarget;
	private final OutlinePane owner;
	
	public ZoomWheelListener(OutlinePane owner, OutlinePane p) {
		this.owner = owner;
		
		zoomTarget = p;
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		// Only a positive rotation counts as forward; zero or negative calls movePrevious.
		int sign = (e.getWheelRotation() > 0) ? 1 : -1;

        if (e.isControlDown()) {
        	if (sign > 0) {
                // zoom in
				zoomTarget.moveNext();
			} else {
                // zoom out
				zoomTarget.movePrevious();
            }
        }
		
	}

}
