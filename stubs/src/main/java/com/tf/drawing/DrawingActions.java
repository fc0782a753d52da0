// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.ActionMap;

/** Shared state of the drawing actions: current shapes and the shape type waiting to be inserted. */
public final class DrawingActions {
	private static final Map CURRENT_SHAPES = new WeakHashMap();
	private static final Map PENDING_INSERT = new WeakHashMap();

	/** Makes the actions of the map usable for drawing. */
	public static void install(ActionMap map) {
		setAllEnabled(map, true);
	}

	public static void setAllEnabled(ActionMap map, boolean enabled) {
		Object[] keys = map.allKeys();
		for (int i = 0; keys != null && i < keys.length; i++) {
			Action a = map.get(keys[i]);
			if (a != null) a.setEnabled(enabled);
		}
	}

	/** The shapes the drawing actions of the context work on. */
	public static void setCurrentShapes(Object context, ShapeList shapes) {
		synchronized (CURRENT_SHAPES) {
			if (shapes == null) CURRENT_SHAPES.remove(context);
			else CURRENT_SHAPES.put(context, shapes);
		}
	}

	/** Arms the view to insert a shape of the type with the next drag; source is the invoking control. */
	public static void insertShape(Object view, Object source, int shapeType) {
		synchronized (PENDING_INSERT) {
			PENDING_INSERT.put(view, Integer.valueOf(shapeType));
		}
	}

	/** Takes the shape type armed for the view, or -1. */
	public static int takeInsertShapeType(Object view) {
		synchronized (PENDING_INSERT) {
			Integer t = (Integer) PENDING_INSERT.remove(view);
			return t == null ? -1 : t.intValue();
		}
	}
}
