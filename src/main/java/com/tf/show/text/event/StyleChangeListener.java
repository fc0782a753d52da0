package com.tf.show.text.event;

import javax.swing.event.ChangeListener;

/** Listens to the changes of a style or a style context. */
public interface StyleChangeListener extends ChangeListener {
}
