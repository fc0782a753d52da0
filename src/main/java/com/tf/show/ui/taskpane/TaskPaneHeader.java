/*
 * Builds a task pane's header strip: a main button on the left, built from show-context action
 * 126, and a dropdown button on the right, from action 125, each taking its rollover and disabled
 * icons from its action's values. The buttons are stored in the owning TaskPane rather than kept
 * here. Whenever the header is resized it asks the owner to recompute the truncated main-button
 * label.
 */
package com.tf.show.ui.taskpane;

import com.tf.common.control.ActionButton;
import com.tf.common.control.TFPanel;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.SwingConstants;

class TaskPaneHeader extends TFPanel implements ComponentListener {

	private final TaskPane owner;

	TaskPaneHeader(TaskPane owner) {
		this.owner = owner;
		setStyle(2, 5);
		setBorderStyle(3);

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		addComponentListener(this);

		// This runs last, after the listener is registered, and writes the owner's button fields,
		// so the owner can use them once this constructor returns.
		initButtons();
	}

	private void initButtons() {
		TaskPane.setMainButton(owner, new ActionButton(TaskPane.getController(owner).getShowContext().getAction(126)));
		// The show context itself listens for mouse events on the main button;
		// TaskPane.detachMouseListener removes it.
		TaskPane.getMainButton(owner).addMouseListener(TaskPane.getController(owner).getShowContext());
		// The action's "RolloverIcon" and "DisabledIcon" values are cast to Icon, so they must be
		// Icons or null.
		TaskPane.getMainButton(owner).setRolloverIcon(
				(Icon) TaskPane.getController(owner).getShowContext().getAction(126).getValue(
						"RolloverIcon"));
		TaskPane.getMainButton(owner).setDisabledIcon(
				(Icon) TaskPane.getController(owner).getShowContext().getAction(126).getValue(
						"DisabledIcon"));
		TaskPane.getMainButton(owner).setRequestFocusEnabled(false);
		TaskPane.getMainButton(owner).setHorizontalTextPosition(SwingConstants.LEADING);
		TaskPane.getMainButton(owner).setFont(PaneStyle.HEADER_FONT);

		TaskPane.setDropdownButton(owner, new ActionButton(TaskPane.getController(owner).getShowContext().getAction(125)));
		TaskPane.getDropdownButton(owner).setOpaque(false);
		TaskPane.getDropdownButton(owner).setRolloverIcon(
				(Icon) TaskPane.getController(owner).getShowContext().getAction(125).getValue(
						"RolloverIcon"));
		TaskPane.getDropdownButton(owner).setDisabledIcon(
				(Icon) TaskPane.getController(owner).getShowContext().getAction(125).getValue(
						"DisabledIcon"));
		TaskPane.getDropdownButton(owner).setRequestFocusEnabled(false);

		add(TaskPane.getMainButton(owner), BorderLayout.WEST);
		add(TaskPane.getDropdownButton(owner), BorderLayout.EAST);
	}

	public void componentHidden(ComponentEvent event) {
	}

	public void componentMoved(ComponentEvent event) {
	}

	/**
	 * A width change alters the space left for the label, so the truncated name is rebuilt.
	 */
	public void componentResized(ComponentEvent event) {
		TaskPane.refreshButtonName(owner);
	}

	public void componentShown(ComponentEvent event) {
	}

}
