package com.tf.show.text;

/** Queued on the event thread: tells the listeners that the whole document must be laid out again. */
class RunnableRepaint implements Runnable {
	private final StyledTextDocument doc;
	boolean pending;

	RunnableRepaint(StyledTextDocument doc) {
		this.doc = doc;
	}

	public void run() {
		synchronized (this) {
			pending = false;
		}
		doc.clearRange(0, doc.getLength());
	}
}
