package com.tf.show.ui.restorepane;

/**
 * Runs after the pane was resized for a new zoom: keeps that zoom, rebuilds the thumbnails at it
 * and scrolls the current slide into view.
 */
class ZoomChangeTask implements Runnable {

	private final SlideSorterPane pane;

	private final int zoom;

	ZoomChangeTask(SlideSorterPane pane, int zoom) {
		this.pane = pane;
		this.zoom = zoom;
	}

	public void run() {
		pane.setZoomFactor(zoom);
		pane.refreshThumbnails();
		pane.relayout();
		pane.scrollToCurrent();
		pane.repaint();
	}
}
