/*
 * A Swing component that edits a TextDocument. Typed characters, committed input-method text,
 * Delete, cut and paste all change the document through replaceSelection or deleteNext. The
 * document's listener then passes each change to the SizeProvider UI and to the TextEditListeners,
 * and repaints. The caret holds the dot and the mark, so every selection and caret move goes
 * through it, and fireCaretUpdate reports these to caret listeners. Layout, hit testing and
 * painting are left to the SizeProvider that the constructor installs as the UI.
 */
package com.tf.show.text;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.text.AttributedCharacterIterator;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import com.tf.show.text.event.TextChangeEvent;
import com.tf.show.text.event.TextEditListener;
import com.tf.show.text.event.TextEventType;
import com.tf.show.text.event.f;

/**
 * A component that shows a text document and edits it with the keyboard and the mouse: the
 * caret, the selection, typing, the clipboard and the key bindings of the editing actions.
 */
public class TextView extends JComponent implements Scrollable {
	/**
	 * May be null: select, getText and the edit methods treat null as an empty text or refuse the
	 * edit.
	 */
	private TextDocument document;
	/**
	 * Holds the dot and the mark. The position and selection methods use it without a null check,
	 * so a caret has to stay installed.
	 */
	private TextCaret caret;
	private Color caretColor = Color.BLACK;
	private Color selectionColor = new Color(0xB8, 0xCF, 0xE5);
	private boolean editable = true;
	private boolean dragEnabled;

	/**
	 * setDocument registers this on the current document. Inserts, removals and attribute changes
	 * all go to changed.
	 */
	private final f documentHandler = new f() {
		public void insertUpdate(TextChangeEvent e) {
			changed(e);
		}

		public void removeUpdate(TextChangeEvent e) {
			changed(e);
		}

		public void changedUpdate(TextChangeEvent e) {
			changed(e);
		}
	};

	public TextView() {
		setFocusable(true);
		setOpaque(true);
		// With these masks enabled, key and input-method events reach processKeyEvent and the
		// listener below even when no other listener is registered.
		enableEvents(java.awt.AWTEvent.KEY_EVENT_MASK | java.awt.AWTEvent.INPUT_METHOD_EVENT_MASK);
		enableInputMethods(true);
		setDropTarget(new DropTarget(this, null));
		// This UI must be a SizeProvider: getTextUI casts to it, and the move actions ask it for
		// visual positions.
		setUI(new SizeProvider());
		setCaret(new TextCaret());
		addInputMethodListener(new InputMethodListener() {
			public void inputMethodTextChanged(InputMethodEvent e) {
				AttributedCharacterIterator it = e.getText();
				// Only the committed part of the composed text is inserted. For example, with
				// "abc" of which 2 are committed, "ab" replaces the selection and "c" is dropped.
				if (it != null && e.getCommittedCharacterCount() > 0) {
					StringBuilder b = new StringBuilder();
					char c = it.first();
					// Reads from first() and advances once per character, stopping after exactly
					// getCommittedCharacterCount characters.
					for (int i = 0; i < e.getCommittedCharacterCount(); i++, c = it.next())
						b.append(c);
					replaceSelection(b.toString());
				}
				// The event is consumed even when nothing was committed, so no later handler
				// processes it.
				e.consume();
			}

			public void caretPositionChanged(InputMethodEvent e) {
			}
		});
		installDefaultKeys();
	}

	private void changed(TextChangeEvent e) {
		// The UI is told of the change before the edit listeners run.
		if (ui instanceof SizeProvider)
			((SizeProvider) ui).documentChanged(this, e);
		// attributes alone (as the outline's selection marks) are no change of the text
		if (e.getType() != TextEventType.CHANGE) {
			for (TextEditListener l : listenerList.getListeners(TextEditListener.class))
				l.onTextChanged(e);
		}
		// revalidate is needed because the preferred size can change with the text; repaint shows
		// the new content.
		revalidate();
		repaint();
	}

