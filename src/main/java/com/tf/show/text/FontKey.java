package com.tf.show.text;

/** A font name, style and size, as a key of font tables. */
final class FontKey {
	private final String name;
	private final int style;
	private final float size;

	FontKey(String name, int style, float size) {
		this.name = name;
		this.style = style;
		this.size = size;
	}

	public boolean equals(Object o) {
		if (!(o instanceof FontKey))
			return false;
		FontKey k = (FontKey) o;
		return k.style == style && k.size == size && (name == null ? k.name == null : name.equals(k.name));
	}

	public int hashCode() {
		return (name == null ? 0 : name.hashCode()) * 31 + style * 7 + Float.floatToIntBits(size);
	}
}
