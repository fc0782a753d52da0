/*
 * Receives an EditorStateEvent, carrying the new state, whenever a slide editor's edit state
 * changes.
 */
package com.tf.show.editor;

import java.util.EventListener;

public interface EditorStateListener extends EventListener {
	void onEditorStateChanged(EditorStateEvent event);
}
