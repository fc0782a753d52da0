// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** List of shapes in z-order; listeners hear of removed shapes. Group selection and copy helpers. */
public class ShapeList extends ArrayList<DrawingShape> implements IShapeList {
	/** Clipboard flavor of shapes copied within the program. */
	public static final DataFlavor DATA_FLAVOR = localFlavor();
	private transient List listeners;

	public ShapeList() {
	}

	public ShapeList(Collection shapes) {
		super(shapes);
	}

	private static DataFlavor localFlavor() {
		try {
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + ShapeList.class.getName(), "Shapes",
					ShapeList.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public void addListener(ViewHost listener) {
		if (listeners == null) listeners = new ArrayList();
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public void removeListener(ViewHost listener) {
		if (listeners != null) listeners.remove(listener);
	}

	private void fireRemoved(DrawingShape shape) {
		if (listeners == null || shape == null) return;
		ShapeEvent e = new ShapeEvent(this, ShapeEvent.REMOVED, shape);
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++) ((ViewHost) l[i]).onShapeRemoved(e);
	}

	public DrawingShape remove(int index) {
		DrawingShape s = super.remove(index);
		fireRemoved(s);
		return s;
	}

	public boolean remove(Object shape) {
		boolean removed = super.remove(shape);
		if (removed) fireRemoved((DrawingShape) shape);
		return removed;
	}

	public void clear() {
		Object[] old = toArray();
		super.clear();
		for (int i = 0; i < old.length; i++) fireRemoved((DrawingShape) old[i]);
	}

	public int getId(int index) {
		return get(index).getShapeId();
	}

	public DrawingShape getSelectedShape() {
		for (int i = 0; i < size(); i++) if (get(i).isSelected()) return get(i);
		return null;
	}

	public ShapeList getSelectedShapes() {
		ShapeList l = new ShapeList();
		for (int i = 0; i < size(); i++) if (get(i).isSelected()) l.add(get(i));
		return l;
	}

	public ShapeList getShapes() {
		return this;
	}

	public void setSelected(boolean selected) {
		for (Iterator it = iterator(); it.hasNext();) ((DrawingShape) it.next()).setSelected(selected);
	}

	public Object clone() {
		ShapeList l = (ShapeList) super.clone();
		l.listeners = null;
		return l;
	}
}
