package com.tf.show.text;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.show.text.event.ElementChange;

/**
 * Keeps the section / paragraph / run structure of a styled document in step with its text. The
 * positions of the runs already follow an edit of the text; this class splits, joins and adds the
 * elements the edit calls for and records each change in the document event, so it can be undone.
 */
public class ElementBuffer implements java.io.Serializable {
	private final StyledTextDocument doc;
	private final BranchElement root;

	public ElementBuffer(StyledTextDocument doc, BranchElement root) {
		this.doc = doc;
		this.root = root;
	}

	public Element getRootElement() {
		return root;
	}

	/** A part of a run: a whole existing run, or a new run to create. */
	private static final class Piece {
		Element leaf;
		AttributeSet attrs;
		int start, end;

		Piece(Element leaf, AttributeSet attrs, int start, int end) {
			this.leaf = leaf;
			this.attrs = attrs;
			this.start = start;
			this.end = end;
		}
	}

	/** Splits the runs of para into those before p0 and those from p1 on. */
	private static void cut(Element para, int p0, int p1, List<Piece> before, List<Piece> after) {
		for (int i = 0; i < para.getElementCount(); i++) {
			Element run = para.getElement(i);
			int s = run.getStartOffset(), e = run.getEndOffset();
			if (before != null && s < p0)
				before.add(e <= p0 ? new Piece(run, null, s, e) : new Piece(null, run.getAttributes(), s, p0));
			if (after != null && e > p1)
				after.add(s >= p1 ? new Piece(run, null, s, e) : new Piece(null, run.getAttributes(), p1, e));
		}
	}

	private Element[] build(BranchElement para, List<Piece> pieces) {
		List<Element> runs = new ArrayList<Element>();
		for (Piece p : pieces) {
			if (p.leaf != null)
				runs.add(p.leaf);
			else if (p.end > p.start)
				runs.add(new LeafElement(doc, para, p.attrs, p.start, p.end));
		}
		return runs.toArray(new Element[runs.size()]);
	}

	private void replace(BranchElement e, int index, int length, Element[] added, DocumentEvent2 evt) {
		Element[] removed = new Element[length];
		for (int i = 0; i < length; i++)
			removed[i] = e.getElement(index + i);
		e.replace(index, length, added);
		evt.addEdit(new ElementEdit(e, index, removed, added));
	}

	private void setRuns(BranchElement para, List<Piece> pieces, DocumentEvent2 evt) {
		replace(para, 0, para.getElementCount(), build(para, pieces), evt);
	}

	/** Builds the structure for text just inserted at offset, following the specs. */
	public void insert(int offset, int length, ElementSpec[] specs, DocumentEvent2 evt) {
		if (length == 0)
			return;
		int pi = root.getElementIndex(offset);
		BranchElement para = (BranchElement) root.getElement(pi);
		List<Piece> before = new ArrayList<Piece>(), after = new ArrayList<Piece>();
		cut(para, offset, offset + length, before, after);

		List<BranchElement> paras = new ArrayList<BranchElement>();
		List<List<Piece>> runs = new ArrayList<List<Piece>>();
		BranchElement cur = para, next = null;
		List<Piece> curRuns = before;
		Piece joinNext = null;
		int pos = offset;
		for (ElementSpec spec : specs) {
			switch (spec.getType()) {
			case 3:
				int len = spec.getLength();
				Piece last = curRuns.isEmpty() ? null : curRuns.get(curRuns.size() - 1);
				if (spec.getDirection() == 4 && last != null && last.end == pos) {
					if (last.leaf != null) {
						last.attrs = last.leaf.getAttributes();
						last.leaf = null;
					}
					last.end = pos + len;
				} else {
					Piece p = new Piece(null, spec.getAttributes(), pos, pos + len);
					curRuns.add(p);
					joinNext = spec.getDirection() == 5 ? p : null;
				}
				pos += len;
				break;
			case 2:
				paras.add(cur);
				runs.add(curRuns);
				cur = null;
				curRuns = new ArrayList<Piece>();
				joinNext = null;
				break;
			case 1:
				if (spec.getDirection() == 5 && pi + 1 < root.getElementCount()) {
					cur = next = (BranchElement) root.getElement(pi + 1);
					cut(cur, offset + length, offset + length, null, after);
				} else {
					cur = new BranchElement(doc, root, spec.getAttributes());
				}
				break;
			}
		}
		if (joinNext != null && !after.isEmpty() && curRuns.get(curRuns.size() - 1) == joinNext) {
			Piece first = after.get(0);
			curRuns.remove(curRuns.size() - 1);
			after.set(0, new Piece(null, first.leaf != null ? first.leaf.getAttributes() : first.attrs,
					joinNext.start, first.end));
		}
		curRuns.addAll(after);
		if (cur == null && !curRuns.isEmpty())
			cur = new BranchElement(doc, root, para);
		if (cur != null) {
			paras.add(cur);
			runs.add(curRuns);
		}

		List<Element> added = new ArrayList<Element>();
		for (int i = 0; i < paras.size(); i++) {
			BranchElement p = paras.get(i);
			setRuns(p, runs.get(i), evt);
			if (p != para && p != next)
				added.add(p);
		}
		if (!added.isEmpty())
			replace(root, pi + 1, 0, added.toArray(new Element[added.size()]), evt);
	}

