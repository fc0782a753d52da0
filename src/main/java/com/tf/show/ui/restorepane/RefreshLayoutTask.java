package com.tf.show.ui.restorepane;

/** Runs after the view type changed: fits the pane width to the thumbnails and repaints. */
class RefreshLayoutTask implements Runnable {

	private final SlideSorterPane pane;

	RefreshLayoutTask(SlideSorterPane pane) {
		this.pane = pane;
	}

	public void run() {
		pane.updateScrollWidth();
		pane.repaint();
	}
}
