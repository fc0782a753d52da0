// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.swing;

import javax.swing.AbstractAction;

/** Base of the program's actions. */
public abstract class BaseAction extends AbstractAction {
}
