package com.tf.show.ui.restorepane;

import com.tf.show.common.SlideShapeBase;
import com.tf.show.text.TextDocument;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowViewPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JScrollPane;

/**
 * The slide outline pane class.
 */
public class OutlinePane extends ShowViewPanel {

	/**
	 * The constants
	 */
	public static final int DEFAULT_ROTATION = 270;
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	
	/**
	 * The minimum view level id.
	 */
	private int startIndex;
	
	/**
	 * The maximum view level id.
	 */
	private int endIndex;

	/**
	 * The selected shapes in the view
	 */
	private ArrayList/*<Integer>*/ items = new ArrayList();

	/**
	 * The outline text view panel
	 */
	private OutlineTextPane view;

	/**
	 * The mouse wheel event handler for zoom process
	 */
	private ZoomWheelListener wheelHandler;

	/**
	 * The scroll pane for presenting the OutlineTextPane
	 */
	private JScrollPane scrollPane;

	/**
	 * The rotation of the OutlineTextPane
	 */
	int rotation = DEFAULT_ROTATION;
	
	/**
	 * FLAG - set when the view is activated directly, so the next activation skips restoring
	 */
	boolean skipRestore = false;

	/**
	 * Constructor
	 * @param owner		the outline view
	 * @param doc	the {@link DocumentViewPane}
	 */
	public OutlinePane(OutlinePanel owner, DocumentViewPane doc) {
		super(doc);
		this.buildLayout(doc);
	}

	/**
	 * Builds the outline view layout.
	 * @param doc	DocumentViewPane
	 */
	public void buildLayout(DocumentViewPane doc) {
		// The view is created only when missing, so after release() this call rebuilds it, while a
		// repeated call without release keeps the existing view.
		if (this.view == null) {
			this.view = new OutlineTextPane(this);
		}

		this.setBackground(Color.white);
		this.setLayout(new BorderLayout());

		// Each call creates a new wheel handler and scroll pane, so release() has to run first or
		// the old scroll pane stays in this panel; onReset keeps that order.
		this.wheelHandler = new ZoomWheelListener(this, this);
		this.scrollPane = new JScrollPane(this.view);
		this.scrollPane.setBorder(null);
		this.scrollPane.addMouseWheelListener(this.wheelHandler);
		this.add(this.scrollPane, BorderLayout.CENTER);

		// A zoom of 0 counts as unset, so only the first layout applies level 33.
		if (getZoom() == 0) {
			setScale(33);
		}

		// Listeners are installed last, after the view sits inside the scroll pane.
		this.view.installListeners();
	}

	/**
	 * Releases and recreates the view objects.
	 */
	protected void onReset() {
		// A view already listening to the document keeps the outline its slides built.
		if (this.view != null && document.getModelListeners().contains(this.view.selectionListener)) {
			return;
		}
		release();
		buildLayout(getEditor());
		// the new scroll pane is laid out in a window that is already shown
		revalidate();
	}

	/**
	 * Determines whether the view is the slide view or not.
	 * @return always true
	 */
	public boolean isSlideView() {
		return true;
	}

	public Dimension getPreferredSize() {
		return this.getSize();
	}

	/**
	 * Sets the zoom level.
	 * @param level the view level id
	 */
	public void setScale(int level) {
		applyViewLevel(level);
	}

	/**
	 * Applies the view level.
	 * @param id the view level id
	 */
	private void applyViewLevel(int id) {
		// Only a changed level is applied; index and zoom both take the same id and pasteAction
		// runs on the view.
		if (this.zoom != id) {
			this.index = id;
			this.zoom = this.index;

			this.view.pasteAction();
		}
	}

	/**
	 * Sets the start index.
	 * @param startIndex	the minimum scale index
	 */
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	/**
	 * Sets the end index.
	 * @param endIndex	the maximum scale index
	 */
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	/**
	 * Gets the minimum scale index.
	 * @return the minimum scale index
	 */
	public int getMinZoom() {
		return this.startIndex;
	}

	/**
	 * Gets the maximum scale index.
	 * @return the maximum scale index
	 */
	public int getMaxZoom() {
		return this.endIndex;
	}

	public int getZoomStep() {
		return this.startIndex;
	}

	public int getDefaultZoom() {
		return this.endIndex;
	}

	/**
	 * Updates the actions and, unless the activation was requested directly,
	 * moves the text position to the currently selected slide.
	 */
	protected void onActivate() {
		updateActions();

    	// Activated through requestActivation(): the status does not need to be restored.
		if (this.skipRestore) {
			// The flag is one-shot: the first activation after requestActivation clears it and
			// skips the restore.
			this.skipRestore = false;
		} else {
			view.reselectShapes();
			// The caret's page is compared with the position of the selected slide, and the caret
			// moves to that page's start offset only when the two differ.
			int textListIndex = RestoreHelper.toPageIndex(view.getDocument(), view.getCaretPosition());
			int currentIndex = document.indexOf(document.getLastShape());

			if (currentIndex != textListIndex) {
				view.setCaretPosition(RestoreHelper.getFlaggedStartOffset(view.getDocument(), currentIndex));
			}
		}
	}

