/*
 * Declares the model a text view reads and edits: offset-based reads, inserts and removals that
 * may throw BadLocationException, the two root elements, a key-value property map, positions
 * created at an offset, and change listeners.
 */
package com.tf.show.text;

import com.tf.show.text.event.f;

/** A container of text with a structure of elements. */
public interface TextDocument {
	int getLength();

	String getText(int offset, int length) throws BadLocationException;

	void getText(int offset, int length, javax.swing.text.Segment txt) throws BadLocationException;

	void insertString(int offset, String str, AttributeSet a) throws BadLocationException;

	void remove(int offset, int len) throws BadLocationException;

	Element getRootElement();

	Element getDefaultRootElement();

	Object getProperty(Object key);

	void putProperty(Object key, Object value);

	OffsetProvider createPosition(int offs) throws BadLocationException;

	void addDocumentListener(f listener);

	void removeDocumentListener(f listener);
}
