/*
 * Drives the outline and slides panes of a presentation window through synthetic keys, mouse
 * presses and window commands, then checks both the slide text runs and the outline text. Before
 * each test, a three-slide deck is built in the temporary directory and opened, and it is disposed
 * after the test. Helper methods find the outline and slides panes, place the caret, build fresh
 * presentations, delete shapes on a slide and send events. Work that reads or changes components
 * runs inside SwingUtilities.invokeAndWait on the event thread. Window actions such as Undo, Clear
 * or dialogs go through TestWindows between those blocks. The outline text has one line per title
 * or body paragraph, and every line ends in a newline.
 */
package com.tf.show.ui.restorepane;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.common.control.TFColorChooser;
import com.tf.common.control.TFSpinControl;
import com.tf.drawing.ShapeList;
import com.tf.show.JSPresentationFrame;
import com.tf.show.ShowCommands;
import com.tf.show.TestWindows;
import com.tf.show.action.ShowActionConstant;
import com.tf.show.action.misc.RestoreSlides;
import com.tf.show.common.ShowDocument;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.text.AttrSet;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.BadLocationException;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.NotePane;
import com.tf.show.ui.dlg.BulletDlg;
import com.tf.show.ui.taskpane.LayoutTaskPane;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.poi.hslf.usermodel.HSLFAutoShape;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.sl.usermodel.Placeholder;
import org.apache.poi.sl.usermodel.ShapeType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * All tests share the one window held in frame, so each test reaches slides, runs and editors
 * through it rather than through objects kept from an earlier window.
 */
class OutlineTest {
	/**
	 * The field is static, so JUnit makes one temporary directory for the whole class, and every
	 * deck the tests write, saved file included, goes into it.
	 */
	@TempDir
	static Path dir;
	/**
	 * The window under test. newPresentation and some tests close it and put a new window here, so
	 * the helpers read this field on each call.
	 */
	JSPresentationFrame frame;

	/**
	 * Runs before each test, so every test starts from three fresh slides whose outline reads
	 * Title 1, Body 1, More 1 and so on through slide 3.
	 */
	@BeforeEach
	void openWindow() throws Exception {
		// init gets the directory before any deck is written to it.
		TestWindows.init(dir);
		// three slides with a title and a two-paragraph body placeholder each
		File ppt = TestWindows.makePpt(dir, "deck.ppt", 3, (s, i) -> {
			// The index i counts from 1, which is why the outline and the assertions read Title 1
			// to Title 3.
			TestWindows.title(s, "Title " + i).setRunType(0);
			// One string with a line break gives each body two paragraphs, Body i and More i. It
			// is marked as the BODY placeholder, unlike the plain body boxes of the later boxes
			// deck, whose bodies the outline does not list.
			HSLFTextBox body = TestWindows.body(s, "Body " + i + "\nMore " + i);
			body.setPlaceholder(Placeholder.BODY);
			body.setRunType(1);
		});
		frame = TestWindows.open(ppt);
	}

	@AfterEach
	void closeWindow() throws Exception {
		TestWindows.dispose(frame);
	}

	/**
	 * Scans the window's editors and returns the first OutlinePane, or null when there is none. It
	 * looks it up again on every call, so it follows a replaced frame.
	 */
	OutlinePane outline() {
		for (Object e : frame.getDocumentViewPane().getEditors()) if (e instanceof OutlinePane) return (OutlinePane) e;
		return null;
	}

	/**
	 * The same scan for the slides pane. The slides tests call it after RestoreSlides has switched
	 * the view.
	 */
	SlideSorterPane sorter() {
		for (Object e : frame.getDocumentViewPane().getEditors()) if (e instanceof SlideSorterPane) return (SlideSorterPane) e;
		return null;
	}

	/** The outline made current with the caret at the start of the given text. */
	OutlineTextPane caretAt(String text) {
		OutlineTextPane v = outline().getView();
		// The outline is made the current editor first, so key events and commands such as
		// insertTab act on it; a later test shows the same command doing nothing with the slide
		// view current.
		frame.getDocumentViewPane().setCurrentEditor(outline());
		// The caret goes to the first match, so callers pass a string unique in the outline. A
		// leading newline puts the caret at the end of the line before: in Title 1\nBody 1, \nBody
		// 1 matches at 7, the end of Title 1.
		v.setCaretPosition(v.getText().indexOf(text));
		// The collapsed selection, with start equal to end, is passed to updateSelection at once,
		// before the caller sends keys or actions to the pane.
		v.updateSelection(v.getSelectionStart(), v.getSelectionEnd());
		return v;
	}

	/** A new presentation in the window: its title slide and Title and Text slides, with the title and body texts given slide by slide. */
	ShowDocument newPresentation(String... texts) throws Exception {
		// Disposes the deck from openWindow and opens an empty presentation, which starts with one
		// slide. The texts come in pairs, a title and then a body.
		closeWindow();
		frame = TestWindows.open(null);
		// One slide is added for each pair after the first. With eight texts, i takes 2, 4 and 6,
		// so three slides are added and the presentation has four.
		for (int i = 2; i < texts.length; i += 2) TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		ShowDocument d = outline().getDocument();
		SwingUtilities.invokeAndWait(() -> { try {
			// Text i goes to slide i / 2 and run i % 2, so texts[5] lands in slide 2's body (run
			// 1). Empty strings insert nothing but keep the pairing, and a BadLocationException
			// leaves the lambda as an AssertionError.
			for (int i = 0; i < texts.length; i++) d.getTextRun(i / 2, i % 2).insertString(0, texts[i], null);
		} catch (BadLocationException e) {
			throw new AssertionError(e);
		} });
		return d;
	}

