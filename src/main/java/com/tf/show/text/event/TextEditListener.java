package com.tf.show.text.event;

import java.util.EventListener;

/** Told of every change of the text shown by a text view. */
public interface TextEditListener extends EventListener {
	void onTextChanged(TextChangeEvent e);
}
