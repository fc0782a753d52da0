// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.handler;

import com.tf.drawing.DrawingContext2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Gives a drawing view its mouse handlers, created when first asked for, and passes the mouse
 * events of the view component to the insert handler while it has a shape to insert, otherwise
 * to the select handler (add it as mouse listener of the component).
 */
public class DefaultHandlerProvider extends MouseAdapter {

	protected DrawingContext2 view;
	protected SelectHandler selectHandler;
	protected InsertHandler insertHandler;
	private MouseAdapter current;

	public DefaultHandlerProvider(DrawingContext2 view) {
		this.view = view;
	}

	public SelectHandler getSelectHandler() {
		if (selectHandler == null) {
			selectHandler = new SelectHandler(view);
		}
		return selectHandler;
	}

	public InsertHandler getInsertHandler() {
		if (insertHandler == null) {
			insertHandler = new InsertHandler(view);
		}
		return insertHandler;
	}

	public void mousePressed(MouseEvent e) {
		InsertHandler insert = getInsertHandler();
		current = insert.getShapeType() != 0 ? insert : getSelectHandler();
		current.mousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		if (current != null) {
			current.mouseReleased(e);
			current = null;
		}
	}
}
