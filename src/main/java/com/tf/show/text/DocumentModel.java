/*
 * Reads, inserts and removes characters by offset, with each edit returning an undoable edit and
 * positions that can be kept across edits.
 */
package com.tf.show.text;

import javax.swing.undo.UndoableEdit;

/** The character storage of a document. */
public interface DocumentModel {
	int length();

	UndoableEdit insertString(int where, String str) throws BadLocationException;

	UndoableEdit remove(int where, int nitems) throws BadLocationException;

	String getString(int where, int len) throws BadLocationException;

	void getChars(int where, int len, javax.swing.text.Segment txt) throws BadLocationException;

	OffsetProvider createPosition(int offset) throws BadLocationException;
}
