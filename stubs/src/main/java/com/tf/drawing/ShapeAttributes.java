// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * A host of shape views: a slide view, an offscreen renderer, or a group view. It gives the view of
 * each shape and maps logical (model) rectangles to view pixels.
 */
public interface ShapeAttributes {
	/** The view showing the shape, created on demand. */
	ShapeController getShapeView(DrawingShape shape);

	/** The rectangle in view pixels for a rectangle in logical units. */
	Rectangle toViewRect(Rectangle logical);

	/** The rectangle in logical units for a rectangle in view pixels. */
	Rectangle toModelRect(Rectangle view);

	/** The container whose shapes this host shows. */
	default ColorPalette getShapeContainer() {
		return null;
	}

	/** The host at the root of the view tree this host belongs to. */
	default ShapeAttributes getParent() {
		return this;
	}

	/** The region of a shape under the mouse, or null where this host cannot be hit. */
	default HitInfo hitTest(MouseEvent e) {
		return null;
	}

	/** The visible rectangle for a rectangle of this host's view space. */
	default Rectangle transformBounds(Rectangle r) {
		return new Rectangle(r);
	}

	/** The host's factory of child views, as used by group views. */
	default ShapeViewHost asShapeList() {
		final ShapeAttributes host = this;
		return new ShapeViewHost() {
			public ShapeController createChildView(DrawingShape child) {
				return ((ShapeViewFactory) host).createShapeView(child);
			}

			public ShapeView getPaintBounds(ShapeController view) {
				return new ShapeView(view);
			}

			public ChildShapeInfo getChildShapeInfo(DrawingShape child) {
				return new ChildShapeInfo(child, getShapeView(child));
			}
		};
	}

	/** The container of this host's views (handle factory). */
	default ViewContainer getView() {
		return view -> null;
	}

	default int getPageCount() {
		return 1;
	}

	default int getViewMode() {
		return 0;
	}

	/** Zoom in percent. */
	default int getZoom() {
		return 100;
	}
}
