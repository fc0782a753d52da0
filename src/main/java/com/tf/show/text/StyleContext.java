/*
 * Keeps named styles in a table. Each is a ShowStyle that fires its own change event whenever it
 * is altered. Context listeners and then text event handlers hear each time a named style is added
 * or removed. The context also caches AWT fonts by family, style and size. It builds the font for
 * a set of attributes, with a FontMapper turning the face index into a name.
 */
package com.tf.show.text;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import com.tf.show.text.event.TextEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.StyleConstants;

/** A pool of named styles that documents share, with the fonts they use. */
public class StyleContext implements java.io.Serializable {
	public static final String DEFAULT_STYLE = "default";

	private final Hashtable<String, Style> styles = new Hashtable<String, Style>();
	private final EventListenerList listeners = new EventListenerList();
	private final Vector<TextEventHandler> handlers = new Vector<TextEventHandler>();
	/**
	 * Transient: after deserialization the field is null, and getFont makes a new map.
	 */
	private transient HashMap<String, Font> fonts = new HashMap<String, Font>();

	public StyleContext() {
		// Every context starts with the default style, which has no parent.
		addStyle(DEFAULT_STYLE, null);
	}

	/** A named set of attributes that tells its listeners when it changes. */
	static class ShowStyle extends AttrSet implements Style {
		private final EventListenerList listeners = new EventListenerList();

		ShowStyle(String name, javax.swing.text.Style parent) {
			// Calling super skips this class's overrides, so building a style fires no change
			// event.
			if (name != null)
				super.addAttribute(NameAttribute, name);
			if (parent != null)
				super.setResolveParent(parent);
		}

		public String getName() {
			Object name = getAttribute(NameAttribute);
			return name != null ? name.toString() : null;
		}

		public void addChangeListener(ChangeListener l) {
			listeners.add(ChangeListener.class, l);
		}

		public void removeChangeListener(ChangeListener l) {
			listeners.remove(ChangeListener.class, l);
		}

		/**
		 * Each mutator below calls this after the change, so listeners see the new state.
		 */
		private void changed() {
			ChangeEvent e = new ChangeEvent(this);
			for (ChangeListener l : listeners.getListeners(ChangeListener.class))
				l.stateChanged(e);
		}

		public void addAttribute(Object name, Object value) {
			super.addAttribute(name, value);
			changed();
		}

		public void addAttributes(javax.swing.text.AttributeSet attributes) {
			super.addAttributes(attributes);
			changed();
		}

		public void removeAttribute(Object name) {
			super.removeAttribute(name);
			changed();
		}

		public void removeAttributes(java.util.Enumeration<?> names) {
			super.removeAttributes(names);
			changed();
		}

		public void removeAttributes(javax.swing.text.AttributeSet attributes) {
			super.removeAttributes(attributes);
			changed();
		}

		public void setResolveParent(javax.swing.text.AttributeSet parent) {
			super.setResolveParent(parent);
			changed();
		}

		/**
		 * Identity decides equality, so two styles with the same attributes stay separate keys.
		 */
		public boolean equals(Object o) {
			return this == o;
		}

		public int hashCode() {
			return System.identityHashCode(this);
		}
	}

	public Style addStyle(String nm, Style parent) {
		Style style = new ShowStyle(nm, parent);
		// A style without a name is made and returned, but it is neither stored nor announced.
		if (nm != null) {
			styles.put(nm, style);
			fireChanged();
		}
		return style;
	}

	public void removeStyle(String nm) {
		// Removing a name that is not there fires nothing.
		if (styles.remove(nm) != null)
			fireChanged();
	}

	public Style getStyle(String nm) {
		return styles.get(nm);
	}

	public Enumeration<String> getStyleNames() {
		return styles.keys();
	}

	public void addChangeListener(ChangeListener l) {
		listeners.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(ChangeListener.class, l);
	}

	public void addEventHandler(TextEventHandler h) {
		handlers.add(h);
	}

	public void removeEventHandler(TextEventHandler h) {
		handlers.remove(h);
	}

	private void fireChanged() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listeners.getListeners(ChangeListener.class))
			l.stateChanged(e);
		TextEvent ev = new TextEvent(this);
		// Handlers are copied to an array first, so one may remove itself or others while being
		// called.
		for (TextEventHandler h : handlers.toArray(new TextEventHandler[0]))
			h.handleEvent(ev);
	}

	public Color getForeground(javax.swing.text.AttributeSet a) {
		return StyleConstants.getForeground(a);
	}

	public Color getBackground(javax.swing.text.AttributeSet a) {
		return StyleConstants.getBackground(a);
	}

	public Font getFont(String family, int style, int size) {
		// E.g. family Serif, bold (1), size 12 gives the key "Serif/1/12"; a later equal request
		// returns the same Font.
		String key = family + "/" + style + "/" + size;
		if (fonts == null)
			fonts = new HashMap<String, Font>();
		Font f = fonts.get(key);
		if (f == null) {
			f = new Font(family, style, size);
			fonts.put(key, f);
		}
		return f;
	}

	/** The font of the attributes, with the face looked up by index in the mapper. */
	public Font getFont(javax.swing.text.AttributeSet a, FontMapper mapper) {
		// Bold and italic are ORed, so a run with both gets Font.BOLD | Font.ITALIC, that is 3.
		int style = (AttributeUtils.isBold(a) ? Font.BOLD : 0) | (AttributeUtils.isItalic(a) ? Font.ITALIC : 0);
		int size = AttributeUtils.getFontSize(a);
		// A size of zero or less falls back to 18 points.
		return getFont(getFontName(a, mapper), style, size > 0 ? size : 18);
	}

	public String getFontName(javax.swing.text.AttributeSet a, FontMapper mapper) {
		String name = mapper != null ? mapper.getFontName(AttributeUtils.getFontFace(a)) : null;
		// Without a mapper, or when it has no name for the index, CharClassifier's default font is
		// used.
		return name != null ? name : CharClassifier.getDefaultFont();
	}
}
