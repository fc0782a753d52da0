package com.tf.show.drawing;

import com.tf.common.imageutil.ImageEntry;
import com.tf.drawing.AutoShape;
import com.tf.drawing.TextShape;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.TextShapeView;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LogicalBounds;
import com.tf.drawing.HitInfo;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.ShapeController;
import com.tf.drawing.ShapeViewFactory;
import com.tf.drawing.ShapeKind;
import com.tf.drawing.ShapeView;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.ppt.record.ColorSchemeRecord;
import com.tf.show.text.AttrSet;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextRenderContext;
import com.tf.show.text.view.TextRenderView;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.UnitConverter;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Render the Shape to Image.
 */
public class ShapeImageRenderer implements ShapeAttributes, ShapeViewFactory, TextRenderContext {

    /** used bounds */
    private Rectangle bounds;

    /** shape view cache. */
    private Map viewCache = null;

    /** The font render context */
    private FontRenderContext fontRenderContext;

    /** use for context of shapes */
    private ColorSchemeRecord slideRecord;
    
    /**
     * Document this renderer draws from: it supplies the slide record at construction and the
     * images returned by loadImage.
     */
    ShowDocument context;

    /**
     * Constructor
     */
    public ShapeImageRenderer(FontRenderContext frc, ShowDocument context) {
    	this.context = context;
        fontRenderContext = frc;

        // Kept so renderTextToImage can hand it to each document it lays out.
        slideRecord = context.getRecordTable();
    }
    
    /**
     * Compute the layout of shape.
     */
    private final Rectangle computeBounds(IShapeList shapeList, ShapeAttributes context) {
        // Returns null when the list is empty or no entry is an AutoShape or BasicShape. Each call
        // to getView fills the view cache, so viewCache must already exist.
        Rectangle bounds = null;
        Rectangle rc;

        // compute the union of the bounds of the shapes.
        for (int i = 0; i < shapeList.size(); i++) {
            DrawingShape shape = shapeList.get(i);

            rc = getShapeBounds(shape);
            // Groups are tested first. Their children are measured with the group's own view as
            // the attribute context, and the union of the children stands for the group.
            if (shape instanceof AutoShape) {
                IShapeList shapes = ((AutoShape) shape).getShapeList();
                // get view
                ShapeAttributes attrs = (ShapeAttributes) context.getShapeView(shape);
                rc = computeBounds(shapes, attrs);

                // bounds
                if (bounds == null) {
                    bounds = new Rectangle(rc);
                } else {
                    bounds.add(rc);
                }

            } else if (shape instanceof TextShape) {
                // get view
                ShapeController shapePane = getShapeView(shape);

                // text Area
                EditableTarget edit = shapePane.getEditableTarget();

                // prepare bounds
                if (edit != null) {
                    // Text bounds are unioned in as well as the outline, so text that runs past
                    // the outline still fits in the image.
                    rc = edit.getAllocation();
                    // get around
                    if (bounds == null && rc != null) {
                        bounds = new Rectangle(rc);
                    } else if (rc != null) {
                        bounds.add(rc);
                    }
                }

                // bounds
                if (bounds == null) {
                    // The outline is always added for a BasicShape, with or without text.
                    bounds = new Rectangle(shapePane.getOutline().getBounds());
                } else {
                    bounds.add(shapePane.getOutline().getBounds());
                }
            }
        }
        return bounds;
    }

    /**
     * create BufferedImage.
     * @param shapes The shapes to be rendered.
     */
    public BufferedImage renderToImage(IShapeList shapes) {

        // Prepare
        viewCache = new HashMap();

        // The cache is created just before this call because computeBounds looks up views through
        // it. Painting below reuses the same cached views.
        bounds = computeBounds(shapes, this);

        // Now prepares the image
        BufferedImage result = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
        // ARGB leaves every pixel not painted by a shape fully transparent. The image is exactly
        // the size of the union bounds.
        Graphics2D g2d = (Graphics2D) result.getGraphics();

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // the bounds rectangle may not start at (0, 0), so translate the graphics.
        g2d.translate(-bounds.x, -bounds.y);

        // render the shape
        for (int i = 0; i < shapes.size(); i++) {
        	// Only the entries of the given list are painted. Each view is taken from the cache
        	// filled while measuring.
        	ShapeController view = getShapeView(shapes.get(i));
        	view.paint(g2d);
		}

        g2d.dispose();
        // Release the resources
        disposeViews();
        // Clearing both fields means no view outlives a call. getView must not be used between
        // calls, because viewCache is null then.
        bounds = null;
        viewCache = null;

        return result;
    }

