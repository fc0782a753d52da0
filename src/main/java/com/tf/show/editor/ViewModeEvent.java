package com.tf.show.editor;

import java.util.EventObject;

/** A slide editor now shows another view type (0 slides, 4 masters). */
public class ViewModeEvent extends EventObject {
	private final int viewMode;

	public ViewModeEvent(Object source, int viewMode) {
		super(source);
		this.viewMode = viewMode;
	}

	public int getViewMode() {
		return viewMode;
	}
}
