/*
 * Keeps a document's characters in a Swing GapContent and forwards each call to it, turning
 * Swing's location errors into this package's BadLocationException. Positions come from the gap
 * buffer, so they move with the edits.
 */
package com.tf.show.text;

import javax.swing.text.GapContent;
import javax.swing.text.Position;
import javax.swing.undo.UndoableEdit;

/** Character storage in a gap buffer, with positions that follow the edits. */
public class ElementTreeRoot implements DocumentModel, java.io.Serializable {
	private final GapContent content;

	public ElementTreeRoot(int initialLength) {
		// initialLength only sizes the buffer. GapContent always holds one end mark, so length()
		// starts at 1 for empty text.
		content = new GapContent(initialLength);
	}

	/**
	 * An exception already of this package's type is returned as it is. Any other is rebuilt from
	 * its message and requested offset.
	 */
	static BadLocationException wrap(javax.swing.text.BadLocationException e) {
		return e instanceof BadLocationException ? (BadLocationException) e
				: new BadLocationException(e.getMessage(), e.offsetRequested());
	}

	public int length() {
		return content.length();
	}

	public UndoableEdit insertString(int where, String str) throws BadLocationException {
		try {
			return content.insertString(where, str);
		} catch (javax.swing.text.BadLocationException e) {
			throw wrap(e);
		}
	}

	public UndoableEdit remove(int where, int nitems) throws BadLocationException {
		try {
			return content.remove(where, nitems);
		} catch (javax.swing.text.BadLocationException e) {
			throw wrap(e);
		}
	}

	public String getString(int where, int len) throws BadLocationException {
		try {
			return content.getString(where, len);
		} catch (javax.swing.text.BadLocationException e) {
			throw wrap(e);
		}
	}

	public void getChars(int where, int len, javax.swing.text.Segment txt) throws BadLocationException {
		try {
			content.getChars(where, len, txt);
		} catch (javax.swing.text.BadLocationException e) {
			throw wrap(e);
		}
	}

	public OffsetProvider createPosition(int offset) throws BadLocationException {
		try {
			final Position p = content.createPosition(offset);
			// The lambda reads the Swing position on each call, so the offset it returns moves as
			// text is inserted or removed before it.
			return p::getOffset;
		} catch (javax.swing.text.BadLocationException e) {
			throw wrap(e);
		}
	}
}
