/*
 * Draws one design-template thumbnail cell for PreviewPOTPane and turns mouse input into selection
 * changes on that pane. Pressing a cell asks the pane to select its index, and the pane then calls
 * setSelected on every cell. A double click asks the pane's dialog to apply the template. Hover
 * and selection are drawn as caption-coloured outlines, and the selected outline is used when both
 * hold.
 */
package com.tf.show.ui.dlg;

import com.tf.show.common.ShowCommon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

class PreviewPOTPane$POTItem extends JComponent implements MouseListener {
    private Image image;
    private int index;
    private int padding = 6;
    private int borderWidth = 2;
    
    private boolean selected;
    private boolean hovered;
    
    private final PreviewPOTPane pane;
    
    PreviewPOTPane$POTItem(PreviewPOTPane pane, Image image, int index, String tip) {
        super();
        this.pane = pane;
        
        // The cell is the pane's default item size plus padding on each side, so 114x100 becomes
        // 126x112; the pane reads this size from its first cell to size itself.
        setPreferredSize(new Dimension(PreviewPOTPane.getDefaultItemSize(pane).width + padding * 2, PreviewPOTPane.getDefaultItemSize(pane).height + padding * 2));
        setToolTipText(tip);
        
        this.image = image;
        this.index = index;
        
        addMouseListener(this);
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    public int getIndex() {
        return index;
    }
    
    public void setSelected(boolean b) {
        selected = b;
        repaint();
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    public void setHovered(boolean b) {
        hovered = b;
    }
    
    public boolean isHovered() {
        return hovered;
    }
            
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;            
        
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, getPreferredSize().width, getPreferredSize().height);
        
        // The image is drawn at the padding offset, so a 6-pixel white margin stays around it.
        g2.drawImage(image, padding, padding, this);
        
        if (selected) {                
            g2.setColor(ShowCommon.captionColor);
            g2.setStroke(PreviewPOTPane.getSelectedStroke(pane));
            g2.drawRect(borderWidth, borderWidth, getPreferredSize().width - borderWidth * 2, getPreferredSize().height - borderWidth * 2);
        } else if (hovered) {                
            g2.setColor(ShowCommon.captionColor);
            g2.setStroke(PreviewPOTPane.getHoverStroke(pane));
            g2.drawRect(borderWidth, borderWidth, getPreferredSize().width - borderWidth * 2, getPreferredSize().height - borderWidth * 2);
        }            
    }
    
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() >= 2) {
            if (e.getClickCount() == 2) {
                // The file name comes from the pane's selected index, not this cell's index; the
                // mouse press has already selected this cell, so selected index 0 gives pot1.pot.
                String filename = "pot" + (pane.getSelectedIndex() + 1) +".pot";
                PreviewPOTPane.getDialog(pane).selectTemplate(null, filename);             
            }
        }            
    }
    
    public void mouseEntered(MouseEvent e) {
        // The repaint is done here because setHovered does not repaint by itself.
        setHovered(true);
        repaint();
    }
    
    public void mouseExited(MouseEvent e) {
        setHovered(false);
        repaint();
    }
    
    public void mousePressed(MouseEvent e) {
        pane.setSelectedIndex(index);
    }
    
    public void mouseReleased(MouseEvent e) {}
}
