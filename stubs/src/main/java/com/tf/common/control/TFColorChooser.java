// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import com.tf.common.dlgs.UiLayout;

/**
 * A button that shows a colour and opens a palette to choose another. The palette holds the
 * items named by the item mask (none, automatic, scheme colour, custom colour, more colours), the
 * chooser's colours (top palette) and the standard colours (bottom palette). Each change of the
 * selection is reported as an item event; a choice made by the user is also reported as an
 * action event.
 */
public class TFColorChooser extends JButton {

	/** Selected types. */
	public static final int TYPE_MIXED = -1, TYPE_NONE = 0, TYPE_AUTOMATIC = 1, TYPE_PALETTE = 2,
			TYPE_SCHEME = 3, TYPE_CUSTOM = 4, TYPE_MORE = 5;
	/** Item mask bits. */
	public static final int ITEM_NONE = 1, ITEM_AUTOMATIC = 2, ITEM_MORE = 8, ITEM_SCHEME = 32,
			ITEM_CUSTOM = 64;

	/** Standard colours: a row of greys, then eight hues dark, full, pale and paler. */
	private static final Color[] STANDARD = new Color[40];
	static {
		int[] hues = { 0, 30, 60, 120, 180, 210, 240, 300 };
		float[][] rows = { { 1f, .5f }, { 1f, 1f }, { .6f, 1f }, { .3f, 1f } };
		for (int h = 0; h < 8; h++) {
			STANDARD[h] = Color.getHSBColor(0f, 0f, h / 7f);
			for (int r = 0; r < 4; r++) {
				STANDARD[8 * (r + 1) + h] = Color.getHSBColor(hues[h] / 360f, rows[r][0], rows[r][1]);
			}
		}
	}

	protected int columnCount = 8;
	protected int cellSize = 14;
	private Color[] colors = STANDARD;
	private int colorCount = STANDARD.length;
	private Color color;
	private int selectedType = TYPE_MIXED;
	private int selectedIndex = -1;
	private Color schemeColor;
	private Color customColor;
	private Color iconColor;
	private int itemMask = ITEM_AUTOMATIC | ITEM_MORE;
	private int topPalette = 1;
	private int bottomPalette;
	private int transparency;
	private int initialColor = -1;
	private boolean fillMode;
	private boolean labelVisible = true;
	private boolean choosing;
	private final JPopupMenu popup = new JPopupMenu();
	private final Icon swatch = new Swatch(null, 16);

	public TFColorChooser() {
		setIcon(swatch);
		setFocusPainted(false);
	}

	public JPopupMenu getPopupMenu() {
		return popup;
	}

	public void setColors(Color[] colors) {
		this.colors = colors == null ? STANDARD : colors;
		colorCount = this.colors.length;
		if (selectedType == TYPE_PALETTE) {
			select(TYPE_PALETTE, selectedIndex < colorCount ? selectedIndex : -1);
		} else if (selectedType == TYPE_MIXED && initialColor >= 0) {
			select(TYPE_PALETTE, initialColor);
		}
	}

	/** Shows only the first count colours. */
	public void setColorCount(int count) {
		colorCount = Math.max(0, Math.min(count, colors.length));
	}

	/** The palette index chosen when colours are set and nothing is selected. */
	public void setInitialColor(int index) {
		initialColor = index;
		if (selectedType == TYPE_MIXED && index >= 0 && index < colorCount) {
			select(TYPE_PALETTE, index);
		}
	}

	/** The edge of a palette cell in pixels. */
	public void setCellStyle(int size) {
		cellSize = Math.max(8, Math.min(size, 48));
	}

	public void setItemMask(int mask) {
		itemMask = mask;
	}

	public void setTopPalette(int palette) {
		topPalette = palette;
	}

	public void setBottomPalette(int palette) {
		bottomPalette = palette;
	}

	/** The colour of the scheme item, which is also the automatic colour. */
	public void setSchemeColor(Color c) {
		schemeColor = c;
	}

