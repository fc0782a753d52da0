/*
 * Page view button whose setEnabled skips the superclass call when the enabled state would not
 * change.
 */
package com.tf.show.ui;

import com.tf.common.control.TFButton;

/**
 * Page view button. 
 * 
 *
 */
class PageViewButton extends TFButton {
	
	private final JSPageViewbar owner;

	PageViewButton(JSPageViewbar owner){
		this.owner = owner;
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
