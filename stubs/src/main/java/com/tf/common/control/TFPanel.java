// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

import com.tf.common.control.laf.TFTheme;

/**
 * A panel drawn in a theme colour. The style picks the colour (a TFTheme id), the shade makes it
 * a top-to-bottom gradient that many steps lighter at the top, the border style draws lines
 * (1 top, 2 bottom, 3 both) and the rendering mode turns on anti-aliasing (1 shapes, 2 text).
 */
public class TFPanel extends JPanel {

	private int shade;
	private int borderStyle;
	private int renderingMode;

	public void setStyle(int style) {
		setStyle(style, 0);
	}

	public void setStyle(int style, int shade) {
		this.shade = shade;
		setBackground(TFTheme.getColor(style));
		repaint();
	}

	public void setBorderStyle(int borderStyle) {
		this.borderStyle = borderStyle;
		repaint();
	}

	public void setRenderingMode(int renderingMode) {
		this.renderingMode = renderingMode;
		repaint();
	}

	public void paint(Graphics g) {
		if (g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;
			if ((renderingMode & 1) != 0) {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			}
			if ((renderingMode & 2) != 0) {
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			}
		}
		super.paint(g);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = getWidth(), h = getHeight();
		if (shade > 0 && isOpaque() && g instanceof Graphics2D) {
			Color top = getBackground();
			for (int i = 0; i < shade; i++) {
				top = new Color(Math.min(255, top.getRed() + 8), Math.min(255, top.getGreen() + 8),
						Math.min(255, top.getBlue() + 8));
			}
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setPaint(new GradientPaint(0, 0, top, 0, h, getBackground()));
			g2.fillRect(0, 0, w, h);
			g2.dispose();
		}
		g.setColor(TFTheme.getColor(3));
		if ((borderStyle & 1) != 0) {
			g.drawLine(0, 0, w - 1, 0);
		}
		if ((borderStyle & 2) != 0) {
			g.drawLine(0, h - 1, w - 1, h - 1);
		}
	}
}
