/*
 * Carries out the commands of the menus, toolbars and keys for one presentation window. Each
 * public static method takes the window, reaches its document and DocumentViewPane, and then
 * either opens a dialog through show() or changes the document directly. Changes to a slide's
 * shapes take a snapshot of the slide's shape list first and record one undo step through
 * postListEdit, or record the before and after states in their own ShowUndoableEdit. Most shape
 * commands depend on slideView finding a slide being edited in the normal view, and they beep when
 * nothing fits. Three weak maps hold state between calls: the find dialog and repeat-find position
 * of each window, and the shapes of each slide's last ungroup.
 */
package com.tf.show;

import com.tf.common.control.FileDialog;
import com.tf.common.control.FileDialogs;
import com.tf.common.dlgs.PrintDialog;
import com.tf.common.dlgs.PropertiesDialog;
import com.tf.common.imageutil.ImageEntry;
import com.tf.drawing.AbstractShape;
import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.FillProperties;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LogicalBounds;
import com.tf.drawing.ShapeController;
import com.tf.drawing.ShapeList;
import com.tf.drawing.handler.ColorChangeTask;
import com.tf.drawing.ui.dlg.DialogContext;
import com.tf.drawing.ui.dlg.DialogKeys;
import com.tf.drawing.ui.dlg.UnitProvider;
import com.tf.show.action.ShowActionConstant;
import com.tf.show.action.file.SaveAction;
import com.tf.show.common.DocumentInfo;
import com.tf.show.common.ImageCache;
import com.tf.show.common.PaperSize;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;
import com.tf.show.common.UnitConverter;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.drawing.PositionPane;
import com.tf.show.drawing.ShapeImageRenderer;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.drawing.TableBorderTool;
import com.tf.show.drawing.TableCell;
import com.tf.show.drawing.TableShape;
import com.tf.show.drawing.TableUtils;
import com.tf.show.editor.EditView;
import com.tf.show.editor.ShowEditor;
import com.tf.show.editor.SlideEditor;
import com.tf.show.slideshow.SlideShowFrame;
import com.tf.show.text.AttrSet;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.EditContext;
import com.tf.show.text.ParagraphAttributeAction;
import com.tf.show.text.TextEditorPane;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.NotePane;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.ui.dlg.AutoCorrectorDlg;
import com.tf.show.ui.dlg.BackgroundDlg;
import com.tf.show.ui.dlg.BulletDlg;
import com.tf.show.ui.dlg.DesignTemplateDlg;
import com.tf.show.ui.dlg.FindRepeat;
import com.tf.show.ui.dlg.FindReplaceDlg;
import com.tf.show.ui.dlg.FindReplacePosition;
import com.tf.show.ui.dlg.FontDlg;
import com.tf.show.ui.dlg.FormatTableDlg;
import com.tf.show.ui.dlg.IPodExportDlg;
import com.tf.show.ui.dlg.InsertTableDlg;
import com.tf.show.ui.dlg.LineSpacingDlg;
import com.tf.show.ui.dlg.OptionDlg;
import com.tf.show.ui.dlg.PrintDlg;
import com.tf.show.ui.dlg.SetupShowDlg;
import com.tf.show.ui.dlg.ShowSpellChecker;
import com.tf.show.ui.dlg.SymbolDlg;
import com.tf.show.ui.dlg.ZoomDlg;
import com.tf.show.ui.restorepane.OutlinePane;
import com.tf.show.ui.restorepane.OutlineTextPane;
import com.tf.show.ui.restorepane.RestoreHelper;
import com.tf.show.ui.restorepane.RestorePanel;
import com.tf.show.ui.taskpane.LayoutTaskPane;
import com.tf.show.ui.slideview.SlideImageRenderer;
import com.tf.show.ui.slideview.SlideView;
import com.tf.show.undo.ShowUndoableEdit;
import com.tf.show.undo.edit.ShapeLocationEdit;
import com.tf.show.undo.edit.ShapeSelectionEdit;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SpinnerNumberModel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.jfree.svg.SVGGraphics2D;
import org.jfree.svg.SVGUtils;

/**
 * The commands of the menus, toolbars and keys. Each one finds the window's document and view and
 * hands the work to the class that does it.
 */
public final class ShowCommands {

	/** Twips per point: document lengths are in twips. */
	private static final int TWIPS_PER_POINT = 20;

	/** The step of the arrow keys moving shapes: a twelfth of an inch. */
	private static final int NUDGE = 6 * TWIPS_PER_POINT;

	/** The find/replace dialog and the repeat-find position of each window. */
	private static final Map<Presentation, FindReplaceDlg> findDialogs = new WeakHashMap<Presentation, FindReplaceDlg>();
	/**
	 * Filled by findRepeat. close drops the entry together with the window's find dialog once the
	 * window has left the window list.
	 */
	private static final Map<Presentation, FindReplacePosition> findPositions = new WeakHashMap<Presentation, FindReplacePosition>();

	/** The shapes each slide had in its last ungrouped group, for regroup. */
	private static final Map<SlideShapeBase, List<DrawingShape>> ungrouped = new WeakHashMap<SlideShapeBase, List<DrawingShape>>();

	/**
	 * All members are static commands, so no instance is made.
	 */
	private ShowCommands() {
	}

	// helpers //////////////////////////////////////////////////////////////

	private static Component owner(Presentation p) {
		// A window that is not an AWT component gives a null owner, which every dialog of this
		// class takes as it is.
		return p instanceof Component ? (Component) p : null;
	}

	private static void message(Presentation p, String text) {
		ShowCommon.showChoiceDialog(owner(p), ShowCommon.getApplicationTitle(), text, -1, -1);
	}

	private static void beep() {
		Toolkit.getDefaultToolkit().beep();
	}

	/** The view of the slide being edited in the normal view, or null. */
	private static SlideView slideView(Presentation p) {
		// Null when no slide editor is active or when its view holds no slide. insertPicture and
		// regroup test for null; postListEdit, tableTool and the shape commands are reached only
		// after a selection was found, so their slide view exists.
		EditView editor = p.getDocumentViewPane().getActiveEditor();
		return editor == null || editor.getSlideView().getSlide() == null ? null : editor.getSlideView();
	}

	/** The selected shapes of the slide being edited (empty when none). */
	private static ShapeList selectedShapes(Presentation p) {
		SlideView sv = slideView(p);
		// With no slide view this is an empty list rather than null, so callers can test isEmpty
		// or size without a null check.
		return sv == null ? new ShapeList() : new ShapeList(sv.getSlide().getShapeList()).getSelectedShapes();
	}

	/** The selected slides of the slide list or sorter, else the current slide. */
	private static LinkedList selectedSlides(Presentation p) {
		DocumentViewPane pane = p.getDocumentViewPane();
		ShowViewPanel view = pane.getCurrentEditor();
		LinkedList slides = new LinkedList();
		// A slide list or sorter, which is a SlideEditor but not the EditView, supplies its
		// selected slides; a view that reports isSlideView is the outline, and its item objects
		// are taken.
		if (view instanceof SlideEditor && !(view instanceof EditView)) {
			Collection c = ((SlideEditor) view).getSelectedSlides();
			if (c != null) slides.addAll(c);
		} else if (view != null && view.isSlideView()) {
			slides.addAll(((OutlinePane) view).getItemObjects());
		}
		// With nothing selected, the slide on show counts as the selection, so the slide commands
		// still act on one slide.
		if (slides.isEmpty() && pane.getCurrentObject() != null) slides.add(pane.getCurrentObject());
		// Sorted by position in the selection model, so getFirst is the earliest slide and getLast
		// the latest; for example, picks made at positions 5 then 2 come out as 2, 5.
		Collections.sort(slides, (a, b) -> pane.getSelectionModel().indexOf((SlideShapeBase) a)
				- pane.getSelectionModel().indexOf((SlideShapeBase) b));
		return slides;
	}

	/** The table selected alone on the slide being edited, or null. */
	private static TableShape selectedTable(Presentation p) {
		ShapeList sel = selectedShapes(p);
		// Only a table selected alone counts; a table selected together with another shape gives
		// null.
		return sel.size() == 1 && sel.get(0) instanceof TableShape ? (TableShape) sel.get(0) : null;
	}

	private static TableBorderTool tableTool(Presentation p, TableShape table) {
		// The cast assumes the shape view of a table is its TableBorderTool. It is reached only
		// after selectedTable found a table, so slideView is not null here.
		return (TableBorderTool) slideView(p).getShapeView(table);
	}

	private static void changed(Presentation p) {
		// Marks the window modified and repaints; cut, paste and most shape commands end with
		// this, while copy does not call it.
		p.setModified(true);
		p.getDocumentViewPane().repaint();
	}

