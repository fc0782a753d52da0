package com.tf.show.editor;

import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.UnitConverter;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.slideview.SlideView;

import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * The slide sorter view of the window, and the base of the slide editing view: the slide a view
 * edits, its zoom and whether that zoom fits the slide to the window.
 */
public class ShowEditor extends SlideEditor implements EditorContainer, AdjustmentListener {

	private JScrollBar verticalBar;
	private boolean fitToWindow = true;
	protected SlideView slideView;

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
		if (page.width <= 0 || page.height <= 0 || getWidth() <= 0) return 100;
		return Math.max(10, Math.min((getWidth() - 40) * 100 / page.width, (getHeight() - 40) * 100 / page.height));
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
}
