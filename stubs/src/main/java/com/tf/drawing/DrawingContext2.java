// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import com.tf.drawing.undo.UndoContext;
import com.tf.drawing.undo.UndoManager;

/** An editor view showing a drawing, as the drawing tools and dialogs use it. */
public interface DrawingContext2 {
	JComponent getComponent();

	/** The host of the views of the shown slide. */
	ShapeAttributes getShapeAttributes();

	/** The container (slide) being edited. */
	ColorPalette getColorPalette();

	/** The colour scheme of the shown slide. */
	ThemeColors getThemeColors();

	/** Current colours of the colour choosers, by chooser name. */
	Map<String, Color> getColorMap();

	UndoManager getUndoManager();

	UndoContext getUndoContext();

	TaskQueue getTaskQueue();

	ChangeTracker getChangeTracker();

	List getSelectedSlides();

	List getAllSlides();

	void refresh();

	/** Runs tasks later on the event thread. */
	interface TaskQueue {
		void post(Object task);
	}

	/** Groups model changes and reports them once. */
	interface ChangeTracker {
		void beginChange();

		void endChange();

		void fireChanged();
	}
}