	/** Records an undoable change of the shape list of a slide: the list before and after. */
	private static void postListEdit(Presentation p, final IShapeList list, final List<DrawingShape> before) {
		// The after snapshot is taken when the edit is posted; the caller takes before just ahead
		// of its own change, so the two lists bracket exactly one command.
		final List<DrawingShape> after = new ArrayList<DrawingShape>(list);
		// the slide's thumbnail is drawn again with the change, and again on undo and redo
		final ColorChangeTask announce = new ColorChangeTask(p, slideView(p).getSlide(), 4);
		DocumentViewPane pane = p.getDocumentViewPane();
		// The edit keeps the view mode and editor current at posting time. Undo and redo put the
		// same shape objects back into the slide's list, so a shape removed by a command returns
		// as the same object.
		pane.postUndo(new ShowUndoableEdit(pane.getViewMode(), pane.getCurrentEditor()) {
			public void undo() {
				super.undo();
				apply();
				restore(before);
			}

			public void redo() {
				super.redo();
				apply();
				restore(after);
			}

			private void restore(List<DrawingShape> shapes) {
				// the text being edited ends before its shape leaves the slide
				getPane().getActiveEditor().endEdit();
				// The list is refilled in place, so the slide keeps its own IShapeList object and
				// anything holding that list sees the restored contents.
				list.clear();
				list.addAll(shapes);
				announce.run();
				getPane().repaint();
			}
		});
		// The window is marked changed before the thumbnail task runs, so its redraw sees the new
		// list.
		changed(p);
		pane.execute(announce);
	}

	/** Selects exactly the given shapes of the slide being edited. */
	private static void select(Presentation p, List<DrawingShape> shapes) {
		SlideView sv = slideView(p);
		// Every shape of the slide is set, so shapes outside the given list end up deselected.
		for (DrawingShape s : sv.getSlide().getShapeList()) s.setSelected(shapes.contains(s));
		changed(p);
	}

	/** Runs the dialog: builds it, shows it modally and reports a failure to build it. */
	private static void show(Presentation p, java.util.concurrent.Callable<? extends java.awt.Window> dialog) {
		try {
			// Any exception while the dialog is built or shown is logged and beeps; the command
			// then does nothing more.
			dialog.call().setVisible(true);
		} catch (Exception e) {
			ShowCommon.logException(e);
			beep();
		}
	}

	// files //////////////////////////////////////////////////////////////

	public static void openFile(Presentation p, String dir, String file) {
		// Opens in this window when that is allowed, rather than forcing a new window.
		openFile(p, dir, file, false);
	}

	/** Opens the file in this window, or in a new window when newWindow is set or this one is taken. */
	public static void openFile(Presentation p, String dir, String file, boolean newWindow) {
		if (p instanceof ShowApplet) {
			// The applet opens the file by its file URI. The message joins dir and file by plain
			// concatenation, as openFile below does, so dir is expected to end with a separator.
			if (!((ShowApplet) p).openFile(null, new File(dir, file).toURI().toString())) message(p, "'" + dir + file + "' " + StringResources.getString("IDS_WARNING_INVALIDPATH"));
			return;
		}
		// A file already open in any window is not opened twice: that window comes to the front
		// instead.
		Presentation open = ShowCommon.findWindow(dir, file);
		// Only a JSPresentationFrame can open a file from here; for other windows the command
		// stops after clearing the replace flag.
		if (open != null || !(p instanceof JSPresentationFrame)) {
			p.setReplaceOnOpen(false);
			if (open != null) open.toFront();
			return;
		}
		JSPresentationFrame frame = (JSPresentationFrame) p;
		// This window is reused unless a new one was asked for, and then only when the replace
		// flag was set or it holds no unsaved changes. For example, a modified window with the
		// flag clear opens the file in a new frame.
		boolean reuse = !newWindow && (frame.isReplaceOnOpen() || !p.isModified());
		p.setReplaceOnOpen(false);
		JSPresentationFrame target = reuse ? frame : new JSPresentationFrame();
		// Tested before opening and without regard to case, so "talk.SBF" also counts.
		boolean recovered = file.toLowerCase().endsWith(".sbf");
		if (!target.openFile(dir + file)) {
			message(p, "'" + dir + file + "' " + StringResources.getString("IDS_WARNING_INVALIDPATH"));
			// Only a frame made for this file is closed on failure; the calling window stays open.
			if (target != frame) target.close();
			return;
		}
		if (recovered) {
			// A .sbf file opens locked and marked modified.
			target.getDocument().setLocked(true);
			target.setModified(true);
		}
		target.toFront();
	}

	public static void openRecentFile(Presentation p, String dir, String file) {
		// Saving is offered only when the file is not already open somewhere; cancelling that
		// offer opens nothing.
		if (ShowCommon.findWindow(dir, file) == null && !DocumentChecker.confirmSave(p)) return;
		// Setting the flag lets openFile reuse this window even if it was modified, since the
		// changes were just dealt with.
		p.setReplaceOnOpen(true);
		openFile(p, dir, file, false);
	}

	public static void close(Presentation p) {
		// The frame is closed first; the find dialog is disposed only if the window has then
		// really left the window list, so a window still listed keeps its dialog and position.
		if (p instanceof JSPresentationFrame) {
			((JSPresentationFrame) p).close();
		}
		if (!ShowCommon.getWindows().contains(p) && findDialogs.containsKey(p)) {
			findDialogs.remove(p).dispose();
			findPositions.remove(p);
		}
	}

	public static void exitActiveWindow(Presentation p) {
		close(p);
	}

	/** Asks every window to save its changes, then closes them all; a cancel stops the exit. */
	public static void exit(Presentation p) {
		// A copy of the list is walked, so closing windows in the loop does not change what the
		// loop visits.
		List windows = new ArrayList(ShowCommon.getWindows());
		for (Object w : windows) {
			Presentation window = (Presentation) w;
			// Each window comes to the front before its save question. The first cancel ends the
			// exit with no window closed, including those already answered.
			window.toFront();
			if (!DocumentChecker.confirmSave(window)) return;
		}
		for (Object w : windows) {
			((Presentation) w).setModified(false);
			close((Presentation) w);
		}
	}

	public static void nextWindow(Presentation p) {
		switchWindow(p, 1);
	}

	public static void previousWindow(Presentation p) {
		switchWindow(p, -1);
	}

	private static void switchWindow(Presentation p, int step) {
		List windows = ShowCommon.getWindows();
		int n = windows.size();
		// With one window or none there is nothing to switch to.
		if (n < 2) return;
		int i = windows.indexOf(p);
		((Presentation) windows.get(((i + step) % n + n) % n)).toFront();
	}

	public static void windowMaximize(Presentation p) {
		if (p instanceof Frame) {
			Frame f = (Frame) p;
			// Any state other than fully maximized, including a window maximized in one direction
			// only, becomes fully maximized; fully maximized becomes normal.
			f.setExtendedState(f.getExtendedState() == Frame.MAXIMIZED_BOTH ? Frame.NORMAL : Frame.MAXIMIZED_BOTH);
		}
	}

	public static void showProperties(Presentation p) {
		PropertiesDialog dialog = new PropertiesDialog();
		// The dialog is filled from the window and applied only when showDialog returns true.
		DocumentInfo.readDialogProperties(dialog, p);
		if (dialog.showDialog(owner(p), StringResources.getString("IDS_MENU_FILE_PROPERTIES"))) {
			DocumentInfo.applyDialogProperties(p, dialog);
			p.setModified(true);
		}
	}

