// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import javax.swing.JComponent;

/** A lightweight control that a helper shows and hides. */
public class ControlComponent extends JComponent {
}
