/*
 * Note page view that paints only its frame. A blank page gets a white dashed outline with
 * centered placeholder text, while other pages get a black border, a white fill and, when asked, a
 * shadow on the right and bottom edges. paint draws nothing, and getPageSize swaps the two values
 * from ShowCommon.getScaleFactors(0).
 */
package com.tf.show.ui.slideview;

import com.tf.drawing.RectUtil;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.UnitConverter;
import com.tf.show.ui.ShowViewPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class SlideNotePage extends SlideView {
	/**
	 * Set only by the three-argument constructor; it suppresses the border and the shadow.
	 */
	private boolean blank;
	public SlideNotePage(SlideShapeBase shapeParent, ShowViewPanel view,
			boolean isEmpty) {
		this(shapeParent, view);
		blank = isEmpty;
	}

	public SlideNotePage(SlideShapeBase shapeParent, ShowViewPanel view) {
		super(shapeParent, view);
	}

	public void setSlide(SlideShapeBase slide) {
		this.slide = slide;
	}

	public SlideShapeBase getSlide() {
		return this.slide;
	}

	public void paintFrame(Graphics g, boolean indicative) {
		boolean indicatived = indicative;
		if (blank) {
			indicatived = false;
		}
		int x = 0;
		int y = 0;
		// Page size converted to pixels at the editor's zoom index.
		Dimension vSize = UnitConverter.convertDimension(editor
				.getIndex(), this.getPageSize());
		g.setColor(Color.black);
		if (!blank) {
			// The border sits one pixel outside the page on every side.
			g.drawRect(x - 1, y - 1, vSize.width + 1, vSize.height + 1);
		}
		if (indicatived) {
			// The shadow is 3 pixels thick, offset 2 pixels along each edge.
			g.fillRect(x + vSize.width + 1, y + 2, 3, vSize.height + 1);
			g.fillRect(x + 2, y + vSize.height + 1, vSize.width + 2, 3);
		}
		Rectangle r = RectUtil.createRectangle(0,0,0,0);
		r.x = x;
		r.y = y;
		r.width = vSize.width;
		r.height = vSize.height;
		g.setColor(ShowCommon.themeColor);
		if (blank) {
			g.setColor(Color.white);
			Graphics2D g2d = (Graphics2D) g;
			g2d.setStroke(TemplateSlideView.DASH_STROKE);
			g2d.drawRect(r.x, r.y, r.width, r.height);
			g.setColor(Color.lightGray.brighter());
			// Font size scales 30 by the zoom index over 100 in integer math; index 50 gives 15.
			g.setFont(new Font("Dialog", Font.PLAIN, 30 * editor.getIndex() / 100));
			// The text is centered horizontally, with its baseline at the page's vertical center.
			g.drawString(TemplateSlideView.getPlaceholderText(), vSize.width / 2
					- g.getFontMetrics().stringWidth(TemplateSlideView.getPlaceholderText()) / 2,
					vSize.height / 2);

		} else {
			g.setColor(Color.white);
			g.fillRect(r.x, r.y, r.width, r.height);
		}
	}

	public void paint(Graphics g) {
	}

	public Dimension getPageSize() {
		int size[] = ShowCommon.getScaleFactors(0);
		Dimension o = new Dimension(size[0], size[1]);
		// Width and height are swapped: factors (a, b) give a page of width b and height a.
		return new Dimension(o.height, o.width);
	}
}