	/** Slide size (paper type), orientation and first slide number, as one undoable change. */
	public static void pageSetup(Presentation p) {
		ShowDocument doc = p.getDocument();
		// The current paper state is kept as the undo value of the change.
		PaperSize old = doc.getEditState();
		Vector types = PaperSize.paperTypes;
		String[] names = new String[types.size()];
		int selected = 0;
		// The names follow the order of PaperSize.paperTypes, and the current type's index is
		// preselected; an unknown type leaves the first entry selected.
		for (int i = 0; i < names.length; i++) {
			int type = ((Integer) types.get(i)).intValue();
			names[i] = PaperSize.getPaperTypeName(type);
			if (type == old.getPaperType()) selected = i;
		}
		JComboBox size = new JComboBox(names);
		size.setSelectedIndex(selected);
		Dimension s = old.getSize();
		// Orientation is read from the current size, so a square slide starts as landscape.
		JRadioButton landscape = new JRadioButton(StringResources.getDialogString("IDS_DLG_PAGESETUP_LANDSCAPE"), s.width >= s.height);
		JRadioButton portrait = new JRadioButton(StringResources.getDialogString("IDS_DLG_PAGESETUP_PORTRAIT"), s.width < s.height);
		ButtonGroup group = new ButtonGroup();
		group.add(landscape);
		group.add(portrait);
		// The first slide number can be set from 0 to 9999 in steps of 1.
		JSpinner first = new JSpinner(new SpinnerNumberModel(old.getFirstSlideNumber(), 0, 9999, 1));
		JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
		panel.add(new JLabel(StringResources.getDialogString("IDS_DLG_PAGESETUP_SIZE")));
		panel.add(size);
		panel.add(landscape);
		panel.add(portrait);
		panel.add(first);
		if (JOptionPane.showConfirmDialog(owner(p), panel, StringResources.getDialogString("IDS_DLG_PAGESETUP_TITLE"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
			return;
		}
		int type = ((Integer) types.get(size.getSelectedIndex())).intValue();
		boolean wide = landscape.isSelected();
		// The size is kept when the orientation is unchanged and swapped when it changes: a
		// landscape 14400 × 10800 twips slide switched to portrait becomes 10800 × 14400.
		Dimension custom = wide == (s.width >= s.height) ? s : new Dimension(s.height, s.width);
		PaperSize paper = new PaperSize(type, wide, custom, wide);
		if (type == 6) paper.setTypeAndDimension(type, custom, wide);
		paper.setFirstSlideNumber(((Number) first.getValue()).intValue());
		// The new state is set before the undo edit is posted with the old and new states, and
		// then the window is repainted.
		doc.setEditState(paper);
		DocumentViewPane pane = p.getDocumentViewPane();
		pane.postUndo(new ShapeLocationEdit(pane.getViewMode(), pane.getCurrentEditor(), old, paper));
		changed(p);
	}

	// print //////////////////////////////////////////////////////////////

	public static void print(Presentation p) {
		p.getDocumentViewPane().printDocument();
	}

	public static void printDialog(final Presentation p) {
		// The printer shown is the one set in the program, else the system default, else the first
		// printer that prints pageable documents, else null when there are none.
		final DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
		final PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, null);
		PrintService service = ShowCommon.getPrintService();
		if (service == null) service = PrintServiceLookup.lookupDefaultPrintService();
		final PrintService chosen = service != null || services.length == 0 ? service : services[0];
		show(p, () -> {
			// The page range runs from 1 to the slide count, at least 1 for an empty document. The
			// pane takes the dialog's options when the dialog is built, before it is shown.
			PrintDlg dlg = new PrintDlg(p, new HashPrintRequestAttributeSet(), flavor, chosen, services, 1,
					Math.max(1, p.getDocument().getShapeCount()));
			p.getDocumentViewPane().setPrintProperties(dlg.getOptions());
			return dlg;
		});
	}

	public static void printOption(Presentation p) {
		DocumentViewPane pane = p.getDocumentViewPane();
		pane.setPrintProperties(PrintDialog.showDialog(owner(p), p.getDocument().getShapeCount() + 1));
	}

	// export //////////////////////////////////////////////////////////////

	/** Paints one slide into g at zoom 75, where one pixel is one point. */
	public static void paintSlide(Graphics2D g, SlideShapeBase slide, ShowViewPanel cache) {
		// A new renderer is made for each slide; its views and listeners are released in finally,
		// even when painting throws.
		SlideImageRenderer view = new SlideImageRenderer(slide, cache);
		try {
			view.paintFrame(g, false);
			// The frame is painted first, then the group shapes only when the slide's flag is set,
			// and the slide's own content last.
			if (slide.isFlag3Set()) view.paintGroupShapes(g);
			view.paint(g);
		} finally {
			view.disposeViews();
			view.removeListeners();
		}
	}

	/** The slide size in points. */
	private static Dimension pagePoints(ShowDocument doc) {
		// Integer division truncates: 14400 × 10800 twips become 720 × 540 points.
		Dimension twips = doc.getEditState().getSize();
		return new Dimension(twips.width / TWIPS_PER_POINT, twips.height / TWIPS_PER_POINT);
	}

	/** One PDF page per slide, each the slide's size, with the slide painted at four times screen detail. */
	public static boolean exportPdf(Presentation p, String dir, String file) {
		ShowDocument doc = p.getDocument();
		Dimension page = pagePoints(doc);
		// The wait cursor is put back in finally, on success and on failure.
		p.setCursor(ShowCommon.waitCursor);
		// The PDF document is closed by try-with-resources, also when an error stops the export.
		try (PDDocument pdf = new PDDocument()) {
			for (int i = 0; i < doc.getShapeCount(); i++) {
				// A slide that cannot be drawn stops the export with an IOException naming its
				// 1-based number.
				Image img = p.getDocumentViewPane().getSlideView().renderSlide(doc.getShape(i), 300);
				if (img == null) throw new IOException(StringResources.getString("IDS_EXPORTMSG_SLIDE") + " " + (i + 1));
				// LosslessFactory takes a BufferedImage, so the rendered image is drawn into an
				// RGB one, which drops any transparency.
				BufferedImage image = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.drawImage(img, 0, 0, null);
				g.dispose();
				// Page sizes are in points, the PDF unit of 1/72 inch, so each page matches the
				// slide size.
				PDPage pdfPage = new PDPage(new PDRectangle(page.width, page.height));
				pdf.addPage(pdfPage);
				PDImageXObject xobject = LosslessFactory.createFromImage(pdf, image);
				try (PDPageContentStream content = new PDPageContentStream(pdf, pdfPage)) {
					// The image is stretched over the whole page, so its pixel size sets the
					// detail but not the page size.
					content.drawImage(xobject, 0, 0, page.width, page.height);
				}
			}
			// The file is written only after every slide is added; any failure before this point
			// writes nothing.
			pdf.save(new File(dir, file));
			return true;
		} catch (Exception e) {
			ShowCommon.logException(e);
			message(p, e.toString());
			return false;
		} finally {
			p.setCursor(ShowCommon.defaultCursor);
		}
	}

	/** The current slide as an SVG picture. */
	public static boolean saveAsSvg(Presentation p, String dir, String file) {
		SlideShapeBase slide = p.getDocumentViewPane().getCurrentObject();
		// With no current slide, false is returned without a message.
		if (slide == null) return false;
		DocumentViewPane pane = p.getDocumentViewPane();
		Dimension page = pagePoints(p.getDocument());
		// The SVG canvas is the slide size in points.
		SVGGraphics2D g = new SVGGraphics2D(page.width, page.height);
		ShowViewPanel cache = pane.getSlideView();
		// The shared slide view's scale is saved, set to 300 for painting and restored in finally.
		int scale = cache.getIndex();
		try {
			cache.setScale(300);
			paintSlide(g, slide, cache);
			SVGUtils.writeToSVG(new File(dir, file), g.getSVGElement());
			return true;
		} catch (IOException e) {
			ShowCommon.logException(e);
			message(p, e.toString());
			return false;
		} finally {
			cache.setScale(scale);
		}
	}

	public static void exportToIPod(final Presentation p) {
		show(p, () -> new IPodExportDlg(p));
	}

	/** The selected shapes, or the current slide when none is selected, as a picture file. */
	public static void saveAsPicture(Presentation p) {
		ShapeList sel = selectedShapes(p);
		DocumentViewPane pane = p.getDocumentViewPane();
		Image image;
		// With nothing selected, the current slide is rendered at scale 100; with no current slide
		// either, the image stays null and the command beeps.
		if (sel.isEmpty()) {
			image = pane.getCurrentObject() == null ? null : pane.getSlideView().renderSlide(pane.getCurrentObject(), 100);
		} else {
			image = new ShapeImageRenderer(new FontRenderContext(null, true, true), p.getDocument()).renderToImage(sel);
		}
		if (image == null) {
			beep();
			return;
		}
		// The second field of each filter holds its extensions, split on ';'.
		String[][] types = { { "PNG (*.png)", "png" }, { "JPEG (*.jpg)", "jpg;jpeg" }, { "GIF (*.gif)", "gif" } };
		FileDialog fd = FileDialogs.createFileDialog(owner(p), StringResources.getString("IDS_DRAWINGMENU_SAVEASPICTURE"), 1);
		fd.setFilterTypes(types, 0);
		fd.setInitialDirectory(p.getFileSettings().getLastDirectory());
		fd.setVisible(true);
		// A result other than 0, or no file chosen, means the dialog was cancelled.
		if (fd.getResult() != 0 || fd.getFile() == null) return;
		String name = fd.getFile();
		// A name without a dot gets the chosen filter's first extension; a typed extension
		// overrides the filter. For example "chart" with the JPEG filter becomes "chart.jpg", and
		// "chart.PNG" is written as png whatever the filter.
		String format = types[fd.getSelectedFilterIndex()][1].split(";")[0];
		if (name.indexOf('.') < 0) name += "." + format;
		else format = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if (format.equals("jpeg")) format = "jpg";
		// Formats other than png get an opaque RGB image, with transparent areas painted white;
		// png keeps its alpha channel.
		boolean opaque = !format.equals("png");
		BufferedImage out = new BufferedImage(image.getWidth(null), image.getHeight(null),
				opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		g.drawImage(image, 0, 0, opaque ? java.awt.Color.white : null, null);
		g.dispose();
		try {
			// ImageIO.write returns false when it has no writer for the format, as for an
			// extension the user typed that it does not know.
			if (!ImageIO.write(out, format, new File(fd.getDirectory(), name))) message(p, "'" + name + "': no picture can be written as ." + format + "; use .png, .jpg or .gif.");
		} catch (IOException e) {
			ShowCommon.logException(e);
			message(p, e.toString());
		}
	}

	/** Hands the saved file to the desktop's mail program. */
	public static void sendToMail(Presentation p) {
		// A modified or never-saved presentation is saved first; a failed or cancelled save ends
		// the command.
		if ((p.isModified() || p.getFilePath().length() == 0) && !new SaveAction().save(p)) return;
		// a new presentation saved in another format still has no file to attach
		if (p.getFilePath().length() == 0) return;
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.MAIL)) {
			message(p, StringResources.getString("IDS_MENU_FILE_SENDTOMAIL") + ": no mail program can be started on this system.");
			return;
		}
		try {
			// The recipient comes from the setting web.link.mailto and is empty when that is
			// unset.
			String to = System.getProperty("web.link.mailto", "");
			String path = new File(p.getFilePath()).getAbsolutePath();
			// Recipient, subject (the file name) and attachment (the absolute path) are each
			// percent-encoded into the mailto URI.
			Desktop.getDesktop().mail(new URI("mailto:" + encode(to) + "?subject=" + encode(p.getFileName())
					+ "&attachment=" + encode(path)));
		} catch (Exception e) {
			ShowCommon.logException(e);
			message(p, e.toString());
		}
	}

