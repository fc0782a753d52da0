// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/** A combo box model of strings, filled from an array or by a subclass in initItems. */
public class StringArrayComboBoxModel extends AbstractListModel implements ComboBoxModel {

	protected List<String> items;
	protected boolean initialized;
	private Object selected;

	public StringArrayComboBoxModel() {
	}

	public StringArrayComboBoxModel(String[] strings) {
		items = new ArrayList<String>(Arrays.asList(strings));
		initialized = true;
	}

	/** Fills items; subclasses override it and set initialized. */
	protected void initItems() {
		items = new ArrayList<String>();
		initialized = true;
	}

	private List<String> items() {
		if (!initialized) {
			initItems();
		}
		return items;
	}

	public boolean containsItem(Object item) {
		return items().contains(item);
	}

	public int getSize() {
		return items().size();
	}

	public Object getElementAt(int index) {
		return items().get(index);
	}

	public Object getSelectedItem() {
		return selected;
	}

	public void setSelectedItem(Object item) {
		if (item == null ? selected != null : !item.equals(selected)) {
			selected = item;
			fireContentsChanged(this, -1, -1);
		}
	}
}
