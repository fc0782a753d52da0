package com.tf.show.ui;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * <code>FontComboBoxUI</code> creates a <code>FontComboPopup</code>
 * as the popup of the combo box. 
 */
class FontComboBoxUI extends BasicComboBoxUI {

	/**
	 * the owner of this <code>FontComboBoxUI</code>.
	 */
	private final FontComboBox fontComboBox;

	/**
  	 * the width of displaying popup.
  	 */
	private int popupWidth;

	/**
	 * Constructor.
	 * 
	 * @param fontComboBox the owner of this combo box.
	 * @param popupWidth the width of displaying popup.
	 */
	FontComboBoxUI(FontComboBox fontComboBox, int popupWidth) {
		this.fontComboBox = fontComboBox;
		this.popupWidth = popupWidth;
	}

	/**
	 * Creates the popup of the combo box.
	 */
	protected ComboPopup createPopup() {

		// Supplies a FontComboPopup instead of the basic popup.
		BasicComboPopup popup = new FontComboPopup(this,
				this.comboBox);
		// Makes the combo box the popup's accessible parent, so assistive tools see the popup as
		// part of it.
		popup.getAccessibleContext().setAccessibleParent(this.comboBox);
		return popup;
	}

	/**
	 * Obtains the width of popup.
 	 *
 	 * @param ui <code>FontComboBoxUI</code> the source of 
 	 *                                                 <code>popupWidth</code>.
	 * @return the width of popup.
	 */
	static int getPopupWidth(FontComboBoxUI ui) {
		// Static access to popupWidth, which has no instance getter.
		return ui.popupWidth;
	}
}
