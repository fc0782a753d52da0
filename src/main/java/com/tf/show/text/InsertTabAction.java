/*
 * Replaces the selection of the text view found for the event with a tab, or inserts one at the
 * caret; a missing or read-only view is left alone.
 */
package com.tf.show.text;

import java.awt.event.ActionEvent;

/** Types a tab character. */
public class InsertTabAction extends NamedAction {
	public InsertTabAction() {
		super("insert-tab");
	}

	public void actionPerformed(ActionEvent e) {
		TextView v = getTextView(e);
		if (v != null && v.isEditable())
			v.replaceSelection("\t");
	}
}
