/*
 * Shape change event carrying a kind code plus, optionally, an index and a slide shape, or a color
 * change task. The task constructor fixes the kind to KIND_8. When no shape was given, getShape
 * derives it from the task.
 */
package com.tf.show.common;

import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.handler.ColorChangeTask;

import java.util.EventObject;

public class ShapeEvent extends EventObject
{
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;
    public static final int KIND_6 = 6;
    public static final int KIND_7 = 7;
    public static final int KIND_8 = 8;

    private int type;
    private int index;
    private SlideShapeBase shape;
    private ColorChangeTask handler;

    /**
     * index defaults to 0, and shape and handler default to null, whenever a constructor does not
     * set them.
     */
    public ShapeEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    public ShapeEvent(Object source, int type, int index) {
        this(source, type);
        this.index = index;
    }

    public ShapeEvent(Object source, int type, SlideShapeBase shape) {
        this(source, type);
        this.shape = shape;
    }

    public ShapeEvent(Object source, int type, int index, SlideShapeBase shape) {
        this(source, type);
        this.index = index;
        this.shape = shape;
    }

    public ShapeEvent(Object source, ColorChangeTask handler)
    {
        this(source, KIND_8);
        this.handler = handler;
    }


    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public SlideShapeBase getShape() {
        // A shape passed in explicitly takes precedence, even for KIND_8.
        if (shape == null && type == KIND_8) {
            //color handler를 받았을 경우, 상위로 올라가며 shape을 뽑아낸다.
            ColorPalette palette = handler.getTarget();
            // Walks container links upward from the task's target until a SlideShapeBase is
            // reached. Each step treats the current palette as a DrawingShape.
            while (!(palette instanceof SlideShapeBase)) {
                palette = ((DrawingShape)palette).getContainer();
            }
            return (SlideShapeBase)palette;
        }
        return shape;
    }

    public ColorChangeTask getHandler() {
        return handler;
    }

}
