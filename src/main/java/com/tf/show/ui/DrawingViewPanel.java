package com.tf.show.ui;

import java.util.Collection;

/**
 * A view whose slides carry drawing shapes that can be selected and edited (the slide editor and
 * the slide list).
 */
public abstract class DrawingViewPanel extends ShowViewPanel {

	public DrawingViewPanel(DocumentViewPane editor) {
		super(editor);
	}

	/** Ends any shape or text edit in progress, keeping its result. */
	public abstract void finishEditing();

	/** Ends the edit in progress; 1 when it ended a text edit, so no shapes count as selected. */
	public abstract int endEdit();

	/** The selected shapes of the view. */
	public abstract Collection getSelectedShapes();
}
