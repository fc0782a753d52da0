/*
 * Describes one rendering work item as a snapshot of a canvas, a slide or slide info, shape-id
 * vectors and a quality flag, all fixed at construction. execute runs the SlideCanvas render call
 * that mode selects and then marks the job done, which isDone reports to whoever polls for
 * completion.
 */
package com.tf.show.slideshow;

import com.tf.show.common.SlideShapeBase;

import java.util.Vector;

/**
 * This class is used in conjunction with {@link RenderThread}.<br>
 * Each instance represents one work item of rendering for the thread.<br>
 * A job knows which portion of rendering work it represents.<br>
 * 
 * @see RenderThread
 */
public class RenderJob {

    public static final int MODE_FULL = 0;
    public static final int MODE_PARTIAL = 1;
    public static final int MODE_SHAPES = 2;

    /**
     * Selects which SlideCanvas method execute calls: the slide constructors choose MODE_PARTIAL
     * or MODE_FULL, and the slide-info constructors always choose MODE_SHAPES.
     */
    public int mode = MODE_FULL;

    SlideCanvas renderer;
    SlideShapeBase slide;
    Vector shapeIds;
    Vector shapeList;
    SlideInfo slideInfo;

    /**
     * Page size of the canvas viewport, recorded when the job is built; execute does not read
     * these.
     */
    public int width;
    public int height;

    boolean done = false;

    boolean highQuality = true;

    /**
     * Shorthand for a high-quality partial render.
     */
    public RenderJob(SlideCanvas renderer, SlideShapeBase slide, Vector shapeIds) {
        this(renderer, slide, shapeIds, true, true);
    }

    public RenderJob(SlideCanvas renderer, SlideShapeBase slide, Vector shapeIds, boolean highquality, boolean isPartial) {
        width = renderer.getViewport().getPageBounds().width;
        height = renderer.getViewport().getPageBounds().height;
        if (isPartial) {
            mode = MODE_PARTIAL;
        }
        else {
            mode = MODE_FULL;
        }
        this.renderer = renderer;
        this.slide = slide;
        this.shapeIds = shapeIds;
        this.highQuality = highquality;
    }

    public RenderJob(SlideCanvas renderer, SlideInfo info, Vector hiddenIds, Vector drawingIds) {
        this(renderer, info, hiddenIds, drawingIds, true);
    }

    public RenderJob(SlideCanvas renderer, SlideInfo info, Vector hiddenIds, Vector drawingIds, boolean highquality) {
        width = renderer.getViewport().getPageBounds().width;
        height = renderer.getViewport().getPageBounds().height;
        mode = MODE_SHAPES;
        this.renderer = renderer;
        this.slideInfo = info;
        // In shapes mode, shapeIds carries the hidden ids and shapeList the drawing ids, and they
        // are passed to renderSteps in that order.
        this.shapeIds = hiddenIds;
        this.shapeList = drawingIds;
        this.highQuality = highquality;
    }

    public void execute() {
        switch (mode) {
            case MODE_FULL:
                renderer.renderSlide(slide, shapeIds, highQuality);
                break;
            case MODE_PARTIAL:
                renderer.renderPartial(slide, shapeIds, highQuality);
                break;
            case MODE_SHAPES:
                renderer.renderSteps(slideInfo, shapeIds, shapeList, highQuality);
                break;
        }
        // Set only after the render call returns, so an exception from the renderer leaves the job
        // not done.
        done = true;
    }

    public boolean isDone() {
        return done;
    }

}
