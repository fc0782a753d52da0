// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

/** A row button driven by the action set on it. */
public class TFActionButton extends ButtonRow {
}
