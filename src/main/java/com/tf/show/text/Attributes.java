package com.tf.show.text;

/** Which side of an offset a position leans to. */
public final class Attributes {
	public static final Attributes FORWARD = new Attributes("Forward");
	public static final Attributes BACKWARD = new Attributes("Backward");

	private final String name;

	private Attributes(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
