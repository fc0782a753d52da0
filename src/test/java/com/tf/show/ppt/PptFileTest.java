/*
 * Builds .ppt files with Apache POI, opens them in one shared presentation window, and checks what
 * the window loaded, saved and created. Each test replaces the window's document by opening a file
 * or calling initNewDocument, so the tests do not depend on each other's content. Calls into the
 * window run on the Swing event thread through invokeAndWait, and results are passed back through
 * one-element arrays. describe turns a document into one string per slide and per shape, so a save
 * and reopen round trip can be checked by comparing two lists.
 */
package com.tf.show.ppt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.PathPoint;
import com.tf.show.JSPresentationFrame;
import com.tf.show.ShowCommands;
import com.tf.show.TestWindows;
import com.tf.show.common.ImageCache;
import com.tf.show.common.MasterPlaceholderSlide;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.TableShape;
import com.tf.show.drawing.TextHolder;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.ui.dlg.InsertTableDlg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherPropertyTypes;
import org.apache.poi.ddf.UnknownEscherRecord;
import org.apache.poi.hslf.usermodel.HSLFAutoShape;
import org.apache.poi.hslf.usermodel.HSLFConnectorShape;
import org.apache.poi.hslf.usermodel.HSLFFill;
import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.Placeholder;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.util.LittleEndian;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Opening, saving and creating .ppt files in the main window, and applying a design template. */
class PptFileTest {
	/**
	 * Shared by all tests: the built and saved files go here, and TestWindows.init receives it
	 * before the window is opened.
	 */
	@TempDir
	static Path dir;
	static JSPresentationFrame frame;
	/**
	 * The 4x2 picture and the 2x4 background have different sizes, so their PNG bytes differ and a
	 * loaded image can be matched to the one it came from.
	 */
	static byte[] PNG;
	static byte[] BACKGROUND;

