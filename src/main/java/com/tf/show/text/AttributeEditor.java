package com.tf.show.text;

import java.awt.Color;
import java.awt.Font;

/** A text document whose paragraphs and runs carry attributes. */
public interface AttributeEditor extends TextDocument {
	/** The paragraph at the offset. */
	Element getLeafElement(int pos);

	/** The run at the offset. */
	Element findLeaf(int pos);

	/** Sets character attributes on the runs in the range. */
	void applyAttributes(int offset, int length, AttributeSet s, boolean replace);

	/** Sets paragraph attributes on the paragraphs in the range. */
	void setAttributesInRange(int offset, int length, AttributeSet s, boolean replace);

	Color getForeground(AttributeSet attr);

	Color getBackground(AttributeSet attr);

	Font getFont(AttributeSet attr);
}
