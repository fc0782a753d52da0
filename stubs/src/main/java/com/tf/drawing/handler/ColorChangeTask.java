// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.handler;

import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeList;

import javax.swing.SwingUtilities;
import javax.swing.undo.AbstractUndoableEdit;

/**
 * A change of shapes in a container (slide or shape), to be announced to the container's
 * document. Run from a task queue it announces itself; kept in an undo history it is not a step
 * of its own and announces the change again on undo and redo, so views refresh. Added after the
 * edits it tells of, it is undone before them, so it announces once the undo is over.
 */
public class ColorChangeTask extends AbstractUndoableEdit implements Runnable {

	/** The container (slide or group) or the shape that changed. */
	private final Object target;
	private final int type;

	/** The source and the changed shapes are not needed to announce the change. */
	public ColorChangeTask(Object source, Object target, ShapeList shapes, int type) {
		this.target = target;
		this.type = type;
	}

	public ColorChangeTask(Object source, Object target, int type) {
		this(source, target, null, type);
	}

	/** The container whose shapes changed: the target, or the container of a target shape. */
	public ColorPalette getTarget() {
		if (target instanceof DrawingShape && !(target instanceof ColorPalette)) {
			return ((DrawingShape) target).getContainer();
		}
		return target instanceof ColorPalette ? (ColorPalette) target : null;
	}

	/** The kind of change; -1 for an added shape, or the index a shape was inserted at. */
	public int getType() {
		return type;
	}

	public void run() {
		ColorPalette palette = getTarget();
		Object doc = palette == null ? null : palette.getDocument();
		if (doc instanceof ColorChangeHandler) {
			((ColorChangeHandler) doc).fireUpdate(this);
		}
	}

	public boolean isSignificant() {
		return false;
	}

	public void undo() {
		super.undo();
		SwingUtilities.invokeLater(this);
	}

	public void redo() {
		super.redo();
		run();
	}
}
