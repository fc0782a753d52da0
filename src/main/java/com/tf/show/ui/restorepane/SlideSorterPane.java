/*
 * Shows a presentation's slides as one vertical column of thumbnail items, each with a numbered
 * gutter 26 pixels wide on its left, and, in FIT zoom mode, sizes that column to the pane through
 * a table of discrete zoom levels. Slides map to thumbnail items in two tables, and getThumbnail
 * picks one by whether the restore pane is full screen, so every lookup, paint and hit test
 * follows that flag. layoutThumbnails sets slideWidth, slideHeight and each item's bounds.
 * Painting, the insertion indicator, scrolling and pointer hit tests all read those values, so
 * layout must run before them. Zoom changes flow from computeZoomFactor through zoomTable to
 * setZoomFactor and a relayout.
 */
package com.tf.show.ui.restorepane;

import com.tf.show.action.ShowActionConstant;
import com.tf.show.Presentation;
import com.tf.show.common.MasterShape;
import com.tf.show.common.SelectableShape;
import com.tf.show.common.ShapeEvent;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.UnitConverter;
import com.tf.show.editor.EditorContainer;
import com.tf.show.editor.SlideEditor;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.slideview.SlideViewItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A view for SlideShow slides.
 *
 */
public class SlideSorterPane extends SlideEditor {
    
    /** a hashmap of visible thumbnails, the key is SlideShapeBase. */
    protected Hashtable visibleThumbnails = new Hashtable();

    /** The vertical gap between thumbnails. */
    protected int vGap = 16;
    
    /** The padding of the x-axis. */
    protected int paddingX = 10;
    
    /**
     * A hashtable that has all zoom factor which are one of discrete values 
     * corresponding to the actual zoom factor.
     */
    protected Hashtable zoomTable;
    
    /** A list which is sorted by elements'order */
    protected LinkedList zoomLevels;

    /** The last size of this pane. */
    private Dimension lastSize;

    public SlideSorterPane(EditorContainer controller, DocumentViewPane docViewPane) {
        super(controller, docViewPane);
        // loadThumbnails reads restorePane, so it can only run once the superclass constructor has
        // returned.
        loadThumbnails();
    }

    protected void attachToController() {
        // Registers this pane for document events, which arrive in onDocumentEvent.
        document.addListener(this);
    }

    protected void initialize() {
        // A null layout manager leaves placement to layoutThumbnails, which sets every item's
        // bounds by hand.
        setLayout(null);
        addMouseListener(this);
        addMouseMotionListener(this);
        setBackground(Color.white);
        
        // The zoom table is built here so that applyZoomLevel and syncZoomFromDocument can look up
        // levels; 50 is the starting zoom factor.
        zoomTable = new Hashtable();
        buildZoomTable();
        
        setZoomFactor(50);
    }
    
    /**
     * Builds a zoom factor table which has all discrete zoom factors matching
     * with one of actual zoom factors. The table generated here is a map 
     * which's key is the actual zoom factor matching with its value, a value.
     * The value is one of discrete values rounding from actual zoom factor's
     * interval. 
     */
    private void buildZoomTable() {
        // Maps each fit scale, the value computeZoomFactor returns, to a zoom percentage.
        // Percentages i from 20 to 100 fall into buckets by i*25/100 in integer arithmetic, so
        // 20–23 go to 5 and 80–83 go to 20. When a bucket closes, its key gets the rounded running
        // average. For key 5: 20, then (20+21)/2=20.5, (20.5+22)/2=21.25, (21.25+23)/2=22.125,
        // stored as 22.
        zoomTable.clear();
        
        double startSum = 0, endSum = 0;
        int startIndex = 0, endIndex = 0;
        int startValue = 0;
        
        for (int i = 20; i <= 100; i++) {
            // Integer division happens before Math.rint, so endIndex is simply floor(i/4).
            endIndex = (int) Math.rint(i * 25 / 100);
            
            if (endIndex != startIndex) {
                // A key can be skipped only at the first bucket change, from 0 to 5. That step
                // stores 1→19 and leaves keys 2 to 4 absent.
                if (startIndex +1 != endIndex) {
                    zoomTable.put(
                        new Integer(startIndex+1), new Integer(i-1));
                }
                
                // On the first pass this records 0→0, since startSum is still 0.
                zoomTable.put(
                    new Integer(startIndex), new Integer((int)Math.round(startSum)));
                
                startIndex = endIndex;
                // Starting the new bucket at i and then averaging with i again below leaves
                // startSum at exactly i.
                startSum = i;
            }
            
            startSum = (startSum + i)/2;
            
            // The last bucket, key 25, holds only i=100. It is closed here because the loop ends
            // without another change, and it maps to 100.
            if (i == 100) {
                zoomTable.put(new Integer(startIndex), new Integer((int)Math.round(startSum)));
            }
        }
        
        // The sorted keys are 0, 1, then 5 through 25. Callers treat the last one as the largest
        // scale the table covers.
        zoomLevels = new LinkedList();
        for (Enumeration enu = zoomTable.keys(); enu.hasMoreElements();) {
            Object element = enu.nextElement();
            zoomLevels.add(element);
        }
        
        Collections.sort(zoomLevels);
    }
        
