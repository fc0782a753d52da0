// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.xcom.install;

/** A feature's work, run by {@link Installer#run}. */
public interface InstallTask {

	void execute();
}
