package com.tf.show.ui;

import com.tf.show.action.ShowActionConstant;
import com.tf.common.awt.ScreenUtils;
import com.tf.common.control.PopupWindow;
import com.tf.common.swing.MouseEventUtils;
import com.tf.show.Presentation;
import com.tf.show.action.ShowAcceleratorKeyTable;
import com.tf.show.common.ChangeListener2;
import com.tf.show.common.ShapeEvent;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.SlideTransferable;
import com.tf.show.common.StringResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Provides a view of the slide note text of the presentation.
 * 
 * 
 */
public class NotePane extends ShowViewPanel implements ChangeListener2 {
	private JScrollPane scrollPane;

	private JTextArea textArea;

	private boolean placeholderShown = true;

	private String placeholderText = StringResources
			.getString("IDS_ETC_NOTEPANE_CLICKTONOTE");

	private SlideShapeBase linkedShape;

	private Cursor defaultCursor;

	/**
	 * text that selected on TextArea if there is no selection, note is null.
	 */
	private String selectedText;

	/**
	 * popup menu id.
	 */
	private int popupId;

	/**
	 * Constructor. Assembles all GUI components.
	 * 
	 * @param e
	 *            The document view pane containing this view.
	 */
	public NotePane(DocumentViewPane e) {
		// The super constructor sets the document from the editor, and the next line uses it, so a
		// null editor or document fails here.
		super(e);
		document.addModelListener(this);
		editor.addEditor(this);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
		setLayout(new BorderLayout());
		setBackground(Color.white);

		scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBar(new AutoDisableScrollBar(1));
		scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		textArea = new InputMethodTextArea(this);
		// The text area starts unfocusable. The caret and undo listeners ignore events while it is
		// unfocusable, so programmatic text changes neither mark the presentation modified nor
		// create undo edits.
		textArea.setFocusable(false);
		textArea.setLineWrap(true);
		textArea.addMouseListener(new ToolbarMouseAdapter(this));
		textArea.addCaretListener(new NoteCaretListener(this));

		// register UndoListener.
		textArea.getDocument().addUndoableEditListener(
				new NoteUndoListener(this));
		// Focus given to the pane is forwarded to the text area.
		addFocusListener(focusListener = new NoteFocusListener(this));
		scrollPane.getViewport().add(textArea);
		add(scrollPane, BorderLayout.CENTER);

		defaultCursor = textArea.getCursor();

		// Bind keys
		bindKeys();

		// This sets both index and zoom to 100.
		setScale(100);
	}

	/**
	 * Binds key to the textArea.
	 */
	private void bindKeys() {
		// register accelerator to textArea
		textArea.getInputMap().put(
				ShowAcceleratorKeyTable
						.getAccelerator(18),
				editor.getShowContext().getAction(
						18));
		// The accelerators are bound on the text area's own input map so that those actions fire
		// while typing in it.
		textArea.getInputMap().put(
				ShowAcceleratorKeyTable
						.getAccelerator(19),
				editor.getShowContext().getAction(
						19));
		textArea.getInputMap().put(
				ShowAcceleratorKeyTable
						.getAccelerator(17),
				editor.getShowContext().getAction(
						17));
		for (int id = 17; id <= 19; id++) textArea.getActionMap().put(editor.getShowContext().getAction(id), editor.getShowContext().getAction(id));
	}

	/**
	 * Sets the cursor of this panel and its text area. The wait cursor is
	 * applied as given; any other cursor is replaced by the text area's
	 * default cursor.
	 */
	public void setCursor(Cursor cursor) {
		// A null cursor is ignored. Any cursor other than the wait cursor is replaced by the text
		// area's default cursor, and the busy flag is not consulted.
		if (cursor == null) {
			return;
		}

		if (cursor == ShowCommon.waitCursor) {
			super.setCursor(cursor);
			textArea.setCursor(cursor);
		} else {
			super.setCursor(defaultCursor);
			textArea.setCursor(defaultCursor);
		}
	}

	/**
	 * Overridden to indicate that this view's text area is editable at all
	 * times.
	 * 
	 * @return boolean true
	 */
	public boolean canEditText() {
		return true;
	}

