/*
 * Draws a LayoutGallery's icon cells in a grid and turns mouse input into tooltips, selection
 * presses and action popups. refreshItems fills the gallery's cell-bounds list from the panel
 * width and sizes its scroll bar, and paintComponent and updateTip both read those bounds shifted
 * up by the gallery's scroll offset. The gallery's hoverIndex, selectedIndex and arrowRect are
 * shared state: paintComponent rebuilds arrowRect on each paint for the hovered cell, and the
 * press listener reads hoverIndex and arrowRect to decide whether a press opens the popup. Actions
 * registered with addAction are filtered to the shown ones each time a popup opens.
 */
package com.tf.show.ui.taskpane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

/**
 * The drawing area of a LayoutGallery: lays the icon cells out in rows, paints them with the
 * selected and hovered cell marked, shows the tooltip of the hovered cell, and opens the popup of
 * the gallery's actions from the arrow of the hovered cell or on a popup click.
 */
class GalleryPanel extends JPanel {

	/**
	 * Frame colour of the selected cell; it wins over HOVER when the hovered cell is also the
	 * selected one.
	 */
	private static final Color SELECTED = new Color(0x31, 0x6A, 0xC5);
	/**
	 * Frame colour of the hovered cell, also used to fill the arrow box.
	 */
	private static final Color HOVER = new Color(0xF0, 0xA0, 0x30);

	private final LayoutGallery gallery;

	/** The actions and whether each is offered in the popup. */
	private final Map<Action, Boolean> actions = new LinkedHashMap<Action, Boolean>();

	/**
	 * Cell the popup was last opened for, kept after the popup closes so its items can read it
	 * through getPopupIndex; -1 until a popup first opens.
	 */
	private int popupIndex = -1;

	/**
	 * Cell whose tooltip is showing, or -1; updateTip compares hoverIndex with it so mouse moves
	 * inside one cell do not reopen the tip.
	 */
	private int tipIndex = -1;

