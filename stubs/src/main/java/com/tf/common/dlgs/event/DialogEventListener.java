// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.dlgs.event;

import java.util.EventListener;

public interface DialogEventListener extends EventListener {

	/** A character was picked. */
	void dialogAccepted(DialogEvent e);

	/** The dialog was closed. */
	void dialogCancelled(DialogEvent e);
}
