// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.dlgs;

/** One step of a wizard dialog, laid out from a .ui file. */
public class WizardPanel extends ResourcePanel {
}
