/*
 * Replaces a span of a text view with new text while the owning editor pane's update lock is held.
 * If both flags are set, it marks the last inserted character, then puts the caret just after the
 * text.
 */
package com.tf.show.text;

import com.tf.show.editor.ShowEditor;

class InsertTextTask implements Runnable {
	private final TextView view;
	private final int start;
	private final int offset;
	private final int count;
	private final String text;
	private final boolean insertMarker;
	private final boolean applyStyle;
	private final EditContext context;

	InsertTextTask(final EditContext context, final TextView view, final int start,
		final int offset, final int count, final String text, final boolean insertMarker,
		final boolean applyStyle) {
		this.context = context;
		this.view = view;
		this.start = start;
		this.offset = offset;
		this.count = count;
		this.text = text;
		this.insertMarker = insertMarker;
		this.applyStyle = applyStyle;
	}

	@Override
	public void run() {
		// The view's parent must be a ShowEditor, or this cast throws ClassCastException.
		UpdateLock lock = ((ShowEditor)view.getParent()).getEditorPane().getUpdateLock();

		lock.setLocked(true);

		// The span starts at start + offset and covers count characters; for example, start 10,
		// offset 2 and count 3 select positions 12 to 15.
		view.select(start + offset, start + offset + count);
		view.replaceSelection(text);

		if(insertMarker && applyStyle) {
			AttributeEditor attributeEditor = (AttributeEditor)view.getDocument();
			AttrSet attrs = new AttrSet();
			AttributeUtils.setMarker(attrs, true);
			// Only the single final character of the inserted text gets the marker attribute.
			attributeEditor.applyAttributes(offset + start + text.length() - 1, 1, attrs, false);
		} // end if
		view.setCaretPosition(offset + start + text.length());

		lock.setLocked(false);
	}
}
