/*
 * Hosts the note editing view together with its scroll bars and page bars, and acts as its own
 * layout manager and event listener. getScaledHeight stacks the note pages on one vertical scroll
 * axis. It stores each page's start offset with setPageNumber, its end offset with setZoom, and
 * their sum in totalHeight. getScaledWidth then fits the horizontal bar to the content and
 * positions the vertical bar from those offsets, which is why getEditor runs the two in that
 * order. When the vertical bar moves, adjustmentValueChanged finds the page under the bar value,
 * scrolls the view inside that page, and snaps to a page boundary when the visible window crosses
 * the page's end.
 */
package com.tf.show.ui.slidenote;

import com.tf.common.util.ThinBorder;
import com.tf.show.action.ShowAcceleratorKeyTable;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.UnitConverter;
import com.tf.show.ui.AutoDisableScrollBar;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.JSPageViewbar;
import com.tf.show.ui.JSPagebar;
import com.tf.show.ui.slideview.SlideNotePage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class SlideNoteContainer extends JPanel implements LayoutManager,
		MouseListener, MouseMotionListener, AdjustmentListener {
	private NoteView noteView;
	private JScrollBar horizontalBar;
	private JScrollBar verticalBar;
	private JSPagebar pageBar;
	private JSPageViewbar pageViewBar;
	private DocumentViewPane editor2;
	/**
	 * Sum of all page heights from the last getScaledHeight call; used as the vertical bar's
	 * maximum.
	 */
	private int totalHeight;
	/**
	 * Smallest page height measured so far, used as the vertical block increment and, divided by
	 * ten, as the unit increment. Inside the page loop it only shrinks; it is reset when the empty
	 * view is selected or when a height is zero or negative.
	 */
	private int minPageHeight = 50;
	/**
	 * Starts far below any bar value, so the first vertical event compares as downward scrolling.
	 */
	private int lastVerticalValue = -100000;
	/**
	 * Offset of the visible window from the current page's start. In empty or full screen mode it
	 * holds the raw bar value instead.
	 */
	private int scrollOffset = 0;
	/**
	 * 1 while the vertical value grows, -1 while it shrinks; an equal value leaves it unchanged.
	 */
	protected int scrollDirection = 1;
	/**
	 * Size seen by the last layout; refreshNote runs only when the size differs from it.
	 */
	protected Dimension lastSize = new Dimension(0, 0);

	public SlideNoteContainer(DocumentViewPane editor) {
		this.editor2 = editor;
		// The note view must exist first, because getPageHeight reads its size and zoom index.
		noteView = new NoteView(this, editor);
		editor.addEditor(noteView);
		// Seeds the minimum with the empty view's height before any real page has been measured.
		minPageHeight = getPageHeight(noteView.getEmptyView());
		horizontalBar = new AutoDisableScrollBar(JScrollBar.HORIZONTAL);
		verticalBar = new AutoDisableScrollBar(JScrollBar.VERTICAL);
		verticalBar.addMouseListener(new NoteMouseHandler(this));
		pageBar = new JSPagebar(editor.getShowContext());
		pageViewBar = new JSPageViewbar(editor.getShowContext());
		setLayout(this);
		add(noteView);
		add(horizontalBar);
		add(verticalBar);
		add(pageBar);
		add(pageViewBar);
		editor.addPageViewbar(pageViewBar);
		horizontalBar.setUnitIncrement(50);
		horizontalBar.setBlockIncrement(100);
		verticalBar.setUnitIncrement(minPageHeight);
		setBorder(new ThinBorder());
		setBackground(ShowCommon.themeColor);

		// Key bindings and listeners are installed last, after every bar they touch has been
		// created.
		getZoom();
		getNoteWidth();
	}

	// binds the accelerator keys of actions 102 to 107 in every input map
	protected void getZoom() {
		getInputMap().put(ShowAcceleratorKeyTable.getAccelerator(102), new Integer(102));
		getInputMap().put(ShowAcceleratorKeyTable.getAccelerator(103), new Integer(103));
		getInputMap().put(ShowAcceleratorKeyTable.getAccelerator(104), new Integer(104));
		getInputMap().put(ShowAcceleratorKeyTable.getAccelerator(105), new Integer(105));
		getInputMap().put(ShowAcceleratorKeyTable.getAccelerator(106), new Integer(106));
		getInputMap().put(ShowAcceleratorKeyTable.getAccelerator(107), new Integer(107));

		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
				ShowAcceleratorKeyTable.getAccelerator(102), new Integer(102));
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
				ShowAcceleratorKeyTable.getAccelerator(103), new Integer(103));
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
				ShowAcceleratorKeyTable.getAccelerator(104), new Integer(104));
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
				ShowAcceleratorKeyTable.getAccelerator(105), new Integer(105));
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
				ShowAcceleratorKeyTable.getAccelerator(106), new Integer(106));
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
				ShowAcceleratorKeyTable.getAccelerator(107), new Integer(107));

		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				ShowAcceleratorKeyTable.getAccelerator(102), new Integer(102));
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				ShowAcceleratorKeyTable.getAccelerator(103), new Integer(103));
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				ShowAcceleratorKeyTable.getAccelerator(104), new Integer(104));
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				ShowAcceleratorKeyTable.getAccelerator(105), new Integer(105));
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				ShowAcceleratorKeyTable.getAccelerator(106), new Integer(106));
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				ShowAcceleratorKeyTable.getAccelerator(107), new Integer(107));

		// Each Integer key used in the input maps resolves to the action of the same number from
		// the show context.
		getActionMap().put(new Integer(102), editor2.getShowContext().getAction(102));
		getActionMap().put(new Integer(103), editor2.getShowContext().getAction(103));
		getActionMap().put(new Integer(104), editor2.getShowContext().getAction(104));
		getActionMap().put(new Integer(105), editor2.getShowContext().getAction(105));
		getActionMap().put(new Integer(106), editor2.getShowContext().getAction(106));
		getActionMap().put(new Integer(107), editor2.getShowContext().getAction(107));
	}

	/**
	 * Routes note-view mouse events, both bars' adjustment events and vertical-bar mouse events to
	 * this container.
	 */
	public void getNoteWidth() {
		noteView.addMouseListener(this);
		noteView.addMouseMotionListener(this);
		horizontalBar.addAdjustmentListener(this);
		verticalBar.addAdjustmentListener(this);
		verticalBar.addMouseListener(this);
	}

	public void getNoteHeight() {
		noteView.refresh();
		noteView.requestFocus();
	}

	public void getScaledWidth() {
		Dimension vSize = noteView.getSize();
		Rectangle vRect = new Rectangle(0, 0, vSize.width, vSize.height);
		Rectangle contentBounds = noteView.computeContentBounds();
		// Shifts the content bounds by the view's scaled offsets before they are merged with the
		// viewport rectangle.
		contentBounds.x += noteView.getScaledWidth();
		contentBounds.y += noteView.getScaledHeight();
		vRect.add(contentBounds);
		int index = noteView.getIndex();
		int extent = vSize.width;
		int maxX;
		// Keeps a zoomed 200-unit margin to the right of the content. Example with an 800-pixel
		// view and a 100-pixel margin: content ending at 750 leaves a 50-pixel gap, so maxX
		// becomes 850; content ending at 700 leaves exactly 100, so maxX is the union's right
		// edge, 800.
		if (vSize.width - (contentBounds.x + contentBounds.width) < UnitConverter.toZoomedPixels(index,
				200)) {
			maxX = contentBounds.x + contentBounds.width
					+ UnitConverter.toZoomedPixels(index, 200);
		} else {
			maxX = vRect.x + vRect.width;
		}
		// Clamps the current value into [vRect.x, maxX - extent]; with maxX 850 and extent 800,
		// any value above 50 becomes 50.
		int val = Math
				.max(vRect.x, Math.min(maxX - extent, horizontalBar.getValue()));
		horizontalBar.setValues(val, extent, vRect.x, maxX);

		int scrollValue;
		scrollValue = vSize.height;
		int maxY = totalHeight;
		verticalBar.setBlockIncrement(minPageHeight);
		verticalBar.setUnitIncrement(minPageHeight / 10);
		SlideNotePage cv = noteView.getCurrentView();
		if (cv == null) {
			return;
		}
		// A page whose start and end are both 0 has not been laid out yet, so the vertical bar is
		// left alone.
		if (cv.getPageNumber() == 0 && cv.getZoom() == 0) {
			return;
		}
		if (cv.getZoom() > cv.getPageNumber()) {
			// On a page taller than the window, the offset is pulled back so the window ends at
			// the page end. Example: page 0 to 1000, window 400, offset 700 gives 1100 > 1000, so
			// the offset becomes 600.
			if ((cv.getZoom() - cv.getPageNumber()) > scrollValue) {
				if (((cv.getPageNumber() + scrollOffset + scrollValue)) > cv
						.getZoom()) {
					scrollOffset = cv.getZoom() - scrollValue
							- cv.getPageNumber();
				}
			} else {
				scrollOffset = 0;
			}
			val = cv.getPageNumber() + scrollOffset;
		}
		// In full screen the vertical bar is not updated here.
		if (editor2.isFullScreen()) {
			return;
		}
		else {
			verticalBar.setValues(val, scrollValue, 0, maxY);
		}
	}

	// stacks the note pages vertically, storing each page's start and end offset
	public void getScaledHeight() {
		int totalHeight = 0;
		// With the empty view selected, the whole range is that single view's height, and the
		// minimum is reset to it.
		if (noteView.isEmptySelected()) {
			totalHeight = getPageHeight(noteView.getEmptyView());
			minPageHeight = totalHeight;
		} else {
			Vector sv = noteView.getThumbnails();
			for (int i = 0; i < sv.size(); i++) {
				SlideNotePage ssp = (SlideNotePage) sv.elementAt(i);
				int previousTotal = totalHeight;
				int pageHeight = getPageHeight(ssp);
				minPageHeight = Math.min(minPageHeight, pageHeight);
				// Guards against a zero or negative increment when a page measures no height.
				if (minPageHeight <= 0) {
					minPageHeight = getPageHeight(noteView.getEmptyView());
				}
				totalHeight += pageHeight;
				// Pages lie end to end: heights 600 and 700 give ranges 0 to 600 and 600 to 1300,
				// and a total of 1300.
				ssp.setPageNumber(previousTotal);
				ssp.setZoom(totalHeight);
			}
		}
		this.totalHeight = totalHeight;
	}

	private int getPageHeight(SlideNotePage ssp) {
		int index = noteView.getIndex();
		Dimension vSize = noteView.getSize();
		Rectangle vRect = new Rectangle(0, 0, vSize.width, vSize.height);
		Rectangle pRect = new Rectangle(0, 0, ssp.getPageSize().width,
				ssp.getPageSize().height);
		pRect.setBounds(UnitConverter.convertRectangle(index, pRect));
		int index2 = UnitConverter.toZoomedPixels(index, 200);
		int slideHeight;
		// Returns the larger of the view height and the zoomed page height plus one margin above
		// and one below. Example: view 500, page 400, margin 50 gives 400 + 100 = 500, so the
		// result is 500. A page's range is therefore never shorter than the visible height.
		if (vRect.height >= pRect.height + index2 * 2) {
			slideHeight = vRect.height;
		} else {
			slideHeight = pRect.height + index2 * 2;

		}
		return slideHeight;
	}

	// finds the index of the page that contains the given scroll position
	private int toPixels(int index2) {
		int index = -1;
		int pageNumber = index2;
		Vector sv = noteView.getThumbnails();
		for (int i = 0; i < sv.size(); i++) {
			SlideNotePage ssp = (SlideNotePage) sv.elementAt(i);
			// Ranges are half-open, so a position on a boundary belongs to the following page.
			if (pageNumber >= ssp.getPageNumber()
					&& pageNumber < ssp.getZoom()) {
				index = i;
				break;
			}
			// The last page also accepts a position equal to its end offset, where no following
			// page exists.
			if (i == sv.size() - 1) {
				if (pageNumber >= ssp.getPageNumber()
						&& pageNumber <= ssp.getZoom()) {
					index = i;
					break;
				}
			}
		}
		// When no page matches, for example with no thumbnails, it falls back to the selection's
		// current shape index.
		if (index == -1) {
			index = editor2.getSelectionModel().getShapeIndex();
		}
		return index;
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		if (e.getSource() == horizontalBar) {
			// Horizontal changes are applied only once a drag has finished.
			if (!horizontalBar.getModel().getValueIsAdjusting()) {
				noteView.setScrollX(horizontalBar.getValue());
			}
		} else if (e.getSource() == verticalBar) {
			if (noteView.isEmptySelected()
					|| editor2.isFullScreen()) {
				if (!verticalBar.getModel().getValueIsAdjusting()) {
					noteView.setScrollY(verticalBar.getValue());
					scrollOffset = verticalBar.getValue();
				}
			} else {
				// Outside empty and full screen modes, the bar value is a position in the stacked
				// page ranges.
				int vValue = verticalBar.getValue();
				if (vValue > lastVerticalValue) {
					scrollDirection = 1;
				} else if (vValue < lastVerticalValue) {
					scrollDirection = -1;
				}
				int pageNumberIndex = toPixels(vValue);
				SlideNotePage ssp = noteView.getViewAt(pageNumberIndex);
				if (ssp == null) {
					ShowCommon.debugLog(ShowCommon.getCallerName(),
							"noteView is null");
					ShowCommon.debugLog(ShowCommon.getCallerName(), "vValue : "
							+ vValue);
					ShowCommon.debugLog(ShowCommon.getCallerName(),
							"pageNumber : " + pageNumberIndex);
					return;
				}
				int prevNumber = ssp.getPageNumber();
				int nextNumber = ssp.getZoom();
				int vaVisible = verticalBar.getVisibleAmount();
				// During a drag, only the page indicator moves. When scrolling down and the window
				// passes the page end, the indicator shows the next page.
				if (verticalBar.getModel().getValueIsAdjusting()) {
					int index3 = pageNumberIndex;
					if (scrollDirection == 1) {
						if (vValue + vaVisible > nextNumber) {
							index3++;
						}
					}
					noteView.drawPageIndicator(index3);
					lastVerticalValue = verticalBar.getValue();
					return;
				}
				if (scrollDirection == 1) {
					// Scrolling down past the page end snaps the bar to the next page's start.
					// Example: page 0 to 1000, window 400, value 700 jumps to 1000.
					// lastVerticalValue is set first, so the event fired by setValue sees an equal
					// value and keeps the direction.
					if (vValue + vaVisible > nextNumber) {
						scrollOffset = 0;
						lastVerticalValue = nextNumber;
						verticalBar.setValue(nextNumber);
						return;
					} else {
						scrollOffset = vValue - prevNumber;
						noteView.setScrollY(scrollOffset);
					}
				} else {
					if (vValue + vaVisible > nextNumber) {
						// Scrolling up with the window past the page end clamps it so the window
						// ends at the page end; value 700 on that page becomes 600.
						scrollOffset = nextNumber - vaVisible - prevNumber;
						lastVerticalValue = prevNumber + scrollOffset;
						verticalBar.setValue(prevNumber + scrollOffset);
						return;
					} else {
						scrollOffset = vValue - prevNumber;
						noteView.setScrollY(scrollOffset);
					}
				}
				lastVerticalValue = verticalBar.getValue();
				// When the page under the bar differs from the selection's shape index,
				// removeShapeByIndex is called with that page index.
				if (editor2.getSelectionModel().getShapeIndex() != pageNumberIndex) {
					editor2.getSelectionModel().removeShapeByIndex(this, pageNumberIndex);
				}
			}
		}
		if (isVisible()) {
			noteView.repaint();
		}
	}

	public void getEditor() {
		// Heights must be computed first, since getScaledWidth reads totalHeight and the page
		// offsets.
		getScaledHeight();
		getScaledWidth();
	}

	public void mousePressed(MouseEvent e) {
		// Taking focus lets the bindings in the default focused input map fire.
		requestFocus();
	}

	public void mouseReleased(final MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void layoutContainer(Container target) {
		Dimension size = target.getSize();
		int scrWid = 17;
		int scrHei = 17;
		// Fixed 17-pixel strips. For an 800 by 600 target, the note view gets 783 by 583, the
		// vertical bar spans y 0 to 549 above a 34-pixel page bar, and the bottom strip holds a
		// 68-pixel page view bar at the left with the horizontal bar in the remaining 732 pixels.
		noteView.setBounds(0, 0, (size.width - scrWid), (size.height - scrHei));
		verticalBar.setVisible(true);
		verticalBar.setBounds((size.width - scrWid), 0, scrWid, size.height
				- scrHei - 34);
		horizontalBar.setVisible(true);
		horizontalBar.setBounds(68, size.height - scrHei, size.width - 68,
				scrHei);
		pageViewBar.setBounds(0, size.height - scrHei, 68, scrHei);
		pageBar.setBounds((size.width - scrWid), size.height - scrHei - 34,
				scrWid, 34);
		if (!lastSize.equals(size)) {
			noteView.refreshNote();
			lastSize = size;
		}
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public Dimension minimumLayoutSize(Container parent) {
		// Reports a token size; the actual size comes from the parent's layout.
		return new Dimension(10, 10);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return new Dimension(10, 10);
	}

	public void removeLayoutComponent(Component comp) {
	}

	public NoteView getDocument() {
		return noteView;
	}

	/**
	 * Returns the vertical scroll bar.
	 */
	public JScrollBar getIndex() {
		return verticalBar;
	}

	/**
	 * Package-level static accessors to the vertical bar and the note view.
	 */
	static JScrollBar getVerticalBar(SlideNoteContainer container) {
		return container.verticalBar;
	}

	static NoteView getNoteView(SlideNoteContainer container) {
		return container.noteView;
	}
}