    /**
     * Renders the text of the given document, laid out for the given shape, to an image.
     */
    public BufferedImage renderTextToImage(StyledTextDocument document, DrawingShape lt) {
        // Prepare
        viewCache = new HashMap();

        AttrSet attr = new AttrSet();
        AttributeUtils.setDefaults(attr, 0);

        // Replaces the attributes of the whole document, range 0 to getLength(), with defaults, so
        // formatting already in the document does not reach the image.
        document.setAttributesInRange(0, document.getLength(), attr, false);

        // The shape and slide record are set on the document before the view that lays it out is
        // created.
        document.setDrawingContext(lt);
        document.setRecordContext(slideRecord);

        // create view.
        DrawingContext context = createTextShapeView((TextShape)lt);

        // A text view is attached only when the shape has a text holder with a document.
        TextRenderView textView = (TextRenderView)context.getEditableTarget();

        // lay out the text.
        textView.setSize(100.0F, 100.0F);

        // set bounds.
        int wrappingMaxWidth = (int)textView.getPreferredSpan(0);
        // set bounds.
        wrappingMaxWidth = toPixels(wrappingMaxWidth);

        // The origin is moved to (0, 0) to match the image. The width becomes the wrapping width
        // in pixels, while the height of the laid-out text is kept.
        Rectangle bounds = textView.getAllocation();
        bounds.x = 0;
        bounds.y = 0;
        bounds.width = wrappingMaxWidth;

        // Now prepares the image
        BufferedImage result = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = (Graphics2D) result.getGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // render the shape
        textView.paintChild(g2d, bounds);
        g2d.dispose();

        // Release the resources
        context.dispose();
        // The text shape view is not in the cache, so it is disposed on its own. The cached views,
        // such as a group view looked up for a grouped shape, are disposed next.
        disposeViews();
        viewCache = null;

        return result;
    }

// ShapeFactory ================================================================

    public ShapeController createShapeView( DrawingShape shape ) {
        ShapeController view;

        // Shapes drawn by font rendering get the renderer's font render context. Every other basic
        // shape gets a text shape part.
        if( shape instanceof TextShape ) {
            TextShape lt = (TextShape)shape;

            if( ShapeUtil.usesFontRendering( lt.getShapeType( ) ) ) {
                view = new TextShapeView( lt, this );
                ((TextShapeView)view).setFontRenderContext( fontRenderContext );

            // editable shapes.
            } else {
                view = createTextShapeView(lt);
            }

            // table
        } else if( shape instanceof TableShape ) {
            view = new TableBorderTool( (AutoShape)shape, this );
        } else if( shape instanceof AutoShape ) {
            view = new GroupShapeView( (AutoShape)shape, this );
        } else {
            // Any other shape type gets no view.
            view = null;
        }

        return view;
    }

    /**
     * Creates the text shape view of the shape and attaches a text view
     * when the shape has a text holder.
     */
    private DrawingContext createTextShapeView(TextShape shape) {
        // create ShapePart.
        ShapeAttributes context;
        TextShapePart view;
        // A grouped shape takes its group's view as its attribute context. A shape that is not
        // grouped uses this renderer.
        if (shape.isGrouped()) {
            DrawingShape groupShape = (DrawingShape) shape.getContainer();
            context = (ShapeAttributes) getShapeView(groupShape);
        } else {
            context = this;
        }
        view = new TextShapePart(shape, context);

        // textHolder and TextView
        if (shape.getTextBody() != null) {
            attachTextView(shape, view);
        }
        return view;
    }

