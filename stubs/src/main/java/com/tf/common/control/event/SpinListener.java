// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control.event;

import java.util.EventListener;

public interface SpinListener extends EventListener {

	void onSpinnerChanged(SpinEvent e);
}