	public void setNoteText(String text) {
		// Clearing first means each branch starts from an empty area.
		textArea.setText("");

		// While no shape is linked, the area stays empty.
		if (placeholderShown) {
			return;
		}
		if (text != null && !text.equals("")) {
			textArea.append(text);
		} else if (editor.getCurrentEditor() == this) {
			if (!textArea.isFocusable()) {
				textArea.setFocusable(true);
				textArea.requestFocus();
			}
		} else {
			textArea.append(placeholderText);
		}
		textArea.setCaretPosition(0);
	}

	/**
	 * Gets this panel's text area text.
	 * 
	 * @return String
	 */
	public String getText() {
		String text = textArea.getText();

		// Text equal to the placeholder reads as empty, including a real note that happens to
		// match it.
		if (text.equals(placeholderText)) {
			return "";
		}

		return text;
	}

	// ============= ChangeListener2 interface ==============

	/**
	 * Updates the note view's editor link based on the remote change
	 * parameters.
	 * 
	 * @param event
	 */
	public void onChanged(ShapeEvent event) {
		switch (event.getType()) {
		case 2: {
			// An index of -1 unlinks the note. Editing is handed back to the active editor and the
			// area is cleared.
			if (event.getIndex() == -1) {
				placeholderShown = true;
				linkedShape = null;

				if (editor.getCurrentEditor() == this) {
					editor.setCurrentEditor(editor.getActiveEditor());
				}

				setNoteText("");
			} else {
				placeholderShown = false;
				linkedShape = event.getShape();
				setNoteText(linkedShape.getShapeName());
			}
		}
			break;

		case 4: {
			// Changes this pane made itself are skipped, so its own text updates do not reload the
			// text under the caret.
			if ((event.getShape() == linkedShape)
					&& (event.getSource() != this)) {
				// Any text-editing view loses its editor role before the text is reloaded.
				if (editor.getCurrentEditor().canEditText()) {
					editor.setCurrentEditor(editor.getActiveEditor());
				}
				setNoteText(linkedShape.getShapeName());
			}
		}
			break;
		}
	}

	/**
	 * Shows the context sensitive popup menu.
	 * 
	 * @param e
	 *            MouseEvent.
	 */
	private void showPopup(MouseEvent e) {
		popupId = 8;
		showPopupAt(popupId, e, this);
	}

	/**
	 * Shows up popup, keeping it inside the screen bounds.
	 * 
	 * @param popupId
	 * @param e
	 * @param comp
	 */
	private void showPopupAt(int popupId, MouseEvent e, JComponent comp) {
		if (MouseEventUtils.isPopupTrigger(e)) {
			PopupWindow popup = editor.getMenu(popupId, this);
			Dimension popSize = popup.getPreferredSize();
			Dimension screenSize = ScreenUtils.getScreenSize();
			Point point = new Point(e.getPoint());
			SwingUtilities.convertPointToScreen(point, comp);
			// An x beyond the screen width is treated as a second screen of the same width and
			// clamped to twice the width. For example, with a width of 1920, a popup of 200 and x
			// = 1800, x becomes 1720.
			if (point.x > screenSize.width) {
				if (point.x + popSize.width > screenSize.width * 2) // if not
																	// enough
																	// to
																	// screens
																	// right
																	// (including
																	// sub
																	// screen)
					point.x = (screenSize.width * 2 - popSize.width);
			} else {
				if (point.x + popSize.width > screenSize.width) // if not enough
																// to screens
																// right
																// (including
																// sub screen)
					point.x = (screenSize.width - popSize.width);
			}

			if (point.y + popSize.height > screenSize.height) { // if not enough
																// to screens
																// bottom
				point.y = (screenSize.height - popSize.height);
			}

			popup.setLocation(point);
			popup.setVisible(true);
		}
	}

	// ========= View state section ==============

	/**
	 * Get the current preferred size of the note panel.
	 */
	public Dimension getPreferredSize() {
		return textArea.getPreferredSize();
	}

	public void setScale(int tmpzoom) {
		// The zoom is stored as the index as well; moveNext and movePrevious step from the index.
		this.index = tmpzoom;
		this.zoom = index;
	}

