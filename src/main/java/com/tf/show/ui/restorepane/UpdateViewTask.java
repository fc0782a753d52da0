package com.tf.show.ui.restorepane;

/** Runs after the thumbnails were laid out again: syncs the preview and repaints. */
class UpdateViewTask implements Runnable {

	private final SlideSorterPane pane;

	UpdateViewTask(SlideSorterPane pane) {
		this.pane = pane;
	}

	public void run() {
		pane.syncPreview();
		pane.repaint();
	}
}
