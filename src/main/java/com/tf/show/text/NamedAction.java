package com.tf.show.text;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;

/** An editing action with a name, working on the text view that sent the event or has the focus. */
public abstract class NamedAction extends AbstractAction {
	public NamedAction(String name) {
		super(name);
	}

	protected final TextView getTextView(ActionEvent e) {
		if (e != null && e.getSource() instanceof TextView)
			return (TextView) e.getSource();
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		return c instanceof TextView ? (TextView) c : null;
	}

	protected final TextView getEditor(ActionEvent e) {
		return getTextView(e);
	}

	/** The actions of both lists, those of the second replacing those of the first with the same name. */
	public static Action[] augmentList(Action[] list1, Action[] list2) {
		Map<Object, Action> h = new LinkedHashMap<Object, Action>();
		for (Action a : list1)
			h.put(a.getValue(Action.NAME), a);
		for (Action a : list2)
			h.put(a.getValue(Action.NAME), a);
		return h.values().toArray(new Action[h.size()]);
	}
}
