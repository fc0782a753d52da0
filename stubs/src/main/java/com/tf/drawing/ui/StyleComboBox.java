// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.ui;

import javax.swing.JComboBox;

/** A combo box that offers the styles of a style model, such as line widths. */
public class StyleComboBox extends JComboBox {

	/** Sets the model and selects its default style. */
	public void setStyleModel(lb model) {
		setModel(model);
		selectStyle(model.getDefaultStyle());
	}

	/** Selects the style at index, or the model's default style if there is no such index. */
	public void selectStyle(int index) {
		if ((index < 0 || index >= getItemCount()) && getModel() instanceof lb) {
			index = ((lb) getModel()).getDefaultStyle();
		}
		if (index >= 0 && index < getItemCount()) {
			setSelectedIndex(index);
		}
	}

	public Object getSelectedStyle() {
		return getSelectedItem();
	}
}
