/*
 * Sort key pairing a drawing shape with its position, ordering by the speed field of the shape's
 * TransitionRecord, which serves as the order, and breaking ties by position. The record is
 * reached through the shape's record set, treated as a ShapeRecordSet. setRecordIndex writes the
 * order into a clone of that set and installs the clone on the shape.
 */
package com.tf.show.ui.taskpane;

import com.tf.drawing.ShapeRecordHolder;
import com.tf.drawing.DrawingShape;
import com.tf.show.drawing.ShapeRecordSet;
import com.tf.show.ppt.record.TransitionRecord;

public class ShapeSortKey implements Comparable {
	private int index;

	private DrawingShape shape;

	public ShapeSortKey(final int index, final DrawingShape shape) {
		this.index = index;
		this.shape = shape;
	}

	public int getIndex() {
		return index;
	}

	public DrawingShape getShape() {
		return shape;
	}

	public TransitionRecord getRecord() {
		final DrawingShape shape = getShape();

		if (shape == null) {
			return null;
		}

		final ShapeRecordHolder info = shape.getRecordSet();

		if (info == null) {
			return null;
		}

		// The cast assumes any non-null record set is a ShapeRecordSet.
		return ((ShapeRecordSet) info).getShapeRecord();
	}

	// Current order is speed's value
	public void setRecordIndex(int order) {
		final DrawingShape shape = getShape();

		if (shape != null) {
			final ShapeRecordHolder info = shape.getRecordSet();

			if (info != null && info instanceof ShapeRecordSet) {
				// The speed is written on the clone's record, and then the clone replaces the
				// shape's record set.
				final ShapeRecordSet cloneInfo = (ShapeRecordSet) info.clone();
				final TransitionRecord clickTimeRecord = ((ShapeRecordSet) cloneInfo)
						.getShapeRecord();

				if (clickTimeRecord != null) {
					clickTimeRecord.setSpeed(order);
				}

				shape.setRecordSet(cloneInfo);
			}
		}
	}

	// Current order is speed's value
	public int getRecordOrder() {
		final TransitionRecord clickTimeRecord = getRecord();

		if (clickTimeRecord != null) {
			return clickTimeRecord.getSpeed();
		}

		// -1 stands for a missing shape, record set or record, so such a key sorts before keys
		// with larger orders.
		return -1;
	}

	public String toString() {
		final TransitionRecord result = getRecord();

		if (result != null) {
			// Shows the record's sound id, or the text null when there is no record.
			return new String(result.getSoundId() + "");
		} else {
			return new String("null");
		}
	}

	public int compareTo(Object o) {
		// Arguments that are not ShapeSortKey instances compare as equal.
		if (!(o instanceof ShapeSortKey)) {
			return 0;
		}

		final int k1 = this.getRecordOrder();
		final int k2 = ((ShapeSortKey) o).getRecordOrder();
		
		// Example: orders 3 and 1 give 2, so this key sorts after the other; equal orders with
		// indexes 0 and 5 give -5, so this key sorts first.
		return (k1 != k2) ? (k1 - k2) : (getIndex() - ((ShapeSortKey) o).getIndex());
	}
}
