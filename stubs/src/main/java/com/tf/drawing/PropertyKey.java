// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** Key of a shape or format property; the value is the default used when the property is unset. */
public final class PropertyKey {
	private final String group;
	private final String name;
	private final Object value;

	public PropertyKey(String group, String name) {
		this(group, name, null);
	}

	public PropertyKey(String group, String name, Object defaultValue) {
		this.group = group;
		this.name = name;
		this.value = defaultValue;
	}

	public Object getValue() {
		return value;
	}

	public String toString() {
		return group + "." + name;
	}
}
