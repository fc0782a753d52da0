package com.tf.show.ui;

import com.tf.common.control.TFButton;

/**
 * PageDown button.
 * 
 * 
 */
class PageDownButton extends TFButton {

	/**
	 * The page bar of <code>PageDownButton</code>.
	 */
	private final JSPagebar pagebar;

	/**
	 * Constructor.
	 * 
	 * @param pagebar the page bar of this <code>PageDownButton</code>.
	 */
	PageDownButton(JSPagebar pagebar) {
		this.pagebar = pagebar;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEnabled(
			boolean b) {
		// Returns early when the state would not change, so the superclass only sees real changes.
		if (b == this.isEnabled()) {
			return;
		}
		super.setEnabled(b);
	}

}
