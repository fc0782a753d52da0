/*
 * Runs the slide show from one shared window on a 3-slide presentation, starting it through the
 * window's action ids and driving it with key and mouse events sent on the Swing event thread.
 * assertShown checks a slide in two ways: it waits for the show's render thread to catch up, then
 * compares both the canvas viewport's slide and the controller's visible slide. assertEnded checks
 * that the show window is gone, full-screen mode is off, and the editor is on the expected slide.
 * After each test, reset closes show windows and dialogs and restores the timing records, show
 * flags and current slide, so the tests can share the document.
 */
package com.tf.show.slideshow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.show.JSPresentationFrame;
import com.tf.show.TestWindows;
import com.tf.show.action.ShowActionConstant;
import com.tf.show.action.misc.RestoreOutline;
import com.tf.show.action.misc.RestoreSlides;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.StringResources;
import com.tf.show.drawing.ShapeRecordSet;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.ppt.record.ShapeProperties;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.NotePane;
import com.tf.show.ui.dlg.SetupShowDlg;
import com.tf.show.ui.restorepane.OutlinePane;
import com.tf.show.ui.restorepane.OutlineTextPane;
import com.tf.show.ui.taskpane.TransitionPanel;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The slide show run from the main window on a 3-slide presentation. */
class SlideShowTest {
	@TempDir
	static Path dir;
	static JSPresentationFrame frame;
	static ShowDocument doc;

	@BeforeAll
	static void openWindow() throws Exception {
		TestWindows.init(dir);
		frame = TestWindows.open(TestWindows.makePpt(dir, "deck.ppt", 3, (s, i) -> TestWindows.title(s, "Title " + i)));
		doc = frame.getDocument();
	}

	@AfterAll
	static void closeWindow() throws Exception {
		TestWindows.dispose(frame);
	}

