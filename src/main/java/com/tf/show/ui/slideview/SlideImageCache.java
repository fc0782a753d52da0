/*
 * Keeps rendered slide and master images, each with a scaled copy, in four hashtables that are
 * split by whether the shape is a group shape. Each image comes from a new SlideImageRenderer
 * drawn against this panel; createImage stores the full image and then scales it to slideSize or
 * masterSize. Model events reaching onChanged rebuild, drop or evict entries. Bulk rebuilds go to
 * a SlideLoader thread, and any running loader is cancelled before a new one starts. Image ids
 * held by the document's ImageCache are released for slides that lie outside PRELOAD_RANGE of a
 * given slide index.
 */
package com.tf.show.ui.slideview;

import com.tf.drawing.handler.ColorChangeTask;
import com.tf.show.common.ChangeListener2;
import com.tf.show.common.ImageCache;
import com.tf.show.common.SelectableShape;
import com.tf.show.common.ShapeEvent;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.UnitConverter;
import com.tf.show.editor.SlideEditor;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.ui.restorepane.RestorePanel;
import com.tf.show.ui.restorepane.SlideSorterPane;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;

public class SlideImageCache extends ShowViewPanel implements ChangeListener2 {

	/**
	 * Half-width of the window of slide indices around a given slide whose image ids are kept;
	 * isImageInRange and evictDistantImages both read it.
	 */
	protected static int PRELOAD_RANGE = 5;
	/**
	 * Target size for scaled images of non-group shapes; while its width or height is zero,
	 * scaleImage stores nothing.
	 */
	private Dimension slideSize = new Dimension(0, 0);
	/**
	 * Target size for scaled images of group shapes; setSlideSize writes it in full screen mode.
	 */
	private Dimension masterSize = new Dimension(0, 0);
	private boolean cacheEnabled = true;
	/**
	 * Full-size images keyed by shape; group shapes go to hiddenSlideImages instead, as decided in
	 * putImage.
	 */
	private Hashtable slideImages = new Hashtable();
	private Hashtable hiddenSlideImages = new Hashtable();
	private Hashtable scaledImages = new Hashtable();
	private Hashtable hiddenScaledImages = new Hashtable();
	/**
	 * The loader thread last started, or null after stopCreator cancelled a running one.
	 */
	private SlideLoader imageCreator;
	/**
	 * Set once the cursor reset in onChanged has run, so that reset happens only once until
	 * clearDocument clears the flag.
	 */
	private boolean cursorChanged;

	/**
	 * Registering with the editor and the document comes before any image is built, and
	 * setScale(100) sets index to 100 and zoom to 25 before createAllImages renders the masters.
	 */
	public SlideImageCache(DocumentViewPane editor) {
		super(editor);
		editor.addEditor(this);
		document.addModelListener(this);
		setScale(100);
		initSizes();
		createAllImages();
	}

	protected void initSizes() {
		// The restore pane zoom level is taken at a quarter before conversion with integer
		// division: a level of 100 gives 25, and a level of 3 gives 0. Masters start with the same
		// size.
		slideSize = UnitConverter.convertDimension(editor.getRestorePane().getZoomLevel() * 25 / 100, document.getEditState().getSize());
		masterSize = slideSize;
	}

	/**
	 * Only masters are rendered here; slide images are filled in later through onChanged,
	 * updateSlide and the loader.
	 */
	protected void createAllImages() {
		ArrayList masters = document.getMasterList();

		int count = masters.size();

		for (int i = 0; i < count; i++) {
			SlideShapeBase master = (SlideShapeBase) masters.get(i);

			createImage(master);
		}
	}

	/**
	 * Group shapes are stored in the hidden table and all other shapes in slideImages; every other
	 * put, remove and get follows the same split, so a shape is looked up in the table it was
	 * stored in.
	 */
	private void putImage(SlideShapeBase slideShape, Image image) {
		if (slideShape.isGroupShape()) {
			hiddenSlideImages.put(slideShape, image);
		} else {
			slideImages.put(slideShape, image);
		}
	}

