/*
 * Renders one row of a JList for a ShapeSortKey: the 1-based row number right-aligned against a
 * 20-pixel column, the icon for the key's transition record, and the shape's name.
 * getListCellRendererComponent stores the list, value and index in fields and sets the border, and
 * paintComponent later reads those fields, so one instance serves every row and must be configured
 * right before it paints. Rows whose value is not a ShapeSortKey, or whose key has no transition
 * record, get only the background and border.
 */
package com.tf.show.ui.taskpane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import com.tf.show.ppt.record.TransitionRecord;

class SlideCellRenderer extends JPanel implements ListCellRenderer{
    
    private final static int BORDER_WIDTH = 2;
    private final static int ICON_WIDTH = 20;
    private final static int ICON_HEIGHT = 20;
    private final static int PADDING = 5;
    private final static int LINE_WIDTH = 1;

    /**
     * List, value and index of the row being rendered, set on each getListCellRendererComponent
     * call.
     */
    private JList list;
    private Object value;
    private int index;
    private final CustomAnimationPane pane;
    
    SlideCellRenderer(CustomAnimationPane docPane){
        this.pane = docPane;
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
        //fetch the list ,value, index.
        this.list = list;
        this.value = value;
        this.index = index;
        
        // The list's background is used whether or not the row is selected; selection shows only
        // in the border.
        setBackground(list.getBackground());
        
        updateBorder(isSelected);
        
        return this;
    }
    
    private void updateBorder(boolean isSelected){
        // A disabled list shows every row with the unselected border, even the selected one.
        if(list.isEnabled() && isSelected) {
            setBorder(PaneStyle.SELECTED_BORDER);
        } else {
            setBorder(PaneStyle.UNSELECTED_BORDER);
        }
    }
    
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        // obtains the graphics to paint with
        g = (com.tf.common.awt.GraphicsUtil.prepareGraphics(g));
        boolean isValid = false;
        
        // checks isValid
        if (g != null && value != null && value instanceof ShapeSortKey) {
            isValid = true;
        }
        
        // paints the cell
        if (isValid) {
            ShapeSortKey key = (ShapeSortKey)value;
            TransitionRecord tr = key.getRecord();
            
            if( tr != null){
                // Row index 0 is shown as 1.
                String slideNum = String.valueOf(index + 1);
                Icon icon = AnimationType.iconForRecord(tr);
                String shapeName = UiHelper.getShapeName(key.getShape());
                
                // backup graphics objects
                Font oldFont = g.getFont();
                Color oldColor = g.getColor();
                
                // sets properties
                g.setFont(list.getFont());
                g.setColor(Color.black);
                
                FontMetrics fmetrics = g.getFontMetrics();
                
                // calculates locations                        
                int numberX = BORDER_WIDTH + ICON_WIDTH - SwingUtilities.computeStringWidth(g.getFontMetrics(), slideNum);
                // Centers the text line vertically: with row height 30, font height 15 and ascent
                // 12, the baseline is (30 - 15) / 2 + 12 = 19.
                int numberY = (getHeight() - fmetrics.getHeight()) / 2 + fmetrics.getAscent();
                
                // The icon column starts at 2 + 20 + 5 = 27.
                int iconX = BORDER_WIDTH + ICON_WIDTH + PADDING;
                int iconY = (getHeight() - icon.getIconHeight()) / 2;
                
                // The name starts at 27 + 20 + 1 = 48, based on the fixed ICON_WIDTH and not on
                // the icon's real width.
                int nameX = iconX + ICON_WIDTH + LINE_WIDTH;
                int nameY = numberY;
                
                 // paints number, icon and name
                g.drawString(slideNum, numberX, numberY);
                icon.paintIcon(this, g, iconX, iconY);
                g.drawString(shapeName, nameX, nameY);

                // restore graphics objects
                g.setColor(oldColor);
                g.setFont(oldFont);
            }
        }
    }
}