	public void setCustomColor(Color c) {
		customColor = c;
	}

	public Color getAutomaticColor() {
		return schemeColor != null ? schemeColor : Color.BLACK;
	}

	/** In fill mode the none item means no fill, else no line; the swatch shows the mode. */
	public void setFillMode(boolean fillMode) {
		this.fillMode = fillMode;
		repaint();
	}

	/** Transparency of the shown colour in percent. */
	public void setTransparency(int percent) {
		transparency = Math.max(0, Math.min(percent, 100));
		repaint();
	}

	public void setTextVisible(boolean visible) {
		setHideActionText(!visible);
	}

	/** Shows or hides the arrow that marks the button as a drop-down. */
	public void setLabelVisible(boolean visible) {
		labelVisible = visible;
		revalidate();
		repaint();
	}

	/** The colour the button shows; by default the selected colour. */
	public void setIconColor(Color c) {
		iconColor = c;
		repaint();
	}

	public int indexOfColor(Color c) {
		for (int i = 0; c != null && i < colorCount; i++) {
			if (c.equals(colors[i])) {
				return i;
			}
		}
		return -1;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** Selects the palette colour at index; -1 selects nothing. */
	public void setSelectedIndex(int index) {
		select(index >= 0 ? TYPE_PALETTE : TYPE_MIXED, index);
	}

	public int getSelectedType() {
		return selectedType;
	}

	public void setSelectedType(int type) {
		select(type, type == TYPE_PALETTE ? selectedIndex : -1);
	}

	/** The selected colour, null for none or nothing selected. */
	public Color getColor() {
		return color;
	}

	/** Selects c: its palette cell if it has one, else as a colour of its own. */
	public void setColor(Color c) {
		int i = indexOfColor(c);
		if (c == null) {
			select(TYPE_MIXED, -1);
		} else if (i >= 0) {
			select(TYPE_PALETTE, i);
		} else {
			color = c;
			select(TYPE_MORE, -1);
		}
	}

	private void select(int type, int index) {
		if (type == TYPE_PALETTE && (index < 0 || index >= colorCount)) {
			type = TYPE_MIXED;
		}
		selectedType = type;
		selectedIndex = type == TYPE_PALETTE ? index : -1;
		switch (type) {
		case TYPE_PALETTE:
			color = colors[index];
			break;
		case TYPE_AUTOMATIC:
			color = getAutomaticColor();
			break;
		case TYPE_SCHEME:
			color = schemeColor;
			break;
		case TYPE_CUSTOM:
			color = customColor;
			break;
		case TYPE_MORE:
			break;
		default:
			color = null;
		}
		repaint();
		fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, color, ItemEvent.SELECTED));
	}

	private void choose(int type, int index) {
		popup.setVisible(false);
		select(type, index);
		choosing = true;
		try {
			fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
		} finally {
			choosing = false;
		}
	}

	/** A click opens the palette; only a choice in it is passed on as an action. */
	protected void fireActionPerformed(ActionEvent e) {
		if (choosing) {
			super.fireActionPerformed(e);
		} else {
			showPalette();
		}
	}

	private void showPalette() {
		popup.removeAll();
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		if ((itemMask & ITEM_NONE) != 0) {
			p.add(item(UiLayout.text(fillMode ? "IDS_COLOR_NOFILL" : "IDS_COLOR_NOLINE"), null, TYPE_NONE, -1));
		}
		if ((itemMask & ITEM_AUTOMATIC) != 0) {
			p.add(item(UiLayout.text("IDS_COLOR_AUTOMATIC"), getAutomaticColor(), TYPE_AUTOMATIC, -1));
		}
		if (topPalette != 0) {
			p.add(grid(colors, colorCount, TYPE_PALETTE));
		}
		if (bottomPalette != 0) {
			p.add(grid(STANDARD, STANDARD.length, TYPE_MORE));
		}
		if ((itemMask & ITEM_SCHEME) != 0 && schemeColor != null) {
			p.add(item(UiLayout.text("IDS_COLOR_SCHEME"), schemeColor, TYPE_SCHEME, -1));
		}
		if ((itemMask & ITEM_CUSTOM) != 0 && customColor != null) {
			p.add(item(UiLayout.text("IDS_COLOR_CUSTOM"), customColor, TYPE_CUSTOM, -1));
		}
		if ((itemMask & ITEM_MORE) != 0) {
			JButton more = item(UiLayout.text("IDS_COLOR_MORE"), null, TYPE_MORE, -1);
			more.addActionListener(e -> {
				Color c = JColorChooser.showDialog(this, UiLayout.text("IDS_COLOR_MORE"), color);
				if (c != null) {
					color = c;
					choose(TYPE_MORE, -1);
				}
			});
			p.add(more);
		}
		popup.add(p);
		// above the button when the window has no room for the palette below it
		Component root = SwingUtilities.getRoot(this);
		int h = popup.getPreferredSize().height;
		boolean below = root == null || SwingUtilities.convertPoint(this, 0, getHeight() + h, root).y <= root.getHeight();
		popup.show(this, 0, below ? getHeight() : -h);
	}

	private JButton item(String text, Color c, int type, int index) {
		JButton b = new JButton(text, c == null ? null : new Swatch(c, cellSize));
		b.setAlignmentX(Component.LEFT_ALIGNMENT);
		b.setBorderPainted(false);
		b.setContentAreaFilled(false);
		if (type != TYPE_MORE || c != null) {
			b.addActionListener(e -> {
				if (type == TYPE_MORE) {
					color = c;
				}
				choose(type, index);
			});
		}
		return b;
	}

	private JPanel grid(Color[] cs, int count, int type) {
		JPanel g = new JPanel(new GridLayout(0, Math.max(1, Math.min(columnCount, count)), 1, 1));
		g.setAlignmentX(Component.LEFT_ALIGNMENT);
		for (int i = 0; i < count; i++) {
			JButton b = item(null, cs[i], type, i);
			b.setMargin(new Insets(1, 1, 1, 1));
			b.setToolTipText(String.format("#%06X", cs[i].getRGB() & 0xFFFFFF));
			g.add(b);
		}
		return g;
	}

	public Insets getInsets() {
		Insets in = super.getInsets();
		return labelVisible ? new Insets(in.top, in.left, in.bottom, in.right + 8) : in;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Color c = iconColor != null ? iconColor : color;
		if (getIcon() != swatch && c != null) {
			Insets in = super.getInsets();
			g.setColor(shown(c));
			g.fillRect(in.left, getHeight() - in.bottom - 4, getWidth() - in.left - in.right - 8, 4);
		}
		if (labelVisible) {
			int x = getWidth() - super.getInsets().right - 7, y = getHeight() / 2 - 1;
			g.setColor(isEnabled() ? getForeground() : Color.GRAY);
			g.fillPolygon(new int[] { x, x + 5, x + 2 }, new int[] { y, y, y + 3 }, 3);
		}
	}

	private Color shown(Color c) {
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha() * (100 - transparency) / 100);
	}

	/** A square of one colour; with no colour, the chooser's colour. */
	private final class Swatch implements Icon {
		private final Color fixed;
		private final int size;

		Swatch(Color fixed, int size) {
			this.fixed = fixed;
			this.size = size;
		}

		public void paintIcon(Component comp, Graphics g, int x, int y) {
			Color c = fixed != null ? fixed : iconColor != null ? iconColor : color;
			g.setColor(Color.GRAY);
			g.drawRect(x, y, size - 1, size - 1);
			if (c != null) {
				g.setColor(fixed != null ? c : shown(c));
				if (fixed != null || fillMode) {
					g.fillRect(x + 1, y + 1, size - 2, size - 2);
				} else {
					g.fillRect(x + 1, y + size - 5, size - 2, 4);
				}
			}
		}

		public int getIconWidth() {
			return size;
		}

		public int getIconHeight() {
			return size;
		}
	}
}
