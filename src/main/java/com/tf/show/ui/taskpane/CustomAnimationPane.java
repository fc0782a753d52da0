/*
 * Drives a task pane for editing the animations of the shapes on the current slide: a list of
 * animated shapes, combos for effect, direction and start option, a delay spinner, order buttons
 * and play controls. Document and editor events flow into refreshAll, which rebuilds the list from
 * the shapes' records and pulls their values into the controls. Control edits flow the other way,
 * through applyChanges into cloned record sets, with each batch bracketed by the active editor's
 * undo manager. The shared updateState field records which entry point started the update in
 * progress: each handler saves it, claims its own mode only when it is MODE_NONE, acts only if it
 * still holds that mode, and restores it afterwards. Control changes the pane makes itself run
 * under MODE_EIGHT, so the listener callbacks they trigger do not write back to the shapes.
 */
package com.tf.show.ui.taskpane;

import com.tf.common.control.TFSpinControl;
import com.tf.common.control.event.SpinEvent;
import com.tf.common.control.event.SpinListener;
import com.tf.common.dlgs.ResourcePanel;
import com.tf.common.swing.IconUtils;
import com.tf.drawing.DrawingContext2;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRecordHolder;
import com.tf.drawing.handler.ColorChangeTask;
import com.tf.drawing.undo.UndoManager;
import com.tf.drawing.util.SpinnerUtil;
import com.tf.show.common.ChangeListener2;
import com.tf.show.common.ShapeEvent;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.ShapeRecordSet;
import com.tf.show.editor.EditorStateEvent;
import com.tf.show.editor.EditorStateListener;
import com.tf.show.ppt.record.TransitionRecord;
import com.tf.show.slideshow.SlideShowFrame;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowViewPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * <p>
 * Title: Custom Animation Task pane.
 * </p>
 * 
 */
