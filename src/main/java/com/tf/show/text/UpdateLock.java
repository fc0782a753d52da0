package com.tf.show.text;

import com.tf.show.ui.DocumentViewPane;

/** Marks a document view as being changed by a text edit, so work in between can wait for it. */
public class UpdateLock {
	private DocumentViewPane owner;
	private int depth;

	public UpdateLock(DocumentViewPane owner) {
		this.owner = owner;
	}

	public synchronized void setLocked(boolean locked) {
		depth = locked ? depth + 1 : Math.max(0, depth - 1);
	}

	public synchronized boolean isLocked() {
		return depth > 0 && owner != null;
	}

	public synchronized void dispose() {
		owner = null;
		depth = 0;
	}
}
