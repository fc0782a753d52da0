package com.tf.show.ui.restorepane.outlinetext;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.show.common.Worker;
import com.tf.show.ui.restorepane.OutlineTextPane;

/**
 * Marks a change of the outline text in the undo history and puts the selection of the pane back
 * when it is undone or redone. A paused edit no longer moves the selection, because later edits
 * have changed the text under it.
 */
public class OutlineEdit extends AbstractUndoableEdit implements Worker {
	private final OutlineTextPane pane;
	private final int selStart, selEnd;
	private boolean paused;

	public OutlineEdit(OutlineTextPane pane, int selStart, int selEnd) {
		this.pane = pane;
		this.selStart = selStart;
		this.selEnd = selEnd;
	}

	public void run() {
		paused = false;
		int len = pane.getDocument().getLength();
		pane.select(Math.min(selStart, len), Math.min(selEnd, len));
	}

	public void pause() {
		paused = true;
	}

	public void stop() {
		die();
	}

	public void undo() {
		super.undo();
		if (!paused)
			run();
	}

	public void redo() {
		super.redo();
		if (!paused)
			run();
	}

	public boolean isSignificant() {
		return false;
	}
}
