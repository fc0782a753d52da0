package com.tf.show.editor;

import com.tf.show.ui.DocumentViewPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.datatransfer.Transferable;

/**
 * The slide editing view of the normal view: the current slide, drawn by its SlideView, at the
 * zoom that fits the view or at a chosen zoom.
 */
public class EditView extends ShowEditor {

	public EditView(DocumentViewPane pane) {
		super((EditorContainer) null, pane);
		setBackground(Color.lightGray);
		pane.addEditor(this);
	}

	protected void initialize() {
		setLayout(null);
		addMouseListener(this);
		setZoomFactor(100);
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
		return restorePane.getPanelState() != 0 && restorePane.isTaskPaneShown();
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

	/** Centres the slide in the view, fitting it first when the zoom follows the window. */
	public void refreshLayout() {
		if (isFitToWindow()) setZoomFactor(getFitZoom());
		Dimension page = computeSlideSize();
		offsetX = -Math.max(0, (getWidth() - page.width) / 2);
		offsetY = -Math.max(0, (getHeight() - page.height) / 2);
		revalidate();
		repaint();
	}

	public void applyZoomLevel() {
		refreshLayout();
	}

	public void reload() {
		getSlideView();
		refreshLayout();
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (restorePane.getCurrentObject() == null) return;
		g.translate(-offsetX, -offsetY);
		getSlideView().paintFrame(g, true);
		getSlideView().paint(g);
		g.translate(offsetX, offsetY);
	}

	public void refreshActionStates() {
		updateActions();
	}

	public void pasteData(Transferable t) {
		paste(t);
	}
}
