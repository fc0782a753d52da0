/*
 * Builds a side panel whose header buttons and card switcher choose among four cards, each keyed
 * by the string form of its action id (55, 56, 64, 65). Selecting a card records its id, puts the
 * action's short description on the main button, trimmed to fit the header, and reapplies the
 * view-mode rules that enable or disable each card.
 */
package com.tf.show.ui.taskpane;

import com.tf.show.common.StringResources;
import com.tf.common.control.ActionButton;
import com.tf.common.control.TFPanel;
import com.tf.show.action.ShowAction;
import com.tf.show.ui.DocumentViewPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPanel;

public class TaskPane extends TFPanel implements PaneStyle {

	private DocumentViewPane controller;

	/** Header with the card buttons */
	private TaskPaneHeader header;

	/** Buttons */
	private ActionButton mainButton;
	private ActionButton dropdownButton;

	/** Main Button name */
	private String description;

	/** Card selection list */
	private CardSwitcher listPanel;

	/** Card panel */
	private JPanel cardPanel;
	private CardLayout cardLayout;
	private LayoutTaskPane layoutPanel;
	private JPanel colorSchemePanel;
	private JPanel animationPanel;
	private TransitionPanel transitionPanel;

	/**
	 * Starts at 55 to match the card the constructor shows first.
	 */
	private int selectedCard = 55;

	/** Task pane card titles */
	private Vector titles = new Vector();
	public static final Font monospaceFont = new Font("Monospace", Font.BOLD, 12);

	public TaskPane(DocumentViewPane con) {
		controller = con;

		setStyle(2);
		StringResources.loadResources();
		setLayout(new BorderLayout());

		// The header must be built before the card switcher: its setup stores mainButton and
		// dropdownButton in this pane, so mainButton is no longer null when it is passed on the
		// next lines.
		header = new TaskPaneHeader(this);
		add(header, BorderLayout.NORTH);

		titles.addElement(StringResources.getString("IDS_TASKPANE_LAYOUT_LIST"));
		titles.addElement(StringResources.getString("IDS_TASKPANE_COLORSCHEME_LIST"));
		titles.addElement(StringResources.getString("IDS_TASKPANE_CUSTOMANIMATION_LIST"));
		titles.addElement(StringResources.getString("IDS_TASKPANE_TRANSITION_LIST"));

		listPanel = new CardSwitcher(this, mainButton);

		cardPanel = new JPanel();
		cardPanel.setLayout(cardLayout = new CardLayout());
		add(cardPanel, BorderLayout.CENTER);

		layoutPanel = new LayoutTaskPane(controller);
		addCard(55, layoutPanel);

		// The minimum size is the layout card's minimum width, and its minimum height plus 100.
		Dimension size = new Dimension(layoutPanel.getMinimumSize().width, layoutPanel.getMinimumSize().height
					+ 100);

		setMinimumSize(size);

		colorSchemePanel = new ColorSchemePanel(controller);
		addCard(56, colorSchemePanel);

		animationPanel = new CustomAnimationPane(controller);
		addCard(64, animationPanel);

		transitionPanel = new TransitionPanel(controller);
		addCard(65, transitionPanel);

		selectCard(55);
	}

	@Override
	public void setVisible(boolean visible) {
		// When hiding, the dropdown's rollover highlight is cleared and the card list is closed,
		// so neither stays showing after the pane comes back.
		if (visible == false) {
			dropdownButton.getModel().setRollover(false);
			listPanel.hide();
		}
		super.setVisible(visible);
	}

	/**
	 * The card name is the action id as text, so selectCard can show the card from the same id;
	 * the action must be a ShowAction or the cast throws.
	 */
	public void addCard(int actionId, JPanel currentPanel) {
		cardPanel.add(currentPanel, String.valueOf(actionId));

		ShowAction action = (ShowAction) controller.getShowContext().getAction(actionId);
		listPanel.addAction(action);
	}