	/** The title (0) or body (1) of the slide selected by its frame on the slide and deleted. */
	void deleteOnTheSlide(ShowDocument d, int slide, int text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The slide is shown, and only the shape holding the run is selected, so ACTION_CLEAR
			// removes that shape from the slide and not text in the outline.
			frame.getDocumentViewPane().showView(this, slide);
			frame.getDocumentViewPane().getActiveEditor().selectOnly(new ShapeList(List.of(d.getTextRun(slide, text).getDrawingContext())));
		});
		// This call is made from the test thread through TestWindows.run, like the other window
		// actions.
		TestWindows.run(frame, ShowActionConstant.ACTION_CLEAR);
	}

	/**
	 * Returns the whole text of a run. The checked exception from getText is rethrown unchecked,
	 * so the helper can be called inside lambdas.
	 */
	static String text(StyledTextDocument d) {
		try {
			return d.getText(0, d.getLength());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each title and body paragraph gets its own line, and every line ends in a newline, the last
	 * one included.
	 */
	@Test
	void outlineListsEverySlidesTitleAndBody() throws Exception {
		SwingUtilities.invokeAndWait(() -> assertEquals(
				"Title 1\nBody 1\nMore 1\nTitle 2\nBody 2\nMore 2\nTitle 3\nBody 3\nMore 3\n", outline().getView().getText()));
	}

	/**
	 * A third line is appended so that More 2 sits between Body 2 and Last 2. Promoting More 2
	 * makes it the title of a new slide at index 2, while Last 2 stays behind in slide 2's body,
	 * joined to Body 2.
	 */
	@Test
	void shiftTabOnAMiddleBodyLineLeavesTheLinesAroundItWhole() throws Exception {
		SwingUtilities.invokeAndWait(() -> { try {
			StyledTextDocument b = outline().getDocument().getTextRun(1, 1);
			b.insertString(b.getLength(), "\nLast 2", null);
			OutlineTextPane v = caretAt("More 2");
			new ShiftTabAction(v).actionPerformed(null);
			assertEquals("More 2", text(v.getShowDocument().getTextRun(2, 0)));
			assertEquals("Body 2\nLast 2", text(v.getShowDocument().getTextRun(1, 1)));
		} catch (BadLocationException e) {
			throw new AssertionError(e);
		} });
	}

	@Test
	void outlineShowsSlideIconsIndentsLevelsAndBulletsBeforeTheText() throws Exception {
		SwingUtilities.invokeAndWait(() -> { try {
			OutlineTextPane v = outline().getView();
			// modelToView and paint need a laid-out size, so the pane is given 300 by 400 first.
			v.setSize(300, 400);
			Rectangle title = v.modelToView(v.getText().indexOf("Title 2"));
			Rectangle body = v.modelToView(v.getText().indexOf("Body 2"));
			assertTrue(body.x > title.x + 8, "a body paragraph is indented past the title");
			// the bullet is drawn just left of the body text
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
			v.paint(img.getGraphics());
			boolean bullet = false;
			// Scans the 15 columns ending two pixels left of the body text, over the line's
			// height. A pixel whose low (blue) byte is under 128 counts as dark, so any such pixel
			// means a bullet was painted there.
			for (int x = body.x - 16; x < body.x - 1; x++)
				for (int y = body.y; y < body.y + body.height; y++) bullet |= (img.getRGB(x, y) & 0xff) < 128;
			assertTrue(bullet);
			// a press on the slide icon before a title selects the whole slide
			v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_PRESSED, 0, 0, title.x - 13, title.y + 8, 1, false, MouseEvent.BUTTON1));
			assertEquals("Title 2\nBody 2\nMore 2", v.getSelectedText().trim());
		} catch (BadLocationException e) {
			throw new AssertionError(e);
		} });
	}

	@Test
	void typingInTheOutlineChangesTheSlideText() throws Exception {
		SwingUtilities.invokeAndWait(() -> { try {
			// The caret sits at the end of Title 1, so the typed character is appended to slide
			// 1's title run and the outline shows the same change.
			OutlineTextPane v = caretAt("\nBody 1");
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '!'));
			ShowDocument d = v.getShowDocument();
			assertEquals("Title 1!", text(d.getTextRun(0, 0)));
			assertTrue(v.getText().startsWith("Title 1!\nBody 1"));
			// a click in slide 2's text shows slide 2
			Rectangle r = v.modelToView(v.getText().indexOf("Body 2"));
			v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
			// Shape indices count from 0, so 1 is the second slide.
			assertEquals(1, d.getShapeIndex());
		} catch (BadLocationException e) {
			throw new AssertionError(e);
		} });
	}

	/**
	 * Undo runs between event-thread blocks. The press in slide 2's text afterwards changes the
	 * selected slide, yet Redo must stay enabled, and the redo then brings the ! back.
	 */
	@Test
	void typingUndoneInTheOutlineCanBeRedone() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = caretAt("\nBody 1");
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '!'));
		});
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		// the caret moved by the undo has selected its slide by now; a press in slide 2's text keeps Redo too
		SwingUtilities.invokeAndWait(() -> { try {
			OutlineTextPane v = outline().getView();
			Rectangle r = v.modelToView(v.getText().indexOf("Body 2"));
			v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
			assertEquals("Title 1", text(outline().getDocument().getTextRun(0, 0)));
			assertTrue(frame.getAction(ShowActionConstant.ACTION_REDO).isEnabled());
		} catch (BadLocationException e) {
			throw new AssertionError(e);
		} });
		TestWindows.run(frame, ShowActionConstant.ACTION_REDO);
		SwingUtilities.invokeAndWait(() -> assertEquals("Title 1!", text(outline().getDocument().getTextRun(0, 0))));
	}

	@Test
	void enterSplitsTheTitleIntoANewSlideAsOneUndoStepOrAddsAParagraph() throws Exception {
		ShowDocument d = outline().getDocument();
		SwingUtilities.invokeAndWait(() -> {
			// DispatchAction at the end of slide 1's title acts as Enter. It puts a new slide with
			// an empty title right after slide 1, and slide 1's body moves to that new slide.
			new DispatchAction(caretAt("\nBody 1")).actionPerformed(null);
			assertEquals(4, d.getShapeCount());
			// the new slide follows the title and takes over its body text
			assertEquals("", text(d.getTextRun(1, 0)));
			assertEquals("Body 1\nMore 1", text(d.getTextRun(1, 1)));
			assertEquals("Title 2", text(d.getTextRun(2, 0)));
		});
		// one undo gives the three slides back, one redo the split
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(3, d.getShapeCount());
			assertEquals("Body 1\nMore 1", text(d.getTextRun(0, 1)));
			assertEquals("Title 2", text(d.getTextRun(1, 0)));
		});
		TestWindows.run(frame, ShowActionConstant.ACTION_REDO);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(4, d.getShapeCount());
			assertEquals("Body 1\nMore 1", text(d.getTextRun(1, 1)));
			OutlineTextPane v = outline().getView();
			// After the redo, the old slide 2 is at index 2. With the caret at the end of its Body
			// 2 line, the same action only adds an empty paragraph to the body and no slide.
			v.setCaretPosition(v.getText().indexOf("\nMore 2"));
			new DispatchAction(v).actionPerformed(null);
			assertEquals("Body 2\n\nMore 2", text(d.getTextRun(2, 1)));
			assertEquals(4, d.getShapeCount());
		});
	}

	@Test
	void tabDemotesAndShiftTabPromotes() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = caretAt("More 2");
			ShowDocument d = v.getShowDocument();
			new TabAction(v).actionPerformed(null);
			// level reads the indent of paragraph 1 of slide 2's body, the More 2 line. Each Tab
			// adds one and each Shift+Tab takes one away, so it goes 0, 1, 2 and back to 0.
			assertEquals(1, level(d.getTextRun(1, 1), 1));
			new TabAction(v).actionPerformed(null);
			assertEquals(2, level(d.getTextRun(1, 1), 1));
			new ShiftTabAction(v).actionPerformed(null);
			new ShiftTabAction(v).actionPerformed(null);
			assertEquals(0, level(d.getTextRun(1, 1), 1));
			// a first-level paragraph promoted becomes the title of a new slide
			new ShiftTabAction(v).actionPerformed(null);
			assertEquals(4, d.getShapeCount());
			assertEquals("More 2", text(d.getTextRun(2, 0)));
			assertEquals("Body 2", text(d.getTextRun(1, 1)));
			// the first slide's title cannot be demoted
			v.setCaretPosition(2);
			new TabAction(v).actionPerformed(null);
			assertEquals(4, d.getShapeCount());
			assertEquals("Title 1", text(d.getTextRun(0, 0)));
		});
	}

	@Test
	void aNewSlideFromAFirstBodyLineAnOutdentAndTheTypingAfterThemAreUndoneStepByStep() throws Exception {
		// A one-element array lets the first lambda hand the font size to a later block.
		int[] size = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = caretAt("More 2");
			new TabAction(v).actionPerformed(null);
			// Offset 7 is the M of More 2, after the seven characters of Body 2 and its newline.
			// Its font size is read while the line is at level 1.
			size[0] = AttributeUtils.getFontSize(v.getShowDocument().getTextRun(1, 1).findLeaf(7).getAttributes());
			v.setCaretPosition(v.getText().indexOf("Body 2"));
			// Body 2 is the first body line and is at level 0, so Shift+Tab turns it into a new
			// slide, making four.
			new ShiftTabAction(v).actionPerformed(null);
			assertEquals(4, v.getShowDocument().getShapeCount());
		});
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = caretAt("More 2");
			StyledTextDocument b = v.getShowDocument().getTextRun(1, 1);
			assertEquals(3, v.getShowDocument().getShapeCount());
			// the line after it has its own level's size again
			assertEquals(size[0], AttributeUtils.getFontSize(b.findLeaf(7).getAttributes()));
			// Shift+Tab brings More 2 back to level 0, and the x goes in at the caret left at its
			// start. The two undos after this block take away first the x and then the outdent, so
			// the line is at level 1 again.
			new ShiftTabAction(v).actionPerformed(null);
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
			assertEquals("Body 2\nxMore 2", text(b));
		});
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> assertEquals("Body 2\nMore 2", text(outline().getDocument().getTextRun(1, 1))));
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("Body 2\nMore 2", text(outline().getDocument().getTextRun(1, 1)));
			assertEquals(1, level(outline().getDocument().getTextRun(1, 1), 1));
		});
	}

	@Test
	void outlineLinesKeepTheirPlaceAfterDemotingRetitlingAndUndoingANewSlide() throws Exception {
		SwingUtilities.invokeAndWait(() -> { try {
			OutlineTextPane v = caretAt("More 1");
			v.setSize(300, 600);
			// a demoted line goes one step further in than its sibling
			new TabAction(v).actionPerformed(null);
			// modelToView gives drawn positions, so a larger x for More 1 than for Body 1 shows
			// the extra indent.
			assertTrue(v.modelToView(v.getText().indexOf("More 1")).x > v.modelToView(v.getText().indexOf("Body 1")).x);
			// a title grown to two lines on its slide leaves the next title where titles are
			StyledTextDocument t = v.getShowDocument().getTextRun(1, 0);
			t.insertString(t.getLength(), " grows long enough to take a second line in the outline", null);
			// Offset 0 is the start of Title 1, the x at which every title line begins.
			assertEquals(v.modelToView(0).x, v.modelToView(v.getText().indexOf("Title 3")).x);
			frame.getDocumentViewPane().showView(this, 2);
		} catch (BadLocationException e) {
			throw new AssertionError(e);
		} });
		TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> { try {
			// the line after the last slide is numbered as no slide
			OutlineTextPane v = outline().getView();
			assertEquals(3, v.getShowDocument().getShapeCount());
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 600, java.awt.image.BufferedImage.TYPE_INT_RGB);
			v.paint(img.getGraphics());
			// The document length is the position after the final newline, the empty line below
			// the last slide.
			Rectangle end = v.modelToView(v.getDocument().getLength());
			for (int x = 0; x < end.x - 1; x++)
				for (int y = end.y; y < end.y + end.height; y++) assertTrue((img.getRGB(x, y) & 0xff) > 128, x + "," + y);
		} catch (BadLocationException e) {
			throw new AssertionError(e);
		} });
	}

	@Test
	void outlineMenuCollapsesExpandsAndInsertsATab() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = caretAt("Body 2");
			// The caret is in slide 2's body, and collapse hides only that slide's body lines;
			// expand brings them back.
			ShowCommands.collapse(frame);
			assertEquals("Title 1\nBody 1\nMore 1\nTitle 2\nTitle 3\nBody 3\nMore 3\n", v.getText());
			ShowCommands.expand(frame);
			assertEquals("Title 1\nBody 1\nMore 1\nTitle 2\nBody 2\nMore 2\nTitle 3\nBody 3\nMore 3\n", v.getText());
			v.setCaretPosition(v.getText().indexOf("Body 2"));
			// insertTab types a tab character into the slide text at the caret instead of demoting
			// the line.
			ShowCommands.insertTab(frame);
			assertEquals("\tBody 2\nMore 2", text(v.getShowDocument().getTextRun(1, 1)));
			// not in the outline: nothing is typed
			frame.getDocumentViewPane().setCurrentEditor(frame.getDocumentViewPane().getActiveEditor());
			ShowCommands.insertTab(frame);
			assertEquals("\tBody 2\nMore 2", text(v.getShowDocument().getTextRun(1, 1)));
		});
	}

	@Test
	void deletingTextAcrossSlidesAsksForSlidesWithMoreThanText() throws Exception {
		// The loop runs twice, answering the question first with Cancel and then with OK. The
		// checks after the loop show the state after the OK pass.
		for (int answer : new int[] { JOptionPane.CANCEL_OPTION, JOptionPane.OK_OPTION }) {
			SwingUtilities.invokeAndWait(() -> {
				// slide 2 holds a drawn shape, which the outline does not show
				ShowDocument d = outline().getDocument();
				// Slide 2 starts with two shapes, its title and body. The size check adds the
				// extra shape only on the first pass.
				if (d.getShape(1).getShapeList().size() == 2) d.getShape(1).getShapeList().add(new ShowAutoShape(1));
				OutlineTextPane v = caretAt("dy 1");
				// The selection runs from inside Body 1 to inside Title 3, so it takes in all of
				// slide 2.
				v.moveCaretPosition(v.getText().indexOf("tle 3"));
			});
			// invokeLater is used here, not invokeAndWait, because the action opens a modal
			// question and would block. TestWindows.answer then answers it from the test thread.
			SwingUtilities.invokeLater(() -> new DeleteForwardAction(outline().getView()).actionPerformed(null));
			TestWindows.answer(answer);
			// This empty block waits until the event thread has finished the action.
			SwingUtilities.invokeAndWait(() -> { });
		}
		SwingUtilities.invokeAndWait(() -> {
			ShowDocument d = outline().getDocument();
			// After OK, slide 2 is gone. Slide 1's body keeps Bo, and the remaining tle 3 is the
			// title of the second slide.
			assertEquals(2, d.getShapeCount());
			assertEquals("Bo", text(d.getTextRun(0, 1)));
			assertEquals("Title 1\nBo\ntle 3\nBody 3\nMore 3\n", outline().getView().getText());
		});
	}

	@Test
	void slidesPaneSelectsReordersAndDeletesSlides() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The window is shown so the slides pane gets a real size and real thumbnail bounds.
			frame.setVisible(true);
			// RestoreSlides switches the pane to the slides view, which is checked below as
			// VIEW_SLIDES.
			new RestoreSlides().actionPerformed(new ActionEvent(frame, 0, ""));
		});
		SwingUtilities.invokeAndWait(() -> {
			DocumentViewPane pane = frame.getDocumentViewPane();
			SlideSorterPane sorter = sorter();
			assertEquals(RestorePanel.VIEW_SLIDES, pane.getPanelState());
			assertTrue(sorter.isShowing() && sorter.getWidth() > 100, "the pane is wide enough for its thumbnails");
			ShowDocument d = pane.getSelectionModel();
			// The bounds are read once, here. After the moves, the rectangle named first still
			// covers whichever slide now sits in first place.
			Rectangle first = sorter.getThumbnail(d.getShape(0)).getBounds();
			Rectangle third = sorter.getThumbnail(d.getShape(2)).getBounds();
			// a click selects the slide the slide view shows
			mouse(sorter, MouseEvent.MOUSE_PRESSED, third.x + 5, third.y + 5);
			mouse(sorter, MouseEvent.MOUSE_RELEASED, third.x + 5, third.y + 5);
			assertEquals(2, d.getShapeIndex());
			assertSame(d.getShape(2), pane.getActiveEditor().getSlideView().getSlide());
			// a drag into the gap above the first thumbnail moves the slide to the front
			mouse(sorter, MouseEvent.MOUSE_PRESSED, third.x + 5, third.y + 5);
			// This y is half the first thumbnail's top, inside the gap between the pane's top edge
			// and that thumbnail.
			mouse(sorter, MouseEvent.MOUSE_DRAGGED, first.x + 5, first.y / 2);
			mouse(sorter, MouseEvent.MOUSE_RELEASED, first.x + 5, first.y / 2);
			assertEquals("Title 3", text(d.getTextRun(0, 0)));
			assertEquals("Title 1", text(d.getTextRun(1, 0)));
			assertTrue(outline().getView().getText().startsWith("Title 3\nBody 3"));
			// a drag forward into the gap between the second and the third lands there
			Rectangle second = sorter.getThumbnail(d.getShape(1)).getBounds();
			// This y is the midpoint between the second thumbnail's bottom and the third's top: a
			// bottom at 200 and a top at 220 give 210.
			int gap = (second.y + second.height + third.y) / 2;
			// The press on the first place now picks Title 3, which the last drag put there.
			// Dropped in the gap, it lands between Title 1 and Title 2.
			mouse(sorter, MouseEvent.MOUSE_PRESSED, first.x + 5, first.y + 5);
			mouse(sorter, MouseEvent.MOUSE_DRAGGED, first.x + 5, gap);
			mouse(sorter, MouseEvent.MOUSE_RELEASED, first.x + 5, gap);
			assertEquals("Title 1", text(d.getTextRun(0, 0)));
			assertEquals("Title 3", text(d.getTextRun(1, 0)));
			assertEquals("Title 2", text(d.getTextRun(2, 0)));
			// the Delete key deletes the selected slide
			sorter.requestFocus();
			ShowCommands.clear(frame);
			assertEquals(2, d.getShapeCount());
			assertEquals("Title 1", text(d.getTextRun(0, 0)));
		});
	}

	@Test
	void aSlideDroppedOnAThumbnailOfTheSlidesPaneGoesBeforeOrAfterItByTheHalf() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.setVisible(true);
			new RestoreSlides().actionPerformed(new ActionEvent(frame, 0, ""));
		});
		SwingUtilities.invokeAndWait(() -> {
			SlideSorterPane sorter = sorter();
			ShowDocument d = frame.getDocumentViewPane().getSelectionModel();
			Rectangle first = sorter.getThumbnail(d.getShape(0)).getBounds();
			Rectangle second = sorter.getThumbnail(d.getShape(1)).getBounds();
			Rectangle third = sorter.getThumbnail(d.getShape(2)).getBounds();
			// the third dropped on the upper half of the second goes before it, and Undo puts it back
			mouse(sorter, MouseEvent.MOUSE_PRESSED, third.x + 5, third.y + 5);
			// second.y + 5 is in the upper half of the second thumbnail, so the third slide goes
			// before it.
			mouse(sorter, MouseEvent.MOUSE_DRAGGED, second.x + 5, second.y + 5);
			mouse(sorter, MouseEvent.MOUSE_RELEASED, second.x + 5, second.y + 5);
			assertEquals("Title 3", text(d.getTextRun(1, 0)));
			assertEquals("Title 2", text(d.getTextRun(2, 0)));
			// Here ShowCommands.undo is called on the event thread, inside the same block.
			ShowCommands.undo(frame);
			assertEquals("Title 2", text(d.getTextRun(1, 0)));
			assertEquals("Title 3", text(d.getTextRun(2, 0)));
			// the first dropped on the lower half of the second goes after it
			mouse(sorter, MouseEvent.MOUSE_PRESSED, first.x + 5, first.y + 5);
			// height - 5 is in the lower half, so the first slide goes after the second.
			mouse(sorter, MouseEvent.MOUSE_DRAGGED, second.x + 5, second.y + second.height - 5);
			mouse(sorter, MouseEvent.MOUSE_RELEASED, second.x + 5, second.y + second.height - 5);
			assertEquals("Title 2", text(d.getTextRun(0, 0)));
			assertEquals("Title 1", text(d.getTextRun(1, 0)));
			assertEquals("Title 3", text(d.getTextRun(2, 0)));
		});
	}

	@Test
	void aThumbnailClickedAfterTheSlideViewMakesTheSlidesPaneTheTargetOfClear() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.setVisible(true);
			new RestoreSlides().actionPerformed(new ActionEvent(frame, 0, ""));
		});
		SwingUtilities.invokeAndWait(() -> {
			ShowDocument d = frame.getDocumentViewPane().getSelectionModel();
			// A click at 5,5 in the slide view comes first, then one on the second thumbnail. The
			// later click makes Clear remove the whole second slide.
			mouse(frame.getDocumentViewPane().getActiveEditor(), MouseEvent.MOUSE_PRESSED, 5, 5);
			mouse(frame.getDocumentViewPane().getActiveEditor(), MouseEvent.MOUSE_RELEASED, 5, 5);
			Rectangle second = sorter().getThumbnail(d.getShape(1)).getBounds();
			mouse(sorter(), MouseEvent.MOUSE_PRESSED, second.x + 5, second.y + 5);
			mouse(sorter(), MouseEvent.MOUSE_RELEASED, second.x + 5, second.y + 5);
		});
		TestWindows.run(frame, ShowActionConstant.ACTION_CLEAR);
		SwingUtilities.invokeAndWait(() -> {
			ShowDocument d = frame.getDocumentViewPane().getSelectionModel();
			assertEquals(2, d.getShapeCount());
			// Slide 2 is gone, so Title 3 has moved to index 1.
			assertEquals("Title 3", text(d.getTextRun(1, 0)));
		});
	}

	@Test
	void aNewSlideFromTheEndOfABodyLineTakesTheTextTypedNextAsItsTitle() throws Exception {
		// The caret goes to the end of More 1, slide 1's last body line. The new slide comes right
		// after slide 1, and the letter typed next becomes its title.
		SwingUtilities.invokeAndWait(() -> caretAt("\nTitle 2"));
		TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = outline().getView();
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'T'));
			assertEquals("T", text(v.getShowDocument().getTextRun(1, 0)));
			assertTrue(v.getText().startsWith("Title 1\nBody 1\nMore 1\nT\nTitle 2"));
		});
	}

	@Test
	void aPresentationOpenedWhileTheOutlineIsCurrentFillsTheOutline() throws Exception {
		// two.ppt is made with two slides, and its outline holds only the two title lines.
		TestWindows.makePpt(dir, "two.ppt", 2);
		SwingUtilities.invokeAndWait(() -> {
			caretAt("Body 1");
			// The file is opened while the outline is current, and the outline must list the new
			// file's slides at once.
			ShowCommands.openFile(frame, dir + File.separator, "two.ppt");
			assertEquals("Title 1\nTitle 2\n", outline().getView().getText());
		});
		TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		// The inserted slide shows as an empty line between the two titles, and the undo removes
		// it.
		SwingUtilities.invokeAndWait(() -> assertEquals("Title 1\n\nTitle 2\n", outline().getView().getText()));
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> assertEquals("Title 1\nTitle 2\n", outline().getView().getText()));
	}

	@Test
	void notesTypedForASlideAreSavedAndReopened() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DocumentViewPane pane = frame.getDocumentViewPane();
			NotePane notes = null;
			for (Object e : pane.getEditors()) if (e instanceof NotePane) notes = (NotePane) e;
			ShowDocument d = pane.getSelectionModel();
			// removeShapeAt(1) leaves two slides. The notes typed next are read back from
			// getShapeName of the slide at index 1.
			d.removeShapeAt(1);
			pane.setCurrentEditor(notes);
			// The notes pane's first child is a scroll pane, and its viewport view is the text
			// area that is typed into.
			JTextArea area = (JTextArea) ((JScrollPane) notes.getComponent(0)).getViewport().getView();
			area.replaceSelection("Speak about two");
			assertEquals("Speak about two", d.getShape(1).getShapeName());
			assertTrue(frame.saveFile(dir + File.separator, "notes.ppt"));
		});
		closeWindow();
		// The reopened window is checked in the callback given to open. The first slide has no
		// notes, so its name is null.
		frame = TestWindows.open(dir.resolve("notes.ppt").toFile(), f -> {
			ShowDocument d = f.getDocumentViewPane().getSelectionModel();
			assertEquals("Speak about two", d.getShape(1).getShapeName());
			assertNull(d.getShape(0).getShapeName());
		});
	}

	@Test
	void typingAfterACancelledDemoteOfATitleIsUndoneStepByStepAndThenTheIndent() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// slide 2 holds a drawn shape, so demoting its title asks first
			outline().getDocument().getShape(1).getShapeList().add(new ShowAutoShape(1));
			OutlineTextPane v = caretAt("Title 2");
			v.moveCaretPosition(v.getText().indexOf("dy 2"));
		});
		// invokeLater is used again because the question blocks; it is answered with Cancel.
		SwingUtilities.invokeLater(() -> new TabAction(outline().getView()).actionPerformed(null));
		TestWindows.answer(JOptionPane.CANCEL_OPTION);
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = caretAt("Body 3");
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'z'));
		});
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> {
			ShowDocument d = outline().getDocument();
			assertEquals("Body 3\nMore 3", text(d.getTextRun(2, 1)));
			// After the z is undone, slide 2's first body line still has level 1 from the Tab.
			// That indent is an undo step of its own, taken away by the next undo.
			assertEquals(1, level(d.getTextRun(1, 1), 0));
		});
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> assertEquals(0, level(outline().getDocument().getTextRun(1, 1), 0)));
	}

	@Test
	void aTitleDemotedIntoASlideNotShownYetIsUndoneOnBothSlides() throws Exception {
		// Tab at slide 3's title demotes it into slide 2's body while the slide view shows slide
		// 1. One undo restores both slides.
		SwingUtilities.invokeAndWait(() -> new TabAction(caretAt("Title 3")).actionPerformed(null));
		SwingUtilities.invokeAndWait(() -> assertEquals("Body 2\nMore 2\nTitle 3\nBody 3\nMore 3", text(outline().getDocument().getTextRun(1, 1))));
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> {
			ShowDocument d = outline().getDocument();
			assertEquals(3, d.getShapeCount());
			assertEquals("Body 2\nMore 2", text(d.getTextRun(1, 1)));
			assertEquals("Title 3", text(d.getTextRun(2, 0)));
		});
	}

	@Test
	void linesCopiedInTheOutlineArePastedAtTheCaretWithTheirLevelsAsOneUndoStep() throws Exception {
		SwingUtilities.invokeAndWait(() -> { try {
			// Offset 13 is the end of Body 1\nMore 1, so two more lines are appended to slide 1's
			// body.
			outline().getDocument().getTextRun(0, 1).insertString(13, "\nBody 1b\nMore 1b", null);
			// The trailing newline makes the first pattern match only the More 1 line. After the
			// loop, the four lines have levels 0, 1, 0 and 1.
			for (String line : new String[] { "More 1\n", "More 1b" }) new TabAction(caretAt(line)).actionPerformed(null);
			OutlineTextPane v = caretAt("Body 1");
			// Selects from Body 1 to the end of More 1b, all four lines, which Ctrl+C then copies.
			v.moveCaretPosition(v.getText().indexOf("\nTitle 2"));
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, 'c'));
			assertTrue(frame.getAction(ShowActionConstant.ACTION_PASTE).isEnabled());
			// Ctrl+V on a new empty line of slide 2
			new DispatchAction(v = caretAt("\nTitle 3")).actionPerformed(null);
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_V, 'v'));
			StyledTextDocument b = v.getShowDocument().getTextRun(1, 1);
			assertEquals("Body 2\nMore 2\nBody 1\nMore 1\nBody 1b\nMore 1b", text(b));
			// Paragraphs 2 to 5 are the pasted lines, and they keep levels 0, 1, 0, 1, which is i
			// % 2.
			for (int i = 2; i < 6; i++) assertEquals(i % 2, level(b, i));
		} catch (BadLocationException e) {
			throw new AssertionError(e);
		} });
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		// One undo removes the whole paste but keeps the empty line from Enter, hence the trailing
		// newline.
		SwingUtilities.invokeAndWait(() -> assertEquals("Body 2\nMore 2\n", text(outline().getDocument().getTextRun(1, 1))));
	}

	@Test
	void deleteAndBackspaceAtATitleTextBoxEndWithoutAnErrorAndUndoStillWorks() throws Exception {
		// Replaces the deck with one whose titles and bodies are plain text boxes, plus two filled
		// rectangles on each slide.
		closeWindow();
		// titles made as text boxes (text of type "other"), a body text box and two filled shapes
		frame = TestWindows.open(TestWindows.makePpt(dir, "boxes.ppt", 2, (s, i) -> {
			TestWindows.title(s, "Title " + i);
			TestWindows.body(s, "Body " + i);
			for (int k = 0; k < 2; k++) {
				HSLFAutoShape r = new HSLFAutoShape(ShapeType.RECT);
				r.setAnchor(new Rectangle(100 + 200 * k, 350, 150, 80));
				r.setFillColor(Color.RED);
				s.addShape(r);
			}
		}));
		SwingUtilities.invokeAndWait(() -> {
			// Delete at the end of Title 1 and Backspace at the start of Title 2 leave the text as
			// it was. Typing still works afterwards and can be undone.
			new DeleteForwardAction(caretAt("\nTitle 2")).actionPerformed(null);
			new BackspaceAction(caretAt("Title 2")).actionPerformed(null);
			OutlineTextPane v = caretAt("Title 2");
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '!'));
			assertEquals("Title 1\n!Title 2\n", v.getText());
		});
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> assertEquals("Title 1\nTitle 2\n", outline().getView().getText()));
	}

	/**
	 * Drags carry BUTTON1_DOWN_MASK, as a held button would. Presses and releases are sent with no
	 * modifiers, button 1 and a click count of 1.
	 */
	static void mouse(java.awt.Component c, int id, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, id, 0, id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Returns the indent level of the paragraph at the given index among the root element's
	 * children, counted from 0.
	 */
	static int level(StyledTextDocument d, int paragraph) {
		return AttributeUtils.getIndentLevel(d.getRootElement().getElement(paragraph).getAttributes());
	}

	@Test
	void typingEnterAndPasteBelowTheLastLineGoToTheLastSlideWhichUndoAndRedoOfThePasteKeepShown() throws Exception {
		SwingUtilities.invokeAndWait(() -> { try {
			OutlineTextPane v = caretAt("Body 1");
			v.moveCaretPosition(v.getText().indexOf("\nMore 1"));
			// Copies Body 1, the selection running from its start to the line break before More 1.
			key(v, KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK);
			// a press below the last line, a letter, Enter, then Ctrl+End and Ctrl+V
			v.setSize(300, 600);
			Rectangle end = v.modelToView(v.getDocument().getLength());
			// A press 40 pixels below and to the right of the last line's end puts the caret at
			// the end of the outline, inside slide 3's last line.
			mouse(v, MouseEvent.MOUSE_PRESSED, end.x + 40, end.y + end.height + 40);
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '!'));
			key(v, KeyEvent.VK_ENTER, 0);
			key(v, KeyEvent.VK_END, KeyEvent.CTRL_DOWN_MASK);
			key(v, KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK);
			// The ! was added to More 3, Enter made a new line, and the paste filled that line,
			// all in slide 3's body.
			assertEquals("Body 3\nMore 3!\nBody 1", text(v.getShowDocument().getTextRun(2, 1)));
		} catch (BadLocationException e) {
			throw new AssertionError(e);
		} });
		SwingUtilities.invokeAndWait(() -> assertEquals(2, outline().getDocument().getShapeIndex()));
		// Undo and then redo of the paste each keep slide index 2 shown.
		for (int id : new int[] { ShowActionConstant.ACTION_UNDO, ShowActionConstant.ACTION_REDO }) {
			TestWindows.run(frame, id);
			SwingUtilities.invokeAndWait(() -> assertEquals(2, outline().getDocument().getShapeIndex()));
		}
		SwingUtilities.invokeAndWait(() -> assertEquals("Body 3\nMore 3!\nBody 1", text(outline().getDocument().getTextRun(2, 1))));
	}

	/**
	 * Sends a KEY_PRESSED with no character, which reaches key bindings such as Enter, Delete and
	 * Ctrl+C. Typed characters are sent as KEY_TYPED instead.
	 */
	static void key(java.awt.Component c, int code, int modifiers) {
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	void typingOverASelectionToTheOutlinesEndReplacesIt() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = caretAt("dy 2");
			// Ctrl+Shift+End selects from inside Body 2 to the end of the outline. The typed x
			// replaces the selection, leaving slide 2 with the body Box and no third slide.
			key(v, KeyEvent.VK_END, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
			assertEquals("Title 1\nBody 1\nMore 1\nTitle 2\nBox\n", v.getText());
		});
	}

	@Test
	void typingOverAWholeSelectedBodyReplacesItInItsSlideAndUndoGivesItBack() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = caretAt("Body 2");
			// The selection covers slide 2's whole body up to the line break before Title 3, so
			// the typed k becomes that entire body.
			v.moveCaretPosition(v.getText().indexOf("\nTitle 3"));
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'k'));
			assertEquals("k", text(v.getShowDocument().getTextRun(1, 1)));
		});
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> assertEquals("Body 2\nMore 2", text(outline().getDocument().getTextRun(1, 1))));
	}

	@Test
	void cuttingTheEndOfABodyUpToTheNextTitleCutsOnlyThatText() throws Exception {
		// from inside slide 2's last line to the start of slide 3's title
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = caretAt("re 2");
			v.moveCaretPosition(v.getText().indexOf("Title 3"));
		});
		TestWindows.run(frame, ShowActionConstant.ACTION_CUT);
		SwingUtilities.invokeAndWait(() -> {
			ShowDocument d = outline().getDocument();
			assertEquals(3, d.getShapeCount());
			// The cut ends where Title 3 begins, so the third slide stays and only the rest of
			// More 2 and its line break go.
			assertEquals("Body 2\nMo", text(d.getTextRun(1, 1)));
		});
	}

	@Test
	void typingOverASelectionFromTheFirstTitleIntoALaterTitleKeepsTheBlankSlideAfterIt() throws Exception {
		// Four slides: three with titles and a fourth with no text at all.
		ShowDocument d = newPresentation("Title 1", "", "Title 2", "", "Title 3", "", "", "");
		SwingUtilities.invokeAndWait(() -> {
			// from the start of the first title to inside the third
			OutlineTextPane v = caretAt("Title 1");
			v.moveCaretPosition(v.getText().indexOf(" 3"));
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
			// Typing x over a selection from Title 1 into Title 3 merges the first three slides
			// into one titled x 3, and the blank fourth slide remains.
			assertEquals(2, d.getShapeCount());
			assertEquals("x 3", text(d.getTextRun(0, 0)));
		});
	}

	@Test
	void theOutlineAndTheSlideShareTheTypingAfterFormatAutoShapeMovedTheTitleAndUndoAndRedo() throws Exception {
		ShowDocument d = outline().getDocument();
		// Selects slide 1's first shape, its title, for Format AutoShape.
		SwingUtilities.invokeAndWait(() -> frame.getDocumentViewPane().getActiveEditor().selectOnly(new ShapeList(List.of(d.getShape(0).getShapeList().get(0)))));
		// start is used rather than run because the dialog stays open until it is answered, and
		// waitFor returns its spin control.
		TestWindows.start(frame, ShowActionConstant.ACTION_FORMAT_AUTOSHAPE);
		TFSpinControl x = TestWindows.waitFor(TFSpinControl.class);
		// Adds 2 to the control's value, which moves the title once OK is answered. An undo and a
		// redo follow.
		SwingUtilities.invokeAndWait(() -> x.setDoubleValue(x.getDoubleValue() + 2));
		TestWindows.answer(JOptionPane.OK_OPTION);
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		TestWindows.run(frame, ShowActionConstant.ACTION_REDO);
		SwingUtilities.invokeAndWait(() -> {
			// a letter typed in the moved title's edit box, then one in the outline
			PlaceholderTextView t = (PlaceholderTextView) frame.getDocumentViewPane().getActiveEditor().getSlideView()
					.getShapeView(d.getShape(0).getShapeList().get(0)).getEditableTarget();
			t.setShownWithFocus(true, false);
			// Offset 7 is the end of Title 1 in the title's edit box. The X typed there and the !
			// typed at the same place in the outline must land in the same run.
			t.getTextEditorPane().setCaretPosition(7);
			t.getTextEditorPane().dispatchEvent(new KeyEvent(t.getTextEditorPane(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'X'));
			OutlineTextPane v = caretAt("\nBody 1");
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '!'));
			assertEquals("Title 1X!", text(d.getTextRun(0, 0)));
			assertTrue(v.getText().startsWith("Title 1X!\nBody 1"), v.getText());
		});
	}

	@Test
	void theOutlineFollowsABodyDeletedOnTheSlideAndItsUndoAndRedo() throws Exception {
		ShowDocument d = outline().getDocument();
		DocumentViewPane pane = frame.getDocumentViewPane();
		// Shape 1 of slide 1 is its body. Clear, undo and redo leave it deleted, so slide 1's body
		// run is null afterwards.
		SwingUtilities.invokeAndWait(() -> pane.getActiveEditor().selectOnly(new ShapeList(List.of(d.getShape(0).getShapeList().get(1)))));
		TestWindows.run(frame, ShowActionConstant.ACTION_CLEAR);
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		TestWindows.run(frame, ShowActionConstant.ACTION_REDO);
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = caretAt("\nTitle 2");
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '!'));
			assertEquals("Title 1!", text(d.getTextRun(0, 0)));
			assertNull(d.getTextRun(0, 1));
			assertTrue(v.getText().startsWith("Title 1!\nTitle 2\nBody 2"), v.getText());
		});
		// The two undos remove the ! and then the deletion, which gives the body back.
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> {
			// a letter typed in the body given back shows once in the outline
			PlaceholderTextView t = (PlaceholderTextView) pane.getActiveEditor().getSlideView()
					.getShapeView(d.getShape(0).getShapeList().get(1)).getEditableTarget();
			t.setShownWithFocus(true, false);
			// Offset 6 is the end of Body 1. The X typed in the slide's edit box must appear
			// exactly once in the outline.
			t.getTextEditorPane().setCaretPosition(6);
			t.getTextEditorPane().dispatchEvent(new KeyEvent(t.getTextEditorPane(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'X'));
			assertTrue(outline().getView().getText().startsWith("Title 1\nBody 1X\nMore 1\nTitle 2"), outline().getView().getText());
		});
	}

	@Test
	void enterBackspaceAndDeleteJoinAndSplitSlidesWithNoTitleOrNoBodyAndTheTypingAfterIsItsOwnUndoStep() throws Exception {
		// Five slides, each titled Title n, with a body of Body n and More n.
		String[] texts = new String[10];
		for (int i = 0; i < 5; i++) {
			texts[2 * i] = "Title " + (i + 1);
			texts[2 * i + 1] = "Body " + (i + 1) + "\nMore " + (i + 1);
		}
		ShowDocument d = newPresentation(texts);
		// deleted on the slides: slide 1's title, slide 2's body, slide 3's title, slide 4's title and body
		for (int[] slideAndText : new int[][] { { 0, 0 }, { 1, 1 }, { 2, 0 }, { 3, 0 }, { 3, 1 } }) deleteOnTheSlide(d, slideAndText[0], slideAndText[1]);
		SwingUtilities.invokeAndWait(() -> {
			// A slide with no title still gets an empty title line, while a missing body adds no
			// lines. Slide 4, which has neither, is a single empty line.
			assertEquals("\nBody 1\nMore 1\nTitle 2\n\nBody 3\nMore 3\n\nTitle 5\nBody 5\nMore 5\n", outline().getView().getText());
			// Enter at the end of a title with no body adds a slide after it with the caret on its title line
			OutlineTextPane v = caretAt("\n\nBody 3");
			key(v, KeyEvent.VK_ENTER, 0);
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'N'));
			assertEquals(6, d.getShapeCount());
			assertEquals("N", text(d.getTextRun(2, 0)));
			// Delete at its end takes in the next slide, which has no title
			key(v, KeyEvent.VK_DELETE, 0);
			assertEquals(5, d.getShapeCount());
			assertEquals("Body 3\nMore 3", text(d.getTextRun(2, 1)));
			// Backspace at the start of a title joins it to the slide before, which has no text
			key(caretAt("Title 5"), KeyEvent.VK_BACK_SPACE, 0);
			assertEquals(4, d.getShapeCount());
			assertEquals("Title 5", text(d.getTextRun(3, 0)));
			assertEquals("Body 5\nMore 5", text(d.getTextRun(3, 1)));
			// Backspace at the start of a body with no title above makes the line the title
			key(caretAt("Body 1"), KeyEvent.VK_BACK_SPACE, 0);
			assertEquals("Body 1", text(d.getTextRun(0, 0)));
			assertEquals("More 1", text(d.getTextRun(0, 1)));
			// Delete at the end of a slide takes in the next slide, which has no body
			key(v = caretAt("\nTitle 2"), KeyEvent.VK_DELETE, 0);
			assertEquals(3, d.getShapeCount());
			assertEquals("More 1Title 2", text(d.getTextRun(0, 1)));
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '!'));
			assertEquals("More 1!Title 2", text(d.getTextRun(0, 1)));
		});
		// The first undo takes back only the typed !, and the second takes back the join of slide
		// 2, returning to four slides.
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> assertEquals("More 1Title 2", text(d.getTextRun(0, 1))));
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(4, d.getShapeCount());
			assertEquals("More 1", text(d.getTextRun(0, 1)));
			assertEquals("Title 2", text(d.getTextRun(1, 0)));
		});
	}

	@Test
	void aTitleMadeByBackspaceOnASlideWithNoTitleStaysEmptyAfterUndoAndTheNextBackspaceJoinsTheSlideBefore() throws Exception {
		// Two slides with empty titles: slide 1's body is Sb, and slide 2's body is One and Two.
		ShowDocument d = newPresentation("", "Sb", "", "One\nTwo");
		deleteOnTheSlide(d, 1, 0);
		// Backspace at the start of the body makes "One" the title of a title made for it
		SwingUtilities.invokeAndWait(() -> key(caretAt("One"), KeyEvent.VK_BACK_SPACE, 0));
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("", text(d.getTextRun(1, 0)));
			assertEquals("One\nTwo", text(d.getTextRun(1, 1)));
			OutlineTextPane v = caretAt("\n\nOne");
			// The match is the end of Sb, and one more position puts the caret at the start of
			// slide 2's empty title line. Backspace there joins slide 2 to slide 1, giving SbOne.
			v.setCaretPosition(v.getCaretPosition() + 1);
			key(v, KeyEvent.VK_BACK_SPACE, 0);
			assertEquals(1, d.getShapeCount());
			assertEquals("SbOne\nTwo", text(d.getTextRun(0, 1)));
		});
	}

	@Test
	void tabAtATitleAfterASlideWithNoTitleAndNoBodyMakesItsBodyHoldTheLinesAsOneUndoStep() throws Exception {
		// Three slides: the first two empty, and the third with title Nx and body Mx.
		ShowDocument d = newPresentation("", "", "", "", "Nx", "Mx");
		// slide 2's title and body deleted on the slide
		deleteOnTheSlide(d, 1, 0);
		deleteOnTheSlide(d, 1, 1);
		SwingUtilities.invokeAndWait(() -> {
			// Tab at Nx demotes slide 3 into slide 2, whose title and body were deleted, and slide
			// 2's body then holds both lines.
			key(caretAt("Nx"), KeyEvent.VK_TAB, 0);
			assertEquals(2, d.getShapeCount());
			assertEquals("Nx\nMx", text(d.getTextRun(1, 1)));
		});
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(3, d.getShapeCount());
			assertEquals("Nx", text(d.getTextRun(2, 0)));
			assertEquals("Mx", text(d.getTextRun(2, 1)));
		});
		// redone, the outline lists slide 2's lines under its title line, and typing there goes into its body
		TestWindows.run(frame, ShowActionConstant.ACTION_REDO);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("\n\nNx\nMx\n", outline().getView().getText());
			OutlineTextPane v = caretAt("Mx");
			// Two positions past the match is the end of Mx, so the ! goes to the end of slide 2's
			// body.
			v.setCaretPosition(v.getCaretPosition() + 2);
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '!'));
			assertEquals("Nx\nMx!", text(d.getTextRun(1, 1)));
		});
	}

	@Test
	void boldInTheOutlineSwitchesOnAndOffAsTheBoldButtonShowsOneUndoStepEach() throws Exception {
		ShowDocument d = outline().getDocument();
		// toggle returns the button for the bold action, and its selected state is checked against
		// the text.
		AbstractButton button = TestWindows.toggle(frame, ShowActionConstant.ACTION_CHAR_BOLD);
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = caretAt("Body 2");
			// Selects the six characters of Body 2.
			v.moveCaretPosition(v.getCaretPosition() + 6);
			// Ctrl+B or the Bold button while the outline has the focus
			frame.getAction(ShowActionConstant.ACTION_CHAR_BOLD).actionPerformed(new ActionEvent(v, 0, ""));
		});
		// Each later step runs in its own event-thread block, so the changes made by the action
		// are in place before they are read.
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(AttributeUtils.isBold(d.getTextRun(1, 1).findLeaf(0).getAttributes()));
			assertTrue(button.isSelected());
			frame.getAction(ShowActionConstant.ACTION_CHAR_BOLD).actionPerformed(new ActionEvent(outline().getView(), 0, ""));
		});
		SwingUtilities.invokeAndWait(() -> {
			assertFalse(AttributeUtils.isBold(d.getTextRun(1, 1).findLeaf(0).getAttributes()));
			assertFalse(button.isSelected());
		});
		// Undo goes back in order, first to bold and then to plain, and the button follows each
		// step.
		for (boolean bold : new boolean[] { true, false }) {
			TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(bold, AttributeUtils.isBold(d.getTextRun(1, 1).findLeaf(0).getAttributes()));
				assertEquals(bold, button.isSelected());
			});
		}
	}

	@Test
	void withAPlainCaretInTheOutlineTypingAndBoldTakeTheFormatOfTheSlideTextThereAlsoAfterUndo() throws Exception {
		StyledTextDocument body = outline().getDocument().getTextRun(1, 1);
		AbstractButton button = TestWindows.toggle(frame, ShowActionConstant.ACTION_CHAR_BOLD);
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = caretAt("Body 2");
			// Two positions past the start of Body 2 is inside the word Body, and bold with no
			// selection makes that word bold.
			v.setCaretPosition(v.getCaretPosition() + 2);
			frame.getAction(ShowActionConstant.ACTION_CHAR_BOLD).actionPerformed(new ActionEvent(v, 0, ""));
			assertTrue(AttributeUtils.isBold(body.findLeaf(0).getAttributes()));
			// a letter typed in the plain "More 2" is plain
			v = caretAt("More 2");
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
			assertEquals("Body 2\nxMore 2", text(body));
			// Offset 7 is the typed x. It takes the format of More 2, which is plain.
			assertFalse(AttributeUtils.isBold(body.findLeaf(7).getAttributes()));
		});
		SwingUtilities.invokeAndWait(() -> assertFalse(button.isSelected()));
		// one Ctrl+B makes the word at the caret bold, also after its undo
		for (int i = 0; i < 2; i++) {
			SwingUtilities.invokeAndWait(() -> frame.getAction(ShowActionConstant.ACTION_CHAR_BOLD).actionPerformed(new ActionEvent(outline().getView(), 0, "")));
			SwingUtilities.invokeAndWait(() -> {
				// Offset 8 is the M of xMore, inside the word at the caret the typing left. Each
				// pass checks that bold works again after its undo.
				assertTrue(AttributeUtils.isBold(body.findLeaf(8).getAttributes()));
				assertTrue(button.isSelected());
			});
			TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
			SwingUtilities.invokeAndWait(() -> {
				assertFalse(AttributeUtils.isBold(body.findLeaf(8).getAttributes()));
				assertFalse(button.isSelected());
			});
		}
		// after Ctrl+B on a selection across a title and the body below, the button shows bold at the title's end and a letter typed there is bold
		StyledTextDocument title = outline().getDocument().getTextRun(2, 0);
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = caretAt("Title 3");
			// The selection ends six positions past the start of Body 3, at the end of that line.
			v.moveCaretPosition(v.getText().indexOf("Body 3") + 6);
		});
		SwingUtilities.invokeAndWait(() -> frame.getAction(ShowActionConstant.ACTION_CHAR_BOLD).actionPerformed(new ActionEvent(outline().getView(), 0, "")));
		// Seven positions past the start of Title 3 is the end of that title.
		SwingUtilities.invokeAndWait(() -> outline().getView().setCaretPosition(outline().getView().getText().indexOf("Title 3") + 7));
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(button.isSelected());
			OutlineTextPane v = outline().getView();
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'z'));
			assertEquals("Title 3z", text(title));
			assertTrue(AttributeUtils.isBold(title.findLeaf(7).getAttributes()));
		});
	}

	@Test
	void bulletsFromTheOutlineShowTheBulletColourOfTheLineAtTheCaret() throws Exception {
		SwingUtilities.invokeAndWait(() -> caretAt("Body 2"));
		TestWindows.start(frame, ShowActionConstant.ACTION_FORMAT_BULLET);
		// The dialog is found by its class, and its bullet colour chooser by component name. Its
		// colour must match the display colour of the first character of slide 2's body.
		TFColorChooser colour = (TFColorChooser) TestWindows.waitFor(BulletDlg.class).findComponent("IDC_DLG_BULLET_BULLETCOLOR");
		SwingUtilities.invokeAndWait(() -> {
			StyledTextDocument body = outline().getDocument().getTextRun(1, 1);
			assertEquals(body.getDisplayColor(body.findLeaf(0).getAttributes()), colour.getColor());
		});
	}

	@Test
	void aNewLayoutGivesEachOutlineLineTheFormatOfItsOwnParagraphOnly() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AttrSet bold = new AttrSet();
			AttributeUtils.setBold(bold, true);
			// Only the first character of slide 2's title is made bold.
			outline().getDocument().getTextRun(1, 0).setAttributesInRange(0, 1, bold, false);
			frame.getDocumentViewPane().showView(this, 1);
			ShowCommands.applySlideLayout(frame, LayoutTaskPane.LAYOUT_TWO_COLUMN_TEXT);
			// The outline's own document is read here, not a slide run, so the checks apply to the
			// outline lines after the layout change.
			StyledTextDocument lines = (StyledTextDocument) outline().getView().getDocument();
			String text = outline().getView().getText();
			assertTrue(AttributeUtils.isBold(lines.getLeafElement(text.indexOf("Title 2")).getAttributes()));
			assertFalse(AttributeUtils.isBold(lines.getLeafElement(text.indexOf("Body 2")).getAttributes()));
		});
	}
}
