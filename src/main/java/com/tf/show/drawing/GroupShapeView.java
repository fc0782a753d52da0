/*
 * Paints a group of shapes and supplies views for its children. paint rotates the graphics about
 * the center of the group's bounds, paints each child in list order through the view from
 * getShapeView, and then restores the caller's transform. createChildView, getPaintBounds and
 * getChildShapeInfo are passed on to getParentView().asShapeList(). createChildView also hands
 * text shapes that have a body to a SlideView parent for text setup. createTemporaryView builds a
 * text view on a deep copy of a child.
 */
package com.tf.show.drawing;

import com.tf.drawing.AutoShape;
import com.tf.drawing.TextShape;
import com.tf.drawing.ChildShapeInfo;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.ShapeController;
import com.tf.drawing.ShapeView;
import com.tf.drawing.ShapeViewHost;
import com.tf.drawing.util.TransformUtils;
import com.tf.show.ui.slideview.SlideView;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

public class GroupShapeView extends GroupShape implements ShapeViewHost {

    public GroupShapeView(AutoShape parent, ShapeAttributes attr) {
        super(parent, attr);
    }

    public void paint(Graphics g) {

        Graphics2D g2d = (Graphics2D) g;
        // Saved so that the caller's transform can be restored at the end; without the restore,
        // later painting would inherit the group rotation.
        AffineTransform tmp = g2d.getTransform();

        Rectangle bounds = getBounds();
        IShapeList list = model.getShapeList();

        // groups transform
        AffineTransform transform = TransformUtils.createRotationAbout(getRotation(), bounds
                .getCenterX(), bounds.getCenterY());

        // The result is tmp times rotation, so each point is rotated in the group's own
        // coordinates before the existing transform is applied.
        transform.preConcatenate(tmp);
        g2d.setTransform(transform);

        // paint all children
        for (int i = 0; i < list.size(); i++) {
            ShapeController shapeView = getShapeView(list.get(i));
            shapeView.getGeometry();
            shapeView.paint(g2d);
        }
        g2d.setTransform(tmp);
    }

    /**
     * Builds a text view that works on a deep copy of the child, so changes made through it act on
     * the copy and not on the child in the model. The view starts with the geometry of the child's
     * current view. Any child that is not a TextShape raises IllegalStateException.
     */
    protected ShapeController createTemporaryView(DrawingShape child) {

        if (!(child instanceof TextShape)) {
            throw new IllegalStateException("Only autoshape can have temporary view");
        }

        // the temporary view works on a copy of the child shape
        DrawingShape borrowedChild = child.deepCopy();

        DrawingContext temporaryView = new TextShapePart((TextShape) borrowedChild, this);
        temporaryView.setGeometry(getShapeView(child).getGeometry());

        return temporaryView;
    }

    /**
     * Returns this because the group serves as its own ShapeViewHost.
     */
    public ShapeViewHost asShapeList() {
        return this;
    }

    public ShapeController createChildView(DrawingShape child) {
        ShapeController view = getParentView().asShapeList().createChildView(child);

        // Text setup runs only when the child is a TextShape with a text body and the parent view
        // is a SlideView; otherwise the parent's view is returned unchanged.
        if (child instanceof TextShape && child.getTextBody() != null && getParentView() instanceof SlideView) {
        	((SlideView) getParentView()).initTextBody((TextShape) child, (DrawingContext) view);
        }

        return view;
    }

    public ShapeView getPaintBounds(ShapeController view) {
        return getParentView().asShapeList().getPaintBounds(view);
    }

    public ChildShapeInfo getChildShapeInfo(DrawingShape child) {
        return getParentView().asShapeList().getChildShapeInfo(child);
    }
}
