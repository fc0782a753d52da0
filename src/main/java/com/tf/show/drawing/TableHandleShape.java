package com.tf.show.drawing;

import com.tf.drawing.ShapeView;
import com.tf.drawing.ShapeController;

/**
 * Handle shape that overrides only the size of the handle and returns 6.
 */
public class TableHandleShape extends ShapeView {
	
	public TableHandleShape(ShapeController i_sc) {
		super(i_sc);
	}

	/**
	 * {@inheritDoc}
	 */
    public float getSize() {
        // Fixed handle size of 6, whatever the base class would return.
        return 6;
    }
}
