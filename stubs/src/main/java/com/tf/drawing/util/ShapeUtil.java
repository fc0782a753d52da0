// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.util;

import com.tf.drawing.DrawingShape;

/**
 * Predicates on native shape types (1 rectangle, 20 line, 24-31 and 136-175 WordArt text, 32-40
 * connectors, 75 picture frame, 202 text box).
 */
public final class ShapeUtil {

	public static boolean isTextBoxType(int type) {
		return type == 202;
	}

	/** Lines and connectors. */
	private static boolean isLineType(int type) {
		return type == 20 || (type >= 32 && type <= 40);
	}

	/** WordArt shapes, drawn from the outlines of their text. */
	public static boolean usesFontRendering(int type) {
		return (type >= 24 && type <= 31) || (type >= 136 && type <= 175);
	}

	/** Shapes whose text is centred by default: autoshapes other than text boxes and lines. */
	public static boolean isCenteredTextType(int type) {
		return type != 0 && !isTextBoxType(type) && !isLineType(type) && type != 75;
	}

	public static boolean isFillable(DrawingShape shape) {
		return !isLineType(shape.getShapeType());
	}

	/** Types a placeholder can have (rectangle, text box), whose position a master may fix. */
	public static boolean isFixedPositionType(int type) {
		return type == 1 || isTextBoxType(type);
	}

	public static boolean isNoStyle(Object style) {
		return style == null;
	}
}
