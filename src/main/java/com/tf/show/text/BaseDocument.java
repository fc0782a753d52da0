package com.tf.show.text;

import java.util.Hashtable;

import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

import com.tf.show.text.event.EventContext;
import com.tf.show.text.event.TextChangeEvent;
import com.tf.show.text.event.TextEventType;
import com.tf.show.text.event.f;

/**
 * The text part of a document: the characters, a write lock, the properties and the listeners.
 * The element structure is left to the subclass.
 */
public abstract class BaseDocument implements TextDocument, java.io.Serializable {
	private final DocumentModel content;
	private final StyleContext context;
	private final Hashtable<Object, Object> properties = new Hashtable<Object, Object>();
	protected EventListenerList listenerList = new EventListenerList();
	private transient Thread writer;
	private transient int writeDepth;

	protected BaseDocument(DocumentModel content, StyleContext context) {
		this.content = content;
		this.context = context;
	}

	protected final DocumentModel getContent() {
		return content;
	}

	public StyleContext getAttributeContext() {
		return context;
	}

	public abstract Element getRootElement();

	public Element getDefaultRootElement() {
		return getRootElement();
	}

	public int getLength() {
		return content.length() - 1;
	}

	public String getText(int offset, int length) throws BadLocationException {
		return content.getString(offset, length);
	}

	public void getText(int offset, int length, javax.swing.text.Segment txt) throws BadLocationException {
		content.getChars(offset, length, txt);
	}

	public OffsetProvider createPosition(int offs) throws BadLocationException {
		return content.createPosition(offs);
	}

	public Object getProperty(Object key) {
		return properties.get(key);
	}

	public void putProperty(Object key, Object value) {
		if (value == null)
			properties.remove(key);
		else
			properties.put(key, value);
	}

	/** Takes the write lock; the thread that holds it may take it again. */
	protected final synchronized void writeLock() {
		Thread t = Thread.currentThread();
		while (writer != null && writer != t) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new DocumentStateError("Interrupted attempt to acquire write lock");
			}
		}
		writer = t;
		writeDepth++;
	}

	protected final synchronized void writeUnlock() {
		if (writer == Thread.currentThread() && --writeDepth <= 0) {
			writeDepth = 0;
			writer = null;
			notifyAll();
		}
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null || str.length() == 0)
			return;
		writeLock();
		try {
			if (offs < 0 || offs > getLength())
				throw new BadLocationException("Invalid insert", offs);
			UndoableEdit u = content.insertString(offs, str);
			DocumentEvent2 e = new DocumentEvent2(this, offs, str.length(), TextEventType.INSERT);
			if (u != null)
				e.addEdit(u);
			// a set that resolves in the text (the input attributes at the caret) goes uncopied, as a copy loses that parent
			processInsert(e, a != null && a.getResolveParent() != null ? a : new AttrSet(a));
			e.end();
			notifyInsert(e);
			notifyUndoableEdit(new EventContext(this, e));
		} finally {
			writeUnlock();
		}
	}

	public void remove(int offs, int len) throws BadLocationException {
		if (len <= 0)
			return;
		writeLock();
		try {
			if (offs < 0 || offs + len > getLength())
				throw new BadLocationException("Invalid remove", offs);
			DocumentEvent2 e = new DocumentEvent2(this, offs, len, TextEventType.REMOVE);
			fireChangedUpdate(e);
			UndoableEdit u = content.remove(offs, len);
			if (u != null)
				e.addEdit(u);
			e.end();
			notifyRemove(e);
			notifyUndoableEdit(new EventContext(this, e));
		} finally {
			writeUnlock();
		}
	}

	/** Updates the structure for inserted text; called with the write lock held. */
	protected void processInsert(DocumentEvent2 e, AttributeSet a) {
		if (Boolean.TRUE.equals(getProperty("i18n")))
			updateBidi(e);
	}

	/** Updates the structure for text about to be removed; called with the write lock held. */
	protected void fireChangedUpdate(DocumentEvent2 e) {
	}

	/**
	 * Mixed-direction text needs no elements of its own here: the views lay out each paragraph
	 * with java.awt.font.TextLayout, which orders the runs by their direction.
	 */
	protected void updateBidi(DocumentEvent2 e) {
	}

	public void addDocumentListener(f listener) {
		listenerList.add(f.class, listener);
	}

	public void removeDocumentListener(f listener) {
		listenerList.remove(f.class, listener);
	}

	public void addUndoableEditListener(UndoableEditListener listener) {
		listenerList.add(UndoableEditListener.class, listener);
	}

	public void removeUndoableEditListener(UndoableEditListener listener) {
		listenerList.remove(UndoableEditListener.class, listener);
	}

	protected void notifyInsert(TextChangeEvent e) {
		for (f l : listenerList.getListeners(f.class))
			l.insertUpdate(e);
	}

	protected void notifyRemove(TextChangeEvent e) {
		for (f l : listenerList.getListeners(f.class))
			l.removeUpdate(e);
	}

	protected void notifyChange(TextChangeEvent e) {
		for (f l : listenerList.getListeners(f.class))
			l.changedUpdate(e);
	}

	protected void notifyReplace(DocumentEvent2 e) {
		notifyChange(e);
	}

	/** Tells the listeners that the range needs to be laid out and painted again. */
	protected void refreshRange(DocumentEvent2 e) {
		e.end();
		notifyChange(e);
	}

	protected void notifyUndoableEdit(EventContext e) {
		for (UndoableEditListener l : listenerList.getListeners(UndoableEditListener.class))
			l.undoableEditHappened(e);
	}
}
