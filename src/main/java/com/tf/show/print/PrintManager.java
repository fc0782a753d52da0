package com.tf.show.print;

import com.tf.common.dlgs.PrintDialog;
import com.tf.show.ShowCommands;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.slideview.SlideImageCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.SheetCollate;
import javax.swing.JOptionPane;

/**
 * Lays out and prints the slides, notes pages, handouts or outline of the document of a
 * DocumentViewPane through javax.print. Slides are painted by the pane's SlideImageCache.
 */
public class PrintManager implements PrintConstants {

	/** The mode of a quick print: the chosen slides one to a page, whatever the options say. */
	public static final int DEFAULT_MODE = 0;

	/** Page margin, in points. */
	private static final double MARGIN = 36;
	/** Height of a header, footer or page number line, in points. */
	private static final double LINE = 16;
	private static final Font TEXT_FONT = new Font("SansSerif", Font.PLAIN, 11);
	private static final Font TITLE_FONT = new Font("SansSerif", Font.BOLD, 13);

	private final DocumentViewPane viewPane;
	private Map options = new HashMap();

	public PrintManager(DocumentViewPane viewPane) {
		this.viewPane = viewPane;
	}

	/**
	 * Takes print options (PrintDlg.getOptions, kept by reference and read by each job in a
	 * PRINT_SLIDES mode), or the answer of com.tf.common.dlgs.PrintDialog, which is printed.
	 */
	public void setProperties(HashMap args) {
		if (args == null) {
			return;
		}
		if (!(args.get(PrintDialog.SERVICE) instanceof PrintService)) {
			options = args;
			return;
		}
		PrintRequestAttributeSet set = (PrintRequestAttributeSet) args.get(PrintDialog.ATTRIBUTES);
		set.remove(PageRanges.class);
		int from = ((Integer) args.get(PrintDialog.FROM_PAGE)).intValue();
		int[] pages = new int[Math.max(0, ((Integer) args.get(PrintDialog.TO_PAGE)).intValue() - from + 1)];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = from - 1 + i;
		}
		printPages(DEFAULT_MODE, (PrintService) args.get(PrintDialog.SERVICE), set, pages, true, null,
				((Integer) args.get(PrintDialog.COPIES)).intValue(), true, false);
	}

	/** Prints every slide on the default print service; withDialog first shows the print dialog. */
	public void printDefault(boolean withDialog) {
		int[] pages = new int[viewPane.getSelectionModel().getShapeCount()];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = i;
		}
		printPages(DEFAULT_MODE, PrintServiceLookup.lookupDefaultPrintService(), new HashPrintRequestAttributeSet(),
				pages, true, null, 1, true, withDialog);
	}

	/** Whether a print service takes documents of that MIME type and ImageIO reads that image format. */
	public boolean isPrintable(String mimeType, String imageFormat) {
		return ImageIO.getImageReadersByFormatName(imageFormat).hasNext()
				&& PrintServiceLookup.lookupPrintServices(new DocFlavor(mimeType, DocFlavor.INPUT_STREAM.AUTOSENSE
						.getRepresentationClassName()), null).length > 0;
	}

	/**
	 * Prints the slides of the given indexes (from 0) as mode says: PRINT_HANDOUTS, PRINT_NOTES,
	 * PRINT_OUTLINE, PRINT_SLIDES (or what the options' PRINT_WHAT says) or DEFAULT_MODE. With a
	 * Destination that the service cannot write (or no service), the job is written to that file as
	 * PostScript. The job runs on the caller's thread, or on a new one when that is the event thread.
	 */
	public void printPages(int mode, PrintService service, PrintRequestAttributeSet attributes, int[] pages,
			boolean pageNumbers, HeaderFooter headerFooter, int copies, boolean collate, boolean withDialog) {
		ShowDocument document = viewPane.getSelectionModel();
		if (document == null) {
			return;
		}
		final PrintRequestAttributeSet set = new HashPrintRequestAttributeSet();
		if (attributes != null) {
			set.addAll(attributes);
		}
		set.add(new Copies(Math.max(1, copies)));
		set.add(collate ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
		OutputStream out = null;
		try {
			Destination destination = (Destination) set.get(Destination.class);
			if (destination != null && (service == null || !service.isAttributeCategorySupported(Destination.class))) {
				StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
						DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript");
				if (factories.length == 0) {
					return;
				}
				out = new FileOutputStream(new File(destination.getURI()));
				service = factories[0].getPrintService(out);
				set.remove(Destination.class);
			}
			if (service == null) {
				return;
			}
			if (withDialog && !(service instanceof StreamPrintService) && !GraphicsEnvironment.isHeadless()) {
				PrinterJob job = PrinterJob.getPrinterJob();
				job.setPrintService(service);
				if (!job.printDialog(set)) {
					return;
				}
				service = job.getPrintService();
			}
			int what = mode == DEFAULT_MODE ? PRINT_SLIDES : mode;
			if (mode == PRINT_SLIDES && options.get(PRINT_WHAT) instanceof Integer) {
				what = ((Integer) options.get(PRINT_WHAT)).intValue();
			}
			boolean numbers = pageNumbers || mode != DEFAULT_MODE && Boolean.TRUE.equals(options.get(PRINT_PAGE_NUMBER));
			int perPage = options.get(SLIDES_PER_PAGE) instanceof Integer ? ((Integer) options.get(SLIDES_PER_PAGE)).intValue() : 6;
			List slides = new ArrayList();
			for (int i = 0; i < pages.length; i++) {
				if (pages[i] >= 0 && pages[i] < document.getShapeCount()) {
					slides.add(document.getShape(pages[i]));
				}
			}
			if (slides.isEmpty()) {
				return;
			}
			Dimension size = document.getEditState().getSize();
			boolean wide = what == PRINT_SLIDES && (size == null || size.width >= size.height);
			String name = viewPane.getShowContext().getFileName();
			if (name == null || name.length() == 0) {
				name = viewPane.getShowContext().getTitle();
			}
			set.add(new JobName(String.valueOf(name), null));
			final Pages job = new Pages(what, slides, pageFormat(service, set, wide), numbers, headerFooter,
					Math.max(1, perPage), Chromaticity.MONOCHROME.equals(set.get(Chromaticity.class)), name);
			final PrintService target = service;
			final OutputStream stream = out;
			out = null;
			Runnable run = new Runnable() {
				public void run() {
					print(target, set, job, stream);
				}
			};
			if (EventQueue.isDispatchThread()) {
				new Thread(run, "print").start();
			} else {
				run.run();
			}
		} catch (Exception e) {
			report(e);
		} finally {
			close(out);
		}
	}

	private void print(PrintService service, PrintRequestAttributeSet set, Pages pages, OutputStream out) {
		pages.monitor = new PrintMonitor(viewPane, pages.name, pages.getNumberOfPages());
		try {
			service.createPrintJob().print(new SimpleDoc(pages, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null), set);
		} catch (PrintException e) {
			if (!pages.monitor.isCancelled()) {
				report(e);
			}
		} finally {
			pages.monitor.close();
			close(out);
		}
	}

	private void report(final Exception e) {
		ShowCommon.logException(e);
		if (!GraphicsEnvironment.isHeadless()) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(viewPane, String.valueOf(e.getMessage()),
							StringResources.getDialogString("IDS_DLG_PRINT_TITLE"), JOptionPane.ERROR_MESSAGE);
				}
			});
		}
	}

	private static void close(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				ShowCommon.logException(e);
			}
		}
	}

	/** The paper of the job's Media (else the service's default) with half-inch margins. */
	private static PageFormat pageFormat(PrintService service, PrintRequestAttributeSet set, boolean landscape) {
		Object media = set.get(Media.class);
		if (!(media instanceof MediaSizeName)) {
			media = service.getDefaultAttributeValue(Media.class);
		}
		MediaSize size = media instanceof MediaSizeName ? MediaSize.getMediaSizeForName((MediaSizeName) media) : null;
		if (size == null) {
			size = MediaSize.ISO.A4;
		}
		double w = size.getX(MediaSize.INCH) * 72, h = size.getY(MediaSize.INCH) * 72;
		Paper paper = new Paper();
		paper.setSize(w, h);
		paper.setImageableArea(MARGIN, MARGIN, w - 2 * MARGIN, h - 2 * MARGIN);
		PageFormat format = new PageFormat();
		format.setPaper(paper);
		format.setOrientation(landscape ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		return format;
	}

	/** Paints the slide into g at zoom 75, one pixel a point; without g, renders it as a greyscale image. */
	private Image render(final Graphics2D g, final SlideShapeBase slide, final int scale) throws PrinterException {
		final Image[] image = new Image[1];
		Runnable r = new Runnable() {
			public void run() {
				SlideImageCache cache = viewPane.getSlideView();
				if (g == null) {
					image[0] = cache.renderSlide(slide, scale);
					return;
				}
				int old = cache.getIndex();
				cache.setScale(300);
				try {
					ShowCommands.paintSlide(g, slide, cache);
				} finally {
					cache.setScale(old);
				}
			}
		};
		try {
			if (EventQueue.isDispatchThread()) {
				r.run();
			} else {
				EventQueue.invokeAndWait(r);
			}
		} catch (Exception e) {
			throw new PrinterException(String.valueOf(e));
		}
		if (image[0] == null) {
			return null;
		}
		BufferedImage grey = new BufferedImage(image[0].getWidth(null), image[0].getHeight(null), BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g2 = grey.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, grey.getWidth(), grey.getHeight());
		g2.drawImage(image[0], 0, 0, null);
		g2.dispose();
		return grey;
	}

	private static String text(StyledTextDocument doc) {
		try {
			return doc == null ? "" : doc.getText(0, doc.getLength());
		} catch (Exception e) {
			return "";
		}
	}

	/** Breaks text into lines of the width; a blank paragraph gives a null line. */
	private static List wrap(String text, Font font, float width, FontRenderContext frc) {
		List lines = new ArrayList();
		String[] paragraphs = text.split("\r\n|[\r\n\u000b]", -1);
		for (int i = 0; i < paragraphs.length; i++) {
			if (paragraphs[i].length() == 0) {
				lines.add(null);
				continue;
			}
			AttributedString as = new AttributedString(paragraphs[i]);
			as.addAttribute(TextAttribute.FONT, font);
			LineBreakMeasurer measurer = new LineBreakMeasurer(as.getIterator(), frc);
			while (measurer.getPosition() < paragraphs[i].length()) {
				lines.add(measurer.nextLayout(width));
			}
		}
		return lines;
	}

	private static double height(TextLayout line, Font font) {
		return line == null ? font.getSize2D() * 1.2 : line.getAscent() + line.getDescent() + line.getLeading();
	}

	/** The pages of one job; every page has the same format. */
	private class Pages implements Pageable, Printable {
		final int what, perPage, columns, scale;
		final List slides;
		final PageFormat format;
		final boolean numbers, grey;
		final String header, footer, name;
		/** For the outline: per page, the lines as {TextLayout, x, baseline y} from the body's corner. */
		final List outline = new ArrayList();
		PrintMonitor monitor;
		private int imagePage = -1;
		private final Map images = new HashMap();

		Pages(int what, List slides, PageFormat format, boolean numbers, HeaderFooter headerFooter, int perPage,
				boolean grey, String name) {
			this.what = what;
			this.slides = slides;
			this.format = format;
			this.numbers = numbers;
			this.perPage = what == PRINT_HANDOUTS ? perPage : 1;
			this.grey = grey;
			this.name = name;
			header = headerFooter == null ? null : headerFooter.get(HeaderFooter.HEADER);
			footer = headerFooter == null ? null : headerFooter.get(HeaderFooter.FOOTER);
			columns = this.perPage <= 3 ? 1 : this.perPage <= 6 ? 2 : 3;
			scale = 150 / columns;
			if (what == PRINT_OUTLINE) {
				layoutOutline();
			}
		}

		private void layoutOutline() {
			FontRenderContext frc = new FontRenderContext(null, true, true);
			Rectangle2D body = body(format);
			List page = new ArrayList();
			double y = 0;
			for (int i = 0; i < slides.size(); i++) {
				SlideShapeBase slide = (SlideShapeBase) slides.get(i);
				String title = number(slide) + "  " + text(slide.getTextOfShape(0));
				for (int part = 0; part < 2; part++) {
					Font font = part == 0 ? TITLE_FONT : TEXT_FONT;
					float indent = part == 0 ? 0 : 24;
					String s = part == 0 ? title : text(slide.getTextOfShape(1));
					if (part == 1 && s.length() == 0) {
						continue;
					}
					List lines = wrap(s, font, (float) body.getWidth() - indent, frc);
					for (int k = 0; k < lines.size(); k++) {
						TextLayout line = (TextLayout) lines.get(k);
						double h = height(line, font);
						if (y + h > body.getHeight() && !page.isEmpty()) {
							outline.add(page);
							page = new ArrayList();
							y = 0;
						}
						if (line != null) {
							page.add(new Object[] { line, Double.valueOf(indent), Double.valueOf(y + line.getAscent()) });
						}
						y += h;
					}
				}
				y += LINE / 2;
			}
			outline.add(page);
		}

		/** The imageable area less the lines kept for the header and for the footer or page number. */
		Rectangle2D body(PageFormat pf) {
			double top = header != null && header.length() > 0 ? LINE : 0;
			double bottom = numbers || footer != null && footer.length() > 0 ? LINE : 0;
			return new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY() + top, pf.getImageableWidth(),
					pf.getImageableHeight() - top - bottom);
		}

		String number(SlideShapeBase slide) {
			ShowDocument document = viewPane.getSelectionModel();
			return String.valueOf(document.indexOf(slide) + document.getEditState().getFirstSlideNumber());
		}

		public int getNumberOfPages() {
			return what == PRINT_OUTLINE ? outline.size() : (slides.size() + perPage - 1) / perPage;
		}

		public PageFormat getPageFormat(int page) {
			return format;
		}

		public Printable getPrintable(int page) {
			return this;
		}

		public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
			if (page >= getNumberOfPages()) {
				return NO_SUCH_PAGE;
			}
			if (monitor != null) {
				if (monitor.isCancelled()) {
					throw new PrinterAbortException();
				}
				monitor.setPage(page);
			}
			if (page != imagePage) {
				images.clear();
				imagePage = page;
			}
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setColor(Color.black);
			Rectangle2D body = body(pf);
			double x = pf.getImageableX(), width = pf.getImageableWidth(), bottom = pf.getImageableY() + pf.getImageableHeight();
			String label = String.valueOf(page + 1);
			if (what == PRINT_OUTLINE) {
				List lines = (List) outline.get(page);
				for (int i = 0; i < lines.size(); i++) {
					Object[] line = (Object[]) lines.get(i);
					((TextLayout) line[0]).draw(g2, (float) (body.getX() + ((Double) line[1]).doubleValue()),
							(float) (body.getY() + ((Double) line[2]).doubleValue()));
				}
			} else if (what == PRINT_HANDOUTS) {
				int rows = (perPage + columns - 1) / columns;
				double cw = body.getWidth() / columns, ch = body.getHeight() / rows, gap = 9;
				for (int i = 0; i < perPage && page * perPage + i < slides.size(); i++) {
					drawSlide(g2, (SlideShapeBase) slides.get(page * perPage + i), body.getX() + i % columns * cw + gap,
							body.getY() + i / columns * ch + gap, cw - 2 * gap, ch - 2 * gap);
				}
			} else {
				SlideShapeBase slide = (SlideShapeBase) slides.get(page);
				label = number(slide);
				if (what == PRINT_NOTES) {
					double h = body.getHeight() * 0.45;
					drawSlide(g2, slide, body.getX() + body.getWidth() * 0.1, body.getY(), body.getWidth() * 0.8, h);
					String notes = slide.getShapeName();
					double y = body.getY() + h + LINE;
					List lines = wrap(notes == null ? "" : notes, TEXT_FONT, (float) body.getWidth(), g2.getFontRenderContext());
					for (int i = 0; i < lines.size(); i++) {
						TextLayout line = (TextLayout) lines.get(i);
						if (y + height(line, TEXT_FONT) > body.getMaxY()) {
							break;
						}
						if (line != null) {
							line.draw(g2, (float) body.getX(), (float) (y + line.getAscent()));
						}
						y += height(line, TEXT_FONT);
					}
				} else {
					drawSlide(g2, slide, body.getX(), body.getY(), body.getWidth(), body.getHeight());
				}
			}
			g2.setFont(TEXT_FONT);
			if (header != null && header.length() > 0) {
				g2.drawString(header, (float) x, (float) (pf.getImageableY() + LINE - 4));
			}
			if (footer != null && footer.length() > 0) {
				g2.drawString(footer, (float) x, (float) bottom - 4);
			}
			if (numbers) {
				g2.drawString(label, (float) (x + width - g2.getFontMetrics().stringWidth(label)), (float) bottom - 4);
			}
			return PAGE_EXISTS;
		}

		/** Draws the slide as large as fits the box, centred, with a thin frame. */
		private void drawSlide(Graphics2D g, SlideShapeBase slide, double x, double y, double w, double h)
				throws PrinterException {
			Dimension size = viewPane.getSelectionModel().getEditState().getSize();
			double sw = Math.min(w, h * size.width / size.height), sh = sw * size.height / size.width;
			int ix = (int) Math.round(x + (w - sw) / 2), iy = (int) Math.round(y + (h - sh) / 2);
			int iw = (int) Math.round(sw), ih = (int) Math.round(sh);
			if (!grey) {
				Graphics2D g2 = (Graphics2D) g.create(ix, iy, iw, ih);
				g2.scale(sw * 20 / size.width, sw * 20 / size.width);
				render(g2, slide, scale);
				g2.dispose();
			} else {
				if (!images.containsKey(slide)) {
					images.put(slide, render(null, slide, scale));
				}
				g.drawImage((Image) images.get(slide), ix, iy, iw, ih, null);
			}
			g.setColor(Color.black);
			g.drawRect(ix, iy, iw, ih);
		}
	}
}