	/**
	 * Dropping the full image also drops the scaled copy, so a scaled image never outlives its
	 * source entry.
	 */
	private void removeImage(SlideShapeBase slideShape) {
		if (slideShape.isGroupShape()) {
			hiddenSlideImages.remove(slideShape);
		} else {
			slideImages.remove(slideShape);
		}

		removeScaledImage(slideShape);
	}

	private void putScaledImage(SlideShapeBase slideShape, Image image) {
		if (slideShape.isGroupShape()) {
			hiddenScaledImages.put(slideShape, image);
		} else {
			scaledImages.put(slideShape, image);
		}
	}

	private void removeScaledImage(SlideShapeBase slideShape) {
		if (slideShape.isGroupShape()) {
			hiddenScaledImages.remove(slideShape);
		} else {
			scaledImages.remove(slideShape);
		}
	}

	/**
	 * Returns null for a null shape or a missing entry, and otherwise the scaled image from the
	 * table that matches the shape's group flag.
	 */
	public Image getScaledImage(SlideShapeBase slideShape) {
		if (slideShape == null) {
			return null;
		}

		if (slideShape.isGroupShape()) {
			if (hiddenScaledImages.get(slideShape) == null) {
				return null;
			} else {
				return (Image) hiddenScaledImages.get(slideShape);
			}
		} else {
			if (scaledImages.get(slideShape) == null) {
				return null;
			} else {
				return (Image) scaledImages.get(slideShape);
			}
		}
	}

	/**
	 * Only slideImages is consulted, so for a group shape this always returns null.
	 */
	private Image getImage(SlideShapeBase slideShape) {
		if (slideShape == null) {
			return null;
		}

		return (Image) slideImages.get(slideShape);
	}

	/**
	 * A null shape throws IllegalArgumentException. When rendering fails and yields null, any
	 * older entries for the shape are left as they were.
	 */
	private void createImage(SlideShapeBase slideShape) {
		if (slideShape == null) {
			throw new IllegalArgumentException("Can not create SlideImage : slide is null");
		}

		SlideImageRenderer view = new SlideImageRenderer(slideShape, this);

		Image img = view.createSlideImage();

		if (img == null) {
			return;
		}

		putImage(slideShape, img);
		scaleImage(slideShape, img);
	}

	/**
	 * Group shapes are scaled to masterSize and other shapes to slideSize; with a zero dimension
	 * nothing is stored, so an older scaled entry stays.
	 */
	private void scaleImage(SlideShapeBase slideShape, Image img) {
		if (slideShape == null) {
			return;
		}

		if (img == null) {
			return;
		}

		Dimension scaledSize = null;

		if (slideShape.isGroupShape()) {
			scaledSize = masterSize;
		} else {
			scaledSize = slideSize;
		}

		if (scaledSize == null || scaledSize.width == 0 || scaledSize.height == 0) {
			return;
		}

		Image scaledImage = img.getScaledInstance(scaledSize.width, scaledSize.height, Image.SCALE_AREA_AVERAGING);
		putScaledImage(slideShape, scaledImage);

		scaledImage = null;
	}