	/** Ends a show a test left running and puts the slides and show settings back. */
	@AfterEach
	void reset() throws Exception {
		// Show frames and dialogs are disposed before the document is touched. Each slide gets a
		// fresh LineStyleRecord, which clears hidden, timed and transition settings. The show
		// flags go back to 1, which undoes Set Up Show.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof SlideShowFrame || w instanceof JDialog) w.dispose();
			}
			SlideShowFrame.setFullScreenMode(false);
			for (int i = 0; i < doc.getShapeCount(); i++) doc.getShape(i).setTimingRecord(new LineStyleRecord());
			doc.getPptRecords().flags = 1;
			// The tests treat removeShapeAt(n) as making slide n current: after removeShapeAt(1)
			// the show from the current slide starts at index 1, and the slide count stays 3.
			doc.removeShapeAt(0);
		});
	}

	/** Runs the window's action of the id as its menu or button does and returns the show. */
	private static SlideShowFrame start(int id) throws Exception {
		// Returns the first showing SlideShowFrame after the action runs. Shows already disposed
		// by reset are not showing, so they are skipped.
		TestWindows.run(frame, id);
		for (Window w : Window.getWindows()) {
			if (w instanceof SlideShowFrame && w.isShowing()) return (SlideShowFrame) w;
		}
		throw new AssertionError("no slide show");
	}

	private static SlideCanvas canvas(SlideShowFrame show) {
		return (SlideCanvas) show.getContentPane().getComponent(0);
	}

	/** Waits until the render thread of the show has done the renders asked for so far. */
	private static void idle(SlideShowFrame show) throws Exception {
		// Queues a marker job behind the renders already asked for and waits up to 10 seconds for
		// it to run. The job sets done itself because it replaces execute.
		CountDownLatch marker = new CountDownLatch(1);
		show.getRenderThread().enqueue(new RenderJob(canvas(show), null, null, false, false) {
			public void execute() {
				marker.countDown();
				done = true;
			}
		});
		assertTrue(marker.await(10, TimeUnit.SECONDS));
	}

	/** Checks that the show has rendered the slide of the index. */
	private static void assertShown(SlideShowFrame show, int slide) throws Exception {
		// Flushes the event queue first, so renders that the last key or click asks for are queued
		// before the marker.
		SwingUtilities.invokeAndWait(() -> { });
		idle(show);
		assertEquals(slide, doc.indexOf(canvas(show).getViewport().getSlide()));
		assertEquals(slide, show.getController().getVisibleSlide());
	}

	private static void key(SlideShowFrame show, int code) throws Exception {
		SwingUtilities.invokeAndWait(() -> show.dispatchEvent(
				new KeyEvent(show, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	private static void mouse(SlideShowFrame show, int type, int button, int x) throws Exception {
		// A pressed or dragged event carries the down mask of its button, and a release carries
		// none. All events are at y = 100.
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		SwingUtilities.invokeAndWait(() -> show.dispatchEvent(new MouseEvent(show, type, 0,
				type == MouseEvent.MOUSE_RELEASED ? 0 : mask, x, 100, 1, false, button)));
	}

	private static void click(SlideShowFrame show) throws Exception {
		mouse(show, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 100);
		mouse(show, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 100);
	}

	/** Ends the show and checks that the editor is back with the given slide. */
	private static void assertEnded(SlideShowFrame show, int current) throws Exception {
		// Two flushes let work run that the first flushed events queue themselves, before the
		// window and the current slide are checked.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(show.isDisplayable());
		assertFalse(SlideShowFrame.isFullScreenMode());
		assertEquals(current, doc.getShapeIndex());
	}

	@Test
	void viewShowRunsTheSlidesByKeysAndMouseAndEscReturnsToTheEditor() throws Exception {
		SlideShowFrame show = start(62);
		assertTrue(SlideShowFrame.isFullScreenMode());
		assertShown(show, 0);
		key(show, KeyEvent.VK_SPACE);
		assertShown(show, 1);
		click(show);
		assertShown(show, 2);
		key(show, KeyEvent.VK_PAGE_UP);
		assertShown(show, 1);
		key(show, KeyEvent.VK_LEFT);
		assertShown(show, 0);
		// at the first slide there is nothing before
		key(show, KeyEvent.VK_UP);
		assertShown(show, 0);
		// Enter and then Page Down from slide 0 are expected to reach slide 2; only the final
		// slide is checked.
		key(show, KeyEvent.VK_ENTER);
		key(show, KeyEvent.VK_PAGE_DOWN);
		assertShown(show, 2);
		// Moving past the last slide shows the end screen instead of closing. After Esc the editor
		// stays on slide 0, while the second run, ended on slide 1, leaves it on 1.
		key(show, KeyEvent.VK_RIGHT);
		assertTrue(canvas(show).ended);
		key(show, KeyEvent.VK_ESCAPE);
		assertEnded(show, 0);
		// a new show may start after the end
		show = start(62);
		assertShown(show, 0);
		key(show, KeyEvent.VK_DOWN);
		assertShown(show, 1);
		key(show, KeyEvent.VK_ESCAPE);
		assertEnded(show, 1);
	}

	@Test
	void fromCurrentSlideStartsThereAndClickAfterTheEndCloses() throws Exception {
		SwingUtilities.invokeAndWait(() -> doc.removeShapeAt(1));
		SlideShowFrame show = start(115);
		assertShown(show, 1);
		click(show);
		assertShown(show, 2);
		click(show);
		assertTrue(canvas(show).ended);
		// A click on the end screen closes the show, and the editor keeps the slide the show
		// started from.
		click(show);
		assertEnded(show, 1);
	}

	@Test
	void popupMenuMovesGoesToASlideShowsNotesAndEndsTheShow() throws Exception {
		// The notes dialog reads and writes the slide's shape name, so this sets the notes the
		// dialog should show.
		SwingUtilities.invokeAndWait(() -> doc.getShape(1).setShapeName("Notes of two"));
		SlideShowFrame show = start(62);
		assertShown(show, 0);
		mouse(show, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 100);
		// The popup items used here are: 0 moves to the next slide, 1 to the previous, 3 is the
		// slide list menu, 4 opens the notes, 6 is the pointer menu, and the last ends the show.
		SlideListPopup popup = show.slideListPopup;
		assertTrue(popup.isVisible());
		// previous is off on the first slide
		assertFalse(popup.getComponent(1).isEnabled());
		JMenu slides = (JMenu) popup.getComponent(3);
		assertEquals(3, slides.getItemCount());
		// Slide list items are labelled with the slide number, a dot and the slide's title.
		assertEquals("3. Title 3", slides.getItem(2).getText());
		SwingUtilities.invokeAndWait(() -> slides.getItem(2).doClick());
		assertShown(show, 2);
		assertTrue(popup.getComponent(1).isEnabled());
		SwingUtilities.invokeAndWait(() -> ((JMenuItem) popup.getComponent(1)).doClick());
		assertShown(show, 1);
		SwingUtilities.invokeAndWait(() -> ((JMenuItem) popup.getComponent(4)).doClick());
		SpeakerNotesDialog notes = show.getController().dialog;
		assertTrue(notes.isShowing());
		assertEquals("Notes of two", notes.notesArea.getText());
		// Text set in the notes area is written to the slide at once, without closing the dialog.
		SwingUtilities.invokeAndWait(() -> notes.notesArea.setText("Changed in the show"));
		assertEquals("Changed in the show", doc.getShape(1).getShapeName());
		SwingUtilities.invokeAndWait(() -> ((JMenuItem) popup.getComponent(0)).doClick());
		assertShown(show, 2);
		SwingUtilities.invokeAndWait(() -> ((JMenuItem) popup.getComponent(popup.getComponentCount() - 1)).doClick());
		assertEnded(show, 2);
	}

	@Test
	void penDrawsInTheChosenColour() throws Exception {
		SlideShowFrame show = start(62);
		assertShown(show, 0);
		JMenu pointer = (JMenu) show.slideListPopup.getComponent(6);
		// Pointer item 1 turns the pen on. Item 4 opens a modal colour chooser, so it is clicked
		// through invokeLater while this thread waits for the chooser.
		SwingUtilities.invokeAndWait(() -> pointer.getItem(1).doClick());
		assertTrue(show.getController().isRunning());
		SwingUtilities.invokeLater(() -> pointer.getItem(4).doClick());
		JColorChooser chooser = TestWindows.waitFor(JColorChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setColor(Color.GREEN);
			// The OK button is found by the look and feel's own label text, so the test does not
			// depend on the language.
			TestWindows.button(SwingUtilities.getWindowAncestor(chooser), AbstractButton.class, UIManager.getString("ColorChooser.okText")).doClick();
		});
		// Press at x 100, drag to 200, release: one stroke, which must take the chosen green.
		mouse(show, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 100);
		mouse(show, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1, 200);
		mouse(show, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 200);
		assertEquals(1, show.strokes.size());
		assertEquals(Color.GREEN, show.strokeColors.get(0));
		// while the pen is on, a click draws and does not advance
		assertShown(show, 0);
		// Pointer item 0 turns the pen off, so the next click advances again.
		SwingUtilities.invokeAndWait(() -> pointer.getItem(0).doClick());
		click(show);
		assertShown(show, 1);
	}

	@Test
	void hiddenSlideIsSkipped() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			doc.removeShapeAt(1);
			// With slide 1 current, action 66 sets flag bit four of that slide's timing record.
			frame.getAction(66).actionPerformed(new ActionEvent(frame, 0, ""));
		});
		assertTrue(doc.getShape(1).getTimingRecord().hasFlagBitFour());
		// the Hide Slide check follows the slide the Outline's caret moves to
		DocumentViewPane pane = frame.getDocumentViewPane();
		try {
			outlineCaretAt("Title 1");
			assertFalse(frame.isActionSelected(66));
			outlineCaretAt("Title 2");
			assertTrue(frame.isActionSelected(66));
		} finally {
			// Puts the active editor back, so the later tests do not run with the Outline as the
			// edited pane.
			SwingUtilities.invokeAndWait(() -> pane.setCurrentEditor(pane.getActiveEditor()));
		}
		SlideShowFrame show = start(62);
		assertShown(show, 0);
		// Space from slide 0 skips hidden slide 1 and goes to 2. Backspace from 2 also skips it
		// and returns to 0.
		key(show, KeyEvent.VK_SPACE);
		assertShown(show, 2);
		key(show, KeyEvent.VK_BACK_SPACE);
		assertShown(show, 0);
		// the slide list does not go to a hidden slide
		SwingUtilities.invokeAndWait(() -> ((JMenu) show.slideListPopup.getComponent(3)).getItem(1).doClick());
		assertShown(show, 0);
		key(show, KeyEvent.VK_ESCAPE);
		assertEnded(show, 0);
	}

	/** Slide Show > Set Up Show: clicks the buttons of the dialog texts, then OK. */
	private static void setUpShow(String... keys) throws Exception {
		// Action 63 opens the Set Up Show dialog. Its buttons are found by their dialog string
		// text, so the keys must match the texts shown.
		TestWindows.start(frame, 63);
		SetupShowDlg dlg = TestWindows.waitFor(SetupShowDlg.class);
		SwingUtilities.invokeAndWait(() -> {
			for (String key : keys) TestWindows.button(dlg, AbstractButton.class, StringResources.getDialogString(key)).doClick();
			((AbstractButton) dlg.findComponent("IDC_OKBUTTON")).doClick();
		});
	}

	@Test
	void setUpShowLoopsAndSlideTimingsAdvanceOnlyWhenTimingsAreUsed() throws Exception {
		setUpShow("IDS_DLG_SETUPSHOW_LOOP");
		// the loop flag of the slide show record in the file format
		assertEquals(0x80, doc.getPptRecords().flags & 0x80);
		SlideShowFrame show = start(62);
		// With looping, Left on the first slide wraps to the last one, and Space on the last wraps
		// to the first.
		key(show, KeyEvent.VK_LEFT);
		assertShown(show, 2);
		key(show, KeyEvent.VK_SPACE);
		assertShown(show, 0);
		key(show, KeyEvent.VK_ESCAPE);
		assertEnded(show, 0);

		// slide 1 advances after no time when the show uses timings
		LineStyleRecord timed = new LineStyleRecord();
		// The test waits up to 100 times 50 ms, about 5 seconds, for the timed slide 0 to move on
		// by itself.
		timed.setExtraFlags(4);
		SwingUtilities.invokeAndWait(() -> doc.getShape(0).setTimingRecord(timed));
		show = start(62);
		for (int i = 0; i < 100 && show.getController().getVisibleSlide() == 0; i++) Thread.sleep(50);
		assertShown(show, 1);
		key(show, KeyEvent.VK_ESCAPE);
		// and stays when the show advances by hand
		setUpShow("IDS_DLG_SETUPSHOW_MANUAL");
		show = start(62);
		// With manual advance, slide 0 must still be shown after a second, even though its record
		// is timed.
		Thread.sleep(1000);
		assertShown(show, 0);
	}

	@Test
	void slideMovedToByHandStaysPastThePreviousSlidesTiming() throws Exception {
		setUpShow("IDS_DLG_SETUPSHOW_TIMINGS");
		LineStyleRecord timed = new LineStyleRecord();
		timed.setExtraFlags(4);
		// Slide 0 is timed at 1000. Right moves to slide 1 at once, and the 1500 ms wait must not
		// let slide 0's timing move the show past slide 1.
		timed.setOffsetX(1000);
		SwingUtilities.invokeAndWait(() -> doc.getShape(0).setTimingRecord(timed));
		SlideShowFrame show = start(62);
		assertShown(show, 0);
		key(show, KeyEvent.VK_RIGHT);
		assertShown(show, 1);
		Thread.sleep(1500);
		assertShown(show, 1);
	}

	@Test
	void eachTimedSlideStaysItsOwnTime() throws Exception {
		setUpShow("IDS_DLG_SETUPSHOW_TIMINGS");
		for (int i = 0; i < 2; i++) {
			LineStyleRecord timed = new LineStyleRecord();
			timed.setExtraFlags(4);
			// Slide 0 is timed at 2000 and slide 1 at 500. Once slide 1 is shown, 1200 ms is
			// enough for its own 500 but not for 2000, so reaching slide 2 shows that each slide
			// uses its own time.
			timed.setOffsetX(i == 0 ? 2000 : 500);
			final int slide = i;
			SwingUtilities.invokeAndWait(() -> doc.getShape(slide).setTimingRecord(timed));
		}
		SlideShowFrame show = start(62);
		for (int i = 0; i < 100 && show.getController().getVisibleSlide() == 0; i++) Thread.sleep(50);
		assertShown(show, 1);
		Thread.sleep(1200);
		assertShown(show, 2);
	}

	/** Makes the Outline the pane edited and puts its caret at the text. */
	private static void outlineCaretAt(String text) throws Exception {
		DocumentViewPane pane = frame.getDocumentViewPane();
		SwingUtilities.invokeAndWait(() -> {
			// Makes the OutlinePane current, moves its caret to the first occurrence of the text,
			// and passes the caret's selection bounds to updateSelection.
			for (Object e : pane.getEditors()) if (e instanceof OutlinePane) pane.setCurrentEditor((OutlinePane) e);
			OutlineTextPane v = ((OutlinePane) pane.getCurrentEditor()).getView();
			v.setCaretPosition(v.getText().indexOf(text));
			v.updateSelection(v.getSelectionStart(), v.getSelectionEnd());
		});
	}

	@Test
	void showStartedFromTheOutlineChangesNoSlide() throws Exception {
		DocumentViewPane pane = frame.getDocumentViewPane();
		outlineCaretAt("Title 1");
		try {
			SlideShowFrame show = start(62);
			// Starting from the Outline must leave all three slides in the document.
			assertEquals(3, doc.getShapeCount());
			assertShown(show, 0);
			key(show, KeyEvent.VK_SPACE);
			assertShown(show, 1);
		} finally {
			SwingUtilities.invokeAndWait(() -> pane.setCurrentEditor(pane.getActiveEditor()));
		}
	}

	@Test
	void transitionPickedWhileTheOutlineIsEditedGoesToTheSlideOfItsCaret() throws Exception {
		DocumentViewPane pane = frame.getDocumentViewPane();
		// slide 3 picked in the Slides pane, then the Outline shown again
		SwingUtilities.invokeAndWait(() -> {
			// Slide index 2 is picked while the Slides pane is shown, and then the Outline comes
			// back with its caret moved to slide 1's title.
			new RestoreSlides().actionPerformed(new ActionEvent(frame, 0, ""));
			doc.removeShapeAt(2);
			new RestoreOutline().actionPerformed(new ActionEvent(frame, 0, ""));
		});
		outlineCaretAt("Title 2");
		try {
			TestWindows.run(frame, ShowActionConstant.ACTION_SLIDE_TRANSITION);
			SwingUtilities.invokeAndWait(() -> {
				// Dissolve
				TestWindows.find(TestWindows.find(frame, TransitionPanel.class), JList.class).setSelectedIndex(7);
				// The transition must go to slide 1, where the caret is, and leave slide 2, the
				// one picked in the Slides pane, at 0.
				assertEquals(5, doc.getShape(1).getTimingRecord().getLineMode());
				assertEquals(0, doc.getShape(2).getTimingRecord().getLineMode());
			});
		} finally {
			SwingUtilities.invokeAndWait(() -> pane.setCurrentEditor(pane.getActiveEditor()));
		}
	}

	@Test
	void showStartedWhileEditingNotesLeavesThePresentationUnmodified() throws Exception {
		DocumentViewPane pane = frame.getDocumentViewPane();
		SwingUtilities.invokeAndWait(() -> {
			doc.getShape(1).setShapeName("Notes of two");
			for (Object e : pane.getEditors()) if (e instanceof NotePane) pane.setCurrentEditor((NotePane) e);
			// The flag is cleared after the notes are set, so only changes made by running the
			// show could set it again.
			frame.setModified(false);
		});
		SlideShowFrame show = start(62);
		key(show, KeyEvent.VK_SPACE);
		assertShown(show, 1);
		key(show, KeyEvent.VK_ESCAPE);
		assertEnded(show, 1);
		assertFalse(frame.isModified());
	}

	@Test
	void setUpShowIsSavedWithThePresentation() throws Exception {
		// Sets the range and loop buttons and saves. The file is then opened in a second window,
		// so the settings are read back from disk, not from the current document.
		setUpShow("IDS_DLG_SETUPSHOW_FROM", "IDS_DLG_SETUPSHOW_LOOP");
		TestWindows.run(frame, ShowActionConstant.ACTION_SAVE);
		JSPresentationFrame again = TestWindows.open(new File(frame.getFilePath()));
		try {
			ShapeProperties saved = again.getDocument().getPptRecords();
			assertTrue(saved.isFlagFour());
			assertEquals(1, saved.getRangeStart());
			assertEquals(3, saved.getRangeEnd());
			assertTrue(saved.isFlagHigh());
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				// The second window is removed from the list of open windows as well as disposed,
				// even when an assert fails.
				ShowCommon.removeWindow(again);
				again.dispose();
			});
		}
	}

	/** Whether the title area of the shown picture has any dark pixel. */
	private static boolean titleShown(SlideShowFrame show) throws Exception {
		// Paints the canvas into an image after the renders have finished. A pixel in the top
		// quarter is dark when its low byte (blue) is under 128: white 0xFFFFFF gives 255 and does
		// not count, black gives 0 and does.
		idle(show);
		SlideCanvas c = canvas(show);
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			java.awt.Graphics g = image.getGraphics();
			c.paint(g);
			g.dispose();
		});
		for (int y = 0; y < image.getHeight() / 4; y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				if ((image.getRGB(x, y) & 0xFF) < 128) return true;
			}
		}
		return false;
	}

	@Test
	void customAnimationBuildsTheShapeOnClickBeforeTheNextSlide() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// as the custom animation card sets a wipe that starts on click
			ShapeRecordSet set = (ShapeRecordSet) doc.getShape(0).getShapeList().get(0).getRecordSet();
			set.createShapeRecord();
			set.getShapeRecord().setEffect(0x4400);
			set.getShapeRecord().setSoundId(10);
			set.getShapeRecord().setSpeed(1);
		});
		try {
			SlideShowFrame show = start(62);
			assertShown(show, 0);
			// The title is hidden until the first Space builds it on the same slide. Coming back
			// with Page Up shows it built, and a second Page Up keeps slide 0 but hides it again.
			assertFalse(titleShown(show));
			key(show, KeyEvent.VK_SPACE);
			assertShown(show, 0);
			assertTrue(titleShown(show));
			key(show, KeyEvent.VK_SPACE);
			assertShown(show, 1);
			key(show, KeyEvent.VK_PAGE_UP);
			assertShown(show, 0);
			assertTrue(titleShown(show));
			key(show, KeyEvent.VK_PAGE_UP);
			assertShown(show, 0);
			assertFalse(titleShown(show));
			// a show advanced by hand builds it on click too; without animation it shows at once
			// and the first key goes to the next slide
			for (String setting : new String[] { "IDS_DLG_SETUPSHOW_MANUAL", "IDS_DLG_SETUPSHOW_NOANIMATION" }) {
				key(show, KeyEvent.VK_ESCAPE);
				assertEnded(show, 0);
				setUpShow(setting);
				show = start(62);
				// With manual advance, the title still waits for a key press. With no animation,
				// it shows at once and Space goes straight to slide 1.
				boolean animated = setting.endsWith("MANUAL");
				assertEquals(!animated, titleShown(show));
				key(show, KeyEvent.VK_SPACE);
				assertShown(show, animated ? 0 : 1);
				assertTrue(titleShown(show));
			}
		} finally {
			((ShapeRecordSet) doc.getShape(0).getShapeList().get(0).getRecordSet()).getShapeRecord().setAdvanceOnClick(false);
		}
	}

	@Test
	void moveToASlideRunsTheTransitionOfItsRecord() throws Exception {
		LineStyleRecord slowBlinds = new LineStyleRecord();
		slowBlinds.setModes(2, 0);
		slowBlinds.setAlignMode(0);
		SwingUtilities.invokeAndWait(() -> doc.getShape(1).setTimingRecord(slowBlinds));
		SlideShowFrame show = start(62);
		assertShown(show, 0);
		// The time is taken before the key, so it covers the whole transition to slide 1.
		long start = System.nanoTime();
		key(show, KeyEvent.VK_SPACE);
		assertShown(show, 1);
		// slow blinds: 25 frames 10 ms apart
		assertTrue(System.nanoTime() - start >= 250_000_000L);
	}
}
