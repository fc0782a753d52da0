/*
 * Drives a slide show through a document's slides and the click-triggered steps inside each slide.
 * The constructor fixes the list of slides to show and the position within it; next, previous and
 * goToSlide move through steps and slides and enqueue render jobs on the frame's render thread;
 * onRendered, called back after a render, schedules the next automatic advance when timings apply.
 * currentIndex and stepIndex form the shared cursor, and buildSteps must run for a slide before
 * the step-list helpers, since they read steps, timed and defaultDelay as it left them.
 */
package com.tf.show.slideshow;

import com.tf.show.Presentation;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.ShapeRecordSet;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.ppt.record.TransitionRecord;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.Timer;

public class SlideShowNavigator implements RenderCompletionListener {

    protected SlideCanvas view;
    protected ShowDocument model;

    protected int currentIndex = 0;                     // index of visible or under rendering/transition slide.
    private Vector visibleIndices = new Vector(); // contains indices of visible slides.

    protected int stepIndex = -1; // index of steps of current slide shape.
    protected SlideInfo[] steps = null; // null if there isn't a slide shape need to be revealed step by step.

    /**
     * Set by buildSteps from the slide timing record's first flag bit.
     */
    public boolean autoAdvance = true;
    /**
     * True only when the slide's extra flags equal 4 and the show is not advanced by hand;
     * onRendered schedules advances only when this or a step effect applies.
     */
    public boolean timed = false;
    /**
     * Slide time from the timing record's x offset, or -1 when untimed; buildSteps compares it
     * against millisecond totals.
     */
    protected int timing = -1;
    /**
     * Wait used after steps without an effect and after the last step; buildSteps recomputes it
     * for each slide.
     */
    int defaultDelay = 0;

    SpeakerNotesDialog dialog;
    /**
     * AutoSlideShowNavigator treats 1 and 2 as manual modes.
     */
    public int mode = 0;
    /**
     * Slide being left, recorded before each move so transitions can pair it with the new slide.
     */
    private int currentSlide;

    /**
     * Constructs a show navigator that handles show records.
     * @param useCurrent Use the current slide as the starting slide. If false,
     *                   the navigator will use the first (custom range) slide.
     * @param mode Slide show mode.
     */
    public SlideShowNavigator (ShowDocument model, SlideCanvas view, boolean useCurrent, int prevStepIndex, int mode) {

        this.view = view;
        this.model = model;
        this.mode = mode;
        stepIndex = prevStepIndex;

        // startIndex only matters for keeping a hidden start slide.
        int startIndex = 0;
        if (useCurrent) {
            startIndex = model.getShapeIndex();
        }

        int slideStart = 0;
        int slideEnd = model.getShapeCount() - 1;
        // check slide range
        if (model.getPptRecords().isFlagFour() && !SlideShowFrame.isPresentationMode()) {
            // The stored range is one-based and applies only outside presentation mode; a range of
            // 2 to 4 scans indices 1 to 3.
            slideStart = model.getPptRecords().getRangeStart() - 1;
            slideEnd = model.getPptRecords().getRangeEnd() - 1;
        }

        // hidden slides are kept from a hidden start slide on, or when every slide is hidden.
        // screening the slide shapes.
        int slideIndex = 0;
        boolean revealNext = false;
        // Stops at the first slide that is not hidden; with no slides it stays true.
        boolean allSlidesHidden = true;
        for(int i=0; i < model.getShapeCount(); i++) {
            allSlidesHidden = model.getShape(i).getTimingRecord().hasFlagBitFour();
            if(!allSlidesHidden) {
                break;
            }
        }
        currentIndex = 0; // current index will be set to switching-in slide.
        for(int i=slideStart; i <= slideEnd; i++) {
            boolean hidden = model.getShape(i).getTimingRecord().hasFlagBitFour();
            // Precedence groups this as (hidden start slide while useCurrent) or all hidden. With
            // slide 0 visible, 1 and 2 hidden and 3 visible, starting at 1 keeps 0, 1, 2, 3 while
            // starting at 0 keeps 0, 3.
            if(hidden && i == startIndex && useCurrent || allSlidesHidden) {
                revealNext = true;
            }
            if(!hidden) {
                visibleIndices.add(new Integer(i));
                // A visible slide ends a run of revealed hidden ones.
                revealNext = false;
            }
            else if(revealNext) {
                visibleIndices.add(new Integer(i));
            }
            if(useCurrent && i == model.getShapeIndex()) {
                // Points at the start slide, or at the last kept slide before it if it was
                // dropped; -1 if none was kept yet.
                currentIndex = visibleIndices.size() - 1;
            }
        }

        // construct speaker notes dialog
        view.setNavigator(this);
        Component comp = view;
        // Climbs from the canvas to an owning Presentation or Frame, following a popup menu to its
        // invoker; the dialog gets the Frame as owner, or none.
        while (!(comp instanceof Presentation) && !(comp instanceof Frame)) {
            if (comp instanceof JPopupMenu) {
                comp = ((JPopupMenu) comp).getInvoker();
            } else if (comp instanceof JToolBar) {
                comp = (((JToolBar) comp).getParent());
            } else {
                if (comp == null) {
                    break;
                }
                comp = comp.getParent();
            }
        }
        dialog = new SpeakerNotesDialog(this, comp instanceof Frame ? (Frame) comp : null);
    }

