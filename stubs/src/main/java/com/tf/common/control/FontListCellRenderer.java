// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows each font name in its own font, where that font can show its name. */
public class FontListCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
			boolean focus) {
		super.getListCellRendererComponent(list, value, index, selected, focus);
		if (value != null) {
			String name = value.toString();
			Font f = new Font(name, Font.PLAIN, list.getFont().getSize());
			if (f.getFamily().equalsIgnoreCase(name) && f.canDisplayUpTo(name) == -1) {
				setFont(f);
			}
		}
		return this;
	}
}
