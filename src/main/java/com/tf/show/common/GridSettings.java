package com.tf.show.common;

import com.tf.drawing.RectUtil;
import com.tf.show.ui.ShowViewPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Grid spacing, scale and visibility for drawing the slide grid.
 */
public final class GridSettings {
    
  static Color gridColor = Color.lightGray;
  
    /** True if the grid should be visible. */
    boolean visible;

    /** The number of grid units between snap locations. */
    int horizontalStep;

    /** The bounding size of the grid. */
    int extentX = 200;

    /** The bounding size of the grid. */
    int extentY = 200;

    /** The number of grid units between snap locations. */
    int verticalStep;
    
    int unitStep = 1;

    /** The scale factor for the grid. */
    int scale;

    /**
     * Create a grid settings and set it to the specified parameters.
     * @param hscale the number of grid units between snap locations
     * @param vscale the number of grid units between snap locations
     * @param sc the scale factor for the grid
     * @param v true if the grid should be visible
     */
    public GridSettings(int hscale, int vscale, int sc, boolean v) {
        super();
        visible = v;
        horizontalStep = hscale;
        verticalStep = vscale;
        scale = sc;
    }
    
    /** @return a deep copy of this instance */
    public Object clone() {
        // The extents and unitStep are not copied and take their defaults.
        return new GridSettings(getHorizontalStep(), getVerticalStep(), 
            getScale(), isVisible());
    }
  
    /**
     * Copy the parameters from another grid settings.
     * @param gs the grid settings
     */
    public void copyFrom(GridSettings gs) {
        visible = gs.isVisible();
        horizontalStep = gs.getHorizontalStep();
        verticalStep = gs.getVerticalStep();
        scale = gs.getScale();
    }
  
    public void setVisible(boolean value) { visible = value; }
    
    public boolean isVisible() { return visible; }
    
    public void setHorizontalStep(int value) { horizontalStep = value; }
    public int getHorizontalStep() { return horizontalStep; }
    
    public void setVerticalStep(int value) { verticalStep = value; }
    public int getVerticalStep() { return verticalStep; }

    /**
     * Lines in drawGrid are spaced step × scale apart, so a zero there stops the loops from
     * advancing. The constructor and copyFrom store the scale unchanged.
     */
    public void setScale(int value) { scale = (value == 0) ? 1 : value; }
    public int getScale() { return scale; }

    public Point snapPoint(Point loc) {
      Point newLoc = RectUtil.createPoint(0, 0);
      return newLoc;
    }

    
    /**
     * Return a grid location for a point.
     * @param loc a location
     * @return the grid location
     */   
    public Point toGridPoint(Point loc) {
        return snapPoint(loc);
    }
    
    /**
     * Spacing is in page units, and the scroll offset is added before converting to pixels. endY
     * holds the pixel width and endX the pixel height: horizontal lines run to the width, vertical
     * lines to the height.
     */
    public void drawGrid(ShowViewPanel doc, int scrollX, int scrollY, 
            Dimension pageSize, Graphics context) {
        
        int target_x = horizontalStep * scale;
        int target_y = verticalStep * scale;

        context.setColor(gridColor);
        
        int endY = doc.toPixels(pageSize.width);
        int endX = doc.toPixels(pageSize.height);
        
        for (int y = 0; y < pageSize.height; y+=target_y) {
            int zoomedX = doc.toPixels(y + scrollY);
            context.drawLine(0, zoomedX, endY, zoomedX);
        }
         
        for (int x = 0; x < pageSize.width; x+=target_x) {
            int zoomedY = doc.toPixels(x + scrollX);
            context.drawLine(zoomedY, 0, zoomedY, endX);
        }
    }
}
