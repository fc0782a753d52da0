/*
 * Maps a checkbox's item events onto the show settings' slide-layout visibility flag: a SELECTED
 * change sets it true and any other change sets it false.
 */
package com.tf.show.ui.taskpane;

import com.tf.show.ui.DocumentViewPane;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxToggleListener implements ItemListener {

	private final DocumentViewPane controller;
	private final LayoutTaskPane layoutPanel;

	CheckBoxToggleListener(LayoutTaskPane layoutPanel, DocumentViewPane controller) {
		this.layoutPanel = layoutPanel;
		this.controller = controller;
	}

	/**
	 * The settings are looked up through the controller on every event rather than cached.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			controller.getShowContext().getSettings().setSlideLayoutVisible(true);
		} else {
			controller.getShowContext().getSettings().setSlideLayoutVisible(false);
		}
	}

}
