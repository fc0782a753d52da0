// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import com.tf.drawing.undo.UndoManager;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

/** Base of all shapes: a map of properties (PropertyKey to value). */
public abstract class AbstractShape implements Cloneable {
	protected HashMap properties = new HashMap();
	/** The undo step collected when the shape was made: in that step its properties are part of its making, not edits. */
	private final Object madeIn = UndoManager.collectingStep();

	/** Copies every property of from into to; formats and rectangles are copied, not shared. */
	public static void copyProperties(Map from, Map to) {
		for (Iterator it = from.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			to.put(e.getKey(), copyValue(e.getValue()));
		}
	}

	static Object copyValue(Object v) {
		if (v instanceof DrawingProperty) return ((DrawingProperty) v).cloneProperty();
		if (v instanceof LogicalBounds) return ((LogicalBounds) v).clone();
		if (v instanceof java.awt.Rectangle) return ((java.awt.Rectangle) v).clone();
		if (v instanceof ColorSelection) return ((ColorSelection) v).clone();
		if (v instanceof int[]) return ((int[]) v).clone();
		if (v instanceof PathSegment[]) {
			PathSegment[] a = ((PathSegment[]) v).clone();
			for (int i = 0; i < a.length; i++) a[i] = (PathSegment) a[i].clone();
			return a;
		}
		return v;
	}

	public HashMap getProperties() {
		return properties;
	}

	/** Replaces all properties by the given ones. */
	public void setProperties(Map props) {
		properties = new HashMap(props);
	}

	/** Adds copies of the given properties, replacing those with the same key; each change is recorded. */
	public void applyProperties(Map props) {
		for (Iterator it = props.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			putProperty(e.getKey(), copyValue(e.getValue()));
		}
	}

	public boolean hasProperty(Object key) {
		return properties.get(key) != null;
	}

	public Object getProperty(Object key) {
		return properties.get(key);
	}

	/** The change is an edit of the undo step being collected, if one is. */
	public void putProperty(Object key, Object value) {
		record(new PropertyEdit(key, properties.get(key), value));
		if (value == null) properties.remove(key);
		else properties.put(key, value);
	}

	/** Adds the edit to the undo step being collected, if one is and the shape was not made in it. */
	protected void record(UndoableEdit edit) {
		if (madeIn != UndoManager.collectingStep()) {
			UndoManager.record(edit);
		}
	}

	public void removeProperty(Object key) {
		properties.remove(key);
	}

	/** Writes a readable dump of this shape's properties. */
	public void write(OutputStream out) {
		PrintStream ps = new PrintStream(out, true);
		ps.println(getClass().getName());
		for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			ps.println("  " + e.getKey() + " = " + e.getValue());
		}
		ps.flush();
	}

	/** Undo of a change of one property: puts its value before or after the change back. */
	private class PropertyEdit extends AbstractUndoableEdit {
		private final Object key;
		private final Object before;
		private final Object after;

		PropertyEdit(Object key, Object before, Object after) {
			this.key = key;
			this.before = before;
			this.after = after;
		}

		public void undo() {
			super.undo();
			putProperty(key, before);
		}

		public void redo() {
			super.redo();
			putProperty(key, after);
		}
	}
}
