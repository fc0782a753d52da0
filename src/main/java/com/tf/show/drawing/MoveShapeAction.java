package com.tf.show.drawing;

import java.awt.Rectangle;

/**
 * A change of the bounds of a TableShape; the value holds the bounds from before the change.
 */
public class MoveShapeAction extends ActionItem {

	private Rectangle replaced;

	public MoveShapeAction(TableShape table, int actionType, Object oldBounds) {
		super(table, actionType, oldBounds);
	}

	public void execute() {
		TableShape t = (TableShape) getSource();
		replaced = t.getBounds();
		t.setGeometry(new ShapeLogicalBounds((Rectangle) getValue()));
	}

	public void undo() {
		((TableShape) getSource()).setGeometry(new ShapeLogicalBounds(replaced));
	}
}