	/** The movement and editing keys, bound to the actions of the editor kit by name. */
	private void installDefaultKeys() {
		InputMap im = getInputMap(WHEN_FOCUSED);
		// keys and dirs are parallel arrays of ten entries. Each key gets two bindings, plain and
		// with Shift for extending the selection, which gives 20 move actions. For example,
		// Ctrl+Shift+Right is i=7 and select=1: the name is "caret--4-select" and the action is
		// MoveAction(-4, true).
		int[] keys = { KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_HOME,
				KeyEvent.VK_END, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_HOME, KeyEvent.VK_END };
		int[] dirs = { SwingConstants.WEST, SwingConstants.EAST, SwingConstants.NORTH, SwingConstants.SOUTH, -1, -2, -3,
				-4, -5, -6 };
		for (int i = 0; i < keys.length; i++) {
			// the last four with Ctrl
			int ctrl = i >= 6 ? InputEvent.CTRL_DOWN_MASK : 0;
			for (int select = 0; select < 2; select++) {
				String name = "caret-" + dirs[i] + (select == 1 ? "-select" : "");
				im.put(KeyStroke.getKeyStroke(keys[i], ctrl | (select == 1 ? InputEvent.SHIFT_DOWN_MASK : 0)), name);
				getActionMap().put(name, new MoveAction(dirs[i], select == 1));
			}
		}
		// This is the platform's shortcut modifier (Ctrl on most systems, Command on macOS), so
		// select-all, copy, cut and paste follow the platform.
		int menu = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		bind(im, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete-next", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				deleteNext();
			}
		});
		bind(im, KeyStroke.getKeyStroke(KeyEvent.VK_A, menu), "select-all", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});
		bind(im, KeyStroke.getKeyStroke(KeyEvent.VK_C, menu), "copy", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				copy();
			}
		});
		bind(im, KeyStroke.getKeyStroke(KeyEvent.VK_X, menu), "cut", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				cut();
			}
		});
		bind(im, KeyStroke.getKeyStroke(KeyEvent.VK_V, menu), "paste", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				paste();
			}
		});
	}

	/**
	 * The name goes into the input map and the action map, the same maps the move keys use. A
	 * later bind with the same name replaces the action.
	 */
	private void bind(InputMap im, KeyStroke key, String name, AbstractAction a) {
		im.put(key, name);
		getActionMap().put(name, a);
	}

	/**
	 * Moves the caret one step, to the start (-1) or end (-2) of the line, to the previous (-3) or
	 * next (-4) word, or to the start (-5) or end (-6) of the text.
	 */
	private class MoveAction extends AbstractAction {
		private final int direction;
		private final boolean select;

		MoveAction(int direction, boolean select) {
			this.direction = direction;
			this.select = select;
		}

		public void actionPerformed(ActionEvent e) {
			int dot = getCaretPosition();
			int next;
			try {
				// The cases are tried in order. The negative codes take line or word boundaries
				// from ElementUtils, or 0 or the length. A plain Left or Right with a selection
				// collapses it: with selection 3..7, Left goes to 3. Every other case, including
				// Up and Down, asks the UI for the next visual position.
				if (direction == -1)
					next = ElementUtils.findLineStart(TextView.this, dot);
				else if (direction == -2)
					next = ElementUtils.findLineEnd(TextView.this, dot);
				else if (direction == -3)
					next = ElementUtils.getPreviousWordBoundary(TextView.this, dot);
				else if (direction == -4)
					next = ElementUtils.getNextWordStart(TextView.this, dot);
				else if (direction == -5 || direction == -6)
					next = direction == -5 ? 0 : getDocument().getLength();
				else if (!select && getSelectionStart() != getSelectionEnd()
						&& (direction == SwingConstants.WEST || direction == SwingConstants.EAST))
					next = direction == SwingConstants.WEST ? getSelectionStart() : getSelectionEnd();
				else
					next = getTextUI().getNextVisualPositionFrom(TextView.this, dot, direction);
			} catch (BadLocationException ex) {
				// A failed lookup becomes -1, which the range check below turns into no move.
				next = -1;
			}
			// A result outside 0..length leaves the caret where it is.
			if (next < 0 || next > getDocument().getLength())
				return;
			// When selecting, only the dot moves and the mark stays put; otherwise the caret is
			// simply set to next.
			if (select)
				moveCaretPosition(next);
			else
				setCaretPosition(next);
		}
	}

	protected void processKeyEvent(KeyEvent e) {
		// The input map's bindings run first through super. Only a KEY_TYPED event that nobody
		// consumed becomes text.
		super.processKeyEvent(e);
		if (e.isConsumed() || e.getID() != KeyEvent.KEY_TYPED)
			return;
		char c = e.getKeyChar();
		// Ctrl or Alt alone makes a command or a menu key; both together (AltGr) type a character
		boolean command = ((e.getModifiersEx() & (InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK)) != 0)
				!= ((e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0);
		// command is the XOR of the two modifier tests: Ctrl alone gives true != false, which is
		// true, and Ctrl+Alt gives true != true, which is false. Control characters below space,
		// DEL and undefined characters are never inserted.
		if (c >= 0x20 && c != 0x7f && c != KeyEvent.CHAR_UNDEFINED && !command) {
			replaceSelection(String.valueOf(c));
			e.consume();
		}
	}

	public SizeProvider getTextUI() {
		// Throws ClassCastException if a UI of another type was set.
		return (SizeProvider) ui;
	}

	public void updateUI() {
		// Reinstalls the current UI rather than asking the look and feel for one. ui is null only
		// before the constructor sets the SizeProvider.
		if (ui != null)
			setUI(ui);
	}

	public TextDocument getDocument() {
		return document;
	}

	public void setDocument(TextDocument doc) {
		// The listener moves from the old document to the new one, so the old document's changes
		// no longer reach this view. The caret returns to 0 because the old offsets may not exist
		// in the new text. The UI rebuilds from the new model before the property change fires.
		TextDocument old = document;
		if (old != null)
			old.removeDocumentListener(documentHandler);
		document = doc;
		if (doc != null)
			doc.addDocumentListener(documentHandler);
		if (caret != null)
			caret.setDot(0);
		if (ui instanceof SizeProvider)
			((SizeProvider) ui).modelChanged(this);
		firePropertyChange("document", old, doc);
		revalidate();
		repaint();
	}

	public ParagraphModel getCaret() {
		return caret;
	}

	public void setCaret(TextCaret c) {
		// The old caret is deinstalled before the new one is installed. Passing null leaves no
		// caret, after which the position and selection methods cannot run.
		if (caret != null)
			caret.deinstall(this);
		caret = c;
		if (c != null)
			c.install(this);
	}

	void fireCaretUpdate() {
		// Dot and mark are read once and fixed in the event, so all listeners see the same values
		// even if one of them moves the caret.
		final int dot = caret.getDot(), mark = caret.getMark();
		CaretEvent e = new CaretEvent(this) {
			public int getDot() {
				return dot;
			}

			public int getMark() {
				return mark;
			}
		};
		for (CaretListener l : listenerList.getListeners(CaretListener.class))
			l.caretUpdate(e);
	}

	public void addCaretListener(CaretListener l) {
		listenerList.add(CaretListener.class, l);
	}

	public void removeCaretListener(CaretListener l) {
		listenerList.remove(CaretListener.class, l);
	}

	/** Adds a listener told of every change of the text shown. */
	public void addTextEditListener(TextEditListener l) {
		listenerList.add(TextEditListener.class, l);
	}

	public void removeTextEditListener(TextEditListener l) {
		listenerList.remove(TextEditListener.class, l);
	}

	public Color getCaretColor() {
		return caretColor;
	}

	public void setCaretColor(Color c) {
		// the editor pane sets it on each paint: only a new colour asks for another paint
		if (c != null && c.equals(caretColor)) {
			return;
		}
		caretColor = c;
		repaint();
	}

	public Color getSelectionColor() {
		return selectionColor;
	}

	public void setSelectionColor(Color c) {
		selectionColor = c;
		repaint();
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean b) {
		editable = b;
		// The old value given is !b, so listeners are told on every call, even when b equals the
		// current value.
		firePropertyChange("editable", !b, b);
	}

	public void setCaretVisible(boolean v) {
		if (caret != null)
			caret.setVisible(v);
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	public void setDragEnabled(boolean b) {
		dragEnabled = b;
	}

	public int getCaretPosition() {
		return caret.getDot();
	}

	public void setCaretPosition(int position) {
		caret.setDot(position);
	}

	public void moveCaretPosition(int position) {
		caret.moveDot(position);
	}

	public int getSelectionStart() {
		return caret.getSelectionStart();
	}

	public int getSelectionEnd() {
		return caret.getSelectionEnd();
	}

	public void setSelectionStart(int start) {
		// Goes through select, so a start past the current end gives an empty selection at start.
		select(start, getSelectionEnd());
	}

	public void setSelectionEnd(int end) {
		select(getSelectionStart(), end);
	}

	public void select(int start, int end) {
		// Both ends are clamped to 0..length, and end is raised to at least start. With length 10,
		// select(8, 3) gives 8..8 and select(-2, 20) gives 0..10. The dot goes to start and
		// moveDot carries it to end.
		int len = document != null ? document.getLength() : 0;
		start = Math.max(0, Math.min(start, len));
		end = Math.max(start, Math.min(end, len));
		caret.setDot(start);
		caret.moveDot(end);
	}

	public void selectAll() {
		if (document != null)
			select(0, document.getLength());
	}

	public String getSelectedText() {
		int p0 = getSelectionStart(), p1 = getSelectionEnd();
		// Returns null, not "", for an empty selection or no document; copy and cut do nothing on
		// null.
		if (p0 == p1 || document == null)
			return null;
		try {
			return document.getText(p0, p1 - p0);
		} catch (BadLocationException e) {
			return null;
		}
	}

	public String getText() {
		try {
			return document == null ? null : document.getText(0, document.getLength());
		} catch (BadLocationException e) {
			return null;
		}
	}

	/** Replaces the selection with the text; null or "" removes it. */
	public void replaceSelection(String content) {
		if (!isEditable() || document == null) {
			UIManager.getLookAndFeel().provideErrorFeedback(this);
			return;
		}
		try {
			// The removal comes first, then the insert at p0, which still marks where the
			// selection began. For example, "hello" with selection 1..4 and content "X" loses
			// "ell" and becomes "hXo".
			int p0 = getSelectionStart(), p1 = getSelectionEnd();
			if (p0 != p1)
				document.remove(p0, p1 - p0);
			if (content != null && content.length() > 0)
				document.insertString(p0, content, null);
		} catch (BadLocationException e) {
			UIManager.getLookAndFeel().provideErrorFeedback(this);
		}
	}

	void deleteNext() {
		// Removes the selection if there is one, otherwise the one character after the caret. At
		// the end of the text nothing is removed.
		if (!isEditable() || document == null) {
			UIManager.getLookAndFeel().provideErrorFeedback(this);
			return;
		}
		int p0 = getSelectionStart(), p1 = getSelectionEnd();
		try {
			if (p0 != p1)
				document.remove(p0, p1 - p0);
			else if (p0 < document.getLength())
				document.remove(p0, 1);
		} catch (BadLocationException e) {
			UIManager.getLookAndFeel().provideErrorFeedback(this);
		}
	}

	public void copy() {
		String s = getSelectedText();
		// The null owner means no callback when the clipboard content is later replaced.
		if (s != null)
			getToolkit().getSystemClipboard().setContents(new StringSelection(s), null);
	}

	public void cut() {
		// copy runs first, so the text is on the clipboard before it is removed. A read-only view
		// still copies but removes nothing.
		copy();
		if (isEditable() && getSelectedText() != null)
			replaceSelection(null);
	}

	public void paste() {
		Clipboard cb = getToolkit().getSystemClipboard();
		try {
			if (cb.isDataFlavorAvailable(DataFlavor.stringFlavor))
				replaceSelection((String) cb.getData(DataFlavor.stringFlavor));
		} catch (Exception e) {
			UIManager.getLookAndFeel().provideErrorFeedback(this);
		}
	}

	public Rectangle modelToView(int pos) throws BadLocationException {
		return getTextUI().modelToView(this, pos);
	}

	public int viewToModel(Point pt) {
		return getTextUI().viewToModel(this, pt);
	}

	/** The start of the text being composed by an input method; no text is held uncommitted here. */
	public static OffsetProvider getComposedStart(TextView c) {
		// The caret position is read now, so the returned offset does not follow later edits.
		final int dot = c.getCaretPosition();
		return () -> dot;
	}

	public static String getComposedText(TextView c) {
		return "";
	}

	public void read(Reader in, Object desc) throws IOException {
		StringBuilder b = new StringBuilder();
		char[] buf = new char[4096];
		// Reads the whole stream in chunks of up to 4096 characters, until read returns no more.
		for (int n; (n = in.read(buf)) > 0;)
			b.append(buf, 0, n);
		// CRLF is replaced before a lone CR; in the other order, "a\r\nb" would become "a\n\nb".
		String s = b.toString().replace("\r\n", "\n").replace('\r', '\n');
		try {
			// The whole document is replaced by the text read.
			document.remove(0, document.getLength());
			document.insertString(0, s, null);
		} catch (BadLocationException e) {
			// The location failure is rethrown as IOException, the only checked exception read
			// declares.
			throw new IOException(e.getMessage());
		}
	}

	public void write(Writer out) throws IOException {
		out.write(getText());
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
		// A unit scroll is a tenth of the visible extent along the axis, for example 30 px in a
		// 300 px tall view. A block scroll is the whole extent.
		return orientation == SwingConstants.VERTICAL ? visible.height / 10 : visible.width / 10;
	}

	public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
		return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
	}

	public boolean getScrollableTracksViewportWidth() {
		// Not tracking either viewport dimension keeps the component at its preferred size, so a
		// scroll pane scrolls it instead of squeezing it.
		return false;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	/** Paints the text; the editor pane fills the background, in a colour that sets off its text. */
	protected void paintComponent(Graphics g) {
		if (ui != null)
			ui.paint(g, this);
	}
}