	private static String encode(String s) {
		// URLEncoder does form encoding, where a space becomes '+'; that is turned into %20 so
		// that "my talk.show" reads as "my%20talk.show" in the URI.
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
	}

	// edit //////////////////////////////////////////////////////////////

	public static void undo(Presentation p) {
		// The window is marked changed and the typing format refreshed, since an undo can change
		// the text at the caret.
		p.getDocumentViewPane().undo();
		changed(p);
		refreshFormat(p);
	}

	public static void redo(Presentation p) {
		p.getDocumentViewPane().redo();
		changed(p);
		refreshFormat(p);
	}

	/**
	 * The typing format is taken again from the text at the caret, which an undo or redo changes without moving
	 * the caret, and the buttons and boxes show the format at the caret or selection, as a change of the selection does.
	 */
	private static void refreshFormat(Presentation p) {
		ShowEditor editor = p.getDocumentViewPane().getActiveEditor();
		if (editor != null) {
			if (editor.getActiveTextView() != null) {
				TextEditorPane text = editor.getActiveTextView().getTextEditorPane();
				text.getStyledEditorKit().updateInputAttributes(text);
			}
			editor.refreshSelection();
		}
		// in the Outline they show the format of the slide texts at its caret or selection
		if (outline(p) != null) {
			outline(p).getView().updateInputAttributes(true);
			outline(p).getView().updateActions();
		}
	}

	public static void cut(Presentation p) {
		// Cut marks the window modified; copy only updates the slide-show action, since the
		// document is unchanged.
		p.getDocumentViewPane().getCurrentEditor().cut();
		changed(p);
	}

	public static void copy(Presentation p) {
		p.getDocumentViewPane().getCurrentEditor().copy();
		p.getDocumentViewPane().updateSlideshowAction();
	}

	public static void paste(Presentation p) {
		DocumentViewPane pane = p.getDocumentViewPane();
		ShowViewPanel view = pane.getCurrentEditor();
		// With nothing to paste, the command beeps and no undo batch is opened.
		if (!view.canPaste()) {
			beep();
			return;
		}
		// one undo step, also for the outline's paste of several paragraphs
		pane.getUndoManager().setBatchEditing(true);
		try {
			view.paste(pane.pasteTransferable());
		} finally {
			pane.getUndoManager().setBatchEditing(false);
		}
		changed(p);
	}

	public static void clear(Presentation p) {
		// Deletes whatever the current editor has selected, shapes, text or slides.
		p.getDocumentViewPane().getCurrentEditor().deleteSelection();
		changed(p);
	}

	public static void clearShape(Presentation p) {
		clear(p);
	}

	public static void selectAll(Presentation p) {
		p.getDocumentViewPane().getCurrentEditor().selectAll();
	}

	/** Duplicates the selected shapes of the slide, or the selected slides in a slide list. */
	public static void duplicate(Presentation p) {
		ShapeList sel = selectedShapes(p);
		// With no selected shapes, or when the current editor is not the slide editor, the
		// selected slides are duplicated instead.
		if (sel.isEmpty() || !(p.getDocumentViewPane().getCurrentEditor() instanceof EditView)) {
			duplicateSlide(p);
			return;
		}
		SlideShapeBase slide = slideView(p).getSlide();
		IShapeList list = slide.getShapeList();
		List<DrawingShape> before = new ArrayList<DrawingShape>(list);
		List<DrawingShape> copies = new ArrayList<DrawingShape>();
		for (DrawingShape shape : sel) {
			// Each copy is a deep copy, and copies of ShowAutoShape finish their own duplicate
			// setup.
			DrawingShape copy = shape.deepCopy();
			if (copy instanceof ShowAutoShape) {
				((ShowAutoShape) copy).finishDuplicate();
			}
			Rectangle r = new Rectangle(ShowCommon.getShapeBounds(shape));
			// The copy sits 240 twips, 12 points, right of and below its source.
			r.translate(240, 240);
			ShowCommon.setShapeBounds(copy, r);
			// Each copy gets a fresh id: the slide's counter is raised, then read.
			slide.incrementId();
			copy.setShapeId(slide.getShapeId());
			copy.setContainer(slide);
			list.add(copy);
			copies.add(copy);
		}
		// All copies form one undo step, and afterwards only the copies are selected.
		postListEdit(p, list, before);
		select(p, copies);
	}

	public static void duplicateSlide(Presentation p) {
		LinkedList slides = selectedSlides(p);
		if (slides.isEmpty()) {
			beep();
			return;
		}
		DocumentViewPane pane = p.getDocumentViewPane();
		// The slides go in just after the latest of them: with slides 2 and 5 selected, at index
		// 6.
		pane.insertShapes(new Vector(slides), pane.getSelectionModel().indexOf((SlideShapeBase) slides.getLast()) + 1);
		changed(p);
	}

	public static void deleteSlide(Presentation p) {
		LinkedList slides = selectedSlides(p);
		if (slides.isEmpty()) {
			beep();
			return;
		}
		p.getDocumentViewPane().removeShapes(slides);
		changed(p);
	}

	private static FindReplaceDlg findDialog(Presentation p) {
		// The dialog is made on first use for each window and reused afterwards; find and replace
		// share it and only switch its mode.
		FindReplaceDlg dlg = findDialogs.get(p);
		if (dlg == null) findDialogs.put(p, dlg = new FindReplaceDlg(p, true));
		return dlg;
	}

	public static void find(Presentation p) {
		FindReplaceDlg dlg = findDialog(p);
		dlg.setMode(true);
		dlg.setVisible(true);
	}

	public static void replace(Presentation p) {
		FindReplaceDlg dlg = findDialog(p);
		dlg.setMode(false);
		dlg.setVisible(true);
	}

	/** Finds the next match of the text last searched in the find dialog. */
	public static void findRepeat(Presentation p) {
		FindReplaceDlg dlg = findDialogs.get(p);
		// The search text is read from the dialog's find field, and an empty field counts as no
		// text.
		String text = dlg == null ? null : ((JTextField) dlg.findComponent("IDC_REPLACE_FINDFIELD")).getText();
		if (text != null && text.length() == 0) text = null;
		FindReplacePosition pos = findPositions.get(p);
		// A new position is made when there is none yet, no text, or a different text, with the
		// case and whole-word options read from the dialog. The same text keeps its position, so
		// each repeat goes on from the last match.
		if (pos == null || text == null || !text.equals(pos.getSearchText())) {
			pos = new FindReplacePosition(text, dlg != null && ((javax.swing.JCheckBox) dlg.findComponent("IDC_REPLACE_CASECHECK")).isSelected(),
					dlg != null && ((javax.swing.JCheckBox) dlg.findComponent("IDC_REPLACE_WORDCHECK")).isSelected());
			findPositions.put(p, pos);
		}
		FindRepeat.find(p, pos);
	}

	public static void gotoProperty(Presentation p) {
		showProperties(p);
	}

	// views //////////////////////////////////////////////////////////////

	private static void setView(Presentation p, int mode) {
		p.getDocumentViewPane().setViewMode(mode);
		// ids and modes are parallel arrays: the action at entry i is selected only when modes[i]
		// is the new mode, and the view state records the same; a mode outside the four deselects
		// all of them.
		int[] ids = { 28, 29, 31, 32 };
		int[] modes = { DocumentViewPane.MODE_SLIDES, DocumentViewPane.MODE_EDITOR, DocumentViewPane.MODE_NOTES,
				DocumentViewPane.MODE_SLIDESHOW };
		for (int i = 0; i < ids.length; i++) {
			p.setActionSelected(ids[i], modes[i] == mode);
			p.getViewState().setItemState(ids[i], modes[i] == mode);
		}
	}

	public static void showNormalView(Presentation p) {
		setView(p, DocumentViewPane.MODE_SLIDES);
	}

	public static void pageViewNormal(Presentation p) {
		showNormalView(p);
	}

	public static void showSlideSorter(Presentation p) {
		setView(p, DocumentViewPane.MODE_EDITOR);
	}

	public static void pageViewSorter(Presentation p) {
		showSlideSorter(p);
	}

	public static void showNoteView(Presentation p) {
		setView(p, DocumentViewPane.MODE_NOTES);
	}

	public static void showSlideMaster(Presentation p) {
		setView(p, DocumentViewPane.MODE_SLIDESHOW);
	}

	public static void pageViewMaster(Presentation p) {
		showSlideMaster(p);
	}

	/** Runs the show from the first slide, or from the current one. */
	public static void startSlideShow(Presentation p, boolean fromCurrent) {
		ShowDocument doc = p.getDocument();
		// No show starts for an empty presentation or while a full-screen show is running.
		if (doc.getShapeCount() == 0 || SlideShowFrame.isFullScreenMode()) {
			beep();
			return;
		}
		DocumentViewPane pane = p.getDocumentViewPane();
		// the notes leave editing, or the notes of the slide the show ends on are taken as typed
		if (pane.getCurrentEditor() instanceof NotePane) pane.setCurrentEditor(pane.getActiveEditor());
		// the outline's cancelEdit inserts copies of its selected slides
		if (!(pane.getCurrentEditor() instanceof OutlinePane)) pane.getCurrentEditor().cancelEdit();
		SlideShowFrame frame = new SlideShowFrame(doc, pane, fromCurrent, -1, 0);
		// The pane is given the show before it is presented.
		pane.setSlideshow(frame);
		frame.present();
	}

