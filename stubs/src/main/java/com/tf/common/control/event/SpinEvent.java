// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control.event;

import java.util.EventObject;

/** Tells that the value of a spin control changed. */
public class SpinEvent extends EventObject {

	private final double value;

	public SpinEvent(Object source, double value) {
		super(source);
		this.value = value;
	}

	/** The new value, NaN when the field is blank or does not hold a number. */
	public double getValue() {
		return value;
	}
}
