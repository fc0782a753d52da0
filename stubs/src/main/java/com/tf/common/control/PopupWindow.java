// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

/** A pop-up menu that a view shows at a point it chooses. */
public class PopupWindow extends BasePopupMenu {
}
