// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.xcom.install;

/** Set while a feature runs, so it is not started twice. */
public class FeatureStatus {

	public static boolean running;
}