	/**
	 * Stores the current text index and flushes the pending shapes.
	 */
	protected void onDeactivate() {
		int currentIndex = view.getCaretPosition();
		// The index is written back only when it differs from the saved one, but pending shapes
		// are flushed on every deactivation.
		if (currentIndex != view.getSavedIndex()) {
			view.setCaretPosition(currentIndex);
		}

		view.flushPendingShapes();
	}

	/**
	 * Updates the actions of the slide view pane.
	 */
	public void updateActions() {
		// Nothing is enabled while restoring or while another editor is current.
		if (editor.isRestoring()) {
			return;
		}

		if (editor.getCurrentEditor() != this) {
			return;
		}

		editor.enableActions();
		refreshShapes();

		// Action 140 is switched off after enableActions, so it stays disabled while this pane is
		// current.
		editor.getShowContext().setActionEnabled(140, false);
	}

	/**
	 * Refreshes the shapes in the view
	 */
	protected void refreshShapes() {
		super.refreshShapes();

		// Runs after the base refresh, so FONTCOLOR ends up enabled whatever the base class set.
		editor.getShowContext().getShowActionMap().get("FONTCOLOR").setEnabled(true);
	}

	/**
	 * Gets selected shapes.
	 * @return selected shapes
	 */
	public ArrayList/*<Integer>*/ getItems() {
		// Returns the live list, so changes by the caller change the selection.
		return items;
	}

	/**
	 * Clear selected shapes
	 */
	public void clearItems() {
		items.clear();
	}

	/**
	 * Adds selected shape
	 * @param item the index of the shape.
	 */
	public void addItem(int item) {
		// The list holds shape indices, not shapes.
		items.add(new Integer(item));
	}

	/**
	 * Gets selected shapes
	 * @return selected shapes
	 */
	public LinkedList/*<SlideShapeBase>*/ getItemObjects() {
		LinkedList/*<SlideShapeBase>*/ objs = new LinkedList();

		Integer item;
		SlideShapeBase ssb;
		for (int i = 0; i < items.size(); i++) {
			item = (Integer) items.get(i);
			// Indices for which getShapeAt returns null are skipped, so the result can be shorter
			// than items.
			ssb = document.getShape(item.intValue());
			if (ssb != null) {
				objs.add(ssb);
			}
		}

		return objs;
	}

	/**
	 * Gets the rotation
	 * @return the rotation
	 */
	public int getRotation() {
		return this.rotation;
	}

	/**
	 * Sets the rotation
	 * @param rotation	the new shape rotation
	 */
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	/**
	 * Makes this pane the current editor if the current one is not a slide view.
	 */
	public void requestActivation() {
		// Since this pane reports itself as a slide view, a second call while it is current does
		// nothing.
		if (!editor.getCurrentEditor().isSlideView()) {
			skipRestore = true;
			editor.setCurrentEditor(this);
		}
	}

	public void requestFocus() {
		view.requestFocus();
	}

	public void copy() {
		view.onEmptyAction();
	}

	public void paste(Transferable t) {
		view.pasteContent();
	}

	public void cut() {
		view.deleteSelection();
	}

	public void cancelEdit() {
		view.reinsertEntries();
	}

	public void deleteSelection() {
		view.runParagraphAction();
	}

	public void selectAll() {
		view.selectAll();
	}

	public boolean canPaste() {
		return editor.getActiveEditor().canPaste();
	}

	public void refreshTheme() {
		view.indentSelection();
	}

	public void enableSelectionListener() {
		RestoreHelper.applyToItems(view, this, true);
	}

	public void disableSelectionListener() {
		RestoreHelper.applyToItems(view, this, false);
	}

    public void clearDocument() {
    	// The view objects are released before the base class clears the document.
    	release();
        super.clearDocument();
    }

	/**
	 * Clears/releases the objects.
	 */
	public void release() {
		// Fields are nulled after release, so a second call does nothing; the wheel listener is
		// removed before the scroll pane is dropped.
		if (this.scrollPane != null) {
			this.scrollPane.removeMouseWheelListener(this.wheelHandler);
			this.wheelHandler = null;

			this.remove(this.scrollPane);
			this.scrollPane = null;
		}

		if (this.view != null) {
			this.view.dispose();
			this.view = null;
		}
	}

	/**
	 * Gets the outline panel.
	 * @return the outline panel
	 */
	public OutlineTextPane getView() {
		return view;
	}

	/**
     * Selects the shapes in the document.
	 * @param selectedObjs The selected shapes' objects
	 */
	public void selectItems(LinkedList selectedObjs) {
		// An empty list leaves the current selection untouched.
		if (selectedObjs.size() <= 0) {
			return;
		}

		// Only the first and last entries are used: the range runs from the start of the first
		// shape's page to the end of the last one's page, and middle entries are not looked at.
		int firstIndex = getEditor().getSelectionModel().indexOf((SlideShapeBase)selectedObjs.get(0));
		int secondIndex = getEditor().getSelectionModel().indexOf((SlideShapeBase)selectedObjs.get(selectedObjs.size() - 1));

		TextDocument doc = getView().getDocument();
		int start = RestoreHelper.getFlaggedStartOffset(doc, firstIndex);
		int end = RestoreHelper.toEndOffset(doc, secondIndex);

		getView().onSelectionChanged(start, end);
	}
}
