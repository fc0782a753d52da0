package com.tf.show.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.common.manager.AppManager;
import com.tf.show.JSPresentationFrame;
import com.tf.show.action.edit.UndoAction;
import com.tf.show.action.file.PageSetupAction;
import com.tf.show.action.file.PrintDlgAction;
import com.tf.show.common.Preferences;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.StringResources;
import com.tf.show.ui.dlg.PrintDlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.sl.usermodel.Placeholder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File > Print and Page Setup on an 8-slide presentation; the print dialog prints to a PostScript file. */
class PrintTest {
	static final int N = 8;
	@TempDir
	static Path dir;
	static JSPresentationFrame frame;
	static int files;

	@BeforeAll
	static void openWindow() throws Exception {
		System.setProperty("show.home", dir.resolve("home").toString());
		AppManager.setStandalone(true);
		StringResources.loadResources();
		Preferences.load();
		ShowCommon.initDefaultFontName();
		HSLFSlideShow ss = new HSLFSlideShow();
		for (int i = 1; i <= N; i++) {
			HSLFSlide s = ss.createSlide();
			HSLFTextBox title = new HSLFTextBox();
			title.setText("Title " + i);
			title.setAnchor(new Rectangle(50, 30, 600, 80));
			s.addShape(title);
			title.setPlaceholder(Placeholder.TITLE);
		}
		File ppt = dir.resolve("deck.ppt").toFile();
		try (FileOutputStream out = new FileOutputStream(ppt)) {
			ss.write(out);
		}
		SwingUtilities.invokeAndWait(() -> {
			frame = new JSPresentationFrame();
			assertTrue(frame.openFile(ppt.getPath()));
			ShowDocument doc = frame.getDocument();
			for (int i = 0; i < N; i++) doc.setShapeText(null, doc.getShape(i), "Notes of slide " + (i + 1));
		});
	}

