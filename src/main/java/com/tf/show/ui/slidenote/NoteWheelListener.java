package com.tf.show.ui.slidenote;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * The listener for changing slide by wheel up/down.
 */
public class NoteWheelListener implements MouseWheelListener {

	/**
	 * A container
	 */
	private SlideNoteContainer notePanel;


	/**
	 * Constructor
	 *  
	 * @param notePanel <code>SlideNoteContainer</code> that this handler is
	 * registered to
	 */
	public NoteWheelListener(SlideNoteContainer notePanel) {
		this.notePanel = notePanel;
	}

	/**
	 * Change page when mouse wheel scrolled.
	 * 
	 * {@inheritDoc}
	 */
	public void mouseWheelMoved(MouseWheelEvent me) {
		// A zero rotation takes the negative branch, is clamped against the minimum, and then ends
		// at the equality check below.
		int currentValue = this.notePanel.getIndex().getValue();
		int delta = (me.getWheelRotation() > 0)
				? 1
				: -1;

		// The step is the rotation times the unit increment. For example, a rotation of 2 with an
		// increment of 10 moves the index by 20.
		int nextValue = this.notePanel.getIndex().getValue() +
			(me.getWheelRotation() * this.notePanel.getIndex().getUnitIncrement());

		// With Ctrl held, the wheel changes the slide instead of scrolling. A positive rotation
		// goes to the previous slide, and the index is left untouched.
		if (me.isControlDown()) {
			if (delta > 0) {
				this.notePanel.getDocument().movePrevious();
			} else {
				this.notePanel.getDocument().moveNext();
			}
			return;
		}

		if (delta > 0) {
			// The highest reachable value is the maximum minus the visible amount. For example, a
			// maximum of 100 and a visible amount of 20 give 80.
			int max = notePanel.getIndex().getMaximum()
					- notePanel.getIndex().getVisibleAmount();
			if (nextValue > max) {
				nextValue = max;
			}
		} else {
			int min = notePanel.getIndex().getMinimum();
			if (nextValue < min) {
				nextValue = min;
			}
		}

		// Skips setValue when clamping leaves the value unchanged.
		if (currentValue == nextValue) {
			return;
		}

		this.notePanel.getIndex().setValue(nextValue);
	}
}
