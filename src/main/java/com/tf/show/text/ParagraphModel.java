package com.tf.show.text;

/** The caret of a text view: the dot, and the mark at the other end of the selection. */
public interface ParagraphModel {
	int getDot();

	int getMark();

	int getSelectionStart();

	int getSelectionEnd();

	/** Whether the selected text is shown highlighted. */
	void setSelectionVisible(boolean visible);
}
