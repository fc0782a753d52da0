/*
 * Task-pane panel that lists the color schemes used by the masters behind the editor's selection
 * and applies a chosen scheme with undo support. refresh rebuilds the items from the selection's
 * masters, then highlights the scheme shared by every selected shape. The listening flag is
 * cleared during both steps so that programmatic selection changes never reach valueChanged. A
 * user's list choice applies the scheme document-wide, while the popup actions reach the
 * selected-slides and selected-masters variants through static accessors. Each apply records its
 * changes in one ShapeChangeEdit and posts it to the editor.
 */
package com.tf.show.ui.taskpane;

import com.tf.show.common.StringResources;
import com.tf.common.control.TFButton;
import com.tf.common.control.TFCheckBoxMenuItem;
import com.tf.common.control.TFPanel;
import com.tf.common.control.TFPopupMenu;
import com.tf.show.common.ChangeListener2;
import com.tf.show.common.MasterShape;
import com.tf.show.common.SelectableShape;
import com.tf.show.common.ShapeEvent;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.editor.ViewModeEvent;
import com.tf.show.editor.ViewModeListener;
import com.tf.show.ppt.record.ColorScheme;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.undo.edit.ShapeChangeEdit;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColorSchemePanel extends TFPanel implements PaneStyle,
		ChangeListener2, ViewModeListener,
		ListSelectionListener {
	/** The view * */
	private DocumentViewPane editor;

	/** The color scheme list * */
	private ColorSchemeList list;

	/** The edit button * */
	private TFButton editButton;

	/**
	 * True only outside updateItems and updateSelection; valueChanged ignores selection events
	 * while it is false. As a boolean field it starts false, so events before the first update are
	 * ignored.
	 */
	private boolean listening;

	/**
	 * Both popup actions are created in createPopupMenu, which buildUi calls before
	 * registerListeners, so they exist before any refresh can retarget them.
	 */
	private ApplySlidesAction applySlidesAction;

	private ApplyColorSchemeAction applyMastersAction;

	/**
	 * Initialize with editor.
	 * 
	 * @param editor
	 */
	public ColorSchemePanel(final DocumentViewPane editor) {
		// Must be set before buildUi, because createPopupMenu and registerListeners read the
		// editor's view mode, panes and selection model.
		this.editor = editor;

		buildUi();
	}

	/**
	 * Builds the components of the panel.
	 */
	private void buildUi() {
		final JLabel label = new JLabel(StringResources
				.getString("IDS_TASK_COLORSCHEME_LABEL_APPLY"));
		label.setFont(LABEL_FONT);
		label.setOpaque(false);
		label.setHorizontalAlignment(SwingConstants.LEFT);

		// createPopupMenu also initializes applySlidesAction and applyMastersAction as a side
		// effect.
		list = new ColorSchemeList(createPopupMenu());
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(list);
		scrollPane.setBorder(SCROLL_BORDER);
		// With no horizontal scrollbar, the HORIZONTAL_WRAP list set up in ColorSchemeList wraps
		// its items to the viewport width and scrolls only vertically.
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		editButton = new TFButton(new EditColorSchemeAction(this));
		editButton.setOpaque(false);

		TFPanel panel1 = new TFPanel();
		TFPanel panel2 = new TFPanel();
		TFPanel panel3 = new TFPanel();
		panel1.setLayout(new BorderLayout());
		panel2.setLayout(new BorderLayout());
		panel3.setLayout(new BorderLayout());

		panel1.setOpaque(false);
		panel2.setOpaque(false);
		panel3.setOpaque(false);

		panel1.add(label, BorderLayout.WEST);

		panel2.add(scrollPane, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(panel1, BorderLayout.NORTH);
		add(panel2, BorderLayout.CENTER);
		add(panel3, BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		panel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
		panel3.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));

		setBackground(BACKGROUND_COLOR);

		// Listeners are attached last because the selection listener needs list to exist.
		registerListeners();
	}

	private void registerListeners() {
		// getShowDocument returns the editor's selection model typed as a ShowDocument.
		getShowDocument().addModelListener(this);

		editor.getRestorePane().addListener(this);
		editor.getEditorPane().addListener(this);

		list.addListSelectionListener(this);
	}

	/**
	 * Order matters: the actions are retargeted to the view mode, the items are rebuilt before the
	 * selection is matched against them, and the view is reset last.
	 */
	public void refresh() {
		final List selectedShapes = editor.getSelectedObjects();

		updateActionTargets();
		updateItems(selectedShapes);
		updateSelection(selectedShapes);

		list.resetView();
	}

	private void updateItems(List selectedShapes) {
		// Cleared so that replacing the model cannot reach valueChanged and apply a scheme.
		listening = false;

		List items = new ArrayList();

		// Distinct masters behind the selection, in first-seen order; each master's getParagraphs
		// list is read as ColorScheme elements.
		List masters = resolveSlides(selectedShapes);

		if (masters != null && !masters.isEmpty()) {
			for (Iterator itr = masters.iterator(); itr.hasNext();) {
				MasterShape sm = (MasterShape) itr.next();

				ArrayList colors = sm.getParagraphs();

				if (colors != null) {
					for (Iterator citr = colors.iterator(); citr.hasNext();) {
						ColorScheme cs = (ColorScheme) citr.next();

						ColorSchemeEntry entry = new ColorSchemeEntry(cs);

						// Duplicates are dropped by ColorSchemeEntry.equals, so the list keeps the
						// first occurrence of each scheme across all masters.
						if (!items.contains(entry)) items.add(entry);
					}
				}
			}
		}

		// setItems installs a fresh DefaultListModel, so no entry is selected until
		// updateSelection runs.
		list.setItems(items);

		listening = true;
	}

	private void updateSelection(final List selectedShapes) {
		listening = false;

		ColorScheme cs = null;
		int selectedIndex = -1;

		// The first shape's scheme is the candidate, and any shape with a different scheme clears
		// it. For example, schemes A, A, B end with cs null and nothing highlighted.
		if (selectedShapes != null && selectedShapes.size() > 0) {
			Iterator itr = selectedShapes.iterator();

			SlideShapeBase ssb = (SlideShapeBase) itr.next();
			cs = ssb.getStyleRecord();

			while (itr.hasNext()) {
				SlideShapeBase n = (SlideShapeBase) itr.next();

				if (!n.getStyleRecord().equals(cs)) {
					cs = null;
					break;
				}
			}

			if (cs != null) {
				final ListModel model = list.getModel();

				if (model != null && model.getSize() > 0) {
					// Linear scan for the first entry whose scheme equals the shared one; if none
					// matches, selectedIndex stays -1.
					for (int i = 0; i < model.getSize(); i++) {
						ColorSchemeEntry entry = (ColorSchemeEntry) model
								.getElementAt(i);

						if (entry.getColorScheme().equals(cs)) {
							selectedIndex = i;
							break;
						}
					}
				}
			}
		}

		// Setting or clearing the selection fires valueChanged, which ignores it because listening
		// is still false.
		if (selectedIndex >= 0) {
			list.setSelectedIndex(selectedIndex);
		} else {
			list.clearSelection();
		}

		listening = true;
	}

	private void updateActionTargets() {
		// Both actions take the editor's view mode as their target; ApplyColorSchemeAction labels
		// itself for masters only when that mode is 4.
		applySlidesAction.setTarget(editor.getViewMode());
		applyMastersAction.setTarget(editor.getViewMode());
	}

	private ShowDocument getShowDocument() {
		return editor.getSelectionModel();
	}

	/**
	 * Maps each shape to its master and keeps unique masters in first-seen order; null or empty
	 * input yields an empty list, never null.
	 */
	private List resolveSlides(Collection shapes) {
		List list = new ArrayList();

		if (shapes != null && shapes.size() > 0) {
			for (Iterator itr = shapes.iterator(); itr.hasNext();) {
				SlideShapeBase ssb = (SlideShapeBase) itr.next();

				MasterShape sm = resolveSlide(ssb);

				if (sm != null && !list.contains(sm))
					list.add(sm);
			}
		}

		return list;
	}

	/**
	 * Climbs getParentEntry recursively until it reaches a MasterShape; reaching null returns
	 * null, and resolveSlides skips that shape.
	 */
	private MasterShape resolveSlide(SlideShapeBase ssb) {
		MasterShape sm = null;

		if (ssb != null) {
			if (ssb instanceof MasterShape) {
				sm = (MasterShape) ssb;
			} else {
				sm = resolveSlide(ssb.getParentEntry());
			}
		}

		return sm;
	}

	/**
	 * Document-wide apply: every slide shape with flag 1 off gets it set, then every master
	 * receives the new scheme; the slides' own style records are left as they are.
	 */
	private void applyToAllSlides(ColorScheme cs) {
		final ShowDocument showDocument = getShowDocument();

		if (showDocument != null) {
			ShapeChangeEdit sce = createUndoEdit();

			List shapes = showDocument.getShapeList();

			if (shapes != null && shapes.size() > 0) {
				for (Iterator itr = shapes.iterator(); itr.hasNext();) {
					SlideShapeBase ssb = (SlideShapeBase) itr.next();

					// Only shapes whose flag was off are recorded, so the edit toggles back
					// exactly the shapes changed here.
					if (!ssb.isFlag1Set()) {
						sce.recordToggle(ssb);
						ssb.setFlag1(true);
					}
				}
			}

			List masters = showDocument.getMasterList();

			if (masters != null && masters.size() > 0) {
				for (Iterator itr = masters.iterator(); itr.hasNext();) {
					SelectableShape ss = (SelectableShape) itr.next();

					// The old and new scheme are recorded before setStyleRecord so the edit holds
					// the previous value.
					sce.recordChange(ss, ss.getStyleRecord(), cs);
					ss.setStyleRecord(cs);

					sce.refreshShape(ss);
				}
			}

			// The edit is posted even when no shape or master was touched.
			editor.postUndo(sce);
		}
	}

	/**
	 * Clears flag 1 on each object in the editor's selection, recording the toggle first, then
	 * sets the scheme on the shape itself; every selected object is cast to SlideShapeBase.
	 */
	private void applyToSelectedSlides(ColorScheme cs) {
		final ShowDocument showDocument = getShowDocument();

		if (showDocument != null) {
			ShapeChangeEdit sce = createUndoEdit();

			List shapes = editor.getSelectedObjects();

			if (shapes != null && shapes.size() > 0) {
				for (Iterator itr = shapes.iterator(); itr.hasNext();) {
					SlideShapeBase ssb = (SlideShapeBase) itr.next();

					if (ssb.isFlag1Set()) {
						sce.recordToggle(ssb);
						ssb.setFlag1(false);
					}

					sce.recordChange(ssb, ssb.getStyleRecord(), cs);
					ssb.setStyleRecord(cs);

					sce.refreshShape(ssb);
				}
			}

			editor.postUndo(sce);
		}
	}

	/**
	 * Sets the scheme on every master, with no flag handling on slides.
	 */
	private void applyToAllMasters(ColorScheme cs) {
		final ShowDocument showDocument = getShowDocument();

		if (showDocument != null) {
			ShapeChangeEdit sce = createUndoEdit();

			List masters = showDocument.getMasterList();

			if (masters != null && masters.size() > 0) {
				for (Iterator itr = masters.iterator(); itr.hasNext();) {
					SelectableShape ss = (SelectableShape) itr.next();

					sce.recordChange(ss, ss.getStyleRecord(), cs);
					ss.setStyleRecord(cs);

					sce.refreshShape(ss);
				}
			}

			editor.postUndo(sce);
		}
	}

	/**
	 * Same steps as applyToAllMasters, but over the editor's current selection cast to
	 * SelectableShape.
	 */
	private void applyToSelectedMasters(ColorScheme cs) {
		final ShowDocument showDocument = getShowDocument();

		if (showDocument != null) {
			ShapeChangeEdit sce = createUndoEdit();

			List shapes = editor.getSelectedObjects();

			if (shapes != null && shapes.size() > 0) {
				for (Iterator itr = shapes.iterator(); itr.hasNext();) {
					SelectableShape ss = (SelectableShape) itr.next();

					sce.recordChange(ss, ss.getStyleRecord(), cs);
					ss.setStyleRecord(cs);

					sce.refreshShape(ss);
				}
			}

			editor.postUndo(sce);
		}
	}

	/**
	 * Called from onViewChange, so switching to view mode 0 repopulates the list through refresh,
	 * and any other mode empties it.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		list.setEnabled(enabled);
		// Disabling swaps in an empty model; enabling refreshes the list.
		if (!enabled) {
			list.setModel(new DefaultListModel());
		} else {
			refresh();
		}
	}

	public void onChanged(ShapeEvent e) {
		// Event type 8 refreshes only when its handler's type is -1; types other than 2 and 8 are
		// ignored.
		switch (e.getType()) {
		case 2:
			refresh();
			break;
		case 8:
			if (e.getHandler().getType() == -1) {
				refresh();
			}
			break;
		}
	}

	public void onViewChange(ViewModeEvent newState) {
		// Only view mode 0 enables the panel.
		setEnabled(newState.getViewMode() == 0);
	}

	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate adjusting events and those caused by updateItems or updateSelection.
		// It reads the JList selection directly, whereas the popup actions use
		// ColorSchemeList.getSelectedItem, which depends on selectedPosition.
		if (!e.getValueIsAdjusting() && listening) {
			final ColorSchemeEntry entry = (ColorSchemeEntry) list
					.getSelectedValue();

			if (entry != null) {
				applyToAllSlides(entry.getColorScheme());
			}
		}
	}

	private TFPopupMenu createPopupMenu() {
		final TFPopupMenu pm = new TFPopupMenu();
		// Forces a heavyweight popup window rather than a lightweight component.
		pm.setLightWeightPopupEnabled(false);

		// Both actions start targeted at the current view mode, and updateActionTargets retargets
		// them on each refresh.
		applySlidesAction = new ApplySlidesAction(this, editor.getViewMode());
		applyMastersAction = new ApplyColorSchemeAction(this,
				editor.getViewMode());

		JMenuItem slidesMenuItem = new JMenuItem(applySlidesAction);
		JMenuItem mastersMenuItem = new JMenuItem(applyMastersAction);

		TFCheckBoxMenuItem largePreview = new TFCheckBoxMenuItem(
				new LargePreviewAction(this));

		pm.add(slidesMenuItem);
		pm.add(mastersMenuItem);
		pm.addSeparator();
		pm.add(largePreview);

		return pm;
	}

	/**
	 * Each edit is tagged with the view mode and current editor at the moment it is created.
	 */
	private ShapeChangeEdit createUndoEdit() {
		return new ShapeChangeEdit(editor.getViewMode(),
				editor.getCurrentEditor());
	}

	/**
	 * Static accessors let the action classes in this package reach the panel's private state and
	 * methods through a panel instance.
	 */
	static ColorSchemeList getList(final ColorSchemePanel self) {
		return self.list;
	}

	static void applyToAllMasters(final ColorSchemePanel self, ColorScheme cs) {
		self.applyToAllMasters(cs);
	}

	static void applyToAllSlides(final ColorSchemePanel self, ColorScheme cs) {
		self.applyToAllSlides(cs);
	}

	static void applyToSelectedMasters(final ColorSchemePanel self,
			ColorScheme cs) {
		self.applyToSelectedMasters(cs);
	}

	static void applyToSelectedSlides(final ColorSchemePanel self,
			ColorScheme cs) {
		self.applyToSelectedSlides(cs);
	}

	static DocumentViewPane getEditor(final ColorSchemePanel self) {
		return self.editor;
	}

	/**
	 * ApplyColorSchemeAction calls this after applying, passing the editor's current selection.
	 */
	static void updateSelection(final ColorSchemePanel self, List shapes) {
		self.updateSelection(shapes);
	}
}