    /**
     * Does nothing when the shape has no text holder or the holder has no document.
     */
    public void attachTextView(TextShape shape, DrawingContext dc) {

        // check shape
        TextHolder holder = (TextHolder) shape.getTextBody();
        if (holder == null) {
            return;
        }

        // document
        StyledTextDocument textDocument = holder.getText();
        if (textDocument == null) {
            return;
        }

         EditableTarget textView = new TextRenderView(dc, textDocument, this);
         dc.setEditableTarget(textView);
    }

    public ShapeView createFormat( ShapeController parent ) {
        return null;
    }

// ShapeRoot ============================================================

    public ShapeKind getShapeKind( DrawingShape shape ) {
        return ShapeKind.fromShapeType( shape.getShapeType() );
    }

    /**
     * Finds the view for any shape, grouped or not. Needs viewCache to be non-null, so it only
     * works inside renderToImage or renderTextToImage.
     */
    public ShapeController getShapeView( DrawingShape shape ) {
        // 1. Get the root shape
        DrawingShape sh = shape;
        // Climbs to the outermost group. Every container on the way must be a DrawingShape,
        // otherwise IllegalStateException is thrown.
        while( sh.isGrouped() ) {
            ColorPalette container = sh.getContainer();
            if( !( container instanceof DrawingShape ) ) {
                throw new IllegalStateException( "If shape is grouped, its parent(or container) must be IShape instance(exactly groupshape)." );
            }
            sh = ( DrawingShape ) container;
        }

        // 2. Now find the view
        ShapeController sv = (ShapeController)viewCache.get( sh );
        if( null == sv ) {
            sv = getFactory().createShapeView( sh );
            sv.setRenderContext( this );
            viewCache.put( sh, sv );
        }

        // 3. Get the shape view for this child shape
        ShapeController result;
        // A view that is not the shape's own is asked for the child view; this only works when it
        // is a GroupShape.
        if( sv.getShape() == shape ) {
            result = sv;
        } else if( sv instanceof GroupShape ) {
            result = ( (GroupShape)sv ).getShapeView( shape );
        } else {
            throw new IllegalStateException( "Can't find shape view");
        }

        return result;
    }

    public ShapeViewFactory getFactory() {
        return this;
    }

    public int getMinZoomPercent() {
        return 100;
    }

    /**
     * This renderer only draws, so there is no mouse target.
     */
    public HitInfo getMouseTarget( MouseEvent me ) {
        return null;
    }

    public ColorPalette getGroupContainer() {
        return null;
    }

    public int getTextIndex( DrawingShape shape ) {
        return -1;
    }

    public int getAdjustIndex( DrawingShape shape ) {
        return -1;
    }

    public int getEndIndex( DrawingShape shape ) {
        return -1;
    }

    public int getStartIndex( DrawingShape shape ) {
        return -1;
    }

    public Rectangle getShapeBounds(DrawingShape shape) {
        return ShowCommon.getShapeBounds(shape);
    }


    /**
     * In show case, this method does not need to do anything.
     *
     * @param shape The DrawingShape from which this method create into bounds.
     * @param bounds The bounds be initialized in this method.
     */
    public LogicalBounds createBounds(DrawingShape shape, Rectangle bounds) {
        return null;
    }


    /**
     * In show case, this method does not need to do anything.
     *
     * @param origin Point to be converted into logical Point.
     */
    public Point toLogicalPoint(Point origin) {
        return null;
    }

    /**
     * In show case, this method does not need to do anything.
     *
     * @param origin Rectangle to be converted into logical Rectangle.
     */
    public Rectangle toModelRect(Rectangle origin) {
        return null;
    }

    /**
     * Change point value in logical unit to point in device point(unit is pixle).
     *
     * @param logicalPoint
     *            The logical point to be converted into a device point.
     */
    public Point toDevicePoint(Point logicalPoint) {
        return new Point( toPixels(logicalPoint.x), toPixels(logicalPoint.y) );
    }