    public void showStep () {

        // Rebuilds steps for the visible slide and renders it with the list from getHiddenSteps;
        // stepIndex is left as it is.
        view.refresh();

        SlideShapeBase shape = model.getShape(getVisibleSlide());
        buildSteps(shape);
        view.getFrame().getRenderThread().enqueue(new RenderJob(view, shape, getHiddenSteps(shape, true)));
        updateControls();
    }

    public void next () {

        // A pending timed advance is cancelled so it cannot fire after this move.
        if (timer != null) {
            timer.stop();
        }
        if (view.ended) {
            stop();
            return;
        }
        view.getFrame().setDrawing(false);

        stepIndex++;
        // Reduces to steps present with stepIndex still inside it; with three steps, stepIndex
        // moves from -1 to 0, 1, 2 one click at a time and the fourth click leaves the slide.
        // Skip-timings shows never step.
        if (!model.getPptRecords().isSkipTimings() && steps != null && ((steps.length > stepIndex && steps != null) || steps == null)) {
            SlideInfo slideInfo = steps[stepIndex];

            SlideShapeBase shape = model.getShape(getVisibleSlide());
            view.getFrame().getRenderThread().enqueue(new RenderJob(view, slideInfo, getBackwardSteps(shape), getForwardSteps(shape)));
            updateControls();
            return;
        }

        // Past the last step: remember the slide being left, then move the cursor one slide on.
        setCurrentSlide(getVisibleSlide());
        currentIndex++;

        SlideShapeBase currentSlide = model.getShape(getCurrentSlide());
        SlideShapeBase nextSlide = model.getShape(getVisibleSlide());
        view.setTransitionShapes(currentSlide, nextSlide);

        // check if show is still in progress
        boolean looping = model.getPptRecords().isFlagHigh();
        // check if it's the last slide
        if (visibleIndices.size() - 1 < currentIndex) {
            if (!looping) {
                // Marking the canvas ended makes the next call to next stop the show.
                view.ended = true;
                view.getFrame().setCursor(ShowCommon.defaultCursor);
                view.repaint();
                stepIndex = -1;
                updateControls();
                return;
            } else {
                currentIndex = 0; // If we are looping, set to first slide.
            }
        }

        SlideShapeBase shape = model.getShape(getVisibleSlide());
        buildSteps(shape);
        // Starts the new slide with no step revealed, whatever the previous slide left.
        stepIndex = -1; // render everything hidden by default

        view.getFrame().getRenderThread().enqueue(new RenderJob(view, shape, getHiddenSteps(shape, true)));
        updateControls();
    }

