/*
 * A Swing panel that shows one slide's note page: the page frame, a scaled thumbnail of the slide,
 * a page number and text wrapped into the area below the thumbnail. It keeps one SlideNotePage per
 * slide in thumbnails, in document order, and currentView points at one of them or at emptyView;
 * onChanged keeps that list in step with model events. Zoom goes through setScale and applyScale,
 * which recompute margin, thumbnail bounds and text area before the preview is re-rendered and the
 * page centered. The first paintComponent picks the page, measures fonts and loads preview and
 * text; later paints only draw.
 */
package com.tf.show.ui.slidenote;

import com.tf.show.action.ShowActionConstant;
import com.tf.common.util.PlatformUtils;
import com.tf.drawing.DrawingActions;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;
import com.tf.show.common.ChangeListener2;
import com.tf.show.common.ShapeEvent;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;
import com.tf.show.common.UnitConverter;
import com.tf.show.text.CharClassifier;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.ui.slideview.SlideImageRenderer;
import com.tf.show.ui.slideview.SlideNotePage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.Transferable;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.SwingUtilities;

/**
 * The note panel
 */
public class NoteView extends ShowViewPanel implements ComponentListener,
        ChangeListener2, MouseListener {

    public static String lineSeparator = "\n";

    /**
     * Holds the line most recently read by paintNotes; it is overwritten for every line.
     */
    private String currentLine;

    /**
     * text padding size
     */
    private Insets padding = new Insets(3, 3, 3, 3);

    /**
     * note text font.
     */
    private Font font = new Font(CharClassifier.getDefaultFont(), Font.PLAIN, 12);

    /**
     * zoom percentage of the thumbnail; 35 for portrait pages, 50 otherwise.
     */
    private int thumbnailSize = 50;

    /**
     * horizontal page offset, at least 200 before zooming.
     */
    private int noteWidth = 200;

    /**
     * vertical page offset, at least 200 before zooming.
     */
    private int noteHeight = 200;

    /**
     * note width scaled by zoom value.
     */
    private int scaledWidth = 0;

    /**
     * note height scaled by zoom value.
     */
    private int scaledHeight = 0;

    /**
     * horizontal scroll value
     */
    private int scrollX;

    /**
     * vertical scroll value.
     */
    private int scrollY;

    /**
     * browse panel
     */
    private SlideNoteContainer panel;

    /**
     * the view of the slide for current slide note view
     */
    private SlideNotePage currentView;

    /**
     * all <code>SlideNotePages</code> of current document
     */
    private Vector thumbnails;

    /**
     * empty <code>SlideNotePages</code> for empty document
     */
    private SlideNotePage emptyView;

    /**
     * thumbnail image generator
     */
    private SlideImageRenderer preview;

    /**
     * thumbnail image area on slide note view
     */
    private Rectangle thumbBounds;

    /**
     * note text area on slide note view
     */
    private Rectangle contentBounds;

    /**
     * horizontal location of text on text area
     */
    private float textX;

    /**
     * vertical location of text on text area
     */
    private float textY;

    /**
     * the zoom at the time the font metrics were measured.
     */
    private int cachedZoom;

    /**
     * Font metrics taken in measureFonts at cachedZoom; paintNotes moves the baseline down by
     * ascent before a line and by descent plus leading after it.
     */
    private float ascent;
    private float descent;
    private float leading;

    /**
     * Read by refreshNote to decide whether the toolbar editor must be updated.
     */
    private boolean pendingRepaint;

    /**
     * the zoom value for fit.
     */
    protected int fitZoom;

    /**
     * a listener for change slide by wheel up/down.
     */
    private NoteWheelListener wheelListener;

    /**
     * indicates if this view is initialized.
     */
    private boolean initialized;

    /**
     * indicates if this panel is painted.
     */
    private boolean painted;

    /**
     * Used by computeMargins: at zoom 100 the margin is 72 pixels and the gap 24.
     */
    private final int POINTS_PER_INCH = 72;

    private int margin;
    private int gap;

    /**
     * current note text.
     */
    private StringBuffer noteText = new StringBuffer("");

    /**
     * page index shown by the page indicator.
     */
    protected int selectedIndex = -1;

    /**
     * location of the page indicator.
     */
    protected Point lastPoint = null;

    /**
     * Registering as a model listener routes document changes to onChanged. emptyView starts as
     * the current page, and contentBounds gets a 1x1 placeholder so paintNotes can read it before
     * applyScale lays it out; thumbBounds stays null until then.
     */
    public NoteView(SlideNoteContainer panel, DocumentViewPane pageLayout) {
        super(pageLayout);

        this.panel = panel;

        this.document.addModelListener(this);
        setLayout(null);
        setName("ViewNote"); //$NON-NLS-1$
        setBackground(ShowCommon.themeColor);

        this.emptyView = new SlideNotePage(null, this, true);

        this.currentView = emptyView;
        this.thumbnails = new Vector();
        this.preview = new SlideImageRenderer(null, this);
        this.contentBounds = new Rectangle(0, 0, 1, 1);

        addComponentListener(this);
        addMouseListener(this);
    }

    /**
     * Clamps to at least 200 and recomputes scaledWidth at the current zoom; paintContent shifts
     * the page right by scaledWidth. For example, setNoteWidth(150) stores 200.
     */
    public void setNoteWidth(int noteWidth) {
        this.noteWidth = Math.max(200, noteWidth);
        this.scaledWidth = UnitConverter.toZoomedPixels(this.index, this.noteWidth);
    }

    public int getNoteWidth() {
        return this.noteWidth;
    }

    /**
     * Same clamp as setNoteWidth; scaledHeight becomes the vertical page shift used by
     * paintContent.
     */
    public void setNoteHeight(int noteHeight) {
        this.noteHeight = Math.max(200, noteHeight);
        this.scaledHeight = UnitConverter.toZoomedPixels(this.index, this.noteHeight);
    }

    public int getNoteHeight() {
        return this.noteHeight;
    }

    public int getScaledWidth() {
        return this.scaledWidth;
    }

    public int getScaledHeight() {
        return this.scaledHeight;
    }

    /**
     * Scroll values are subtracted in paintContent and in the thumbnail hit area computed in
     * paintPreview.
     */
    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getMinZoom() {
        return -this.scrollX;
    }

    public int getMaxZoom() {
        return -this.scrollY;
    }

    public int getZoomStep() {
        return 0;
    }

    public int getDefaultZoom() {
        return 0;
    }

    public boolean isFocusTraversable() {
        return true;
    }

    public boolean isSlideNoteView() {
        return true;
    }

    /**
     * Returns the index of a slide shape.
     * 
     * @param slide the slide shape.
     * 
     * @return the index.
     */
    public int indexOfSlide(SlideShapeBase slide) {
        // Compares by identity and returns the first match, or -1 when no page holds the slide.
        int index = -1;
        SlideNotePage note = null;
        for (int i = 0; i < this.thumbnails.size(); i++) {
            note = (SlideNotePage) this.thumbnails.get(i);
            if (note.getSlide() == slide) {
                index = i;
                break;
            }
        }
        note = null;
        return index;
    }

    /**
     * Make changes on the current slide note visible.
     */
    public void refresh() {
        // ensureLoaded comes first so the page list exists. Preview and text are only refreshed
        // after the first paint, because the first paintComponent loads them itself.
        this.ensureLoaded();

        if (this.painted) {
            this.updatePreview();
            this.updateNoteText();
        }
    }

    private void ensureLoaded() {
        // With no shapes nothing is built and initialized stays false, so a later call tries
        // again.
        if (this.document.getShapeCount() <= 0) {
            this.panel.getScaledWidth();
            return;
        }

        // The page list is built once; clearDocument resets initialized so the next load rebuilds
        // it.
        if (!this.initialized) {
            this.rebuildThumbnails();

            if (this.painted) {
                this.editor.updateToolBarEditor(this);
            }
            this.initialized = true;
        }
    }

    private void rebuildThumbnails() {
        // One page per shape, in list order, so positions here match the document indexes used by
        // paintComponent and onChanged.
        this.thumbnails.clear();

        ArrayList slides = this.document.getShapeList();
        SlideShapeBase slide = null;
        SlideNotePage note = null;

        for (int i = 0; i < slides.size(); i++) {
            slide = (SlideShapeBase) slides.get(i);
            note = new SlideNotePage(slide, this, false);
            this.thumbnails.addElement(note);

            slide = null;
            note = null;
        }

        slides = null;

        /*
         * slide list can be empty.
         */
        if (this.thumbnails.size() <= 0) {
            // With no slides the empty page becomes current, so the painting and action code never
            // index an empty list.
            this.currentView = this.emptyView;
        }
    }

    /**
     * thumbBounds is kept in component coordinates by paintPreview, so the raw mouse point can be
     * tested directly; before the first layout it is null and the click is ignored. A hit switches
     * the editor view mode.
     */
    private void handleDoubleClick(Point point) {
        if (this.thumbBounds != null) {
            if (this.thumbBounds.contains(point)) {
                this.editor.setViewMode(0);
            }
        }
    }

    /**
     * compute the bounds of content of the current note view scaled to current
     * zoom.
     * 
     * @return bounds.
     */
    public Rectangle computeContentBounds() {
        // Starts from the current page's unscaled size and converts it at the zoom held in index.
        Rectangle content = new Rectangle(0, 0, this.currentView.getPageSize().width,
                this.currentView.getPageSize().height);

        content.setBounds(UnitConverter.convertRectangle(this.index, content));

        return content;
    }

    /**
     * {@inheritDoc}
     */
    public Dimension getPreferredSize() {
        /*
         * scaled page size + fixed margin on both sides.
         */
        Dimension preferredSize = null;

        // Scaled page size plus the zoomed value of 200 on each side. If that zoomed margin is 100
        // pixels, a scaled 600x800 page gives 800x1000. Any failure is printed and null is
        // returned.
        try {
            Dimension pageSize = UnitConverter.convertDimension(this.index,
                    this.currentView.getPageSize());

            preferredSize = new Dimension(pageSize.width
                    + UnitConverter.toZoomedPixels(this.index, 200) * 2,
                    pageSize.height + UnitConverter.toZoomedPixels(this.index, 200) * 2);

            pageSize = null;

        } catch (Throwable exception) {
            exception.printStackTrace();
        }

        return preferredSize;
    }

    /**
     * page size scaled to current zoom.
     * 
     * @return the page size.
     */
    private Dimension getPageSize() {
        return UnitConverter.convertDimension(this.index, this.currentView.getPageSize());
    }

    /**
     * center the slide note view, keeping a margin of at least 200 before
     * zooming.
     */
    public void centerContent() {
        // Uses half the free space on each axis when it exceeds the zoomed 200 margin, otherwise
        // the zoomed margin, then subtracts the content origin. For a view 1000 wide, content 400
        // wide at x 0 and a zoomed margin of 100, vx is (1000-400)/2 = 300.
        Dimension vs = this.getSize();

        /*
         * vs : scrollport size.
         */
        int dw = vs.width;
        int dh = vs.height;

        Rectangle cb = this.computeContentBounds();
        int cx = cb.x;
        int cy = cb.y;
        int cw = cb.width;
        int ch = cb.height;

        int vx = (dw - cw) / 2 > UnitConverter.toZoomedPixels(this.index, 200)
                ? (dw - cw) / 2 - cx
                : UnitConverter.toZoomedPixels(this.index, 200) - cx;
        int vy = (dh - ch) / 2 > UnitConverter.toZoomedPixels(this.index, 200)
                ? (dh - ch) / 2 - cy
                : UnitConverter.toZoomedPixels(this.index, 200) - cy;
        // Offsets are converted back to unzoomed units, because setNoteWidth and setNoteHeight
        // rescale them and enforce the 200 minimum.
        int noteWidth = UnitConverter.fromZoomedPixels(this.index, vx);
        int noteHeight = UnitConverter.fromZoomedPixels(this.index, vy);

        // Both setters run when either value differs, so the two scaled offsets always come from
        // the same zoom.
        if (this.getNoteWidth() != noteWidth || this.getNoteHeight() != noteHeight) {
            this.setNoteWidth(noteWidth);
            this.setNoteHeight(noteHeight);
        }

        vs = null;
        cb = null;
    }

    /**
     * {@inheritDoc}
     */
    public void paintComponent(Graphics graphics) {

        // The first paint chooses the page from the document's shape index. It relies on
        // thumbnails already holding that index; elementAt throws otherwise. measureFonts needs a
        // live Graphics, so it runs here, and painted makes this happen once.
        if (!this.painted) {
            if (this.document.getShapeIndex() < 0) {
                this.currentView = this.emptyView;
            } else {
                this.currentView = (SlideNotePage) this.thumbnails.elementAt(this.document.getShapeIndex());
            }
            this.editor.updateToolBarEditor(this);
            // A copy is passed because measureFonts disposes the Graphics it receives.
            this.measureFonts(graphics.create());
            this.updatePreview();
            this.updateNoteText();
            this.painted = true;
        }
        this.paintContent(graphics);
    }

    /**
     * paint whole content of the current page.
     * 
     * @param graphics the graphics.
     */
    private void paintContent(Graphics graphics) {
        if (this.currentView == null) {
            return;
        }

        // After the background fill, the origin moves to the page position, offset by scaledWidth
        // and scaledHeight minus the scroll. The matching translate at the end restores the
        // caller's Graphics.
        graphics.setColor(ShowCommon.themeColor);
        graphics.fillRect(0, 0, this.getBounds().width, this.getBounds().height);
        graphics.setClip(0, 0, this.getSize().width, this.getSize().height);
        graphics.translate(-this.scrollX + this.getScaledWidth(), -this.scrollY + this.getScaledHeight());

        /*
         * paint slide shape
         */
        this.paintSlide(graphics);

        /*
         * paint thumbnail image
         */
        if (this.currentView != this.emptyView) {
            // paintPreview and paintNotes dispose what they are given, so each gets its own copy.
            this.paintPreview(graphics.create());
        }

        /*
         * paint note shape
         */
        if (this.currentView != this.emptyView) {
            this.paintNotes(graphics.create());
        }
        graphics.translate(this.scrollX - this.getScaledWidth(), this.scrollY - this.getScaledHeight());
    }

    /**
     * paint slide frame on thumbnail area on this panel.
     * 
     * @param graphics the graphics.
     */
    private void paintSlide(Graphics graphics) {
        this.currentView.paintFrame(graphics, true);
    }

    /**
     * paint slide thumbnail image on thumbnail area on this panel.
     * 
     * @param graphics the graphics.
     */
    private void paintPreview(Graphics graphics) {
        /*
         * centered the thumbnail.
         */
        int tx = this.getPageSize().width / 2 - this.thumbBounds.width / 2;
        // The thumbnail is centered horizontally on the scaled page, one margin below its top. A
        // 600-wide page with a 300-wide thumbnail gives tx 150.
        int ty = this.margin;

        // Stores the thumbnail position in component coordinates, with the same shift paintContent
        // applied, for handleDoubleClick.
        this.thumbBounds.x = -this.scrollX + this.getScaledWidth() + tx;
        this.thumbBounds.y = -this.scrollY + this.getScaledHeight() + ty;

        graphics.setColor(Color.black);
        graphics.drawRect(tx, ty, this.thumbBounds.width, this.thumbBounds.height);

        graphics.translate(tx, ty);
        // The clip starts one pixel in so the image stays inside the black border.
        graphics.setClip(1, 1, this.thumbBounds.width, this.thumbBounds.height);

        Image img = this.preview.getImage();
        if (img != null) {
            graphics.drawImage(img, 0, 0, this);
        }
        img = null;

        graphics.translate(tx, ty);
        graphics.dispose();
        graphics = null;
    }

    /**
     * update thumbnail image.
     */
    private void updatePreview() {
        // The slide is handed to the renderer even before layout, but the image is only rendered
        // once applyScale has created thumbBounds.
        if (this.currentView != this.emptyView) {
            this.preview.setSlide(this.currentView.getSlide());

            if (this.thumbBounds == null) {
                return;
            }

            this.preview.renderImage(this.thumbBounds.width, this.thumbBounds.height);
        }
    }

    private void updateNoteText() {
        // Runs only while the panel is visible and a real page is shown; otherwise the buffer
        // keeps its old text. The text is the slide's shape name, and a null name leaves it empty,
        // so paintNotes draws only the page number.
        if (this.panel.isVisible() && this.currentView != this.emptyView) {
            noteText.delete(0, this.noteText.length());
           
            if (this.currentView.getSlide().getShapeName() != null) {
                this.noteText.append(this.currentView.getSlide().getShapeName());
            }
        }
    }

    /**
     * paint page number and note text.
     * 
     * @param graphics the parent's graphics.
     */
    private void paintNotes(Graphics graphics) {
        Graphics2D gr = (Graphics2D) graphics;
        gr.setColor(Color.black);

        gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        gr.setFont(this.font);
        FontRenderContext frc = gr.getFontRenderContext();

        // Content width minus left and right padding: a 400-pixel area gives 394.
        float wrappingWidth = this.contentBounds.width - this.padding.left - this.padding.right;

        // The page number is the 1-based position of the current page in the list.
        String label = String.valueOf(this.thumbnails.indexOf(this.currentView) + 1);

        /*
         * page number label.
         */

        Rectangle2D bounds = this.font.getStringBounds(label, frc);
        // Right-aligned 3 pixels inside the page's right edge; the baseline sits 3 pixels plus
        // descent and leading above the bottom edge.
        gr.drawString(label, (int) (this.getPageSize().width - bounds.getWidth()) - 3, (int) ((this.getPageSize().getHeight() - this.descent - this.leading) - 3));

        // With no text, drawing stops after the page number.
        if (this.noteText.length() <= 0) {
            gr.dispose();
            gr = null;
            return;
        }

        /*
         * after here, graphic origin is at the content bounds.
         */
        gr.translate(this.contentBounds.x, this.contentBounds.y);

        AttributedString as = new AttributedString(this.noteText.toString());
        as.addAttribute(TextAttribute.FONT, this.font);
        AttributedCharacterIterator aci = as.getIterator();

        /*
         * the LineBreakMeasurer is not used for word wrap.
         */
        LineBreakMeasurer lbm = new LineBreakMeasurer(aci, frc);

        // Text starts at the padding corner inside the content area, whose origin was set by the
        // translate above.
        this.textX = this.padding.left;
        this.textY = this.padding.top ;

        /*
         * split note text into lines.
         */
        LineReader readerNote = LineReader.fromBuffer(this.noteText);

        /*
         * scale of the text graphics.
         */
        double s = 1;
        // Metrics were measured at cachedZoom. When the zoom has changed since, text is drawn
        // scaled by index/cachedZoom and the wrapping width is divided by the same ratio, so
        // wrapped lines still fit the area. With cachedZoom 100 and index 150, s is 1.5 and a
        // width of 394 becomes about 262.67.
        if (this.cachedZoom != 0) {
            s = (double) this.index / (double) this.cachedZoom;
            wrappingWidth = wrappingWidth * this.cachedZoom / this.index;
        }
        Graphics2D currentPara = null;

        while (readerNote.hasLine()) {
            this.currentLine = readerNote.readLine();

            // A blank line draws nothing but still advances one full line height, so blank lines
            // keep their spacing.
            if (this.currentLine.equals("")) {
                this.textY += this.ascent + this.descent + this.leading;
            } else {
                AttributedString as2 = new AttributedString(this.currentLine);
                as2.addAttribute(TextAttribute.FONT, this.font);
                AttributedCharacterIterator aci2 = as2.getIterator();
                LineBreakMeasurer lbm2 = new LineBreakMeasurer(aci2, frc);

                ArrayList group = null;
                TextLayout layout = null;

                // Each paragraph is broken at wrappingWidth until every character is consumed; one
                // paragraph can produce several lines.
                while (lbm2.getPosition() < aci2.getEndIndex()) {
                    layout = lbm2.nextLayout(wrappingWidth);

                    this.textY = this.textY + this.ascent;

                    /*
                     * text view can be zoomed.
                     */
                    currentPara = (Graphics2D) gr.create();
                    currentPara.scale(s, s);

                    layout.draw(currentPara, this.textX, this.textY);

                    currentPara.scale(1, 1);
                    currentPara.dispose();
                    currentPara = null;

                    this.textY += this.descent + this.leading;
                    layout = null;

                }
                lbm2 = null;
                aci2 = null;
                as2 = null;
                group = null;
            }
        }

        lbm = null;
        aci = null;
        as = null;
        readerNote = null;
        gr.dispose();
        gr = null;
    }

    /**
     * Takes ascent, descent and leading of the note font on this Graphics and records the zoom
     * they belong to, which paintNotes uses for its scale ratio. It disposes the Graphics it is
     * given.
     */
    private void measureFonts(Graphics graphics) {
        Graphics2D gr = (Graphics2D) graphics;
        gr.setFont(this.font);
        gr.getFontRenderContext();
        /*
         * metric simple string.
         */
        AttributedString as2 = new AttributedString("agy");
        as2.addAttribute(TextAttribute.FONT, this.font);
        as2.getIterator();

        FontMetrics fm = gr.getFontMetrics();
        this.ascent = fm.getAscent();
        this.descent = fm.getDescent();
        this.leading = fm.getLeading();

        this.cachedZoom = this.index;

        gr.dispose();
        gr = null;
        fm = null;
    }

    /**
     * apply a document change to the current view.
     * 
     * @param event the change event.
     */
    public void onChanged(ShapeEvent event) {
        // Dispatches on the event's type code. The insert cases add a page at the event index, the
        // remove case drops the first page holding the same slide, and the select case switches
        // the current page. Most cases ignore group shapes. Indexes are used without range checks,
        // so the page list must already match the document.
        SlideShapeBase slide = event.getShape();
        int index = event.getIndex();

        switch (event.getType()) {
        case 0:
            if (slide.isGroupShape()) {
                return;
            }

            if (index != -1) {
                SlideNotePage thumbnail = new SlideNotePage(slide, this, false);
                this.thumbnails.insertElementAt(thumbnail, index);
                this.panel.getScaledHeight();
            }
            break;

        case 1:
            if (slide.isGroupShape()) {
                return;
            }

            for (int i = 0; i < this.thumbnails.size(); i++) {
                if (((SlideNotePage) this.thumbnails.get(i)).getSlide() == slide) {
                    this.thumbnails.remove(i);
                    break;
                }
            }

            // Once the last page is removed, the empty page becomes current.
            if (this.thumbnails.size() == 0) {
                this.currentView = this.emptyView;
            }
            this.panel.getScaledHeight();
            break;

        case 2:
            // Selection is ignored in full-screen mode and for group shapes; slide may be null
            // here, which is why it is checked first.
            if (this.editor.isFullScreen()) {
                return;
            }
            if (slide != null && slide.isGroupShape()) {
                return;
            }

            // Index -1 means nothing is selected, so the empty page is shown.
            if (index == -1) {
                this.currentView = this.emptyView;
            } else {

                this.currentView = (SlideNotePage) this.thumbnails.elementAt(index);

                /*
                 * update only when this is the current editor.
                 */
                if (editor.getCurrentEditor() == this) {
                    this.updatePreview();
                    this.updateNoteText();
                }
            }

            // After any selection change, actions are recomputed and the page is re-centered and
            // repainted.
            this.editor.getShowContext().refreshView();

            this.updateActions();

            this.centerContent();
            this.panel.getScaledWidth();
            repaint();
            break;

        case 6:
            if (slide.isGroupShape()) {
                return;
            }

            if (index != -1) {
                SlideNotePage thumbnail = new SlideNotePage(slide, this, false);
                this.thumbnails.insertElementAt(thumbnail, index);
                this.panel.getScaledHeight();
                this.panel.getScaledWidth();
            }
            break;

        case 3:
            if (slide.isGroupShape()) {
                return;
            }

            SlideShapeBase next = event.getShape();
            int from = event.getIndex();

            // The page is taken from the event's old index and reinserted at the slide's current
            // document index, so list order follows the document.
            SlideNotePage target = (SlideNotePage) this.thumbnails.get(from);
            int to = this.document.indexOf(next);
            this.thumbnails.remove(target);
            this.thumbnails.add(to, target);
            this.panel.getScaledHeight();
            break;

        case 4:
            // Text changes are redrawn only when they belong to the slide on screen.
            if (slide == this.currentView.getSlide()) {
                this.updateNoteText();
                this.repaint();
            }
            break;

        case 7:
            // Pages narrower than they are tall use a 35 percent thumbnail, others 50; re-applying
            // the zoom recomputes the layout with the new percentage.
            boolean portrait = this.document.getEditState().getSize().width < this.document.getEditState().getSize().height;

            if (portrait) {
                this.thumbnailSize = 35;
            } else {
                this.thumbnailSize = 50;
            }
            this.setScale(this.getIndex());
            break;

        case 8:
            // Updates preview and text only when active, then refreshes, re-centers and repaints.
            if (this.editor.getCurrentEditor() == this) {
                this.updatePreview();
                this.updateNoteText();
            }
            this.editor.getShowContext().refreshView();
            this.centerContent();
            this.panel.getScaledWidth();
            this.repaint();
            break;

        default:
            break;
        }
    }

    /**
     * tag to indicate pending repaint. when set, refreshNote updates the
     * toolbar editor.
     * 
     * @param flag the tag.
     */
    public void setPendingRepaint(boolean flag) {
        this.pendingRepaint = flag;
    }

    public boolean isPendingRepaint() {
        return this.pendingRepaint;
    }

    /**
     * compute zoom value to fit to notes view size. returns -1 while
     * this.document is null.
     * 
     * @return the zoom value.
     */
    public int computeFitZoom() {
        // Returns -1 without a document. The page dimension comes from
        // ShowCommon.getScaleFactors(0), with the first value used as height and the second as
        // width; the result is also kept in fitZoom.
        int zoom = -1;
        if (this.document == null) {
            return zoom;
        }

        Dimension dim = new Dimension(0, 0);
        int[] scalingFactors = ShowCommon.getScaleFactors(0);
        Dimension pageSize = new Dimension(scalingFactors[0], scalingFactors[1]);

        dim.width = pageSize.height;
        dim.height = pageSize.width;

        this.fitZoom = computeZoom(this.getSize(), dim);
        dim = null;
        scalingFactors = null;
        pageSize = null;

        return this.fitZoom;
    }

    /**
     * compute the zoom for shape bounds fitting to view size.
     * 
     * @param view the view size.
     * @param shape the shape bounds.
     * 
     * @return the valid zoom.
     */
    private int computeZoom(Dimension view, Dimension shape) {
        // Works on a copy so the caller's size is unchanged. The view is converted at 100 percent
        // and reduced by 400 on each axis, matching the 200 margin per side in getPreferredSize.
        Dimension cloneView = new Dimension(view.width, view.height);

        /*
         * subtract a fixed margin.
         */
        cloneView.width = UnitConverter.fromZoomedPixels(100, cloneView.width) - 400;
        cloneView.height = UnitConverter.fromZoomedPixels(100, cloneView.height) - 400;

        return ShowCommon.getZoomPercent(shape, cloneView, 0);
    }

    /**
     * widen the clip by two pixels when the platform requires it.
     */
    public Graphics getGraphics() {
    	
        // Returns null when the component has no Graphics, which Swing does while it is not
        // displayable. Otherwise the clip is widened by two pixels on platforms that need it.
        Graphics graphic = super.getGraphics();
        if (graphic == null) {
            return null;
        }
        
        if (PlatformUtils.isClipRequired()) {
            graphic.setClip(new Rectangle(0, 0, this.getWidth() + 2,
                                this.getHeight() + 2));
        }
        return graphic;
    }

    /* Page indicator for quick page search */

    /**
     * set the location of the page indicator and draw it.
     * 
     * @param point the location, or null to hide.
     */
    public void setLastPoint(Point point) {
        // A non-null point draws the indicator at once for the current page. Passing null only
        // clears the point; the drawn box disappears through a repaint, which NoteMouseHandler
        // requests on release.
        this.lastPoint = point;
        if (this.lastPoint != null) {
            this.drawPageIndicator(this.thumbnails.indexOf(this.currentView));
        }
    }

    /**
     * immediate draw temporary page indicator.
     * 
     * @param selectedIndex the index of slide.
     */
    public void drawPageIndicator(int selectedIndex) {
        if (this.lastPoint == null) {
            return;
        }

        // No indicator for a single page or for the empty page.
        if ((this.thumbnails.size() <= 1) || this.currentView == this.emptyView) {
            return;
        }

        this.selectedIndex = selectedIndex;
        Graphics2D g2 = (Graphics2D) this.getGraphics();

        // selectedIndex is stored before this clamp. With 5 shapes and index 5, the local index
        // becomes 4 and the label reads "5/5".
        if (selectedIndex + 1 > this.document.getShapeCount()) {
            selectedIndex--;
        }

        int indicatorWidth = 60;
        int indicatorHeight = 26;
        String pageLabel = "";

        // Full-screen mode uses a 120-pixel box and a resource label chosen by whether the index
        // is 0; otherwise the label is position/count.
        if (this.editor.isFullScreen()) {
        	indicatorWidth = 120;
            if (selectedIndex == 0){
            	pageLabel = StringResources.getString("IDS_ETC_SLIDEMASTER");
            }
            else {
            	pageLabel = StringResources.getString("IDS_ETC_TITLEMASTER");
            }
        } else {
            pageLabel = new StringBuffer().append(String.valueOf(selectedIndex
                    + 1)).append("/").append(this.document.getShapeCount()).toString();
        }

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.setFont(ShowCommon.defaultFont);
        FontRenderContext frc = g2.getFontRenderContext();
        Rectangle2D bounds = ShowCommon.defaultFont.getStringBounds(pageLabel, frc);

        // The box sits 10 pixels from the right edge with its top at the pressed y. The label is
        // centered horizontally, with its baseline 3 pixels plus its height below the top.
        int ox = (this.getWidth() - indicatorWidth) - 10;
        int oy = this.lastPoint.y;

        g2.setColor(ShowCommon.infoColor);
        g2.fillRect(ox, oy, indicatorWidth, indicatorHeight);
        g2.setColor(Color.black);
        g2.drawRect(ox, oy, indicatorWidth, indicatorHeight);
        g2.translate(ox, oy);

        g2.drawString(pageLabel, (int) (indicatorWidth - bounds.getWidth()) / 2, 3 + (int) bounds.getHeight());
        g2.dispose();
        g2 = null;
        frc = null;
        pageLabel = null;
        bounds = null;
    }

    /**
     * get the current view.
     * 
     * @return the view.
     */
    public SlideNotePage getCurrentView() {
        return this.currentView;
    }

    public int getCurrentIndex() {
        return this.thumbnails.indexOf(this.currentView);
    }

    /**
     * get the view of index.
     * 
     * @param index the index.
     * 
     * @return the view at index.
     */
    public SlideNotePage getViewAt(int index) {
        // Negative indexes give null. An index past the end throws inside elementAt; the exception
        // is printed and null is returned.
        if (index < 0) {
            return null;
        }

        SlideNotePage view = null;
        try {
            view = (SlideNotePage) this.thumbnails.elementAt(index);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return view;
    }

    /**
     * get the empty view.
     * 
     * @return the view.
     */
    public SlideNotePage getEmptyView() {
        return this.emptyView;
    }

    /**
     * get empty view selection state.
     * 
     * @return the state.
     */
    public boolean isEmptySelected() {
        return (this.currentView == this.emptyView);
    }

    /**
     * Does nothing without a document. Geometry is recomputed first, because re-rendering the
     * preview, centering and painting all read the new bounds.
     */
    public void setScale(int newZoom) {
        if (this.document == null) {
            return;
        }

        this.applyScale(newZoom);

        this.updatePreview();
        this.centerContent();
        this.panel.getEditor();
        this.repaint();
    }

    /**
     * apply zoom to this view.
     * 
     * @param zoom the zoom.
     */
    private void applyScale(int zoom) {
        // index holds the zoom percent and zoom is the thumbnail scale: index 100 with
        // thumbnailSize 50 gives 50, or 35 for portrait pages. The order matters because the text
        // area uses the margin, the gap and the thumbnail height.
        this.index = zoom;
        this.zoom = this.index * this.thumbnailSize / 100;

        this.computeMargins();
        this.computeThumbBounds();
        this.computeContentArea();
    }

    private void computeMargins() {
        /*
         * margin is one inch scaled by zoom.
         */
        this.margin = POINTS_PER_INCH * this.index / 100;
        this.gap = this.margin * 1 / 3;
    }

    private void computeThumbBounds() {
        this.thumbBounds = new Rectangle(0, 0, 1, 1);
        // The thumbnail takes the document page size converted with toPixels.
        this.thumbBounds.width = this.toPixels(this.document.getEditState().getSize()).width;
        this.thumbBounds.height = this.toPixels(this.document.getEditState().getSize()).height;
    }

    /**
     * layout the note text area below the thumbnail.
     */
    private void computeContentArea() {
        // With margin 72, gap 24, a thumbnail 300 high and a 600x900 page, the area is at (72,
        // 396) with size 456x432.
        int x = this.margin;
        int y = this.margin + this.thumbBounds.height + this.gap;

        Dimension pagesize = this.getPageSize();

        int width = pagesize.width - this.margin * 2;
        int height = pagesize.height - this.thumbBounds.height - this.margin * 2 - this.gap;

        this.contentBounds.x = x;
        this.contentBounds.y = y;
        this.contentBounds.width = width;
        this.contentBounds.height = height;
    }

    /**
     * Only the thumbnail percentage is updated here; the layout changes on the next setScale.
     */
    public void onReset() {
        this.currentView = this.emptyView;

        this.updateThumbnailSize();
    }

    /**
     * initialized is cleared so the next ensureLoaded rebuilds the list. currentView becomes null,
     * which paintContent and updateActions check before use.
     */
    public void clearDocument() {
        super.clearDocument();
        this.initialized = false;

        this.thumbnails.clear();
        this.currentView = null;
    }

    private void updateThumbnailSize() {
        // A square page is not portrait and gets 50.
        boolean portrait = this.document.getEditState().getSize().width < this.document.getEditState().getSize().height;

        if (portrait) {
            this.thumbnailSize = 35;
        } else {
            this.thumbnailSize = 50;
        }
    }

    /**
     * editing actions do nothing in the note view.
     */
    public void copy() {
        /*
         * do nothing.
         */
    }

    public void paste(Transferable content) {
        
        /*
         * do nothing.
         */
    }

    public void cut() {
        
        /*
         * do nothing.
         */
    }

    public void cancelEdit() {
        
        /*
         * do nothing.
         */
    }

    public void deleteSelection() {
        
        /*
         * do nothing.
         */
    }

    public void selectAll() {
        
        /*
         * do nothing.
         */
    }

    public boolean canPaste() {
        
        return false;
    }


    /**
     * begin text editing when the empty view is pressed.
     * 
     * @param event the mouse event.
     */
    public void mousePressed(MouseEvent event) {
        // A left press while the empty page is shown starts text editing.
        if (this.isEmptySelected() && SwingUtilities.isLeftMouseButton(event)) {
            ShowCommands.beginTextEdit(this.editor.getShowContext());
        }
    }

    public void mouseReleased(MouseEvent event) {
        
        /*
         * do nothing.
         */
    }

    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() >= 2) {
            this.handleDoubleClick(event.getPoint());
        }
    }

    public void mouseEntered(MouseEvent event) {
        
        /*
         * do nothing.
         */
    }

    public void mouseExited(MouseEvent event) {
        
        /*
         * do nothing.
         */
    }

    /**
     * The wheel listener is created once, added on each activation and removed in onDeactivate.
     */
    protected void onActivate() {
        this.updateActions();

        if (this.wheelListener == null) {
            this.wheelListener = new NoteWheelListener(this.panel);
        }
        this.addMouseWheelListener(this.wheelListener);
    }

    protected void onDeactivate() {
        this.removeMouseWheelListener(this.wheelListener);

        System.gc();
    }

    public void updateActions() {
        // Only the active editor with a current page changes actions. All actions are enabled
        // first, then the ones listed are turned off; the empty page turns off a few more and
        // hide-slide.
        if (this.editor.getCurrentEditor() != this) {
            return;
        }

        if (this.currentView == null) {
            return;
        }

        this.editor.enableActions();

        Presentation context = null;
        context = this.editor.getShowContext();

        if (this.currentView == this.emptyView) {
            context.setActionEnabled(19, false);
            context.setActionEnabled(23, false);
            context.setActionEnabled(66, false);
            this.editor.setActionState(ShowActionConstant.ACTION_HIDE_SLIDE, false);
        }

        context.setActionEnabled(17, false);
        context.setActionEnabled(18, false);
        context.setActionEnabled(20, false);
        context.setActionEnabled(21, false);
        context.setActionEnabled(22, false);
        context.setActionEnabled(42, false);
        context.setActionEnabled(43, false);
        context.setActionEnabled(44, false);
        context.setActionEnabled(142, false);
        context.setActionEnabled(143, false);
        context.setActionEnabled(144, false);
        context.setActionEnabled(45, false);
        context.setActionEnabled(46, false);
        context.setActionEnabled(47, false);
        context.setActionEnabled(48, false);
        context.setActionEnabled(49, false);
        context.setActionEnabled(50, false);
        context.setActionEnabled(51, false);
        context.setActionEnabled(52, false);
        context.setActionEnabled(53, false);
        context.setActionEnabled(140, false);

        // Hide-slide is set from allShapesMatch on a one-element vector holding the current slide,
        // and only while the context still reports it enabled.
        if (context.isActionEnabled(ShowActionConstant.ACTION_HIDE_SLIDE)) {
            SlideShapeBase shape = this.currentView.getSlide();

            if (shape != null) {
                Vector seletor = new Vector();
                seletor.add(shape);

                boolean enable = this.editor.allShapesMatch(seletor);

                this.editor.setActionState(ShowActionConstant.ACTION_HIDE_SLIDE, enable);
            }
        }

        /*
         * allow update the actions.
         */
        DrawingActions.install(this.getNoteActionMap());

        context = null;
    }

    /**
     * get the action map of the show context.
     * 
     * @return the map.
     */
    public ActionMap getNoteActionMap() {
        
        return this.editor.getShowContext().getShowActionMap();
    }

    public void componentResized(ComponentEvent event) {
        
        /*
         * do nothing.
         */
    }

    public void componentShown(ComponentEvent event) {
        
        /*
         * do nothing.
         */
    }

    public void componentHidden(ComponentEvent event) {
        
        /*
         * do nothing.
         */
    }

    public void componentMoved(ComponentEvent event) {
        
        /*
         * do nothing.
         */
    }

    /**
     * refresh current note elements from model.
     */
    public void refreshNote() {
        if (this.document == null) {
            return;
        }

        // The toolbar is updated only when setPendingRepaint(true) was called; the flag is not
        // cleared here.
        if (this.isPendingRepaint()) {
            this.editor.updateToolBarEditor(this);
        }

        if (this.panel != null) {
            this.centerContent();
            this.panel.getEditor();
        }
    }

    /**
     * get the thumbnails of slides.
     * 
     * @return the thumbnails.
     */
    public Vector getThumbnails() {
        // Returns the list itself, not a copy, so changes made by a caller alter the page order
        // used here.
        return this.thumbnails;
    }
}