public class CustomAnimationPane extends ResourcePanel implements PaneStyle,
		ChangeListener2, EditorStateListener, ListSelectionListener,
		ItemListener, ActionListener, SpinListener, KeyListener {

	/**
	 * Modes name the entry point that owns the update: MODE_ONE for editor-state changes and one
	 * document event type, MODE_TWO for the other document event type, MODE_THREE for list
	 * selection and keys, MODE_FOUR to MODE_SEVEN for the effect, direction, start and delay
	 * controls, and MODE_EIGHT for control changes made by the pane's own sync and rebuild
	 * methods.
	 */
	private static final int MODE_NONE = 0, MODE_ONE = 1, MODE_TWO = 2,
			MODE_THREE = 3, MODE_FOUR = 4, MODE_FIVE = 5, MODE_SIX = 6,
			MODE_SEVEN = 7, MODE_EIGHT = 8;

	/**
	 * FLAG_EFFECT, FLAG_DIRECTION, FLAG_START and FLAG_DELAY are separate bits (1, 16, 256, 4096)
	 * that applyChanges tests to pick which control values to write, so they can be OR-ed, as the
	 * effect handler does with FLAG_EFFECT | FLAG_DIRECTION. The two FLAG_START_ values are not
	 * mode bits; they are the start type ids held by startOptions and stored on a record through
	 * setEffect.
	 */
	private static final int FLAG_EFFECT = 1, FLAG_DIRECTION = 1 << 4,
			FLAG_START = 1 << 8, FLAG_DELAY = 1 << 12,
			FLAG_START_ON_CLICK = 0x4400,
			FLAG_START_AFTER_PREVIOUS = 0x4404;

	/** source of the update in progress, guards against re-entrant updates */
	private int updateState = MODE_NONE;

	/** set containing list of effects */
	private Vector effectGroups;

	/** set containing list of start options */
	private Vector startOptions;

	/** the host parent */
	private DocumentViewPane host;

	/** Popup menu for the item list */
	private JPopupMenu popupMenu;

	private JLabel modifyLabel;

	private JScrollPane listScrollPane;

	/**
	 * Created in setupModels rather than bound from the UI resource; after rebuildItemList has
	 * run, its model is a DefaultComboBoxModel of ShapeSortKey items, which the sync and move
	 * methods cast to directly.
	 */
	private JList animationList;

	private JComboBox effectCombo;

	/**
	 * Its model is replaced by rebuildDirectionCombo with the items of the selected effect group,
	 * so its entries are LabeledValue objects whose values become record sound flags.
	 */
	private JComboBox directionCombo;

	private JComboBox startCombo;

	/**
	 * Shows the delay in seconds; applyChanges converts it to whole milliseconds for the record,
	 * and syncDelaySpinner converts back.
	 */
	private TFSpinControl delaySpinner;

	private JLabel orderLabel;

	private JButton orderUpButton;

	private JButton orderDownButton;

	private JButton playButton;

	private JButton slideshowButton;

	private JCheckBox previewCheck;

	/**
	 * The host is stored before initComponents because addListeners registers with the host's
	 * controller, restore pane and editor pane.
	 */
	public CustomAnimationPane(DocumentViewPane host) {

		this.host = host;
		initComponents();
	}

	/**
	 * Initializes the custom animation UI.
	 */
	private void initComponents() {

		// The UI resource has to be loaded first because bindComponents looks components up in it.
		// After that, the order still matters: the effect groups and start options must exist
		// before setupModels wraps them in combo models, and the popup menu must exist before
		// addListeners hands it to the list's mouse listener.
		loadDialogResource("com/tf/show/resources/TaskPaneCustomAnimation.ui",
				UiHelper.getResources());
		initToolbarFactory();
		initActionsHelper();
		bindComponents();
		setupModels();
		createPopupMenu();
		addListeners();
	}

	/**
	 * Binds components from the de-serialized UI.
	 */
	private void bindComponents() {

		// Each lookup is cast to a concrete Swing type, so a resource whose component under one of
		// these ids has a different type fails here with a ClassCastException.
		modifyLabel = (JLabel) findComponent("IDC_TASK_ANIMATION_LABEL_MODIFY");
		effectCombo = (JComboBox) findComponent("IDC_TASK_ANIMATION_EFFECTCOMBO");
		directionCombo = (JComboBox) findComponent("IDC_TASK_ANIMATION_DIRECTIONCOMBO");
		startCombo = (JComboBox) findComponent("IDC_TASK_ANIMATION_STARTCOMBO");
		delaySpinner = (TFSpinControl) findComponent("IDC_TASK_ANIMATION_DELAYSPINNER");
		listScrollPane = (JScrollPane) findComponent("IDC_TASK_ANIMATION_SCROLLPANE_LIST");
		orderLabel = (JLabel) findComponent("IDC_TASK_ANIMATION_LABEL_ORDER");
		orderUpButton = (JButton) findComponent("IDC_TASK_ANIMATION_BUTTON_ORDERUP");
		orderDownButton = (JButton) findComponent("IDC_TASK_ANIMATION_BUTTON_ORDERDOWN");
		playButton = (JButton) findComponent("IDC_TASK_ANIMATION_BUTTON_PLAY");
		slideshowButton = (JButton) findComponent("IDC_TASK_ANIMATION_BUTTON_SLIDESHOW");
		previewCheck = (JCheckBox) findComponent("IDC_TASK_ANIMATION_CHECK_PREVIEW");
	}

	/**
	 * Creates the list pop-up menu.
	 */
	private void createPopupMenu() {

		popupMenu = new AnimationPopupMenu(this);
	}

	/**
	 * Sets up models, cell renderers, etc.
	 */
	private void setupModels() {

		// A DefaultComboBoxModel built from a Vector uses that Vector as its item storage, so
		// combo indices match positions in effectGroups and startOptions; findGroupFor,
		// syncStartCombo and updateStartEnabled rely on that alignment.
		DefaultComboBoxModel effectComboModel = new DefaultComboBoxModel(
				effectGroups);

		DefaultComboBoxModel startComboModel = new DefaultComboBoxModel(
				startOptions);

		// The delay runs from 0 to 86399 seconds in steps of 0.5 and starts at 0.
		SpinnerNumberModel delaySpinnerModel = new SpinnerNumberModel(0.0d,
				0.0d, 86399.0d, 0.5d);

		modifyLabel.setFont(LABEL_FONT);

		effectCombo.setBorder(CONTROL_BORDER);
		effectCombo.setModel(effectComboModel);

		directionCombo.setBorder(CONTROL_BORDER);

		startCombo.setBorder(CONTROL_BORDER);
		startCombo.setModel(startComboModel);

		delaySpinner.setBorder(CONTROL_BORDER);
		SpinnerUtil.configure(delaySpinner, 19, false, 1);
		SpinnerUtil.setModel(delaySpinner, delaySpinnerModel);

		animationList = new JList();
		// Several items, even non-adjacent ones, can be selected at once; updateOrderEnabled turns
		// reordering off when the selection has gaps.
		animationList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		animationList.setFixedCellHeight(22);
		animationList.setCellRenderer(new SlideCellRenderer(this));
		animationList.setBorder(LIST_BORDER);
		listScrollPane.setViewportView(animationList);
		listScrollPane.setBorder(PaneStyle.CONTROL_BORDER);
		listScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		listScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		loadIcons();
		// Preview starts switched on, so picking an effect or a direction plays a preview at once
		// unless the box is unticked.
		previewCheck.setSelected(true);

		UiHelper.applyStyle(this);
	}

	private void loadIcons() {
		final int iconWidth = 17;
		final int iconHeight = 16;
		// The first three entries of each loaded icon array are used below as the normal, rollover
		// and disabled icons; the button text is cleared so only the icon shows.
		Icon[] orderUpIcons = IconUtils.loadStateIcons(
				"com/tf/show/images/animation/order_up.png", getClass(),
				iconWidth, iconHeight);
		Icon[] orderDownIcons = IconUtils.loadStateIcons(
				"com/tf/show/images/animation/order_down.png", getClass(),
				iconWidth, iconHeight);
		orderUpButton.setIcon(orderUpIcons[0]);
		orderUpButton.setRolloverIcon(orderUpIcons[1]);
		orderUpButton.setDisabledIcon(orderUpIcons[2]);
		orderUpButton.setHorizontalAlignment(SwingConstants.CENTER);
		orderUpButton.setText(null);
		orderDownButton.setIcon(orderDownIcons[0]);
		orderDownButton.setRolloverIcon(orderDownIcons[1]);
		orderDownButton.setDisabledIcon(orderDownIcons[2]);
		orderDownButton.setHorizontalAlignment(SwingConstants.CENTER);
		orderDownButton.setText(null);
	}

	/**
	 * Adds all listeners here.
	 */
	private void addListeners() {

		// The pane listens to the show controller, the restore pane and the editor pane;
		// refreshShapeHandler briefly removes it from the controller while firing its own update.
		getShowController().addModelListener(this);
		host.getRestorePane().addListener(this);
		host.getEditorPane().addListener(this);

		// The effect combo gets both listeners: itemStateChanged rebuilds the directions and
		// applies the effect, then actionPerformed previews or resyncs the direction. A JComboBox
		// fires its item events before the action event for the same selection.
		effectCombo.addItemListener(this);
		effectCombo.addActionListener(this);

		directionCombo.addActionListener(this);

		startCombo.addActionListener(this);

		delaySpinner.addSpinListener(this);

		animationList.addListSelectionListener(this);
		// Popup handling for the list goes to ListPopupMouseListener, which receives the shared
		// popup menu built in createPopupMenu.
		animationList.addMouseListener(new ListPopupMouseListener(this,
				popupMenu));
		animationList.addKeyListener(this);

		orderUpButton.addActionListener(this);
		orderDownButton.addActionListener(this);

		playButton.addActionListener(this);
		slideshowButton.addActionListener(this);
	}

	/**
	 * Gets the object's animation record.
	 */
	private TransitionRecord getAnimationRecord(DrawingShape shape) {

		// Null for a null shape or when the shape's record holder is not a ShapeRecordSet;
		// otherwise whatever getShapeRecord returns, which may itself be null.
		TransitionRecord record = null;
		if (shape != null) {
			ShapeRecordHolder data = shape.getRecordSet();
			if (data != null && data instanceof ShapeRecordSet)
				record = ((ShapeRecordSet) data).getShapeRecord();
		}
		return record;
	}

	/**
	 * Finds matching effect group for a given animation record.
	 */
	private ColorSchemeGroup findGroupFor(TransitionRecord record) {

		// A record that is null or not advanced on click maps to group 0, the no-animation entry.
		// Otherwise groups are scanned in order and the first whose index equals the record's
		// sound id and whose items contain its sound flags wins: id 12 with flags 15 matches
		// Crawl, id 12 with flags 3 matches Fly. An on-click record that matches nothing falls
		// back to group 1, Appear, so the result is never null.
		ColorSchemeGroup g = null;
		if (record != null && record.isAdvanceOnClick()) {
			boolean found = false;
			int effectId = record.getSoundId();
			int direction = record.getSoundFlags();
			for (int i = 0; i < effectGroups.size() && !found; i++) {
				ColorSchemeGroup g_ = (ColorSchemeGroup) effectGroups.get(i);
				if (g_ != null && g_.getIndex() == effectId) {
					List items = g_.getItems();
					for (int j = 0; j < items.size(); j++) {
						if (((LabeledValue) items.get(j)).getValue() == direction) {
							found = true;
							g = g_;
							break;
						}
					}
				}
			}
		} else
			g = (ColorSchemeGroup) effectGroups.get(0);
		if (g == null)
			g = (ColorSchemeGroup) effectGroups.get(1);
		return g;
	}

	/**
	 * Gets the slide show controller.
	 * 
	 * @return the controller
	 */
	private ShowDocument getShowController() {

		// Null only when the pane was built without a host.
		ShowDocument controller = null;
		if (host != null)
			controller = host.getSelectionModel();
		return controller;
	}

	/**
	 * Gets the slide model for the current view.
	 * 
	 * @return the slide or null
	 */
	private SlideShapeBase getSlideModel() {

		SlideShapeBase model = null;
		ShowDocument controller = getShowController();
		// In full-screen host mode the model comes from getLastMaster, otherwise from
		// getLastShape; with no controller the result is null.
		if (controller != null)
			if (host.isFullScreen())
				model = controller.getLastMaster();
			else
				model = controller.getLastShape();
		return model;
	}

	/**
	 * Gets the shape list.
	 * 
	 * @return the shape list
	 */
	private ShapeList getSelectedShapes() {

		// Reads the selection on the slide's shape list, not the animation list; null when there
		// is no slide model or no shape list.
		ShapeList shapelist = null;
		SlideShapeBase slideModel = getSlideModel();
		if (slideModel != null) {
			IShapeList selectedList = slideModel.getShapeList();
			if (selectedList != null)
				shapelist = selectedList.getSelectedShapes();
		}
		return shapelist;
	}

	/**
	 * Gets the selected items from the animation list.
	 * 
	 * <pre>
	 * null is returned when nothing is selected.
	 * </pre>
	 * 
	 * @return the selected items list.
	 */
	public List getSelectedItems() {

		// Created lazily so that an empty selection returns null rather than an empty list;
		// callers test for null. Selected values that are not ShapeSortKey are skipped.
		List list = null;
		Object[] items = animationList.getSelectedValues();
		for (int i = 0; i < items.length; i++) {
			Object item = items[i];
			if (item instanceof ShapeSortKey) {
				if (list == null)
					list = new ArrayList();
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Refreshes all the UI elements. - Also called by the change listener.
	 */
	public void refreshAll() {

		// The list must be rebuilt before its selection is matched to the slide, and the combos
		// are synced from that selection before enabled states are derived from them. The
		// direction combo and delay spinner are not synced here directly; they follow through the
		// action events fired when the effect and start combos get their new selection.
		rebuildItemList();
		syncListSelection();
		syncEffectCombo();
		syncStartCombo();

		updateAllEnabled();
	}

	/**
	 * Rebuilds the item list. Called when there are changes to effect order.
	 */
	private void rebuildItemList() {

		Vector itemList = new Vector();

		SlideShapeBase slideModel = getSlideModel();
		if (slideModel != null) {
			IShapeList shapes = slideModel.getShapeList();

			// gather shapes
			for (int i = 0; i < shapes.size(); i++) {
				DrawingShape shape = shapes.get(i);
				if (shape != null) {
					ShapeRecordSet set = (ShapeRecordSet) shape.getRecordSet();
					if (set != null) {
						TransitionRecord record = set.getShapeRecord();
						if (record != null && record.isAdvanceOnClick())
							itemList.add(new ShapeSortKey(i, shape));
					}
				}
			}

			// Sorting uses ShapeSortKey's natural ordering; a list of zero or one item stays as
			// gathered.
			if (itemList.size() > 1)
				Collections.sort(itemList);
		}

		// Installing a new model clears the list selection and fires selection events; running
		// them under MODE_EIGHT, unless an outer handler already owns the state, keeps
		// valueChanged from pushing that empty selection back onto the slide.
		int savedState = updateState;
		if (updateState == MODE_NONE)
			updateState = MODE_EIGHT;

		animationList.setModel(new DefaultComboBoxModel(itemList));

		updateState = savedState;
	}

	/**
	 * Rebuilds direction combo options model.
	 */
	private void rebuildDirectionCombo() {

		// A null effect, which syncEffectCombo sets when the selected shapes disagree, leaves the
		// direction combo with an empty model and updateDirectionEnabled then disables it. The
		// local effectGroups shadows the field and holds only the direction entries.
		ColorSchemeGroup item = (ColorSchemeGroup) effectCombo
				.getSelectedItem();

		Vector effectGroups = item != null ? item.getItems() : new Vector();

		// Swapping the model under a taken state means any events fired by the swap reach
		// actionPerformed outside MODE_FIVE, so no direction is written to the shapes.
		int savedState = updateState;
		if (updateState == MODE_NONE)
			updateState = MODE_EIGHT;

		directionCombo.setModel(new DefaultComboBoxModel(effectGroups));

		updateState = savedState;
	}

	/**
	 * Synchronizes the list selection with shape selection, on the slide.
	 */
	private void syncListSelection() {

		// Walks every list item and collects the positions whose shapes are selected on the slide:
		// with items A, B, C and only C selected there, indices becomes [2]. When nothing matches,
		// the list selection is cleared instead of being set to an empty array.
		int[] indices = null;

		// gather indices of selected items
		ListModel model = animationList.getModel();
		if (model != null) {
			List selients = new ArrayList();
			for (int i = 0; i < model.getSize(); i++) {
				DrawingShape shape = ((ShapeSortKey) model.getElementAt(i))
						.getShape();
				if (shape != null && shape.isSelected())
					selients.add(new Integer(i));
			}

			// convert to array
			if (selients.size() > 0) {
				indices = new int[selients.size()];
				for (int i = 0; i < selients.size(); i++)
					indices[i] = ((Integer) selients.get(i)).intValue();
			}
		}

		int savedState = updateState;
		if (updateState == MODE_NONE)
			updateState = MODE_EIGHT;

		// apply to list
		if (indices != null)
			animationList.setSelectedIndices(indices);
		else
			animationList.clearSelection();
		updateState = savedState;
	}

	/**
	 * Synchronizes the effect filter selection with the selected models. - Used
	 * to update JComboBox with one or more objects selected.
	 */
	private void syncEffectCombo() {

		// Shows the common effect group of all shapes selected on the slide, or a blank combo when
		// nothing is selected or the groups differ. Groups are compared by name, so two Fly shapes
		// with different directions still agree; findGroupFor always returns a group, so the name
		// calls cannot meet null.
		ColorSchemeGroup mutEffect = null;
		ShapeList selected = getSelectedShapes();
		if (selected != null && selected.size() > 0) {
			ColorSchemeGroup effect = findGroupFor(getAnimationRecord(selected
					.get(0)));
			for (int i = 1; i < selected.size(); i++) {
				ColorSchemeGroup effect_ = findGroupFor(getAnimationRecord(selected
						.get(i)));
				if (!effect_.getName().equals(effect.getName())) {
					effect = null;
					break;
				}
			}
			mutEffect = effect;
		}

		int savedState = updateState;
		if (updateState == MODE_NONE)
			updateState = MODE_EIGHT;

		effectCombo.setSelectedItem(mutEffect);
		updateState = savedState;
	}

	/**
	 * Synchronizes the direction selection with the selected models.
	 */
	private void syncDirectionCombo() {

		// Works from the list selection, not the slide selection, and looks up the first item's
		// sound flags among the entries now in the direction combo, so rebuildDirectionCombo must
		// already have loaded the matching group. No matching entry, or any later item with other
		// flags, leaves the combo blank.
		LabeledValue mutDirection = null;
		List selected = getSelectedItems();
		if (selected != null && selected.size() > 0) {
			int direction = ((ShapeSortKey) selected.get(0)).getRecord()
					.getSoundFlags();
			ComboBoxModel dc = directionCombo.getModel();
			for (int i = 0; i < dc.getSize(); i++) {
				LabeledValue q = (LabeledValue) dc.getElementAt(i);
				if (direction == q.getValue()) {
					mutDirection = q;
					break;
				}
			}
			for (int i = 1; i < selected.size(); i++) {
				int direction_ = ((ShapeSortKey) selected.get(i)).getRecord()
						.getSoundFlags();
				if (direction_ != direction) {
					mutDirection = null;
					break;
				}
			}
		}

		int savedState = updateState;
		if (updateState == MODE_NONE)
			updateState = MODE_EIGHT;

		directionCombo.setSelectedItem(mutDirection);
		updateState = savedState;
	}

	/**
	 * Synchronizes the start option selection with the selected models. -
	 * Either "Start on Click" or "Start After Previous"
	 */
	private void syncStartCombo() {

		// isAfterPrevious picks startOptions position 1, otherwise position 0, the order built in
		// initActionsHelper; mixed values among the selected items blank the combo.
		Object mutStart = null;
		List selected = getSelectedItems();
		if (selected != null && selected.size() > 0) {
			boolean start = ((ShapeSortKey) selected.get(0)).getRecord()
					.isAfterPrevious();
			mutStart = start ? startOptions.get(1) : startOptions.get(0);
			for (int i = 1; i < selected.size(); i++) {
				boolean start_ = ((ShapeSortKey) selected.get(i)).getRecord()
						.isAfterPrevious();
				if (start_ != start) {
					mutStart = null;
					break;
				}
			}
		}

		int savedState = updateState;
		if (updateState == MODE_NONE)
			updateState = MODE_EIGHT;

		startCombo.setSelectedItem(mutStart);
		updateState = savedState;
	}

	/**
	 * Synchronizes the delay spinner with the selected models. - countdown
	 * value in seconds
	 */
	private void syncDelaySpinner() {

		// -1 means no common delay. Record times are in milliseconds, so 2500 shows as 2.5
		// seconds; differing times or an empty selection blank the spinner instead of showing a
		// number.
		double mutDelay = -1d;
		List selected = getSelectedItems();
		if (selected != null && selected.size() > 0) {
			int delay = ((ShapeSortKey) selected.get(0)).getRecord()
					.getAdvanceTime();
			mutDelay = delay / 1000d;
			for (int i = 1; i < selected.size(); i++) {
				int delay_ = ((ShapeSortKey) selected.get(i)).getRecord()
						.getAdvanceTime();
				if (delay_ != delay) {
					mutDelay = -1d;
					break;
				}
			}
		}

		int savedState = updateState;
		if (updateState == MODE_NONE)
			updateState = MODE_EIGHT;

		if (mutDelay >= 0d)
			delaySpinner.setDoubleValue(mutDelay);
		else
			delaySpinner.setBlank(true);
		updateState = savedState;
	}

	/**
	 * Updates all the UI element enabled states.
	 */
	private void updateAllEnabled() {

		// Later checks read the enabled states set by earlier ones: the effect combo depends on
		// the list, direction and start depend on the effect combo, and the delay depends on the
		// start combo.
		updateListEnabled();
		updateEffectEnabled();
		updateDirectionEnabled();
		updateStartEnabled();
		updateDelayEnabled();
		updateOrderEnabled();
		updatePlayEnabled();
		updateSlideshowEnabled();
		updatePreviewEnabled();
	}

	/**
	 * Updates the enabled state of the item list.
	 */
	private void updateListEnabled() {

		// Follows the pane's own enabled state, which setEnabled forces off when the host has no
		// selected objects; the list's child components are switched along with it.
		boolean enabled = super.isEnabled();

		animationList.setEnabled(enabled);
		Component[] components = animationList.getComponents();
		if (components != null)
			for (int i = 0; i < components.length; i++)
				if (components[i] != null)
					components[i].setEnabled(enabled);
	}

	/**
	 * Updates the enabled state of the effect filter.
	 */
	private void updateEffectEnabled() {

		// Needs both an enabled list and at least one shape selected on the slide.
		boolean enabled = false;
		ShapeList shapes = getSelectedShapes();
		enabled = animationList.isEnabled() //
				& shapes != null && shapes.size() > 0;
		effectCombo.setEnabled(enabled);
	}

	/**
	 * Updates the enabled state of the direction options. Only enabled if the
	 * selected effect offers more than one direction.
	 */
	private void updateDirectionEnabled() {

		boolean enabled = false;
		// Appear offers a single direction entry and leaves the combo disabled, while Fly offers
		// eight and enables it; a blank effect gives an empty model, which also disables it.
		enabled = effectCombo.isEnabled() //
				& directionCombo.getModel().getSize() > 1;
		directionCombo.setEnabled(enabled);
	}

	/**
	 * Updates the start option enabled state given an animation effect is
	 * assigned.
	 */
	private void updateStartEnabled() {

		boolean enabled = false;
		// Index 0 is the no-animation group, which turns start off; a blank effect (index -1) does
		// not disable start by itself.
		int effectIndex = effectCombo.getSelectedIndex();
		enabled = effectCombo.isEnabled() //
				& effectIndex != 0;
		startCombo.setEnabled(enabled);
	}

	/**
	 * Updates the state of the delay spinner.
	 */
	private void updateDelayEnabled() {

		boolean enabled = false;
		// The delay spinner is usable exactly when the start combo is.
		enabled = startCombo.isEnabled();
		delaySpinner.setEnabled(enabled);
	}

	/**
	 * Updates the movement buttons, based on the current selection. Known
	 * limitation: order move cannot be applied if a gap selection is requested.
	 */
	private void updateOrderEnabled() {

		// A selection is contiguous when its last index minus its first equals its count minus
		// one: [2,3,4] gives 4 - 2 = 2 = 3 - 1, while [1,3] gives 2 against 1 and turns both
		// buttons off. Up also needs the block below the top and down needs it above the bottom;
		// the order label is on when either move is possible.
		boolean fmt = false;
		boolean lmt = false;
		int[] indices = animationList.getSelectedIndices();
		if (indices != null && indices.length > 0) {
			int cnt = indices.length;
			int fm = indices[0];
			int lm = indices[cnt - 1];
			int size = animationList.getModel().getSize();
			boolean enabled = animationList.isEnabled();
			boolean contig = (lm - fm) == (cnt - 1);
			fmt = enabled //
					& contig //
					& fm > 0;
			lmt = enabled //
					& contig //
					& lm < size - 1;
		}
		orderLabel.setEnabled(fmt | lmt);
		orderUpButton.setEnabled(fmt);
		orderDownButton.setEnabled(lmt);
	}

	/**
	 * Updates the play button from current selection.
	 */
	private void updatePlayEnabled() {

		// Play needs a slide that has animation, host view mode 0 and an enabled list; with no
		// slide model it stays off.
		boolean enabled = false;
		SlideShapeBase slide = getSlideModel();
		if (slide != null)
			enabled = slide.hasAnimation();
		enabled &= host.getViewMode() == 0
				& animationList.isEnabled();
		playButton.setEnabled(enabled);
	}

	/**
	 * Updates the slide show button from current selection.
	 */
	private void updateSlideshowEnabled() {

		boolean enabled = false;
		// Depends only on the controller having at least one shape, not on this pane's enabled
		// state.
		ShowDocument controller = getShowController();
		enabled = controller != null //
				&& controller.getShapeCount() > 0;
		slideshowButton.setEnabled(enabled);
	}

	/**
	 * Updates the preview checkbox from current selection.
	 */
	private void updatePreviewEnabled() {

		boolean enabled = false;
		// Only follows the pane's own enabled state.
		enabled = super.isEnabled();
		previewCheck.setEnabled(enabled);
	}

	/**
	 * Selects the shapes of the selected animation items on the slide.
	 */
	private void clearSelectedAnimations() {

		// Moves the list selection onto the slide: every shape selected on the slide is deselected
		// and refreshed, then each shape behind a selected list item is selected and the new slide
		// selection refreshed. With an empty list selection the slide ends up with nothing
		// selected.
		int[] indices = animationList.getSelectedIndices();

		// clear slide selection
		{
			// gather shapes
			ShapeList shapes = getSelectedShapes();
			if (shapes != null) {
				shapes.setSelected(false);
				refreshShapeHandler(shapes);
			}
		}

		// set list selections
		if (indices != null && indices.length > 0) {
			for (int i = 0; i < indices.length; i++) {
				Object obj = animationList.getModel().getElementAt(indices[i]);
				if (obj != null && obj instanceof ShapeSortKey) {
					DrawingShape shape = ((ShapeSortKey) obj).getShape();
					if (shape != null)
						shape.setSelected(true);
				}
			}
			refreshShapeHandler(getSelectedShapes());
		}
	}

	/**
	 * Updates slide handler color change for shape list.
	 */
	private void refreshShapeHandler(ShapeList shapes) {

		// Fires a ColorChangeTask for the given shapes on the controller's last shape. The pane is
		// removed as a model listener during the fire and re-added afterwards, so its own
		// onChanged is not called for this update; an empty or null list fires nothing.
		ShowDocument controller = getShowController();
		if (controller != null && shapes != null && shapes.size() > 0) {
			ColorChangeTask event = new ColorChangeTask(animationList, controller
					.getLastShape(), shapes, 1);
			controller.removeModelListener(this);
			controller.fireUpdate(event);
			controller.addModelListener(this);
		}
	}

	/**
	 * Applies the updated changes from the UI elements. - Called from events.
	 * 
	 * @param shapes
	 *            the shape list to apply changes.
	 * @param mode
	 *            the mode flag
	 */
	private void applyChanges(ShapeList shapes, int mode) {

		// A null or empty shape list returns before any undo edit starts.
		if (shapes == null || shapes.size() < 1)
			return;

		ColorSchemeGroup effect = (ColorSchemeGroup) effectCombo
				.getSelectedItem();
		LabeledValue direction = (LabeledValue) directionCombo
				.getSelectedItem();
		AnimationType start = (AnimationType) startCombo.getSelectedItem();
		Double delay = new Double(delaySpinner.getDoubleValue());
		// Integer.MIN_VALUE marks a value that applyAnimationValues leaves untouched; each value
		// keeps it unless its flag is set in mode and its control has a selection. The delay
		// becomes whole milliseconds: 1.5 seconds gives 1500.
		int effectIndex = Integer.MIN_VALUE;
		int directionFlags = Integer.MIN_VALUE;
		long startMode = Integer.MIN_VALUE;
		int delayTime = Integer.MIN_VALUE;
		if ((mode & FLAG_EFFECT) != 0 && effect != null)
			effectIndex = effect.getIndex();
		if ((mode & FLAG_DIRECTION) != 0 && direction != null)
			directionFlags = direction.getValue();
		if ((mode & FLAG_START) != 0 && start != null)
			startMode = start.getTypeId();
		if ((mode & FLAG_DELAY) != 0 && delay != null)
			delayTime = (int) (delay.doubleValue() * 1000d);

		// The active editor must be a DrawingContext2; all per-shape changes below fall between
		// its undo manager's startEdit and endEdit/commitEdit.
		DrawingContext2 drawingContext = ((DrawingContext2) host.getActiveEditor());
		UndoManager undoManager = drawingContext.getUndoManager();
		undoManager.startEdit();

		for (int i = 0; i < shapes.size(); i++) {
			DrawingShape shape = shapes.get(i);
			ShapeRecordSet recSet = (ShapeRecordSet) shape.getRecordSet();

			// With the effect flag set there are three paths per shape: the no-animation entry
			// (combo position 0) clears the animation, a shape already animated on click only has
			// its fields updated, and an unanimated shape gets a new record placed after the last
			// list item. The clear and new-record paths rebuild the list after each shape, so the
			// next new record reads an order that already includes this one.
			if (effectIndex != Integer.MIN_VALUE) {
				if (effect.equals(effectCombo.getModel().getElementAt(0))) {
					clearEffect(shape);
					rebuildItemList();
				} else {
					if (recSet != null && recSet.getShapeRecord() != null
							&& recSet.getShapeRecord().isAdvanceOnClick()) {
						applyTiming(shape, effectIndex, directionFlags, startMode,
								delayTime);
					} else {
						applyEffectAndDirection(shape, effectIndex,
								directionFlags);
						rebuildItemList();
					}
				}
			} else {
				applyTiming(shape, effectIndex, directionFlags, startMode,
						delayTime);
			}
		}
		undoManager.endEdit();
		undoManager.commitEdit();

		host.getShowContext().setModified(true);
	}

	/**
	 * Moves the selected items to the index specified.
	 */
	private void moveSelected(int index) {

		// index uses two conventions: moving up it is the block's new first position (the up
		// button passes fm - 1), moving down it is one past the block's new last position (the
		// down button passes lm + 2).
		int[] indices = animationList.getSelectedIndices();
		if (indices == null || indices.length < 1)
			return;

		ListModel model = animationList.getModel();
		int cnt = indices.length;
		int fm = indices[0];
		int lm = indices[cnt - 1];
		// outSels collects the positions the block is given below and is applied as the list
		// selection after the rebuild.
		int[] outSels = new int[cnt];

		// save undo
		DrawingContext2 drawingContext = ((DrawingContext2) host.getActiveEditor());
		UndoManager undoManager = drawingContext.getUndoManager();
		ShapeList oldShapes = new ShapeList();
		ShapeList shapes = getSelectedShapes();

		// swap the record orders of the selected block and the items it moves
		// over
		// apply group move forward direction
		if (index - lm > 1) {
			// Example moving [2,3] down with index 5: gapCnt is 1, gapIds takes the order of
			// position 2 and selIds the orders of positions 3 and 4. Items 2 and 3 then take the
			// orders of 3 and 4, item 4 takes the old order of 2, and the block is reselected at
			// [3,4].
			int gapCnt = index - lm - 1;
			int[] gapIds = new int[gapCnt];
			int[] selIds = new int[cnt];

			for (int i = 0; i < gapCnt; i++) {
				ShapeSortKey key = (ShapeSortKey) model.getElementAt(fm + i);
				gapIds[i] = key.getRecordOrder();
				oldShapes.add(key.getShape());
			}

			for (int i = 0; i < cnt; i++) {
				ShapeSortKey key = (ShapeSortKey) model.getElementAt(index - cnt + i);
				selIds[i] = key.getRecordOrder();
				outSels[i] = index - cnt + i;
				oldShapes.add(key.getShape());
			}
			// Both ranges of shapes are gathered in oldShapes before any order changes and passed,
			// with the slide selection, to recordOrderChange.
			undoManager.recordOrderChange(oldShapes, shapes);

			for (int i = 0; i < cnt; i++) {
				ShapeSortKey key = (ShapeSortKey) model.getElementAt(fm + i);
				key.setRecordIndex(selIds[i]);
			}

			for (int i = 0; i < gapCnt; i++) {
				ShapeSortKey key = (ShapeSortKey) model.getElementAt(lm + 1 + i);
				key.setRecordIndex(gapIds[i]);
			}
		} // apply group move backward direction
		else if (fm - index > 0) {
			// Example moving [2,3] up with index 1: gapCnt is 1, oldIds takes the orders of
			// positions 1 and 2, gapIds the order of position 3. Item 1 then takes position 3's
			// order, items 2 and 3 take the old orders of 1 and 2, and the block is reselected at
			// [1,2].
			int gapCnt = fm - index;
			int[] oldIds = new int[cnt];
			int[] gapIds = new int[gapCnt];

			for (int i = 0; i < cnt; i++) {
				ShapeSortKey key = (ShapeSortKey) model.getElementAt(index + i);
				oldIds[i] = key.getRecordOrder();
				outSels[i] = index + i;
				oldShapes.add(key.getShape());
			}

			for (int i = 0; i < gapCnt; i++) {
				ShapeSortKey key = (ShapeSortKey) model.getElementAt(index + cnt + i);
				gapIds[i] = key.getRecordOrder();
				oldShapes.add(key.getShape());
			}
			undoManager.recordOrderChange(oldShapes, shapes);

			for (int i = 0; i < gapCnt; i++) {
				ShapeSortKey key = (ShapeSortKey) model.getElementAt(index + i);
				key.setRecordIndex(gapIds[i]);
			}

			for (int i = 0; i < cnt; i++) {
				ShapeSortKey key = (ShapeSortKey) model.getElementAt(fm + i);
				key.setRecordIndex(oldIds[i]);
			}
		}
		undoManager.endEdit();
		undoManager.commitEdit();

		// setup model
		rebuildItemList();

		// setup list
		animationList.setSelectedIndices(outSels);
	}

	/**
	 * Applies shape to effect and direction mode.
	 * 
	 * @param shape
	 *            the shape object to apply.
	 * @param effectIndex
	 *            the effect index
	 * @param directionFlags
	 *            the direction flags
	 */
	private void applyEffectAndDirection(DrawingShape shape, int effectIndex,
			int directionFlags) {

		// initialize shaperecordset
		ShapeRecordSet recSet = (ShapeRecordSet) shape.getRecordSet();
		// The shape receives a clone of its record set, or a new ShapeRecordSet when it has none,
		// with a shape record created if missing; this must be installed first because
		// applyAnimationValues writes nothing when the set or its record is null.
		if (recSet != null) {
			recSet = (ShapeRecordSet) recSet.clone();
		} else {
			recSet = new ShapeRecordSet(null);
		}
		// check timing record availability
		if (recSet.getShapeRecord() == null)
			recSet.createShapeRecord();
		// update shape from recSet.
		shape.setRecordSet(recSet);

		// assign to next sort order
		ShapeSortKey lastItem = (ShapeSortKey) animationList.getModel()
				.getElementAt(animationList.getModel().getSize() - 1);
		// The new animation goes after the last list item: a last order of 4 gives 5, and on an
		// empty list, where DefaultComboBoxModel.getElementAt(-1) returns null, it gets 1. The
		// order travels in the speed slot of applyAnimationValues, which stores it with setSpeed,
		// together with FLAG_START_ON_CLICK and a delay of 0.
		int sortOrder = 1;
		if (lastItem != null)
			sortOrder = lastItem.getRecordOrder() + 1;

		// apply record order
		applyAnimationValues(shape, true, effectIndex, directionFlags, FLAG_START_ON_CLICK,
				0, sortOrder);
	}

	/**
	 * Clears the animation effect.
	 * 
	 * @param shape
	 *            the shape object
	 */
	private void clearEffect(DrawingShape shape) {

		// onClick false with every other value at Integer.MIN_VALUE only clears the
		// advance-on-click flag; the other fields stay in the record, and rebuildItemList then
		// leaves the shape out of the list.
		applyAnimationValues(shape, false, Integer.MIN_VALUE,
				Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
				Integer.MIN_VALUE);
	}

	/**
	 * Applies the timing record.
	 * 
	 * @param shape
	 *            the shape object
	 * @param effectIndex
	 *            the effect index
	 * @param directionFlags
	 *            the direction flags
	 * @param delay
	 *            the delay in millisecond
	 */
	private void applyTiming(DrawingShape shape, int effectIndex,
			int directionFlags, long startMode, int delay) {

		// speed is always Integer.MIN_VALUE here, so the order is never touched; any other
		// argument equal to Integer.MIN_VALUE also keeps its field.
		applyAnimationValues(shape, true, effectIndex, directionFlags,
				startMode, delay, Integer.MIN_VALUE);
	}

	/**
	 * Applies the record order value.
	 * 
	 * @param shape
	 *            the target shape
	 * @param onClick
	 *            on click flag
	 * @param effectIndex
	 *            the effect method index
	 * @param directionFlags
	 *            the effect direction flags
	 * @param startMode
	 *            the start type id
	 * @param delay
	 *            the delay value
	 * @param speed
	 *            the speed value
	 */
	private void applyAnimationValues(DrawingShape shape, boolean onClick,
			int effectIndex, int directionFlags, long startMode, int delay,
			int speed) {

		// Nothing happens for a null shape, a shape with no record set, or a set without a shape
		// record. Otherwise the record reached through a clone of the set is edited and the clone
		// installed with setRecordSet. startMode is a long, and Integer.MIN_VALUE is widened for
		// the comparison, so the same marker works for it.
		if (shape != null) {
			ShapeRecordSet set_ = (ShapeRecordSet) shape.getRecordSet();
			if (set_ != null) {
				// clone shape record set
				set_ = (ShapeRecordSet) set_.clone();
				TransitionRecord record = set_.getShapeRecord();
				if (record != null) {
					record.setAdvanceOnClick(onClick);
					if (onClick) {
						if (effectIndex != Integer.MIN_VALUE)
							record.setSoundId(effectIndex);
						if (directionFlags != Integer.MIN_VALUE)
							record.setSoundFlags(directionFlags);
						if (startMode != Integer.MIN_VALUE)
							record.setEffect(startMode);
						if (delay != Integer.MIN_VALUE)
							record.setAdvanceTime(delay);
						if (speed != Integer.MIN_VALUE)
							record.setSpeed(speed);
					}
					shape.setRecordSet(set_);
				}
			}
		}
	}

	/**
	 * Applies animation clear to given list.
	 * 
	 * @param selected
	 *            the selected List to use.
	 */
	public void applyToList(List selected) {

		// Each ShapeSortKey in the list has its animation cleared through clearEffect inside one
		// undo bracket, then the whole pane refreshes; other entries are skipped. The list must
		// not be null, and keyPressed only calls this with the non-null result of
		// getSelectedItems.
		Iterator iter = selected.iterator();

		// set up undo manager
		DrawingContext2 drawingContext = ((DrawingContext2) host.getActiveEditor());
		UndoManager undoManager = drawingContext.getUndoManager();
		undoManager.startEdit();

		// apply changes
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj != null && obj instanceof ShapeSortKey)
				clearEffect(((ShapeSortKey) obj).getShape());
		}
		undoManager.endEdit();
		undoManager.commitEdit();

		refreshAll();
	}

	// ==================================================================
	// UI interface implementation
	// ==================================================================

	/**
	 * Enables the pane only while objects are selected in the host.
	 */
	public void setEnabled(boolean enabled) {

		// A true request still becomes false when the host has no selected objects; refreshAll
		// runs on every call, so switching the pane on or off also rebuilds the list and resyncs
		// all controls.
		List selected = host.getSelectedObjects();
		super.setEnabled(enabled & (selected != null && selected.size() > 0));
		refreshAll();
	}

	// ==================================================================
	// Observer implementation
	// ==================================================================

	/**
	 * Refreshes the pane on document changes.
	 */
	public void onChanged(ShapeEvent event) {

		// Document events of type 2 refresh under MODE_ONE and type 8 under MODE_TWO; other types
		// are ignored. A refresh happens only when no handler owns the state or the same mode is
		// already running, so an event raised while a control handler applies changes, for example
		// under MODE_FOUR, does not rebuild the controls.
		int savedState = updateState;
		switch (event.getType()) {
		case 2:
			if (updateState == MODE_NONE)
				updateState = MODE_ONE;
			if (updateState == MODE_ONE)
				refreshAll();
			break;
		case 8:
			if (updateState == MODE_NONE)
				updateState = MODE_TWO;
			if (updateState == MODE_TWO)
				refreshAll();
			break;
		}
		updateState = savedState;
	}

	// ==================================================================
	// EditorStateListener implementation
	// ==================================================================

	/**
	 * @see EditorStateListener#onEditorStateChanged(EditorStateEvent)
	 */
	public void onEditorStateChanged(EditorStateEvent event) {

		// Claiming MODE_ONE first lets document events of the matching kind raised during
		// setEnabled still refresh, while control handlers reached by the refresh find the state
		// taken and write nothing. State 0 enables the pane; any other value disables it.
		int savedState = updateState;
		if (updateState == MODE_NONE)
			updateState = MODE_ONE;
		setEnabled(event.getState() == 0);
		updateState = savedState;
	}

	// ==================================================================
	// Listener implementations
	// ==================================================================

	/**
	 * Selected object or group of objects.
	 */
	public void valueChanged(ListSelectionEvent e) {

		// Events from another source, from a disabled list or while the selection is still
		// adjusting are dropped.
		boolean valid = e.getSource().equals(animationList) //
				& animationList.isEnabled() //
				& !animationList.getValueIsAdjusting();
		if (valid) {
			int savedState = updateState;
			if (updateState == MODE_NONE)
				updateState = MODE_THREE;
			switch (updateState) {
			case MODE_NONE:
			case MODE_TWO:
			case MODE_EIGHT:
			}
			// Only a selection change made while no other handler owns the state, or from
			// keyPressed, is pushed to the slide and the effect and start combos; changes caused
			// by rebuilds and syncs only refresh the enabled states.
			if (updateState == MODE_THREE) {
				clearSelectedAnimations();
				syncEffectCombo();
				syncStartCombo();
			}
			updateEffectEnabled();
			updateDirectionEnabled();
			updateStartEnabled();
			updateDelayEnabled();
			updateOrderEnabled();
			updateState = savedState;
		}
	}

	/**
	 * Spinner changed.
	 */
	public void onSpinnerChanged(SpinEvent e) {

		// Writes the new delay to every shape selected on the slide, but only when the change was
		// not caused by syncDelaySpinner or another handler running under a different mode.
		if (e.getSource().equals(delaySpinner)) {
			int savedState = updateState;
			if (updateState == MODE_NONE)
				updateState = MODE_SEVEN;
			if (updateState == MODE_SEVEN)
				applyChanges(getSelectedShapes(), FLAG_DELAY);
			updateState = savedState;
		}
	}

	/**
	 * Item state changed.
	 */
	public void itemStateChanged(ItemEvent e) {

		// Only the SELECTED half of a combo change is handled, so switching from one effect to
		// another is processed once.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Object obj = e.getSource();
			if (obj.equals(effectCombo)) {

				int savedState = updateState;
				if (updateState == MODE_NONE)
					updateState = MODE_FOUR;
				// Directions are rebuilt in every mode so the combo always matches the effect;
				// only a direct choice (MODE_FOUR) then selects the first direction and applies
				// effect and direction to the selected shapes. That setSelectedIndex(0) fires the
				// direction combo's action under MODE_FOUR, which its branch ignores, so the
				// direction is not applied twice; every group has at least one entry, so index 0
				// exists.
				rebuildDirectionCombo();
				if (updateState == MODE_FOUR) {
					directionCombo.setSelectedIndex(0);
					applyChanges(getSelectedShapes(), FLAG_EFFECT | FLAG_DIRECTION);
					// The list and its selection are rebuilt because a newly animated shape joins
					// the list and a cleared one leaves it; syncStartCombo then shows the start
					// option of the new selection.
					rebuildItemList();
					syncListSelection();
					syncStartCombo();
				}
				updateState = savedState;
			}
		}
	}

	/**
	 * Action performed.
	 */
	public void actionPerformed(ActionEvent e) {

		int savedState = updateState;
		Object obj = e.getSource();
		// The effect combo's action follows its item event. A direct choice previews the selection
		// when the preview box is ticked and the effect is not the no-animation entry; an action
		// caused by a sync reloads the direction selection instead, since rebuildDirectionCombo
		// has just swapped the direction list.
		if (obj.equals(effectCombo)) {
			if (updateState == MODE_NONE)
				updateState = MODE_FOUR;
			switch (updateState) {
			case MODE_ONE:
			case MODE_TWO:
			case MODE_THREE:
			case MODE_FIVE:
			case MODE_SIX:
			case MODE_SEVEN:
			case MODE_EIGHT:
				syncDirectionCombo();
				break;
			case MODE_FOUR:
				if (previewCheck.isSelected() //
						&& effectCombo.getSelectedIndex() > 0)
					previewSelected();
				break;
			}
		} else if (obj.equals(directionCombo)) {
			// A direction change is applied and previewed only when made directly; under any other
			// mode this branch does nothing.
			if (updateState == MODE_NONE)
				updateState = MODE_FIVE;
			switch (updateState) {
			case MODE_FIVE:
				applyChanges(getSelectedShapes(), FLAG_DIRECTION);
				if (previewCheck.isSelected() //
						&& effectCombo.getSelectedIndex() > 0)
					previewSelected();
				break;
			}
		} else if (obj.equals(startCombo)) {
			// Every start change resyncs the delay spinner and its enabled state; spinner events
			// raised by that resync arrive outside MODE_SEVEN and are not applied. Only a direct
			// choice (MODE_SIX) writes the start option to the selected shapes and repaints the
			// list.
			if (updateState == MODE_NONE)
				updateState = MODE_SIX;
			syncDelaySpinner();
			updateDelayEnabled();
			switch (updateState) {
			case MODE_SIX:
				applyChanges(getSelectedShapes(), FLAG_START);
				if (animationList != null && animationList.isVisible())
					animationList.repaint();
				break;
			}
		} else if (obj.equals(orderUpButton)) {
			// Moves the block up one slot by passing its first index minus one; a block already at
			// the top does nothing.
			int[] indices = animationList.getSelectedIndices();
			if (indices == null || indices.length < 1)
				return;
			int fm = indices[0];
			if (fm > 0)
				moveSelected(fm - 1);
		} else if (obj.equals(orderDownButton)) {
			int[] indices = animationList.getSelectedIndices();
			if (indices == null || indices.length < 1)
				return;
			// Passes lm + 2 because moveSelected reads a forward index as one past the block's new
			// last position: [2,3] gives 5.
			int lm = indices[indices.length - 1];
			if (lm < animationList.getModel().getSize() - 1)
				moveSelected(lm + 2);
		} else if (obj.equals(playButton)) {
			playFromCurrent();
		} else if (obj.equals(slideshowButton)) {
			playSlideshow();
		}
		updateState = savedState;
	}

	/**
	 * Dumps the list content to system out.
	 */
	private void dumpList() {

		// Prints a tab-separated table of the list to standard output: the stored shape index, the
		// record order, a display name from UiHelper and the record holder's string form.
		ListModel lm = animationList.getModel();
		System.out.println("=============================");
		System.out.println("objIndex\taniOrder\tshapeName");
		System.out.println("=============================");
		for (int i = 0; i < lm.getSize(); i++) {
			ShapeSortKey key = (ShapeSortKey) lm.getElementAt(i);
			int objIndex = key.getIndex();
			int aniOrder = key.getRecordOrder();
			DrawingShape shape = key.getShape();
			String shapeName = UiHelper.getShapeName(shape);
			ShapeRecordHolder data = shape.getRecordSet();
			System.out.println(objIndex + "\t" + aniOrder + "\t" + shapeName
					+ "\t" + data);
		}
		System.out.println("=============================");
	}

	/**
	 * Key pressed listener.
	 */
	public void keyPressed(KeyEvent e) {

		// Delete clears the animation of every selected list item and consumes the key so the list
		// does not handle it further. Holding MODE_THREE during the refresh means the selection
		// events it raises are handled as list selections and pushed to the slide.
		if (e.getSource() == animationList) {
			int savedState = updateState;
			if (updateState == MODE_NONE)
				updateState = MODE_THREE;
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				List selected = getSelectedItems();
				if (selected != null)
					applyToList(selected);
				e.consume();
			}
			updateState = savedState;
		}
	}

	/**
	 * Key releases listener.
	 */
	public void keyReleased(KeyEvent e) {

	}

	/**
	 * Key typed listener.
	 */
	public void keyTyped(KeyEvent e) {

	}

	/**
	 * Previews the selected item.
	 */
	public void previewSelected() {

		List items = getSelectedItems();
		if (items != null && !items.isEmpty()) {
			// Only the first selected item is previewed; its key's index is the shape's position
			// in the slide's shape list, passed to startShow with show mode 2.
			ShapeSortKey shapeKey = (ShapeSortKey) items.get(0);
			if (shapeKey != null)
				startShow(shapeKey.getIndex(), 2);
		}
	}

	/**
	 * Starts play from current selected item.
	 */
	public void playFromCurrent() {

		// Play uses show mode 3 and the full slide show mode 0, both with -1 as the object index.
		startShow(-1, 3);
	}

	/**
	 * Starts complete slide show.
	 */
	public void playSlideshow() {

		startShow(-1, 0);
	}

	/**
	 * Starts playing slide show.
	 * 
	 * @param show
	 *            the object index to preview, or -1
	 * @param mode
	 *            the show mode
	 */
	private void startShow(int show, int mode) {

		// Both play buttons are turned off before the frame opens; refreshFromHost and
		// updateListFromHost below recompute their enabled states.
		playButton.setEnabled(false);
		slideshowButton.setEnabled(false);

		WindowAdapter listener = createShowListener();
		// The frame takes its bounds and zoom from the current editor: the slide view, over which
		// the preview plays, is current while the frame is made; a Slides pane stays the Edit target.
		ShowViewPanel current = host.getCurrentEditor();
		host.setCurrentEditor(host.getActiveEditor());
		SlideShowFrame frame = new SlideShowFrame(getShowController(), host,
				true, show, mode);
		host.setCurrentEditor(current);
		frame.addWindowListener(listener);
		// A full slide show (mode 0) gets only window events; previews and play-from-current also
		// get window focus events.
		if (mode != 0)
			frame.addWindowFocusListener(listener);
		frame.present();
	}

	/**
	 * Creates the presenter window listener.
	 * 
	 * @return the window listener adapter
	 */
	private WindowAdapter createShowListener() {

		return new PanelWindowListener(this);
	}

	/**
	 * Builds the effect groups with their direction options.
	 */
	private final void initToolbarFactory() {

		// Each group pairs a display name, an effect index stored as the record's sound id, and
		// direction entries whose values are stored as sound flags. Group order is both the combo
		// order and findGroupFor's search order: position 0 must stay the no-animation group and
		// position 1 is the fallback for unmatched records.
		effectGroups = new Vector();

		// no animation
		Vector noAnimationDirections = new Vector();
		// Groups with a single direction use an empty label, and updateDirectionEnabled keeps
		// their direction combo disabled. No animation and Appear share index 0 and differ only in
		// their direction values, 2 and 0.
		noAnimationDirections.add(new LabeledValue("", 2));

		// down, left, right, up, leftdown, rightdown, leftup, rightup for fly
		Vector flyDirections = new Vector();
		flyDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_FLY_DOWN"),
				3));
		flyDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_FLY_LEFT"),
				0));
		flyDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_FLY_RIGHT"),
				2));
		flyDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_FLY_UP"),
				1));
		flyDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_FLY_LEFTDOWN"),
				6));
		flyDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_FLY_RIGHTDOWN"),
				7));
		flyDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_FLY_LEFTUP"),
				4));
		flyDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_FLY_RIGHTUP"),
				5));

		// none for appear
		Vector appearDirections = new Vector();
		appearDirections.add(new LabeledValue("", 0));

		// horizontal, vertical for blinds
		Vector blindsDirections = new Vector();
		blindsDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_BLINDS_HORIZONTAL"),
				1));
		blindsDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_BLINDS_VERTICAL"),
				0));

		// in, out for box
		Vector boxDirections = new Vector();
		boxDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_BOX_IN"),
				1));
		boxDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_BOX_OUT"),
				0));

		// across, down for checkerboard
		Vector checkerboardDirections = new Vector();
		checkerboardDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_CHECKERBOARD_ACROSS"),
				0));
		checkerboardDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_CHECKERBOARD_DOWN"),
				1));

		// down, left, right, up for crawl
		Vector crawlDirections = new Vector();
		crawlDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_CRAWL_DOWN"),
				15));
		crawlDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_CRAWL_LEFT"),
				12));
		crawlDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_CRAWL_RIGHT"),
				14));
		crawlDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_CRAWL_UP"),
				13));

		// none for dissolve
		Vector dissolveDirections = new Vector();
		dissolveDirections.add(new LabeledValue("", 0));

		// fast, medium, slow for blink
		Vector blinkDirections = new Vector();
		blinkDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_BLINK_FAST"),
				0));
		blinkDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_BLINK_MEDIUM"),
				1));
		blinkDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_BLINK_SLOW"),
				2));

		// down, left, right, up for peek
		Vector peekDirections = new Vector();
		peekDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_PEEK_DOWN"),
				9));
		peekDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_PEEK_LEFT"),
				8));
		peekDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_PEEK_RIGHT"),
				10));
		peekDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_PEEK_UP"),
				11));

		// horizontal, vertical for random bars
		Vector randomBarsDirections = new Vector();
		randomBarsDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_RANDOMBARS_HORIZONTAL"),
				0));
		randomBarsDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_RANDOMBARS_VERTICAL"),
				1));

		// none for spiral
		Vector spiralDirections = new Vector();
		spiralDirections.add(new LabeledValue("", 28));

		// horizontal in/out, vertical in/out for split
		Vector splitDirections = new Vector();
		splitDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_SPLIT_HORIZONTALIN"),
				1));
		splitDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_SPLIT_HORIZONTALOUT"),
				0));
		splitDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_SPLIT_VERTICALIN"),
				3));
		splitDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_SPLIT_VERTICALOUT"),
				2));

		// across, down, left, right, up for stretch
		Vector stretchDirections = new Vector();
		stretchDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_STRETCH_ACROSS"),
				22));
		stretchDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_STRETCH_DOWN"),
				26));
		stretchDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_STRETCH_LEFT"),
				23));
		stretchDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_STRETCH_RIGHT"),
				25));
		stretchDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_STRETCH_UP"),
				24));

		// leftdown, leftup, rightdown, rightup for strips
		Vector stripsDirections = new Vector();
		stripsDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_STRIPS_LEFTDOWN"),
				6));
		stripsDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_STRIPS_LEFTUP"),
				4));
		stripsDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_STRIPS_RIGHTDOWN"),
				7));
		stripsDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_STRIPS_RIGHTUP"),
				5));

		// none for swivel
		Vector swivelDirections = new Vector();
		swivelDirections.add(new LabeledValue("", 27));

		// up, right, left, down for wipe
		Vector wipeDirections = new Vector();
		wipeDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_WIPE_UP"),
				1));
		wipeDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_WIPE_RIGHT"),
				2));
		wipeDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_WIPE_LEFT"),
				0));
		wipeDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_WIPE_DOWN"),
				3));

		// in, in from center, in slightly, out, out from bottom, out slightly
		Vector zoomDirections = new Vector();
		zoomDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_ZOOM_IN"),
				16));
		zoomDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_ZOOM_INFROMCENTER"),
				20));
		zoomDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_ZOOM_INSLIGHTLY"),
				17));
		zoomDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_ZOOM_OUT"),
				18));
		zoomDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_ZOOM_OUTFROMBOTTOM"),
				21));
		zoomDirections.add(new LabeledValue(
				getString("IDS_TASK_ANIMATION_DIRECTION_ZOOM_OUTSLIGHTLY"),
				19));

		// none for random effects
		Vector randomEffectsDirections = new Vector();
		randomEffectsDirections.add(new LabeledValue("", 0));

		// effect, direction
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_NOANIMATION"),
				0, noAnimationDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_APPEAR"),
				0, appearDirections));
		// Fly, Crawl, Peek, Spiral, Stretch, Swivel and Zoom all use index 12; their direction
		// values (0 to 7, 12 to 15, 8 to 11, 28, 22 to 26, 27, 16 to 21) do not overlap, which
		// lets findGroupFor tell them apart.
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_FLY"),
				12, flyDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_BLINDS"),
				2, blindsDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_BOX"),
				11, boxDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_CHECKERBOARD"),
				3, checkerboardDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_CRAWL"),
				12, crawlDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_DISSOLVE"),
				5, dissolveDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_BLINK"),
				14, blinkDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_PEEK"),
				12, peekDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_RANDOMBARS"),
				8, randomBarsDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_SPIRAL"),
				12, spiralDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_SPLIT"),
				13, splitDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_STRETCH"),
				12, stretchDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_STRIPS"),
				9, stripsDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_SWIVEL"),
				12, swivelDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_WIPE"),
				10, wipeDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_ZOOM"),
				12, zoomDirections));
		effectGroups.add(new ColorSchemeGroup(
				getString("IDS_TASK_ANIMATION_METHOD_RANDOMEFFECTS"),
				1, randomEffectsDirections));
	}

	/**
	 * The start options type list: 1. Start on click 2. Start after previous
	 */
	private final void initActionsHelper() {

		// Builds the options only once; later calls, including from getStartOptions, keep the
		// existing vector. Position 0 is start on click and position 1 start after previous, the
		// order syncStartCombo relies on.
		if (startOptions != null)
			return;
		startOptions = new Vector();
		startOptions
				.add(new AnimationType(
						getString("IDS_TASK_ANIMATION_COMBO_STARTONCLICK"),
						FLAG_START_ON_CLICK));
		startOptions
				.add(new AnimationType(
						getString("IDS_TASK_ANIMATION_COMBO_STARTAFTERPREVIOUS"),
						FLAG_START_AFTER_PREVIOUS));
	}

	/**
	 * Gets the list of animation start types.
	 * 
	 * @return the animation start type list
	 */
	public Vector getStartOptions() {

		// Builds the options on demand if needed; the vector returned is the same one the start
		// combo's model uses for its items.
		if (startOptions == null)
			initActionsHelper();
		return startOptions;
	}

	/**
	 * Selects the start index.
	 * 
	 * @param index
	 *            the index to select
	 */
	public void selectStartIndex(int index) {

		// Selecting through the combo fires its action event, so when no handler owns the state
		// this counts as a direct choice and is written to the shapes selected on the slide.
		startCombo.setSelectedIndex(index);
	}

	/**
	 * Static package-level helpers give other code in this package access to private members of a
	 * pane; this one and updateListFromHost recompute the play and slide show buttons.
	 */
	static void refreshFromHost(CustomAnimationPane paramPane) {

		paramPane.updatePlayEnabled();
	}

	static void updateListFromHost(CustomAnimationPane paramPane) {

		paramPane.updateSlideshowEnabled();
	}

	/**
	 * Resolves a class by name and rethrows a missing class as NoClassDefFoundError carrying the
	 * original message.
	 */
	static Class loadClass(String className) {

		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static JList getAnimationList(CustomAnimationPane paramPane) {

		return paramPane.animationList;
	}

	/**
	 * Exposes the update guard to package code; setUpdateState returns the value it assigned.
	 */
	static int getUpdateState(CustomAnimationPane paramPane) {

		return paramPane.updateState;
	}

	static int setUpdateState(CustomAnimationPane paramPane, int paramInt) {

		return paramPane.updateState = paramInt;
	}

	/**
	 * Exposes dumpList to package code.
	 */
	static void dumpListFor(CustomAnimationPane paramPane) {

		paramPane.dumpList();
	}
}
