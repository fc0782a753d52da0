package com.tf.show.editor;

import javax.swing.JScrollBar;

/** The component that scrolls a slide editor. */
public interface EditorContainer {

	/** Shows that the editor has no slide to show. */
	void showEmpty();

	/** Fits the scroll bars to the size of the editor's content. */
	void updateScrollBars();

	JScrollBar getVerticalScrollBar();
}