	public static void viewTaskPane(Presentation p) {
		DocumentViewPane pane = p.getDocumentViewPane();
		// The task pane is opened when its action is not enabled and closed when it is.
		pane.setTaskPaneOpen(!pane.isActionEnabled(ShowActionConstant.ACTION_TASK_PANE));
	}

	public static void taskClose(Presentation p) {
		p.getDocumentViewPane().setTaskPaneOpen(false);
	}

	private static void restore(Presentation p, int mode) {
		DocumentViewPane pane = p.getDocumentViewPane();
		// The restore pane belongs to the normal view, so the view is switched first when needed,
		// then the pane shown, then its tab chosen.
		if (pane.getViewMode() != DocumentViewPane.MODE_SLIDES) showNormalView(p);
		if (!pane.isRestorePaneShown()) pane.setRestorePaneVisible(true);
		pane.setEditorIndex(mode);
	}

	public static void restoreOutline(Presentation p) {
		restore(p, RestorePanel.VIEW_OUTLINE);
	}

	public static void restoreSlides(Presentation p) {
		restore(p, RestorePanel.VIEW_SLIDES);
	}

	public static void restoreClose(Presentation p) {
		p.getDocumentViewPane().setRestorePaneVisible(false);
	}

	private static void toggle(Presentation p, int id, Component bar) {
		// The visibility is flipped, the action and view state follow it, and the pane lays out
		// again for the space the bar takes or frees.
		boolean visible = !bar.isVisible();
		bar.setVisible(visible);
		p.setActionSelected(id, visible);
		p.getViewState().setItemState(id, visible);
		p.getDocumentViewPane().revalidate();
	}

	public static void viewStandardToolbar(Presentation p) {
		toggle(p, 34, p.getDocumentViewPane().getMainToolBar());
	}

	public static void viewFormatToolbar(Presentation p) {
		toggle(p, 35, p.getDocumentViewPane().getSecondaryToolBar());
	}

	public static void viewDrawingToolbar(Presentation p) {
		toggle(p, 36, p.getDocumentViewPane().getStatusBar());
	}

	public static void viewStatusbar(Presentation p) {
		// The status bar's state is read from the settings, not from the component.
		boolean visible = !p.getSettings().isStatusVisible();
		p.setStatusBarVisible(visible);
		p.setActionSelected(37, visible);
		p.getViewState().setItemState(37, visible);
	}

	/** Ruler and grid have no menu item; their state is kept on the action. */
	public static void viewRuler(Presentation p) {
		p.setActionSelected(38, !p.isActionSelected(38));
	}

	public static void viewGrid(Presentation p) {
		p.setActionSelected(39, !p.isActionSelected(39));
		p.getDocumentViewPane().repaint();
	}

	public static void zoom(final Presentation p) {
		show(p, () -> new ZoomDlg(p));
		// The focus goes back to the current editor after show returns.
		p.getDocumentViewPane().getCurrentEditor().requestFocus();
	}

	private static void goToSlide(Presentation p, int index, boolean relative) {
		DocumentViewPane pane = p.getDocumentViewPane();
		List slides = pane.getSlideList();
		if (slides == null || slides.isEmpty()) return;
		// current is -1 when the current slide is not in the list, so previous then goes to slide
		// 0.
		int current = slides.indexOf(pane.getCurrentObject());
		// The target is clamped to the list: with 10 slides, next from index 9 stays at 9, and
		// goToEnd's Integer.MAX_VALUE becomes 9. Only relative steps of ±1 are added, so no sum
		// overflows.
		int i = Math.max(0, Math.min(slides.size() - 1, relative ? current + index : index));
		// The selection changes only when the target differs from the current slide.
		if (i != current) pane.getSelectionModel().removeFromList(pane, (SlideShapeBase) slides.get(i));
	}

	public static void previousPage(Presentation p) {
		goToSlide(p, -1, true);
	}

	public static void nextPage(Presentation p) {
		goToSlide(p, 1, true);
	}

	public static void goToHome(Presentation p) {
		goToSlide(p, 0, false);
	}

	public static void goToEnd(Presentation p) {
		goToSlide(p, Integer.MAX_VALUE, false);
	}

	/** Moves the selected shapes of the slide being edited by (dx, dy) as one undo step; false when none is selected. */
	private static boolean moveSelection(Presentation p, int dx, int dy) {
		DocumentViewPane pane = p.getDocumentViewPane();
		EditView editor = pane.getActiveEditor();
		// Shapes are moved only when the slide editor itself is current and has a selection;
		// otherwise false lets the arrow keys change slide.
		if (editor == null || pane.getCurrentEditor() != editor || editor.getSelectedShapes().isEmpty()) return false;
		final List<DrawingShape> shapes = new ArrayList<DrawingShape>(editor.getSelectedShapes());
		// Each shape's geometry is saved before and after its move; undo and redo set those saved
		// geometries rather than moving again, so repeated undo and redo cannot drift.
		final LogicalBounds[] before = new LogicalBounds[shapes.size()], after = new LogicalBounds[shapes.size()];
		for (int i = 0; i < shapes.size(); i++) {
			before[i] = shapes.get(i).getGeometry();
			Rectangle r = new Rectangle(ShowCommon.getShapeBounds(shapes.get(i)));
			r.translate(dx, dy);
			ShowCommon.setShapeBounds(shapes.get(i), r);
			after[i] = shapes.get(i).getGeometry();
		}
		pane.postUndo(new ShowUndoableEdit(pane.getViewMode(), editor) {
			public void undo() {
				super.undo();
				apply();
				set(before);
			}

			public void redo() {
				super.redo();
				apply();
				set(after);
			}

			private void set(LogicalBounds[] g) {
				for (int i = 0; i < g.length; i++) shapes.get(i).setGeometry(g[i]);
				getPane().repaint();
			}
		});
		changed(p);
		return true;
	}

	/** The arrow keys move the selected shapes a step, else go to the slide before or after. */
	public static void arrowUp(Presentation p) {
		if (!moveSelection(p, 0, -NUDGE)) previousPage(p);
	}

	public static void arrowLeft(Presentation p) {
		if (!moveSelection(p, -NUDGE, 0)) previousPage(p);
	}

	public static void arrowDown(Presentation p) {
		if (!moveSelection(p, 0, NUDGE)) nextPage(p);
	}

	public static void arrowRight(Presentation p) {
		if (!moveSelection(p, NUDGE, 0)) nextPage(p);
	}

	public static void focusOnFontName(Presentation p) {
		p.getDocumentViewPane().showSecondaryToolBar();
	}

	public static void focusOnFontSize(Presentation p) {
		p.getDocumentViewPane().hideSecondaryToolBar();
	}

	public static void updateActions(Presentation p) {
		DocumentViewPane pane = p.getDocumentViewPane();
		pane.getCurrentEditor().updateActions();
		pane.updateSlideshowAction();
	}

	/** Starts typing notes: the notes pane of the normal view takes the focus. */
	public static void beginTextEdit(Presentation p) {
		DocumentViewPane pane = p.getDocumentViewPane();
		showNormalView(p);
		// Every NotePane among the editors becomes the current editor and asks for the focus.
		for (Object view : pane.getEditors()) {
			if (view instanceof NotePane) {
				pane.setCurrentEditor((NotePane) view);
				((NotePane) view).requestFocus();
			}
		}
	}

	// insert //////////////////////////////////////////////////////////////

	public static void newSlide(Presentation p) {
		DocumentViewPane pane = p.getDocumentViewPane();
		// No slide is added while the presentation is shown full screen.
		if (pane.isFullScreen()) {
			beep();
			return;
		}
		ShowDocument doc = p.getDocument();
		Vector slides = new Vector();
		// The first slide of an empty presentation gets the title layout; later slides get the
		// title-and-text layout.
		slides.add(new SlideShapeBase(doc, doc.getShapeCount() == 0 ? LayoutTaskPane.LAYOUT_TITLE_SLIDE : LayoutTaskPane.LAYOUT_TITLE_TEXT));
		// The slide goes just after the current one, or at the end when there is no current slide.
		pane.insertShapes(slides, pane.getCurrentObject() == null ? doc.getShapeCount() : doc.indexOf(pane.getCurrentObject()) + 1);
		changed(p);
	}