    public void previous () {

        SlideShapeBase shape = null;
        boolean custom = model.getPptRecords().isSkipTimings();
        if (timer != null) {
            timer.stop();
        }

        // check if at the end of slideshow.
        if (view.ended) {
            view.ended = false;
        }

        if(stepIndex == -1) {
            // No step revealed yet, so backing up leaves this slide.
            boolean looping = model.getPptRecords().isFlagHigh();
            setCurrentSlide(getVisibleSlide());
            if (currentIndex <= 0) {
                if (looping) {
                    // Set one past the end so the decrement below lands on the last slide.
                    currentIndex = visibleIndices.size();
                } else {
                    updateControls();
                    return; // do nothing...
                }
            }

            currentIndex--;

            SlideShapeBase currentSlide = model.getShape(getCurrentSlide());
            SlideShapeBase nextSlide = model.getShape(getVisibleSlide());
            view.setTransitionShapes(currentSlide, nextSlide);

            // go to last step
            view.ended = false;
            shape = model.getShape(getVisibleSlide());
            buildSteps(shape);
            // The previous slide opens on its last step (none without animation), and every child
            // is listed for rendering.
            stepIndex = (steps != null && !custom) ? (steps.length - 1) : -1;
            view.getFrame().getRenderThread().enqueue(new RenderJob(view, shape, getHiddenSteps(shape, false), false,true));
            updateControls();
        } else if (stepIndex > -1 && !custom) {
            // at some step within the current slide.
            shape = model.getShape(getVisibleSlide());
            // getPreviousSteps reads steps[stepIndex] before the decrement, so it describes the
            // step being undone.
            view.getFrame().getRenderThread().enqueue(new RenderJob(view, shape, getPreviousSteps(shape), false, false));
            stepIndex--;
            updateControls();
        } else {
            // Reached for skip-timings shows that have a step index; only drawing is turned off.
            view.getFrame().setDrawing(false);
            if (stepIndex >= 0 && custom) {
            }
        }
    }

    /**
     * Builds hidden steps of a show shape and calculate for auto-advances.
     * @return the number of click advance set shape records;
     */
    public int buildSteps (SlideShapeBase shape) {

        // minSpeed and maxSpeed bound the speeds of click-advance children and drive the ordering
        // loop below.
        int count = 0, minSpeed = Integer.MAX_VALUE, maxSpeed = -1;

        // read transition record for timings
        LineStyleRecord shapeRecord = shape.getTimingRecord();

        if (shapeRecord.hasFlagBitOne()) {
            autoAdvance = true;
        } else {
            autoAdvance = false;
        }

        // Slide timings count only when the show advances using timings, not by hand.
        if (shapeRecord.getExtraFlags() == 4 && !model.getPptRecords().isManualAdvance()) {
            timed = true;
            timing = shapeRecord.getOffsetX();
        } else {
            timed = false;
            timing = -1;
        }
        // reset the slide number and notes
        dialog.setSlideNumber(getVisibleSlide());
        // The shape name serves as the notes text for the dialog.
        dialog.setNotes(model.getShape(getVisibleSlide()).getShapeName());
        

        int drawingCount = shape.getChildCount();
        SlideInfo[] temp = new SlideInfo[drawingCount];

        // screening the slide shapes.
        for (int i = 0; i < drawingCount; i++) {
            // One entry per child, indexed by child position; only click-advance children receive
            // a record.
            temp[i] = new SlideInfo(this, i, null);

            ShapeRecordSet rs = (ShapeRecordSet) shape.getShapeList().get(i).getRecordSet();
            if (rs != null) {
                TransitionRecord slideRecord = rs.getShapeRecord();

                if (slideRecord != null && slideRecord.isAdvanceOnClick()) {
                    // click advance
                    count++;
                    temp[i].setSlideRecord(slideRecord);

                    int speed = slideRecord.getSpeed();
                    if (minSpeed > speed) {
                        minSpeed = speed;
                    }
                    if (maxSpeed < speed) {
                        maxSpeed = speed;
                    }
                }
            }
        }

        // No click-advance children: steps becomes null and the whole slide time, -1 when untimed,
        // becomes the default delay.
        if (count == 0) {
            steps = null;
            defaultDelay = timing;
            return count;
        }

        steps = new SlideInfo[count];
        int index = 0;

        // gather by effect order
        for (int j = minSpeed; j <= maxSpeed; j++) {
            for (int i = 0; i < temp.length; i++) {
                if (temp[i].slideRecord != null && temp[i].getRecordCount() == j) {
                    steps[index++] = temp[i];
                }
            }
        }

        if (timed) {
            int time = 0;
            int autoAdvanceOn = 0;
            for (int i = 0; i < steps.length; i++) {
                if (steps[i].slideRecord.hasEffect()) {
                    time = time + (steps[i].slideRecord.getAdvanceTimeSeconds() * 1000);
                } else {
                    autoAdvanceOn++;
                }
            }
            // Effect times are fixed and the rest of the slide time is split over the plain steps
            // plus the final wait: timing 10000 with one 3-second effect and two plain steps gives
            // (10000 - 3000) / 3 = 2333 by integer division.
            if (time > timing) {
                defaultDelay = 0;
            } else {
                defaultDelay = (timing - time) / (autoAdvanceOn + 1);
            }

        }

        return count;
    }

