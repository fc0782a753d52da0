// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/** A combo box model whose subclass fills items in loadItems and then sets loaded. */
public abstract class ItemListModel extends AbstractListModel implements ComboBoxModel {

	protected List<Object> items = new ArrayList<Object>();
	protected boolean loaded;
	private Object selected;

	protected abstract void loadItems();

	private List<Object> items() {
		if (!loaded) {
			loadItems();
		}
		return items;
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
