// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.xcom.install;

/** Work to do once a feature is available. */
public interface InstallHook {
}
