/*
 * Listener contract whose implementers receive a RangeEvent through onUpdated.
 */
package com.tf.show.common;

import java.util.EventListener;

public interface UpdateListener extends EventListener {
  public void onUpdated(RangeEvent rangeevent);
}
