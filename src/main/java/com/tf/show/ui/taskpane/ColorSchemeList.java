package com.tf.show.ui.taskpane;

import com.tf.common.control.TFPopupMenu;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * This class use for showing the color scheme items.
 */
public class ColorSchemeList extends JList implements PaneStyle {

	/** The UNSET state * */
	public final static int UNSET = -1;

	/** The NORMAL state * */
	public final static int NORMAL = 0;

	/** The SELECTED state * */
	public final static int SELECTED = 1;

	/** Initialize constructor * */
	public ColorSchemeList() {
		// With a null popup, getPopupMenu returns null.
		this(null);
	}

	/** Initialize constructor. * */
	public ColorSchemeList(final TFPopupMenu popup) {
		// Initialize the popup menu
		contextMenu = popup;

		initList();
	}

	/**
	 * initialize the view list
	 */
	private void initList() {
		// Single selection, laid out in horizontal wrap. The selected item is also tracked in
		// selectedPosition, apart from the JList selection.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With HORIZONTAL_WRAP, -1 fits as many cells in a row as the width allows.
		setVisibleRowCount(-1);
		setUI(new ColorSchemeListUI());

		// Starts with no selected position and in the NORMAL state.
		selectedPosition = -1;
		state = NORMAL;
	}

	/**
	 * Update the view list to fit the alterable UI factors.
	 */
	public void updateLayout() {
		((ColorSchemeListUI) getUI()).updateLayout();
	}

	/**
	 * Reset the view list to default value.
	 */
	public void resetView() {
		((ColorSchemeListUI) getUI()).resetView();
	}

	/**
	 * Ease to set the item in to list.
	 * 
	 * @param items
	 *            use for populate the list
	 */
	public void setItems(Collection items) {
		DefaultListModel listModel = new DefaultListModel();

		// A null or empty collection gives an empty model, never a null one.
		if (items != null && items.size() > 0) {
			Iterator itr = items.iterator();

			while (itr.hasNext()) {
				listModel.addElement((Object) itr.next());
			}
		}

		// A new model is set on every call, which clears the JList selection.
		setModel(listModel);
	}

	/** The state of the list * */
	private int state;

	/**
	 * Information about current state is leveraged.
	 * 
	 * @return the current state of the list
	 */
	public int getState() {
		// Holds UNSET, NORMAL or SELECTED.
		return state;
	}

	/**
	 * Update the current state of the list
	 * 
	 * @param newState
	 *            assign the state to the list
	 */
	public void setState(int newState) {
		// Any int is accepted; callers compare against UNSET, NORMAL and SELECTED.
		state = newState;
	}

	/** The current position of the selected item * */
	private int selectedPosition;

	/**
	 * Practice to get the position of selected item.
	 * 
	 * @return the position of selected item
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Update the selected position
	 * 
	 * @param currentPosition
	 *            the current position of selected item
	 */
	public void setSelectedPosition(int currentPosition) {
		// Not checked against the model size here; getSelectedItem rejects values out of range.
		selectedPosition = currentPosition;
	}

	/**
	 * @return the selected item in the list.
	 */
	public Object getSelectedItem() {
		// Reads selectedPosition, not the JList selection. Returns null for an empty model or an
		// out-of-range position, for example position 5 with 3 items.
		ListModel listModel = getModel();

		if (listModel != null) {
			if (listModel.getSize() < 1) {
				return null;
			}

			if (selectedPosition < 0
					|| selectedPosition >= listModel.getSize()) {
				return null;
			}

			return listModel.getElementAt(selectedPosition);
		}

		return null;
	}

	/** The popup to invoke when certain mouse's event occurs * */
	private TFPopupMenu contextMenu = null;

	/**
	 * @return the popup menu of the color scheme list
	 */
	public TFPopupMenu getPopupMenu() {
		return contextMenu;
	}

}
