package com.tf.show.ui.restorepane;

import com.tf.common.control.ControlComponent;
import com.tf.show.common.Worker;

/**
 * Utility worker class for controlling widget visibility.
 */
public class VisibilityHolder implements Worker {

	/**
	 * The widget to hide or show.
	 */
	private ControlComponent component;

	/**
	 * Constructs with specific widget for hiding or showing.
	 * @param component	the widget to show or hide
	 */
	public VisibilityHolder(ControlComponent component) {
		this.component = component;
	}

	/* (non-Javadoc)
	 * @see com.tf.show.common.Worker#pause()
	 */
	public void pause() {
		// After stop() the component is null and pause and run do nothing.
		if (component != null) {
			component.setVisible(false);
		}
	}

	/* (non-Javadoc)
	 * @see com.tf.show.common.Worker#run()
	 */
	public void run() {
		if (component != null) {
			component.setVisible(true);
			// The repaint follows showing so the widget is drawn at once.
			component.repaint();
		}
	}

	/* (non-Javadoc)
	 * @see com.tf.show.common.Worker#stop()
	 */
	public void stop() {
		this.component = null;
	}

}
