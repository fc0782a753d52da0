// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ItemEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
 * A check box with a third, mixed state (2) besides unchecked (0) and checked (1). The mixed
 * state is set by the program when tri-state is enabled; a click leaves it for checked.
 */
public class TFCheckBox extends JCheckBox {

	private boolean triStateEnabled;
	private boolean mixed;
	private boolean adjusting;

	public TFCheckBox() {
	}

	public void setTriStateEnabled(boolean enabled) {
		triStateEnabled = enabled;
		final Icon base = UIManager.getIcon("CheckBox.icon");
		if (enabled && base != null && getIcon() == null) {
			setIcon(new Icon() {
				public void paintIcon(Component c, Graphics g, int x, int y) {
					base.paintIcon(c, g, x, y);
					if (mixed) {
						g.setColor(isEnabled() ? getForeground() : UIManager.getColor("CheckBox.disabledText"));
						g.fillRect(x + getIconWidth() / 4, y + getIconHeight() / 2 - 1, getIconWidth() / 2, 3);
					}
				}

				public int getIconWidth() {
					return base.getIconWidth();
				}

				public int getIconHeight() {
					return base.getIconHeight();
				}
			});
		}
		if (!enabled) {
			mixed = false;
			repaint();
		}
	}

	/** 0 unchecked, 1 checked, 2 mixed. */
	public int getCheckState() {
		return mixed ? 2 : isSelected() ? 1 : 0;
	}

	public void setCheckState(int state) {
		adjusting = true;
		try {
			mixed = state == 2 && triStateEnabled;
			setSelected(state == 1);
		} finally {
			adjusting = false;
		}
		repaint();
	}

	protected void fireItemStateChanged(ItemEvent e) {
		if (!adjusting) {
			mixed = false;
		}
		super.fireItemStateChanged(e);
	}
}
