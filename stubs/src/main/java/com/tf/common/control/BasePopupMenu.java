// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import javax.swing.JPopupMenu;

public class BasePopupMenu extends JPopupMenu {
}
