/*
 * Deletes the selection, or else the code point before the caret.
 */
package com.tf.show.text;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

/** Deletes the selection, or the character before the caret. */
public class DeletePreviousCharAction extends NamedAction {
	public DeletePreviousCharAction() {
		super("delete-previous");
	}

	public void actionPerformed(ActionEvent e) {
		TextView v = getTextView(e);
		if (v == null || !v.isEditable())
			return;
		TextDocument doc = v.getDocument();
		int p0 = v.getSelectionStart(), p1 = v.getSelectionEnd();
		try {
			if (p0 != p1) {
				doc.remove(p0, p1 - p0);
			} else if (p0 > 0) {
				int n = 1;
				// A low surrogate after a high surrogate is the second half of one character, so
				// both go. With the pair at 4 and 5 and the caret at 6, two are removed from 4.
				if (p0 > 1 && Character.isLowSurrogate(doc.getText(p0 - 1, 1).charAt(0))
						&& Character.isHighSurrogate(doc.getText(p0 - 2, 1).charAt(0)))
					n = 2;
				doc.remove(p0 - n, n);
			}
		} catch (BadLocationException ex) {
			// A bad offset gives the look and feel's error feedback instead of an exception.
			UIManager.getLookAndFeel().provideErrorFeedback(v);
		}
	}
}
