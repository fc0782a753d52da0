/*
 * Edits the transition of the target slides through an effect list plus speed, advance-on-click
 * and timed-advance controls. refresh loads the first target slide's timing record into the
 * controls with listening turned off, so setting them does not call apply; after that every user
 * change calls apply, which writes the controls into a clone of each target slide's record and
 * posts a single ShapeAttributeListEdit for all of them. The panel also refreshes on
 * selection-model events of type 2 and in setEnabled. Apply to all targets every slide of the
 * presentation, and the slide show button runs an action from the show context.
 */
package com.tf.show.ui.taskpane;

import com.tf.common.control.TFPanel;
import com.tf.show.common.ChangeListener2;
import com.tf.show.common.ShapeEvent;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;
import com.tf.show.editor.SlideEditor;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.restorepane.OutlinePane;
import com.tf.show.undo.edit.ShapeAttributeListEdit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The slide transition card of the task pane. It shows the transition of the selected slides
 * (effect and direction, speed, advance on click and after a time) and writes a change to their
 * slide-info records as one undoable edit. The slide show reads these records: the effect type,
 * its direction, the speed (0 slow, 1 medium, 2 fast), flag bit 1 for advance on click and extra
 * flag 4 with the time in milliseconds for automatic advance.
 */
public class TransitionPanel extends TFPanel implements PaneStyle, ChangeListener2, ActionListener,
		ListSelectionListener, ChangeListener {

	/** Effect type, direction, method key and direction key of each list entry. */
	private static final Object[][] EFFECTS = {
			{ 0, 0, "IDS_TASK_TRANSITION_NOTRANSITION", null },
			{ 2, 1, "IDS_TASK_ANIMATION_METHOD_BLINDS", "IDS_TASK_ANIMATION_DIRECTION_BLINDS_HORIZONTAL" },
			{ 2, 0, "IDS_TASK_ANIMATION_METHOD_BLINDS", "IDS_TASK_ANIMATION_DIRECTION_BLINDS_VERTICAL" },
			{ 11, 1, "IDS_TASK_ANIMATION_METHOD_BOX", "IDS_TASK_ANIMATION_DIRECTION_BOX_IN" },
			{ 11, 0, "IDS_TASK_ANIMATION_METHOD_BOX", "IDS_TASK_ANIMATION_DIRECTION_BOX_OUT" },
			{ 3, 0, "IDS_TASK_ANIMATION_METHOD_CHECKERBOARD", "IDS_TASK_ANIMATION_DIRECTION_CHECKERBOARD_ACROSS" },
			{ 3, 1, "IDS_TASK_ANIMATION_METHOD_CHECKERBOARD", "IDS_TASK_ANIMATION_DIRECTION_CHECKERBOARD_DOWN" },
			{ 5, 0, "IDS_TASK_ANIMATION_METHOD_DISSOLVE", null },
			{ 6, 0, "IDS_TASK_TRANSITION_FADETHROUGHBLACK", null },
			{ 8, 0, "IDS_TASK_ANIMATION_METHOD_RANDOMBARS", "IDS_TASK_ANIMATION_DIRECTION_RANDOMBARS_HORIZONTAL" },
			{ 8, 1, "IDS_TASK_ANIMATION_METHOD_RANDOMBARS", "IDS_TASK_ANIMATION_DIRECTION_RANDOMBARS_VERTICAL" },
			{ 13, 2, "IDS_TASK_ANIMATION_METHOD_SPLIT", "IDS_TASK_ANIMATION_DIRECTION_SPLIT_HORIZONTALIN" },
			{ 13, 0, "IDS_TASK_ANIMATION_METHOD_SPLIT", "IDS_TASK_ANIMATION_DIRECTION_SPLIT_HORIZONTALOUT" },
			{ 13, 3, "IDS_TASK_ANIMATION_METHOD_SPLIT", "IDS_TASK_ANIMATION_DIRECTION_SPLIT_VERTICALIN" },
			{ 13, 1, "IDS_TASK_ANIMATION_METHOD_SPLIT", "IDS_TASK_ANIMATION_DIRECTION_SPLIT_VERTICALOUT" },
			{ 9, 6, "IDS_TASK_ANIMATION_METHOD_STRIPS", "IDS_TASK_ANIMATION_DIRECTION_STRIPS_LEFTDOWN" },
			{ 9, 4, "IDS_TASK_ANIMATION_METHOD_STRIPS", "IDS_TASK_ANIMATION_DIRECTION_STRIPS_LEFTUP" },
			{ 9, 7, "IDS_TASK_ANIMATION_METHOD_STRIPS", "IDS_TASK_ANIMATION_DIRECTION_STRIPS_RIGHTDOWN" },
			{ 9, 5, "IDS_TASK_ANIMATION_METHOD_STRIPS", "IDS_TASK_ANIMATION_DIRECTION_STRIPS_RIGHTUP" },
			{ 10, 3, "IDS_TASK_ANIMATION_METHOD_WIPE", "IDS_TASK_ANIMATION_DIRECTION_WIPE_DOWN" },
			{ 10, 0, "IDS_TASK_ANIMATION_METHOD_WIPE", "IDS_TASK_ANIMATION_DIRECTION_WIPE_LEFT" },
			{ 10, 2, "IDS_TASK_ANIMATION_METHOD_WIPE", "IDS_TASK_ANIMATION_DIRECTION_WIPE_RIGHT" },
			{ 10, 1, "IDS_TASK_ANIMATION_METHOD_WIPE", "IDS_TASK_ANIMATION_DIRECTION_WIPE_UP" } };

	/**
	 * The pane supplying the view mode, editors, selection model, slide list, undo posting and
	 * actions.
	 */
	private final DocumentViewPane controller;

	/**
	 * Entries follow EFFECTS row by row, so the selected index is the EFFECTS row.
	 */
	private final JList effectList;
	/**
	 * The selected index is written to the record as the speed, so entries must stay in the order
	 * slow, medium, fast.
	 */
	private final JComboBox speedCombo;
	private final JCheckBox onClickCheck;
	private final JCheckBox automaticCheck;
	/**
	 * Whole seconds; the record holds milliseconds.
	 */
	private final JSpinner secondsSpinner;
	private final JButton applyAllButton;
	private final JButton slideShowButton;

	/** False while the panel sets its controls itself, so no change is written back. */
	private boolean listening;

	public TransitionPanel(DocumentViewPane controller) {
		this.controller = controller;

		// An entry's label is the method name, followed after a space by the direction name when
		// the row has one.
		String[] names = new String[EFFECTS.length];
		for (int i = 0; i < EFFECTS.length; i++) {
			names[i] = StringResources.getString((String) EFFECTS[i][2])
					+ (EFFECTS[i][3] == null ? "" : " " + StringResources.getString((String) EFFECTS[i][3]));
		}
		effectList = new JList(names);
		effectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		effectList.setBorder(LIST_BORDER);
		speedCombo = new JComboBox(new String[] {
				StringResources.getString("IDS_TASK_ANIMATION_DIRECTION_BLINK_SLOW"),
				StringResources.getString("IDS_TASK_ANIMATION_DIRECTION_BLINK_MEDIUM"),
				StringResources.getString("IDS_TASK_ANIMATION_DIRECTION_BLINK_FAST") });
		speedCombo.setBorder(CONTROL_BORDER);
		onClickCheck = new JCheckBox(StringResources.getString("IDS_TASK_ANIMATION_COMBO_STARTONCLICK"));
		automaticCheck = new JCheckBox(StringResources.getString("IDS_TASK_TRANSITION_AUTOMATIC"));
		// 0 to 86399 seconds, just under a day; times 1000 that is at most 86,399,000 ms, well
		// within an int.
		secondsSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 86399, 1));
		applyAllButton = new JButton(StringResources.getString("IDS_TASK_TRANSITION_APPLYALL"));
		slideShowButton = new JButton(StringResources.getString("IDS_TOOLBAR_SLIDESHOW"));

		// The layout is built before any listener is added.
		buildUi();
		effectList.addListSelectionListener(this);
		speedCombo.addActionListener(this);
		onClickCheck.addActionListener(this);
		automaticCheck.addActionListener(this);
		secondsSpinner.addChangeListener(this);
		applyAllButton.addActionListener(this);
		slideShowButton.addActionListener(this);
		controller.getSelectionModel().addModelListener(this);
		// listening starts out false, its default, and is only turned on once every listener is in
		// place.
		listening = true;
	}

	private void buildUi() {
		JLabel applyLabel = new JLabel(StringResources.getString("IDS_TASK_TRANSITION_LABEL_APPLY"));
		applyLabel.setFont(LABEL_FONT);
		JScrollPane scrollPane = new JScrollPane(effectList);
		scrollPane.setBorder(SCROLL_BORDER);

		JPanel settings = new JPanel();
		settings.setOpaque(false);
		settings.setLayout(new BoxLayout(settings, BoxLayout.Y_AXIS));
		JLabel speedLabel = new JLabel(StringResources.getString("IDS_TASK_TRANSITION_SPEED"));
		speedLabel.setFont(LABEL_FONT);
		JLabel advanceLabel = new JLabel(StringResources.getString("IDS_TASK_TRANSITION_ADVANCE"));
		advanceLabel.setFont(LABEL_FONT);
		JPanel timing = new JPanel(new BorderLayout(4, 0));
		timing.setOpaque(false);
		timing.add(automaticCheck, BorderLayout.CENTER);
		timing.add(secondsSpinner, BorderLayout.EAST);
		JPanel buttons = new JPanel(new GridLayout(1, 2, 4, 0));
		buttons.setOpaque(false);
		buttons.add(applyAllButton);
		buttons.add(slideShowButton);
		// Rows are stacked top to bottom with a 4-pixel strut after each one, including the last.
		Component[] rows = { speedLabel, speedCombo, advanceLabel, onClickCheck, timing, buttons };
		for (Component c : rows) {
			((javax.swing.JComponent) c).setAlignmentX(LEFT_ALIGNMENT);
			if (c instanceof JCheckBox) {
				((JCheckBox) c).setOpaque(false);
			}
			settings.add(c);
			settings.add(Box.createVerticalStrut(4));
		}
		// automaticCheck lives inside the timing panel rather than in rows, so the loop does not
		// reach it.
		automaticCheck.setOpaque(false);

		setLayout(new BorderLayout(0, 4));
		add(applyLabel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		// The effect list takes the centre, so it gets any spare height.
		add(settings, BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		setBackground(BACKGROUND_COLOR);
	}

	/**
	 * The slides the settings apply to: those selected in the slide list shown, else those of the
	 * outline's selection while it is the current editor, or the current one.
	 */
	private List getTargetSlides() {
		List slides = new ArrayList();
		// View mode 1 uses the editor pane, any other mode the restore pane.
		SlideEditor view = controller.getViewMode() == 1 ? controller.getEditorPane() : controller.getRestorePane();
		// The selection of the shown view takes priority over the outline's items.
		if (view != null && view.isShowing() && view.getSelectedSlides() != null) {
			slides.addAll(view.getSelectedSlides());
		} else if (controller.getCurrentEditor() instanceof OutlinePane) {
			slides.addAll(((OutlinePane) controller.getCurrentEditor()).getItemObjects());
		}
		// With nothing selected anywhere the current slide is used alone; the list is empty only
		// when there is no current object.
		if (slides.isEmpty() && controller.getCurrentObject() != null) {
			slides.add(controller.getCurrentObject());
		}
		return slides;
	}

	/** Shows the transition of the first target slide. */
	public void refresh() {
		// Turned off so the selection, action and change events fired by the setters below do not
		// call apply.
		listening = false;
		List slides = getTargetSlides();
		// Only the first target slide is shown; other targets may hold different settings.
		LineStyleRecord r = slides.isEmpty() ? null : ((SlideShapeBase) slides.get(0)).getTimingRecord();
		// With no record the list selection is cleared and the other controls keep their previous
		// values.
		if (r == null) {
			effectList.clearSelection();
		} else {
			int index = 0;
			// The first row matches on column 0 equal to the record's line mode and, only when the
			// row has a direction key, column 1 equal to its fill mode; line mode 10 with fill
			// mode 2 picks the wipe-right row, and an unknown line mode falls back to row 0.
			for (int i = 0; i < EFFECTS.length; i++) {
				if (((Integer) EFFECTS[i][0]).intValue() == r.getLineMode()
						&& (EFFECTS[i][3] == null || ((Integer) EFFECTS[i][1]).intValue() == r.getFillMode())) {
					index = i;
					break;
				}
			}
			effectList.setSelectedIndex(index);
			effectList.ensureIndexIsVisible(index);
			// Clamped to 0..2 because setSelectedIndex throws for an index outside the combo.
			speedCombo.setSelectedIndex(Math.max(0, Math.min(2, r.getAlignMode())));
			onClickCheck.setSelected(r.hasFlagBitOne());
			automaticCheck.setSelected((r.getExtraFlags() & 4) != 0);
			// Milliseconds become whole seconds, truncated: 2500 ms shows as 2.
			secondsSpinner.setValue(Integer.valueOf(r.getOffsetX() / 1000));
		}
		// setEnabled leaves the spinner out, so its state is set here: enabled only when the panel
		// is enabled and automatic advance is checked.
		secondsSpinner.setEnabled(isEnabled() && automaticCheck.isSelected());
		listening = true;
	}

	/** Writes the settings to the slides' records as one undoable edit. */
	private void apply(List slides) {
		int effect = effectList.getSelectedIndex();
		// Nothing is written with no target slides or no selected effect, as after refresh cleared
		// the list.
		if (slides.isEmpty() || effect < 0) {
			return;
		}
		ShapeAttributeListEdit edit = new ShapeAttributeListEdit(controller.getViewMode(),
				controller.getCurrentEditor());
		// Old values are taken before any record is changed.
		edit.recordOldValues(slides);
		boolean automatic = automaticCheck.isSelected();
		for (int i = 0; i < slides.size(); i++) {
			SlideShapeBase slide = (SlideShapeBase) slides.get(i);
			// Works on a clone and sets it back, so the record the slide held before is left as it
			// was.
			LineStyleRecord r = (LineStyleRecord) slide.getTimingRecord().clone();
			r.setModes(((Integer) EFFECTS[effect][0]).intValue(), ((Integer) EFFECTS[effect][1]).intValue());
			// The combo index 0 to 2 is stored directly as the speed.
			r.setAlignMode(speedCombo.getSelectedIndex());
			// Sets or clears bit 1 only; the other flag bits are kept.
			r.setFlagsBits(onClickCheck.isSelected() ? r.getFlagsBits() | 1 : r.getFlagsBits() & ~1);
			r.setExtraFlags(automatic ? r.getExtraFlags() | 4 : r.getExtraFlags() & ~4);
			// Seconds become milliseconds, e.g. 5 becomes 5000; with automatic advance off the
			// time is reset to 0.
			r.setOffsetX(automatic ? ((Integer) secondsSpinner.getValue()).intValue() * 1000 : 0);
			slide.setTimingRecord(r);
		}
		edit.recordNewValues(slides);
		// One edit for all slides, so a single undo restores every one of them.
		controller.postUndo(edit);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// secondsSpinner is left out here; refresh sets its state from automaticCheck.
		Component[] controls = { effectList, speedCombo, onClickCheck, automaticCheck, applyAllButton,
				slideShowButton };
		for (Component c : controls) {
			c.setEnabled(enabled);
		}
		refresh();
	}

	public void onChanged(ShapeEvent e) {
		// Only events of type 2 reload the controls.
		if (e.getType() == 2) {
			refresh();
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		// Adjusting events are skipped, so a drag through the list applies once, at the end.
		if (!e.getValueIsAdjusting() && listening) {
			apply(getTargetSlides());
		}
	}

	public void stateChanged(ChangeEvent e) {
		// Reached from the seconds spinner, its only change source.
		if (listening) {
			apply(getTargetSlides());
		}
	}

	public void actionPerformed(ActionEvent e) {
		// The slide show button works whether or not listening is on.
		if (e.getSource() == slideShowButton) {
			// 115: the slide show from the current slide
			Action show = controller.getShowContext().getAction(115);
			if (show != null) {
				show.actionPerformed(new ActionEvent(slideShowButton, ActionEvent.ACTION_PERFORMED, null));
			}
		} else if (listening) {
			// The spinner follows the automatic check before the change is applied.
			secondsSpinner.setEnabled(automaticCheck.isSelected());
			// Apply to all copies the presentation's slide list into a new list and writes to
			// every slide.
			apply(e.getSource() == applyAllButton ? new ArrayList(controller.getSlideList()) : getTargetSlides());
		}
	}
}
