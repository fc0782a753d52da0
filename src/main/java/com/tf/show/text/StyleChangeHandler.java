package com.tf.show.text;

import javax.swing.event.ChangeEvent;

import com.tf.show.text.event.StyleChangeListener;

/** Lays the document out again when one of its styles changes. */
class StyleChangeHandler implements StyleChangeListener {
	private final StyledTextDocument doc;

	StyleChangeHandler(StyledTextDocument doc) {
		this.doc = doc;
	}

	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		doc.scheduleRepaint(source instanceof Style ? (Style) source : null);
	}
}