    protected void addThumbnail(SlideShapeBase slide, SlideViewItem sl) {
        // Group shapes go to visibleThumbnails and every other slide goes to thumbnails.
        // removeThumbnail applies the same test, so a slide is removed from the table it was added
        // to.
        if (slide.isGroupShape()) {
            visibleThumbnails.put(slide, sl);
        } else {
            thumbnails.put(slide, sl);
        }
    }
    
    protected void removeThumbnail(SlideShapeBase slide) {
        if (slide.isGroupShape()) {
            visibleThumbnails.remove(slide);
        } else {
            thumbnails.remove(slide);
        }        
    }
    
    protected void updateView() {
        // With no thumbnails in the current table, the container shows its empty state and neither
        // layout nor the deferred update runs.
        if (currentThumbnails.size() <= 0) {
            container.showEmpty();
            return;
        }
        
        relayout();
        syncSlideSize();        
        
        // The rest of the update is queued on the event dispatch thread after the new bounds and
        // slide size are in place.
        SwingUtilities.invokeLater(new UpdateViewTask(this));
    }

    protected void syncSlideSize() {
        // In full screen the size is set as the master size; otherwise the slide view also
        // receives the slide list.
        Dimension slideSize = new Dimension(slideWidth, slideHeight);
        if (restorePane.isFullScreen()) {
            restorePane.getSlideView().setMasterSize(slideSize);
        } else {
            restorePane.getSlideView().setImageSize(slideSize, getSlideList());
        }
    }

    /**
     * Loads thumbnails.
     */
    protected void loadThumbnails() {
        // Creates one new item per slide in the restore pane's list and files it through
        // addThumbnail. An existing entry for the same slide is replaced, because Hashtable.put
        // overwrites the key.
        SlideViewItem sl = null;
        ArrayList slides = restorePane.getSlideList();
        int size = slides.size();
        for (int i = 0; i < size; i++) {
            SlideShapeBase slide = (SlideShapeBase) slides.get(i);
            addThumbnail(slide, new SlideViewItem(slide, this));
        }
    }

    public void setViewType(int viewType) {
        // View type 0 shows thumbnails with the document's current shape selected. View type 4
        // reloads items, shows visibleThumbnails and selects the document's last master. Any other
        // value keeps the current table and selectedIndex.
        if (viewType == 0) {
            currentThumbnails = thumbnails;
            selectedIndex = document.getShapeIndex();
            
        } else if (viewType == 4) {
            currentThumbnails = visibleThumbnails;
            loadThumbnails();
            SelectableShape selShape = document.getLastMaster();
            selectedIndex = document.indexOf(selShape);
        }
        
        // The selection is reset to the single selectedIndex, or left empty when that is -1.
        selectedIndices.clear();
        if (selectedIndex != -1) {
            selectedIndices.add(new Integer(selectedIndex));
        }
        
        refreshLayout();
    }

    private void refreshLayout() {
        // Scrolling and the selection update read the bounds set by relayout, so relayout comes
        // first. The slide view is synced before the deferred task is queued.
        relayout();
        scrollToCurrent();
        updateSelection(false);

        syncSlideSize();
        SwingUtilities.invokeLater(new RefreshLayoutTask(this));
    }
    
    public boolean isAvailable() {
    	return true;
    }

    public boolean isBusy() {
        return false;
    }

    protected void layoutThumbnails() {
        // Every slide gets the same size, from computeSlideSize at the current zoom. The size is
        // kept in slideWidth and slideHeight for painting and hit testing.
        Dimension size = computeSlideSize();
        slideWidth = size.width;
        slideHeight = size.height;
        
        int thumbWidth = size.width;
        int thumbHeight = size.height;
        
        // Thumbnails stack in one column, and x leaves room for paddingX plus the 26-pixel number
        // gutter.
        columnCount = 1;
        layoutX = paddingX + 26;
        layoutY = vGap;
        
        ArrayList slides = restorePane.getSlideList();
        if (slides == null) return;

        SlideViewItem sl = null;
        Rectangle bound = null;
        
        for (int i = 0; i < slides.size(); i++) {
            SlideShapeBase slide = (SlideShapeBase) slides.get(i);
            sl = getThumbnail(slide);
            // A slide with no item in the active table is skipped and takes no vertical space.
            if (sl == null) continue;
            
            sl.setBounds(layoutX, layoutY, thumbWidth, thumbHeight);
            // Each item advances y by its height plus vGap. With vGap 16 and height 100, items sit
            // at y 16, 132 and 248, and layoutY ends at 364.
            layoutY = layoutY + thumbHeight + vGap;
            bound = null;
        }
        
        // The preferred width is paddingX + 26 + thumbnail width + paddingX. The preferred height
        // is layoutY, which includes the trailing gap.
        layoutX = layoutX + thumbWidth + paddingX;
        layoutSize = new Dimension(layoutX, layoutY);
        setPreferredSize(layoutSize);
    }

