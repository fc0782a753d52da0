// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.ui.dlg;

import java.util.Hashtable;

import com.tf.drawing.ColorPalette;
import com.tf.drawing.ShapeList;

/** The format dialog as its tabs see it: the shapes, the slide, the units and the changes. */
public interface DialogContext {

	ShapeList getSelectedShapes();

	/** The slide being edited; its document gives the page size. */
	ColorPalette getDocumentView();

	/** The place the units come from; the dialog itself unless it hands on another context. */
	default DialogContext getEnvironment() {
		return this;
	}

	UnitProvider getUnitConverter();

	/** The table of pending changes, shared by all tabs and keyed by DialogKeys. */
	Hashtable getChanges();
}
