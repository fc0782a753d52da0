package com.tf.show.text;

/**
 * One step of a change of the element structure: a start tag (1), an end tag (2) or content (3),
 * with a direction: join previous (4), join next (5), originate (6) or join fracture (7).
 */
public class ElementSpec {
	private final AttributeSet attr;
	private final short type;
	private short direction = 6;
	private final int len;
	private final char[] data;
	private final int offs;

	public ElementSpec(AttributeSet a, short type) {
		this(a, type, null, 0, 0);
	}

	public ElementSpec(AttributeSet a, short type, int len) {
		this(a, type, null, 0, len);
	}

	public ElementSpec(AttributeSet a, short type, char[] txt, int offs, int len) {
		attr = a;
		this.type = type;
		data = txt;
		this.offs = offs;
		this.len = len;
	}

	public short getType() {
		return type;
	}

	public short getDirection() {
		return direction;
	}

	public void setDirection(short direction) {
		this.direction = direction;
	}

	public AttributeSet getAttributes() {
		return attr;
	}

	public int getLength() {
		return len;
	}

	public char[] getArray() {
		return data;
	}

	public int getOffset() {
		return offs;
	}
}
