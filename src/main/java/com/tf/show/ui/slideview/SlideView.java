/*
 * Draws one slide and serves as the view host for its shapes. Each top-level shape gets a
 * ShapeController that is created on first request and cached in shapeViews. Grouped shapes are
 * reached through their group's view, and cached views are disposed when the slide changes or when
 * a shape-removed event arrives. Coordinates pass between logical slide units and panel pixels
 * through the ShowViewPanel's toPixels/toLogical and its offsets. Painting, hit testing and
 * editing queries walk the slide's shape list through getShapeView, and painting often points a
 * shape's container at the slide being drawn and then restores it.
 */
package com.tf.show.ui.slideview;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.GroupShape;
import com.tf.drawing.HitResult;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.ShapeController;
import com.tf.drawing.ShapeDrawing;
import com.tf.drawing.ShapeEvent;
import com.tf.drawing.LogicalBounds;
import com.tf.drawing.ShapeHandler;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRenderPolicy;
import com.tf.drawing.ShapeViewFactory;
import com.tf.drawing.SourceChange;
import com.tf.drawing.TextShape;
import com.tf.drawing.TextShapeView;
import com.tf.drawing.ViewContainer;
import com.tf.drawing.ViewHost;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.common.SelectableShape;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.GroupShapeView;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.drawing.ShapeHandleList;
import com.tf.show.drawing.ShapeLogicalBounds;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.drawing.TableBorderTool;
import com.tf.show.drawing.TableShape;
import com.tf.show.drawing.TableUtils;
import com.tf.show.drawing.TextHolder;
import com.tf.show.drawing.TextShapeHandles;
import com.tf.show.drawing.TextShapePart;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextEditorPane;
import com.tf.show.ui.ShowViewPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class SlideView
        implements ShapeAttributes, ViewHost, ViewContainer, ShapeViewFactory {
    protected int pageNumber;
    protected int zoom;
    protected SlideShapeBase slide;
    protected ShowViewPanel editor;
    /**
     * Maps each top-level shape to its ShapeController; filled lazily by getShapeView, which
     * synchronizes on it, and emptied by setSlide and disposeViews.
     */
    protected Hashtable shapeViews;

    public SlideView(SlideShapeBase newSlide, ShowViewPanel newEditor) {
        setEditor(newEditor);
        setSlide(newSlide);
    }

    public void setEditor(ShowViewPanel newEditor) {
        editor = newEditor;
    }

    public ShowViewPanel getEditor() {
        return editor;
    }

    public void setSlide(SlideShapeBase newSlide) {
        // Order matters: old views are disposed and the listener removed while slide still names
        // the old slide, and only then is the new one stored. On the first call slide is null, so
        // disposeViews skips the still-null table and clearShapeViews creates it.
        disposeViews();
        removeListeners();
        clearShapeViews();
        slide = newSlide;
        if (slide != null)
            addListeners();
    }

    public SlideShapeBase getSlide() {
        return slide;
    }

    public boolean isTemplateView() {
        return false;
    }

    protected void clearShapeViews() {
        if (shapeViews == null) {
            shapeViews = new Hashtable();
        } else shapeViews.clear();
    }

    public void paintFrame(Graphics g, boolean shadow) {
        if (slide == null) return;
        Dimension size = editor.toPixels(getPageSize());
        Rectangle bounds = new Rectangle(0, 0, size.width, size.height);
        Shape clip = g.getClip();
        // Nothing is drawn when a clip exists and misses the page rectangle.
        if ((clip != null) && (!clip.intersects(bounds))) {
            return;
        }
        DrawingShape background = slide.getFillShape();
        ColorPalette previousContainer = null;

        // The background is drawn with this slide as its container, then handed back
        if (slide.isFlag2Set()) {
            previousContainer = background.getContainer();
            background.setContainer(slide);
        }
        ShapeDrawing.drawShape((Graphics2D) g, bounds, background);


        if (previousContainer != null) background.setContainer(previousContainer);
        g.setColor(Color.black);
        // The border sits one pixel outside the page: for a 100x50 page it spans x from -1 to 100
        // and y from -1 to 50.
        g.drawRect(bounds.x - 1, bounds.y - 1, bounds.width + 1, bounds.height + 1);

        // The shadow is two 3-pixel strips offset two pixels from the page corner: for 100x50, the
        // right strip starts at (101,2) and is 51 high, and the bottom strip starts at (2,51) and
        // is 102 wide.
        if (shadow) {
            g.fillRect(bounds.x + bounds.width + 1, bounds.y + 2, 3, bounds.height + 1);
            g.fillRect(bounds.x + 2, bounds.y + bounds.height + 1, bounds.width + 2, 3);
        }


    }


     public void paint(Graphics g) {

        paintSlide(g, slide, true);

     }

    /**
     * Paints this view's own shapes even when target is another slide: each shape gets target as
     * its container while it paints and is handed back to this slide afterwards. Shapes hidden on
     * the slide are left out unless includeSkipped is set, and shapes whose view outline misses
     * the clip are not painted.
     */
    public void paintSlide(Graphics g, SlideShapeBase target, boolean includeSkipped) {
        if (target == null) return;
        Graphics2D g2 = (Graphics2D) g;
        Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Shape clip = g.getClip();
        IShapeList shapes = slide.getShapeList();

        for (int i = 0; i < shapes.size(); i++) {
            DrawingShape shape = shapes.get(i);
            if (includeSkipped || (!isSkippedShape(shape))) {
                ShapeController view = getShapeView(shape);

                if ((clip == null) || (clip.intersects((view.getOutline()).getBounds2D()))) {
                    if (target != slide) shape.setContainer(target);
                    view.paint(g);
                    if (shape.getContainer() != slide) shape.setContainer(slide);
                }
            }
        }
        // The previous antialiasing hint is put back only if one was set; otherwise antialiasing
        // stays on.
        if (oldHint != null) g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
    }

    public void paintShapes(Graphics g) {
        if (slide == null) return;
        IShapeList shapes = slide.getShapeList();
        paintShapeList(g, shapes);
    }

    /**
     * Paints each shape's overlay, creating views on demand through getShapeView.
     */
    public void paintShapeList(Graphics g, IShapeList shapes) {
        if ((g == null) || (shapes == null)) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Shape clip = g.getClip();
        boolean clipCoversPage = (clip == null) || (clip.contains(getPageBounds()));

        for (int i = 0; i < shapes.size(); i++) {
            DrawingShape shape = shapes.get(i);
            ShapeController view = getShapeView(shape);

            view.getEditableTarget();
            if (!(clipCoversPage))
                if (clip.intersects((DrawingUtil.expand(view.getOutline().getBounds2D(), 20D)))) {
                }
            view.paintOverlay(g);
        }
        if (oldHint != null) g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
    }

    /**
     * Draws the parent entry's shapes under this slide, but only when flag 3 is set, the slide is
     * not a group shape and the panel has a document. Each shape is lent to this slide as its
     * container while painting and then returned to the parent entry; shapes hidden on the slide
     * are skipped.
     */
    public void paintGroupShapes(Graphics g) {
        if (slide == null) return;
        if (slide.isFlag3Set() == false) return;
        if (slide.isGroupShape() == true) return;
        if (editor.getDocument() == null) return;
        Graphics2D g2 = (Graphics2D) g;
        Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        SelectableShape master = slide.getParentEntry();
        IShapeList shapes = master.getShapeList();

        for (int i = 0; i < shapes.size(); i++) {
            DrawingShape shape = shapes.get(i);
            if (isSkippedShape(shape)) continue;
            shape.setContainer(slide);
            ShapeController view = getShapeView(shape);
            view.paint(g);
            shape.setContainer(master);
        }
        if (oldHint != null) g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
    }

    public void setPageNumber(int number) {
        pageNumber = number;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setZoom(int value) {
        zoom = value;
    }

    public int getZoom() {
        return zoom;
    }

    /**
     * Falls back in order: the slide's size, then the document's edit-state size, then the first
     * two values of ShowCommon.getScaleFactors(0) when there is no document either.
     */
    public Dimension getPageSize() {
        if (slide == null) {
            if (editor.getDocument() == null) {
                int[] size = ShowCommon.getScaleFactors(0);

                return (new Dimension(size[0], size[1]));
            }
            return editor.getDocument().getEditState().getSize();
        }

        return slide.getSlideSize();
    }

    /**
     * Pixel rectangle of the page, placed at the panel's offset; paintShapeList tests the clip
     * against it.
     */
    public Rectangle getPageBounds() {
        Dimension dimension = editor.toPixels(getPageSize());
        return new Rectangle(editor.getOffsetX(),
                editor.getOffsetY(), dimension.width, dimension.height);
    }

    /**
     * Without a slide, the result is the page size unioned with a 1x1 rectangle at the origin, so
     * it is never empty. With a slide, it starts from the slide size and grows by every shape's
     * bounds and by the text of any shape being edited.
     */
    public Rectangle getContentBounds() {
        if (slide == null) {
            Rectangle pageRect = new Rectangle(0, 0, 1, 1);

            pageRect.add(new Rectangle(0, 0, getPageSize().width, getPageSize().height));
            return pageRect;
        }
        Rectangle bounds = new Rectangle(slide.getSlideSize());

        DrawingUtil.addShapeBounds(bounds, slide.getShapeList(), this);
        unionBounds(bounds, this);
        return bounds;
    }

    // Adds the bounds of text being edited, descending into nested views
    private void unionBounds(Rectangle bounds, ShapeAttributes host) {
        IShapeList shapes = (host.getShapeContainer()).getShapeList();

        for (int n = 0; n < shapes.size(); n++) {
            DrawingShape shape = shapes.get(n);
            ShapeController view = host.getShapeView(shape);

            // Views that are themselves hosts are searched recursively. Other views add their text
            // bounds only while editing, and only if the fill does not hide the text. The editable
            // target is cast to PlaceholderTextView, the type that initTextBody installs.
            if ((view instanceof ShapeAttributes)) {
                unionBounds(bounds, (ShapeAttributes) view);
            } else if ((view.getEditableTarget() != null) && (view.getEditableTarget().isEditing())) {
                if (!(shape.getFillProperties().isTextHidden())) {
                    Rectangle textBounds = ((PlaceholderTextView) view.getEditableTarget()).getTextBounds();

                    if (textBounds != null) bounds.add(textBounds);
                }
            }
        }
    }

    public void addListeners() {
        if (slide != null) slide.getShapeList().addListener(this);
    }

    public void removeListeners() {
        if (slide != null) slide.getShapeList().removeListener(this);
    }

    protected boolean isSkippedShape(DrawingShape shape) {
        return ((shape instanceof ShowAutoShape) && (((ShowAutoShape) shape).isHiddenOnSlide()));
    }

    /**
     * Connects a text shape's document to the shape and to the panel document's record table, then
     * installs a hidden, view-only PlaceholderTextView as the context's editable target. It does
     * nothing without a text holder or document, and editor.getDocument() must be non-null.
     */
    public void initTextBody(TextShape textShape, DrawingContext context) {
        TextHolder holder = (TextHolder) textShape.getTextBody();

        if (holder == null) return;
        StyledTextDocument document = holder.getText();
        if (document == null) return;
        document.setDrawingContext(textShape);
        document.setRecordContext(editor.getDocument().getRecordTable());
        if (editor.getEditor() != null) {
            // its edits reach the window's undo history once, however many views show the text
            document.removeUndoableEditListener(editor.getEditor().getUndoManager());
            document.addUndoableEditListener(editor.getEditor().getUndoManager());
        }
        TextEditorPane pane = new TextEditorPane(editor.getEditor());
        pane.setDocument(document);
        pane.setViewOnly(true);
        PlaceholderTextView textView = new PlaceholderTextView(context, pane, getEditor());

        context.setEditableTarget(textView);
        textView.setShown(false);
    }

    public ViewContainer getView() {
        return this;
    }

    // Views are cached per top-level shape; grouped shapes are resolved through their group's view
    public ShapeController getShapeView(DrawingShape shape) {
        DrawingShape top = shape;

        // Climbs containers to the top-level shape, which is the cache key; a grouped shape whose
        // container is not a DrawingShape is rejected.
        while (top.isGrouped()) {
            ColorPalette parent = top.getContainer();

            if (parent instanceof DrawingShape) top = (DrawingShape) parent;
            else
                throw new IllegalStateException("If shape is grouped, its parent(or container) must be IShape instance(exactly groupshape).");
        }
        boolean created = false;
        ShapeController view;
        // Lookup and creation happen under the table's lock, so each shape gets one view. Only the
        // caller that created the view then initializes its text body, outside the lock.
        synchronized (shapeViews) {
            view = ((ShapeController) shapeViews.get(top));
            if (view == null) {
                view = createShapeView(top);
                shapeViews.put(top, view);
                created = true;
            }
        }
        if ((created == true) && ((top instanceof TextShape)) && (top.getTextBody() != null))
            initTextBody((TextShape) top, (DrawingContext) view);
        // For a top-level shape the cached view is returned, and for a grouped child the group
        // view resolves it; any other mismatch is an error.
        if ((view != null) && (view.getShape() == shape))
            return view;
        if ((view instanceof GroupShape))
            return ((GroupShape) view).getShapeView(shape);
        throw new IllegalStateException("Can't find shape view");
    }

    public int getPageCount() {
        return getEditor().getPageCount();
    }

    /**
     * Logical bounds are converted to pixels, then the panel offset is added; toModelBounds and
     * toModelRect undo this by subtracting the offset before toLogical. For example, with offset
     * (30,40), a pixel rectangle at (130,140) becomes (100,100) before conversion.
     */
    public Rectangle toViewBounds(LogicalBounds geometry) {
        Rectangle bounds = ((ShapeLogicalBounds) geometry).getBounds();

        bounds = editor.toPixels(bounds);

        bounds.x += editor.getOffsetX();
        bounds.y += editor.getOffsetY();
        return bounds;
    }

    /**
     * Same mapping as toViewBounds at double precision; only the position is offset, never the
     * size.
     */
    public Rectangle2D getShapeBounds2D(DrawingShape shape) {
        Rectangle2D bounds = ((ShapeLogicalBounds) shape.getGeometry()).getBounds();

        bounds = editor.toPixels(bounds);

        double x = bounds.getX() + editor.getOffsetX();
        double y = bounds.getY() + editor.getOffsetY();

        return new Rectangle2D.Double(x, y, bounds.getWidth(), bounds.getHeight());
    }

    public LogicalBounds toModelBounds(Rectangle rect) {
        int x = rect.x - editor.getOffsetX();
        int y = rect.y - editor.getOffsetY();

        Rectangle modelRect = editor.toLogical(new Rectangle(x, y, rect.width, rect.height));
        return new ShapeLogicalBounds(modelRect);
    }

    public Point toModelPointOffset(Point point) {
        int x = point.x - editor.getOffsetX();
        int y = point.y - editor.getOffsetY();

        return new Point(editor.toLogical(x), editor.toLogical(y));
    }

    public void handleChange(SourceChange change) {
    }

    /**
     * Collects the text holders of the slide's children that have text; children without a holder
     * or without text are skipped.
     */
    public Vector getTextShapes() {
        Vector textHolders = new Vector();
        ShapeList shapes = slide.getChildList();

        for (int i = 0; i < shapes.size(); i++) {
            TextHolder holder = (TextHolder) shapes.get(i).getTextBody();

            if ((holder != null) && (holder.hasText())) textHolders.addElement(holder);
        }
        return textHolders;
    }

    /**
     * No-op without a slide, which also covers construction, when the table does not exist yet.
     */
    public void disposeViews() {
        if (slide == null) return;
        disposeAll(shapeViews);
    }

    private void disposeAll(Map map) {
        Set set = map.keySet();
        Iterator iterator = set.iterator();
        ShapeController view;

        while (iterator.hasNext()) {
            DrawingShape shape = (DrawingShape) iterator.next();

            view = (ShapeController) map.get(shape);
            view.dispose();
        }
        map.clear();
    }

    /**
     * Shapes are tried from the end of the list back, so the shape painted last is tested first. A
     * full hit returns at once; otherwise the first non-empty near hit is cloned and kept. With no
     * candidate, the result has a null controller and index -1.
     */
    public HitResult hitTest(MouseEvent event) {
        if (slide == null) return null;
        HitResult candidate = null;
        IShapeList shapes = getShapeContainer().getShapeList();

        for (int i = shapes.size() - 1; i >= 0; i--) {
            DrawingShape shape = shapes.get(i);
            ShapeController view = getShapeView(shape);

            view.getEditableTarget();
            HitResult hit = view.hitTest(event);

            if (hit.isHit()) return hit;
            if ((hit.isEmpty() == false) && (candidate == null))
                candidate = (HitResult) hit.clone();
        }
        if (candidate == null)
            return new HitResult(null, -1, event);

        DrawingShape hitShape = candidate.getController().getShape();
        // Only a kept candidate, never an immediate hit, is retyped for hyperlinks: a slide link
        // gets hit type 22 and a URL link gets 23, and other links keep their type.
        if ((hitShape instanceof ShowAutoShape)) {
            ShowAutoShape autoShape = (ShowAutoShape) hitShape;

            if (autoShape.hasHyperlink()) {
                if (autoShape.isSlideLink()) {
                    candidate.setHitType(22);
                } else if (autoShape.isUrlLink()) {
                    candidate.setHitType(23);
                }
            }
        }
        return candidate;
    }

    public ColorPalette getShapeContainer() {
        return slide;
    }

    public ShapeController getShapeViewAt(int index) {
        IShapeList shapes = slide.getShapeList();
        DrawingShape shape = shapes.get(index);

        return getShapeView(shape);
    }

    /**
     * Text inside a group is hosted by the group's view, found through getShapeView; other text is
     * hosted by this view.
     */
    private DrawingContext createTextView(TextShape textShape) {
        ShapeAttributes host = null;

        if (textShape.isGrouped()) {
            DrawingShape parent = (DrawingShape) textShape.getContainer();
            host = ((ShapeAttributes) getShapeView(parent));
        } else host = this;
        return new TextShapePart(textShape, host);
    }

    /**
     * Tables get ShapeHandleList handles, grouped shapes get none (null) and everything else gets
     * TextShapeHandles. The table test comes first, so a grouped table still gets handles.
     */
    public ShapeHandler createHandler(ShapeController view) {
        if ((view instanceof TableBorderTool))
            return new ShapeHandleList(view);

        if (view.getShape().isGrouped())
            return null;

        return new TextShapeHandles(view);
    }

    public ShapeRenderPolicy createShapeRenderer(DrawingShape shape) {
        switch (shape.getShapeType()) {
            case 75:
            case 201:
                return new SlideElementFilter();
            default:
                return new LayoutPlaceholderView();
        }

    }

    /**
     * Dispatch order: text shapes first (text boxes as TextShapeView, others through
     * createTextView), then tables, then other AutoShapes as GroupShapeView; any other shape gets
     * null.
     */
    public ShapeController createShapeView(DrawingShape shape) {
        if ((shape instanceof TextShape)) {
            TextShape textShape = (TextShape) shape;

            if (ShapeUtil.isTextBoxType(textShape.getShapeType())) {
                TextShapeView view = new TextShapeView(textShape, this);

                if (editor != null) {
                    Graphics graphics = getEditor().getGraphics();

                    // Uses the pane's graphics when the view has none yet, a plain context when
                    // neither is displayable (thumbnails rendered before the window shows, HTML conversion).
                    if (graphics == null) graphics = getEditor().getEditor().getGraphics();
                    Graphics2D g2 = (Graphics2D) graphics;
                    // With no graphics at all, text is measured with an identity-transform context
                    // that uses antialiasing and fractional metrics.
                    FontRenderContext frc = g2 == null ? new FontRenderContext(null, true, true) : g2.getFontRenderContext();

                    view.setFontRenderContext(frc);
                }
                return view;
            }

            return createTextView(textShape);
        }

        if ((shape instanceof TableShape)) {
            return new TableBorderTool((AutoShape) shape, this);
        }
        if ((shape instanceof AutoShape)) {
            if (!(this instanceof SlideImageRenderer)) {
            }
            return new GroupShapeView((AutoShape) shape, this);
        }
        return null;
    }

    public EditableTarget getTopShapeHandler() {
        if (slide == null) return null;
        return findActiveHandler(TableUtils.collectShapesFiltered(slide.getShapeList().getShapes(), false));
    }

    /**
     * Like getTopShapeHandler, but for the given shapes: tables are looked into for their cells.
     */
    public EditableTarget getEditableTarget(ShapeList shapes) {
        return findActiveHandler(TableUtils.collectShapesFiltered(shapes, false));
    }

    /**
     * Returns the first target, in list order, that is editing, or null; views are created on
     * demand during the search.
     */
    public EditableTarget findActiveHandler(ShapeList shapes) {
        for (int i = 0; i < shapes.size(); i++) {
            DrawingShape shape = shapes.get(i);
            ShapeController view = getShapeView(shape);
            EditableTarget target = view.getEditableTarget();

            if ((target != null) && (target.isEditing())) return target;
        }
        return null;
    }

    public Rectangle getShapeBoundsFromModel(DrawingShape shape, LogicalBounds geometry) {
        return toViewBounds(geometry);
    }

    /**
     * Width and height are clamped to at least 1, so a 0x-3 rectangle becomes 1x1 at the same
     * position.
     */
    public LogicalBounds createModelBounds(DrawingShape shape, Rectangle rect) {
        int width = Math.max(rect.width, 1);
        int height = Math.max(rect.height, 1);

        return new ShapeLogicalBounds(new Rectangle(rect.x, rect.y, width, height));
    }

    public LogicalBounds createModelShape(DrawingShape shape, int x, int y, int width, int height) {
        return new ShapeLogicalBounds(new Rectangle(x, y, width, height));
    }

    public int getShapeX(DrawingShape shape) {
        return ((ShapeLogicalBounds) shape.getGeometry()).getX();
    }

    public int getShapeY(DrawingShape shape) {
        return ((ShapeLogicalBounds) shape.getGeometry()).getY();
    }

    public int getShapeWidth(DrawingShape shape) {
        return ((ShapeLogicalBounds) shape.getGeometry()).getWidth();
    }

    public int getShapeHeight(DrawingShape shape) {
        return ((ShapeLogicalBounds) shape.getGeometry()).getHeight();
    }

    public Rectangle getShapeRect(DrawingShape shape) {
        return ((ShapeLogicalBounds) shape.getGeometry()).getBounds();
    }

    /**
     * Same as toModelPointOffset: subtracts the panel offset, then converts each axis with
     * toLogical.
     */
    public Point toModelPoint(Point point) {
        int x = point.x - this.editor.getOffsetX();
        int y = point.y - this.editor.getOffsetY();

        return new Point(this.editor.toLogical(x), this.editor.toLogical(y));
    }

    /**
     * Inverse of toModelPoint: converts to pixels first, then adds the offset.
     */
    public Point toViewPoint(Point point) {
        int x = this.editor.toPixels(point.x);
        int y = this.editor.toPixels(point.y);

        return new Point(x + this.editor.getOffsetX(), y + this.editor.getOffsetY());
    }

    public Rectangle toModelRect(Rectangle rect) {
        int x = rect.x - this.editor.getOffsetX();
        int y = rect.y - this.editor.getOffsetY();
        return this.editor.toLogical(new Rectangle(x, y, rect.width, rect.height));
    }

    public Rectangle toViewRect(Rectangle rect) {
        rect = this.editor.toPixels(rect);
        rect.x += this.editor.getOffsetX();
        rect.y += this.editor.getOffsetY();
        return rect;
    }

    public ShapeAttributes getMainView() {

        return this;
    }

    public void dumpViews(OutputStream outputstream) {
        PrintStream ps = new PrintStream(outputstream);

        Set set = this.shapeViews.keySet();
        for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
            Object key = iterator.next();

            ps.println("Shape: " + key + " View: " + this.shapeViews.get(key));
        }
    }

    /**
     * Events of type 0 are ignored. For other events, the removed shape's cached view is disposed
     * and dropped; only top-level shapes are keys, so a grouped child finds nothing here.
     */
    public void onShapeRemoved(ShapeEvent event) {
        if (event.getType() == 0) return;

        DrawingShape shape = event.getShape();

        ShapeController view = (ShapeController) this.shapeViews.get(shape);
        if (view != null) {
            view.dispose();
            this.shapeViews.remove(shape);
        }
    }

    public int getViewMode() {
        return this.editor.getViewMode();
    }

    /**
     * Passing null keeps no shape, so every shape is deselected and the ones that were selected
     * are returned.
     */
    public ShapeList getPageShapes() {
        return this.unselectOthers(null);
    }

    /**
     * Works on the flattened list, so grouped shapes are included. For each shape other than keep,
     * it clears the selection, ends any editing and clears table cell selection. It returns only
     * the shapes that were selected, or null without a slide.
     */
    public ShapeList unselectOthers(DrawingShape keep) {
        if (this.slide == null) return null;
        ShapeList deselected = new ShapeList();
        IShapeList shapes = DrawingUtil.flatten(this.slide.getShapeList());

        for (int i = 0; i < shapes.size(); i++) {

            DrawingShape shape = shapes.get(i);
            if (shape == keep) {
                continue;
            }

            if (shape.isSelected()) {
                shape.setSelected(false);
                deselected.add(shape);
            }

            ShapeController view = this.getShapeView(shape);

            if (view.getEditableTarget() != null && view.getEditableTarget().isEditing()) {
                view.getEditableTarget().setEditing(false);
            }
            if (view instanceof TableBorderTool) {
                ((TableBorderTool) view).clearSelection();
            }
        }

        return deselected;
    }

    /**
     * Touches only views already cached; shapes without a view are skipped. Group views refresh
     * their children, and drawing-context views refresh their text only for shape type 75.
     */
    public void refreshShapeViews() {
        IShapeList shapes = this.getShapeContainer().getShapeList();

        if (shapes != null) {
            for (int n = 0; n < shapes.size(); n++) {
                DrawingShape shape = shapes.get(n);
                ShapeController view = (ShapeController) this.shapeViews.get(shape);

                if (view instanceof GroupShape) {
                    ((GroupShape) view).refreshChildren();
                } else if (view instanceof DrawingContext) {
                    if (shape.getShapeType() == 75) {
                        ((DrawingContext) view).refreshText();
                    }
                }
            }
        }
    }


}
