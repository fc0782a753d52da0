/*
 * Renders the navigator's visible slide on its own thread, choosing the kind of render by the
 * navigator's mode: the whole slide, a single step, or the slide with its steps hidden. Any other
 * mode renders nothing.
 */
package com.tf.show.slideshow;

import com.tf.show.common.SlideShapeBase;

import java.util.Vector;

/**
 * A task for rendering the current slide of the slideshow
 */
class ShowRenderTask extends Thread {
    private final AutoSlideShowNavigator controller;

    /**
     * Constructor
     * @param controller the navigator whose current slide is rendered
     */
    ShowRenderTask(AutoSlideShowNavigator controller) {
        this.controller = controller;
    }

    public void run() {

        SlideShapeBase currentSlide = controller.model.getShape(controller.getVisibleSlide());
        Vector hiddenIds = null;

        // Mode 1 passes null hidden ids, so nothing is hidden.
        switch (controller.mode) {
            case 1:
                controller.view.showSlide(currentSlide, hiddenIds);
                break;
            case 2:
                controller.buildSteps(currentSlide);
                // On entry stepIndex holds a slide number and is replaced by the index of the
                // first step with that number. For example, step numbers 0, 3, 5 with stepIndex 3
                // give 1; with no match stepIndex stays unchanged.
                for (int i = 0; i < controller.steps.length; i++) {
                    if (controller.steps[i].slideNumber == controller.stepIndex) {
                        controller.stepIndex = i;
                        break;
                    }
                }
                SlideInfo currentStep = controller.steps[controller.stepIndex];
                Vector beforeIds = controller.getBeforeSteps(currentSlide);
                Vector afterIds = controller.getAfterSteps(currentSlide);
                controller.view.showStep(currentSlide, currentStep, beforeIds, afterIds);
                break;
            case 3:
                controller.buildSteps(currentSlide);
                // Without steps, hiddenIds stays null and the whole slide is shown.
                if (controller.steps != null) {
                    controller.stepIndex = 0;
                    hiddenIds = controller.getHiddenSteps(currentSlide, true);
                }
                controller.view.showSlide(currentSlide, hiddenIds);
                break;
        }
    }

}