	@AfterAll
	static void closeWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ShowCommon.removeWindow(frame);
			frame.dispose();
		});
	}

	@AfterEach
	void closeDialogs() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) if (w instanceof JDialog) w.dispose();
		});
	}

	/** Opens File > Print, lets setup set the dialog, prints to a file and returns the PostScript. */
	private static String print(Consumer<PrintDlg> setup) throws Exception {
		File out = dir.resolve("out" + files++ + ".prn").toFile();
		PrintDlg dlg = openPrintDialog(setup);
		SwingUtilities.invokeLater(() -> dlg.actionPerformed(new ActionEvent(dlg, 0, "PRINT")));
		JFileChooser chooser = (JFileChooser) waitFor(JDialog.class, JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(out);
			chooser.approveSelection();
		});
		for (int i = 0; i < 400; i++) {
			String ps = out.exists() ? new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1) : "";
			if (ps.contains("%%EOF")) return ps;
			Thread.sleep(50);
		}
		throw new AssertionError("nothing printed to " + out);
	}

	private static PrintDlg openPrintDialog(Consumer<PrintDlg> setup) throws Exception {
		SwingUtilities.invokeLater(() -> new PrintDlgAction().actionPerformed(new ActionEvent(frame, 0, "")));
		PrintDlg dlg = (PrintDlg) waitFor(PrintDlg.class, PrintDlg.class);
		SwingUtilities.invokeAndWait(() -> {
			find(find(dlg, TFPrintPrinterPane.class, 0), JCheckBox.class, 0).setSelected(true);
			setup.accept(dlg);
		});
		return dlg;
	}

	private static void choose(PrintDlg dlg, Class<? extends Container> pane, int index) {
		find(find(dlg, pane, 0), JComboBox.class, 0).setSelectedIndex(index);
	}

	private static void range(PrintDlg dlg, String text) {
		Container pane = find(dlg, TFPrintPageRangesPane.class, 0);
		find(pane, JRadioButton.class, 2).doClick();
		find(pane, JTextField.class, 0).setText(text);
	}

	/** The pages of the PostScript and the text it shows (hex strings, decoded). */
	private static int pages(String ps) {
		int showpage = ps.split("\nshowpage").length - 1;
		Matcher m = Pattern.compile("%%Pages: (\\d+)").matcher(ps);
		if (m.find()) assertEquals(showpage, Integer.parseInt(m.group(1)));
		return showpage;
	}

	private static String text(String ps) {
		StringBuilder sb = new StringBuilder();
		Matcher m = Pattern.compile("<([0-9a-fA-F]+)>").matcher(ps);
		while (m.find()) {
			String hex = m.group(1);
			for (int i = 0; i + 1 < hex.length(); i += 2) sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
			sb.append('\n');
		}
		return sb.toString();
	}

	@Test
	void printsEverySlideOnAPage() throws Exception {
		String ps = print(dlg -> { });
		assertEquals(N, pages(ps));
		assertTrue(text(ps).contains("Title 5"), text(ps));
	}

	@Test
	void printsHandoutsSixToAPage() throws Exception {
		String ps = print(dlg -> choose(dlg, TFPrintWhatPane.class, 1));
		assertEquals((N + 5) / 6, pages(ps));
		assertTrue(text(ps).contains("Title 8"));
	}

	@Test
	void printsAPageRange() throws Exception {
		String ps = print(dlg -> range(dlg, "2-4, 7"));
		assertEquals(4, pages(ps));
		String text = text(ps);
		assertTrue(text.contains("Title 7") && text.contains("Title 2"));
		assertFalse(text.contains("Title 1\n") || text.contains("Title 5"));
	}

	@Test
	void printsNotesPages() throws Exception {
		String ps = print(dlg -> choose(dlg, TFPrintWhatPane.class, 2));
		assertEquals(N, pages(ps));
		assertTrue(text(ps).replace("\n", "").contains("Notes of slide 3"));
	}

	@Test
	void refusesABadPageRange() throws Exception {
		PrintDlg dlg = openPrintDialog(d -> range(d, "3-" + (N + 1)));
		SwingUtilities.invokeLater(() -> dlg.actionPerformed(new ActionEvent(dlg, 0, "PRINT")));
		JOptionPane warning = (JOptionPane) waitFor(JDialog.class, JOptionPane.class);
		assertEquals(StringResources.getDialogString("IDS_DLG_PRINT_RANGE_ERROR"), warning.getMessage());
		SwingUtilities.invokeAndWait(() -> warning.setValue(JOptionPane.OK_OPTION));
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(dlg.isShowing());
		for (Window w : Window.getWindows()) assertFalse(w.isShowing() && find((Container) w, JFileChooser.class, 0) != null);
	}

	@Test
	void pageSetupChangesTheSlideSizeWithUndo() throws Exception {
		Dimension before = frame.getDocument().getEditState().getSize();
		SwingUtilities.invokeLater(() -> new PageSetupAction().actionPerformed(new ActionEvent(frame, 0, "")));
		JOptionPane pane = (JOptionPane) waitFor(JDialog.class, JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> {
			find(pane, JComboBox.class, 0).setSelectedItem(StringResources.getString("IDS_PRESENTATION_TARGET_A4PAPER"));
			find(pane, JRadioButton.class, 1).doClick();
			pane.setValue(JOptionPane.OK_OPTION);
		});
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(new Dimension(10800, 15602), frame.getDocument().getEditState().getSize());
		SwingUtilities.invokeAndWait(() -> new UndoAction().actionPerformed(new ActionEvent(frame, 0, "")));
		assertEquals(before, frame.getDocument().getEditState().getSize());
	}

	/** The first component of the type in a showing window of the window type (itself included), waiting up to 10 s. */
	private static Component waitFor(Class<?> window, Class<?> type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				Component c = w.isShowing() && window.isInstance(w) ? (Component) find((Container) w, type, 0) : null;
				if (c != null) return c;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window with " + type.getSimpleName());
	}

	/** The index-th component of the type in c (c itself counts), depth first. */
	@SuppressWarnings("unchecked")
	private static <T> T find(Container c, Class<T> type, int index) {
		int[] left = { index };
		return (T) find(c, type, left);
	}

	private static Component find(Component c, Class<?> type, int[] left) {
		if (type.isInstance(c) && left[0]-- == 0) return c;
		if (c instanceof Container) {
			for (Component k : ((Container) c).getComponents()) {
				Component f = find(k, type, left);
				if (f != null) return f;
			}
		}
		return null;
	}
}
