package com.tf.show.editor;

import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingContext2;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ThemeColors;
import com.tf.drawing.handler.ColorChangeTask;
import com.tf.drawing.ui.dlg.MarginConverter;
import com.tf.drawing.undo.UndoContext;
import com.tf.drawing.undo.UndoManager;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.UnitConverter;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.drawing.TableBorderTool;
import com.tf.show.drawing.TableShape;
import com.tf.show.drawing.TableUtils;
import com.tf.show.drawing.TextHolder;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.ui.BulletInfo;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.TextAttributeState;
import com.tf.show.ui.slideview.SlideView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * The slide sorter view of the window, and the base of the slide editing view: the slide a view
 * edits, its zoom and whether that zoom fits the slide to the window.
 */
public class ShowEditor extends SlideEditor implements EditorContainer, AdjustmentListener, DrawingContext2 {

	private JScrollBar verticalBar;
	private boolean fitToWindow = true;
	protected SlideView slideView;
	private Map<String, Color> colorMap;

	public ShowEditor(DocumentViewPane pane) {
		super(null, pane);
		container = this;
		verticalBar = new JScrollBar(JScrollBar.VERTICAL);
		verticalBar.addAdjustmentListener(this);
		add(verticalBar);
		pane.addEditor(this);
	}

	/** A view that edits one slide at a time and scrolls itself. */
	protected ShowEditor(EditorContainer container, DocumentViewPane pane) {
		super(container, pane);
	}

	public void showEmpty() {
		verticalBar.setValues(0, 0, 0, 0);
		repaint();
	}

	public void updateScrollBars() {
		int h = getHeight();
		verticalBar.setBounds(getWidth() - 17, 0, 17, h);
		verticalBar.setValues(Math.min(offsetY, Math.max(0, layoutSize.height - h)), h, 0, Math.max(h, layoutSize.height));
		verticalBar.setUnitIncrement(getScrollUnit());
	}

	public JScrollBar getVerticalScrollBar() {
		return verticalBar;
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		setOffsetY(verticalBar.getValue());
		repaint();
	}

	public boolean isOutlineView() {
		return false;
	}

	public boolean isPresentationView() {
		return true;
	}

	/** Shows the slides of the current view type of the pane again. */
	public void refresh() {
		setViewType(restorePane.getViewMode());
		reload();
	}

	/** The zoom at which the whole slide fits this view. */
	public int getFitZoom() {
		Dimension page = UnitConverter.convertDimension(100, document.getEditState().getSize());
		// a view that scrolls fits the slide to the window it scrolls in
		Dimension area = getParent() instanceof JViewport ? getParent().getSize() : getSize();
		if (page.width <= 0 || page.height <= 0 || area.width <= 0) return 100;
		return Math.max(10, Math.min((area.width - 40) * 100 / page.width, (area.height - 40) * 100 / page.height));
	}

	public boolean isFitToWindow() {
		return fitToWindow;
	}

	public void setFitToWindow(boolean fit) {
		fitToWindow = fit;
		if (fit) setScale(getFitZoom());
	}

	/** The view of the current slide. */
	public SlideView getSlideView() {
		SlideShapeBase current = restorePane.getCurrentObject();
		if (slideView == null) slideView = new SlideView(current, this);
		else if (slideView.getSlide() != current) slideView.setSlide(current);
		return slideView;
	}

	public SlideView getCurrentSlideView() {
		return getSlideView();
	}

	public DocumentViewPane getDocumentView() {
		return restorePane;
	}

	public DocumentViewPane getEditorPane() {
		return restorePane;
	}

	/** The view of slide index of the document: the current slide's own view, or a new one. */
	public SlideView getSlideView(int index) {
		ArrayList slides = restorePane.getSlideList();
		if (index < 0 || index >= slides.size()) return null;
		SlideView current = getSlideView();
		return slides.get(index) == current.getSlide() ? current : new SlideView((SlideShapeBase) slides.get(index), this);
	}

	// the drawing context of the current slide ///////////////////////////////

	public JComponent getComponent() {
		return this;
	}

	public ShapeAttributes getShapeAttributes() {
		return getSlideView();
	}

	/** The slide shown (the container of its shapes), or null. */
	public ColorPalette getColorPalette() {
		return getSlideView().getSlide();
	}

	/** The colours the drawing colour choosers start with, by chooser name. */
	public Map<String, Color> getColorMap() {
		if (colorMap == null) {
			ThemeColors t = getThemeColors();
			colorMap = new HashMap<String, Color>();
			colorMap.put("FILLCOLOR", t.getColor(4));
			colorMap.put("LINECOLOR", t.getColor(1));
			colorMap.put("FONTCOLOR", t.getColor(1));
			colorMap.put("SHADOWCOLOR", t.getColor(2));
		}
		return colorMap;
	}

	public UndoManager getUndoManager() {
		return restorePane.getUndoManager();
	}

	public UndoContext getUndoContext() {
		return new UndoContext(getUndoManager());
	}

	/** Runs the tasks (change announcements) later on the event thread. */
	public TaskQueue getTaskQueue() {
		return task -> {
			if (task instanceof Runnable) SwingUtilities.invokeLater((Runnable) task);
		};
	}

	/** Collects the edits of one change into one undo step and announces the change. */
	public ChangeTracker getChangeTracker() {
		return new ChangeTracker() {
			public void beginChange() {
				getUndoManager().startEdit();
			}

			public void endChange() {
				getUndoManager().endEdit();
				getUndoManager().commitEdit();
			}

			public void fireChanged() {
				ColorPalette slide = getColorPalette();
				if (slide != null) new ColorChangeTask(ShowEditor.this, slide, slide.getShapeList().getSelectedShapes(), 2).run();
				refreshView();
			}
		};
	}

