// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.xcom.install;

/** A feature that is started on demand. */
public interface Launchable {

	void launch();
}
