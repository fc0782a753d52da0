/*
 * An element of a document's tree that is also its own attribute set. Its offsets are positions
 * made by the document, so they move as text is inserted or removed around them. Attribute lookup
 * falls back to the parent element's attributes. Identity, not content, decides equality, so two
 * runs with equal attributes stay distinct keys.
 */
package com.tf.show.text;

/**
 * A run of text that shares one set of attributes. The attributes it lacks are looked up in its
 * resolve parent and then in its parent element.
 */
public class LeafElement extends AttrSet implements Element {
	final BaseDocument doc;
	Element parent;
	private OffsetProvider p0, p1;

	public LeafElement(BaseDocument doc, Element parent, javax.swing.text.AttributeSet a, int offs0, int offs1) {
		this(doc, parent, a);
		try {
			p0 = doc.createPosition(offs0);
			p1 = doc.createPosition(offs1);
		} catch (BadLocationException e) {
			// A bad offset becomes an unchecked error, so this constructor never throws the
			// checked exception.
			throw new DocumentStateError("Can't create Position references");
		}
	}

	LeafElement(BaseDocument doc, Element parent, javax.swing.text.AttributeSet a) {
		super(a);
		this.doc = doc;
		this.parent = parent;
	}

	public TextDocument getDocument() {
		return doc;
	}

	public Element getParentElement() {
		return parent;
	}

	public String getName() {
		// A name stored under "$ename" wins; otherwise a leaf, which this class always is, is
		// called content.
		Object name = super.getAttribute("$ename");
		return name != null ? name.toString() : isLeaf() ? "content" : "paragraph";
	}

	public AttributeSet getAttributes() {
		return this;
	}

	public Object getAttribute(Object key) {
		// Only a missing value falls back, to the parent element's attributes, which may resolve
		// further up themselves.
		Object value = super.getAttribute(key);
		if (value == null && parent != null) {
			value = parent.getAttributes().getAttribute(key);
		}
		return value;
	}

	public AttributeSet getResolveParent() {
		AttributeSet a = super.getResolveParent();
		return (a == null && parent != null) ? parent.getAttributes() : a;
	}

	public boolean equals(Object o) {
		return this == o;
	}

	public int hashCode() {
		return System.identityHashCode(this);
	}

	public int getStartOffset() {
		return p0.getOffset();
	}

	public int getEndOffset() {
		return p1.getOffset();
	}

	/**
	 * A leaf has no children, which the -1, 0 and null answers below say.
	 */
	public int getElementIndex(int pos) {
		return -1;
	}

	public int getElementCount() {
		return 0;
	}

	public Element getElement(int index) {
		return null;
	}

	public boolean isLeaf() {
		return true;
	}

	public String toString() {
		return getName() + " " + getStartOffset() + "," + getEndOffset();
	}
}
