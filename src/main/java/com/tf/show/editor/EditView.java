package com.tf.show.editor;

import com.tf.show.action.ShowActionConstant;
import com.tf.common.swing.MouseEventUtils;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingActions;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.HitInfo;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeList;
import com.tf.drawing.handler.ColorChangeTask;
import com.tf.drawing.handler.DefaultCursorHandler;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.common.GridSettings;
import com.tf.show.common.SelectableShape;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.SlideTransferable;
import com.tf.show.drawing.DrawingHandlerProvider;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.drawing.TableBorderTool;
import com.tf.show.drawing.TableShape;
import com.tf.show.text.TextEditorPane;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.restorepane.OutlinePane;
import com.tf.show.ui.restorepane.RestoreHelper;
import com.tf.show.ui.slideview.SlideView;
import com.tf.show.undo.ShowUndoableEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * The slide editing view of the normal view: the current slide, drawn by its SlideView, at the
 * zoom that fits the view or at a chosen zoom. The mouse selects, moves, resizes and draws shapes
 * through the drawing handlers; the text of a placeholder is edited in place.
 */
public class EditView extends ShowEditor implements Scrollable {

	private final HandlerManager handlers;
	private final DefaultCursorHandler cursorHandler;
	private final TextEditState textEditState = new TextEditState();

	public EditView(DocumentViewPane pane) {
		super((EditorContainer) null, pane);
		setBackground(Color.lightGray);
		setFocusable(true);
		handlers = new HandlerManager();
		cursorHandler = new DefaultCursorHandler(this) {
			public void mouseMoved(MouseEvent e) {
				handlers.armInsert();
				super.mouseMoved(e);
			}
		};
		addMouseListener(handlers);
		addMouseMotionListener(cursorHandler);
		pane.addEditor(this);
		// the window's keys come before the arrow keys of the split panes around the view
		getInputMap(WHEN_FOCUSED).setParent(pane.getInputMap(WHEN_FOCUSED).getParent());
		setActionMap(pane.getActionMap());
	}

	protected void initialize() {
		setLayout(null);
		setZoomFactor(100);
	}

	/** The mouse handlers of the view: select (move, resize, rotate) and insert. */
	public HandlerManager getHandlerManager() {
		return handlers;
	}

	public TextEditState getTextEditState() {
		return textEditState;
	}

	public boolean isEditView() {
		return true;
	}

	public boolean isNormalView() {
		return false;
	}

	public boolean isPresentationView() {
		return false;
	}

	public boolean isSlideListShown() {
		return restorePane.getPanelState() != 0 && restorePane.isRestorePaneShown();
	}

	public boolean hasSlideListFocus() {
		return isSlideListShown() && restorePane.getLastFocusOwner() != this;
	}

	public Dimension getPreferredSize() {
		return computeSlideSize();
	}

	public Dimension computeSlideSize() {
		return toPixels(document.getEditState().getSize());
	}

	public void setScale(int factor) {
		setZoomFactor(factor);
		refreshLayout();
	}

	public int getMinZoom() {
		return 10;
	}

	public int getMaxZoom() {
		return 400;
	}

	public int getDefaultZoom() {
		return 100;
	}

