/*
 * Scrolls a Swing component while a drag hovers near its edges. dragEnter records the target,
 * accepts the drag only when the component's TransferHandler can import the offered flavors, and
 * then stores the cursor point, computes the visible and inner regions and creates the timer once.
 * dragOver starts the timer while the cursor holds within the hysteresis distance and stops it
 * when the cursor jumps further. Each timer tick scrolls by one unit increment if the last point
 * lies in the band between the inner and visible regions. dragExit and drop call their hooks and
 * clear the component and point.
 */
package com.tf.show.text;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.plaf.UIResource;

class AutoScrollDropListener implements DropTargetListener, UIResource, ActionListener {

    /**
     * Target of the current drag, set in dragEnter and cleared in reset after the timer has been
     * stopped.
     */
    private JComponent component;

    private Rectangle visibleArea = new Rectangle();

    // A simple region that contains the largest rectangle
    // that when shown in visibleArea, does not force
    // scrolling to occur.
    private Rectangle innerArea = new Rectangle();

    /**
     * Created by the first accepted drag and reused for later drags; reset only stops it.
     */
    private Timer autoScrollTimer;

    private Point lastPoint;
    /**
     * Largest per-event cursor movement, in pixels, that still counts as holding still; a desktop
     * property may replace the default of 10.
     */
    private int hysteresis = 10;
    /**
     * Set by the import check in dragEnter; when false, the later callbacks skip their work apart
     * from reset.
     */
    private boolean dragAccepted;

    protected AutoScrollDropListener() {
    }

    /**
     * Empty hooks for subclasses: dragStarted runs from an accepted dragEnter, dragged from each
     * accepted dragOver, dragEnded from dragExit and dropped from drop.
     */
    protected void dragStarted(JComponent component) {
    }

    protected void dragEnded(JComponent component) {
    }

    protected void dropped(JComponent component) {
    }

    protected void dragged(JComponent component, Point point) {
    }

    void updateRegions(JComponent c) {
        Rectangle visible = c.getVisibleRect();
        Insets in = new Insets(0, 0, 0, 0);
        visibleArea.reshape(visible.x, visible.y, visible.width,
                visible.height);

        // A Scrollable component shrinks the inner area by one unit increment per side; any other
        // component keeps zero insets, so the inner area equals the visible one and no point falls
        // in the scrolling band. For example, visible (0,0,200,100) with increments of 16 gives
        // inner (16,16,168,68).
        if (c instanceof Scrollable) {
            Scrollable scrollable = (Scrollable) c;
            in.left = scrollable.getScrollableUnitIncrement(visible, SwingConstants.HORIZONTAL, 1);
            in.top = scrollable.getScrollableUnitIncrement(visible, SwingConstants.VERTICAL, 1);
            in.right = scrollable.getScrollableUnitIncrement(visible, SwingConstants.HORIZONTAL, -1);
            in.bottom = scrollable.getScrollableUnitIncrement(visible, SwingConstants.VERTICAL, -1);
        }
        innerArea.reshape(visible.x + in.left, visible.y + in.top, visible
                .width
                - (in.left + in.right), visible.height - (in.top + in.bottom));
    }

    /**
     * Vertical and horizontal are checked independently, so a point in a corner scrolls diagonally
     * in one tick. Each branch asks the component to show a strip one unit increment wide just
     * outside the visible area on the side nearest the point; a non-Scrollable component is left
     * unchanged.
     */
    void autoscroll(JComponent c, Point p) {
        if (c instanceof Scrollable) {
            Scrollable scrollable = (Scrollable) c;
            if (p.y < innerArea.y) {
                // User is trying to scroll up.
                int amount = scrollable.getScrollableUnitIncrement
                        (visibleArea, SwingConstants.VERTICAL, 1);

                c.scrollRectToVisible
                        (new Rectangle(innerArea.x, visibleArea.y
                                - amount, innerArea.width, amount));
            } else if (p.y > (innerArea.y + innerArea.height)) {
                // User is trying to scroll down.
                int amount = scrollable.getScrollableUnitIncrement
                        (visibleArea, SwingConstants.VERTICAL, -1);

                c.scrollRectToVisible
                        (new Rectangle(innerArea.x, visibleArea.y +
                                visibleArea.height, innerArea.width, amount));
            }

            if (p.x < innerArea.x) {
                // User is trying to scroll left.
                int amount = scrollable.getScrollableUnitIncrement
                        (visibleArea, SwingConstants.HORIZONTAL, 1);

                c.scrollRectToVisible
                        (new Rectangle(visibleArea.x - amount, innerArea.y,
                                amount, innerArea.height));
            } else if (p.x > (innerArea.x + innerArea.width)) {
                // User is trying to scroll right.
                int amount = scrollable.getScrollableUnitIncrement
                        (visibleArea, SwingConstants.HORIZONTAL, -1);

                c.scrollRectToVisible
                        (new Rectangle(visibleArea.x + visibleArea.width,
                                innerArea.y, amount, innerArea.height));
            }
        }
    }