    protected int[] getFlickerPoints(int index) {
        // Index -2 means no indicator and yields null.
        if (index == -2) {
            return null;
        }
        
        int _x = 0, _y = 0;
        try{            
            // Index -1 puts the line halfway through the gap above the first thumbnail. Any other
            // index puts it halfway through the gap below that slide: with bound.y 132, height 100
            // and vGap 16, y is 240.
            if (index == -1) {
                _x = flickerX;
                _y = vGap/2;
            } else {
                SlideViewItem item = getThumbnail((SlideShapeBase) restorePane.getSlideList().get(index));
                Rectangle bound = item.getBounds();
                _x = flickerX;
                _y = bound.y + slideHeight + vGap/2;
            }
            return new int[]{ _x, _y };
            
        } catch(Exception e) {
            ShowCommon.debugLog(ShowCommon.getCallerName(), 
                    "Can't get flicker x, y for "+index);
        }
        return null;
    }

    public void handleViewEvent(Object e, int clickCount) {
        // View mode 0 delegates to the superclass, view mode 4 closes the view, and any other mode
        // ignores the event.
        if (restorePane.getViewMode() == 0) {
            super.handleViewEvent(e, clickCount);
        } else if (restorePane.getViewMode() == 4) {
            closeView();
        }
    }
    
    protected void syncPreview() {
        if (restorePane.isDisposed()) return;
        
        // Resizes the slide view's images only in view mode 0 with FIT zoom, and not while the
        // slide view is busy.
        if (restorePane.getViewMode() == 0 && 
            restorePane.getZoomMode() == ZoomMode.FIT) {
            if (restorePane.getSlideView().isBusy()) return;
            restorePane.getSlideView().setImageSize(new Dimension(slideWidth, slideHeight), getSlideList());
        }
    }

    public void onDocumentEvent(ShapeEvent e) {
        switch (e.getType()) {
            case 7:
                // Event type 7 forces FIT zoom mode first, because syncZoomFromDocument does
                // nothing in any other mode.
                restorePane.setZoomMode(ZoomMode.FIT);

                //sync zoom
                syncZoomFromDocument();
                break;
                
            default:
                super.onDocumentEvent(e);
                break;
        }
    }

    protected void paintSeparators(Graphics graphics) {
        Graphics2D gr = (Graphics2D) graphics;
        gr.setColor(ShowCommon.themeColor);
        
        // Separators sit in the 10 pixels left of each thumbnail, 3 pixels in from its top or
        // bottom edge.
        final int SHIM_WIDTH = 10;
        final int SEPARATOR_MARGIN = 3;
        
        gr.setStroke(separatorStroke);
        
        ArrayList slides = this.restorePane.getSlideList();
        int slideCount = slides.size();
        for (int i = 0; i < slideCount; i++) {
            SelectableShape shape = (SelectableShape) slides.get(i);
            Rectangle b = getThumbnail(shape).getBounds();
            
            // A visible slide gets a short tick near its top. A hidden slide whose hasLastIndex
            // holds gets a tick near its bottom plus a vertical line down through the gap below.
            // Non-visible shapes are cast to MasterShape, so they must be of that type.
            if (shape.isVisible()) {
                gr.drawLine(b.x - SHIM_WIDTH, b.y + SEPARATOR_MARGIN, 
                            b.x - 2, b.y + SEPARATOR_MARGIN);
                                  
            } else if (((MasterShape) shape).hasLastIndex()) {
                gr.drawLine(b.x - SHIM_WIDTH, 
                            b.y + b.height - SEPARATOR_MARGIN, 
                            b.x - 2, 
                            b.y + b.height - SEPARATOR_MARGIN);
                gr.drawLine(b.x - SHIM_WIDTH, 
                            b.y + b.height - SEPARATOR_MARGIN, 
                            b.x - SHIM_WIDTH, 
                            b.y + b.height + vGap + SEPARATOR_MARGIN);
            }
        }
        
        // The Graphics passed in is disposed here, so callers must not draw with it afterwards.
        graphics.dispose();
    }

    protected void paintThumbnails(Graphics graphics) {
        graphics.setColor(Color.black);
        Graphics2D gr = (Graphics2D) graphics;
        
        SlideShapeBase slide = null;
        Rectangle bound = null;
        ArrayList slides = this.restorePane.getSlideList();
        SlideViewItem sl = null;
        
        for(int j = 0; j < slides.size(); j++) {
            slide = (SlideShapeBase) slides.get(j);
            sl = getThumbnail(slide);
            // Items missing from the active table are skipped.
            if(sl == null) {
                continue;
            }
            bound = sl.getBounds();

            graphics.setColor(Color.black);
            graphics.drawRect(bound.x, bound.y, bound.width, bound.height);
            gr.setFont(ShowCommon.smallBoldFont);
            FontMetrics f = gr.getFontMetrics(ShowCommon.smallBoldFont);
            
            final int FONT_LEFT_MARGIN = 2;
            // Each item gets a black border and its 1-based position in the gutter. The number is
            // centred about x 15 (13 - width/2 + 2) whatever the item's x, with its baseline 15
            // pixels below the item's top.
            int width = f.stringWidth(String.valueOf(j+1));
            int x = 13 - width/2 + FONT_LEFT_MARGIN;
            int y = bound.y + 15;
            gr.drawString(String.valueOf(j+1), x, y);
            
            // crossed-out box over the number of a hidden slide
            if (slide.getTimingRecord().hasFlagBitFour()) {
                graphics.setColor(Color.gray);
                // The box is 3 pixels wider than the number and 13 pixels high from y-11. The
                // diagonal runs from the box's top-left corner to (x+1+width, y+2).
                graphics.drawRect(x-2, y-11, width+3, 13);
                graphics.drawLine(x-2, y-11, 
                    x-2 + width+3, y-11 + 24-11);
            }
            bound = null;
        }
    }

