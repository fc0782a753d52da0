package com.tf.show.text;

/** Something whose attributes an undo edit can set back. */
public interface UndoTarget {
	void setAttributes(AttributeSet attributes);
}