	public List getAllSlides() {
		return new ArrayList(restorePane.getSlideList());
	}

	public MarginConverter getMarginConverter() {
		return new MarginConverter(new UnitConverter(restorePane.getShowContext()));
	}

	// shapes and text ///////////////////////////////////////////////////

	/** The text view of a placeholder being edited on the slide, or null. */
	public PlaceholderTextView getActiveTextView() {
		EditableTarget t = getSlideView().getTopShapeHandler();
		return t instanceof PlaceholderTextView ? (PlaceholderTextView) t : null;
	}

	/** The text selected in the text being edited, or null. */
	public String getSelectedText() {
		PlaceholderTextView active = getActiveTextView();
		return active == null ? null : active.getTextEditorPane().getSelectedText();
	}

	/** The selection of the slide changed: the given shapes are those whose selection the caller changed. */
	public void setSelection(IShapeList shapes) {
		SlideView view = getSlideView();
		if (view.getSlide() != null) new ColorChangeTask(this, view.getSlide(), shapes == null ? new ShapeList() : shapes.getShapes(), 1).run();
		refreshSelection();
		repaint();
	}

	/** Selects exactly the given shapes of the slide. */
	public void selectOnly(IShapeList shapes) {
		getSlideView().unselectOthers(null);
		for (int i = 0; shapes != null && i < shapes.size(); i++) shapes.get(i).setSelected(true);
		setSelection(shapes);
	}

	/** The text attributes of the text being edited, else of all the text of the shapes. */
	public TextAttributeState getTextAttributeState(IShapeList shapes) {
		PlaceholderTextView active = getActiveTextView();
		if (active != null) return active.getTextEditorPane().collectSelectionState();
		Vector chars = new Vector(), paras = new Vector();
		for (int i = 0; shapes != null && i < shapes.size(); i++) {
			StyledTextDocument doc = textOf(shapes.get(i));
			for (int k = 0; doc != null && k < doc.getLength(); k++) {
				if (!chars.contains(doc.findLeaf(k).getAttributes())) chars.add(doc.findLeaf(k).getAttributes());
				if (!paras.contains(doc.getLeafElement(k).getAttributes())) paras.add(doc.getLeafElement(k).getAttributes());
			}
		}
		TextAttributeState state = new TextAttributeState();
		state.applyRuns(chars, paras);
		return state;
	}

	public TextAttributeState getTextAttributeState(DrawingShape shape) {
		ShapeList list = new ShapeList();
		if (shape != null) list.add(shape);
		return getTextAttributeState(list);
	}

	/** The bullets of the text being edited, else of all the paragraphs of the shapes' text. */
	public BulletInfo getBulletInfo(ShapeList shapes) {
		PlaceholderTextView active = getActiveTextView();
		if (active != null) return active.getTextEditorPane().buildFormatState();
		Vector runs = new Vector(), docs = new Vector(), indexes = new Vector();
		for (int i = 0; shapes != null && i < shapes.size(); i++) {
			StyledTextDocument doc = textOf(shapes.get(i));
			for (int k = 0; doc != null && k < doc.getLength(); k++) {
				if (runs.contains(doc.getLeafElement(k).getAttributes())) continue;
				runs.add(doc.getLeafElement(k).getAttributes());
				docs.add(doc);
				indexes.add(Integer.valueOf(doc.getLeafElement(k).getStartOffset()));
			}
		}
		BulletInfo info = new BulletInfo();
		if (!runs.isEmpty()) info.loadFromVectors(runs, docs, indexes);
		return info;
	}

	private static StyledTextDocument textOf(DrawingShape shape) {
		return shape.getTextBody() instanceof TextHolder ? ((TextHolder) shape.getTextBody()).getText() : null;
	}

	/** The shapes selected by their frames, a table by the cells of its selected range: those whose text a format reaches; none while a text is edited. */
	public ShapeList getSelectedTextShapes() {
		ShapeList shapes = new ShapeList();
		IShapeList selected = getColorPalette() == null || getActiveTextView() != null ? shapes : getColorPalette().getSelection();
		for (int i = 0; i < selected.size(); i++) {
			if (selected.get(i) instanceof TableShape) {
				shapes.addAll(TableUtils.getSelectedShapes((TableBorderTool) getSlideView().getShapeView(selected.get(i))));
			} else {
				shapes.add(selected.get(i));
			}
		}
		return shapes;
	}

	/** The selection changed: the drawing actions, the tool bars and the text state follow. */
	public void refreshSelection() {
		if (restorePane.getActiveEditor() == this && getColorPalette() != null) refreshShapes();
		PlaceholderTextView active = getActiveTextView();
		if (active != null) active.getTextEditorPane().refreshToolbarState();
		else if (getColorPalette() != null) {
			// shapes selected by their frames: the buttons show the formats of their text, if they have any
			IShapeList selected = getSelectedTextShapes();
			for (int i = 0; i < selected.size(); i++) {
				if (textOf(selected.get(i)) != null && textOf(selected.get(i)).getLength() > 0) {
					getTextAttributeState(selected).writeTo(restorePane);
					break;
				}
			}
		}
		updateActions();
	}

	/** The shapes changed: their views are laid out and painted again. */
	public void refreshView() {
		getSlideView().refreshShapeViews();
		PlaceholderTextView active = getActiveTextView();
		if (active != null) active.relayout();
		repaint();
	}
}