    protected void paintIndicatorLines(int index, int lastIndex) {
        // Nothing is drawn while the component has no Graphics, for example before it is
        // displayable.
        if(getGraphics() == null) {
            return;
        }
        
        // Drawing uses a copy, so the colour changes and dispose do not touch the component's own
        // Graphics.
        Graphics gr = getGraphics().create();        
        // The old line at lastIndex is painted over in white first, then the new line at index is
        // drawn in the theme colour. Both start at flickerX and span the gutter, the slide and
        // another flickerX.
        gr.setColor(Color.white);

        int[] points = getFlickerPoints(lastIndex);
        if(points != null) {
            gr.drawLine(points[0], points[1], 
                        points[0] + 26 + slideWidth + flickerX, points[1]);
        }
        
        gr.setColor(ShowCommon.themeColor); 
        int[] lastPoints = getFlickerPoints(index);
        if(lastPoints != null) {
            gr.drawLine(lastPoints[0], lastPoints[1], 
                        lastPoints[0] + 26 + slideWidth + flickerX, lastPoints[1]);
        }
        gr.dispose();
    }

    /**
     * Scrolls to view a selected slide.
     */
    private void scrollToSelected() {
        // In view modes 0 or 4, an item whose bottom is already visible causes no scroll.
        // Otherwise the scroll value is set so the item's top lands at the middle of the view.
        if (selectedIndex != -1) {
            SlideViewItem sl = getThumbnail((SlideShapeBase) restorePane.getSlideList().get(selectedIndex));
            if (sl == null) return;

            if (restorePane.getViewMode() == 0 || 
                restorePane.getViewMode() == 4) {
                if (isBottomVisible(sl)) return;
            }
            // For example, a top at 500 with viewHeight 300 gives 350, and a max of 320 clamps
            // that to 320.
            int value = sl.getBounds().y - super.viewHeight/2;

            // max is the scroll bar maximum minus its visible amount, the largest value that still
            // fills the view.
            int max = container.getVerticalScrollBar().getMaximum() 
                - container.getVerticalScrollBar().getVisibleAmount();

            if (value <= max) {
                container.getVerticalScrollBar().setValue(value);
            } else {
                container.getVerticalScrollBar().setValue(max);
            }
        }
    }
    
    /**
     * Scrolls the slide pane so the selected slide is centered.
     */
    public void scrollToCurrent() {
        // Unlike scrollToSelected, only the last slide is checked for a visible bottom. Any other
        // slide stays put only when isItemVisible reports it shown. Both methods then centre the
        // item's top with the same clamped calculation.
        if (selectedIndex != -1) {
            SlideViewItem sl = getThumbnail((SlideShapeBase) restorePane.getSlideList().get(selectedIndex));
            if (sl == null) return;
            
            int lastIndex = restorePane.getSlideList().size()-1;
            
            if (selectedIndex == lastIndex) {
                if (restorePane.getViewMode() == 0 || 
                        restorePane.getViewMode() == 4) {
                    if (isBottomVisible(sl)) return;
                }
                
            } else {
                if (restorePane.getViewMode() == 0 || 
                        restorePane.getViewMode() == 4) {
                    if (isItemVisible(sl)) return;
                }
            }
            
            int value = sl.getBounds().y - super.viewHeight/2;
            
            int max = container.getVerticalScrollBar().getMaximum() 
                - container.getVerticalScrollBar().getVisibleAmount();
            
            if (value <= max) {
                container.getVerticalScrollBar().setValue(value);
            } else {
                container.getVerticalScrollBar().setValue(max);
            }
        }
    }

    public void setOffsetX(int x) {
        // The offsets are added to pointer positions in the hit tests and subtracted in
        // repaintIndex, converting between view and content coordinates.
        offsetX = x;
    }

