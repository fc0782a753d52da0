/*
 * Runs the export actions of the main window end to end and checks the files they write. One
 * window with a three-slide deck, each slide with a title and a body, is opened once for the class
 * in a shared temporary folder and disposed after all tests, and closeDialogs runs after each
 * test. Each test starts an action through TestWindows, answers its dialogs and file chooser, then
 * reads the output with ImageIO, PDFBox or plain text reads. The player tests choose the target
 * folder through a system property and click through the export dialog.
 */
package com.tf.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.show.action.ShowActionConstant;
import com.tf.show.action.drawing.SaveAsPictureAction;
import com.tf.show.action.file.ExportToIPod;
import com.tf.show.action.file.SaveAsAction;
import com.tf.show.action.file.SaveAsPDFAction;
import com.tf.show.common.StringResources;
import com.tf.show.ui.dlg.IPodExportDlg;

import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The export jobs of the File menu, run on a 3-slide presentation opened in the main window. */
class ExportTest {
	/**
	 * Static, so every test shares one folder and each test writes under its own names.
	 */
	@TempDir
	static Path dir;
	static JSPresentationFrame frame;

	@BeforeAll
	static void openWindow() throws Exception {
		TestWindows.init(dir);
		// The callback's index is 1-based, so the slides get titles "Title 1" to "Title 3".
		frame = TestWindows.open(TestWindows.makePpt(dir, "deck.ppt", 3, (s, i) -> {
			TestWindows.title(s, "Title " + i);
			TestWindows.body(s, "Body of slide " + i);
		}));
	}

	@AfterAll
	static void closeWindow() throws Exception {
		TestWindows.dispose(frame);
	}

	@AfterEach
	void closeDialogs() throws Exception {
		TestWindows.dispose(null);
	}

	/** Runs a menu action on the window and answers its file dialog with the given file. */
	private static void runSaving(ActionListener action, File file) throws Exception {
		TestWindows.start(action, frame);
		TestWindows.choose(file);
		// An empty task run through invokeAndWait returns only after the events queued before it,
		// including the save, have run on the event thread.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void saveAsHtmlWritesFramePagesAndSlideImages() throws Exception {
		// The web folder is created first; the page is deck.html inside it.
		runSaving(new SaveAsAction(), Files.createDirectories(dir.resolve("web")).resolve("deck.html").toFile());
		Path files = dir.resolve("web/deck.files");
		// The main page refers to the tab page inside the deck.files folder.
		assertTrue(Files.readString(dir.resolve("web/deck.html")).contains("deck.files/deckTab.html"));
		String tab = Files.readString(files.resolve("deckTab.html"));
		for (int i = 0; i < 3; i++) {
			// Slide pages are named from index 0 while titles count from 1, so page deck0.html
			// carries "Title 1".
			assertTrue(tab.contains("href=\"deck" + i + ".html\"") && tab.contains("Title " + (i + 1)), tab);
			assertTrue(Files.readString(files.resolve("deck" + i + ".html")).contains("deck" + i + ".png"));
			BufferedImage img = ImageIO.read(files.resolve("deck" + i + ".png").toFile());
			// the slide fits the default 1024x768 web screen
			assertTrue(img.getWidth() > 900 && img.getWidth() <= 1024 && img.getHeight() <= 768, img.toString());
		}
		assertTrue(Files.exists(files.resolve("images/next1.gif")));
	}

	// a page that cannot be written leaves the presentation unsaved, so the next Save warns about its links again
	@Test
	void saveAsHtmlThatCannotBeWrittenLeavesThePresentationUnsaved() throws Exception {
		// One slide whose body's first text run links to a web address, so Save warns about
		// hyperlinks.
		JSPresentationFrame linked = TestWindows.open(TestWindows.makePpt(dir, "linked.ppt", 1, (s, i) ->
				TestWindows.body(s, "Body").getTextParagraphs().get(0).getTextRuns().get(0).createHyperlink().linkToUrl("https://example.com/")));
		// The target folder exists, but the page's deck.files name is taken by a plain file below.
		Path web = Files.createDirectories(dir.resolve("taken"));
		// an ordinary file has the name of the page's folder
		Files.createFile(web.resolve("linked.files"));
		// The first Save shows the hyperlink warning, answered with OK, and then the file chooser.
		TestWindows.start(linked, ShowActionConstant.ACTION_SAVE);
		TestWindows.answer(JOptionPane.OK_OPTION);
		TestWindows.choose(web.resolve("linked.html").toFile());
		assertEquals(StringResources.getString("IDS_EXPORTMSG_FAILTOSAVEHTML"), TestWindows.answer(JOptionPane.OK_OPTION).getMessage());
		TestWindows.start(linked, ShowActionConstant.ACTION_SAVE);
		// The warning's message is an array with the text first; cancelling ends this Save.
		assertEquals(StringResources.getString("IDS_IMPORTMSG_HYPERLINK"), ((Object[]) TestWindows.answer(JOptionPane.CANCEL_OPTION).getMessage())[0]);
	}