	/**
	 * Dispatches on the event type to rebuild, remove or evict images, or to repaint views. After
	 * the switch, every type except 2 and 6 sets the show context busy; for type 8 this happens
	 * only when the event carries a handler whose type is not 1.
	 */
	public void onChanged(ShapeEvent evt) {
		Object changed = null;
		SlideShapeBase slideShape = evt.getShape();
		switch (evt.getType()) {
		case 0:
			// After a group shape is rebuilt, the images of the shapes it lists by id are dropped
			// and queued for rebuilding.
			if (slideShape != null) {
				createImage(slideShape);

				if (slideShape.isGroupShape()) {
					refreshGroupImages(slideShape);
				}
			}

			break;
		case 1:
			if (slideShape != null) {
				removeImage(slideShape);

				if (slideShape.isGroupShape()) {
					refreshGroupImages(slideShape);
				}
			}

			break;

		case 2:
			// Full screen mode, a null shape and a group shape end handling here; otherwise image
			// ids of slides far from this shape's index are released.
			if (editor.isFullScreen()) {
				return;
			}

			if (slideShape == null) {
				return;
			}

			if (slideShape.isGroupShape()) {
				return;
			}

			evictDistantImages(document.indexOf(slideShape));
			break;

		case 5:
			if (slideShape != null) {
				createImage(slideShape);
			}

			SlideEditor activeView = getActiveView();
			if (activeView != null) {
				activeView.repaint();
			}
			break;

		case 6:
			// Acts only in view mode 0 while the sorter shows slides. A visible thumbnail is
			// rendered again and repainted, while an off-screen one only resets the cursor, once.
			if (slideShape != null && editor.getViewMode() == 0 && editor.getPanelState() == RestorePanel.VIEW_SLIDES) {
				SlideSorterPane restorePane = editor.getRestorePane();
				SlideViewItem item = restorePane.getThumbnail(slideShape);

				if (item != null) {
					if (restorePane.isItemVisible(item)) {
						createImage(slideShape);
						restorePane.repaint();
					} else {
						if (!cursorChanged) {
							editor.getShowContext().setCursor(ShowCommon.defaultCursor);

							cursorChanged = true;
						}
					}
				}
			}

			break;

		case 7:
			Dimension size = null;
			LinkedList preloads = null;

			// In full screen only the master size is recomputed, and the master loader restarts if
			// that size changed. Otherwise the non-group tables are emptied and the loader
			// restarts over the active pane's slide list with create set to false; the hidden
			// tables are kept.
			if (editor.isFullScreen()) {
				setMasterSize(UnitConverter.convertDimension(editor.getRestorePane().getZoomLevel() * 25 / 100, document.getEditState().getSize()));
			} else {
				slideImages.clear();
				scaledImages.clear();

				if (editor.getViewMode() == 0) {
					size = UnitConverter.convertDimension(editor.getRestorePane().getZoomLevel() * 25 / 100, document.getEditState().getSize());
					preloads = editor.getRestorePane().getSlideList();
					startCreator(size, preloads, false);
				} else if (editor.getViewMode() == 1) {
					size = UnitConverter.convertDimension(editor.getEditorPane().getZoomLevel() * 25 / 100, document.getEditState().getSize());
					preloads = editor.getEditorPane().getSlideList();
					startCreator(slideSize, preloads, false);
				}
			}

			break;
		case 8:
			handleSlideChange(evt);
			break;

		}

		// Types 2 and 6 never set the busy flag.
		if (evt.getType() != 2 && evt.getType() != 6) {
			if (evt.getType() == 8) {
				if (evt.getHandler() != null && evt.getHandler().getType() != 1 && !editor.getShowContext().isBusy()) {
					editor.getShowContext().setBusy(true);
				}
			} else {
				if (!editor.getShowContext().isBusy()) {
					editor.getShowContext().setBusy(true);
				}
			}
		}

		changed = null;
	}

	/**
	 * With no handler, or a handler of type 1, nothing is rendered. Otherwise the slide is
	 * rebuilt, the active view is repainted and group members are refreshed.
	 */
	private void handleSlideChange(ShapeEvent evt) {
		SlideShapeBase slide = evt.getShape();
		ColorChangeTask handler = evt.getHandler();

		if (handler == null || handler.getType() == 1) {
			return;
		}

		createImage(slide);

		if (getActiveView() != null) {
			getActiveView().repaint();
		}

		if (slide.isGroupShape()) {
			refreshGroupImages(slide);
		}
	}

	/**
	 * There is no null guard here; a null shape makes createImage throw IllegalArgumentException.
	 */
	public void updateSlide(SlideShapeBase slideShape) {
		createImage(slideShape);

		if (getActiveView() != null) {
			getActiveView().repaint();
		}

		if (slideShape.isGroupShape()) {
			refreshGroupImages(slideShape);
		}
	}

