package com.tf.show.ui.taskpane;

import com.tf.show.action.ShowAction;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.border.Border;

/**
 * The list of task-pane cards that drops down from the header's main button. Each entry runs the
 * action of its card; the selected entry is the card shown.
 */
public class CardSwitcher extends JPopupMenu {

	private final TaskPane owner;

	private final AbstractButton button;

	private final Border hoverBorder = BorderFactory.createLineBorder(new Color(0x31, 0x6A, 0xC5));

	private final Border normalBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

	private final ButtonGroup group = new ButtonGroup();

	private final List<JRadioButtonMenuItem> items = new ArrayList<JRadioButtonMenuItem>();

	public CardSwitcher(TaskPane owner, AbstractButton button) {
		this.owner = owner;
		this.button = button;
		button.setBorder(normalBorder);
		button.addMouseListener(new HoverBorderListener(this));
		button.addMouseMotionListener(new MouseDragAdapter(this));
	}

	/** Adds the entry of a card; choosing it runs the card's action. */
	public void addAction(ShowAction action) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(action);
		group.add(item);
		items.add(item);
		add(item);
	}

	/** Marks the entry of the card with that action id as selected. */
	public void select(int actionId) {
		Object action = TaskPane.getController(owner).getShowContext().getAction(actionId);
		for (JRadioButtonMenuItem item : items) {
			if (item.getAction() == action) {
				item.setSelected(true);
			}
		}
	}

	public AbstractButton getSelectedButton() {
		for (JRadioButtonMenuItem item : items) {
			if (item.isSelected()) {
				return item;
			}
		}
		return items.isEmpty() ? null : items.get(0);
	}

	/** Shows the list below the main button, or hides it when it is showing. */
	public void togglePopup() {
		if (isVisible()) {
			setVisible(false);
			button.setBorder(normalBorder);
		} else {
			show(button, 0, button.getHeight());
		}
	}

	public void hide() {
		setVisible(false);
		button.setBorder(normalBorder);
	}

	static AbstractButton getButton(CardSwitcher view) {
		return view.button;
	}

	static Border getHoverBorder(CardSwitcher view) {
		return view.hoverBorder;
	}

	static Border getNormalBorder(CardSwitcher view) {
		return view.normalBorder;
	}
}
