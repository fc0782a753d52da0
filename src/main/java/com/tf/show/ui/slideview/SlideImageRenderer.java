/*
 * Renders one slide into an offscreen image. createSlideImage converts the page size to pixels
 * through the owning panel and hands the result to renderImage. renderImage allocates a new image,
 * paints the background frame, then the parent entry's shapes when the slide's flag is set, then
 * the slide's own shapes, and tears down graphics and views in every case. The image belongs to
 * the renderer until releaseImage flushes it.
 */
package com.tf.show.ui.slideview;

import com.tf.drawing.IShapeList;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.TextShape;
import com.tf.drawing.ShapeController;
import com.tf.drawing.ShapeView;
import com.tf.drawing.EditableTarget;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.TextHolder;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.view.TextRenderView;
import com.tf.show.ui.ShowViewPanel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class SlideImageRenderer extends SlideView {

	private boolean rendered;
	protected Image image = null;

	public SlideImageRenderer(SlideShapeBase slideShape, ShowViewPanel editor) {
		super(slideShape, editor);
	}

	public Image createSlideImage() {
		Dimension pageSize = editor.getDocument().getEditState().getSize();
		Dimension pixelSize = editor.toPixels(pageSize);

		return renderImage(pixelSize.width, pixelSize.height);
	}

	/**
	 * Width and height below 1 are raised to 1. Without a graphics configuration an ARGB buffer is
	 * used. A failure during painting returns null instead of a half-drawn image.
	 */
	public Image renderImage(int width, int height) {
		rendered = false;
		releaseImage();

		// 이전의 GraphicsConfig와 호환되지 않을 수도 있으므로 매번 새로 구함.
		if (image == null) {
			GraphicsConfiguration conf = getEditor().getGraphicsConfiguration();
			if (conf == null) {
				image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
			} else {
				image = conf.createCompatibleImage(Math.max(1, width), Math.max(1, height));
			}
		}

		Graphics g2d = null;
		try {
			g2d = com.tf.common.awt.GraphicsUtil.prepareGraphics(image.getGraphics());

			// 1. background
			paintFrame(g2d, false);

			if (ShowCommon.isWindowsLike()) {
				// 2. empty fill
				g2d.fillRect(0, 0, 0, 0);
			}

			// 3. parent entry shapes
			if (getSlide() != null && getSlide().isFlag3Set()) {
				// Parent entry shapes are painted before the slide's own shapes, so they lie
				// underneath them.
				paintGroupShapes(g2d);
			}

			// 4. paint slide
			paint(g2d);

			rendered = true;

		} catch (Exception e) {
			rendered = false;
			ShowCommon.logException(e);
			return null;

		} finally {
			if (g2d != null) {
				g2d.dispose();
			}
			// Views and listeners are torn down after each render, whether it succeeded or failed.
			disposeViews();
			removeListeners();
		}

		return image;
	}

	public void releaseImage() {
		if (image != null) {
			image.flush();
			image = null;
		}		
	}

	public boolean isRendered() {
		return rendered;
	}

	public Image getImage() {
		return image;
	}

	/**
	 * Shapes are painted in list order, so later shapes cover earlier ones.
	 */
	public void paint(Graphics g) {
		if (slide == null) {
			return;
		}

		IShapeList shapes = slide.getShapeList();

		for (int i = 0; i < shapes.size(); i++) {
			DrawingShape shape = shapes.get(i);

			getShapeView(shape).paint(g);
		}
	}

	/**
	 * Runs only for a non-group slide with the flag set and a loaded document. Each parent shape
	 * that is not skipped is deep-copied and attached to this slide before painting, so the
	 * parent's own shapes are not reassigned.
	 */
	public void paintGroupShapes(Graphics g) {
		DrawingShape entry = null;
		
		if (slide == null) {
			return;
		}

		if (!slide.isFlag3Set()) {
			return;
		}

		if (slide.isGroupShape()) {
			return;
		}

		if (editor.getDocument() == null) {
			return;
		}

		IShapeList shapes = slide.getParentEntry().getShapeList();
		for (int i = 0; i < shapes.size(); i++) {
			DrawingShape shape = shapes.get(i);

			if (isSkippedShape(shape) == false) {
				entry = shape.deepCopy();
				entry.setContainer(slide);

				getShapeView(entry).paint(g);
			}
		}
	}

	public void addListeners() {
	}

	public void removeListeners() {
	}

	/**
	 * Binds the text document to the shape and to the document's record table, then installs a
	 * TextRenderView as the editable target; a missing body or text does nothing.
	 */
	public void initTextBody(TextShape body, DrawingContext context) {
		TextHolder tshape = (TextHolder) body.getTextBody();
		if (tshape == null) {
			return;
		}
		
		StyledTextDocument tdoc = tshape.getText();
		if (tdoc == null) {
			return;
		}
		
		tdoc.setDrawingContext(body);
		tdoc.setRecordContext(editor.getDocument().getRecordTable());

		TextRenderView tview = new TextRenderView(context, tdoc, editor);
		context.setEditableTarget((EditableTarget) tview);
	}

	/**
	 * This renderer supplies no shape handlers.
	 */
	public ShapeView createHandler(ShapeController shape) {
		return null;
	}
}