	/**
	 * Returns minimum zoom support.
	 * 
	 * @return int
	 */
	public int getMinZoom() {
		return 0;
	}

	/**
	 * Returns maximum zoom support.
	 * 
	 * @return int
	 */
	public int getMaxZoom() {
		return 0;
	}

	/**
	 * Returns zoom step.
	 * 
	 * @return int
	 */
	public int getZoomStep() {
		return 0;
	}

	/**
	 * Returns default zoom value.
	 * 
	 * @return int
	 */
	public int getDefaultZoom() {
		return 0;
	}

	/**
	 * Activates the current state of the view.
	 */
	public void onActivate() {
		// updateActions does nothing unless this pane is already the current editor.
		updateActions();

		// The main toolbar stays disabled while notes are being edited, and onDeactivate
		// re-enables it.
		editor.getMainToolBar().setEnabled(false);
		editor.getActiveEditor().refreshActionStates();

		textArea.setFocusable(true);

		// If only the placeholder is showing, it is removed so typing starts in an empty area.
		if (getText().equals("")) {
			textArea.setText("");
		}
	}

	/**
	 * Deactivates the current view state.
	 */
	public void onDeactivate() {
		editor.getMainToolBar().setEnabled(true);

		editor.getActiveEditor().refreshActionStates();

		textArea.setFocusable(false);
		// An empty area gets the placeholder back once editing leaves this pane.
		if (textArea.getText().equals("")) {
			textArea.setText(placeholderText);
		}

		// Dropping the selection keeps copy and cut inert after deactivation.
		selectedText = null;
	}

	/**
	 * Enable/Disables the active actions of this panel as required by the
	 * active link instances.
	 */
	public void updateActions() {
		if (editor.getCurrentEditor() != this) {
			return;
		}

		// Actions are enabled first and then selectively disabled, so this call must stay before
		// the disables.
		editor.enableActions();

		Presentation ctxt = editor.getShowContext();

		// Disactivate elements when there is no link.
		if (placeholderShown) {
			ctxt.setActionEnabled(19, false);
			ctxt.setActionEnabled(66, false);
			editor.setActionState(ShowActionConstant.ACTION_HIDE_SLIDE,
					false);
		}

		ctxt.setActionEnabled(40, false);
		ctxt.setActionEnabled(22, false);
		ctxt.setActionEnabled(43, false);

		ctxt.setActionEnabled(44, false);
		ctxt.setActionEnabled(
				57,
				false);
		ctxt.setActionEnabled(
				45,
				false);
		ctxt.setActionEnabled(
				46,
				false);
		ctxt.setActionEnabled(
				47,
				false);
		ctxt.setActionEnabled(48, false);
		ctxt.setActionEnabled(49, false);
		ctxt.setActionEnabled(50, false);
		ctxt.setActionEnabled(51, false);
		ctxt.setActionEnabled(52, false);

		ctxt.setActionEnabled(53, false);
		ctxt.setActionEnabled(140, false);

		// Actions that need a selection are disabled when nothing is selected.
		if (selectedText == null) {
			ctxt.setActionEnabled(17, false);
			ctxt.setActionEnabled(18, false);
			ctxt.setActionEnabled(20, false);
		}

		// When the action is still enabled, its state depends on whether the linked shape supports
		// it.
		if (ctxt.isActionEnabled(ShowActionConstant.ACTION_HIDE_SLIDE)) {
			Vector links = new Vector();
			if (linkedShape != null) {
				links.add(linkedShape);
				boolean tmpbool = editor.allShapesMatch(links);
				editor.setActionState(
						ShowActionConstant.ACTION_HIDE_SLIDE, tmpbool);
			}
		}
	}

	/**
	 * Handle a reset event over the note view.
	 */
	public void onReset() {
		// The text is set while placeholderShown may still be false, so the placeholder appears
		// when this pane is not the current editor. Setting the flag first would leave the area
		// blank.
		setNoteText("");
		placeholderShown = true;
	}

	/**
	 * Clears the document reference, the focus listener and the linked shape.
	 */
	public void clearDocument() {
		super.clearDocument();
		removeFocusListener(focusListener);
		linkedShape = null;
	}

	// ============= Clipboard Actions abstracts ====================

