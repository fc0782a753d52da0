// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.awt;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/** A clipboard with a set of flavors the caller is interested in. */
public class ClipboardHelper {

	private final Clipboard clipboard;
	private DataFlavor[] flavors = new DataFlavor[0];

	public ClipboardHelper(Clipboard clipboard) {
		this.clipboard = clipboard;
	}

	public Transferable getContents(Object requestor) {
		return clipboard.getContents(requestor);
	}

	public void setContents(Transferable contents, ClipboardOwner owner) {
		clipboard.setContents(contents, owner);
	}

	public void setFlavors(DataFlavor[] flavors) {
		this.flavors = flavors;
	}

	/** True when the clipboard holds data in one of the flavors given to setFlavors. */
	public boolean isFlavorAvailable() {
		for (DataFlavor flavor : flavors) {
			try {
				if (clipboard.isDataFlavorAvailable(flavor)) {
					return true;
				}
			} catch (IllegalStateException busy) {
				return false;
			}
		}
		return false;
	}
}
