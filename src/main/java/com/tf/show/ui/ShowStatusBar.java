package com.tf.show.ui;

import com.tf.drawing.DrawingContext2;

/**
 * The drawing tool bar at the bottom of the main window: text box, clip art, picture and autoshapes, and,
 * with choosers, the fill and font colour choosers of the drawing context.
 */
public class ShowStatusBar extends ColorChooserFactory {

	public ShowStatusBar(DrawingContext2 context, boolean hasChoosers) {
		super(context, hasChoosers);
	}
}
