// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.ui;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

import com.tf.drawing.DrawingContext2;

/** The style model of a StyleComboBox. Kind "LINESTYLE" holds the line widths in points. */
public class lb extends DefaultComboBoxModel {

	private static final String[] LINE_WIDTHS = { "0.25 pt", "0.5 pt", "0.75 pt", "1 pt", "1.5 pt", "2.25 pt", "3 pt", "4.5 pt", "6 pt" };

	private int defaultStyle;

	private lb(Object[] items) {
		super(items);
	}

	/** Creates the model of the given kind and gives combo a renderer that draws each style. */
	public static lb create(String kind, DrawingContext2 context, StyleComboBox combo) {
		if (!"LINESTYLE".equals(kind)) {
			throw new IllegalArgumentException(kind);
		}
		combo.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
				super.getListCellRendererComponent(list, value, index, selected, focus);
				// points to pixels at 96 dpi
				final float width = Math.max(1f, (float) LineWidthUtils.parseWidth(value) * 4f / 3f);
				setIcon(new Icon() {
					public void paintIcon(Component c, Graphics g, int x, int y) {
						Graphics2D g2 = (Graphics2D) g.create();
						g2.setColor(getForeground());
						g2.setStroke(new BasicStroke(width));
						g2.draw(new Line2D.Float(x, y + 6, x + 48, y + 6));
						g2.dispose();
					}

					public int getIconWidth() {
						return 50;
					}

					public int getIconHeight() {
						return 12;
					}
				});
				return this;
			}
		});
		return new lb(LINE_WIDTHS);
	}

	public int getDefaultStyle() {
		return defaultStyle;
	}

	/** The index of the style selected when no other is chosen. */
	public void setDefaultStyle(int index) {
		defaultStyle = index;
	}
}