    /**
     * The body runs only while no timer exists, so the desktop properties are read once per
     * listener.
     */
    private void startTimer() {
        if (autoScrollTimer == null) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            // The 100 ms defaults remain when reading a property throws or yields nothing.
            Integer initialDelay = new Integer(100);
            Integer interval = new Integer(100);
            try {
                // A missing property yields null and a non-Integer value throws a caught
                // ClassCastException; either way the null checks below leave the 100 ms default in
                // place.
                initialDelay = (Integer)tk.getDesktopProperty
                        ("DnD.Autoscroll.initialDelay");
            } catch (Exception e) {
            }
            try {
                interval = (Integer)tk.getDesktopProperty
                        ("DnD.Autoscroll.interval");
            } catch (Exception e) {
            }
            if (initialDelay == null) {
                initialDelay = new Integer(100);
            }
            if (interval == null) {
                interval = new Integer(100);
            }
            autoScrollTimer = new Timer(interval.intValue(), this);
            autoScrollTimer.setCoalesce(true);
            autoScrollTimer.setInitialDelay(initialDelay.intValue());
            try {
                // Here a missing property throws NullPointerException on intValue, which the catch
                // swallows, so hysteresis keeps its current value.
                hysteresis = ((Integer)tk.getDesktopProperty
                        ("DnD.Autoscroll.cursorHysteresis")).intValue();
            } catch (Exception e) {
            }
        }
    }

    static JComponent getComponent2(DropTargetEvent dte) {
        return (JComponent)dte.getDropTargetContext().getComponent();
    }

    // ActionListener (for the AutoScrollTimer)

    public synchronized void actionPerformed(ActionEvent e) {
        // Regions are recomputed on each tick because the previous scroll moved the visible
        // rectangle.
        updateRegions(component);
        // Scrolls only when the point is inside the visible area but outside the inner area, that
        // is, within one unit increment of an edge.
        if (visibleArea.contains(lastPoint) &&
                !innerArea.contains(lastPoint)) {
            autoscroll(component, lastPoint);
        }
    }

    public void dragEnter(DropTargetDragEvent dtde) {
        component = getComponent2(dtde);

        dragAccepted = (component.getTransferHandler().canImport
                (component, dtde.getCurrentDataFlavors()));
        if (dragAccepted) {
            dragStarted(component);
            lastPoint = dtde.getLocation();
            updateRegions(component);
            startTimer();
        }
    }

    public void dragOver(DropTargetDragEvent dtde) {
        if (dragAccepted) {
            Point p = dtde.getLocation();
            dragged(component, p);
            synchronized (this) {
                // lastPoint is replaced on every call, so the comparison is with the previous
                // event, not the first. With hysteresis 10 and a last point of (50,50), a move to
                // (58,55) starts the timer, while a move to (65,50) stops it.
                if (Math.abs(p.x - lastPoint.x) > hysteresis ||
                        Math.abs(p.y - lastPoint.y) > hysteresis) {
                    // Messy semantics, if the timer is running, it must
                    // be the case the cursor has changed, if the timer is
                    // not running, it must be the case that we want to turn
                    // it on.
                    if (autoScrollTimer.isRunning()) {
                        autoScrollTimer.stop();
                    }
                } else {
                    if (!autoScrollTimer.isRunning()) {
                        autoScrollTimer.start();
                    }
                }
                lastPoint = p;
            }
        }
    }

    public void dragExit(DropTargetEvent dte) {
        if (dragAccepted) {
            dragEnded(component);
        }
        reset();
    }

    public void drop(DropTargetDropEvent dtde) {
        if (dragAccepted) {
            dropped(component);
        }
        reset();
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    /**
     * The timer is kept for the next drag; dragAccepted stays as it is until the next dragEnter
     * overwrites it.
     */
    private void reset() {
        if (autoScrollTimer != null) {
            autoScrollTimer.stop();
        }
        component = null;
        lastPoint = null;
    }
}
