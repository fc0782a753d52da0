package com.tf.show.slideshow;

import com.tf.common.awt.GraphicsUtil;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.slideshow.animation.BuildRenderer;
import com.tf.show.slideshow.translation.BaseTranslation;
import com.tf.show.slideshow.translation.CheckerWipeTranslation;
import com.tf.show.slideshow.translation.DirectionalWipeTransition;
import com.tf.show.slideshow.translation.ExpandTranslation;
import com.tf.show.slideshow.translation.FadeThroughBlackTransition;
import com.tf.show.slideshow.translation.RandomMosaicTransition;
import com.tf.show.slideshow.translation.RandomStripesTransition;
import com.tf.show.slideshow.translation.SplitTransition;
import com.tf.show.slideshow.translation.StripWipeTranslation;
import com.tf.show.slideshow.translation.TranslationRenderer;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowViewPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.util.Random;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The panel of a slide show frame that shows the slides. It holds the picture now on screen; the
 * render calls paint the next picture (through the slide's transition or a shape's build effect),
 * show it and report to the navigator. Shape ids in the vectors are child indexes as strings.
 */
public class SlideCanvas extends ShowViewPanel {

    private static final Random random = new Random();

    private final SlideShowFrame frame;
    private SlideShowNavigator navigator;
    private SlideShowView slideView;
    private volatile BufferedImage screen;
    private SlideShapeBase shownSlide;
    /** The slide the navigator moves to; its next high quality render runs its transition. */
    private volatile SlideShapeBase transitionTarget;
    private boolean closing;

    /** Set by the navigator after the last slide; the canvas then shows the end message. */
    public boolean ended = false;
    /** True when a click advances whatever the slide's own setting (the show advances by hand). */
    public boolean advanceOnClick;

    public SlideCanvas(SlideShowFrame frame, DocumentViewPane application, ShowDocument document) {
        super(application);
        this.frame = frame;
        this.document = document;
        advanceOnClick = document.getPptRecords().isManualAdvance();
        // Mouse and keys go to the frame.
        setFocusable(false);
        application.setSlideshow(frame);
    }

    public SlideShowFrame getFrame() {
        return frame;
    }

    public void setNavigator(SlideShowNavigator navigator) {
        this.navigator = navigator;
    }

    /** The view that paints the shown slide. */
    public SlideShowView getViewport() {
        return slideView;
    }

    public void setScale(int newZoom) {
        zoom = newZoom;
    }

