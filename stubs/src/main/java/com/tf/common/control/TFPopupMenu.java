// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

/** The pop-up menus the program builds; each can serve as a context menu. */
public class TFPopupMenu extends ContextMenu {
}