	// the view scrolls when the slide at its zoom is larger than the window, and fills the window otherwise

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
		return 16;
	}

	public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
		return orientation == javax.swing.SwingConstants.VERTICAL ? visible.height : visible.width;
	}

	public boolean getScrollableTracksViewportWidth() {
		return getParent() instanceof JViewport && getParent().getWidth() > getPreferredSize().width;
	}

	public boolean getScrollableTracksViewportHeight() {
		return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
	}

	/** Centres the slide in the view (offsetX/Y: its origin), fitting it first when the zoom follows the window. */
	public void refreshLayout() {
		if (isFitToWindow()) setZoomFactor(getFitZoom());
		Dimension page = computeSlideSize();
		offsetX = Math.max(0, (getWidth() - page.width) / 2);
		offsetY = Math.max(0, (getHeight() - page.height) / 2);
		PlaceholderTextView active = getActiveTextView();
		if (active != null) active.relayout();
		revalidate();
		repaint();
	}

	public void applyZoomLevel() {
		refreshLayout();
		// the zoom box shows the zoom that fits the resized window
		if (isFitToWindow()) restorePane.updateToolBarEditor(this);
	}

	public void reload() {
		// the text edited on the slide shown before is closed when another slide is shown
		if (slideView != null && slideView.getSlide() != restorePane.getCurrentObject()
				&& slideView.getTopShapeHandler() instanceof PlaceholderTextView) {
			PlaceholderTextView edited = (PlaceholderTextView) slideView.getTopShapeHandler();
			boolean focused = edited.getTextEditorPane().isFocusOwner();
			edited.setShown(false);
			if (focused) requestFocusInWindow();
		}
		SlideView view = getSlideView();
		// the text of the slide shown is laid out again, in the colours of a new design or colour scheme
		for (int i = 0; view.getSlide() != null && i < view.getSlide().getShapeList().size(); i++) {
			EditableTarget text = view.getShapeView(view.getSlide().getShapeList().get(i)).getEditableTarget();
			if (text != null) text.setValid(false);
		}
		// the text being edited too: its views are made again
		if (getActiveTextView() != null) {
			getActiveTextView().getTextEditorPane().updateUI();
		}
		refreshLayout();
		updateActionStates();
	}

	public void refresh() {
		refreshView();
		// the tool bars show the formats just applied
		refreshSelection();
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (restorePane.getCurrentObject() == null) return;
		SlideView view = getSlideView();
		g.translate(offsetX, offsetY);
		view.paintFrame(g, true);
		if (restorePane.getShowContext().isActionSelected(39)) {
			// View > Grid: a quarter-inch grid over the slide
			new GridSettings(360, 360, 1, true).drawGrid(this, 0, 0, getDocument().getEditState().getSize(), g);
		}
		g.translate(-offsetX, -offsetY);
		if (view.getSlide().isFlag3Set()) view.paintGroupShapes(g);
		view.paint(g);
		view.paintShapes(g);
		handlers.getSelectHandler().paint((Graphics2D) g);
	}

	public void refreshActionStates() {
		updateActions();
	}

	/** The view takes over the actions: all of them, which the slide list and the notes turn partly off. */
	protected void onActivate() {
		restorePane.enableActions();
		super.onActivate();
	}

	/** Delete needs selected shapes or text being edited; cut and copy selected shapes (text sets its own). */
	public void updateActionStates() {
		super.updateActionStates();
		if (restorePane.getCurrentObject() == null) return;
		// the Hide Slide check shows whether the slide shown is hidden, whichever pane moved to it
		restorePane.setActionState(ShowActionConstant.ACTION_HIDE_SLIDE, restorePane.getCurrentObject().getTimingRecord().hasFlagBitFour());
		if (restorePane.getCurrentEditor() != this) return;
		boolean editing = getActiveTextView() != null, selected = editing || !getSelectedShapes().isEmpty();
		restorePane.getShowContext().setActionEnabled(20, selected);
		// Date and Time types into the text edited
		restorePane.getShowContext().setActionEnabled(43, editing);
		if (editing) return;
		restorePane.getShowContext().setActionEnabled(17, selected);
		restorePane.getShowContext().setActionEnabled(18, selected);
	}

	public void pasteData(Transferable t) {
		paste(t);
	}

	// selection, editing and clipboard of shapes ////////////////////////////

	/** The pane of the text being edited, or null. */
	private TextEditorPane textPane() {
		PlaceholderTextView active = getActiveTextView();
		return active == null ? null : active.getTextEditorPane();
	}

	/** The masters, title masters included, whose background Apply to All changes. */
	public List getSelectedSlides() {
		return new LinkedList(restorePane.getSelectionModel().getMasterList());
	}

	/** The selected shapes of the slide (none while its text is edited). */
	public Collection getSelectedShapes() {
		ColorPalette slide = getColorPalette();
		return slide == null || textPane() != null ? new ShapeList() : slide.getShapeList().getSelectedShapes();
	}

	public void selectAll() {
		if (textPane() != null) {
			textPane().selectAll();
		} else if (getColorPalette() != null) {
			selectOnly(getColorPalette().getShapeList());
		}
	}

	public void cancelEdit() {
		PlaceholderTextView active = getActiveTextView();
		if (active != null) active.setShown(false);
	}

	/** Ends the text edit in progress; 1 when there was one. */
	public int endEdit() {
		PlaceholderTextView active = getActiveTextView();
		if (active == null) return 0;
		active.setShown(false);
		return 1;
	}

	public void finishEditing() {
		endEdit();
	}

	public void copy() {
		if (textPane() != null) {
			textPane().copy();
			return;
		}
		Collection selected = getSelectedShapes();
		if (selected.isEmpty()) return;
		ShapeList copies = new ShapeList();
		for (Object shape : selected) copies.add(((DrawingShape) shape).deepCopy());
		restorePane.paste(new SlideTransferable(copies));
	}

	public void cut() {
		if (textPane() != null) {
			textPane().cut();
			return;
		}
		copy();
		deleteSelection();
	}

	public void deleteSelection() {
		if (textPane() != null) {
			textPane().replaceSelection("");
			return;
		}
		ColorPalette slide = getColorPalette();
		Collection selected = getSelectedShapes();
		if (selected.isEmpty()) return;
		IShapeList list = slide.getShapeList();
		List before = new ArrayList(list);
		for (Object shape : selected) {
			((DrawingShape) shape).setSelected(false);
			list.remove(shape);
		}
		postListEdit(list, before);
	}

	public boolean canPaste() {
		if (textPane() != null) return true;
		Transferable t = restorePane.pasteTransferable();
		// the outline, which asks the slide view, pastes text too
		return t != null && (t.isDataFlavorSupported(SlideTransferable.flavors[SlideTransferable.SHAPE_LIST]) || super.canPaste()
				|| restorePane.getCurrentEditor() != this && t.isDataFlavorSupported(SlideTransferable.flavors[SlideTransferable.PLAIN_TEXT]));
	}

	/** Pastes copies of the shapes of the transferable onto the slide, or its text into the text edited. */
	public void paste(Transferable t) {
		if (textPane() != null) {
			textPane().paste();
			return;
		}
		IShapeList shapes = t == null ? null : (IShapeList) restorePane.readData(t, SlideTransferable.SHAPE_LIST);
		ColorPalette slide = getColorPalette();
		if (shapes == null || slide == null) {
			if (t != null) super.paste(t);
			return;
		}
		IShapeList list = slide.getShapeList();
		List before = new ArrayList(list);
		ShapeList copies = new ShapeList();
		for (int i = 0; i < shapes.size(); i++) {
			DrawingShape copy = shapes.get(i).deepCopy();
			if (copy instanceof ShowAutoShape) {
				((ShowAutoShape) copy).finishDuplicate();
			}
			Rectangle r = ShowCommon.getShapeBounds(copy);
			for (Object shape : before) {
				if (ShowCommon.getShapeBounds((DrawingShape) shape).equals(r)) {
					r.translate(240, 240);
					ShowCommon.setShapeBounds(copy, r);
					break;
				}
			}
			slide.incrementId();
			copy.setShapeId(slide.getShapeId());
			copy.setContainer(slide);
			list.add(copy);
			copies.add(copy);
		}
		postListEdit(list, before);
		selectOnly(copies);
	}

	/** Records the change of the slide's shape list from before to now as one undo step. */
	private void postListEdit(final IShapeList list, final List before) {
		final ColorPalette slide = getColorPalette();
		final List after = new ArrayList(list);
		restorePane.postUndo(new ShowUndoableEdit(restorePane.getViewMode(), this) {
			public void undo() {
				super.undo();
				apply();
				restore(slide, before);
			}

			public void redo() {
				super.redo();
				apply();
				restore(slide, after);
			}
		});
		// the change is made from the list before it, as undo and redo make it, so the outline leaves the texts it had
		list.clear();
		list.addAll(before);
		restore(slide, after);
	}

	/** Gives the slide the edit was made on the shapes, whichever slide is shown. */
	private void restore(ColorPalette slide, List shapes) {
		IShapeList list = slide.getShapeList();
		followTitleAndBody(slide, 1);
		if (!new ArrayList(list).equals(shapes)) {
			list.clear();
			list.addAll(shapes);
		}
		followTitleAndBody(slide, 0);
		new ColorChangeTask(this, slide, new ShapeList(list), 2).run();
		restorePane.getShowContext().setModified(true);
		refreshSelection();
		repaint();
	}

	/**
	 * The outline lets go of the title and body texts of the slide (type 1) or follows those it holds now
	 * (type 0), as PlaceholderLayout announces a placeholder removed or added, and then lays out the slide's lines again.
	 */
	private void followTitleAndBody(ColorPalette palette, int type) {
		if (!(palette instanceof SlideShapeBase) || palette instanceof SelectableShape) {
			return;
		}
		SlideShapeBase slide = (SlideShapeBase) palette;
		for (int i = 0; i < slide.countPlaceholders(); i++) {
			if (slide.getTextOfShape(i) != null) {
				slide.scheduleUpdate(type, i);
			}
		}
		for (Object editor : restorePane.getEditors()) {
			if (type == 0 && editor instanceof OutlinePane) {
				RestoreHelper.deleteLevel(((OutlinePane) editor).getView().getDocument(), getDocument(), getDocument().indexOf(slide));
			}
		}
	}

	/** The mouse handlers of the slide (the show's select and insert handlers). */
	public class HandlerManager extends DrawingHandlerProvider {

		HandlerManager() {
			super(EditView.this);
		}

		/** Takes the shape type a drawing action armed for this view, to be drawn by the next drag. */
		void armInsert() {
			int type = DrawingActions.takeInsertShapeType(EditView.this);
			if (type > 0) getInsertHandler().setShapeType(type);
			cursorHandler.setInsertMode(getInsertHandler().getShapeType() != 0);
		}

		public void mousePressed(MouseEvent e) {
			if (restorePane.getCurrentEditor() != EditView.this) restorePane.setCurrentEditor(EditView.this);
			requestFocusInWindow();
			if (restorePane.getCurrentObject() == null) return;
			armInsert();
			super.mousePressed(e);
			if (MouseEventUtils.isPopupTrigger(e)) showPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			super.mouseReleased(e);
			cursorHandler.setInsertMode(getInsertHandler().getShapeType() != 0);
			refreshSelection();
			repaint();
			if (MouseEventUtils.isPopupTrigger(e)) showPopup(e);
		}

		/** The popup of the shape under the mouse (selected first), or of the slide on an empty place. */
		private void showPopup(MouseEvent e) {
			if (restorePane.getCurrentObject() == null) return;
			e = SwingUtilities.convertMouseEvent((Component) e.getSource(), e, EditView.this);
			HitInfo hit = getSlideView().hitTest(e);
			DrawingShape shape = hit == null || hit.getRegion() < 0 || hit.getController() == null ? null
					: DrawingUtil.getTopLevelShape(hit.getController().getShape());
			if (shape instanceof TableShape) {
				TableBorderTool table = (TableBorderTool) getSlideView().getShapeView(shape);
				Vector cells = table.getSelection();
				if (cells == null || !cells.contains(table.cellAt(e.getPoint()))) {
					// the caret goes into the cell under the mouse, as with a left click
					super.mousePressed(new MouseEvent(EditView.this, MouseEvent.MOUSE_PRESSED, e.getWhen(), MouseEvent.BUTTON1_DOWN_MASK, e.getX(), e.getY(), 1, false, MouseEvent.BUTTON1));
					super.mouseReleased(new MouseEvent(EditView.this, MouseEvent.MOUSE_RELEASED, e.getWhen(), 0, e.getX(), e.getY(), 1, false, MouseEvent.BUTTON1));
				}
			} else if (shape == null || !shape.isSelected()) {
				endEdit();
				ShapeList selection = new ShapeList();
				if (shape != null) selection.add(shape);
				selectOnly(selection);
			}
			restorePane.getMenu(popupKind(), EditView.this).show(EditView.this, e.getX(), e.getY());
		}

		/** Table 16; several shapes or a group 11; a placeholder 13; other text 12; no text 10; the slide 6. */
		private int popupKind() {
			Collection selected = getSelectedShapes();
			if (selected.isEmpty()) return getActiveTextView() != null && getActiveTextView().getDrawingView().getContainer() instanceof TableShape ? 16 : 6;
			DrawingShape shape = (DrawingShape) selected.iterator().next();
			if (selected.size() == 1 && shape instanceof TableShape) return 16;
			if (selected.size() > 1 || shape instanceof AutoShape && ((AutoShape) shape).getChildCount() > 0) return 11;
			if (shape.hasFlag(DrawingShape.FLAG_PLACEHOLDER)) return 13;
			return shape.getTextBody() != null ? 12 : 10;
		}

		/** Hands the editing to the shape: the shape whose text was edited is selected alone. */
		public void setHandler(ColorChangeTask task) {
			DrawingShape shape = textEditState.editedShape;
			textEditState.editedShape = null;
			ShapeList selection = new ShapeList();
			if (shape != null) selection.add(shape);
			selectOnly(selection);
			task.run();
		}
	}

	/** Whether a text of the slide is edited in place. */
	public class TextEditState {

		DrawingShape editedShape;

		public boolean isActive() {
			return getActiveTextView() != null;
		}

		/** Inactive: the text edited is closed (its shape is remembered for the shape editing). */
		public void setActive(boolean active) {
			PlaceholderTextView view = getActiveTextView();
			if (!active && view != null) {
				editedShape = view.getDrawingView();
				view.setShown(false);
			}
		}
	}
}
