package com.tf.show.text;

/** Queued after an input method commits its text: moves the caret to a kept position. */
class CaretPositionTask implements Runnable {
	private final TextView owner, view;
	private final OffsetProvider position;

	CaretPositionTask(TextView owner, TextView view, OffsetProvider position) {
		this.owner = owner;
		this.view = view;
		this.position = position;
	}

	public void run() {
		view.setCaretPosition(position.getOffset());
		owner.repaint();
	}
}
