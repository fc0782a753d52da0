// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.handler;

import com.tf.drawing.DrawingContext2;
import com.tf.drawing.HitInfo;
import com.tf.drawing.ShapeController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * Base of drags that show their outcome as a guide shape drawn in XOR mode on the view
 * component, and apply it when the mouse is released.
 */
public abstract class MouseDragHandler implements DragHandler, MouseMotionListener {

	private DrawingContext2 view;
	/** The controller hit when the drag began. */
	protected ShapeController target;
	/** The press point in view component coordinates. */
	protected Point dragStart;
	/** The guide currently drawn, or null. */
	protected Shape guideLine;

	/** Draws the guide for the mouse position e, replacing the current one. */
	public abstract void showDragGuide(MouseEvent e);

	public void setView(DrawingContext2 view) {
		this.view = view;
	}

	public DrawingContext2 getEditor() {
		return view;
	}

	public void beginDrag(HitInfo hit) {
		target = hit.getController();
		dragStart = hit.getEvent().getPoint();
		view.getComponent().addMouseMotionListener(this);
	}

	public void mouseDragged(MouseEvent e) {
		Component c = view.getComponent();
		showDragGuide(SwingUtilities.convertMouseEvent((Component) e.getSource(), e, c));
	}

	public void mouseMoved(MouseEvent e) {
	}

	/** Draws (or, drawn again, erases) a guide in XOR mode. */
	protected void drawGuide(Graphics2D g, Shape guide) {
		g.setXORMode(Color.WHITE);
		g.setColor(Color.BLACK);
		g.draw(guide);
		g.setPaintMode();
	}

	/** Replaces the current guide by the given one (null removes it). */
	protected void setGuide(Shape guide) {
		if (guideLine != null) {
			clearGuideLine();
		}
		if (guide != null) {
			Graphics2D g = (Graphics2D) view.getComponent().getGraphics();
			if (g != null) {
				drawGuide(g, guide);
				g.dispose();
			}
		}
		guideLine = guide;
	}

	/** Erases the current guide. */
	protected void clearGuideLine() {
		Graphics2D g = (Graphics2D) view.getComponent().getGraphics();
		if (g != null) {
			drawGuide(g, guideLine);
			g.dispose();
		}
		guideLine = null;
	}

	/** The view repainted without the guide: draw it again so that erasing it stays right. */
	public void paint(Graphics2D g) {
		if (guideLine != null) {
			drawGuide(g, guideLine);
		}
	}

	/** Call before changing the model: removes the guide. */
	protected void beforeUpdate() {
		if (guideLine != null) {
			clearGuideLine();
		}
	}

	/** Call after changing the model: repaints the view. */
	protected void afterUpdate() {
		view.getComponent().repaint();
	}

	public void finishDrag(MouseEvent e) {
		if (guideLine != null) {
			clearGuideLine();
		}
		reset();
	}

	public void reset() {
		if (view != null) {
			if (guideLine != null) {
				clearGuideLine();
			}
			view.getComponent().removeMouseMotionListener(this);
		}
		target = null;
		dragStart = null;
	}
}
