package com.tf.show.drawing;

/**
 * One recorded change of a table model, sent to a LayoutChangeListener before or after the change.
 * execute reverts the change (the value holds what was there before), undo applies it again.
 */
public abstract class ActionItem {

	private final Object source;
	private final int actionType;
	private final Object value;

	public ActionItem(Object source, int actionType, Object value) {
		this.source = source;
		this.actionType = actionType;
		this.value = value;
	}

	public Object getSource() {
		return source;
	}

	public int getActionType() {
		return actionType;
	}

	public Object getValue() {
		return value;
	}

	public abstract void execute();

	public abstract void undo();
}
