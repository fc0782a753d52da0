package com.tf.show.slideshow.animation;

import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.ppt.record.TransitionRecord;
import com.tf.show.slideshow.SlideCanvas;
import com.tf.show.slideshow.SlideShowView;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Builds one shape in: inside the shape's bounds the shown picture turns into the slide with the
 * shape, through the slide effect that has the number of the shape's build effect.
 */
public class BuildRenderer implements AnimationRenderer {

	private final TransitionRecord build;
	private final BufferedImage shown;

	/**
	 * @param build the shape's animation record (effect and direction)
	 * @param shown the picture on screen before the build
	 */
	public BuildRenderer(TransitionRecord build, BufferedImage shown) {
		this.build = build;
		this.shown = shown;
	}

	/**
	 * Paints into g, clipped to the shape currentShapeIndex within slideFrame, the change to the
	 * slide with shapesToAnimate less shapesToHide (null for none).
	 */
	public BufferedImage render(Graphics g, SlideShowView ssv, int currentShapeIndex, Rectangle slideFrame,
			Vector shapesToAnimate, Vector shapesToHide) {
		Vector ids = new Vector(shapesToAnimate);
		if (shapesToHide != null) {
			ids.removeAll(shapesToHide);
		}
		// Effect type and direction of the build; medium speed.
		LineStyleRecord effect = new LineStyleRecord();
		effect.setAll(0, 0, build.getSoundFlags(), build.getSoundId(), 0, 0, 1, 0, 0, 0);
		Rectangle area = ssv.getShapeBounds(currentShapeIndex).intersection(slideFrame);
		Graphics clipped = g.create();
		clipped.clipRect(area.x, area.y, area.width, area.height);
		BufferedImage image = SlideCanvas.createTranslation(build.getSoundId(), effect, shown).render(clipped, ssv, ids);
		clipped.dispose();
		return image;
	}
}
