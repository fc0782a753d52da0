package com.tf.show.drawing;

import java.util.Vector;

/**
 * A change of one of the lists of a TableShape (rows, row heights, column widths, original row
 * heights) at an index: 5/6 row inserted/removed, 7/9 row height inserted/removed, 8/10 column width
 * inserted/removed, 11/12 row height/column width replaced (the value is the old one), 13 original
 * row heights replaced (the value is the old list).
 */
public class ListEditAction extends ActionItem {

	private final int index;
	/** The value replaced by execute, put back by undo. */
	private Object replaced;

	public ListEditAction(TableShape table, int actionType, Object value, int index) {
		super(table, actionType, value);
		this.index = index;
	}

	private Vector list(TableShape t) {
		switch (getActionType()) {
		case 5:
		case 6:
			return t.getRows();
		case 7:
		case 9:
		case 11:
			return t.getRowHeights();
		default:
			return t.getColumnWidths();
		}
	}

	public void execute() {
		TableShape t = (TableShape) getSource();
		switch (getActionType()) {
		case 5:
		case 7:
		case 8:
			list(t).remove(index);
			break;
		case 6:
		case 9:
		case 10:
			list(t).add(index, getValue());
			break;
		case 11:
		case 12:
			replaced = list(t).set(index, getValue());
			break;
		case 13:
			replaced = t.getOriginalRowHeights();
			t.setOriginalRowHeights((Vector) getValue());
			break;
		default:
		}
	}

	public void undo() {
		TableShape t = (TableShape) getSource();
		switch (getActionType()) {
		case 5:
		case 7:
		case 8:
			list(t).add(index, getValue());
			break;
		case 6:
		case 9:
		case 10:
			list(t).remove(index);
			break;
		case 11:
		case 12:
			list(t).set(index, replaced);
			break;
		case 13:
			t.setOriginalRowHeights((Vector) replaced);
			break;
		default:
		}
	}
}
