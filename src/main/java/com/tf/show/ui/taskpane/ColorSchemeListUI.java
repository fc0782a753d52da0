package com.tf.show.ui.taskpane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicListUI;

/**
 * Shows the colour schemes of a ColorSchemeList as a grid of previews. Pressing a preview selects
 * it and opens the list's popup menu beside it.
 */
class ColorSchemeListUI extends BasicListUI {

	private static final int GAP = 4;

	private ClickSelectionAdapter clickAdapter;

	protected void installDefaults() {
		super.installDefaults();
		list.setCellRenderer(new PreviewRenderer());
		updateLayout();
	}

	protected void installListeners() {
		super.installListeners();
		clickAdapter = new ClickSelectionAdapter(this);
		list.addMouseListener(clickAdapter);
	}

	protected void uninstallListeners() {
		list.removeMouseListener(clickAdapter);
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

	/** Takes the pressed preview as the list's item and opens the popup menu beside it. */
	void handlePress() {
		final ColorSchemeList l = (ColorSchemeList) list;
		int index = l.getSelectedIndex();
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
