/*
 * Scrollable column of icon cells with a vertical scroll bar on the right, which also serves as
 * its own layout manager. It holds one Icon[] per cell, the cell rectangles, tooltips and the
 * selection and hover indices that other classes of this package read and write through
 * package-private fields and the static accessors. Scroll bar moves store the bar value in
 * scrollOffset, and indexAt adds it to a point's y so hit tests run against unscrolled cell
 * rectangles. Only a mouse press, through fireSelectionChanged, notifies listeners;
 * setSelectedIndex just repaints.
 */
package com.tf.show.ui.taskpane;

import com.tf.show.text.event.SelectionEvent;
import com.tf.show.text.event.SelectionListener;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import com.tf.show.ui.AutoDisableScrollBar;

/** 
 * Gallery of icon items shown with a vertical scroll bar.
 */
public class LayoutGallery extends JPanel 
    implements LayoutManager, AdjustmentListener {

    /**
     * SelectionListeners, called in the order they were added.
     */
    private LinkedList listeners = new LinkedList();
    /**
     * One Icon[] per cell, in cell order; insertIcons can place a set at any position.
     */
    private LinkedList iconSets = new LinkedList();
    /**
     * One Rectangle per cell in unscrolled coordinates; indexAt returns the first one that
     * contains the point.
     */
    private LinkedList cellBounds = new LinkedList();
    /**
     * Default 72x54 item; the constructor passes it through setItemSize so the derived sizes are
     * computed from it.
     */
    private Dimension itemSize = new Dimension(72, 54);
    private int horizontalPadding = 9;
    private int verticalPadding = 6;
    /**
     * Item size plus padding on both sides, 90x66 for the default item.
     */
    private Dimension contentSize = new Dimension(0, 0);
    private int gap = 2;
    private Dimension viewSize = new Dimension(0, 0);

    private JScrollBar scrollBar;
    GalleryPanel galleryPanel;

    private int lastX, lastY;

    /**
     * -1 means no selection; GalleryMouseHandler writes this field directly.
     */
    int selectedIndex = -1;
    /**
     * -1 while the pointer is over no cell.
     */
    int hoverIndex = -1;

    private boolean captioned;

    private int gutter;

    /**
     * Last scroll bar value in pixels, added to the y of every hit-tested point.
     */
    private int scrollOffset;

    private Dimension arrowSize = new Dimension(0, 0);

    private JButton arrowButton;

    /**
     * Always at the origin, 18 wide and one item height plus 2 tall, as setItemSize sets it.
     */
    Rectangle arrowRect = new Rectangle(0, 0, 0, 0);

    private GalleryPopupMenu popupMenu;

    /**
     * When null, a press on the hovered cell only selects it and adds no action.
     */
    Action defaultAction;

    /**
     * Maps an Integer cell index to its tooltip text.
     */
    private Hashtable tooltips = new Hashtable();

    TipPopup tipPopup;

    public LayoutGallery() {
        this(false);
    }

    public LayoutGallery(boolean captioned) {
        this.captioned = captioned;
        // Passes the current item size back in only to fill contentSize and the arrow size, which
        // the minimum size below depends on.
        setItemSize(itemSize.width, itemSize.height);
        setLayout(this);
        setBorder(BorderFactory.createLineBorder(Color.BLACK));

        galleryPanel = new GalleryPanel(this);
        add(galleryPanel);

        // The bar is 17 pixels wide; layoutContainer places it against the right border.
        scrollBar = new AutoDisableScrollBar(JScrollBar.VERTICAL);
        scrollBar.setUnitIncrement(20);
        // 54 + 6 = 60 pixels per block; the literal 54 means a later setItemSize call does not
        // change this step.
        scrollBar.setBlockIncrement(54 + verticalPadding);
        scrollBar.addAdjustmentListener(this);

        add(scrollBar);

        // Adds 17 for the scroll bar and 2 for the one-pixel border on each side: 109x68 with the
        // default item.
        setMinimumSize(new Dimension(
            contentSize.width + 17 + 2, contentSize.height + 2));
    }

    /**
     * Recomputes the padded cell size and the arrow rectangle from the new item size; it neither
     * changes the scroll increments nor triggers a layout.
     */
    public void setItemSize(int width, int height) {
        itemSize.width = width;
        itemSize.height = height;

        contentSize.width = itemSize.width + horizontalPadding * 2;
        contentSize.height = itemSize.height + verticalPadding * 2;

        arrowSize.width = 18;
        arrowSize.height = itemSize.height + 2;

        arrowRect.x = 0;
        arrowRect.y = 0;
        arrowRect.width = arrowSize.width;
        arrowRect.height = arrowSize.height;
    }

    public void setGutter(int gutter) {
        this.gutter = gutter;
    }

    public void setTooltip(int i, String s) {
        // Keeps at most one entry per index; a second call for the same index replaces the text.
        if (tooltips.get(new Integer(i)) == null) {
            tooltips.put(new Integer(i), s);
        } else {
            tooltips.remove(new Integer(i));
            tooltips.put(new Integer(i), s);
        }
    }

    public void addIcons(Icon[] icons) {
        iconSets.add(icons);
    }

    public void insertIcons(int index, Icon[] icons) {
        iconSets.add(index, icons);
    }

    public void removeIcons(Icon[] icons) {
        iconSets.remove(icons);
    }

    public void clearIcons() {
        iconSets.clear();
    }

    public void addAction(Action a) {
        galleryPanel.addAction(a);
    }

    public void addAction(Action a, boolean hover) {
        galleryPanel.addAction(a, hover);
    }

    public void setDefaultAction(Action a) {
        defaultAction = a;
    }

    public void clearActions() {
        galleryPanel.clearActions();
    }

    /**
     * Sets the selection without notifying listeners, so code that mirrors the document state into
     * the gallery does not apply a layout again.
     */
    public void setSelectedIndex(int i) {
        selectedIndex = i;
        galleryPanel.repaint();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void addSelectionListener(SelectionListener l) {
        listeners.add(l);
    }

    public void removeSelectionListener(SelectionListener l) {
        listeners.remove(l);
    }

    public void fireSelectionChanged() {
        // The event carries the current selectedIndex, which is -1 when nothing is selected.
        SelectionEvent se = new SelectionEvent(this, selectedIndex);

        for (int i = 0; i < listeners.size(); i++) {
            SelectionListener l = (SelectionListener) listeners.get(i);
            l.selectionChanged(se);
        }
    }

    /**
     * Moves the point into unscrolled coordinates before testing; with scrollOffset 60, a press at
     * (10, 5) is tested as (10, 65). Returns -1 when no cell contains it.
     */
    public int indexAt(Point p) {
        int index = -1;

        Point pp = new Point();
        pp.x = p.x;
        pp.y = p.y + scrollOffset;

        Rectangle r = null;
        for (int i = 0; i < cellBounds.size(); i++) {
            r = (Rectangle) cellBounds.get(i);
            if (r.contains(pp)) {
                index = i;
                break;
            }
        }

        return index;
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            // The gallery panel is switched first, then this panel, then the panel's own enabled
            // flag.
            galleryPanel.enableGallery();
        } else {
            galleryPanel.disableGallery();
        }

        super.setEnabled(enabled);
        galleryPanel.setEnabled(enabled);
    }
    
    public void setVisible(boolean enabled){
        galleryPanel.setVisible(enabled);
        super.setVisible(enabled);
    }

    public void adjustmentValueChanged(AdjustmentEvent adjLaunch) {
        // Stores the scroll position for indexAt and painting; only the gallery panel is
        // repainted.
        scrollOffset = adjLaunch.getValue();
        galleryPanel.repaint();
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        // Fixed 10x10 whatever the cells, so the container decides the real size.
        return new Dimension(10, 10);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(10, 10);
    }

    /**
     * Lays out both children inside the one-pixel line border; for a 200x100 gallery the panel
     * gets (1, 1, 181, 98) and the scroll bar (182, 1, 17, 98).
     */
    public void layoutContainer(Container c) {
        Dimension compSize = c.getSize();
        galleryPanel.setBounds(
            1, 1, compSize.width - 17 - 2, compSize.height - 2);

        scrollBar.setBounds(compSize.width - 17 - 1, 1, 17, compSize.height - 2);

        galleryPanel.refreshItems();
        galleryPanel.repaint();
    }

    /**
     * These static accessors let GalleryPanel, GalleryPopupMenu and ColorSchemeMenuItem read the
     * gallery's private state.
     */
    static int getCurrentIndex(LayoutGallery g) {
        // Returns the gallery panel's popup index, which can differ from selectedIndex.
        return g.galleryPanel.getPopupIndex();
    }

    static LinkedList getIconSets(LayoutGallery g) {
        // Returns the live list itself, so callers that change it change the gallery's cells.
        return g.iconSets;
    }

    static LinkedList getCellBounds(LayoutGallery g) {
        return g.cellBounds;
    }

    static Dimension getContentSize(LayoutGallery g) {
        return g.contentSize;
    }

    static int getGap(LayoutGallery g) {
        return g.gap;
    }

    static Hashtable getTooltips(LayoutGallery g) {
        return g.tooltips;
    }

    static JScrollBar getScrollBar(LayoutGallery g) {
        return g.scrollBar;
    }

    static int getScrollOffset(LayoutGallery g) {
        return g.scrollOffset;
    }
}
