/*
 * Stands in for a slide when a template has none. It reports itself as a template view and
 * replaces the normal frame with a dashed white outline and a centered, zoom-scaled prompt read
 * from string resources. paintIgnoringShapes ignores its shape array and draws only that frame.
 */
package com.tf.show.ui.slideview;

import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;
import com.tf.show.ui.ShowViewPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

public class TemplateSlideView extends SlideView {
  public static float[] DASH_PATTERN = { 1.0F, 1.0F };

  /**
   * Butt caps, round joins and a {1,1} dash give a line that alternates one unit on and one unit
   * off.
   */
  public static Stroke DASH_STROKE = new BasicStroke(1.0F, 0, 1, 0.0F, DASH_PATTERN, 
    0.0F);

  public TemplateSlideView(SlideShapeBase newSlide, ShowViewPanel newEditor) {
    super(newSlide, newEditor);
  }

  public boolean isTemplateView() {
    return true;
  }

  public static String getPlaceholderText()
  {
    return StringResources.getString("IDS_TEMPLATE_CLICKTOADDFIRSTSLIDE");
  }

  public void paintIgnoringShapes(Graphics g, Shape[] shapeArray, boolean shadow) {
    paintFrame(g, shadow);
  }

  public void paintFrame(Graphics g, boolean shadow) {
    if (getPageSize() == null) return;
    Dimension dimension = this.editor.toPixels(getPageSize());

    g.setColor(Color.white);
    Graphics2D g2 = (Graphics2D)g;
    g2.setStroke(DASH_STROKE);
    g2.drawRect(-1, -1, dimension.width + 1, dimension.height + 1);

    g.setColor(Color.lightGray.brighter());
    // Font size follows zoom with integer division: 40 at 100%, 20 at 50%.
    g.setFont(new Font("Dialog", 0, 40 * this.editor.getZoom() / 100));
    // The text is centered horizontally by its measured width, and its baseline sits at half the
    // page height.
    g.drawString(getPlaceholderText(), dimension.width / 2 - 
      g.getFontMetrics().stringWidth(getPlaceholderText()) / 2, dimension.height / 2);
  }


}