	/**
	 * Shapes are resolved from the group's ids, and unknown ids are skipped. Their full and scaled
	 * entries are removed from the non-group tables. The loader then restarts with create set to
	 * true over the active view's slide list; if there is no active view, the entries simply stay
	 * removed.
	 */
	public void refreshGroupImages(SlideShapeBase slideShape) {
		if (!slideShape.isGroupShape()) {
			return;
		}

		SelectableShape shape = (SelectableShape) slideShape;
		int[] ids = shape.getIds();

		LinkedList targetImageList = new LinkedList();
		for (int i = 0; i < ids.length; i++) {
			SlideShapeBase slide = document.findShapeById(ids[i]);
			if (slide != null) {
				targetImageList.add(slide);
			}
		}

		slideImages.keySet().removeAll(targetImageList);
		scaledImages.keySet().removeAll(targetImageList);

		SlideEditor activeView = getActiveView();
		if (activeView != null) {
			startCreator(slideSize, activeView.getSlideList(), true);
		}
	}

	/**
	 * Scaled images are discarded only when the size actually differs, but the loader restarts on
	 * every call.
	 */
	public void setImageSize(Dimension size, LinkedList preloads) {
		boolean changed = !slideSize.equals(size);
		if (changed) {
			setSlideSize(size);
			scaledImages.clear();
		}
		startCreator(size, preloads, true);
	}

	/**
	 * Cancelling first keeps at most one loader working on the cache.
	 */
	private void startCreator(Dimension size, LinkedList preloads, boolean create) {
		stopCreator();
		imageCreator = new SlideLoader(this, "SlideImage Creater", preloads, create);
		imageCreator.start();
	}

	/**
	 * Compares against masterSize, then stores the new size through setSlideSize, which writes
	 * masterSize only in full screen mode or when there is no editor.
	 */
	public void setMasterSize(Dimension size) {
		boolean changed = !masterSize.equals(size);
		if (changed) {
			setSlideSize(size);
			LinkedList preloads = new LinkedList(document.getMasterList());
			startMasterCreator(preloads);
		}
	}

	private void startMasterCreator(LinkedList preloads) {
		stopCreator();
		imageCreator = new SlideLoader(this, "Master Creater", preloads, true);
		imageCreator.start();
	}