	@BeforeAll
	static void openWindow() throws Exception {
		TestWindows.init(dir);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		PNG = png.toByteArray();
		// The stream is reused, so it is cleared first; without reset BACKGROUND would start with
		// the bytes of PNG.
		png.reset();
		ImageIO.write(new BufferedImage(2, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		BACKGROUND = png.toByteArray();
		// The window is opened with a null file; each test then loads or creates its own document.
		frame = TestWindows.open(null);
	}

	@AfterAll
	static void closeWindow() throws Exception {
		TestWindows.dispose(frame);
	}

	/** Three slides, each with a title and a text box; the first also with shapes, a group, a picture and a picture background. */
	static String makePpt() throws Exception {
		// The callback runs once per slide with i counting from 1, so slide index 0 holds "Title
		// 1". The extra shapes are added only on the third call, once all slides exist, but they
		// go to slide 0. Slide 0's children are then, in order: title 0, body 1, box 2, group 3,
		// picture 4, which is the order the first test indexes.
		return TestWindows.makePpt(dir, "other.ppt", 3, (t, i) -> {
			t.addTitle().setText("Title " + i);
			TestWindows.body(t, "Body of slide " + i);
			if (i < 3) return;
			HSLFSlideShow ss = t.getSlideShow();
			HSLFSlide s = ss.getSlides().get(0);
			HSLFAutoShape box = new HSLFAutoShape(ShapeType.RECT);
			box.setAnchor(new Rectangle(50, 320, 200, 100));
			box.setFillColor(Color.RED);
			box.setText("Red box");
			s.addShape(box);
			HSLFGroupShape group = s.createGroup();
			// The group's anchor spans x 400 to 600, which covers the ellipse (400 to 490) and the
			// triangle (510 to 600).
			group.setAnchor(new Rectangle(400, 320, 200, 100));
			HSLFAutoShape a = new HSLFAutoShape(ShapeType.ELLIPSE, group);
			a.setAnchor(new Rectangle(400, 320, 90, 100));
			group.addShape(a);
			HSLFAutoShape b = new HSLFAutoShape(ShapeType.TRIANGLE, group);
			b.setAnchor(new Rectangle(510, 320, 90, 100));
			group.addShape(b);
			try {
				HSLFPictureData picture = ss.addPicture(PNG, PictureData.PictureType.PNG);
				s.createPicture(picture).setAnchor(new Rectangle(100, 440, 80, 40));
				// Without this the slide keeps the master's background, and the picture fill set
				// below would not be the slide's own background.
				s.setFollowMasterBackground(false);
				HSLFFill fill = s.getBackground().getFill();
				fill.setFillType(3); // picture fill
				fill.setPictureData(ss.addPicture(BACKGROUND, PictureData.PictureType.PNG));
			} catch (IOException e) {
				// addPicture throws the checked IOException, so it is rethrown unchecked here.
				throw new UncheckedIOException(e);
			}
		}).getPath();
	}

	/**
	 * openFile runs on the event thread. A lambda cannot assign a local variable, so its result is
	 * carried out in a one-element array.
	 */
	static boolean open(String path) throws Exception {
		boolean[] ok = new boolean[1];
		SwingUtilities.invokeAndWait(() -> ok[0] = frame.openFile(path));
		return ok[0];
	}

	/**
	 * A shape with no text body gives "". Otherwise the whole text is read and trimmed, so
	 * trailing paragraph breaks do not affect comparisons.
	 */
	static String text(DrawingShape shape) throws Exception {
		TextHolder h = (TextHolder) shape.getTextBody();
		return h == null ? "" : h.getText().getText(0, h.getText().getLength()).trim();
	}

	/** Every slide's shapes: kind, bounds, text, fill and picture, group children included. */
	static List<String> describe(ShowDocument doc) throws Exception {
		// A "slide i" line is written before each slide's shapes, so identical shapes on different
		// slides still give different lists.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < doc.getShapeCount(); i++) {
			SlideShapeBase slide = doc.getShape(i);
			list.add("slide " + i);
			for (int j = 0; j < slide.getChildCount(); j++) {
				describe(slide.getChildList().get(j), doc, list);
			}
		}
		return list;
	}

	static void describe(DrawingShape s, ShowDocument doc, List<String> list) throws Exception {
		// A blip id below 1 means no picture, and the line ends with an empty field. Otherwise the
		// picture's byte count is added, for example "... '' ... 73" for a picture. The picture's
		// byte count is compared, not its bytes.
		int blip = s.getFillProperties().getBlipId();
		list.add(s.getClass().getSimpleName() + " " + s.getShapeType() + " " + s.getGeometry().getBounds() + " '" + text(s)
				+ "' " + s.getFillProperties().getColor().getColor() + " " + (blip < 1 ? "" : doc.getDrawingState().getImage(blip).getData().length));
		// The recursion is depth-first, so group children follow their group in a fixed order and
		// two loads of the same file give equal lists.
		for (int i = 0; s instanceof AutoShape && i < ((AutoShape) s).getChildCount(); i++) {
			describe(((AutoShape) s).getChild(i), doc, list);
		}
	}

	@Test
	void opensPptMadeByAnotherProgram() throws Exception {
		assertTrue(open(makePpt()));
		ShowDocument doc = frame.getDocument();
		assertEquals(3, doc.getShapeCount());
		assertEquals(1, doc.getMasterCount());
		assertEquals("Click to edit Master title style", text(doc.getMaster().getChildList().get(0)));
		for (int i = 0; i < 3; i++) {
			// makePpt numbers its slides from 1, so slide index i has title i + 1.
			assertEquals("Title " + (i + 1), text(doc.getShape(i).getChildList().get(0)));
			// a title made with addTitle() (a body placeholder holding title text) is the slide's title
			assertSame(((TextHolder) doc.getShape(i).getChildList().get(0).getTextBody()).getText(), doc.getTextRun(i, 0));
			assertEquals("Body of slide " + (i + 1), text(doc.getShape(i).getChildList().get(1)));
		}
		List<DrawingShape> first = new ArrayList<DrawingShape>();
		for (int i = 0; i < doc.getShape(0).getChildCount(); i++) {
			first.add(doc.getShape(0).getChildList().get(i));
		}
		// Indexes 2, 3 and 4 are the red box, the group and the picture, in the order makePpt
		// added them to slide 0.
		assertEquals(Color.RED, first.get(2).getFillProperties().getColor().getColor());
		assertEquals(2, ((AutoShape) first.get(3)).getChildCount());
		assertArrayEquals(PNG, ((ImageCache) doc.getDrawingState()).getImage(first.get(4).getFillProperties().getBlipId()).getData());
		// the slide's picture background is loaded
		assertArrayEquals(BACKGROUND, ((ImageCache) doc.getDrawingState()).getImage(doc.getShape(0).getFillShape().getFillProperties().getBlipId()).getData());
	}

	@Test
	void savedPresentationOpensAgainTheSame() throws Exception {
		assertTrue(open(makePpt()));
		List<String> before = describe(frame.getDocument());
		boolean[] saved = new boolean[1];
		// saveFile takes the folder with a trailing separator and the file name as separate
		// arguments.
		SwingUtilities.invokeAndWait(() -> saved[0] = frame.saveFile(dir + File.separator, "saved.ppt"));
		assertTrue(saved[0]);
		assertTrue(open(dir.resolve("saved.ppt").toString()));
		// Equal lists mean the reopened file has the same shape classes, types, bounds, texts,
		// fill colours and picture sizes on every slide.
		assertEquals(before, describe(frame.getDocument()));
		assertEquals(1, frame.getDocument().getMasterCount());
	}

	@Test
	void titlePlaceholdersOfAnotherProgramStayTitlesOnSave() throws Exception {
		// Unlike makePpt, which uses addTitle, these slides get their titles from
		// TestWindows.title.
		assertTrue(open(TestWindows.makePpt(dir, "titles.ppt", 2, (s, i) -> {
			TestWindows.title(s, "Title " + i);
			TestWindows.body(s, "Body of slide " + i);
		}).getPath()));
		// A failed assert on the event thread comes back from invokeAndWait as an
		// InvocationTargetException, so the test still fails.
		SwingUtilities.invokeAndWait(() -> assertTrue(frame.saveFile(dir + File.separator, "titles2.ppt")));
		// The saved file is read back with POI itself rather than the window, so the check covers
		// what was actually written.
		try (HSLFSlideShow ss = new HSLFSlideShow(new FileInputStream(dir.resolve("titles2.ppt").toFile()))) {
			for (HSLFSlide s : ss.getSlides()) assertEquals(Placeholder.TITLE, ((HSLFTextBox) s.getShapes().get(0)).getPlaceholder());
		}
		assertTrue(open(dir.resolve("titles2.ppt").toString()));
		for (int i = 0; i < 2; i++) {
			// the outline's slide title
			StyledTextDocument title = frame.getDocument().getTextRun(i, 0);
			assertEquals("Title " + (i + 1), title.getText(0, title.getLength()).trim());
		}
	}

	@Test
	void connectorRulesAreKeptOnOpenAndSave() throws Exception {
		String path = TestWindows.makePpt(dir, "connector.ppt", 1, (s, i) -> {
			HSLFAutoShape a = new HSLFAutoShape(ShapeType.RECT);
			a.setAnchor(new Rectangle(50, 50, 100, 100));
			s.addShape(a);
			HSLFAutoShape b = new HSLFAutoShape(ShapeType.RECT);
			b.setAnchor(new Rectangle(350, 50, 100, 100));
			s.addShape(b);
			HSLFConnectorShape line = new HSLFConnectorShape();
			line.setAnchor(new Rectangle(150, 100, 200, 0));
			// Only the line gets this shadow property. The loop below expects a visible shadow on
			// it and none on the boxes.
			line.setEscherProperty(EscherPropertyTypes.SHADOWSTYLE__SHADOWOBSURED, 0x20002);
			s.addShape(line);
			// a connector rule (0xF012): rule 2 joins site 3 of a to site 1 of b with the line
			byte[] rule = new byte[32];
			LittleEndian.putShort(rule, 2, (short) 0xF012);
			LittleEndian.putInt(rule, 4, 24);
			int[] v = { 2, line.getShapeId(), a.getShapeId(), b.getShapeId(), 3, 1 };
			for (int k = 0; k < 6; k++) LittleEndian.putInt(rule, 8 + 4 * k, v[k]);
			UnknownEscherRecord r = new UnknownEscherRecord();
			r.fillFields(rule, 0, null);
			EscherContainerRecord solver = new EscherContainerRecord();
			solver.setRecordId(EscherContainerRecord.SOLVER_CONTAINER);
			solver.setOptions((short) 0x1F);
			solver.addChildRecord(r);
			// The solver container is added as a child of the slide's drawing container.
			s.getSheetContainer().getPPDrawing().getDgContainer().addChildRecord(solver);
		}).getPath();
		// Pass 0 opens the POI-made file and saves it as connector2.ppt. Pass 1 opens that saved
		// copy, so the same checks also cover a save round trip.
		for (int pass = 0; pass < 2; pass++) {
			assertTrue(open(pass == 0 ? path : dir.resolve("connector2.ppt").toString()));
			SlideShapeBase slide = frame.getDocument().getShape(0);
			PathPoint rule = (PathPoint) slide.getExtraInfo().getSegments()[0];
			// Children 2, 0 and 1 are the line, a and b, in the order they were added. The rule
			// must name them as its shapes A, B and C.
			long[] ids = { slide.getChildList().get(2).getShapeId(), slide.getChildList().get(0).getShapeId(), slide.getChildList().get(1).getShapeId() };
			assertArrayEquals(ids, new long[] { rule.getShapeIdA(), rule.getShapeIdB(), rule.getShapeIdC() });
			assertEquals(3, rule.getSiteA());
			assertEquals(1, rule.getSiteB());
			// the shadowed line keeps its shadow and the boxes get none
			assertTrue(slide.getChildList().get(2).getShadowStyle().isVisible());
			assertFalse(slide.getChildList().get(0).getShadowStyle().isVisible());
			SwingUtilities.invokeAndWait(() -> assertTrue(frame.saveFile(dir + File.separator, "connector2.ppt")));
		}
	}

	@Test
	void newPresentationHasOneTitleSlideAndATitleMaster() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.initNewDocument());
		ShowDocument doc = frame.getDocument();
		assertEquals(1, doc.getShapeCount());
		// The slide must have record instance 0 and two child shapes, and the second master must
		// be a MasterPlaceholderSlide.
		assertEquals(0, doc.getShape(0).getRecordInstance());
		assertEquals(2, doc.getShape(0).getChildCount());
		assertEquals(2, doc.getMasterCount());
		assertInstanceOf(MasterPlaceholderSlide.class, doc.getMasterList().get(1));
	}

	@Test
	void placeholderTextOfANewPresentationIsSavedThroughTheSlideList() throws Exception {
		// The text edits and the save share one event-thread task. Checked exceptions from
		// insertString are rethrown unchecked, which invokeAndWait reports.
		SwingUtilities.invokeAndWait(() -> {
			frame.initNewDocument();
			try {
				frame.getDocument().getShape(0).getTextOfShape(0).insertString(0, "My title", null);
				frame.getDocument().getShape(0).getTextOfShape(1).insertString(0, "My subtitle", null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			assertTrue(frame.saveFile(dir + File.separator, "new.ppt"));
		});
		assertTrue(open(dir.resolve("new.ppt").toString()));
		SlideShapeBase slide = frame.getDocument().getShape(0);
		assertEquals("My title", text(slide.getChildList().get(0)));
		assertEquals("My subtitle", text(slide.getChildList().get(1)));
		assertEquals(2, frame.getDocument().getMasterCount());
	}

	@Test
	void cellTextOnATitleAndTextSlideKeepsItsSizeAndColourWhenOpenedAgain() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.initNewDocument();
			// The new slide becomes index 1, and the table is then read from index 1.
			ShowCommands.newSlide(frame);
		});
		// invokeLater leaves this thread free to wait for the dialog and click its OK button.
		SwingUtilities.invokeLater(() -> ShowCommands.insertTableFromMenu(frame));
		InsertTableDlg dlg = TestWindows.waitFor(InsertTableDlg.class);
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) dlg.findComponent("IDC_OKBUTTON")).doClick());
		Object[] typed = new Object[2];
		SwingUtilities.invokeAndWait(() -> {
			Component pane = frame.getDocumentViewPane().getActiveEditor().getActiveTextView().getTextEditorPane();
			// Each character is sent as a KEY_TYPED event to the active text editor pane, so the
			// text goes in through the normal typing path.
			for (char ch : "Cell A".toCharArray())
				pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
			StyledTextDocument cell = firstCell(frame.getDocument().getShape(1));
			// The size and colour are captured right after typing. After reopening, they must be
			// equal to these captured values, not to a fixed colour.
			typed[0] = AttributeUtils.getFontSize(cell.findLeaf(0).getAttributes());
			typed[1] = cell.getDisplayColor(cell.findLeaf(0).getAttributes());
			assertTrue(frame.saveFile(dir + File.separator, "cell.ppt"));
		});
		assertTrue(open(dir.resolve("cell.ppt").toString()));
		SwingUtilities.invokeAndWait(() -> {
			// goToEnd runs before the cell is read back from slide index 1.
			ShowCommands.goToEnd(frame);
			StyledTextDocument cell = firstCell(frame.getDocument().getShape(1));
			// The typed text must have got size 28.
			assertEquals(28, typed[0]);
			assertEquals(typed[0], AttributeUtils.getFontSize(cell.findLeaf(0).getAttributes()));
			assertEquals(typed[1], cell.getDisplayColor(cell.findLeaf(0).getAttributes()));
		});
	}

	/**
	 * Returns the text of cell (0, 0) of the slide's first TableShape. A slide with no table fails
	 * the test.
	 */
	static StyledTextDocument firstCell(SlideShapeBase slide) {
		for (int i = 0; i < slide.getChildCount(); i++) {
			if (slide.getChildList().get(i) instanceof TableShape) {
				return ((TextHolder) ((TableShape) slide.getChildList().get(i)).getCellAt(0, 0).getShape().getTextBody()).getText();
			}
		}
		throw new AssertionError("no table");
	}

	@Test
	void readerRejectsFilesThatAreNoPresentation() throws Exception {
		// 100 zero bytes are not an OLE2 compound file at all, and the reader returns 4. A real
		// compound file whose PowerPoint Document stream holds only 16 zero bytes returns 1.
		assertEquals(4, new PowerPointReader().loadDocument(new byte[100]));
		POIFSFileSystem fs = new POIFSFileSystem();
		fs.createDocument(new ByteArrayInputStream(new byte[16]), "PowerPoint Document");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		fs.writeFilesystem(out);
		assertEquals(1, new PowerPointReader().loadDocument(out.toByteArray()));
	}
}
