// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.dlgs;

/** A wizard step that binds its controls to fields once its layout is loaded. */
public abstract class rb extends WizardPanel {

	protected abstract void bindComponents();
}
