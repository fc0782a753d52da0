package com.tf.show.ui;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * The popup of the font combo box. It is at least as wide as the popup width of its UI, so long
 * font names fit although the combo box itself is narrow.
 */
class FontComboPopup extends BasicComboPopup {

	private final FontComboBoxUI ui;

	FontComboPopup(FontComboBoxUI ui, JComboBox comboBox) {
		super(comboBox);
		this.ui = ui;
	}

	protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
		return super.computePopupBounds(px, py, Math.max(pw, FontComboBoxUI.getPopupWidth(ui)), ph);
	}
}
