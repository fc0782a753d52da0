// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.help.event;

/** Work to run when the help system's state changes. */
public interface EventAction {
}
