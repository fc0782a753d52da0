package com.tf.show.drawing;

/**
 * Present Edit information using ActionItem.
 */
class ListElementEdit extends ActionItem {
	

	/**
	 * Position in the cell list where the element is removed or inserted.
	 */
	private int index;

	
	/**
	 * Constructor
	 * @param listener : the listener
	 * @param action : The type of action to be done in model.
	 * @param source : the object passed to the action item.
	 * @param index : position for add or remove.
	 */
	public ListElementEdit(LayoutChangeListener listener, int action, Object source, int index) {
		super(listener, action, source);
		
		this.index = index;
	}
	
	public void execute() {
		// Removal does not save the element it removes. undo inserts getValue() back, so for type
		// 3 the value must be the removed element.
		if( getActionType() == 3 ) {
			((CellCollection)getSource()).getCells().removeElementAt(index);
		} else if( getActionType() == 4 ) {		
			((CellCollection)getSource()).getCells().add(index, getValue());
		}
	}
	
	/**
	 * Exact inverse of execute at the same index.
	 */
	public void undo() {
		if( getActionType() == 3 ) {
			((CellCollection)getSource()).getCells().add(index, getValue());
		} else if( getActionType() == 4 ) {		
			((CellCollection)getSource()).getCells().removeElementAt(index);
		}
	}
}
