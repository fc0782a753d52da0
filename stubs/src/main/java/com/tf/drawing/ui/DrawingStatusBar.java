// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.tf.common.control.TFButton;
import com.tf.common.control.TFToolBar;
import com.tf.drawing.DrawingActions;
import com.tf.drawing.DrawingContext2;
import com.tf.drawing.action.ActionStrings;

/**
 * The drawing toolbar. Each item has the name of a drawing action as its action command
 * ("TEXTBOX", "CLIPART", "PICTURE", ...); using an item runs the action of that name found in the
 * action maps of the toolbar and its ancestors, with the item as the event source. The AutoShapes
 * menu arms the drawing context to draw the chosen shape type.
 */
public class DrawingStatusBar extends TFToolBar implements ActionListener {

	private final DrawingContext2 drawingContext;

	private final List<AbstractButton> items = new ArrayList<AbstractButton>();

	public DrawingStatusBar(DrawingContext2 context) {
		drawingContext = context;
		for (String name : new String[] { "TEXTBOX", "CLIPART", "PICTURE" }) {
			TFButton button = new TFButton();
			button.setText(ActionStrings.getActionString(name));
			button.setRequestFocusEnabled(false);
			addItem(button, name);
		}
		// AutoShapes: a type chosen in its menu is drawn by the next drag on the slide
		TFButton shapes = new TFButton();
		shapes.setText(ActionStrings.getActionString("AUTOSHAPES"));
		shapes.setRequestFocusEnabled(false);
		JPopupMenu menu = new JPopupMenu();
		for (int type : new int[] { 1, 2, 3, 5, 6, 4, 13, 66, 68, 67, 69, 20 }) {
			JMenuItem item = menu.add(ActionStrings.getActionString("AUTOSHAPE" + type));
			item.addActionListener(e -> DrawingActions.insertShape(drawingContext, item, type));
		}
		addItem(shapes, "AUTOSHAPES");
		shapes.addActionListener(e -> menu.show(shapes, 0, -menu.getPreferredSize().height));
	}

	public DrawingContext2 getDrawingContext() {
		return drawingContext;
	}

	/** Adds an item that runs the drawing action of the given name. */
	protected void addItem(AbstractButton item, String name) {
		item.setActionCommand(name);
		item.setToolTipText(ActionStrings.getActionString(name));
		item.addActionListener(this);
		items.add(item);
		add(item);
	}

	/** The action of the given name in the action maps of this toolbar and its ancestors, or null. */
	protected Action findAction(String name) {
		for (Component c = this; c != null; c = c.getParent()) {
			Action action = c instanceof JComponent ? ((JComponent) c).getActionMap().get(name) : null;
			if (action != null) {
				return action;
			}
		}
		return null;
	}

	public void actionPerformed(ActionEvent e) {
		Action action = findAction(((AbstractButton) e.getSource()).getActionCommand());
		if (action != null && action.isEnabled()) {
			action.actionPerformed(e);
		}
	}

	/** Enables each item as its action is enabled. */
	public void refresh() {
		for (AbstractButton item : items) {
			Action action = findAction(item.getActionCommand());
			if (action != null) {
				item.setEnabled(action.isEnabled());
			}
		}
		super.refresh();
	}

	public void setItemsEnabled(boolean enabled) {
		for (AbstractButton item : items) {
			item.setEnabled(enabled);
		}
	}
}
