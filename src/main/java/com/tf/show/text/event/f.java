package com.tf.show.text.event;

import java.util.EventListener;

/** Listens to the changes of a text document. */
public interface f extends EventListener {
	void insertUpdate(TextChangeEvent e);

	void removeUpdate(TextChangeEvent e);

	void changedUpdate(TextChangeEvent e);
}
