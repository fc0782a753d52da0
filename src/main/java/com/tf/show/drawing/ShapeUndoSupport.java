package com.tf.show.drawing;

import com.tf.drawing.undo.UndoHandler;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowViewPanel;

/**
 * The drawing undo handler of a document view pane: it gives the edits of shape selections the
 * editor they were made in.
 */
public class ShapeUndoSupport implements UndoHandler {

	private final DocumentViewPane pane;

	public ShapeUndoSupport(DocumentViewPane pane) {
		this.pane = pane;
	}

	/** The slide editor of the pane. */
	public ShowViewPanel getEditorView() {
		return pane.getActiveEditor();
	}
}
