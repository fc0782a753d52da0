/*
 * A caret that is also a Rectangle holding its last painted box. install wires it to a TextView's
 * mouse, focus and document-switch events, and a document listener shifts dot and mark as text is
 * inserted or removed. Every move goes through changed(), which clamps both ends, fires the view's
 * caret update, repaints, and queues a scroll to the dot. A 500 ms timer blinks the caret only
 * while the view has focus; install must come before use, and deinstall undoes each hook.
 */
package com.tf.show.text;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.tf.show.text.event.TextChangeEvent;
import com.tf.show.text.event.f;
import com.tf.show.ui.restorepane.outlinetext.OutlineDocument;

/**
 * The blinking caret of a text view, with the mark at the other end of the selection. The mouse
 * places it and drags the selection; it follows edits of the document.
 */
public class TextCaret extends Rectangle implements ParagraphModel, MouseListener, MouseMotionListener,
		FocusListener {
	protected TextView component;
	/**
	 * Dot is the moving end and mark the anchored one; both are kept within 0 and the document
	 * length.
	 */
	private int dot, mark;
	private boolean visible, active;
	private boolean selectionVisible = true;
	private Timer blinker;

	private final f tracker = new f() {
		public void insertUpdate(TextChangeEvent e) {
			int off = e.getOffset(), len = e.getLength();
			// Text inserted at or before an end pushes that end right by its length; e.g. dot 5
			// with 3 characters inserted at 5 becomes 8, so typing leaves the caret after the new
			// text.
			dot = dot >= off ? dot + len : dot;
			mark = mark >= off ? mark + len : mark;
			changed();
		}

		public void removeUpdate(TextChangeEvent e) {
			int off = e.getOffset(), end = off + e.getLength();
			// An end past the removed range moves left by its length, and one inside it snaps to
			// the range start. E.g. removing 4 at 10 turns dot 16 into 12, dot 12 into 10, and
			// leaves dot 8 as it is.
			dot = dot >= end ? dot - e.getLength() : Math.min(dot, off);
			mark = mark >= end ? mark - e.getLength() : Math.min(mark, off);
			changed();
		}

		public void changedUpdate(TextChangeEvent e) {
			repaint();
		}
	};

	/**
	 * When the view swaps documents, the tracker moves from the old one to the new, so dot and
	 * mark keep following the text shown.
	 */
	private final PropertyChangeListener documentSwitch = e -> {
		if (e.getOldValue() != null)
			((TextDocument) e.getOldValue()).removeDocumentListener(tracker);
		if (e.getNewValue() != null)
			((TextDocument) e.getNewValue()).addDocumentListener(tracker);
	};

	public void install(TextView c) {
		component = c;
		c.addMouseListener(this);
		c.addMouseMotionListener(this);
		c.addFocusListener(this);
		if (c.getDocument() != null)
			c.getDocument().addDocumentListener(tracker);
		c.addPropertyChangeListener("document", documentSwitch);
		blinker = new Timer(500, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				visible = !visible;
				repaint();
			}
		});
		// A view that already has focus gets no focus event, so blinking starts here.
		if (c.hasFocus())
			focusGained(null);
	}

	public void deinstall(TextView c) {
		c.removeMouseListener(this);
		c.removeMouseMotionListener(this);
		c.removeFocusListener(this);
		c.removePropertyChangeListener("document", documentSwitch);
		if (c.getDocument() != null)
			c.getDocument().removeDocumentListener(tracker);
		if (blinker != null)
			blinker.stop();
		component = null;
	}

	public TextView getComponent() {
		return component;
	}

	public int getDot() {
		return dot;
	}

	public int getMark() {
		return mark;
	}

	public int getSelectionStart() {
		return Math.min(dot, mark);
	}

	public int getSelectionEnd() {
		return Math.max(dot, mark);
	}

	private int clamp(int pos) {
		TextDocument doc = component != null ? component.getDocument() : null;
		// With no view or no document, every position clamps to 0; with length 20, 25 becomes 20
		// and -3 becomes 0.
		return doc == null ? 0 : Math.max(0, Math.min(pos, doc.getLength()));
	}

	public void setDot(int pos) {
		// Setting the dot drops the mark on it and clears any selection; moveDot keeps the mark
		// and extends the selection.
		dot = mark = clamp(pos);
		changed();
	}

	public void moveDot(int pos) {
		dot = clamp(pos);
		changed();
	}

	public void setDot(int pos, Attributes bias) {
		// The bias plays no part; both bias forms go to the plain versions.
		setDot(pos);
	}

	public void moveDot(int pos, Attributes bias) {
		moveDot(pos);
	}

	private void changed() {
		// Both ends are clamped again because the document listener adjusts them without clamping.
		dot = clamp(dot);
		mark = clamp(mark);
		// the outline's text ends with its last slide's paragraph mark: the empty line after it holds no
		// slide text, so a caret or a selection's end there is the end of the last line
		TextDocument doc = component != null ? component.getDocument() : null;
		if (doc instanceof OutlineDocument && doc.getLength() > 0) {
			dot = Math.min(dot, doc.getLength() - 1);
			mark = Math.min(mark, doc.getLength() - 1);
		}
		// A move shows the caret at once when focused, and restarts the blink so the caret is not
		// hidden just after moving.
		visible = active;
		if (blinker != null && active)
			blinker.restart();
		if (component != null) {
			component.fireCaretUpdate();
			component.repaint();
			// the views of an edit are updated after the caret hears of it: the caret is placed later
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						// component is read again inside the task, as deinstall may have run
						// before it.
						Rectangle r = component == null ? null : component.modelToView(dot);
						if (r != null)
							new RectScrollTask(TextCaret.this, r).run();
					} catch (BadLocationException e) {
						// an offset the layout cannot show yet
					}
				}
			});
		}
	}

	public boolean isVisible() {
		return visible && active;
	}

	public void setVisible(boolean v) {
		visible = v;
		repaint();
	}

	public boolean isSelectionVisible() {
		return selectionVisible;
	}

	public void setSelectionVisible(boolean v) {
		selectionVisible = v;
		repaint();
	}

	protected void repaint() {
		if (component != null)
			component.repaint();
	}

	/** Takes the new area of the caret and repaints it. */
	protected synchronized void updateBounds(Rectangle r) {
		if (r != null) {
			setBounds(r);
			repaint();
		}
	}

	public void paint(Graphics g) {
		if (!isVisible() || component == null)
			return;
		try {
			Rectangle r = component.modelToView(dot);
			if (r == null)
				return;
			// The stored box is at least 1 wide; the caret itself is a one-pixel line at the box's
			// left edge.
			setBounds(r.x, r.y, Math.max(1, r.width), r.height);
			g.setColor(component.getCaretColor());
			g.drawLine(r.x, r.y, r.x, r.y + r.height - 1);
		} catch (BadLocationException e) {
			// nothing to paint
		}
	}

	/** Places the caret at the mouse, or extends the selection with shift down. */
	protected void handleMouse(MouseEvent e) {
		int pos = component.viewToModel(new Point(e.getX(), e.getY()));
		if (e.isShiftDown())
			moveDot(pos);
		else
			setDot(pos);
	}

	public void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e) || component == null)
			return;
		if (component.isRequestFocusEnabled())
			component.requestFocusInWindow();
		// A double click selects the word; any other count places the caret.
		if (e.getClickCount() == 2)
			selectWord(e);
		else
			handleMouse(e);
	}

	private void selectWord(MouseEvent e) {
		TextDocument doc = component.getDocument();
		int pos = component.viewToModel(e.getPoint());
		if (doc instanceof AttributeEditor) {
			int start = ElementUtils.findWordStart((AttributeEditor) doc, pos);
			int end = ElementUtils.findWordEnd((AttributeEditor) doc, pos);
			// The selection changes only when start is not negative and end is not before it.
			if (start >= 0 && end >= start) {
				// setDot then moveDot leaves the mark at the word start and the dot at its end.
				setDot(start);
				moveDot(end);
			}
		}
	}

	public void mouseDragged(MouseEvent e) {
		// Dragging moves only the dot, so the mark set by the press anchors the selection.
		if (SwingUtilities.isLeftMouseButton(e) && component != null)
			moveDot(component.viewToModel(e.getPoint()));
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void focusGained(FocusEvent e) {
		active = true;
		visible = true;
		if (blinker != null)
			blinker.start();
		repaint();
	}

	public void focusLost(FocusEvent e) {
		// Clearing active hides the caret, since isVisible needs both flags; visible itself is
		// left as it was.
		active = false;
		if (blinker != null)
			blinker.stop();
		repaint();
	}
}
