package com.tf.show.slideshow;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeController;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeView;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.ui.slideview.SlideImageRenderer;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * The default slide renderer in order to show each slide as image.<br>
 * 
 */
public class SlideShowView extends SlideImageRenderer {

    /**
     * A constructor.<br>
     * 
     * @param slide The SlideShape to render.
     * @param view The show view panel.
     */
    public SlideShowView(SlideShapeBase slide, ShowViewPanel view) {
        super(slide, view);
    }

    /**
     * Returns bounds of a shape on the slide.
     * @param id Id of the shape.
     */
    public Rectangle getShapeBounds(int id) {
        ShapeController sc = getShapeViewAt(id);

        // Starts from the outline bounds and widens them by every editable target inside, so the
        // result also covers targets that reach past the outline.
        Rectangle bounds = sc.getOutline().getBounds();
        accumulateBounds(bounds, sc);

        return bounds;
    }
    
    /**
     * Recursive method to accumulate bounds of editable targets that are included in a group shape or in another shape deeply nested.
     * @param bounds A rectangle to which enclosing any bounds.
     * @param sc A ShapeController that has the group shape.
     */
    private void accumulateBounds(Rectangle bounds, ShapeController sc) {
        sc.getShape();
        // A group adds only its children's targets, reached by recursion through any depth of
        // nesting. The group's own editable target is not added.
        if (sc instanceof GroupShape) {
            AutoShape as = (AutoShape) sc.getShape();
            GroupShape group = (GroupShape) sc;
            ShapeList sl = as.getShapeList();
            int size = sl.size();
            for (int i = 0; i < size; i++) {
                // Child ids come from the shape's child list and are resolved through the group
                // controller.
                ShapeController controller = group.getChild(sl.getId(i));
                accumulateBounds(bounds, controller);
            }
        }
        else {
            EditableTarget editableTarget = sc.getEditableTarget();
            if (editableTarget != null) {
                bounds.add(editableTarget.getAllocation());
            }
        }
    }

    /**
     * Paint a slide with given format and given shapes and stuffs.<br>
     * @param g graphics context
     * @param excludedShapes ids of the shapes to paint, or null to paint every shape of the slide.
     */
    public void paintSlide(Graphics g, Vector excludedShapes) {
        paintGroupShapes(g);
        // Paints the whole shape list when animation is off outside presentation mode, or when no
        // id list is given. Otherwise it paints only the listed ids.
        if ((editor.getDocument().getPptRecords().isFlagTwo() && !SlideShowFrame.isPresentationMode())
                || excludedShapes == null) {
            IShapeList sl = slide.getShapeList();
            for (int i = 0; i < sl.size(); i++) {
                int id = sl.getId(i);
                getShapeViewAt(i).paint(g);
            }
        }
        else {
            paintShapeIds(g, excludedShapes);
        }
    }

    /**
     * Paint shapes with given format and given shapes and stuffs.<br>
     * @param g graphics context
     * @param shapeIds sorted list of ids of shapes to paint.
     */
    public void paintShapes(Graphics g, Vector shapeIds) {
        if (shapeIds == null)
            return;

        // paint shapes with format
        paintShapeIds(g, shapeIds);
    }

    /**
     * Paints the shapes whose ids are given as strings.
     * @param g graphics context
     * @param ids ids of the shapes to paint
     */
    public void paintShapeIds(Graphics g, Vector ids) {
        int id;
        ShapeController sc;
        for (int i = 0; i < ids.size(); i++) {
            // Ids are stored as decimal strings. An entry that is not numeric throws
            // NumberFormatException.
            id = Integer.valueOf((String) ids.elementAt(i)).intValue();
            sc = getShapeViewAt(id);
            sc.paint(g);
        }
    }

    /**
     * Paint specified range of shapes
     */
    public void paintRange(Graphics g, int start, int end) {
        // If either bound is negative, nothing is painted. Both bounds are inclusive: start 2 and
        // end 4 paint controllers 2, 3 and 4.
        if (start < 0 || end < 0)
            return;
        for (int i = start; i <= end; i++) {
            getShapeViewAt(i).paint(g);
        }
    }
    
    
    /** {@inheritDoc} */
    protected boolean isSkippedShape(DrawingShape shape) {
        // Master shapes are skipped, and every other shape type is drawn.
        if (shape instanceof ShowAutoShape) {
            return ((ShowAutoShape) shape).isMaster();
        }
        return false;
    }
    
    /** 
     * Create a ShapeView from a controller.
     * @param controller A ShapeController.
     * @return the new ShapeView
     */
    public ShapeView createHandler(ShapeController controller) {
        return new ShapeView(controller);
    }
}
