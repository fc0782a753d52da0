package com.tf.show.ui;

/**
 * A drawing view in which shapes are drawn with the mouse, including free paths drawn point by
 * point.
 */
public abstract class DrawingEditPane extends DrawingViewPanel {

	public DrawingEditPane(DocumentViewPane editor) {
		super(editor);
	}

	public abstract boolean isCreatingPath();

	/** Drops the path being drawn, if any. */
	public abstract void cancelCreatePath();
}