	/**
	 * Only a running loader is cancelled and forgotten; a finished one stays referenced until the
	 * next start.
	 */
	public void stopCreator() {
		if (imageCreator != null && imageCreator.isRunning()) {
			imageCreator.cancel();
			imageCreator = null;
		}
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public void setCacheEnabled(boolean enabled) {
		cacheEnabled = enabled;
	}

	/**
	 * View modes 0 and 4 give the restore pane, mode 1 gives the editor pane, and any other mode
	 * gives null, so callers test for null.
	 */
	public SlideEditor getActiveView() {
		SlideEditor activeView = null;

		if (editor.getViewMode() == 0 || editor.getViewMode() == 4) {
			activeView = editor.getRestorePane();
		} else if (editor.getViewMode() == 1) {
			activeView = editor.getEditorPane();
		}

		return activeView;
	}

	/**
	 * index holds the percentage and zoom a quarter of it: 100 gives 25, and 50 gives 12.
	 */
	public void setScale(int index) {
		this.index = index;
		zoom = this.index * 25 / 100;
	}

	/**
	 * Without an editor both sizes change; with one, full screen mode updates masterSize and every
	 * other mode updates slideSize.
	 */
	public void setSlideSize(Dimension size) {
		if (editor != null) {
			if (editor.isFullScreen()) {
				masterSize = size;
			} else {
				slideSize = size;
			}
		} else {
			masterSize = size;
			slideSize = size;
		}
	}

	/**
	 * Besides emptying all four tables, this clears the flag again so that the next off-screen
	 * thumbnail event resets the cursor.
	 */
	public void clearDocument() {
		super.clearDocument();

		slideImages.clear();
		hiddenSlideImages.clear();
		scaledImages.clear();
		hiddenScaledImages.clear();

		cursorChanged = false;
	}

	/**
	 * Recomputes slideSize from the restore pane zoom, turns cacheEnabled off and renders all
	 * masters again.
	 */
	protected void onReset() {
		slideSize = UnitConverter.convertDimension(editor.getRestorePane().getZoomLevel() * 25 / 100, document.getEditState().getSize());
		setCacheEnabled(false);
		createAllImages();
	}

	/**
	 * An index outside 0..shapeCount-1 or a missing shape gives null; otherwise the slide is
	 * rendered at the given scale, bypassing the cache tables.
	 */
	public Image getSlideImage(int slideIndex, int scale) {
		if (slideIndex >= document.getShapeCount() || slideIndex < 0) {
			return null;
		}

		SlideShapeBase slide = document.getShape(slideIndex);
		if (slide == null) {
			return null;
		}

		return renderSlide(slide, scale);
	}

	public Image getScaledSlideImage(int slideIndex, int width, int height) {
		if (slideIndex >= document.getShapeCount() || slideIndex < 0) {
			return null;
		}

		SlideShapeBase slide = document.getShape(slideIndex);
		if (slide == null) {
			return null;
		}

		return renderSlideScaled(slide, width, height);
	}

	/**
	 * index and zoom are both set to scale only for this render. setScale(reserve) then restores
	 * index and recomputes zoom as a quarter of it, so a prior zoom that did not follow that rule
	 * is not brought back.
	 */
	public Image renderSlide(SlideShapeBase shape, int scale) {
		if (shape == null) {
			return null;
		}

		int reserve = this.getIndex();
		this.index = scale;
		this.zoom = this.index;
		SlideImageRenderer view = new SlideImageRenderer(shape, this);

		Image image = view.createSlideImage();
		view = null;

		setScale(reserve);

		return image;
	}

	/**
	 * Renders at 100, then scales to the requested size. The full-size image is flushed, because
	 * only the scaled copy is returned; a failed render gives null.
	 */
	public Image renderSlideScaled(SlideShapeBase shape, int scaledWidth, int scaledHeight) {
		if (shape == null) {
			return null;
		}

		int reserve = this.getIndex();
		this.index = 100;
		this.zoom = this.index;

		SlideImageRenderer view = new SlideImageRenderer(shape, this);

		Image image = view.createSlideImage();
		view = null;

		setScale(reserve);

		if (image == null) {
			return null;
		}

		Image scaled = image.getScaledInstance(scaledWidth, scaledHeight, Image.SCALE_AREA_AVERAGING);
		image.flush();
		image = null;

		return scaled;
	}

	/**
	 * The target is path and fileName joined with nothing between them. Any exception is logged
	 * and makes the result false.
	 */
	public boolean saveImage(Image image, int format, String path, String fileName) {
		boolean result = true;

		try {
			com.tf.common.imageutil.util.ImageSaver.save(image, path + fileName, format);
		} catch (Exception e) {
			result = false;
			ShowCommon.logException(e);
		}

		return result;
	}

	/**
	 * Each slide outside the window is checked; for example, with the default range and index 10,
	 * slides 5 through 15 are skipped and every other slide has its ids considered for release.
	 */
	public void evictDistantImages(int index) {
		int shapeCount = document.getShapeCount();

		for (int i = 0; i < shapeCount; i++) {
			if (i < index - PRELOAD_RANGE || i > index + PRELOAD_RANGE) {
				evictSlideImages(document.getShape(i), index);
			}
		}
	}

	/**
	 * An id is released only when no slide within range of index still uses it, so images shared
	 * with nearby slides survive.
	 */
	protected void evictSlideImages(SlideShapeBase shape, int index) {
		LinkedList ids = getImageIds(shape);
		int id;

		for (int i = 0; i < ids.size(); i++) {
			id = ((Integer) ids.get(i)).intValue();
			if (!isImageInRange(id, index)) {
				((ImageCache) document.getDrawingState()).release(id);
			}
		}
	}

	/**
	 * The window is centred on the document's current shape index. An id of oldShape is released
	 * only when neither a nearby slide nor newShape uses it.
	 */
	public void evictChangedImages(SlideShapeBase oldShape, SlideShapeBase newShape) {
		if (oldShape == null || newShape == null) {
			return;
		}

		int index = document.getShapeIndex();
		LinkedList oldImageIds = getImageIds(oldShape);
		LinkedList newImageIds = getImageIds(newShape);
		Integer oid;
		int id;

		for (int i = 0; i < oldImageIds.size(); i++) {
			oid = (Integer) oldImageIds.get(i);
			id = oid.intValue();
			if (!isImageInRange(id, index) && !newImageIds.contains(oid)) {
				((ImageCache) document.getDrawingState()).release(id);
			}
		}
	}

	/**
	 * Releases every image id of every master and every slide, whatever its distance.
	 */
	public void refreshAllImages() {
		evictImageIds(document.getMasterList());
		evictImageIds(document.getShapeList());
	}

	private void evictImageIds(ArrayList shapes) {
		int size = shapes.size();

		for (int i = 0; i < size; i++) {
			LinkedList ids = getImageIds((SlideShapeBase) shapes.get(i));

			for (int j = 0; j < ids.size(); j++) {
				int id = ((Integer) ids.get(j)).intValue();
				((ImageCache) document.getDrawingState()).release(id);
			}
		}
	}

	/**
	 * The window is clamped to 0..shapeCount-1; for example, with 8 shapes and index 6 it covers
	 * slides 1 to 7. Ids are matched by Integer equality.
	 */
	private boolean isImageInRange(int id, int index) {
		int from = index - PRELOAD_RANGE < 0 ? 0 : index - PRELOAD_RANGE;
		int to = index + PRELOAD_RANGE > document.getShapeCount() - 1 ? document.getShapeCount() - 1 : index + PRELOAD_RANGE;

		boolean needed = false;
		LinkedList ids;

		for (int i = from; i <= to; i++) {
			ids = getImageIds(document.getShape(i));
			if (ids.contains(new Integer(id))) {
				needed = true;
				break;
			}
		}

		return needed;
	}

	/**
	 * Every eviction path gets its ids here, from the document's drawing state used as an
	 * ImageCache.
	 */
	protected LinkedList getImageIds(SlideShapeBase shape) {
		return ((ImageCache) document.getDrawingState()).getImageIds(shape);
	}

	public Dimension getPreferredSize() {
		return editor.getSize();
	}

	public int getMinZoom() {
		return 0;
	}

	public int getMaxZoom() {
		return 0;
	}

	public int getZoomStep() {
		return 0;
	}

	public int getDefaultZoom() {
		return 0;
	}

	protected void onActivate() {
	}

	protected void onDeactivate() {
	}

	public void copy() {
	}

	public void paste(Transferable t) {
	}

	public void cut() {
	}

	public void cancelEdit() {
	}

	public void deleteSelection() {
	}

	public void selectAll() {
	}

	public boolean canPaste() {
		return false;
	}

	public void updateActions() {
	}

	/**
	 * These static accessors let the image loader thread reach the cache's private state.
	 */
	static Image getImage(SlideImageCache cache, SlideShapeBase slideShape) {
		return cache.getImage(slideShape);
	}

	static void createImage(SlideImageCache cache, SlideShapeBase slideShape) {
		cache.createImage(slideShape);
	}

	static void scaleImage(SlideImageCache cache, SlideShapeBase slideShape, Image img) {
		cache.scaleImage(slideShape, img);
	}

	static ShowDocument getDocument(SlideImageCache cache) {
		return cache.document;
	}

	/**
	 * Returns the same table object, so changes the loader makes are seen by the cache.
	 */
	static Hashtable imageMap(SlideImageCache cache) {
		return cache.slideImages;
	}

	static SlideEditor getEditorPanel(SlideImageCache cache) {
		return cache.getActiveView();
	}
}
