// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.xcom.install;

/** A feature that opens its own dialog. */
public interface DialogFeature {

	void showDialog();
}
