/*
 * Wraps one Serializable value, set at construction and returned unchanged.
 */
package com.tf.show.common;

import java.io.Serializable;

public class SerializableHolder {

	private Serializable value;

	public SerializableHolder(Serializable value) {
		this.value = value;
	}

	public Serializable getValue() {
		return value;
	}
}
