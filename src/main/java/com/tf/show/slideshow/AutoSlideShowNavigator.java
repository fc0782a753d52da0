/*
 * Runs a slide show that advances by itself. showStep hands the work to a render task, next
 * renders the pending step of the visible slide or stops the show, and onRendered decides after
 * each render whether to call next at once, after half a second, or when a Swing timer fires.
 */
package com.tf.show.slideshow;

import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;

import javax.swing.Timer;

public class AutoSlideShowNavigator extends SlideShowNavigator {

    ShowRenderTask autoTimer = new ShowRenderTask(this);
    Timer delayTimer = null;

    public AutoSlideShowNavigator (ShowDocument model, SlideCanvas view, boolean useCurrent, int prevStepIndex, int mode) {

        super(model, view, useCurrent, prevStepIndex, mode);
        initialize();
    }

    private void initialize () {

    }

    public void stop () {

        if (delayTimer != null) {
            delayTimer.stop();
        }
        SlideShowFrame.setPresentationMode(false);

        view.showSlide(-1);
    }

    public void showStep () {

        autoTimer.start();
    }

    public void next () {

        if (!SlideShowFrame.isPresentationMode()) {
            return;
        }

        // Modes 1 and 2 count as manual, so next stops the show instead of stepping.
        boolean manual = (mode == 2 || mode == 1) ? true : false;

        SlideShapeBase shape = model.getShape(getVisibleSlide());

        // Reduces to steps being present with stepIndex below its length; next itself does not
        // move stepIndex, onRendered does.
        if ((steps != null && ((steps.length > stepIndex && steps != null) || steps == null))
                && !manual) {

            SlideInfo slideInfo = steps[stepIndex];

            view.renderSteps(slideInfo, getBackwardSteps(shape), getForwardSteps(shape), true);
            return;
        }
        stop();
    }

    public void onRendered(NavigationEvent e) {

        int delay = -1;
        boolean hasBubbleText = false;

        // A forward render already points at the next step; otherwise the following one is used.
        int clickAdvance = (e.forward) ? stepIndex : (stepIndex + 1);
        if (steps != null) {
            if (clickAdvance > steps.length - 1) {
                delay = defaultDelay;
            } else {
                if (steps[clickAdvance].slideRecord.hasEffect()) {
                    hasBubbleText = true;
                    delay = (steps[clickAdvance].slideRecord.getAdvanceTimeSeconds() * 1000);
                } else {
                    delay = defaultDelay;
                }
            }
        }

        if (!e.isForward()) {
            stepIndex++;
        }

        if (timed || hasBubbleText) {

            // Delays under half a second skip the timer and advance at once; a missing steps array
            // leaves delay at -1 and so lands here.
            if(delay < 500) {
                next();
            }
            else {
                WindowStopListener listener = new WindowStopListener(this);
                delayTimer = new Timer(delay, listener);
                delayTimer.start();
            }
        } else {
            try {
                // Untimed shows without an effect still advance, after blocking the calling thread
                // for half a second.
                Thread.sleep(500);
            } catch (Throwable tt) {
                tt.printStackTrace(System.out);
            }
            next();
        }
    }
}
