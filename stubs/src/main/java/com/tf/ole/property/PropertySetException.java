// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.ole.property;

/** A property set stream that could not be read. */
public class PropertySetException extends Exception {

	public PropertySetException(String message, Throwable cause) {
		super(message, cause);
	}
}
