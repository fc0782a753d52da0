/*
 * Slide image cache that renders one slide shape to an Image at a requested scale. Preloading is
 * set to zero, and the size and bulk-image hooks are empty.
 */
package com.tf.show.htmlconverter;

import com.tf.show.common.ShapeEvent;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.slideview.SlideImageCache;
import com.tf.show.ui.slideview.SlideImageRenderer;

import java.awt.Image;

public class HtmlSlideView extends SlideImageCache {

	public HtmlSlideView(DocumentViewPane pane) {

		super(pane);
		PRELOAD_RANGE = 0;
	}

	@Override
	protected void initSizes() {

	}

	@Override
	protected void createAllImages() {

	}

	@Override
	public void setScale(int scale) {

		index = scale;
		zoom = index;
	}

	@Override
	public void onChanged(ShapeEvent event) {

	}

	@Override
	protected void onReset() {

		createAllImages();
	}

	public Image renderImage(SlideShapeBase shape, int scale) {

		if (shape == null)
			return null;

		final int orgZoom = getIndex();

		// index and zoom are set directly for rendering, then restored with setScale, so the cache
		// returns to its former scale once the image is made.
		index = scale;
		zoom = index;

		final Image img = new SlideImageRenderer(shape, this).createSlideImage();
		final Image image = null;
		setScale(orgZoom);

		evictSlideImages(shape, 0);
		return img;

	}

}