	public void selectCard(int actionId) {
		selectedCard = actionId;
		listPanel.select(actionId);
		// The selected action needs a short description; if it has none, toString is called on
		// null and throws.
		description = listPanel.getSelectedButton().getAction().getValue(Action.SHORT_DESCRIPTION).toString();

		updateButtonName();
		cardLayout.show(cardPanel, String.valueOf(actionId));
		// Passing false does not lock the cards; it applies the per-view-mode rules below.
		setControlsEnabled(false);
	}

	public int getSelectedCard() {
		return selectedCard;
	}

	/**
	 * With lock set, all four cards are disabled; otherwise the view mode decides: 0 enables all,
	 * 1 and any unlisted mode enable all but animation, 3 enables color scheme and transition, 4
	 * enables color scheme only.
	 */
	public void setControlsEnabled(boolean lock) {
		if (lock) {
			layoutPanel.setEnabled(false);
			colorSchemePanel.setEnabled(false);
			animationPanel.setEnabled(false);
			transitionPanel.setEnabled(false);
		} else {
			switch (controller.getViewMode()) {
			case 0:
				layoutPanel.setEnabled(true);
				colorSchemePanel.setEnabled(true);
				animationPanel.setEnabled(true);
				transitionPanel.setEnabled(true);
				break;
			case 1:
				layoutPanel.setEnabled(true);
				colorSchemePanel.setEnabled(true);
				animationPanel.setEnabled(false);
				transitionPanel.setEnabled(true);
				break;
			case 3:
				layoutPanel.setEnabled(false);
				colorSchemePanel.setEnabled(true);
				animationPanel.setEnabled(false);
				transitionPanel.setEnabled(true);
				break;
			case 4:
				layoutPanel.setEnabled(false);
				colorSchemePanel.setEnabled(true);
				animationPanel.setEnabled(false);
				transitionPanel.setEnabled(false);
				break;
			default:
				layoutPanel.setEnabled(true);
				colorSchemePanel.setEnabled(true);
				animationPanel.setEnabled(false);
				transitionPanel.setEnabled(true);
				break;	
			}
		}
	}

	/**
	 * Removes the show-context mouse listener that the header added to the main button.
	 */
	public void detachMouseListener() {
		mainButton.removeMouseListener(controller.getShowContext());
	}

	// Cuts the description down to the width left for the main button's label
	private void updateButtonName() {
		Dimension headerSize = header.getSize();
		// Example: a header 200 px wide leaves 200 - 34 - 9 = 157 px for the label.
		Dimension labelArea = new Dimension(headerSize.width - 34
				- 9, mainButton.getHeight());

		Action action = mainButton.getAction();

		// Without a Graphics object the full description is used untrimmed; a later header resize
		// trims it.
		if (getGraphics() != null) {
			FontMetrics fontMetrics = getGraphics().getFontMetrics(PaneStyle.HEADER_FONT);

			StringBuffer sb = new StringBuffer();
			// Grows the prefix one character at a time and drops the character that pushed it past
			// the width. For example, if eight characters measure 150 px and nine measure 160 px
			// against a 157 px limit, the label keeps eight characters and gets no ellipsis.
			for (int i = 0; i < description.length(); i++) {
				sb.append(description.charAt(i));
				if (fontMetrics.getStringBounds(sb.toString(), this.getGraphics()).getWidth() > labelArea.width) {
					sb.deleteCharAt(sb.length() - 1);
					break;
				}
			}
			action.putValue(Action.NAME, sb.toString());
		} else {
			action.putValue(Action.NAME, description);
		}
	}

	/**
	 * These static accessors give TaskPaneHeader access to the private controller and buttons; the
	 * setters return the button they store.
	 */
	static DocumentViewPane getController(TaskPane pane) {
		return pane.controller;
	}

	static ActionButton setMainButton(TaskPane pane, ActionButton button) {
		pane.mainButton = button;
		return button;
	}

	static ActionButton getMainButton(TaskPane pane) {
		return pane.mainButton;
	}

	static ActionButton setDropdownButton(TaskPane pane, ActionButton button) {
		pane.dropdownButton = button;
		return button;
	}

	static ActionButton getDropdownButton(TaskPane pane) {
		return pane.dropdownButton;
	}

	static void refreshButtonName(TaskPane pane) {
		pane.updateButtonName();
	}

}
