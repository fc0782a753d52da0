/*
 * Receives the view type a slide editor has switched to.
 */
package com.tf.show.editor;

import java.util.EventListener;

public interface ViewModeListener extends EventListener {
	void onViewChange(ViewModeEvent event);
}
