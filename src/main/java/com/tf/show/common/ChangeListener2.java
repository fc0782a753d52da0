/*
 * Listener contract whose implementers receive a ShapeEvent through onChanged.
 */
package com.tf.show.common;

import java.util.EventListener;

public interface ChangeListener2 extends EventListener {
  public void onChanged(ShapeEvent shapeevent);
}
