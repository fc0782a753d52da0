/*
 * Drives File > Print and Page Setup in a window holding an 8-slide presentation whose slides also
 * carry notes text. Each print test opens the print dialog, sets it to print to a file, lets a
 * callback pick the layout or range, presses Print, and answers the file chooser with a new file.
 * It then waits until the PostScript is complete. Page counts come from the showpage operators,
 * and the printed text comes from decoding the hex strings in the output. The page setup test
 * changes the slide size and undoes it.
 */
package com.tf.show.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.show.JSPresentationFrame;
import com.tf.show.TestWindows;
import com.tf.show.action.edit.UndoAction;
import com.tf.show.action.file.PageSetupAction;
import com.tf.show.action.file.PrintDlgAction;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.StringResources;
import com.tf.show.ui.dlg.PrintDlg;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File > Print and Page Setup on an 8-slide presentation; the print dialog prints to a PostScript file. */
class PrintTest {
	/**
	 * With 8 slides a six-to-a-page handout fills two pages, and a range can run past the last
	 * slide.
	 */
	static final int N = 8;
	@TempDir
	static Path dir;
	static JSPresentationFrame frame;
	/**
	 * Each print goes to a new file (out0.prn, out1.prn, ...), so a complete file from an earlier
	 * test is never mistaken for the current one.
	 */
	static int files;

	@BeforeAll
	static void openWindow() throws Exception {
		TestWindows.init(dir);
		// The callback gives slide i (counting from 0) the notes text "Notes of slide i + 1",
		// which the notes page test looks for.
		frame = TestWindows.open(TestWindows.makePpt(dir, "deck.ppt", N, (s, i) -> TestWindows.title(s, "Title " + i)), f -> {
			ShowDocument doc = f.getDocument();
			for (int i = 0; i < N; i++) doc.setShapeText(null, doc.getShape(i), "Notes of slide " + (i + 1));
		});
	}

	@AfterAll
	static void closeWindow() throws Exception {
		TestWindows.dispose(frame);
	}

	@AfterEach
	void closeDialogs() throws Exception {
		// Runs after every test, so a dialog left open by a failing test does not get in the way
		// of the next one.
		TestWindows.dispose(null);
	}

