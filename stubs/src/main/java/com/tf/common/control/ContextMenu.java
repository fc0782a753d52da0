// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

/** The context menu of a view. */
public class ContextMenu extends PopupWindow {
}
