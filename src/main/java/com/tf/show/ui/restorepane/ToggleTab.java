/*
 * Draws a toggle button as a tab with slanted sides. The shape reads layout values from the owning
 * RestorePanel: the toolbar size, the gap and the compact offset. In compact layout the tab is
 * compactOffset wide and shows only the icon. Otherwise it is toolbar-width wide and shows the
 * label, bold when selected. The label is taken from the icon's description, so a tab without a
 * loaded icon paints nothing. Hit testing uses an ellipse rather than the rectangle.
 */
package com.tf.show.ui.restorepane;

import com.tf.common.control.laf.TFTheme;
import com.tf.show.common.ShowCommon;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

class ToggleTab extends JToggleButton {
    
    private ImageIcon icon;

    private int tabWidth;
	
    Shape shape;
    private final RestorePanel owner;
	
    public ToggleTab(RestorePanel owner, String text, String path) {
        super(text);
        this.owner = owner;
        
        try {
			Image image = ShowCommon.loadImage(path, this);
			// A null image is turned into an exception so both failures reach the same logging,
			// leaving icon null.
			if(image == null){
				throw new Exception("ImageLoadingError"); //$NON-NLS-1$
			}
			icon = new ImageIcon(image, text);
		} catch (Exception e) {
			ShowCommon.logException(e);
		}
        
    	// Turning off the default fill and focus painting leaves only the custom tab shape on
    	// screen.
    	setContentAreaFilled(false);
    	setFocusPainted(false);
	}
    
    protected void paintComponent(Graphics g) {
    	if (icon == null) {
            return;
        }
    	
    	// tabWidth is stored in a field because paintBorder, which Swing calls after
    	// paintComponent, draws with the same width.
    	if (RestorePanel.isCompact(owner)) {
    		tabWidth = RestorePanel.getCompactOffset(owner);
    	} else {
    		tabWidth = RestorePanel.getToolbarSize(owner).width;
    	}
    	
    	// Left slant: with gap 10 and height 20, the triangle is (0,20), (10,20), (10,0).
    	GeneralPath path = new GeneralPath();
    	path.moveTo(0f, RestorePanel.getToolbarSize(owner).height);
    	path.lineTo(RestorePanel.getGap(owner), RestorePanel.getToolbarSize(owner).height);
    	path.lineTo(RestorePanel.getGap(owner), 0f);
    	path.closePath();

    	// Right slant: with tabWidth 60, the triangle is (70,20), (80,20), (70,0). The tab then
    	// spans tabWidth + 2 * gap = 80, which matches the button width set in the normal layout.
    	GeneralPath secondPath = new GeneralPath();
    	secondPath.moveTo(tabWidth + RestorePanel.getGap(owner), RestorePanel.getToolbarSize(owner).height);
    	secondPath.lineTo(tabWidth + RestorePanel.getGap(owner) * 2, RestorePanel.getToolbarSize(owner).height);
    	secondPath.lineTo(tabWidth + RestorePanel.getGap(owner), 0f);
    	secondPath.closePath();

    	Graphics2D g2d = (Graphics2D)g;

    	if (isSelected()) {
    		g2d.setColor(Color.WHITE);
    	} else {
    		g2d.setColor(TFTheme.getColor(5));
    	}

    	g2d.fill(path);
    	g2d.fillRect(RestorePanel.getGap(owner), 0, tabWidth, RestorePanel.getToolbarSize(owner).height);
    	g2d.fill(secondPath);
    	
    	if (RestorePanel.isCompact(owner)) {
            // The icon is centred using the fixed default size (13 by 12) rather than the image's
            // own size.
            g.drawImage(icon.getImage(), getBounds().width/2 - RestorePanel.getDefaultSize(owner).width/2, getBounds().height/2 - RestorePanel.getDefaultSize(owner).height/2, this);
    	} else {
    		g2d.setColor(Color.BLACK);
    		
    		if (isSelected()) {
    			g2d.setFont(RestorePanel.BOLD_FONT);
    		} else {
    			g2d.setFont(RestorePanel.PLAIN_FONT);
    		}

    		// The width is always measured in the plain font, so the label's x position does not
    		// shift when selection switches it to bold.
    		int centerOffset = tabWidth/2 - getFontMetrics(RestorePanel.PLAIN_FONT).stringWidth(icon.getDescription())/2;
    		int textX = RestorePanel.getGap(owner) + centerOffset;
    		// The baseline sits 4 pixels above the bottom edge.
    		g2d.drawString(icon.getDescription(), textX, RestorePanel.getToolbarSize(owner).height - 4);
    	}
    }

    /**
     * Outlines the tab with its top edge, both slanted sides and the bottom line, using the width
     * from the last paint.
     */
    protected void paintBorder(Graphics g) {
    	g.setColor(getForeground());
    	g.drawLine(RestorePanel.getGap(owner), 0, RestorePanel.getGap(owner) + tabWidth, 0);
    	g.drawLine(RestorePanel.getGap(owner), 0, 0, RestorePanel.getToolbarSize(owner).height);
    	g.drawLine(RestorePanel.getGap(owner) + tabWidth, 0, tabWidth + RestorePanel.getGap(owner) * 2, RestorePanel.getToolbarSize(owner).height);
    	g.drawLine(0, RestorePanel.getToolbarSize(owner).height, tabWidth + RestorePanel.getGap(owner) * 2, RestorePanel.getToolbarSize(owner).height);
    }
    
    public boolean contains(int x, int y) {
        // The ellipse is rebuilt whenever its bounds differ from the component's bounds.
        if (shape == null || !shape.getBounds().equals(getBounds())) {
            shape = new Ellipse2D.Float(0, 0, getWidth(), getHeight());
        }

        // Points outside the ellipse that fits the button's width and height, such as the corners,
        // are not counted as hits.
        return shape.contains(x, y);
    }
}