	/** Types the current date and time into the text being edited. */
	public static void insertDateAndTime(Presentation p) {
		// The date is long and the time short, in the program's format locale.
		String now = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, ShowCommon.getFormatLocale()).format(new Date());
		ShowViewPanel view = p.getDocumentViewPane().getCurrentEditor();
		if (view != null && view.isSlideView()) {
			// the outline's replaceSelection types only over a selection
			OutlineTextPane text = ((OutlinePane) view).getView();
			// With no selection, the date is typed at the caret and the caret moved past it: caret
			// 10 and a 16-character date leave it at 26.
			int at = text.getSelectionStart();
			if (at == text.getSelectionEnd()) {
				RestoreHelper.typeText(text, now);
				text.setCaretPosition(at + now.length());
			} else {
				text.replaceSelection(now);
			}
		} else {
			EditView editor = p.getDocumentViewPane().getActiveEditor();
			// Outside the outline, there must be text being edited on the slide; otherwise the
			// command beeps.
			if (editor == null || editor.getActiveTextView() == null) {
				beep();
				return;
			}
			editor.getActiveTextView().getTextEditorPane().replaceSelection(now);
		}
		changed(p);
	}

	public static void insertSymbol(final Presentation p) {
		show(p, () -> new SymbolDlg(p, 1));
	}

	public static void insertTableFromMenu(final Presentation p) {
		// Tables are inserted in the normal view, so that view is switched to first.
		if (p.getDocumentViewPane().getViewMode() != DocumentViewPane.MODE_SLIDES) showNormalView(p);
		show(p, () -> new InsertTableDlg(p));
	}

	/** The toolbar button opens its grid picker on press; without it (a key) the dialog is used. */
	public static void insertTableFromToolbar(Presentation p) {
		// A ButtonPopupMenu on the current menu path means the toolbar's grid picker is open, so
		// the command leaves the insert to it.
		for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
			if (e instanceof com.tf.show.ui.ButtonPopupMenu) return;
		}
		insertTableFromMenu(p);
	}

	public static void insertImage(Presentation p) {
		insertPicture(p, p.getFileSettings().getLastDirectory());
	}

	/** Clip art is a picture chosen from the clip-art folder named by the setting show.clipart. */
	public static void insertClipart(Presentation p) {
		// The folder comes from the setting show.clipart, else the last directory used.
		insertPicture(p, System.getProperty("show.clipart", p.getFileSettings().getLastDirectory()));
	}

	/** Puts the chosen picture file on the slide being edited as a picture shape, centred. */
	private static void insertPicture(Presentation p, String dir) {
		SlideView sv = slideView(p);
		if (sv == null) {
			beep();
			return;
		}
		FileDialog fd = FileDialogs.createFileDialog(owner(p), StringResources.getString("IDS_MENU_INSERT_PICTURE"), 0);
		fd.setFilterTypes(new String[][] { { StringResources.getString("IDS_MENU_INSERT_PICTURE"), "png;jpg;jpeg;gif;bmp" } }, 0);
		fd.setInitialDirectory(dir);
		fd.setVisible(true);
		if (fd.getResult() != 0 || fd.getFile() == null) return;
		try {
			File file = new File(fd.getDirectory(), fd.getFile());
			// The file's bytes are what the document stores; ImageIO decodes the file to check it
			// is a picture and to measure it.
			byte[] data = Files.readAllBytes(file.toPath());
			BufferedImage image = ImageIO.read(file);
			// ImageIO.read returns null for data it cannot decode, so such a file is reported and
			// nothing is inserted.
			if (image == null) {
				message(p, "'" + file + "' " + StringResources.getString("IDS_WARNING_INVALIDPATH"));
				return;
			}
			// Files whose image type is not 1 are re-encoded as PNG and stored with type 0; type-1
			// files keep their own bytes.
			int type = 1;
			if (ShowCommon.getImageType(fd.getFile()) != 1) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				data = png.toByteArray();
				type = 0;
			}
			SlideShapeBase slide = sv.getSlide();
			// The picture is registered in the document's image cache, and the returned id is set
			// as the blip of the shape's fill.
			int id = ((ImageCache) p.getDocument().getDrawingState()).register(new ImageEntry(data, type));
			Dimension page = p.getDocument().getEditState().getSize();
			// At 15 twips a pixel, the picture is scaled to fit 80% of the slide and never
			// enlarged. A 2000 × 1000 pixel picture on a 14400 × 10800 slide gives min(0.384,
			// 0.576) = 0.384, so 11520 × 5760 twips.
			double scale = Math.min(1.0, Math.min(page.width * 0.8 / (image.getWidth() * 15.0), page.height * 0.8 / (image.getHeight() * 15.0)));
			int w = (int) (image.getWidth() * 15 * scale), h = (int) (image.getHeight() * 15 * scale);
			DrawingShape picture = slide.createAutoShape(75, true, true);
			FillProperties fill = new FillProperties();
			fill.setBlipId(id);
			picture.setFillProperties(fill);
			// Centred: the same example is placed at (1440, 2520).
			picture.setGeometry(slide.createShapeGeometry(new Rectangle((page.width - w) / 2, (page.height - h) / 2, w, h)));
			IShapeList list = slide.getShapeList();
			List<DrawingShape> before = new ArrayList<DrawingShape>(list);
			// The picture goes at the end of the list, on top of the other shapes, as one undo
			// step, and is then selected alone.
			list.add(picture);
			postListEdit(p, list, before);
			select(p, Collections.singletonList(picture));
		} catch (IOException e) {
			ShowCommon.logException(e);
			message(p, e.toString());
		}
	}

	// format //////////////////////////////////////////////////////////////

	public static void showFont(final Presentation p) {
		show(p, () -> new FontDlg(p));
	}

	public static void showBullet(final Presentation p) {
		show(p, () -> new BulletDlg(p));
	}

	public static void showLineSpacing(final Presentation p) {
		show(p, () -> new LineSpacingDlg(p));
	}

	private static void setDirection(Presentation p, int direction) {
		// Only the text-direction key is listed, so only that paragraph attribute is applied to
		// the text; callers pass 0 for left-to-right and 1 for right-to-left.
		AttrSet attrs = new AttrSet();
		AttributeUtils.setTextDirection(attrs, direction);
		ArrayList keys = new ArrayList();
		keys.add(AttributeUtils.TEXT_DIRECTION);
		EditContext.applyAttrSetToAction(p.getDocumentViewPane(), new ParagraphAttributeAction(attrs, keys), attrs, keys);
		changed(p);
	}

	public static void setParagraphDirectionLTR(Presentation p) {
		setDirection(p, 0);
	}

	public static void setParagraphDirectionRTL(Presentation p) {
		setDirection(p, 1);
	}

	public static void showSlideDesign(final Presentation p) {
		show(p, () -> new DesignTemplateDlg(p));
	}

	public static void showFormatPane(Presentation p, int card) {
		p.getDocumentViewPane().showTaskPaneTab(card);
	}

	/** Gives the selected slides the layout, as one undoable change. */
	public static void applySlideLayout(Presentation p, int layout) {
		p.getDocumentViewPane().changeLevel(layout);
		changed(p);
	}

	public static void showBackground(final Presentation p) {
		show(p, () -> new BackgroundDlg(p));
	}

	/** The table format dialog for a table; the position of other shapes. */
	public static void formatAutoshape(final Presentation p) {
		// A table selected alone gets the table format dialog; every other selection gets the
		// position pane.
		if (selectedTable(p) != null) {
			show(p, () -> new FormatTableDlg(p));
			return;
		}
		final ShapeList sel = selectedShapes(p);
		if (sel.isEmpty()) {
			beep();
			return;
		}
		final SlideShapeBase slide = slideView(p).getSlide();
		// The pane writes its results into this table through the DialogContext; after OK, a
		// missing POSITION entry means nothing changed.
		final Hashtable changes = new Hashtable();
		final UnitConverter units = new UnitConverter(p);
		PositionPane pane = new PositionPane(new DialogContext() {
			public ShapeList getSelectedShapes() {
				return sel;
			}

			public com.tf.drawing.ColorPalette getDocumentView() {
				return slide;
			}

			public UnitProvider getUnitConverter() {
				return units;
			}

			public Hashtable getChanges() {
				return changes;
			}
		});
		// The controls are filled from the selection before the pane is shown.
		pane.updateControls();
		if (JOptionPane.showConfirmDialog(owner(p), pane, pane.getTitle(), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION || changes.get(DialogKeys.POSITION) == null) {
			return;
		}
		IShapeList list = slide.getShapeList();
		List<DrawingShape> before = new ArrayList<DrawingShape>(list);
		// the text being edited ends before its shape is replaced; the edit goes on in the moved copy
		PlaceholderTextView edited = p.getDocumentViewPane().getActiveEditor().getActiveTextView();
		p.getDocumentViewPane().getActiveEditor().endEdit();
		DrawingShape editedCopy = null;
		// The list is walked by index so each moved copy replaces its shape at the same place,
		// keeping the z-order; the old shapes stay in before for undo.
		for (int i = 0; i < list.size(); i++) {
			DrawingShape shape = list.get(i);
			if (!sel.contains(shape)) continue;
			// Each shape gets its own copy of the changes, since applyPosition writes that shape's
			// position into it; a shape that gets no Point is left as it is.
			Hashtable table = new Hashtable(changes);
			pane.applyPosition(shape, table);
			if (!(table.get(DialogKeys.POSITION) instanceof java.awt.Point)) continue;
			DrawingShape moved = shape.deepCopy();
			// the moved copy keeps the shape's own text, which the Outline follows
			moved.setTextBody(shape.getTextBody());
			Rectangle r = new Rectangle(ShowCommon.getShapeBounds(shape));
			r.setLocation((java.awt.Point) table.get(DialogKeys.POSITION));
			ShowCommon.setShapeBounds(moved, r);
			moved.setContainer(slide);
			list.set(i, moved);
			// The copy of the shape whose text was being edited is remembered so its editing can
			// resume.
			if (edited != null && edited.getDrawingView() == shape) {
				editedCopy = moved;
			}
		}
		postListEdit(p, list, before);
		// Editing resumes in the copy's text view, at the caret offset the old view had.
		if (editedCopy != null) {
			PlaceholderTextView text = (PlaceholderTextView) slideView(p).getShapeView(editedCopy).getEditableTarget();
			text.setShownWithFocus(true, false);
			text.getTextEditorPane().setCaretPosition(edited.getTextEditorPane().getCaretPosition());
		}
	}

	// drawing //////////////////////////////////////////////////////////////

	/** Puts two or more selected shapes into one group shape, at the place of the topmost. */
	public static void group(Presentation p) {
		ShapeList sel = selectedShapes(p);
		// Grouping needs at least two selected shapes.
		if (sel.size() < 2) {
			beep();
			return;
		}
		groupShapes(p, sel);
	}

	private static void groupShapes(Presentation p, List<DrawingShape> members) {
		SlideShapeBase slide = slideView(p).getSlide();
		IShapeList list = slide.getShapeList();
		List<DrawingShape> before = new ArrayList<DrawingShape>(list);
		Rectangle bounds = null;
		ShapeList children = new ShapeList();
		int at = 0;
		// The list is walked in z-order, so the children keep their slide order, bounds grows to
		// their union, and at ends at the topmost member.
		for (int i = 0; i < list.size(); i++) {
			DrawingShape s = list.get(i);
			if (!members.contains(s)) continue;
			Rectangle r = ShowCommon.getShapeBounds(s);
			bounds = bounds == null ? new Rectangle(r) : bounds.union(r);
			children.add(s);
			at = i;
		}
		// The group's geometry is the union of the members' bounds, and it gets a fresh id from
		// the slide's counter.
		AutoShape group = new AutoShape();
		group.setGeometry(slide.createShapeGeometry(bounds));
		slide.incrementId();
		group.setShapeId(slide.getShapeId());
		group.setContainer(slide);
		// the group holds copies placed in it, so that undo gets the shapes back as they were
		ShapeList copies = new ShapeList();
		for (DrawingShape s : children) {
			DrawingShape copy = s.deepCopy();
			// Each copy is unselected and moved into the group, and then given its source's bounds
			// again.
			copy.setSelected(false);
			copy.setContainer(group);
			ShowCommon.setShapeBounds(copy, ShowCommon.getShapeBounds(s));
			copies.add(copy);
		}
		group.setShapeList(copies);
		// The group goes in before the members are removed, so at + 1 is still just above the
		// topmost. With members at 2 and 5 in a list of 7, it goes in at 6 and ends at 4.
		list.add(at + 1, group);
		list.removeAll(children);
		postListEdit(p, list, before);
		select(p, Collections.singletonList(group));
	}

	/** Puts the shapes of the selected groups back on the slide in their place. */
	public static void ungroup(Presentation p) {
		// With no slide view the selection is empty, so the command beeps before slide is used.
		SlideShapeBase slide = slideView(p) == null ? null : slideView(p).getSlide();
		List<DrawingShape> groups = new ArrayList<DrawingShape>();
		for (DrawingShape s : selectedShapes(p)) {
			// Only AutoShapes with children count as groups; tables are excluded.
			if (s instanceof AutoShape && !(s instanceof TableShape) && ((AutoShape) s).getChildCount() > 0) groups.add(s);
		}
		if (groups.isEmpty()) {
			beep();
			return;
		}
		IShapeList list = slide.getShapeList();
		List<DrawingShape> before = new ArrayList<DrawingShape>(list);
		List<DrawingShape> released = new ArrayList<DrawingShape>();
		for (DrawingShape g : groups) {
			// Each group's children take its place in the list, in their own order, at consecutive
			// indexes.
			int at = list.indexOf(g);
			list.remove(at);
			for (DrawingShape child : ((AutoShape) g).getShapeList()) {
				// The bounds are read before ungroupShape and set on the released shape
				// afterwards, so it stays where it was on the slide.
				Rectangle r = ShowCommon.getShapeBounds(child);
				DrawingShape out = ShowCommon.ungroupShape(child);
				ShowCommon.setShapeBounds(out, r);
				out.setContainer(slide);
				list.add(at++, out);
				released.add(out);
			}
		}
		// Only the last ungroup of each slide is remembered, replacing any earlier one.
		ungrouped.put(slide, released);
		postListEdit(p, list, before);
		select(p, released);
	}

	/** Groups again the shapes of the last group ungrouped on this slide. */
	public static void regroup(Presentation p) {
		SlideView sv = slideView(p);
		List<DrawingShape> members = sv == null ? null : ungrouped.get(sv.getSlide());
		// Regroup is refused once any released shape has left the slide, for example when it was
		// deleted or replaced by a moved copy.
		if (members == null || !sv.getSlide().getShapeList().containsAll(members)) {
			beep();
			return;
		}
		// The entry is removed first, so a second regroup beeps.
		ungrouped.remove(sv.getSlide());
		groupShapes(p, members);
	}

	/** Moves the selected shapes in the z-order: to an end, or one step past the next shape. */
	private static void order(Presentation p, boolean forward, boolean toEnd) {
		ShapeList sel = selectedShapes(p);
		if (sel.isEmpty()) {
			beep();
			return;
		}
		IShapeList list = slideView(p).getSlide().getShapeList();
		List<DrawingShape> before = new ArrayList<DrawingShape>(list);
		List<DrawingShape> moving = new ArrayList<DrawingShape>();
		// The moving shapes are collected in z-order, not in selection order.
		for (DrawingShape s : list) if (sel.contains(s)) moving.add(s);
		if (toEnd) {
			// Moved to an end, the shapes keep their order among themselves, either after all the
			// others or before them.
			list.removeAll(moving);
			if (forward) list.addAll(moving);
			else list.addAll(0, moving);
		} else {
			// One step moves each shape past its neighbour. Going forward, the topmost shape is
			// handled first, so that shapes next to each other do not swap with each other. For
			// example, with A B C D and B and C selected, the order becomes A D B C.
			if (forward) Collections.reverse(moving);
			for (DrawingShape s : moving) {
				int i = list.indexOf(s), j = i + (forward ? 1 : -1);
				// A shape at the end of the list, or whose neighbour is also moving, stays where
				// it is, so a block at the top does not move forward.
				if (j < 0 || j >= list.size() || moving.contains(list.get(j))) continue;
				list.set(i, list.get(j));
				list.set(j, s);
			}
		}
		// An undo step is recorded only when the order really changed, as it does not for a shape
		// already at the front.
		if (!before.equals(new ArrayList<DrawingShape>(list))) postListEdit(p, list, before);
	}

	public static void bringToFront(Presentation p) {
		order(p, true, true);
	}

	public static void sendToBack(Presentation p) {
		order(p, false, true);
	}

	public static void bringForward(Presentation p) {
		order(p, true, false);
	}

	public static void sendBackward(Presentation p) {
		order(p, false, false);
	}

	/** The fill, line and shadow of the selected shape become the defaults of new shapes. */
	public static void setAutoshapeDefaults(Presentation p) {
		ShapeList sel = selectedShapes(p);
		if (sel.size() != 1) {
			beep();
			return;
		}
		Map formats = new java.util.HashMap();
		// Only the fill, line and shadow properties the shape actually has are copied into the
		// document's properties.
		for (Object key : new Object[] { DrawingShape.FILL_KEY, DrawingShape.LINE_KEY, DrawingShape.SHADOW_KEY }) {
			if (sel.get(0).hasProperty(key)) formats.put(key, sel.get(0).getProperty(key));
		}
		AbstractShape.copyProperties(formats, slideView(p).getSlide().getDocument().getProperties());
		p.setModified(true);
	}

	/** Starts editing the text of the selected shape. */
	public static void addText(Presentation p) {
		ShapeList sel = selectedShapes(p);
		// Text editing needs exactly one selected shape whose view has an editable target;
		// otherwise the command beeps.
		ShapeController view = sel.size() == 1 ? slideView(p).getShapeView(sel.get(0)) : null;
		EditableTarget text = view == null ? null : view.getEditableTarget();
		if (text == null) {
			beep();
			return;
		}
		if (text instanceof PlaceholderTextView) {
			// the typed text goes into the shape
			((PlaceholderTextView) text).setShownWithFocus(true, false);
		} else {
			// Targets other than placeholder text views are simply switched into editing.
			text.setEditing(true);
		}
		p.getDocumentViewPane().repaint();
	}

	// tables //////////////////////////////////////////////////////////////

	private static TreeSet<Integer> selectedRows(TableShape table, TableBorderTool tool) {
		// The TreeSet gives each row once and in order; with no selected cells, the row of the
		// anchor cell is used.
		TreeSet<Integer> rows = new TreeSet<Integer>();
		Vector cells = tool.getSelection();
		for (int i = 0; cells != null && i < cells.size(); i++) rows.add(Integer.valueOf(table.rowIndexOf((TableCell) cells.get(i))));
		TableCell anchor = tool.getAnchorCell();
		if (rows.isEmpty() && anchor != null) rows.add(Integer.valueOf(table.rowIndexOf(anchor)));
		return rows;
	}

	/** The cell edited before rows changed keeps its editor over its text, or ends its edit with its row. */
	private static void followEditedCell(TableShape table, EditableTarget edited) {
		if (edited instanceof PlaceholderTextView) {
			// The edited cell's view stays shown only while its shape is still in the table, and
			// then refreshes its editing.
			edited.setShown(TableUtils.toShapeList(table).contains(((PlaceholderTextView) edited).getDrawingView()));
			edited.refreshEditing();
		}
	}

	/** A row goes in above the selected rows, one for each of them. */
	public static void insertRow(Presentation p) {
		TableShape table = selectedTable(p);
		if (table == null) {
			beep();
			return;
		}
		TableBorderTool tool = tableTool(p, table);
		TreeSet<Integer> rows = selectedRows(table, tool);
		if (rows.isEmpty()) {
			beep();
			return;
		}
		// The text being edited is captured before the rows change.
		EditableTarget edited = slideView(p).getTopShapeHandler();
		// The drawing state is attached to the table before the change and its undo taken after
		// it, so the change is posted as one undo step.
		p.getDocumentViewPane().getDrawingState().attachTo(table, p.getDocumentViewPane().getViewMode(), p.getDocumentViewPane().getActiveEditor());
		// The new rows go in at the first selected row.
		table.insertRows(slideView(p).getSlide(), tool.getSelection(), rows.first().intValue());
		p.getDocumentViewPane().postUndo(p.getDocumentViewPane().getDrawingState().takeUndo());
		tool.relayout();
		followEditedCell(table, edited);
		new ColorChangeTask(p, slideView(p).getSlide(), 2).run();
		changed(p);
	}

	/** Removes the selected rows; a table keeps at least one row. */
	public static void deleteRow(Presentation p) {
		TableShape table = selectedTable(p);
		if (table == null) {
			beep();
			return;
		}
		TableBorderTool tool = tableTool(p, table);
		TreeSet<Integer> rows = selectedRows(table, tool);
		// A table keeps at least one row: a 3-row table with all 3 rows selected beeps.
		if (rows.isEmpty() || rows.size() >= table.getRowCount()) {
			beep();
			return;
		}
		tool.clearSelection();
		EditableTarget edited = slideView(p).getTopShapeHandler();
		p.getDocumentViewPane().getDrawingState().attachTo(table, p.getDocumentViewPane().getViewMode(), p.getDocumentViewPane().getActiveEditor());
		// Rows are removed from the highest index down, so the lower indexes still point at the
		// same rows: {1, 3} removes 3, then 1.
		for (Integer row : rows.descendingSet()) table.removeRow(row.intValue());
		p.getDocumentViewPane().postUndo(p.getDocumentViewPane().getDrawingState().takeUndo());
		tool.relayout();
		followEditedCell(table, edited);
		new ColorChangeTask(p, slideView(p).getSlide(), 2).run();
		changed(p);
	}

	public static void mergeCells(Presentation p) {
		TableShape table = selectedTable(p);
		TableBorderTool tool = table == null ? null : tableTool(p, table);
		// Merging needs at least two selected cells forming one contiguous block.
		if (tool == null || tool.getSelection() == null || tool.getSelection().size() < 2 || !tool.isSelectionContiguous()) {
			beep();
			return;
		}
		// one undo step: the text moved into the first cell and the new grid
		DocumentViewPane pane = p.getDocumentViewPane();
		pane.getUndoManager().setBatchEditing(true);
		pane.getDrawingState().attachTo(table, pane.getViewMode(), pane.getActiveEditor());
		// The selected cells are handed to the table as a new Vector.
		table.mergeCells(new Vector(tool.getSelection()));
		pane.postUndo(pane.getDrawingState().takeUndo());
		pane.getUndoManager().setBatchEditing(false);
		// The selection is cleared after the merge and the tool laid out again for the new grid.
		tool.clearSelection();
		tool.relayout();
		new ColorChangeTask(p, slideView(p).getSlide(), 2).run();
		changed(p);
	}

	public static void selectTable(Presentation p) {
		TableShape table = selectedTable(p);
		if (table == null) {
			beep();
			return;
		}
		tableTool(p, table).selectAll();
		p.getDocumentViewPane().repaint();
	}

	// outline //////////////////////////////////////////////////////////////

	private static OutlinePane outline(Presentation p) {
		ShowViewPanel view = p.getDocumentViewPane().getCurrentEditor();
		// The current editor counts as the outline when it reports isSlideView.
		return view != null && view.isSlideView() ? (OutlinePane) view : null;
	}

	public static void insertTab(Presentation p) {
		OutlinePane outline = outline(p);
		if (outline == null) {
			beep();
			return;
		}
		// The outline refreshes its theme, and the window is marked modified.
		outline.refreshTheme();
		p.setModified(true);
	}

	public static void collapse(Presentation p) {
		OutlinePane outline = outline(p);
		if (outline != null) outline.enableSelectionListener();
	}

	public static void expand(Presentation p) {
		OutlinePane outline = outline(p);
		if (outline != null) outline.disableSelectionListener();
	}

	// slide show //////////////////////////////////////////////////////////////

	public static void setupShow(final Presentation p) {
		show(p, () -> new SetupShowDlg(p));
	}

	public static void showTaskPage(Presentation p, int card) {
		p.getDocumentViewPane().showTaskPaneTab(card);
	}

	/** Hides the selected slides in the show, or shows them again when the first is hidden. */
	public static void hideSlide(Presentation p) {
		LinkedList slides = selectedSlides(p);
		if (slides.isEmpty()) {
			beep();
			return;
		}
		// The first, earliest slide decides for all of them: if it is shown, all are hidden; if it
		// is hidden, all are shown. With slide 2 hidden and slide 4 shown, both are shown.
		boolean hide = !((SlideShapeBase) slides.getFirst()).getTimingRecord().hasFlagBitFour();
		for (Object s : slides) ((SlideShapeBase) s).getTimingRecord().setFlagBitFour(hide);
		DocumentViewPane pane = p.getDocumentViewPane();
		// The undo edit records the slides and their new state, and the action's checked state and
		// the view state follow it.
		pane.postUndo(new ShapeSelectionEdit(pane.getViewMode(), pane.getCurrentEditor(), slides, hide));
		p.setActionSelected(66, hide);
		p.getViewState().setItemState(66, hide);
		changed(p);
	}

	// tools //////////////////////////////////////////////////////////////

	public static void checkSpelling(Presentation p) {
		new ShowSpellChecker(p).launch();
	}

	public static void showAutoCorrect(Presentation p) {
		new AutoCorrectorDlg(p).showDialog();
	}

	public static void showOptions(final Presentation p) {
		show(p, () -> new OptionDlg(p));
	}

	// help //////////////////////////////////////////////////////////////

	/** Opens the page whose address the setting web.link.KEY holds, in the desktop's browser. */
	private static void browse(Presentation p, String key, int actionId) {
		// The action's name starts each message, so the user sees which command failed.
		String name = String.valueOf(p.getAction(actionId).getValue(javax.swing.Action.NAME));
		String url = System.getProperty("web.link." + key);
		// An unset or empty address gives a message naming the setting.
		if (url == null || url.length() == 0) {
			message(p, name + ": no address is set (web.link." + key + ").");
		} else if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			// Without a browser the address is still shown in the message.
			message(p, name + ": no web browser can be started on this system; the page is " + url);
		} else {
			try {
				Desktop.getDesktop().browse(new URI(url));
			} catch (Exception e) {
				// A failed browse is logged and reported with its exception.
				ShowCommon.logException(e);
				message(p, name + ": " + e);
			}
		}
	}

	public static void showHelp(Presentation p) {
		browse(p, "help", ShowActionConstant.ACTION_HELP);
	}

	public static void visitWebsite(Presentation p) {
		browse(p, "website", ShowActionConstant.ACTION_VISIT_WEBSITE);
	}

	public static void showReleaseNote(Presentation p) {
		browse(p, "releasenote", ShowActionConstant.ACTION_RELEASE_NOTE);
	}

	public static void showTechnicalSupport(Presentation p) {
		browse(p, "support", ShowActionConstant.ACTION_TECHNICAL_SUPPORT);
	}

	public static void registerProduct(Presentation p) {
		browse(p, "register", ShowActionConstant.ACTION_REGISTER_PRODUCT);
	}

	public static void registerCustomer(Presentation p) {
		browse(p, "customer", ShowActionConstant.ACTION_REGISTER_CUSTOMER);
	}

	public static void showFeedback(Presentation p) {
		browse(p, "feedback", ShowActionConstant.ACTION_FEEDBACK);
	}

	public static void checkUpdate(Presentation p) {
		browse(p, "update", ShowActionConstant.ACTION_UPDATE);
	}

	/** The about box: the program's name and version. */
	public static void showAbout(Presentation p) {
		// The version is the Implementation-Version of the package's jar manifest; with no package
		// or no such entry, "1.0" is shown.
		String version = ShowCommands.class.getPackage() == null ? null : ShowCommands.class.getPackage().getImplementationVersion();
		// The label is HTML: the program title in bold, the version, and the Java version of the
		// running VM.
		JLabel text = new JLabel("<html><b>" + ShowCommon.getApplicationTitle() + "</b><br>"
				+ (version == null ? "1.0" : version) + "<br>Java " + System.getProperty("java.version") + "</html>");
		JOptionPane.showMessageDialog(owner(p), text, StringResources.getString("IDS_MENU_HELP_ABOUT"), JOptionPane.INFORMATION_MESSAGE);
	}
}