	/**
	 * Add the selected text of the TextArea to the clipboard.
	 */
	public void copy() {
		// A null or empty selection copies nothing.
		if (selectedText == null || selectedText.equals("")) {
			return;
		}

		// Add selected text to clipboard.
		SlideTransferable trf = new SlideTransferable(selectedText);
		editor.paste(trf);
	}

	/**
	 * Insert text that stored in common buffer, using caret position in
	 * TextArea.
	 * 
	 * @param contents
	 *            Transferable clipboard contents (plain-text).
	 */
	public void paste(Transferable contents) {
		// from the common buffer.
		String txt = null;
		Object data = editor.readData(contents,
				SlideTransferable.plainTextFlavor());

		if (data != null) {
			txt = (String) data;
			// Null or empty clipboard text leaves the note unchanged.
			if (txt.equals("")) {
				return;
			}

			int caret = textArea.getCaretPosition();
			// A selection is replaced: it is removed first, and the insertion then goes at the
			// caret.
			if (selectedText != null) {
				// if there are selected text, it will be removed. and then
				// insert text from the buffer in current "caret" pos.
				int startPos = textArea.getSelectionStart();
				try {
					textArea.getDocument().remove(startPos,
							selectedText.length());
				} catch (Exception es) {
					ShowCommon.logException(es);
				}
			}
			// The caret is read again because removing the selection moves it.
			caret = textArea.getCaretPosition();
			if (caret < 0) {
				textArea.append(txt);
			} else {
				textArea.insert(txt, caret);
			}
		}
	}

	/**
	 * Performs the "cut" clipboard action.
	 */
	public void cut() {

		if (selectedText == null || selectedText.equals("")) {
			return;
		}

		// Add selected text to clipboard.
		SlideTransferable trf = new SlideTransferable(selectedText);
		editor.paste(trf);

		this.deleteSelection();
	}

	/**
	 * Cancels the current edit.
	 */
	public void cancelEdit() {
		// Nothing here so far.
	}

	/**
	 * Deletes the current selection.
	 */
	public void deleteSelection() {

		// if nothing is selected, action is not allowed.
		if (selectedText == null) {
			return;
		}

		// if something has been selected.
		// (at least from -> to must be valid and different)
		int beginSlct = textArea.getSelectionStart();
		int lastSlct = textArea.getSelectionEnd();
		try {
			// This uses the live selection bounds rather than selectedText. When start equals end,
			// nothing is removed.
			textArea.getDocument().remove(beginSlct, lastSlct - beginSlct);
		} catch (Exception es) {
			es.printStackTrace();
		}
	}

	/**
	 * Performs the "select all" command(selects all text).
	 */
	public void selectAll() {
		textArea.selectAll();
	}

	/**
	 * Checks whether the clipboard holds text that can be pasted into this
	 * panel.
	 * 
	 * @return boolean true if a paste would place data in the text area.
	 */
	public boolean canPaste() {
		if (document == null) {
			return false;
		}

		// The flavors are set on the shared clipboard helper before asking it, so the answer
		// reflects text flavors only.
		DataFlavor[] flavors = { 
				SlideTransferable.plainTextFlavor(),
				SlideTransferable.styledTextFlavor() 
		};
		
		editor.getClipboardHelper().setFlavors(flavors);
		
		return editor.getClipboardHelper().isFlavorAvailable();
	}

	/**
	 * These static accessors give the package's listener classes access to private state.
	 */
	static JTextArea getTextArea(NotePane pane) {
		return pane.textArea;
	}

	static boolean isPlaceholderShown(NotePane pane) {
		return pane.placeholderShown;
	}

	static void showPopup(NotePane pane, MouseEvent e) {
		pane.showPopup(e);
	}

	static SlideShapeBase getLinkedShape(NotePane pane) {
		return pane.linkedShape;
	}

	static String getPlaceholderText(NotePane pane) {
		return pane.placeholderText;
	}

	static String setSelectedText(NotePane pane, String text) {
		pane.selectedText = text;
		return text;
	}

	// //////////////////////////////////////////////////////////////////////
	// Set the focus on TextArea.
	// //////////////////////////////////////////////////////////////////////
	private NoteFocusListener focusListener;
}