	GalleryPanel(LayoutGallery gallery) {
		this.gallery = gallery;
		setBackground(Color.WHITE);
		// The tip popup is stored on the gallery before any listener is added, because hideTip and
		// updateTip use it from the first event on.
		gallery.tipPopup = new TipPopup(gallery, this);
		final GalleryMouseHandler handler = new GalleryMouseHandler(gallery);
		addMouseMotionListener(handler);
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				updateTip();
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Every press hides the tip, even while the panel is disabled.
				hideTip();
				if (!isEnabled()) {
					return;
				}
				int index = GalleryPanel.this.gallery.indexAt(e.getPoint());
				// The popup trigger is checked on press and again on release, since platforms
				// differ in which of the two carries it.
				if (e.isPopupTrigger() && index >= 0) {
					showPopup(index, e.getPoint());
				} else if (GalleryPanel.this.gallery.hoverIndex >= 0
						&& GalleryPanel.this.gallery.arrowRect.contains(e.getPoint())) {
					// arrowRect only has a size when the last paint drew the arrow for the hovered
					// cell; the popup opens at the box's lower-left corner.
					Rectangle r = GalleryPanel.this.gallery.arrowRect;
					showPopup(GalleryPanel.this.gallery.hoverIndex, new Point(r.x, r.y + r.height));
				} else if (SwingUtilities.isLeftMouseButton(e)) {
					// Only left presses that are neither popup triggers nor on the arrow reach the
					// handler, so a right press never selects a cell.
					handler.mousePressed(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				int index = GalleryPanel.this.gallery.indexAt(e.getPoint());
				if (isEnabled() && e.isPopupTrigger() && index >= 0) {
					showPopup(index, e.getPoint());
				}
			}

			public void mouseExited(MouseEvent e) {
				hideTip();
				handler.mouseExited(e);
			}
		});
	}

	void addAction(Action a) {
		addAction(a, true);
	}

	/**
	 * The shown flag is ORed with any earlier one, so addAction(a, true) followed by addAction(a,
	 * false) leaves a shown; re-putting a key keeps its first place in the map, which fixes the
	 * popup's item order.
	 */
	void addAction(Action a, boolean shown) {
		Boolean old = actions.get(a);
		actions.put(a, Boolean.valueOf(shown || (old != null && old.booleanValue())));
	}

	void clearActions() {
		actions.clear();
	}

	/** The cell the popup was last opened for. */
	int getPopupIndex() {
		return popupIndex;
	}

	void enableGallery() {
		repaint();
	}

	void disableGallery() {
		hideTip();
		// Clearing the hover makes the next paint draw no hover frame and no arrow.
		gallery.hoverIndex = -1;
		repaint();
	}

	/** Recomputes the cell bounds for the width of the panel and sets up the scroll bar. */
	void refreshItems() {
		// The gallery's own list is cleared and refilled in place, since paintComponent and
		// updateTip fetch it from the gallery.
		List cells = LayoutGallery.getCellBounds(gallery);
		cells.clear();
		Dimension cell = LayoutGallery.getContentSize(gallery);
		int gap = LayoutGallery.getGap(gallery);
		// Adding one gap to the width accounts for the last column having none after it: width
		// 200, cells 60 wide, gap 4 gives 204 / 64 = 3 columns; a panel narrower than one cell, or
		// not yet laid out, still gets 1.
		int columns = Math.max(1, (getWidth() + gap) / (cell.width + gap));
		int count = LayoutGallery.getIconSets(gallery).size();
		for (int i = 0; i < count; i++) {
			// Cells go row by row: index i sits in column i % columns and row i / columns.
			cells.add(new Rectangle((i % columns) * (cell.width + gap), (i / columns) * (cell.height + gap),
					cell.width, cell.height));
		}
		// Rounds up, so 7 cells in 3 columns need 3 rows.
		int rows = (count + columns - 1) / columns;
		// The last row has no gap below it: 3 rows of height 60 with gap 4 give 3 * 64 - 4 = 188;
		// with no cells the result -4 is clamped to 0.
		int total = Math.max(0, rows * (cell.height + gap) - gap);
		JScrollBar bar = LayoutGallery.getScrollBar(gallery);
		// At least 1 so the scroll bar never gets a zero extent before the panel is laid out.
		int visible = Math.max(1, getHeight());
		// Keeps the current scroll position but not past the end; when everything fits, total -
		// visible is negative and the value becomes 0.
		int value = Math.max(0, Math.min(bar.getValue(), total - visible));
		// The maximum is at least 1 and the extent never exceeds it, e.g. total 188 and height 100
		// give value, 100, 0, 188.
		bar.setValues(value, Math.min(visible, Math.max(total, 1)), 0, Math.max(total, 1));
		// A page step is one cell height short of the view, so one row stays visible when paging.
		bar.setBlockIncrement(Math.max(1, visible - cell.height));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		List cells = LayoutGallery.getCellBounds(gallery);
		List iconSets = LayoutGallery.getIconSets(gallery);
		int offset = LayoutGallery.getScrollOffset(gallery);
		// Emptied on every paint so a press cannot hit an arrow drawn for a cell that is no longer
		// hovered.
		gallery.arrowRect.setSize(0, 0);
		for (int i = 0; i < cells.size() && i < iconSets.size(); i++) {
			// A copy, so shifting it by the scroll offset leaves the stored bounds unchanged.
			Rectangle r = new Rectangle((Rectangle) cells.get(i));
			r.y -= offset;
			// Cells wholly above or below the view are skipped; a hovered cell skipped here leaves
			// arrowRect empty.
			if (r.y + r.height < 0 || r.y > getHeight()) {
				continue;
			}
			Icon[] icons = (Icon[]) iconSets.get(i);
			boolean hover = isEnabled() && i == gallery.hoverIndex;
			// icons[0] is the default; icons[2] replaces it while disabled and icons[1] while
			// hovered, each only when present and non-null.
			Icon icon = icons[0];
			if (!isEnabled() && icons.length > 2 && icons[2] != null) {
				icon = icons[2];
			} else if (hover && icons.length > 1 && icons[1] != null) {
				icon = icons[1];
			}
			if (icon != null) {
				// The icon is centred in the cell.
				icon.paintIcon(this, g, r.x + (r.width - icon.getIconWidth()) / 2,
						r.y + (r.height - icon.getIconHeight()) / 2);
			}
			// Two nested one-pixel rectangles make a two-pixel frame inside the cell.
			if (i == gallery.selectedIndex || hover) {
				g.setColor(i == gallery.selectedIndex ? SELECTED : HOVER);
				g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
				g.drawRect(r.x + 1, r.y + 1, r.width - 3, r.height - 3);
			}
			if (hover && hasPopupActions()) {
				// A 12 by 16 arrow box, 2 pixels in from the cell's right edge and centred
				// vertically.
				int w = 12, h = 16;
				gallery.arrowRect.setBounds(r.x + r.width - w - 2, r.y + (r.height - h) / 2, w, h);
				paintArrow(g, gallery.arrowRect);
			}
		}
	}

	private void paintArrow(Graphics g, Rectangle a) {
		g.setColor(HOVER);
		g.fillRect(a.x, a.y, a.width, a.height);
		g.setColor(Color.BLACK);
		int cx = a.x + a.width / 2, cy = a.y + a.height / 2;
		// A small downward triangle with corners (cx-3, cy-1), (cx+4, cy-1) and (cx, cy+3).
		g.fillPolygon(new int[] { cx - 3, cx + 4, cx }, new int[] { cy - 1, cy - 1, cy + 3 }, 3);
	}

	private boolean hasPopupActions() {
		return actions.containsValue(Boolean.TRUE);
	}

	private void showPopup(int index, Point p) {
		List<Action> shown = new ArrayList<Action>();
		for (Map.Entry<Action, Boolean> e : actions.entrySet()) {
			if (e.getValue().booleanValue()) {
				shown.add(e.getKey());
			}
		}
		// With no shown action no popup opens and popupIndex keeps its previous value.
		if (shown.isEmpty()) {
			return;
		}
		popupIndex = index;
		// A new menu is built each time, so it lists the actions as they are now.
		new GalleryPopupMenu(gallery, shown).show(this, p.x, p.y);
	}

	/** Shows the tooltip of the hovered cell below it, once per cell entered. */
	private void updateTip() {
		// While disabled the index is -1, which hides any tip and shows none.
		int index = isEnabled() ? gallery.hoverIndex : -1;
		if (index == tipIndex) {
			return;
		}
		hideTip();
		Object text = LayoutGallery.getTooltips(gallery).get(Integer.valueOf(index));
		// isShowing is required because convertPointToScreen needs the panel on screen; a cell
		// with no text leaves tipIndex at -1, so the lookup is repeated on the next move.
		if (index >= 0 && text != null && isShowing()) {
			Rectangle r = (Rectangle) LayoutGallery.getCellBounds(gallery).get(index);
			// The cell's lower-left corner in panel coordinates, scroll offset removed, is
			// converted to screen coordinates for the tip.
			Point p = new Point(r.x, r.y - LayoutGallery.getScrollOffset(gallery) + r.height);
			SwingUtilities.convertPointToScreen(p, this);
			gallery.tipPopup.show(text.toString(), p);
			tipIndex = index;
		}
	}

	private void hideTip() {
		gallery.tipPopup.hide();
		tipIndex = -1;
	}
}
