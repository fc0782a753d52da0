package com.tf.show.text.event;

import java.util.EventListener;

/** Told when a selection changes. */
public interface SelectionListener extends EventListener {
	void selectionChanged(SelectionEvent e);
}
