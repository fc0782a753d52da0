package com.tf.show.text;

import javax.swing.event.ChangeEvent;

import com.tf.show.text.event.StyleChangeListener;

/** Follows the styles added to or removed from the style context of a document. */
class StyleContextChangeHandler implements StyleChangeListener {
	private final StyledTextDocument doc;

	StyleContextChangeHandler(StyledTextDocument doc) {
		this.doc = doc;
	}

	public void stateChanged(ChangeEvent e) {
		doc.refreshListeners();
	}
}