	/** Builds the whole structure for a document whose text was just replaced. */
	public void create(int length, ElementSpec[] specs, DocumentEvent2 evt) {
		insert(0, length, specs, evt);
	}

	/** Removes the elements of the text about to be removed, joining paragraphs it spans. */
	public void remove(int offset, int length, DocumentEvent2 evt) {
		if (length == 0)
			return;
		int end = offset + length;
		int p0 = root.getElementIndex(offset), p1 = root.getElementIndex(end);
		BranchElement first = (BranchElement) root.getElement(p0);
		// whole paragraphs go without a join, so the paragraph after them keeps its own attributes
		if (first.getStartOffset() == offset && root.getElement(p1).getStartOffset() == end) {
			replace(root, p0, p1 - p0, new Element[0], evt);
			return;
		}
		List<Piece> pieces = new ArrayList<Piece>(), after = new ArrayList<Piece>();
		cut(first, offset, end, pieces, p0 == p1 ? after : null);
		if (p0 != p1)
			cut(root.getElement(p1), offset, end, null, after);
		pieces.addAll(after);
		setRuns(first, pieces, evt);
		if (p1 > p0)
			replace(root, p0 + 1, p1 - p0, new Element[0], evt);
	}

	/** Splits the runs at offset and offset + length, so the range can take its own attributes. */
	public void change(int offset, int length, DocumentEvent2 evt) {
		if (length == 0)
			return;
		int end = offset + length;
		int p1 = root.getElementIndex(end);
		for (int i = root.getElementIndex(offset); i <= p1; i++) {
			BranchElement para = (BranchElement) root.getElement(i);
			List<Piece> pieces = new ArrayList<Piece>();
			boolean split = false;
			for (int j = 0; j < para.getElementCount(); j++) {
				Element run = para.getElement(j);
				int s = run.getStartOffset(), e = run.getEndOffset();
				int a = (s < offset && offset < e) ? offset : s;
				int b = (s < end && end < e) ? end : e;
				if (a == s && b == e) {
					pieces.add(new Piece(run, null, s, e));
					continue;
				}
				split = true;
				if (a > s)
					pieces.add(new Piece(null, run.getAttributes(), s, a));
				pieces.add(new Piece(null, run.getAttributes(), a, b));
				if (b < e)
					pieces.add(new Piece(null, run.getAttributes(), b, e));
			}
			if (split)
				setRuns(para, pieces, evt);
		}
	}

	/** The undoable replacement of some children of one element. */
	static class ElementEdit extends AbstractUndoableEdit implements ElementChange {
		private final BranchElement e;
		private final int index;
		private Element[] removed, added;

		ElementEdit(BranchElement e, int index, Element[] removed, Element[] added) {
			this.e = e;
			this.index = index;
			this.removed = removed;
			this.added = added;
		}

		public Element getElement() {
			return e;
		}

		public int getIndex() {
			return index;
		}

		public Element[] getChildrenRemoved() {
			return removed;
		}

		public Element[] getChildrenAdded() {
			return added;
		}

		private void swap() {
			e.replace(index, added.length, removed);
			// a paragraph put back takes back its runs, which a join had moved into the paragraph before it
			for (Element p : removed) {
				if (p instanceof BranchElement) {
					((BranchElement) p).replace(0, p.getElementCount(), ((BranchElement) p).getChildren());
				}
			}
			Element[] t = removed;
			removed = added;
			added = t;
		}

		public void undo() {
			super.undo();
			swap();
		}

		public void redo() {
			super.redo();
			swap();
		}
	}
}