    /** Places the slide, at the current zoom, in the middle of an area of the given size. */
    public void applySize(Dimension area) {
        Dimension size = getScaledSize();
        setBounds((area.width - size.width) / 2, (area.height - size.height) / 2, size.width, size.height);
        screen = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height), BufferedImage.TYPE_INT_RGB);
    }

    public void initShapeViews() {
        slideView = new SlideShowView(null, this);
    }

    /** Drops the cached shape views, so the next render sees the slides as they are now. */
    public synchronized void refresh() {
        slideView.setSlide(null);
        shownSlide = null;
    }

    /** The navigator moves from one slide to another: the next slide render runs the transition. */
    public void setTransitionShapes(SlideShapeBase from, SlideShapeBase to) {
        transitionTarget = to;
    }

    /** Ends the show and makes the given slide (if any) the current one of the document. */
    public void showSlide(final int index) {
        closing = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.dispose();
                if (index >= 0 && index < document.getShapeCount()) {
                    document.removeShapeAt(index);
                }
            }
        });
    }

    /** Shows the slide with the given shapes (all when null), without transition. */
    public synchronized void showSlide(SlideShapeBase slide, Vector ids) {
        show(picture(slide, ids));
        fire(true);
    }

    /** Shows the slide without the step's shape, then builds that shape in. */
    public synchronized void showStep(SlideShapeBase slide, SlideInfo step, Vector beforeIds, Vector afterIds) {
        show(picture(slide, join(beforeIds, -1, afterIds)));
        build(step, join(beforeIds, step.getSlideNumber(), afterIds));
        fire(true);
    }

    public synchronized void renderSlide(SlideShapeBase slide, Vector ids, boolean highQuality) {
        show(picture(slide, ids));
        fire(false);
    }

    /** Shows a slide; a high quality render after a move to another slide runs its transition. */
    public synchronized void renderPartial(SlideShapeBase slide, Vector ids, boolean highQuality) {
        if (highQuality && (slide == transitionTarget || shownSlide == null) && !ended) {
            view(slide);
            Graphics g = graphics();
            createTranslation(slide.getTimingRecord().getLineMode(), slide.getTimingRecord(), screen)
                    .render(g, slideView, ids);
            g.dispose();
        }
        if (slide == transitionTarget) {
            transitionTarget = null;
        }
        show(picture(slide, ids));
        fire(false);
    }

    /** Builds in the step's shape over the shown slide; the other given shapes stay shown. */
    public synchronized void renderSteps(SlideInfo step, Vector hiddenIds, Vector drawingIds, boolean highQuality) {
        Vector ids = join(hiddenIds, step.getSlideNumber(), drawingIds);
        build(step, ids);
        fire(false);
    }

    private void build(SlideInfo step, Vector ids) {
        if (step.getSlideRecord() != null) {
            Graphics g = graphics();
            new BuildRenderer(step.getSlideRecord(), screen).render(g, slideView, step.getSlideNumber(),
                    new Rectangle(0, 0, screen.getWidth(), screen.getHeight()), ids, null);
            g.dispose();
        }
        show(picture(slideView.getSlide(), ids));
    }

    /**
     * The effect for a transition or build effect type of the file: 1 random, 2 blinds, 3 checker,
     * 4 cover, 5 dissolve, 6 fade, 7 pull, 8 random bars, 9 strips, 10 wipe, 11 box, 12 fly, 13 split,
     * 20 push; any other type cuts. The record gives the speed (align mode) and the direction (fill mode).
     */
    public static TranslationRenderer createTranslation(int type, LineStyleRecord t, BufferedImage previous) {
        switch (type) {
            case 1:
                int[] types = { 2, 3, 4, 5, 6, 8, 11, 13 };
                return createTranslation(types[random.nextInt(types.length)], t, previous);
            case 2:
                return new StripWipeTranslation(t, previous);
            case 3:
                return new CheckerWipeTranslation(t, previous);
            case 4:
            case 7:
            case 9:
            case 10:
            case 12:
            case 20:
                return new DirectionalWipeTransition(t, previous);
            case 5:
                return new RandomMosaicTransition(t, previous);
            case 6:
                return new FadeThroughBlackTransition(t, previous);
            case 8:
                return new RandomStripesTransition(t, previous);
            case 11:
                return new ExpandTranslation(t, previous);
            case 13:
                return new SplitTransition(t, previous);
            default:
                return new BaseTranslation(t, previous);
        }
    }

    private SlideShowView view(SlideShapeBase slide) {
        if (slideView.getSlide() != slide) {
            slideView.setSlide(slide);
        }
        return slideView;
    }

    /** A new picture of the slide with the given shapes (all when null). */
    private BufferedImage picture(SlideShapeBase slide, Vector ids) {
        BufferedImage image = new BufferedImage(screen.getWidth(), screen.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = GraphicsUtil.prepareGraphics(image.getGraphics());
        view(slide).paintFrame(g, false);
        slideView.paintSlide(g, ids);
        g.dispose();
        shownSlide = slide;
        return image;
    }

    private void show(BufferedImage image) {
        screen = image;
        Graphics g = getGraphics();
        if (g != null) {
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        // A repaint that began before the new picture was set would cover it again.
        repaint();
    }

    /** The canvas graphics, or a throwaway one while the canvas is not on screen. */
    private Graphics graphics() {
        Graphics g = getGraphics();
        return GraphicsUtil.prepareGraphics(g != null ? g : new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    private void fire(boolean forward) {
        if (navigator != null) {
            navigator.onRendered(new NavigationEvent(this, forward, !closing && !ended));
        }
    }

    /** The given ids and index (if not negative) as one list in painting order. */
    private static Vector join(Vector first, int index, Vector second) {
        TreeSet set = new TreeSet();
        Vector[] lists = { first, second };
        for (int n = 0; n < lists.length; n++) {
            for (int i = 0; lists[n] != null && i < lists[n].size(); i++) {
                set.add(Integer.valueOf((String) lists[n].get(i)));
            }
        }
        if (index >= 0) {
            set.add(Integer.valueOf(index));
        }
        Vector ids = new Vector();
        for (Object id : set) {
            ids.add(id.toString());
        }
        return ids;
    }

    protected void paintComponent(Graphics g) {
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (ended) {
            String text = StringResources.getString("IDS_SLIDESHOW_ENDMESSAGE");
            FontMetrics fm = g.getFontMetrics();
            g.setColor(Color.WHITE);
            g.drawString(text, (getWidth() - fm.stringWidth(text)) / 2, getHeight() / 2);
        }
        else if (screen != null) {
            g.drawImage(screen, 0, 0, null);
        }
    }

    public Dimension getPreferredSize() {
        return getScaledSize();
    }

    // The show has one fixed zoom and no editing.
    public int getMinZoom() {
        return zoom;
    }

    public int getMaxZoom() {
        return zoom;
    }

    public int getZoomStep() {
        return 0;
    }

    public int getDefaultZoom() {
        return zoom;
    }

    protected void onActivate() {
    }

    protected void onDeactivate() {
    }

    protected void onReset() {
    }

    public void cancelEdit() {
    }

    public void copy() {
    }

    public void paste(Transferable contents) {
    }

    public void cut() {
    }

    public void deleteSelection() {
    }

    public void selectAll() {
    }

    public boolean canPaste() {
        return false;
    }

    public void updateActions() {
    }
}
