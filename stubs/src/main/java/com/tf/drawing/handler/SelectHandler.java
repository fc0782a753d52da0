// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.handler;

import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingContext2;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.HitInfo;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.AngleUtil;
import com.tf.drawing.util.DrawingUtil;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

import javax.swing.SwingUtilities;
import javax.swing.undo.CompoundEdit;

/**
 * Mouse handler of the select mode: a click selects the top-level shape under the mouse (Shift or
 * Ctrl adds or removes it), and a drag moves the selection (regions 9 and 17), resizes (0-7,
 * clockwise from the top left), rotates (8) or selects the shapes inside a rubber band (no hit).
 */
public class SelectHandler extends MouseAdapter {

	protected DrawingContext2 view;
	/** Applies resizes; a subclass may put one for its own shape kinds here. */
	protected ShapeResizeHandler resizeHandler = new ShapeResizeHandler();
	private DragHandler drag;

	public SelectHandler(DrawingContext2 view) {
		this.view = view;
	}

	public void mousePressed(MouseEvent e) {
		if (drag != null) {
			drag.reset();
			drag = null;
		}
		ShapeAttributes attrs = view.getShapeAttributes();
		if (attrs == null || !SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		MouseEvent ev = SwingUtilities.convertMouseEvent((Component) e.getSource(), e, view.getComponent());
		HitInfo hit = attrs.hitTest(ev);
		if (hit == null) {
			return;
		}
		int region = hit.getRegion();
		boolean toggle = ev.isShiftDown() || ev.isControlDown();
		DrawingShape shape = region < 0 || hit.getController() == null ? null
				: DrawingUtil.getTopLevelShape(hit.getController().getShape());
		if (shape == null) {
			if (!toggle) {
				select(null);
			}
		} else if (toggle) {
			shape.setSelected(!shape.isSelected());
			announce(this, view, getSelection(), 1);
			if (!shape.isSelected()) {
				return;
			}
		} else if (!shape.isSelected()) {
			select(shape);
		}
		drag = createDragHandler(hit);
		if (drag != null) {
			drag.setView(view);
			drag.beginDrag(hit);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (drag != null) {
			DragHandler d = drag;
			drag = null;
			d.finishDrag(SwingUtilities.convertMouseEvent((Component) e.getSource(), e, view.getComponent()));
		}
	}

	/** Paints the feedback of the current drag. */
	public void paint(Graphics2D g) {
		if (drag != null) {
			drag.paint(g);
		}
	}

	/** The drag for the hit region, or null; a subclass adds its own regions. */
	protected DragHandler createDragHandler(HitInfo hit) {
		int region = hit.getRegion();
		MouseEvent e = hit.getEvent();
		if (region >= 0 && region <= 7) {
			return new ResizeDrag(region);
		} else if (region == 8) {
			return new RotateDrag();
		} else if (region == 9 || region == 17 || (region == 18 && (e.isShiftDown() || e.isControlDown()))) {
			return new MoveDrag();
		} else if (region == -1) {
			return new RubberBandDrag();
		}
		return null;
	}

	/** Selects only the given shape (none for null). */
	protected void select(DrawingShape shape) {
		IShapeList shapes = view.getColorPalette().getShapeList();
		for (int i = 0; i < shapes.size(); i++) {
			DrawingShape s = shapes.get(i);
			s.setSelected(s == shape);
		}
		announce(this, view, getSelection(), 1);
	}

	/** The selected top-level shapes of the view's container. */
	protected ShapeList getSelection() {
		ShapeList list = new ShapeList();
		IShapeList shapes = view.getColorPalette().getShapeList();
		for (int i = 0; i < shapes.size(); i++) {
			if (shapes.get(i).isSelected()) {
				list.add(shapes.get(i));
			}
		}
		return list;
	}

	/** Announces a change of the shapes (type 1: selection only, 2: shapes changed). */
	static void announce(Object source, DrawingContext2 view, ShapeList shapes, int type) {
		ColorPalette palette = view.getColorPalette();
		new ColorChangeTask(source, palette, shapes, type).run();
		view.getComponent().repaint();
	}

	/** Logical bounds of a top-level shape. */
	static Rectangle modelRect(DrawingShape shape) {
		return shape.getGeometry().getBoundsCopy();
	}

	/** Base of the drags on shapes: keeps the view bounds and outline of each. */
	private abstract class ShapesDrag extends MouseDragHandler {

		ShapeList shapes;
		Rectangle[] bounds;
		Shape[] outlines;

		/** The shapes the drag works on. */
		ShapeList getShapes() {
			return getSelection();
		}

		public void beginDrag(HitInfo hit) {
			super.beginDrag(hit);
			shapes = getShapes();
			ShapeAttributes attrs = getEditor().getShapeAttributes();
			bounds = new Rectangle[shapes.size()];
			outlines = new Shape[shapes.size()];
			for (int i = 0; i < shapes.size(); i++) {
				bounds[i] = attrs.toViewRect(modelRect(shapes.get(i)));
				outlines[i] = attrs.getShapeView(shapes.get(i)).getOutline();
			}
		}

		/** The view transform of shape i for the mouse event e. */
		abstract AffineTransform transform(int i, MouseEvent e);

		/** Changes shape i as the mouse event e ends the drag. */
		abstract void apply(int i, MouseEvent e);

		public void showDragGuide(MouseEvent e) {
			Path2D.Double guide = new Path2D.Double();
			for (int i = 0; i < outlines.length; i++) {
				guide.append(transform(i, e).createTransformedShape(outlines[i]), false);
			}
			setGuide(guide);
		}

		public void finishDrag(MouseEvent e) {
			if (!e.getPoint().equals(dragStart) && shapes.size() > 0) {
				beforeUpdate();
				commit(e);
				// the views are told of the change again on its undo and redo
				getEditor().getUndoManager().addEdit(new ColorChangeTask(this, getEditor().getColorPalette(), shapes, 2));
				announce(this, getEditor(), shapes, 2);
				afterUpdate();
			}
			super.finishDrag(e);
		}

		/** Applies the drag to every shape as one undo step. */
		void commit(MouseEvent e) {
			CompoundEdit edit = new CompoundEdit();
			for (int i = 0; i < shapes.size(); i++) {
				ShapeResizeHandler.ShapeStateEdit state = new ShapeResizeHandler.ShapeStateEdit(shapes.get(i));
				apply(i, e);
				state.end();
				edit.addEdit(state);
			}
			edit.end();
			getEditor().getUndoManager().addEdit(edit);
		}

		/** Logical bounds for the view rectangle of the given centre and size (unturned). */
		Rectangle toModel(double cx, double cy, double w, double h) {
			Rectangle r = new Rectangle((int) Math.round(cx - w / 2), (int) Math.round(cy - h / 2),
					Math.max(1, (int) Math.round(w)), Math.max(1, (int) Math.round(h)));
			return getEditor().getShapeAttributes().toModelRect(r);
		}

		void setBounds(DrawingShape shape, Rectangle model) {
			shape.setGeometry(getEditor().getColorPalette().createShapeGeometry(model));
		}
	}

	private class MoveDrag extends ShapesDrag {

		AffineTransform transform(int i, MouseEvent e) {
			return AffineTransform.getTranslateInstance(e.getX() - dragStart.x, e.getY() - dragStart.y);
		}

		/** Moves the logical bounds by the drag turned into logical units, so that the size stays. */
		void apply(int i, MouseEvent e) {
			Rectangle b = bounds[i];
			Rectangle from = toModel(b.getCenterX(), b.getCenterY(), b.width, b.height);
			Rectangle to = toModel(b.getCenterX() + e.getX() - dragStart.x,
					b.getCenterY() + e.getY() - dragStart.y, b.width, b.height);
			Rectangle model = modelRect(shapes.get(i));
			model.translate(to.x - from.x, to.y - from.y);
			setBounds(shapes.get(i), model);
		}
	}

	private class RotateDrag extends ShapesDrag {

		/** The turn of shape i in degrees for the mouse at e; Shift snaps the result to steps of 15. */
		double turn(int i, MouseEvent e) {
			Rectangle b = bounds[i];
			double rot = shapes.get(i).getRotation();
			double a = rot + Math.toDegrees(Math.atan2(e.getY() - b.getCenterY(), e.getX() - b.getCenterX())
					- Math.atan2(dragStart.y - b.getCenterY(), dragStart.x - b.getCenterX()));
			if (e.isShiftDown()) {
				a = Math.round(a / 15) * 15.0;
			}
			return a - rot;
		}

		AffineTransform transform(int i, MouseEvent e) {
			return AffineTransform.getRotateInstance(Math.toRadians(turn(i, e)), bounds[i].getCenterX(),
					bounds[i].getCenterY());
		}

		void apply(int i, MouseEvent e) {
			DrawingShape shape = shapes.get(i);
			shape.setRotation(AngleUtil.normalize(shape.getRotation() + turn(i, e), 0.0, 360.0));
		}
	}

	/** Resizes the hit shape by the handle region 0-7 (clockwise from the top left), in its turned frame. */
	private class ResizeDrag extends ShapesDrag {

		private final int region;
		private DrawingShape hitShape;

		ResizeDrag(int region) {
			this.region = region;
		}

		public void beginDrag(HitInfo hit) {
			hitShape = DrawingUtil.getTopLevelShape(hit.getController().getShape());
			super.beginDrag(hit);
		}

		ShapeList getShapes() {
			ShapeList list = new ShapeList();
			list.add(hitShape);
			return list;
		}

		/** The new edges {x0, y0, x1, y1} about the old centre, in the shape's turned frame. */
		double[] edges(MouseEvent e) {
			double t = Math.toRadians(hitShape.getRotation());
			double dx = e.getX() - dragStart.x;
			double dy = e.getY() - dragStart.y;
			double lx = dx * Math.cos(t) + dy * Math.sin(t);
			double ly = -dx * Math.sin(t) + dy * Math.cos(t);
			double w = bounds[0].width / 2.0;
			double h = bounds[0].height / 2.0;
			double[] r = { -w, -h, w, h };
			if (region == 0 || region == 6 || region == 7) {
				r[0] += lx;
			} else if (region >= 2 && region <= 4) {
				r[2] += lx;
			}
			if (region <= 2) {
				r[1] += ly;
			} else if (region >= 4 && region <= 6) {
				r[3] += ly;
			}
			return r;
		}

		AffineTransform transform(int i, MouseEvent e) {
			double[] r = edges(e);
			Rectangle b = bounds[0];
			double t = Math.toRadians(hitShape.getRotation());
			AffineTransform a = AffineTransform.getTranslateInstance(b.getCenterX(), b.getCenterY());
			a.rotate(t);
			a.translate((r[0] + r[2]) / 2, (r[1] + r[3]) / 2);
			a.scale((r[2] - r[0]) / Math.max(1, b.width), (r[3] - r[1]) / Math.max(1, b.height));
			a.rotate(-t);
			a.translate(-b.getCenterX(), -b.getCenterY());
			return a;
		}

		/** The resize handler applies the change and records its undo. */
		void commit(MouseEvent e) {
			apply(0, e);
		}

		/** Hands a resized copy of the shape to the resize handler. */
		void apply(int i, MouseEvent e) {
			double[] r = edges(e);
			Rectangle b = bounds[0];
			Point.Double c = new Point.Double((r[0] + r[2]) / 2, (r[1] + r[3]) / 2);
			AffineTransform.getRotateInstance(Math.toRadians(hitShape.getRotation())).transform(c, c);
			DrawingShape copy = hitShape.duplicate();
			setBounds(copy, toModel(b.getCenterX() + c.x, b.getCenterY() + c.y, Math.abs(r[2] - r[0]),
					Math.abs(r[3] - r[1])));
			resizeHandler.resize(getEditor(), hitShape, copy);
		}
	}

	/** Selects the top-level shapes whose outline lies inside the dragged rectangle. */
	private class RubberBandDrag extends MouseDragHandler {

		public void showDragGuide(MouseEvent e) {
			setGuide(DrawingUtil.rectangleBetween(dragStart, e.getPoint()));
		}

		public void finishDrag(MouseEvent e) {
			Rectangle r = DrawingUtil.rectangleBetween(dragStart, e.getPoint());
			super.finishDrag(e);
			if (r.width > 0 && r.height > 0) {
				ShapeAttributes attrs = view.getShapeAttributes();
				IShapeList list = view.getColorPalette().getShapeList();
				for (int i = 0; i < list.size(); i++) {
					DrawingShape s = list.get(i);
					if (r.contains(attrs.getShapeView(s).getOutline().getBounds2D())) {
						s.setSelected(true);
					}
				}
				announce(this, view, getSelection(), 1);
			}
		}
	}
}