    /**
     * Change rect value in logical unit to rect in device point(unit is pixle).
     *
     * @param logicalRect
     *            The logical rect to be converted into a device rect.
     */
    public Rectangle toViewRect(Rectangle logicalRect) {
        // Each field is rounded on its own. The right edge can therefore be a pixel away from
        // toPixels(x + width).
        return new Rectangle(toPixels( logicalRect.x ), toPixels( logicalRect.y ),
                toPixels( logicalRect.width ), toPixels( logicalRect.height ));
    }

    /**
     * Returns the bounds of the shape in pixels.
     *
     * @param shape The DrawingShape.
     * @param bounds Not used.
     * @return The bounds of shape in pixel length
     */
    public Rectangle getDeviceBounds(DrawingShape shape, LogicalBounds bounds) {
        return toViewRect(getShapeBounds(shape));
    }

    /**
     * Change rect value in logical unit to rect in device point(unit is pixle).
     *
     * @param logical The logical bounds to be converted into device bounds.
     * @return The bounds in pixel length
     */
    public Rectangle toDeviceBounds(LogicalBounds logical) {
        // Only ShapeLogicalBounds can be converted; any other kind gives null. A copy is
        // converted, so the source bounds are left unchanged.
        if( logical instanceof ShapeLogicalBounds ) {
            ShapeLogicalBounds source = (ShapeLogicalBounds)logical;
            return toViewRect( source.getBoundsCopy() );
        }
        return null;
    }

    /**
     * Change rect value in logical unit to rect in device point(unit is pixle).
     *
     * @param shape The DrawingShape.
     * @return The mathematical bounds of shape in pixel length
     */
    public Rectangle2D getShapeBounds2D(DrawingShape shape) {
        // Null unless the shape's logical bounds are a ShapeLogicalBounds. Unlike toDeviceRect,
        // the values are not rounded.
        Rectangle2D result = null;

        // gets the logical bounds of the shape
        LogicalBounds bounds = shape.getGeometry();

        if (bounds instanceof ShapeLogicalBounds) {
            ShapeLogicalBounds logical = (ShapeLogicalBounds) bounds;
            Rectangle lRect = logical.getBoundsCopy();

            result = new Rectangle2D.Double(
                    toPixelsExact(lRect.x),
                    toPixelsExact(lRect.y),
                    toPixelsExact(lRect.width),
                    toPixelsExact(lRect.height));
        }

        return result;
    }

// ShapeRenderContext =======================================================
    public ShapeAttributes getRenderContext() {
        return this;
    }

    /**
     * At the fixed 100% and 96 dpi, factor = 1.0 * 96 / 72 = 1.333, so a converted value of 72
     * becomes 96 pixels.
     */
    public int toPixels(int logical) {
        double zoom = getZoomPercent() / 100.0;
        double factor = zoom * getDpi() / 72.0;
        return (int) Math.round(UnitConverter.convertUnits((double) logical, 2, 4) * factor);
    }

    /**
     * Inverse of toPixels. Both directions round, so a round trip can be off by one unit.
     */
    public int toLogicalUnits(int pixel) {
        double zoom = getZoomPercent() / 100.0;
        double factor = zoom * getDpi() / 72.0;
        double devicePixel = pixel / factor;
        return (int) Math.round(UnitConverter.convertUnits(devicePixel, 4, 2));
    }

    /**
     * Same formula as toPixels without the rounding; keep the two in step.
     */
    public double toPixelsExact(int logical) {
        double zoom = getZoomPercent() / 100.0;
        double factor = zoom * getDpi() / 72.0;
        return UnitConverter.convertUnits((double) logical, 2, 4) * factor;
    }

    public float scaleFloat(float logical) {
        return logical;
    }

    /**
     * Fixed values, so the output does not depend on the screen or any zoom setting.
     */
    public int getZoomPercent() {
        return 100;
    }

    public int getDpi() {
        return 96;
    }

    public ImageEntry loadImage(int id){
        return context.getImage(id);
    }

    // Disposeable
    public void disposeViews() {
        // Disposes every cached view, then empties the cache.
        for( Iterator it = viewCache.keySet().iterator(); it.hasNext(); ) {
            Object key = it.next();
            ShapeController v = (ShapeController)viewCache.get( key );
            v.dispose();
        }
        viewCache.clear();
    }
}