    private void setCurrentSlide (int index) {

        currentSlide = index;
    }

    public int getCurrentSlide () {

        return currentSlide;
    }

    public int getVisibleSlide () {

        // -1 when the cursor is before the first or past the last visible slide, as after the show
        // ends.
        if (currentIndex == -1 || currentIndex >= visibleIndices.size()) {
            return -1;
        }
        return ((Integer) visibleIndices.get(currentIndex)).intValue();
    }

    public Vector getHiddenSteps (SlideShapeBase shape, boolean render) {

        // Children are named by their index as a decimal string; with render true only children
        // that are not click-advance are listed, with render false every child is.
        Vector hidden = new Vector();
        Vector types = null;

        for (int i = 0; i < shape.getChildCount(); i++) {
            if (!render) {
                hidden.add(i + "");
            } else {
                ShapeRecordSet rs = (ShapeRecordSet) shape.getShapeList().get(i).getRecordSet();
                if (rs != null) {
                    TransitionRecord tr = rs.getShapeRecord();
                    if (tr == null || !tr.isAdvanceOnClick()) {
                        hidden.add(i + "");
                    }
                } else {
                    hidden.add(i + "");
                }
            }
        }
        return hidden;
    }

    // get all shape indexes EXCEPT the one being rendered
    public Vector getBackwardSteps (SlideShapeBase shape) {

        Vector hidden = new Vector();

        // No steps, no revealed step, or a step past the end: every child is listed.
        if (steps == null || (steps != null && steps.length <= stepIndex)
                || stepIndex == -1) {
            for (int i = 0; i < shape.getShapeList().size(); i++) {
                hidden.add(i + "");
            }
            return hidden;
        }
        int index = steps[stepIndex].getSlideNumber();
        int count = steps[stepIndex].getRecordCount();
        String type = null;
        int soundId = 0;
        TransitionRecord tr = null;
        ShapeRecordSet rs = null;

        for (int i = 0; i < shape.getShapeList().size(); i++) {
            if (i != index) {
                rs = (ShapeRecordSet) shape.getShapeList().get(i).getRecordSet();
                if (rs == null) {
                    hidden.add(i + "");
                } else {
                    tr = rs.getShapeRecord();
                    if (tr == null || !tr.isAdvanceOnClick()) {
                        hidden.add(i + "");
                    } else {
                        // Click-advance children with sound id 0xE are never listed.
                        soundId = tr.getSoundId();
                        if (soundId == 0xE) {
                        } else {
                            // Among other click-advance children, only those with speed up to the
                            // current step's count that come before it in child order are listed.
                            if (tr.getSpeed() <= count) {

                                if (i < index) {
                                    hidden.add(i + "");
                                }
                            }
                        }
                    }
                }
            }
        }
        return hidden;
    }

