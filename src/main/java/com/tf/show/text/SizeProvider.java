/*
 * The Swing UI delegate of a TextView. installUI builds a view tree from the document's root
 * element, using the kit's view factory or a default one. Document events, painting, sizing and
 * offset-to-point queries then drive that tree. Each painting and offset query first sizes the
 * root to the component's inner rectangle, so layout follows the current size. The scale is kept
 * apart from the tree, so a rebuilt tree gets the same scale.
 */
package com.tf.show.text;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.tf.show.text.event.TextChangeEvent;
import com.tf.show.text.event.TextEventType;
import com.tf.show.text.view.DirectionalView;
import com.tf.show.text.view.ViewFactory;

/**
 * The look of a text view: it builds the views of the document, lays them out in the component
 * and maps between offsets and points.
 */
public class SizeProvider extends ComponentUI {
	/**
	 * One factory shared by every instance, used when the kit has no factory of its own.
	 */
	private static final ViewFactory DEFAULT_FACTORY = new ShowViewFactory();
	private com.tf.show.text.view.TextView root;
	private ViewFactory factory = DEFAULT_FACTORY;
	private float scale = 1;

	public void installUI(JComponent c) {
		modelChanged((TextView) c);
	}

	public void uninstallUI(JComponent c) {
		// With no tree, every query answers as if there were no layout until modelChanged runs
		// again.
		root = null;
	}

	public AbstractTextKit getEditorKit(TextView t) {
		return t instanceof TextEditorPane ? ((TextEditorPane) t).getEditorKit() : null;
	}

	/** Builds the views again for the document of the component. */
	void modelChanged(TextView t) {
		AbstractTextKit kit = getEditorKit(t);
		// A kit's own factory wins; a view that is not a TextEditorPane, or a kit without a
		// factory, gets the default.
		factory = kit != null && kit.getViewFactory() != null ? kit.getViewFactory() : DEFAULT_FACTORY;
		TextDocument doc = t.getDocument();
		root = doc == null ? null : factory.createView(doc.getRootElement());
		// Only a directional root loads its child views here.
		if (root instanceof DirectionalView)
			((DirectionalView) root).loadChildren(factory);
		if (root != null)
			root.setScale(scale);
	}

	/** Sets the pixels per point the text is drawn at, as on the slide under the component. */
	public void setScale(float scale) {
		this.scale = scale;
		if (root != null)
			root.setScale(scale);
	}

	/**
	 * Sends an insert, a remove, or any other change to the matching update of the root, with the
	 * current allocation.
	 */
	void documentChanged(TextView t, TextChangeEvent e) {
		if (root == null)
			return;
		Shape a = getAllocation(t);
		if (e.getType() == TextEventType.INSERT)
			root.insertUpdate(e, a, factory);
		else if (e.getType() == TextEventType.REMOVE)
			root.removeUpdate(e, a, factory);
		else
			root.changedUpdate(e, a, factory);
	}

	private Rectangle getAllocation(JComponent c) {
		Insets in = c.getInsets();
		Rectangle r = new Rectangle(in.left, in.top, c.getWidth() - in.left - in.right,
				c.getHeight() - in.top - in.bottom);
		// Width and height are kept at least 1, so a component not yet laid out still gives the
		// root a positive size.
		if (root != null)
			root.setSize(Math.max(r.width, 1), Math.max(r.height, 1));
		return r;
	}

	public void paint(Graphics g, JComponent c) {
		TextView t = (TextView) c;
		if (root != null)
			root.paintChild(g, getAllocation(c));
		int p0 = t.getSelectionStart(), p1 = t.getSelectionEnd();
		// The selection is filled one visual line at a time: from p, end walks forward while the
		// next offset's box stays at the same y. E.g. for 0..10 with a wrap between 4 and 5, the
		// first pass covers 0 to 4 and the next starts at 5.
		if (p0 != p1 && root != null && ((TextCaret) t.getCaret()).isSelectionVisible()) {
			try {
				for (int p = p0; p < p1;) {
					Rectangle r0 = modelToView(t, p);
					int end = p;
					Rectangle r1 = r0;
					while (end < p1) {
						Rectangle n = modelToView(t, end + 1);
						if (n.y != r0.y)
							break;
						r1 = n;
						end++;
					}
					// XOR against the background keeps the text under the highlight readable;
					// paint mode is restored straight after, so the caret draws normally.
					g.setXORMode(t.getBackground());
					g.setColor(t.getSelectionColor());
					// The width is at least 2, so a run of a single offset still shows.
					g.fillRect(r0.x, r0.y, Math.max(r1.x - r0.x, 2), r0.height);
					g.setPaintMode();
					p = end + 1;
				}
			} catch (BadLocationException e) {
				// the selection lies outside the layout
			}
		}
		ParagraphModel caret = t.getCaret();
		if (caret instanceof TextCaret)
			((TextCaret) caret).paint(g);
	}

	public Dimension getPreferredSize(JComponent c) {
		Insets in = c.getInsets();
		if (root == null)
			return new Dimension(in.left + in.right, in.top + in.bottom);
		// With a known width, the root is sized to that width and a height of 1, so the preferred
		// height is that of the text wrapped at this width.
		if (c.getWidth() > 0)
			root.setSize(c.getWidth() - in.left - in.right, 1);
		return new Dimension((int) Math.ceil(root.getPreferredSpan(0)) + in.left + in.right + 1,
				(int) Math.ceil(root.getPreferredSpan(1)) + in.top + in.bottom);
	}

	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}

	public Dimension getMaximumSize(JComponent c) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public Rectangle modelToView(TextView t, int pos) throws BadLocationException {
		if (root == null)
			throw new BadLocationException("No layout", pos);
		// The box at pos with forward bias; with no layout this throws, like an offset outside the
		// text.
		return root.getChildShape(pos, getAllocation(t), Attributes.FORWARD).getBounds();
	}

	public int viewToModel(TextView t, Point p) {
		if (root == null)
			return 0;
		// Without a layout, every point maps to offset 0.
		return root.getViewIndexAt(p.x, p.y, getAllocation(t), new Attributes[1]);
	}

	public int getNextVisualPositionFrom(TextView t, int pos, int direction) throws BadLocationException {
		if (root == null)
			return -1;
		// -1 when there is no layout.
		return root.nextVisualPosition(pos, Attributes.FORWARD, getAllocation(t), direction, new Attributes[1]);
	}
}
