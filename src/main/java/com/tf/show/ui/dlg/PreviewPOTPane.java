/*
 * Lays out the design-template thumbnails in a fixed three-column grid, keeps the single selected
 * index and moves it with the arrow keys. It keeps the selected row scrolled into view through the
 * dialog's scroll bar. The constructor sizes the grid and binds the keys, but cells exist only
 * after setDialog, because their tooltips come from the dialog. Selection and scrolling use both
 * the cells and the dialog, so setDialog must run first. Cells reach the pane's strokes, size and
 * dialog through the static accessors.
 */
package com.tf.show.ui.dlg;

import com.tf.common.awt.ImageLoader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * show the design template files' preview pane
 */
public class PreviewPOTPane extends JPanel {
    /**
     * Holds the cells in index order; setSelectedIndex walks it to mark exactly one cell as
     * selected.
     */
    private LinkedList items;
    
    private int itemCount = 33;
    private int columns = 3;
    private int rows = 1;
    public static int visibleRows = 3;    // at least 3 rows visible.    
    
    private Dimension defaultItemSize = new Dimension(114, 100);
    private Dimension itemSize = null;
    
    private BasicStroke selectedStroke = new BasicStroke(2);
    private BasicStroke hoverStroke = new BasicStroke(1);
    
    private DesignTemplateDlg dialog = null;
    
    private int selectedIndex = -1;
    
    public PreviewPOTPane() {	    	       
        // Rows round up: 33 items over 3 columns gives 11 rows, and 34 items would leave a
        // remainder that adds a twelfth row.
        rows = itemCount / columns;
        if (itemCount % columns > 0) rows++;        
        this.setLayout(new GridLayout(rows, columns));
        
        initKeyBindings();
    }
    
    public void setDialog(DesignTemplateDlg dialog) {
        this.dialog = dialog;
        buildItems();
    }
    
    private void buildItems() {
        items = new LinkedList();
        for (int i = 0; i < itemCount; i++) {                
            Image image = ImageLoader.loadImage("com/tf/show/images/pot/pot" + i + ".png", getClass());
            String tip = dialog.getString("IDS_DLG_DESIGN_POTLIST" + i);
            PreviewPOTPane$POTItem item = new PreviewPOTPane$POTItem(this, image, i, tip);            
            add(item);
            items.addLast(item);
            
            // Every cell has the same preferred size, so the first one is enough; 126x112 gives a
            // pane of 382x1232.
            if (i == 0) itemSize = item.getPreferredSize();
        }
        
        int w = itemSize.width * columns;
        int h = itemSize.height * rows;        
        setPreferredSize(new Dimension(w + 4, h));
        
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }
    
    private void initKeyBindings() {
        // WHEN_IN_FOCUSED_WINDOW lets the arrows work while any component in the window has focus.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "UP");
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "DOWN");
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "LEFT");
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "RIGHT");
        
        // directions: 0 up, 1 down, 2 left, 3 right
        getActionMap().put("UP", new PreviewPOTPane$ArrowAction(this, 0));
        getActionMap().put("DOWN", new PreviewPOTPane$ArrowAction(this, 1));
        getActionMap().put("LEFT", new PreviewPOTPane$ArrowAction(this, 2));
        getActionMap().put("RIGHT", new PreviewPOTPane$ArrowAction(this, 3));
    }
    
    public Dimension getItemSize() {
        return itemSize;
    }            
    
    public int getSelectedIndex() {
        return selectedIndex;
    }
    
    public void setSelectedIndex(int index) {
        // Direction is judged before the field changes, and an equal index counts as forward; the
        // first selection after -1 is therefore always forward.
        boolean forward = index >= selectedIndex;
        selectedIndex = index;
        
        int size = items.size();
        for (int i = 0; i < size; i++) {
            PreviewPOTPane$POTItem item = (PreviewPOTPane$POTItem)items.get(i);
            if (i == index) 
                item.setSelected(true);
            else 
                item.setSelected(false);
        }
        
        scrollToItem(index, forward);
    }
    
    /**
     * Scrolls only when the row lies partly outside the visible span. With 112-pixel rows, index
     * 10 is row 3, with top 336 and bottom 447. Forward scrolls to 336 - 112*2 = 112, so the row
     * lands at the bottom of three visible rows; backward scrolls to 336, so the row lands at the
     * top.
     */
    private void scrollToItem(int index, boolean forward) {
        int row = index / columns;
        int nextRow = row + 1;
        
        int top = row * itemSize.height;
        int bottom = nextRow * itemSize.height - 1;
        
        int pos = dialog.getScrollBar().getValue(); 
        int end = pos + dialog.getScrollBar().getVisibleAmount();

        if (top < pos || bottom > end) {
            if (forward) {
                int p = top - itemSize.height * (visibleRows - 1);
                dialog.getScrollBar().setValue(p);
            }
            else {
                dialog.getScrollBar().setValue(top);
            }
        }
    }
    
    public void moveSelection(int direction) {        
        // With nothing selected the arrows do nothing, so a click must select a cell first.
        if (selectedIndex == -1) return;
            
        int newIndex = -1;
        switch (direction) {
            case 0:    // up
                newIndex = selectedIndex - columns;
                break;
            
            case 1:    // down
                newIndex = selectedIndex + columns;
                break;
                
            case 2:    // left
                // Left and right step through the linear order, so left from index 3 goes to index
                // 2 at the end of the row above; only moves past the first or last item are
                // dropped, as with up from index 1, which gives -2.
                newIndex = selectedIndex - 1;
                break;
                
            case 3:    // right
                newIndex = selectedIndex + 1;
                break;
        }
        
        // check bound
        if (newIndex >= 0 && newIndex <= items.size() - 1) 
            setSelectedIndex(newIndex);
    }
    
    /**
     * Package-level accessors let the cell class read the pane's private size, strokes and dialog.
     */
    static Dimension getDefaultItemSize(PreviewPOTPane pane) {
        return pane.defaultItemSize;
    }
    
    static BasicStroke getSelectedStroke(PreviewPOTPane pane) {
        return pane.selectedStroke;
    }
    
    static BasicStroke getHoverStroke(PreviewPOTPane pane) {
        return pane.hoverStroke;
    }
    
    static DesignTemplateDlg getDialog(PreviewPOTPane pane) {
        return pane.dialog;
    }
}
