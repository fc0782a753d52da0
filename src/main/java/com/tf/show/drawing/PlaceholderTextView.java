package com.tf.show.drawing;

import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingContext2;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.show.common.MasterShape;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextEditorPane;
import com.tf.show.text.view.TextRenderView;
import com.tf.show.ui.ShowViewPanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * The text of a shape on a slide. It paints the text while the shape is not edited, and edits it
 * in place with the shape's text editor pane, laid over the shape's text area on the editor view
 * while shown.
 */
public class PlaceholderTextView implements EditableTarget {

	private final DrawingContext context;
	private final TextEditorPane pane;
	private final ShowViewPanel editor;
	private TextRenderView renderer;
	private Rectangle laidBounds;
	private boolean shown;
	private boolean ignoreEvents;
	private boolean modified;
	private MouseAdapter mouseHandler;
	/** Slides whose thumbnail is to be made again after text changed outside an edit. */
	private static final Set<Object> thumbnailsDue = new HashSet<Object>();

	public PlaceholderTextView(DrawingContext context, TextEditorPane pane, ShowViewPanel editor) {
		this.context = context;
		this.pane = pane;
		this.editor = editor;
		pane.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (!ignoreEvents && shown) {
					modified = true;
					relayout();
				}
			}
		});
		// a click moves the caret too: the box follows the colour there
		pane.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				relayout();
			}
		});
		// text changed elsewhere (the outline, undo) is laid out anew and painted again
		pane.getDocument().addDocumentListener(new com.tf.show.text.event.f() {
			public void insertUpdate(com.tf.show.text.event.TextChangeEvent e) {
				textChanged();
			}

			public void removeUpdate(com.tf.show.text.event.TextChangeEvent e) {
				textChanged();
			}

			public void changedUpdate(com.tf.show.text.event.TextChangeEvent e) {
				textChanged();
			}
		});
	}

	private void textChanged() {
		// typed, formatted or inserted: its slide's thumbnail is made again when the edit ends
		modified |= shown && !ignoreEvents;
		if (!shown) {
			setValid(false);
			if (getHost() != null) {
				getHost().repaint();
			}
			// changed after the edit (undo, redo): the thumbnail follows once the change is over, made
			// once however many views (those of a slide shown before too) listen to the text
			final Object slide = getDrawingView().getOwner();
			if (thumbnailsDue.add(slide)) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						thumbnailsDue.remove(slide);
						updateThumbnail();
					}
				});
			}
		}
	}

	public TextEditorPane getTextEditorPane() {
		return pane;
	}

	/** The shape whose text this is. */
	public DrawingShape getDrawingView() {
		return context.getShape();
	}

	/** The component of the editor view the pane is laid on. */
	private Container getHost() {
		return editor instanceof DrawingContext2 ? ((DrawingContext2) editor).getComponent() : editor;
	}

	/** The view that lays out and paints the text while it is not edited, made on demand. */
	private TextRenderView getRenderer() {
		Rectangle r = context.getTextBounds(context, null);
		// made again when a zoom or a scroll of the view moved the text area
		if (renderer == null || !r.equals(laidBounds)) {
			renderer = new TextRenderView(context, pane.getDocument(), null);
			laidBounds = r;
		}
		return renderer;
	}

	/** Bounds of the text in view pixels. */
	public Rectangle getTextBounds() {
		return shown ? pane.getBounds() : getAllocation();
	}

	/** True while the text is edited in place. */
	public boolean isVisible() {
		return shown;
	}

	public boolean isEditing() {
		return shown;
	}

	public void setEditing(boolean editing) {
		setShown(editing);
	}

	/** Shows or hides the editor pane over the shape. */
	public void setShown(boolean show) {
		if (show == shown) {
			return;
		}
		shown = show;
		Container host = getHost();
		if (show) {
			modified = false;
			if (host != null && pane.getParent() != host) {
				host.add(pane);
			}
			relayout();
			pane.setVisible(true);
		} else {
			pane.setVisible(false);
			if (pane.getParent() != null) {
				pane.getParent().remove(pane);
			}
			setValid(false);
			if (host != null) {
				host.repaint();
			}
			if (modified) {
				updateThumbnail();
			}
		}
	}

	/** The thumbnail of the slide (of a master, of its slides) follows the text, a table cell's too. */
	private void updateThumbnail() {
		if (getDrawingView().getOwner() instanceof SlideShapeBase) {
			editor.getEditor().getSlideView().updateSlide((SlideShapeBase) getDrawingView().getOwner());
			// the title master (and the slides of the Title Slide layout) take the master's styles
			if (getDrawingView().getOwner() instanceof MasterShape
					&& ((MasterShape) getDrawingView().getOwner()).getLastShape() != null) {
				editor.getEditor().getSlideView().updateSlide(((MasterShape) getDrawingView().getOwner()).getLastShape());
			}
		}
	}

	/** Selecting the text (a found match) edits it in place; unselecting ends that. */
	public void setSelected(boolean selected) {
		setShown(selected);
	}

	/** Shows or hides the editor; a shown editor gets the focus and, if asked, selects all text. */
	public void setShownWithFocus(boolean show, boolean selectAll) {
		setShown(show);
		if (show) {
			if (selectAll) {
				pane.selectAll();
			}
			pane.requestFocusInWindow();
		}
	}

	/** While set, typing does not lay the pane out again (used while undoing). */
	public void setIgnoreEvents(boolean ignore) {
		ignoreEvents = ignore;
	}

	/** Puts the given mouse handler (as mouse and motion listener) on the editor pane. */
	public void setMouseHandler(MouseAdapter handler) {
		if (mouseHandler != null) {
			pane.removeMouseListener(mouseHandler);
			pane.removeMouseMotionListener(mouseHandler);
		}
		mouseHandler = handler;
		if (handler != null) {
			pane.addMouseListener(handler);
			pane.addMouseMotionListener(handler);
		}
	}

	/** Lays the pane over the text area of the shape again, high enough for its text. */
	public void relayout() {
		setValid(false);
		if (!shown) {
			return;
		}
		Rectangle r = context.getTextBounds(context, null);
		pane.getTextUI().setScale(TextRenderView.pixelsPerPoint(context.getRenderer()));
		// the text wraps at the area's width, which the pane has not before it is first shown
		pane.setSize(r.width, pane.getHeight());
		int h = pane.getPreferredSize().height;
		pane.setBounds(r.x, r.y, r.width, Math.max(r.height, h));
		// the shape shows through where its outline (an arrow, a diamond) leaves the pane's corners, the
		// slide through an unfilled shape, as the slide view draws it in the slide's own colours; but text
		// in the slide's colour is edited on the inverted colour the pane works out, where it can be seen
		boolean filled = getDrawingView().getFillProperties().isFilled();
		boolean inSlideColor = false;
		SlideShapeBase slide = editor.getEditor().getActiveEditor().getSlideView().getSlide();
		if (!filled && slide != null && pane.getDocument() instanceof StyledTextDocument && pane.getDocument().getLength() > 0) {
			StyledTextDocument doc = (StyledTextDocument) pane.getDocument();
			// the slide's colour, read as the slide view reads it to draw the background
			DrawingShape background = slide.getFillShape();
			ColorPalette previous = background.getContainer();
			if (slide.isFlag2Set()) {
				background.setContainer(slide);
			}
			inSlideColor = background.getFillProperties().getColor().getColor(background)
					.equals(doc.getDisplayColor(doc.findLeaf(pane.getCaretPosition()).getAttributes()));
			background.setContainer(previous);
		}
		pane.setOpaque(filled && context.getOutline().contains(pane.getBounds()) || inSlideColor);
		pane.revalidate();
		pane.repaint();
	}

	/** The text or its settings changed: lay out again. */
	public void refreshFromSettings() {
		relayout();
		if (getHost() != null) {
			getHost().repaint();
		}
	}

	public void refreshEditing() {
		relayout();
	}

	public void setSelectionColor(Color color) {
		pane.setSelectionColor(color);
	}

	public void setHighlighted(boolean highlighted) {
		getRenderer().setHighlighted(highlighted);
	}

	public void paintView(Graphics g) {
		if (pane.getDocument() != null) {
			getRenderer().paintView(g);
		}
	}

	public void paintSelection(Graphics g, Color color) {
		getRenderer().paintSelection(g, color);
	}

	public boolean containsPoint(Point p) {
		return shown && pane.getBounds().contains(p);
	}

	/** Invalid text is laid out anew when next painted. */
	public void setValid(boolean valid) {
		if (!valid) {
			renderer = null;
		}
	}

	public boolean isModified() {
		return modified;
	}

	/** No hover feedback is shown over slide text. */
	public void setHoverPoint(Point p) {
	}

	public Rectangle getAllocation() {
		return shown ? pane.getBounds() : getRenderer().getAllocation();
	}

	/** A drag into the text starts editing it. */
	public void setDragging(boolean dragging) {
		if (dragging && !shown) {
			setShownWithFocus(true, false);
		}
	}

	/** Puts the caret where the drag started (view pixels); the mouse handler takes it as a press. */
	public void setDragStart(Point p) {
		Container host = getHost();
		if (shown && host != null) {
			Point q = SwingUtilities.convertPoint(host, p, pane);
			pane.setCaretPosition(pane.viewToModel(q));
			if (mouseHandler != null) {
				mouseHandler.mousePressed(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, q.x, q.y, 1, false, MouseEvent.BUTTON1));
			}
		}
	}

	/** The logical bounds the text needs in r: its width is kept, its height is that of the text. */
	public Rectangle computeLayout(Rectangle r, boolean keepWidth) {
		setValid(false);
		Rectangle a = context.getAttributes().toModelRect(getRenderer().getAllocation());
		Insets in = context.getShape().getTextBoxProperties().getInsets();
		return new Rectangle(r.x, r.y, keepWidth ? r.width : a.width + in.left + in.right, a.height + in.top + in.bottom);
	}
}
