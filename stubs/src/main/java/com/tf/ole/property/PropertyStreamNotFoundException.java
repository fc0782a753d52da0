// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.ole.property;

/** The storage has no property set stream of the asked name. */
public class PropertyStreamNotFoundException extends PropertySetException {

	public PropertyStreamNotFoundException(String streamName) {
		super(streamName, null);
	}
}