	@Test
	void saveAsPdfWritesOnePagePerSlide() throws Exception {
		File pdf = dir.resolve("deck.pdf").toFile();
		runSaving(new SaveAsPDFAction(), pdf);
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			// One page per slide.
			assertEquals(3, doc.getNumberOfPages());
			// 720 by 540 points, compared with 0.5 tolerance since the media box sizes are floats.
			assertEquals(720, doc.getPage(0).getMediaBox().getWidth(), 0.5);
			assertEquals(540, doc.getPage(0).getMediaBox().getHeight(), 0.5);
		}
	}

	@Test
	void saveAsSvgWritesTheSlide() throws Exception {
		Path svg = dir.resolve("slide.svg");
		// The same action as the HTML test, given a name ending in .svg.
		runSaving(new SaveAsAction(), svg.toFile());
		String text = Files.readString(svg);
		assertTrue(text.contains("<svg") && text.contains("width='720.0' height='540.0'"), text);
		// the title and body text are drawn as glyph outlines
		assertTrue(text.contains("<path"), text);
	}

	@Test
	void saveAsPictureWritesTheSlideOrTheSelectedShapes() throws Exception {
		File slide = dir.resolve("slide.png").toFile();
		runSaving(new SaveAsPictureAction(), slide);
		BufferedImage img = ImageIO.read(slide);
		// 960 by 720 pixels for a 720 by 540 point slide is a scale of 4/3.
		assertEquals(960, img.getWidth());
		assertEquals(720, img.getHeight());

		// Select all runs on the event thread, where the window's state is changed.
		SwingUtilities.invokeAndWait(() -> ShowCommands.selectAll(frame));
		File shapes = dir.resolve("shapes.jpg").toFile();
		runSaving(new SaveAsPictureAction(), shapes);
		img = ImageIO.read(shapes);
		// the union of the two text boxes, 600 x 270 points
		assertEquals(800, img.getWidth());
		assertEquals(360, img.getHeight());
	}

	@Test
	void exportToPlayerWritesEverySlide() throws Exception {
		Path player = Files.createDirectories(dir.resolve("player"));
		// The property stays set after this test; the next player test sets its own folder.
		System.setProperty("tf.ipod.dir", player.toString());
		TestWindows.start(new ExportToIPod(), frame);
		IPodExportDlg dlg = TestWindows.waitFor(IPodExportDlg.class);
		AbstractButton next = (AbstractButton) dlg.findComponent("IDC_DLG_IPODEXPORT_NEXT");
		// Two Next clicks reach the step that shows the finish button.
		SwingUtilities.invokeAndWait(next::doClick);
		SwingUtilities.invokeAndWait(next::doClick);
		AbstractButton finish = (AbstractButton) dlg.findComponent("IDC_DLG_IPODEXPORT_BUTTON");
		// Polls up to 200 times 50 ms, about 10 seconds, for the finish button to show.
		for (int i = 0; i < 200 && !finish.isShowing(); i++) Thread.sleep(50);
		SwingUtilities.invokeAndWait(finish::doClick);
		for (int i = 1; i <= 3; i++) {
			// Images go in a subfolder named after the deck, numbered from 1 with three digits,
			// e.g. deck/deck001.jpg.
			BufferedImage img = ImageIO.read(player.resolve("deck/deck00" + i + ".jpg").toFile());
			assertNotNull(img);
			assertEquals(640, img.getWidth());
		}
	}

	@Test
	void exportToPlayerConnectedWhileWaitingWritesToThePlayer() throws Exception {
		// The folder is not created yet, so the player counts as missing when the export starts.
		Path player = dir.resolve("later");
		System.setProperty("tf.ipod.dir", player.toString());
		TestWindows.start(new ExportToIPod(), frame);
		IPodExportDlg dlg = TestWindows.waitFor(IPodExportDlg.class);
		AbstractButton next = (AbstractButton) dlg.findComponent("IDC_DLG_IPODEXPORT_NEXT");
		SwingUtilities.invokeAndWait(next::doClick);
		// step 2 waits for the player, which is connected now
		Files.createDirectories(player);
		// With the folder now present the dialog moves on, and a further Next reaches the finish
		// step.
		SwingUtilities.invokeAndWait(next::doClick);
		SwingUtilities.invokeAndWait(next::doClick);
		AbstractButton finish = (AbstractButton) dlg.findComponent("IDC_DLG_IPODEXPORT_BUTTON");
		for (int i = 0; i < 200 && !finish.isShowing(); i++) Thread.sleep(50);
		for (int i = 1; i <= 3; i++) assertNotNull(ImageIO.read(player.resolve("deck/deck00" + i + ".jpg").toFile()));
	}
}
