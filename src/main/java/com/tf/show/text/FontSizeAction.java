package com.tf.show.text;

import java.awt.event.ActionEvent;

/** Sets the font size of the selected text, in points. */
public class FontSizeAction extends EditorAction {
	private final int size;

	public FontSizeAction(int size) {
		super("font-size-" + size);
		this.size = size;
	}

	public void actionPerformed(ActionEvent e) {
		if (size <= 0)
			return;
		AttrSet attrs = new AttrSet();
		AttributeUtils.setFontSize(attrs, size);
		applyCharacterAttributes(e, attrs, AttributeUtils.FONT_SIZE);
	}

	/** The next size of the size list, or 10 more past its end. */
	public static int grow(int size) {
		for (int s : AttributeUtils.fontSizes) {
			if (s > size)
				return s;
		}
		return size + 10;
	}

	/** The previous size of the size list, or one less below its start. */
	public static int shrink(int size) {
		int[] sizes = AttributeUtils.fontSizes;
		if (size > sizes[sizes.length - 1] + 10)
			return size - 10;
		for (int i = sizes.length - 1; i >= 0; i--) {
			if (sizes[i] < size)
				return sizes[i];
		}
		return Math.max(1, size - 1);
	}

	public static int step(boolean grow, int size) {
		return grow ? grow(size) : shrink(size);
	}
}