    // get all shape indexes EXCEPT the one being rendered
    public Vector getPreviousSteps (SlideShapeBase shape) {

        Vector hidden = new Vector();

        // Unlike getBackwardSteps there is no upper-bound check, so stepIndex must lie inside
        // steps.
        if (steps == null || stepIndex == -1) {
            for (int i = 0; i < shape.getShapeList().size(); i++) {
                hidden.add(i + "");
            }
            return hidden;
        }
        int index = steps[stepIndex].getSlideNumber();
        int count = steps[stepIndex].getRecordCount();
        String type = null;
        int soundId = 0;
        TransitionRecord tr = null;
        ShapeRecordSet rs = null;

        for (int i = 0; i < shape.getShapeList().size(); i++) {
            if (i != index) {
                rs = (ShapeRecordSet) shape.getShapeList().get(i).getRecordSet();
                if (rs == null) {
                    hidden.add(i + "");
                } else {
                    tr = rs.getShapeRecord();
                    if (tr == null || !tr.isAdvanceOnClick()) {
                        hidden.add(i + "");
                    } else {
                        soundId = tr.getSoundId();
                        if (soundId == 0xE) {
                        } else {
                            // Same filter as getBackwardSteps without the position test: any
                            // click-advance child with speed up to the current count is listed.
                            if (tr.getSpeed() <= count) {
                                hidden.add(i + "");
                            }
                        }
                    }
                }
            }
        }
        return hidden;
    }    

    public Vector getBeforeSteps (SlideShapeBase shape) {

        Vector hidden = new Vector();
        // Requires steps and a valid stepIndex; lists every child before the current step's child.
        int index = steps[stepIndex].getSlideNumber();
        String type = null;

        // show all before this one in list
        for (int i = 0; i < index; i++) {
            hidden.add(i + "");
        }

        return hidden;
    }

    // get all shape indexes AFTER the one being rendered
    public Vector getAfterSteps (SlideShapeBase shape) {

        Vector hidden = new Vector();
        // Same precondition as getBeforeSteps.
        int index = steps[stepIndex].getSlideNumber();
        String type = null;

        // show all after this one in list
        for (int i = index + 1; i < shape.getChildCount(); i++) {
            hidden.add(i + "");
        }
        return hidden;
    }

    public Vector getForwardSteps (SlideShapeBase shape) {

        Vector show = new Vector();

        // steps must not be null here; a stepIndex past the end lists every child.
        if (steps.length <= stepIndex) {
            for (int i = 0; i < shape.getChildCount(); i++) {
                show.add(i + "");
            }
            return show;
        }

        int index = steps[stepIndex].getSlideNumber();
        int count = steps[stepIndex].getRecordCount();

        int soundId = 0;
        TransitionRecord tr = null;
        ShapeRecordSet rs = null;
        String type = null;

        for (int i = 0; i < shape.getChildCount(); i++) {

            rs = (ShapeRecordSet) shape.getShapeList().get(i).getRecordSet();
            if (rs == null) {
                // Children without a record set are listed only when they come after the current
                // step's child.
                if (index < i) {
                    show.add(i + "");
                }
            } else {

                tr = rs.getShapeRecord();
                if (tr == null || !tr.isAdvanceOnClick()) {
                    // show this one normally
                    if (index < i) {
                        show.add(i + "");
                    }
                } else {
                    soundId = tr.getSoundId();
                    if (soundId == 0xE) {
                    } else {
                        if (i == index) {
                        } else if (i > index) {
                            // Strictly below the count here, where the backward lists take it
                            // inclusively.
                            if (tr.getSpeed() < count) {
                                show.add(i + "");
                            }

                        }
                    }
                }
            }
        }
        return show;
    }

    public void stop () {

        stopAndRefresh(false);
    }

    public void stopAndRefresh(boolean isSearch) {

        if (timer != null) {
            timer.stop();
        }

        SlideShowFrame.setFullScreenMode(false);

        // If navigator is still running, reset the canvas correctly.
        int slide = getVisibleSlide();

        // The canvas is reset to slide -1 when the show ended, the cursor ran past the end, or a
        // search stopped it.
        if (view.ended || visibleIndices.size() <= currentIndex || isSearch) {
            slide = -1;
        }
        
        view.showSlide(slide);
    }

    public int indexOfSlide (int slide) {

        // Linear search for a slide number; -1 when it was dropped as hidden or out of range.
        for (int i = 0; i < visibleIndices.size(); i++) {
            if (((Integer) visibleIndices.get(i)).intValue() == slide) {
                return i;
            }
        }

        return -1;
    }

