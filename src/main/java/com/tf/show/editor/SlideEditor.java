/*
 * Shows the slides of the owning pane as numbered thumbnails in a grid whose column count follows
 * the width and the zoom. A document event leads to reload, which builds one item per slide,
 * selects the pane's current slide, lays out the grid, asks the slide view for images of the new
 * size and repaints. Layout stores each item's bounds, and painting and hit testing read them
 * back, shifted by offsetX/offsetY. A drag enters edit mode 1 and keeps insertIndex on each move;
 * the release moves the selected slides there and reloads. View type and edit mode changes go to
 * the listeners in listeners.
 */
package com.tf.show.editor;

import com.tf.drawing.ColorPalette;
import com.tf.drawing.ThemeColors;
import com.tf.show.common.ChangeListener2;
import com.tf.show.common.RangeEvent;
import com.tf.show.common.ShapeEvent;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.SlideTransferable;
import com.tf.show.common.UnitConverter;
import com.tf.show.common.UpdateListener;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.DrawingViewPanel;
import com.tf.show.ui.slideview.SlideViewItem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.datatransfer.Transferable;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * A view of the slides of a document as thumbnails in rows: selection, moving slides by drag and
 * drop, clipboard and zoom. Subclasses choose how the thumbnails are laid out.
 */
public class SlideEditor extends DrawingViewPanel
		implements MouseListener, MouseMotionListener, ComponentListener, ChangeListener2, UpdateListener {

	/**
	 * May be null; every use here checks it first.
	 */
	protected EditorContainer container;
	/** The pane that owns this editor. */
	protected DocumentViewPane restorePane;
	/**
	 * Slide to SlideViewItem, filled from the document's shape list by loadThumbnails.
	 */
	protected Hashtable thumbnails = new Hashtable();
	/**
	 * Lookups go through this field; it starts as the same table as thumbnails, so puts and
	 * removes there show here.
	 */
	protected Hashtable currentThumbnails = thumbnails;
	/**
	 * Index into the pane's slide list of the current slide, or -1; it is the anchor of shift
	 * ranges and paste inserts after it.
	 */
	protected int selectedIndex = -1;
	/**
	 * Integer indices, kept sorted so the selected slides come out in list order.
	 */
	protected TreeSet selectedIndices = new TreeSet();
	/**
	 * The size of one thumbnail, set by layoutThumbnails and used by the insertion line and the
	 * scroll unit.
	 */
	protected int slideWidth, slideHeight;
	protected int layoutX, layoutY;
	protected Dimension layoutSize = new Dimension(0, 0);
	/**
	 * Scroll offsets: painting translates by their negation and hit tests add them to mouse
	 * points.
	 */
	protected int offsetX, offsetY;
	protected int flickerX;
	/**
	 * Picks black (true) or white for the insertion line.
	 */
	protected boolean flickerOn = true;
	/**
	 * At least 1; a drag over a thumbnail splits it left/right when there are several columns,
	 * top/bottom when there is one.
	 */
	protected int columnCount = 1;
	/** 0 plain, 1 while slides are dragged. */
	protected int editMode;
	/**
	 * 0 for zoom up to 33, 1 up to 66, 2 above.
	 */
	protected int zoomViewType;
	protected Stroke separatorStroke = new BasicStroke(1f);
	protected int viewHeight;
	/**
	 * -2 for no drop position, -1 before the first slide, otherwise after slide i.
	 */
	private int insertIndex = -2;
	private int viewType;
	/**
	 * Holds both ViewModeListener and EditorStateListener entries.
	 */
	private final EventListenerList listeners = new EventListenerList();

	public SlideEditor(EditorContainer container, DocumentViewPane pane) {
		super(pane);
		this.container = container;
		this.restorePane = pane;
		addComponentListener(this);
		// The zoom is set here, before the editor starts listening to the document.
		initialize();
		document.addModelListener(this);
		attachToController();
	}

	protected void initialize() {
		// No layout manager: layoutThumbnails places each item with setBounds.
		setLayout(null);
		setBackground(Color.white);
		addMouseListener(this);
		addMouseMotionListener(this);
		setZoomFactor(getDefaultZoom());
	}

	protected void attachToController() {
		document.addListener(this);
	}

	// thumbnails ///////////////////////////////////////////////////////////

	protected void addThumbnail(SlideShapeBase slide, SlideViewItem item) {
		thumbnails.put(slide, item);
	}

	protected void removeThumbnail(SlideShapeBase slide) {
		thumbnails.remove(slide);
	}

	protected void removeAllThumbnails() {
		thumbnails.clear();
	}

	protected void loadThumbnails() {
		// Keyed by slide, so a slide listed twice gets only the last item built for it.
		ArrayList slides = document.getShapeList();
		for (int i = 0; i < slides.size(); i++) {
			addThumbnail((SlideShapeBase) slides.get(i), new SlideViewItem((SlideShapeBase) slides.get(i), this));
		}
	}

	public SlideViewItem getThumbnail(SlideShapeBase slide) {
		// Null for a slide without an item; callers skip such slides.
		return (SlideViewItem) currentThumbnails.get(slide);
	}

	/** The slides shown, in order. */
	public LinkedList getSlideList() {
		// A copy, so callers can change it without touching the pane's list.
		return new LinkedList(restorePane.getSlideList());
	}

	public void reload() {
		// Items must exist before relayout can give them bounds, and the image size asked for
		// comes from that layout's zoom.
		removeAllThumbnails();
		loadThumbnails();
		syncSelection();
		relayout();
		refreshThumbnails();
		repaint();
	}

	/** Asks the image cache for thumbnails of the current size. */
	public void refreshThumbnails() {
		restorePane.getSlideView().setImageSize(computeSlideSize(), getSlideList());
	}

	// layout and zoom //////////////////////////////////////////////////////

	public Dimension computeSlideSize() {
		// The zoom is scaled down by integer division: at the default 50 the factor is 1250 / 100
		// = 12.
		return UnitConverter.convertDimension(zoom * 25 / 100, document.getEditState().getSize());
	}

	/** Lays the thumbnails out in as many columns as fit the width. */
	protected void layoutThumbnails() {
		Dimension size = computeSlideSize();
		slideWidth = size.width;
		slideHeight = size.height;
		// Each cell is the slide, a 26-pixel margin on its left for the number and a 16-pixel gap.
		int gap = 16, cell = slideWidth + 26 + gap;
		// Example: width 600 and slideWidth 120 give cell 162 and (600 - 16) / 162 = 3 columns.
		columnCount = Math.max(1, (getWidth() - gap) / cell);
		ArrayList slides = restorePane.getSlideList();
		int x = gap + 26, y = gap;
		for (int i = 0; i < slides.size(); i++) {
			SlideViewItem item = getThumbnail((SlideShapeBase) slides.get(i));
			if (item == null) continue;
			int col = i % columnCount;
			// With 3 columns slide 4 lands in column 1, row 1: x = 16 + 26 + 162 = 204, y = 16 +
			// slideHeight + 16.
			y = gap + (i / columnCount) * (slideHeight + gap);
			x = gap + 26 + col * cell;
			item.setBounds(x, y, slideWidth, slideHeight);
		}
		layoutX = gap + columnCount * cell;
		// Taken from the last laid-out row; with no slides y stays 16, so the height is still one
		// row.
		layoutY = y + slideHeight + gap;
		layoutSize = new Dimension(layoutX, layoutY);
		setPreferredSize(layoutSize);
	}

	public void relayout() {
		viewHeight = getHeight();
		layoutThumbnails();
		// Scroll bars are updated after the preferred size has changed.
		if (container != null) container.updateScrollBars();
	}

	public void revalidateView() {
		revalidate();
		if (container != null) container.updateScrollBars();
		repaint();
	}

	protected void updateView() {
		// An empty editor shows the container's empty state and skips layout.
		if (currentThumbnails.size() <= 0) {
			if (container != null) container.showEmpty();
			return;
		}
		relayout();
		repaint();
	}

	protected void relayoutAfterResize() {
		relayout();
		repaint();
	}

	/** The zoom fits the slides to the pane; this base keeps the zoom and lays out again. */
	public void applyZoomLevel() {
		relayoutAfterResize();
	}

	public void setZoomFactor(int factor) {
		zoom = factor;
		index = factor;
		// Example: 50 gives view type 1.
		zoomViewType = factor <= 33 ? 0 : factor <= 66 ? 1 : 2;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public void setEditorZoom(int factor) {
		setZoomFactor(factor);
		// Layout runs before the image request, which reads the size it used.
		relayout();
		refreshThumbnails();
		repaint();
	}

	public void setScale(int factor) {
		setEditorZoom(factor);
	}

	public Dimension getPreferredSize() {
		return layoutSize;
	}

	public int getMinZoom() {
		return 20;
	}

	public int getMaxZoom() {
		return 100;
	}

	public int getZoomStep() {
		return 10;
	}

	public int getDefaultZoom() {
		return 50;
	}

	public int getScrollUnit() {
		// One row: a thumbnail plus the 16-pixel gap.
		return slideHeight + 16;
	}

	public int getVisibleUnitCount() {
		// Both divisions are guarded: height 500 and unit 100 give 5, and a zero unit counts as 1.
		return Math.max(1, getHeight() / Math.max(1, getScrollUnit()));
	}

	public void setOffsetX(int x) {
		offsetX = x;
	}

	public void setOffsetY(int y) {
		offsetY = y;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public boolean isItemVisible(SlideViewItem item) {
		Rectangle b = item.getBounds();
		// Only the vertical span is checked; the item must fit the visible window fully.
		return b.y >= offsetY && b.y + b.height <= offsetY + getHeight();
	}

	public boolean isBottomVisible(SlideViewItem item) {
		Rectangle b = item.getBounds();
		return b.y + b.height >= offsetY && b.y + b.height <= offsetY + getHeight();
	}

	public void scrollToCurrent() {
		if (selectedIndex < 0 || container == null) return;
		SlideViewItem item = getThumbnail((SlideShapeBase) restorePane.getSlideList().get(selectedIndex));
		// Scrolls so the item's top is at the top of the view.
		if (item != null && !isItemVisible(item)) container.getVerticalScrollBar().setValue(item.getBounds().y);
	}

	/** The view type of the pane: 0 the slides, 4 the masters. */
	public void setViewType(int type) {
		viewType = type;
		// Selection and layout are brought up to date before the listeners hear of the change.
		syncSelection();
		relayout();
		repaint();
		ViewModeEvent e = new ViewModeEvent(this, type);
		ViewModeListener[] ls = (ViewModeListener[]) listeners.getListeners(ViewModeListener.class);
		for (int i = 0; i < ls.length; i++) ls[i].onViewChange(e);
	}

	// painting //////////////////////////////////////////////////////////

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Drawing happens in layout coordinates; the translate at the end restores the Graphics
		// for the caller.
		g.translate(-offsetX, -offsetY);
		ArrayList slides = restorePane.getSlideList();
		for (int i = 0; i < slides.size(); i++) {
			SlideViewItem item = getThumbnail((SlideShapeBase) slides.get(i));
			if (item == null) continue;
			Rectangle b = item.getBounds();
			Image image = item.getThumbnail();
			if (image != null) g.drawImage(image, b.x, b.y, b.width, b.height, this);
			if (selectedIndices.contains(Integer.valueOf(i))) {
				g.setColor(ShowCommon.themeColor);
				// Two frames, 3 and 2 pixels outside the thumbnail, mark a selected slide.
				g.drawRect(b.x - 3, b.y - 3, b.width + 6, b.height + 6);
				g.drawRect(b.x - 2, b.y - 2, b.width + 4, b.height + 4);
			}
		}
		// The helpers get copies, which they dispose, so their colour changes do not leak back.
		paintThumbnails(g.create());
		if (restorePane.isFullScreen()) paintSeparators(g.create());
		paintSelectionLine(g, insertIndex);
		g.translate(offsetX, offsetY);
	}

	protected void paintThumbnails(Graphics g) {
		ArrayList slides = restorePane.getSlideList();
		g.setColor(Color.black);
		for (int i = 0; i < slides.size(); i++) {
			SlideViewItem item = getThumbnail((SlideShapeBase) slides.get(i));
			if (item == null) continue;
			Rectangle b = item.getBounds();
			g.drawRect(b.x, b.y, b.width, b.height);
			// The 1-based number goes into the 26-pixel margin left of the cell.
			g.drawString(String.valueOf(i + 1), b.x - 22, b.y + 15);
		}
		g.dispose();
	}

	protected void paintSeparators(Graphics g) {
		g.dispose();
	}

	/** The start point of the insertion line before the slide at index + 1, or null. */
	protected int[] getFlickerPoints(int index) {
		// -2 (no drop) gives null.
		ArrayList slides = restorePane.getSlideList();
		if (index < -1 || slides.size() == 0) return null;
		// The slide after the position, clamped: -1 uses slide 0, and the last position uses the
		// last slide.
		SlideViewItem item = getThumbnail((SlideShapeBase) slides.get(Math.max(0, Math.min(index + 1, slides.size() - 1))));
		if (item == null) return null;
		Rectangle b = item.getBounds();
		int x = index + 1 >= slides.size() ? b.x + b.width + 8 : b.x - 8;
		return new int[] { x, b.y };
	}

	protected void paintSelectionLine(Graphics g, int index) {
		int[] p = getFlickerPoints(index);
		// Drawn only during a drag.
		if (p == null || editMode != 1) return;
		g.setColor(flickerOn ? Color.black : Color.white);
		// A 3-pixel bar centred on the point, one thumbnail high.
		g.fillRect(p[0] - 1, p[1], 3, slideHeight);
	}

	protected void paintIndicatorLines(int index, int lastIndex) {
		repaint();
	}

	public void showIndicator(int index) {
		// The old index goes to paintIndicatorLines; here it repaints everything.
		int last = insertIndex;
		insertIndex = index;
		paintIndicatorLines(index, last);
	}

	public int getInsertIndex() {
		return insertIndex;
	}

	/** The current slide (the container of its shapes), or null. */
	public ColorPalette getColorPalette() {
		return restorePane.getCurrentObject();
	}

	/** The colour scheme of the current slide. */
	public ThemeColors getThemeColors() {
		return ThemeColors.of(getColorPalette());
	}

	// selection ////////////////////////////////////////////////////////////

	/** The index of the slide under the point, or -1. */
	protected Object getThumbnailAt(Point p) {
		// Returns the item itself, the first in list order whose bounds hold the point shifted
		// into layout coordinates.
		ArrayList slides = restorePane.getSlideList();
		for (int i = 0; i < slides.size(); i++) {
			SlideViewItem item = getThumbnail((SlideShapeBase) slides.get(i));
			if (item != null && item.getBounds().contains(p.x + offsetX, p.y + offsetY)) return item;
		}
		return null;
	}

	/** The index after which slides dropped at the point go (-1: before the first). */
	protected int getIndexAt(Point p) {
		ArrayList slides = restorePane.getSlideList();
		int result = -1;
		for (int i = 0; i < slides.size(); i++) {
			SlideViewItem item = getThumbnail((SlideShapeBase) slides.get(i));
			if (item == null) continue;
			Rectangle b = item.getBounds();
			// The last slide starting at or above the point that the point is below or past the
			// middle of; in the right half of slide 2 this gives 2, in its left half the slide
			// before.
			if (p.y + offsetY >= b.y && (p.y + offsetY > b.y + b.height || p.x + offsetX > b.x + b.width / 2)) result = i;
		}
		return result;
	}

	public int getSlideIndex() {
		return selectedIndex;
	}

	public SlideShapeBase getPreviewSlide() {
		ArrayList slides = restorePane.getSlideList();
		// Bounds-checked, so a stale index gives null.
		return selectedIndex >= 0 && selectedIndex < slides.size() ? (SlideShapeBase) slides.get(selectedIndex) : null;
	}

	public List getSelectedSlides() {
		ArrayList slides = restorePane.getSlideList();
		LinkedList result = new LinkedList();
		for (Object i : selectedIndices) {
			// Indices past the end of the list are skipped.
			if (((Integer) i).intValue() < slides.size()) result.add(slides.get(((Integer) i).intValue()));
		}
		return result;
	}

	public Collection getSelectedShapes() {
		return getSelectedSlides();
	}

	public void selectIndex(int i) {
		selectedIndices.clear();
		// Clamped to the last slide; an empty list gives -1 and nothing selected.
		selectedIndex = Math.min(i, restorePane.getSlideList().size() - 1);
		if (selectedIndex >= 0) {
			selectedIndices.add(Integer.valueOf(selectedIndex));
			document.removeFromList(this, (SlideShapeBase) restorePane.getSlideList().get(selectedIndex));
		}
		// Scrolls the new slide into view.
		updateSelection(true);
	}

	public void selectAtIndex(int i) {
		selectIndex(i);
	}

	public void selectSlides(LinkedList slides) {
		ArrayList all = restorePane.getSlideList();
		selectedIndices.clear();
		for (int i = 0; i < slides.size(); i++) {
			int at = all.indexOf(slides.get(i));
			// Slides not in the list are dropped, and duplicates collapse in the set.
			if (at >= 0) selectedIndices.add(Integer.valueOf(at));
		}
		// The highest selected index becomes current; if none matched, selectedIndex keeps its old
		// value.
		if (!selectedIndices.isEmpty()) selectedIndex = ((Integer) selectedIndices.last()).intValue();
		updateSelection(true);
	}

	public void selectShapes(LinkedList shapes) {
		selectSlides(shapes);
	}

	/** Selects the current slide of the document alone. */
	public void syncSelection() {
		SlideShapeBase current = restorePane.getCurrentObject();
		// Neither repaints nor notifies; callers do that.
		selectedIndex = current == null ? -1 : restorePane.getSlideList().indexOf(current);
		selectedIndices.clear();
		if (selectedIndex >= 0) selectedIndices.add(Integer.valueOf(selectedIndex));
	}

	public void updateSelection(boolean scroll) {
		if (scroll) scrollToCurrent();
		updateActionStates();
		repaint();
	}

	public void selectAll() {
		// The current index stays, and nothing scrolls.
		selectedIndices.clear();
		for (int i = 0; i < restorePane.getSlideList().size(); i++) selectedIndices.add(Integer.valueOf(i));
		updateSelection(false);
	}

	/** A double click opens the slide in the normal view. */
	public void handleViewEvent(Object e, int clickCount) {
		if (clickCount >= 2) restorePane.setViewMode(DocumentViewPane.MODE_SLIDES);
	}

	/** Leaves the master view for the normal view. */
	public void closeView() {
		restorePane.setViewMode(DocumentViewPane.MODE_SLIDES);
	}

	// listeners //////////////////////////////////////////////////////////

	public void addListener(ViewModeListener l) {
		listeners.add(ViewModeListener.class, l);
	}

	public void addListener(EditorStateListener l) {
		listeners.add(EditorStateListener.class, l);
	}

	protected void setEditMode(int mode) {
		// Listeners hear each call, even with the same mode, so callers compare first.
		editMode = mode;
		EditorStateEvent e = new EditorStateEvent(this, mode);
		EditorStateListener[] ls = (EditorStateListener[]) listeners.getListeners(EditorStateListener.class);
		for (int i = 0; i < ls.length; i++) ls[i].onEditorStateChanged(e);
	}

	public void onChanged(ShapeEvent e) {
		onDocumentEvent(e);
	}

	/** Slides were added, removed or changed: the thumbnails follow. */
	public void onDocumentEvent(ShapeEvent e) {
		// A hidden editor skips the reload; onActivate reloads it later.
		if (!isShowing()) return;
		reload();
	}

	public void onUpdated(RangeEvent e) {
		repaint();
	}

	// mouse: click selects, shift/ctrl extend, drag moves ////////////////////

	public void mousePressed(MouseEvent e) {
		// Pressing makes this the pane's current editor.
		if (restorePane.getCurrentEditor() != this) restorePane.setCurrentEditor(this);
		requestFocus();
		Object hit = getThumbnailAt(e.getPoint());
		if (hit == null) return;
		int i = restorePane.getSlideList().indexOf(((SlideViewItem) hit).getPage());
		if (e.isControlDown()) {
			Integer key = Integer.valueOf(i);
			// Control toggles the slide and makes it the anchor.
			if (!selectedIndices.remove(key)) selectedIndices.add(key);
			selectedIndex = i;
			updateSelection(false);
		} else if (e.isShiftDown() && selectedIndex >= 0) {
			// Shift adds the whole range between the anchor and the slide, both ends included,
			// keeping the anchor; without an anchor it acts as a plain click.
			for (int k = Math.min(i, selectedIndex); k <= Math.max(i, selectedIndex); k++) selectedIndices.add(Integer.valueOf(k));
			updateSelection(false);
		} else if (!selectedIndices.contains(Integer.valueOf(i))) {
			selectIndex(i);
		}
	}

	public void mouseDragged(MouseEvent e) {
		// Nothing selected, nothing to drag.
		if (selectedIndices.isEmpty()) return;
		if (editMode != 1) setEditMode(1);
		int index = getIndexAt(e.getPoint());
		Object hit = getThumbnailAt(e.getPoint());
		if (hit != null) {
			// on a thumbnail: before or after it by the half it is on (across a row, down one column)
			Rectangle b = ((SlideViewItem) hit).getBounds();
			// Example: in a grid, the left half of slide 4 gives 3, drawing the line before slide
			// 4.
			boolean before = columnCount > 1 ? e.getX() + offsetX < b.getCenterX() : e.getY() + offsetY < b.getCenterY();
			index = restorePane.getSlideList().indexOf(((SlideViewItem) hit).getPage()) - (before ? 1 : 0);
		}
		showIndicator(index);
	}

	public void mouseReleased(MouseEvent e) {
		if (editMode != 1) return;
		// At least -1 here, since every drag step sets it; it is read before the reset clears it.
		int target = insertIndex;
		setEditMode(0);
		insertIndex = -2;
		Vector moved = new Vector(getSelectedSlides());
		// The position is the one after the insertion index: -1 moves the slides to the front.
		restorePane.moveShapes(moved, target + 1);
		// Rebuilds the items and re-selects the current slide.
		reload();
	}

	public void mouseClicked(MouseEvent e) {
		if (getThumbnailAt(e.getPoint()) != null) handleViewEvent(e, e.getClickCount());
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void componentResized(ComponentEvent e) {
		// A resize keeps the zoom and lays the grid out again for the new width.
		applyZoomLevel();
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	// activation, actions, clipboard ////////////////////////////////////////

	protected void onActivate() {
		reload();
		updateActionStates();
	}

	protected void onDeactivate() {
		// An unfinished drag is dropped.
		cancelEdit();
	}

	protected void onReset() {
		reload();
	}

	/** The editor listens to the document it shows. */
	public void setDocument(ShowDocument doc) {
		// The old document stops notifying before the new one is set, since both listeners are
		// registered again below.
		if (document != null) onDetach();
		super.setDocument(doc);
		document.addModelListener(this);
		attachToController();
	}

	/** The editor leaves its pane. */
	public void onDetach() {
		document.removeModelListener(this);
		document.removeListener(this);
	}

	public void cancelEdit() {
		// Listeners hear only a real change; the reset index hides the line.
		if (editMode != 0) setEditMode(0);
		insertIndex = -2;
	}

	/** Slides hold no text edit to end (a drag of slides goes on). */
	public int endEdit() {
		return 0;
	}

	public void finishEditing() {
		cancelEdit();
	}

	public boolean isBusy() {
		return busy;
	}

	public boolean isNormalView() {
		return true;
	}

	public boolean isOutlineView() {
		return true;
	}

	public void updateActionStates() {
		restorePane.updateSlideshowAction();
	}

	public void updateActions() {
		updateActionStates();
	}

	public void updateToolbar() {
		restorePane.updateToolBarEditor(this);
	}

	public void copy() {
		restorePane.paste(new SlideTransferable(new Vector(getSelectedSlides())));
	}

	public void cut() {
		copy();
		// Copying first, while the selection still names the slides.
		deleteSelection();
	}

	public void deleteSelection() {
		restorePane.removeShapes(new LinkedList(getSelectedSlides()));
	}

	public boolean isTransferEnabled() {
		return hasSlides();
	}

	private boolean hasSlides() {
		Transferable t = restorePane.pasteTransferable();
		// True only when the pane's transferable offers the slide-list flavor.
		return t != null && t.isDataFlavorSupported(SlideTransferable.flavors[SlideTransferable.SLIDE_LIST]);
	}

	/** Slides on the clipboard, or what a subclass takes in its own paste. */
	public boolean canPaste() {
		// Both tests are the same here; subclasses may widen isTransferEnabled.
		return hasSlides() || isTransferEnabled();
	}

	public void paste(Transferable t) {
		handleTransfer(t);
	}

	/** Inserts the slides of the transferable after the selected slide. */
	public void handleTransfer(Transferable t) {
		Vector slides = (Vector) restorePane.readData(t, SlideTransferable.SLIDE_LIST);
		// Inserted after the current slide, so with none selected (-1) they go to the front; a
		// missing or empty list does nothing.
		if (slides != null && slides.size() > 0) restorePane.insertShapes(slides, selectedIndex + 1);
	}
}
