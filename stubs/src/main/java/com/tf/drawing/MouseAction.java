// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.event.MouseEvent;

/** A mouse action started on a view, with the region code it started in (see HitInfo). */
public class MouseAction extends HitInfo {
	public MouseAction(ShapeController controller, int region, MouseEvent event) {
		super(controller, region, event);
	}

	/** True for the codes of selection handles: resize, rotate, adjust and line ends. */
	public static boolean isHandleCode(int region) {
		return region >= 0 && region <= 8 || region >= 10 && region <= 16;
	}
}