    public void goToSlide (int index) {

        if (getVisibleSlide() == index) {
            return;
        }
        if (timer != null) {
            timer.stop();
        }
        // check if at the end of slideshow.
        if (view.ended) {
            view.ended = false;
        }

        setCurrentSlide(getVisibleSlide());
        // An unlisted slide leaves currentIndex at -1, so getVisibleSlide reports -1.
        this.currentIndex = indexOfSlide(index);

        SlideShapeBase currentSlide = model.getShape(getCurrentSlide());
        SlideShapeBase nextSlide = model.getShape(getVisibleSlide());
        view.setTransitionShapes(currentSlide, nextSlide);

        showStep();
    }

    public void showControls () {

        dialog.toFront();
        dialog.setSlideNumber(getVisibleSlide());
        dialog.setNotes(model.getShape(getVisibleSlide()).getShapeName());
        dialog.show();
    }

    public void onRendered(NavigationEvent e) {

        if (!e.isValid()) {
            return;
        }

        int delay = 0;
        boolean hasBubbleText = false;
        int clickAdvance = -1;
        int nextIndex = -1;

        if (steps != null) {
            // A forward render already advanced stepIndex, otherwise the following step decides
            // the delay; -1 means no step yet, and nothing is scheduled.
            nextIndex = (e.isForward()) ? stepIndex : (stepIndex + 1);
            if(nextIndex == -1) {
                return;
            }

            if(nextIndex > steps.length - 1) {
                delay = defaultDelay;
            }
            else {
                // An effect step uses its own seconds and forces scheduling even when the slide is
                // untimed.
                if(steps[nextIndex].slideRecord.hasEffect()) {
                    hasBubbleText = true;
                    delay = (steps[nextIndex].slideRecord.getAdvanceTimeSeconds() * 1000);
                }
                else {
                    delay = defaultDelay;
                }                
            }
        } else {
            delay = defaultDelay;
        }

        if ((timed || hasBubbleText) && e.isValid()) {

            // Short delays block the calling thread for half a second, then advance directly.
            if(delay < 500) {
                try {
                    Thread.sleep(500);
                } catch (Throwable tt) {
                    tt.printStackTrace();
                }
                next();
            }
            else {
                ControllerStopListener listener = new ControllerStopListener(this);
                // One timer is reused; setting the initial delay and restarting replaces any
                // countdown still pending.
                if(timer == null) {
                    timer = new Timer(delay, listener);
                }
                timer.setInitialDelay(delay);
                timer.restart();
            }
        }
        ShowCommon.logMemoryUsage();
    }

    /**
     * Shared by next, previous, goToSlide and stopAndRefresh, which stop it before moving.
     */
    Timer timer = null;

    /**
     * isRunning treats 6 as not running, isStepping treats 7 as stepping, and setState shows the
     * pencil cursor for 7 or 8.
     */
    int state = 6;

    public boolean isRunning () {

        return (state != 6 && !view.ended) ? true : false;
    }

    public boolean isStepping () {

        return state == 7 && !view.ended ? true : false;
    }

    public int getState () {

        return state;
    }

    public void setState (String state2) {

        // The string must parse as an int, or Integer.valueOf throws NumberFormatException; other
        // values keep the current cursor.
        state = Integer.valueOf(state2).intValue();
        switch (state) {
        case 6:
            view.getFrame().setCursor(Cursor.DEFAULT_CURSOR);
            break;
        case 7 :
        case 8 :
            view.getFrame().setCursor(ShowCommon.pencilCursor);
            break;
        }
    }

    private void updateControls() {

        // Looping shows enable both items; otherwise item 1 is enabled unless the show sits on the
        // first slide with no step revealed, and item 0 is left untouched.
        boolean looping = model.getPptRecords().isFlagHigh();
        if(looping) {
            view.getFrame().slideListPopup.setItemEnabled(1, true);
            view.getFrame().slideListPopup.setItemEnabled(0, true);
        }
        else {
            boolean allow = view.ended || currentIndex != 0 || (currentIndex == 0 && getStepIndex() >= 0) ? true : false;
            view.getFrame().slideListPopup.setItemEnabled(1, allow);
        }
    }

    public int getStepIndex () {

        return stepIndex;
    }
}
