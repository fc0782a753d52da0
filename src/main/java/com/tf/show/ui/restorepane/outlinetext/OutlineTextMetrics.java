package com.tf.show.ui.restorepane.outlinetext;

/** Sizes of the handles drawn before the paragraphs of the outline, in pixels. */
public final class OutlineTextMetrics {
	public static int handleWidth = 9;
	public static int handleHeight = 9;

	private OutlineTextMetrics() {
	}
}