    public void setOffsetY(int y) {
        offsetY = y;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getPaddingX() {
        // Both paddings report 0 regardless of the paddingX field.
        return 0;
    }

    public int getPaddingY() {
        return 0;
    }

    protected Object getThumbnailAt(Point loc) {
        // The point is copied before the offsets are added, so the caller's Point stays unchanged.
        Point locScr = new Point(loc.x, loc.y);
        SlideViewItem result = null;

        locScr.x += offsetX;
        locScr.y += offsetY;

        SlideShapeBase p = null;
        Rectangle b = null;
        // Each item's hit area extends 26 pixels left to include its number gutter. The first
        // match in slide order wins, and null means no item was hit.
        Rectangle r = new Rectangle(0, 0, 0, 0);
        ArrayList slides = restorePane.getSlideList();
        for (int i = 0; i < slides.size(); i++) {
            p = (SlideShapeBase) slides.get(i);
            SlideViewItem sl = getThumbnail(p);
            if (sl == null) continue;
            b = sl.getBounds();
            r.x = b.x - 26;
            r.y = b.y;
            r.width = b.width + 26;
            r.height = b.height;
            if (r.contains(locScr.x, locScr.y)) {
                result = sl;
                break;
            }
            p = null;
            b = null;
        }

        p = null;
        b = null;
        r = null;

        return result;
    }

    protected int getIndexAt(Point loc) {
        Point locScr = new Point(loc.x, loc.y);
        // Returns an insertion position. It is -1 in the band above the first slide, i when the
        // point lies beside slide i or in the gap below it, and otherwise the last index of the
        // current table.
        int result = currentThumbnails.size() - 1;

        int x = locScr.x + offsetX;
        int y = locScr.y + offsetY;

        // The band above the first thumbnail spans the full layout width and is vGap high.
        Rectangle r = new Rectangle(0, 0, paddingX + 26 + slideWidth + paddingX, vGap);
        if (r.contains(x, y)) {
            return -1;
        }

        SlideShapeBase p = null;
        Rectangle b = null;
        r = new Rectangle(0, 0, 0, 0);

        ArrayList slides = restorePane.getSlideList();
        for (int i = 0; i < slides.size(); i++) {
            p = (SlideShapeBase) slides.get(i);
            if (getThumbnail(p) == null) continue;
            Rectangle rect = getThumbnail(p).getBounds();
            b = rect;
            r.x = b.x - 26;
            r.y = b.y;
            r.width = b.width + 26;
            r.height = b.height;

            // Three strips per slide are tested: the left padding, the padding right of the item,
            // and the full-width gap below. The gutter and the item's own area match none of them,
            // so a point there falls through to the default. With paddingX 10, slideWidth 200,
            // slideHeight 100 and vGap 16, the second slide sits at y 132. Point (5, 150) hits its
            // left strip and (100, 240) hits the gap below, both giving 1.
            r.x = 0;
            r.y = b.y;
            r.width = paddingX;
            r.height = slideHeight;
            if (r.contains(x, y)) {
                result = i;
                break;
            }

            r.x = b.x + b.width;
            r.y = b.y;
            r.width = paddingX;
            r.height = slideHeight;
            if (r.contains(x, y)) {
                result = i;
                break;
            }

            r.x = 0;
            r.y = b.y + slideHeight;
            r.width = paddingX + 26 + slideWidth + paddingX;
            r.height = vGap;
            if (r.contains(x, y)) {
                result = i;
                break;
            }
            p = null;
            b = null;
        }
        p = null;
        b = null;
        r = null;

        return result;
    }

    public SlideViewItem getThumbnail(SlideShapeBase p) {
        // In full screen only visibleThumbnails is consulted, otherwise only thumbnails. A slide
        // absent from that table yields null.
        if (restorePane.isFullScreen()) {
            if (visibleThumbnails.get(p) == null) {
                return null;
            } else {
                return (SlideViewItem) visibleThumbnails.get(p);
            }
        } else {
            if (thumbnails.get(p) == null) {
                return null;
            } else {
                return (SlideViewItem) thumbnails.get(p);
            }
        }
    }

    public int computeColumns() {
        int columns = 1;
        
        // Counts how many cells of slideHeight + vGap fit in the pane's height, with a minimum of
        // 1. A 600-pixel height with 116-pixel cells gives 5.
        int cellHeight = slideHeight + vGap;
        int temp = this.getSize().height/cellHeight;
        
        if (temp > columns) {
            columns = temp;
        }
        return columns;
    }

    protected void paintSelectionLine(Graphics g, int index) {
        if (g == null) {
            return;
        }
        if (index == -2) {
            return;
        }

        // The selection line is drawn only in view modes 0 and 4.
        if (restorePane.getViewMode() != 0 && 
            restorePane.getViewMode() != 4) {
            return;
        }
        
        // flickerOn selects black and otherwise white, at the same line position
        // paintIndicatorLines uses.
        if (flickerOn) {
            g.setColor(Color.BLACK);
        } else {
            g.setColor(Color.WHITE);
        }

        int[] locs = getFlickerPoints(index);
        if(locs == null) {
            return;
        }
        
        g.drawLine(locs[0], locs[1], 
            locs[0] + 26 + slideWidth + flickerX, locs[1]);
    }
    
    protected void repaintIndex(int index) {
        if(index == -2) {
            return;
        }
        
        int[] points = getFlickerPoints(index);
        
        // getFlickerPoints gives content coordinates, so the offsets are subtracted, and the
        // repainted strip reaches one pixel above and below the line.
        final int MARGIN = 1;
        
        if(points == null) {
            return;
        }
        
        int x = points[0] - getOffsetX();
        repaint(x - MARGIN, points[1] - getOffsetY() - MARGIN, 
            x + 26 + slideWidth + flickerX + MARGIN*2, MARGIN*2);
    }

    public void scrollToIndex(int index) {
        // The argument is used as a zoom factor. It is applied, the normal view index is set from
        // the width at that zoom plus 17, and a ZoomChangeTask is queued on the event dispatch
        // thread.
        setZoomFactor(index);
        restorePane.setNormalViewIndex(computeWidthForZoom(index) + 17);
        SwingUtilities.invokeLater(new ZoomChangeTask(this, index));
    }
    
    public void onActivate() {
        super.onActivate();
        
        // Activation starts from the thumbnails table and rebuilds the items before the zoom is
        // synced, so layout sees fresh items.
        currentThumbnails = thumbnails;
        
        removeAllThumbnails();
        loadThumbnails();
        
        syncZoomFromDocument();
        
        restorePane.setZoomMode(restorePane.getZoomMode());
        
        repaint();
    }
    
    protected void removeAllThumbnails() {
        // Only the keys of visibleThumbnails are enumerated. removeThumbnail removes group shapes
        // from visibleThumbnails and any other key from thumbnails.
        for (Enumeration enu = visibleThumbnails.keys(); enu.hasMoreElements();) {
            Object element = enu.nextElement();
            removeThumbnail((SlideShapeBase) element);
        }
    }
        
    public void onDeactivate() {
        super.onDeactivate();
        removeAllThumbnails();
    }
    
    protected void relayoutAfterResize() {
        int selection = -2;
        
        // In edit mode 1 the insertion index is read before relayout moves the items, and the
        // indicator is shown again at that index afterwards. -2 means no indicator.
        if (editMode == 1) {
            selection = getInsertIndex();
        }
        
        // With an empty current table, the container shows its empty state and the method returns
        // without relayout or repaint.
        if (currentThumbnails.size() <= 0) {
            container.showEmpty();
            return;
        }
        
        relayout();
        scrollToSelected();
        
        if (selection != -2) {
            showIndicator(selection);
        }
        
        repaint();
    }
    
    //////////////////////////////////////////////////////////////////////////////
    // actions
    //////////////////////////////////////////////////////////////////////////////

    public void updateActionStates() {
        // Runs only while the pane is not disposed and this is the restore pane's current editor.
        // enableActions runs first, and the branches below then only switch actions off.
        if (restorePane.isDisposed()) return;
        if (restorePane.getCurrentEditor() != this) {
            return;
        }
        
        restorePane.enableActions();
        Presentation app = restorePane.getShowContext();
    
        // In full screen, what is disabled depends on whether the last master is visible and, if
        // not, on hasLastIndex. Actions 30 and 62 also go off when the document has no shapes.
        if (restorePane.isFullScreen()) {
            SelectableShape shape = document.getLastMaster();
            if (shape.isVisible()) {
                app.setActionEnabled(41, false);
            } else {
                MasterShape m = (MasterShape) shape;
                if (m.hasLastIndex()) {
                    app.setActionEnabled(41, false);
                }
                app.setActionEnabled(23, false);
                app.setActionEnabled(20, false);
            }
            if (document.getShapeCount() == 0) {
                app.setActionEnabled(30, false);
                app.setActionEnabled(62, false);
            }
            app.setActionEnabled(17, false);
            app.setActionEnabled(18, false);
            app.setActionEnabled(21, false);
            app.setActionEnabled(22, false);
            app.setActionEnabled(42, false);
            app.setActionEnabled(43, false);
            app.setActionEnabled(44, false);
            app.setActionEnabled(46, false);
            app.setActionEnabled(47, false);
            app.setActionEnabled(51, false);
            app.setActionEnabled(52, false);
            app.setActionEnabled(53, false);
            app.setActionEnabled(140, false);
            app.setActionEnabled(66, false);
            app.setActionEnabled(24, false);
            app.setActionEnabled(25, false);
            app.setActionEnabled(26, false);
            restorePane.setActionState(ShowActionConstant.ACTION_HIDE_SLIDE, false);
            app.setActionEnabled(58, false);
            if (editMode == 1) {
                app.setActionEnabled(20, false);
                app.setActionEnabled(23, false);
                app.setActionEnabled(22, false);
                app.setActionEnabled(142, false);
                app.setActionEnabled(143, false);
                app.setActionEnabled(144, false);
                app.setActionEnabled(45, false);
            }
        } else {
            // In normal view, a document with no shapes disables a larger set, including the
            // hide-slide state. The eight actions after this block go off in every case.
            if (document.getShapeCount() == 0) {
                app.setActionEnabled(17, false);
                app.setActionEnabled(18, false);
                app.setActionEnabled(20, false);
                app.setActionEnabled(21, false);
                app.setActionEnabled(22, false);
                app.setActionEnabled(23, false);
                app.setActionEnabled(30, false);
                app.setActionEnabled(42, false);
                app.setActionEnabled(142, false);
                app.setActionEnabled(143, false);
                app.setActionEnabled(144, false);
                app.setActionEnabled(45, false);
                app.setActionEnabled(54, false);
                app.setActionEnabled(55, false);
                app.setActionEnabled(57, false);
                app.setActionEnabled(62, false);
                app.setActionEnabled(65, false);
                app.setActionEnabled(66, false);
                restorePane.setActionState(ShowActionConstant.ACTION_HIDE_SLIDE, false);
            }
            app.setActionEnabled(43, false);
            app.setActionEnabled(44, false);
            app.setActionEnabled(46, false);
            app.setActionEnabled(47, false);
            app.setActionEnabled(51, false);
            app.setActionEnabled(52, false);
            app.setActionEnabled(53, false);
            app.setActionEnabled(140, false);
            if (editMode == 1) {
                app.setActionEnabled(17, false);
                app.setActionEnabled(18, false);
                app.setActionEnabled(20, false);
                app.setActionEnabled(22, false);
                app.setActionEnabled(23, false);
                app.setActionEnabled(42, false);
                app.setActionEnabled(142, false);
                app.setActionEnabled(143, false);
                app.setActionEnabled(144, false);
                app.setActionEnabled(45, false);
                app.setActionEnabled(57, false);
                app.setActionEnabled(66, false);
                restorePane.setActionState(ShowActionConstant.ACTION_HIDE_SLIDE, false);
            }
        }
        
        // If hide-slide is still enabled after the rules above, its state is narrowed to whether
        // allShapesMatch holds for the current selection.
        if (app.isActionEnabled(ShowActionConstant.ACTION_HIDE_SLIDE)) {
            boolean enable = restorePane.allShapesMatch(new Vector(getSelectedSlides()));
            restorePane.setActionState(ShowActionConstant.ACTION_HIDE_SLIDE, enable);
        }
        
        updateToolbar();
    }
    
    //////////////////////////////////////////////////////////////////////////////
    // transfer handler
    //////////////////////////////////////////////////////////////////////////////    
    
    public void onDetach() {
        super.onDetach();
    }
    
    /**
     * Pastes objects.
     * 
     * @param transferable The transferable instance.
     */
    public void handleTransfer(Transferable transferable) {
    	// This checks the superclass's isTransferEnabled, not the override below. When that is
    	// true, the transfer goes to the superclass except in full screen, where it is dropped.
    	// Otherwise the restore pane pastes the data and finishes with its clipboard helper.
    	if (super.isTransferEnabled()) {
    		if (!restorePane.isFullScreen()) {
    			super.handleTransfer(transferable);
    		}
    	} else {
    		restorePane.pasteData(transferable);
    		restorePane.finishPaste(restorePane.getClipboardHelper());
    	}
    }
    
    /**
     * Returns whether the paste helper can paste.
     */
    public boolean isTransferEnabled() {
    	// Reports whether the clipboard helper has a flavor available.
    	return restorePane.getClipboardHelper().isFlavorAvailable();
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // component listener
    ////////////////////////////////////////////////////////////////////////////
    public void componentResized(ComponentEvent e) {
    }

    /**
     * These component callbacks do nothing. In this class, resize handling runs through
     * applyZoomLevel, which compares the size with lastSize.
     */
    public void componentMoved(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    /**
     * Compute a proper zoom factor from a document width of current time,
     * and relayout the pane
     */
    public void applyZoomLevel() {
        // Looks up the fit scale in zoomTable. A scale with no entry falls back to 100 when it is
        // above the largest key and to 50 otherwise: scale 30 gives 100 and scale 3 gives 50.
        int zoomFactor = 0;
        
        int computedZoom = computeZoomFactor();
        Integer zoomLevel = (Integer) zoomTable.get(new Integer(computedZoom));
        
        if (zoomLevel == null) {
            ShowCommon.debugLog(ShowCommon.getCallerName(), 
                "Can't find userZoomFactor at slides : actualZoom "+computedZoom);
            if (computedZoom > ((Integer) zoomLevels.get(zoomLevels.size()-1)).intValue()) {
                zoomFactor = 100;
            } else {
                zoomFactor = 50;
            }
        } else {
            zoomFactor = zoomLevel.intValue();
        }
                
        // A factor of 0 comes only from key 0, a fit below about 2 percent or negative. It returns
        // without updating lastSize.
        if (zoomFactor == 0) return;
        
        // Keeps the factor within 20 to 100. Key 1 maps to 19 and is raised to 20 here.
        if (zoomFactor > 100 ) {
            zoomFactor = 100;
        } else if (zoomFactor < 20) {
            zoomFactor = 20;
        }
        
        // The old factor and view type are saved so the view type can be compared after
        // setZoomFactor.
        int savedOldzoomfactor = zoom;
        int savedOldzoomviewtype = zoomViewType;
        
        // set the new factor to this pane
        setZoomFactor(zoomFactor);
                
        // If the view type is unchanged, the old factor is restored. The same size as last time
        // only revalidates, while a new size also relays out and rescrolls. If the view type
        // changed, the new factor goes to the toolbar when this is the current editor, or to
        // setEditorZoom otherwise. lastSize is null on the first call, which skips both first
        // branches.
        if (savedOldzoomviewtype == zoomViewType
            && lastSize != null
            && lastSize.equals(getSize())) {
              setZoomFactor(savedOldzoomfactor);
              revalidateView();            
        } else if (savedOldzoomviewtype == zoomViewType
            && lastSize != null
            && !lastSize.equals(getSize())) {  
            setZoomFactor(savedOldzoomfactor);
            relayoutAfterResize();
            revalidateView();
            
        } else if (restorePane.getCurrentEditor() == this) {
            restorePane.setToolBarMode(zoomFactor);
        } else {
            setEditorZoom(zoomFactor);           
        }
        
        // Stores the size for the next call's comparison.
        lastSize = getSize();
    }
    
    /**
     * Compute an actual zoom factor for a document width and set it to current container
     */
    private void syncZoomFromDocument() {
        
        // Does nothing outside FIT zoom mode.
        if (restorePane.getZoomMode() != ZoomMode.FIT) return;
        
        int computedZoom = computeZoomFactor();
        
        // compute a proper discrete zoom factor. 
        Integer zoomLevel = (Integer) zoomTable.get(new Integer(computedZoom));
        // With no table entry, the fallback factor only sets the normal view index from its width
        // plus 17; this pane's zoom is left unchanged.
        if (zoomLevel == null) {
            int zoomFactor = 0;
            if (computedZoom > ((Integer) zoomLevels.get(zoomLevels.size()-1)).intValue()) {
                zoomFactor = 100;
            } else {
                zoomFactor = 50;
            }
            
            restorePane.setNormalViewIndex(computeWidthForZoom(zoomFactor) + 17);
            
        } else {
            // The table factor goes to the toolbar and to this pane, then the thumbnails are
            // refreshed and laid out. An empty table stops before the second relayout and the
            // scroll.
            int zoomFactor = zoomLevel.intValue();    
            restorePane.setToolBarMode(zoomFactor);
            setZoomFactor(zoomFactor);
            refreshThumbnails();
            relayout();
            if (currentThumbnails.size() <= 0) return;
            relayout();            
            
            scrollToCurrent();
        }
    }

    /**
     * Computes the zoom factor at which a slide fits into the size of this pane.
     */
    protected int computeZoomFactor() {
        // newSize is the pane's space minus both paddings and the gutter across, and minus two
        // vGaps down, each converted through UnitConverter at 100.
        Dimension newSize = new Dimension(0, 0);
                
        newSize.width = UnitConverter.fromZoomedPixels(100, this.getSize().width) 
            - UnitConverter.fromZoomedPixels(100, paddingX*2 + 26);
        newSize.height = UnitConverter.fromZoomedPixels(100, this.getSize().height)
            - UnitConverter.fromZoomedPixels(100, vGap*2);
                                
        Dimension slideSize = new Dimension(0, 0);
        
        // Without a document, a default size from ShowCommon.getScaleFactors(0) is used. Either
        // way the slide is taken at a quarter of its size.
        if (document == null) {
            int[] s = ShowCommon.getScaleFactors(0);
            slideSize.width = s[0] * 25 / 100;
            slideSize.height = s[1] * 25 / 100;
        } else {
            slideSize.width = (int) (document.getEditState().getSize().width * 25 / 100);
            slideSize.height = (int) (document.getEditState().getSize().height * 25 / 100);
        }
        
        // Each ratio is the space over the quarter-size slide, in percent, and the smaller ratio
        // governs so the slide fits both ways. The scale is that percentage quartered and rounded:
        // ratios 88 and 80 give rint(80 × 25 / 100) = 20, which zoomTable maps to 82.
        double values1 = newSize.width / (double) slideSize.width * 100;
        double values2 = newSize.height / (double) slideSize.height * 100; 

        int scale = (int) Math.rint(Math.min(values1, values2) * 25 / 100);
        
        // A negative fit, from a pane smaller than its padding, is reported as 0.
        if (Math.min(values1, values2) * 25 / 100 < 0) {
            scale = 0;
        }
    
        return scale;
    }
    
    /**
     * Compute a document width when a specify zoomFactor is setting
     */
    public int computeWidthForZoom(int zoomFactor) {
        // Temporarily switches to the given factor to measure the slide width, adds both paddings
        // and the 26-pixel gutter, then restores the previous factor.
        int oldzoomfactor = zoom;
        setZoomFactor(zoomFactor);
        int w = computeSlideSize().width + paddingX * 2 + 26;
        
        setZoomFactor(oldzoomfactor);
                
        return w;
    }
    
    /**
     * Preparing a scroll width for horizontal appearing
     */
    public void updateScrollWidth() {
        // Uses the same width formula as computeWidthForZoom but at the current slide width, and
        // adds 17 as the other callers of setNormalViewIndex do.
        int mWidth = slideWidth + paddingX*2 + 26; 
        restorePane.setNormalViewIndex(mWidth + 17);
    }

    public int getCellHeight() {
        // The vertical step between thumbnails in layoutThumbnails.
        return vGap + slideHeight;
    }
}
