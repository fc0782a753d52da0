package com.tf.show.ui;

import javax.swing.JScrollBar;

/**
 * Scroll bar that disables itself when the whole range is visible.
 */
public class AutoDisableScrollBar extends JScrollBar {

	/**
	 * constructor
	 */
	public AutoDisableScrollBar() {
		super();
	}

	/**
	 * constructor
	 * @param orientation : orientation
	 */
	public AutoDisableScrollBar(int orientation) {
		super(orientation);
	}

	/**
	 * constructor
	 * 
	 * @param orientation : orientation
	 * @param value : value
	 * @param amount : amount
	 * @param min : minimum
	 * @param max : maximum
	 */
	public AutoDisableScrollBar(int orientation, int value, int amount, int min, int max) {
		// Only this constructor checks the enabled state up front; the others wait for a setter.
		super(orientation, value, amount, min, max);
		updateEnabled();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JScrollBar#setValue(int)
	 */
	public void setValue(int value) {
		super.setValue(value);
		updateEnabled();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JScrollBar#setMaximum(int)
	 */
	public void setMaximum(int maximum) {
		super.setMaximum(maximum);
		updateEnabled();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JScrollBar#setVisibleAmount(int)
	 */
	public void setVisibleAmount(int extent) {
		super.setVisibleAmount(extent);
		updateEnabled();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JScrollBar#setValues(int, int, int, int)
	 */
	@Override
	public void setValues(int value, int extent, int min, int max) {
		super.setValues(value, extent, min, max);
		updateEnabled();
	}

	/**
	 * Disabled whenever the visible amount covers the maximum, with the minimum ignored. For
	 * example, maximum 100 and extent 100 disables it. Every range setter calls this.
	 */
	private void updateEnabled() {
		if (getVisibleAmount() >= getMaximum()) {
			setEnabled(false);
		}
		else {
			setEnabled(true);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.Component#isFocusTraversable()
	 */
	public boolean isFocusTraversable() {
		// Kept out of focus traversal so Tab skips the scroll bar.
		return false;
	}
}
