// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.ui;

import java.awt.Component;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.tf.common.control.TFColorChooser;
import com.tf.drawing.DrawingContext2;

/**
 * The drawing toolbar with its colour choosers: fill colour and font colour. A colour chosen runs
 * the drawing action of the chooser's name with the chooser as the event source.
 */
public abstract class ColorChooserProvider extends DrawingStatusBar {

	/** Hands the focus back to the drawing when a chooser's palette closes. */
	protected final PopupMenuListener popupListener = new PopupMenuListener() {
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		}

		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			Component c = getDrawingContext().getComponent();
			if (c != null) {
				c.requestFocusInWindow();
			}
		}

		public void popupMenuCanceled(PopupMenuEvent e) {
		}
	};

	/** With hasChoosers false the toolbar carries the buttons only. */
	public ColorChooserProvider(DrawingContext2 context, boolean hasChoosers) {
		super(context);
		if (hasChoosers) {
			addSeparator();
			for (String name : new String[] { "FILLCOLOR", "FONTCOLOR" }) {
				TFColorChooser chooser = createColorChooser(name);
				if (chooser != null) {
					chooser.setRequestFocusEnabled(false);
					addItem(chooser, name);
				}
			}
		}
	}

	/** The chooser for the colour of that name ("FILLCOLOR", "FONTCOLOR"), or null for none. */
	protected abstract TFColorChooser createColorChooser(String typeName);
}
