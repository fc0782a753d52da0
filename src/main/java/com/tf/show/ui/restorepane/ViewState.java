package com.tf.show.ui.restorepane;

/**
 * Holds a view state and a slide view index.
 */
public class ViewState {
	/**
	 * Slides panel.
	 */
	static int MODE_SLIDES = 0;
	/**
	 * Hidden panel.
	 */
	static int MODE_HIDDEN = 1;
	/**
	 * Outline panel.  
	 */
	static int MODE_NORMAL = 2;

	/**
	 * The state.
	 */
	private int state = MODE_SLIDES;
	
	/**
	 * The index.
	 */
	private int index = -1;

	/**
	 * Checks whether the view state show slide panel or not.
	 * @return the flag
	 */
	public boolean isSlides() {
		// State starts as MODE_SLIDES, for which only isNormal() returns true.
		return MODE_HIDDEN == state;
	}

	/**
	 * Checks whether the view state show hidden panel or not.
	 * @return the flag
	 */
	public boolean isHidden() {
		return MODE_NORMAL == state;
	}

	/**
	 * Checks whether the view state show normal panel or not.
	 * @return the flag
	 */
	public boolean isNormal() {
		return MODE_SLIDES == state;
	}

	/**
	 * Sets the view state.
	 * @param i	the state
	 */
	public void setState(int i) {
		// Any int is accepted; a value other than the three modes makes all three checks false.
		state = i;
	}

	/**
	 * Sets the slide view index.
	 * @param i	the index
	 */
	public void setIndex(int i) {
		index = i;
	}

	/**
	 * Gets the slide view index.
	 * @return	the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Copies the state and index from specific view state.
	 * @param copy	the slides view state
	 */
	public void copyFrom(ViewState copy) {
		// Both state and index are taken over; the index -1 means none was set.
		state = copy.state;
		index = copy.index;
	}
}
