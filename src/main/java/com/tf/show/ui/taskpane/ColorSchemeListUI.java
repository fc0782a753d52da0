package com.tf.show.ui.taskpane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicListUI;

/**
 * Shows the colour schemes of a ColorSchemeList as a grid of previews. A left press selects a
 * preview (the panel applies it to all slides); a right press opens the list's popup menu beside
 * it, whose items apply it.
 */
class ColorSchemeListUI extends BasicListUI {

	private static final int GAP = 4;

	private ClickSelectionAdapter clickAdapter;

	/** The last press on the list, which handlePress answers. */
	private MouseEvent press;

	private final MouseAdapter pressListener = new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			press = e;
		}
	};

	protected void installDefaults() {
		super.installDefaults();
		list.setCellRenderer(new PreviewRenderer());
		updateLayout();
	}

	protected void installListeners() {
		super.installListeners();
		list.addMouseListener(pressListener);
		clickAdapter = new ClickSelectionAdapter(this);
		list.addMouseListener(clickAdapter);
	}

	protected void uninstallListeners() {
		list.removeMouseListener(clickAdapter);
		list.removeMouseListener(pressListener);
		super.uninstallListeners();
	}

	/** Sizes the cells for the current preview size. */
	void updateLayout() {
		Dimension d = ColorSchemeEntry.getPreviewSize();
		list.setFixedCellWidth(d.width + 2 * GAP);
		list.setFixedCellHeight(d.height + 2 * GAP);
		list.revalidate();
		list.repaint();
	}

	/** Scrolls back to the selected preview, or to the first one. */
	void resetView() {
		((ColorSchemeList) list).setState(ColorSchemeList.NORMAL);
		int i = Math.max(0, list.getSelectedIndex());
		if (i < list.getModel().getSize()) {
			list.ensureIndexIsVisible(i);
		}
	}

	/** The preview under the point, or -1 where there is none, as below the last row. */
	public int locationToIndex(JList list, Point location) {
		int index = super.locationToIndex(list, location);
		return index >= 0 && getCellBounds(list, index, index).contains(location) ? index : -1;
	}

	/**
	 * Takes the preview of a right press as the list's item, leaving the selection as it is, and
	 * opens the popup menu beside it.
	 */
	void handlePress() {
		final ColorSchemeList l = (ColorSchemeList) list;
		int index = press == null || !SwingUtilities.isRightMouseButton(press) ? -1 : l.locationToIndex(press.getPoint());
		if (index < 0) {
			return;
		}
		l.setSelectedPosition(index);
		JPopupMenu popup = l.getPopupMenu();
		if (popup == null || !l.isEnabled()) {
			return;
		}
		l.setState(ColorSchemeList.SELECTED);
		popup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				((JPopupMenu) e.getSource()).removePopupMenuListener(this);
				l.setState(ColorSchemeList.UNSET);
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		Rectangle r = l.getCellBounds(index, index);
		popup.show(l, r.x + r.width - GAP, r.y + GAP);
	}

	static JList getListOnPress(ColorSchemeListUI view) {
		return view.list;
	}

	static JList getListOnRelease(ColorSchemeListUI view) {
		return view.list;
	}

	static JList getListToReset(ColorSchemeListUI view) {
		return view.list;
	}

	private static final class PreviewRenderer extends JComponent implements ListCellRenderer {
		private ColorSchemeEntry entry;
		private boolean selected;

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			entry = (ColorSchemeEntry) value;
			selected = isSelected;
			return this;
		}

		protected void paintComponent(Graphics g) {
			if (selected) {
				g.setColor(new Color(0x31, 0x6A, 0xC5));
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			if (entry != null) {
				entry.paint(g, new Rectangle(GAP, GAP, getWidth() - 2 * GAP, getHeight() - 2 * GAP));
			}
		}
	}
}
