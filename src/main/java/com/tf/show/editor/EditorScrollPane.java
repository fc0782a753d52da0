package com.tf.show.editor;

import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.JSPageViewbar;
import com.tf.show.ui.restorepane.SlideSorterPane;

import java.awt.LayoutManager;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * A panel that lays out a slide sorter with its own scroll bars and page bar; the subclass
 * creates the parts and places them.
 */
public abstract class EditorScrollPane extends JPanel implements EditorContainer, LayoutManager, AdjustmentListener {

	protected DocumentViewPane viewPane;
	protected SlideSorterPane view;
	protected JScrollBar horizontalBar;
	protected JScrollBar verticalBar;
	protected JSPageViewbar pageBar;

	public EditorScrollPane(DocumentViewPane viewPane) {
		this.viewPane = viewPane;
		createView();
		createComponents();
	}

	protected abstract void createView();

	protected abstract void createComponents();

	public abstract void setViewType(int viewType);

	public abstract void refresh();

	public SlideSorterPane getSlideSorter() {
		return view;
	}

	/** Selects in the sorter the current slide of the document. */
	public void syncSlideList() {
		view.syncSelection();
	}

	public void showEmpty() {
		horizontalBar.setValues(0, 0, 0, 0);
		verticalBar.setValues(0, 0, 0, 0);
		view.repaint();
	}

	public JScrollBar getVerticalScrollBar() {
		return verticalBar;
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		view.setOffsetX(horizontalBar.getValue());
		view.setOffsetY(verticalBar.getValue());
		view.repaint();
	}
}
