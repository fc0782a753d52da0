// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the shape formats (fill, line, shadow, text box). Holds the format's flags and the id of
 * the picture (blip) the format refers to, -1 for none.
 */
public abstract class DrawingProperty implements Cloneable {
	protected Set flags = new HashSet();
	protected int blipId = -1;
	protected int blipFlags;

	public boolean hasFlag(Object flag) {
		return flags.contains(flag);
	}

	public void setFlag(Object flag, boolean on) {
		if (on) flags.add(flag);
		else flags.remove(flag);
	}

	public int getBlipId() {
		return blipId;
	}

	public void setBlipId(int id) {
		blipId = id;
	}

	public int getBlipFlags() {
		return blipFlags;
	}

	public void setBlipFlags(int f) {
		blipFlags = f;
	}

	/** Returns an independent copy of this format. */
	public DrawingProperty cloneProperty() {
		try {
			DrawingProperty p = (DrawingProperty) super.clone();
			p.flags = new HashSet(flags);
			return p;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