	/** Opens File > Print, lets setup set the dialog, prints to a file and returns the PostScript. */
	private static String print(Consumer<PrintDlg> setup) throws Exception {
		File out = dir.resolve("out" + files++ + ".prn").toFile();
		PrintDlg dlg = openPrintDialog(setup);
		// invokeLater because the print action then waits for the file chooser, which this thread
		// answers through TestWindows.choose.
		SwingUtilities.invokeLater(() -> dlg.actionPerformed(new ActionEvent(dlg, 0, "PRINT")));
		TestWindows.choose(out);
		// Polls up to 400 times 50 ms, about 20 seconds. The file is accepted only once it
		// contains "%%EOF", so a partly written file is never parsed. ISO-8859-1 maps every byte
		// to one char, so reading cannot fail on any byte.
		for (int i = 0; i < 400; i++) {
			String ps = out.exists() ? new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1) : "";
			if (ps.contains("%%EOF")) return ps;
			Thread.sleep(50);
		}
		throw new AssertionError("nothing printed to " + out);
	}

	private static PrintDlg openPrintDialog(Consumer<PrintDlg> setup) throws Exception {
		TestWindows.start(new PrintDlgAction(), frame);
		PrintDlg dlg = TestWindows.waitFor(PrintDlg.class);
		SwingUtilities.invokeAndWait(() -> {
			// Ticks the check box in the printer pane, which sends the output to a file, before
			// the callback changes anything else.
			TestWindows.find(TestWindows.find(dlg, TFPrintPrinterPane.class), JCheckBox.class).setSelected(true);
			setup.accept(dlg);
		});
		return dlg;
	}

	/**
	 * Selects an entry by index in the first combo box of the given pane of the dialog.
	 */
	private static void choose(PrintDlg dlg, Class<? extends Container> pane, int index) {
		TestWindows.find(TestWindows.find(dlg, pane), JComboBox.class).setSelectedIndex(index);
	}

	private static void range(PrintDlg dlg, String text) {
		Container pane = TestWindows.find(dlg, TFPrintPageRangesPane.class);
		// The third radio button (index 2) of the page ranges pane enables the typed range. The
		// range text goes into the pane's text field.
		TestWindows.find(pane, JRadioButton.class, 2).doClick();
		TestWindows.find(pane, JTextField.class).setText(text);
	}

	/** The pages of the PostScript and the text it shows (hex strings, decoded). */
	private static int pages(String ps) {
		// Counts the pieces between showpage lines. For example "a\nshowpage\nb\nshowpage\n%%EOF"
		// splits into 3 pieces, which is 2 pages.
		int showpage = ps.split("\nshowpage").length - 1;
		Matcher m = Pattern.compile("%%Pages: (\\d+)").matcher(ps);
		// The %%Pages comment is optional. When it is present, its page count must agree with the
		// showpage count.
		if (m.find()) assertEquals(showpage, Integer.parseInt(m.group(1)));
		return showpage;
	}

	private static String text(String ps) {
		StringBuilder sb = new StringBuilder();
		// Each hex string is decoded two digits per char, for example "<4142>" gives "AB", and
		// ends with its own newline. An odd last digit is dropped by the i + 1 bound.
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
		// (8 + 5) / 6 = 2, which is the number of pages needed for 8 slides at six to a page,
		// rounded up.
		assertEquals((N + 5) / 6, pages(ps));
		assertTrue(text(ps).contains("Title 8"));
	}

	@Test
	void printsAPageRange() throws Exception {
		// "2-4, 7" selects slides 2, 3, 4 and 7, so 4 pages.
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
		// Newlines are removed first because notes text can be split over several hex strings,
		// each decoded onto its own line.
		assertTrue(text(ps).replace("\n", "").contains("Notes of slide 3"));
	}

	@Test
	void refusesABadPageRange() throws Exception {
		// "3-9" ends one past the last slide, so the dialog must refuse it.
		PrintDlg dlg = openPrintDialog(d -> range(d, "3-" + (N + 1)));
		SwingUtilities.invokeLater(() -> dlg.actionPerformed(new ActionEvent(dlg, 0, "PRINT")));
		// the range is refused once, before the file is asked for
		JOptionPane warning = TestWindows.waitFor(JOptionPane.class);
		assertEquals(StringResources.getDialogString("IDS_DLG_PRINT_RANGE_ERROR"), warning.getMessage());
		SwingUtilities.invokeAndWait(() -> warning.setValue(JOptionPane.OK_OPTION));
		// Lets the events queued by closing the warning run, so a file chooser or a second
		// warning, if one were asked for, would already be showing below.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(dlg.isShowing());
		for (Window w : Window.getWindows()) {
			assertFalse(w.isShowing() && (TestWindows.find(w, JFileChooser.class) != null || TestWindows.find(w, JOptionPane.class) != null));
		}
	}

	@Test
	void pageSetupChangesTheSlideSizeWithUndo() throws Exception {
		Dimension before = frame.getDocument().getEditState().getSize();
		TestWindows.start(new PageSetupAction(), frame);
		JOptionPane pane = TestWindows.waitFor(JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> {
			// Selects A4 paper and the second radio button, then confirms the option pane.
			TestWindows.find(pane, JComboBox.class).setSelectedItem(StringResources.getString("IDS_PRESENTATION_TARGET_A4PAPER"));
			TestWindows.find(pane, JRadioButton.class, 1).doClick();
			pane.setValue(JOptionPane.OK_OPTION);
		});
		// Lets the page setup action finish applying the new size before the size is read.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(new Dimension(10800, 15602), frame.getDocument().getEditState().getSize());
		// Undo must bring back exactly the size measured before the dialog.
		SwingUtilities.invokeAndWait(() -> new UndoAction().actionPerformed(new ActionEvent(frame, 0, "")));
		assertEquals(before, frame.getDocument().getEditState().getSize());
	}
}
