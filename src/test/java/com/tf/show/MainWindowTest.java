/*
 * Drives the presentation program end to end in two hosts: a desktop window started through
 * JSPresentationFrame.main, and a page where openPage puts a JSPresentationApplet into a JFrame
 * with a stub that hands it the file and viewer parameters. Swing state is read or changed only on
 * the event thread through invokeAndWait. Actions that raise a modal dialog are begun with
 * TestWindows.start and answered from the test thread. Each web test pairs openPage with closePage
 * in a finally block, because openPage switches AppManager out of standalone mode and closePage
 * switches it back and disposes the page.
 */
package com.tf.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.common.manager.AppManager;
import com.tf.drawing.DrawingShape;
import com.tf.show.action.ShowActionConstant;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.editor.EditView;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.NotePane;
import com.tf.show.ui.ZoomComboBox;
import com.tf.show.ui.restorepane.RestorePanel;
import com.tf.show.ui.taskpane.CustomAnimationPane;
import com.tf.show.ui.taskpane.TaskPane;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main window as the start command opens it: a new presentation in the normal view. */
class MainWindowTest {
	/**
	 * JUnit makes a new temporary directory per test; it serves as the program's home and holds
	 * the generated decks and the saved files.
	 */
	@TempDir
	Path home;

	@Test
	void opensANewPresentationInTheNormalViewAndAddsASlide() throws Exception {
		// show.home points at the temporary directory before main starts the program.
		System.setProperty("show.home", home.toString());
		JSPresentationFrame.main(new String[0]);
		// A one-element array lets the event-thread lambda hand the found window back; if several
		// showing frames matched, the last in getFrames order would win.
		JSPresentationFrame[] window = new JSPresentationFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof JSPresentationFrame && f.isShowing()) window[0] = (JSPresentationFrame) f;
			}
		});
		JSPresentationFrame frame = window[0];
		assertNotNull(frame);
		try {
			// the zoom box shows the scale the slide is fitted at
			SwingUtilities.invokeAndWait(() -> {});
			// The box's editable text must be the active editor's getIndex() followed by a percent
			// sign, e.g. an index of 54 gives "54%".
			SwingUtilities.invokeAndWait(() -> assertEquals(frame.getDocumentViewPane().getActiveEditor().getIndex() + "%",
					((JTextField) TestWindows.find(frame, ZoomComboBox.class).getEditor().getEditorComponent()).getText()));
			SwingUtilities.invokeAndWait(() -> {
				JMenuBar menus = frame.getJMenuBar();
				// More than five menus, each with non-null text, is the check that the menu bar
				// was built.
				assertTrue(menus.getMenuCount() > 5);
				for (int i = 0; i < menus.getMenuCount(); i++) assertNotNull(menus.getMenu(i).getText());
				DocumentViewPane pane = frame.getDocumentViewPane();
				assertEquals(DocumentViewPane.MODE_SLIDES, pane.getViewMode());
				// Each part must be showing and laid out with a non-zero size; the class name in
				// the message tells which one failed.
				for (Component part : new Component[] { pane.getMainToolBar(), pane.getSecondaryToolBar(), pane.getStatusBar(),
						TestWindows.find(pane, RestorePanel.class), pane.getActiveEditor(), TestWindows.find(pane, NotePane.class), TestWindows.find(pane, TaskPane.class) }) {
					assertTrue(part.isShowing() && part.getWidth() > 0 && part.getHeight() > 0, part.getClass().getName());
				}
				// the new presentation is one title slide, shown in the editing view with its title placeholder
				ShowDocument doc = frame.getDocument();
				assertEquals(1, doc.getShapeCount());
				// assertSame checks identity: the editor shows the document's own first shape, the
				// slide object itself.
				assertSame(doc.getShape(0), pane.getActiveEditor().getSlideView().getSlide());
				assertTrue(((ShowAutoShape) doc.getShape(0).getShapeList().get(0)).isPlaceholder());
				// Painting into an offscreen image runs the whole paint path, so an exception
				// thrown while drawing fails the test.
				paint(frame);

				// ShowCommands.newSlide is called directly, not through a menu, inside the same
				// event-thread block, so no other event runs between the insert and the checks.
				ShowCommands.newSlide(frame);
				assertEquals(2, doc.getShapeCount());
				assertEquals(1, doc.getShapeIndex());
				assertSame(doc.getShape(1), pane.getActiveEditor().getSlideView().getSlide());
				assertEquals(2, doc.getShape(1).getShapeList().size(), "a title and a text placeholder");
				paint(frame);
			});
		} finally {
			// Disposing in finally keeps a failed assertion from leaving the window showing for
			// later tests.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	void webViewerStartOpensThePagePresentationInViewerModeAndItsMenusRunOnIt() throws Exception {
		// "true" is passed as the viewer parameter; the other web tests pass "false".
		ShowApplet show = openPage("true");
		try {
			SwingUtilities.invokeAndWait(() -> {
				// openPage cleared standalone mode, so the program must report both web mode and
				// applet mode.
				assertTrue(AppManager.isWebMode() && AppManager.isApplet());
				assertEquals(3, show.getDocument().getShapeCount());
				assertEquals("deck.ppt", show.getFileName());
				// In this mode the restore pane stays hidden and the ACTION_IMAGE action is
				// disabled.
				assertFalse(show.getDocumentViewPane().isRestorePaneShown());
				assertFalse(show.isActionEnabled(ShowActionConstant.ACTION_IMAGE));
				// Insert > New Slide, clicked in the page's menu bar
				JMenu insert = show.getViewState().getMenu(3);
				for (int i = 0; i < insert.getItemCount(); i++) {
					if (insert.getItem(i) != null && insert.getItem(i).getAction() == show.getAction(ShowActionConstant.ACTION_INSERT_NEW_SLIDE)) insert.getItem(i).doClick();
				}
				// The three-slide page deck has gained one slide.
				assertEquals(4, show.getDocument().getShapeCount());
			});
		} finally {
			closePage();
		}
	}

	@Test
	void webPageAnimationCardFollowsTheShapeClickedInThePagePresentation() throws Exception {
		ShowApplet show = openPage("false");
		try {
			// Normal view is set first, then the custom animation task pane is opened, each action
			// finishing before the next starts.
			run(show, ShowActionConstant.ACTION_NORMAL_VIEW);
			run(show, ShowActionConstant.ACTION_CUSTOM_ANIMATION);
			SwingUtilities.invokeAndWait(() -> {
				// The effect combo is looked up by its component name; it must be disabled while
				// no shape is selected.
				JComboBox effect = (JComboBox) TestWindows.find(show, CustomAnimationPane.class).findComponent("IDC_TASK_ANIMATION_EFFECTCOMBO");
				assertFalse(effect.isEnabled());
				EditView editor = show.getDocumentViewPane().getActiveEditor();
				// Shape 1 is the body text box, because makePpt adds the title before the body.
				DrawingShape body = (DrawingShape) editor.getSlideView().getSlide().getShapeList().get(1);
				// getShapeBounds gives the shape's bounds and toViewRect maps them into the
				// editor's coordinates; the click goes to the centre of that rectangle.
				Rectangle r = editor.getSlideView().toViewRect(ShowCommon.getShapeBounds(body));
				// The event goes to the deepest component under that point, with the point
				// converted into that component's own coordinates, as a real click would be
				// delivered.
				Component c = SwingUtilities.getDeepestComponentAt(editor, r.x + r.width / 2, r.y + r.height / 2);
				Point p = SwingUtilities.convertPoint(editor, r.x + r.width / 2, r.y + r.height / 2, c);
				// A press then a release of button 1 with click count 1 must select the shape, and
				// the selection must enable the effect combo.
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
					c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
				}
				assertTrue(body.isSelected());
				assertTrue(effect.isEnabled());
			});
		} finally {
			closePage();
		}
	}

	@Test
	void webPageSaveWritesAPresentationTheDesktopOpens() throws Exception {
		ShowApplet show = openPage("false");
		// The Save action's file dialog is started without waiting, then answered with saved.ppt
		// from the test thread.
		File saved = home.resolve("saved.ppt").toFile();
		try {
			TestWindows.start(show.getAction(ShowActionConstant.ACTION_SAVE), show);
			TestWindows.choose(saved);
			SwingUtilities.invokeAndWait(() -> assertEquals("saved.ppt", show.getFileName()));
		} finally {
			closePage();
		}
		// Standalone mode is restored before the desktop window opens the saved file, which must
		// still hold the three slides.
		AppManager.setStandalone(true);
		JSPresentationFrame frame = TestWindows.open(saved);
		try {
			assertEquals(3, frame.getDocument().getShapeCount());
		} finally {
			TestWindows.dispose(frame);
		}
	}

	@Test
	void webPageNewShowsANewPresentationOfOneSlide() throws Exception {
		ShowApplet show = openPage("false");
		try {
			run(show, ShowActionConstant.ACTION_NEW);
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(1, show.getDocument().getShapeCount());
				// The view pane's selection model is the document object itself, so after New it
				// must be the new document.
				assertSame(show.getDocument(), show.getDocumentViewPane().getSelectionModel());
				// The new presentation no longer carries the page file's name.
				assertFalse(show.getFileName().equals("deck.ppt"));
			});
		} finally {
			closePage();
		}
	}

	@Test
	void webPageSaveQuestionSavesADeckSavedBeforeToItsOwnFileAndOffersAnotherItsName() throws Exception {
		ShowApplet show = openPage("false");
		File saved = home.resolve("page2.ppt").toFile();
		try {
			// Adding a slide changes the page deck from 3 slides to 4, so Open asks whether to
			// save first.
			run(show, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
			// File > Open: Yes offers the page's deck.ppt under its own name
			TestWindows.start(show.getAction(ShowActionConstant.ACTION_OPEN), show);
			TestWindows.answer(JOptionPane.YES_OPTION);
			JFileChooser chooser = TestWindows.waitFor(JFileChooser.class);
			SwingUtilities.invokeAndWait(() -> {
				// Yes brings up a file dialog prefilled with deck.ppt; cancelling it ends the
				// Open.
				assertEquals("deck.ppt", chooser.getSelectedFile().getName());
				chooser.cancelSelection();
			});
			// Save is answered with page2.ppt, which receives the 4 slides; the next insert makes
			// 5.
			TestWindows.start(show.getAction(ShowActionConstant.ACTION_SAVE), show);
			TestWindows.choose(saved);
			run(show, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
			// File > New: Yes saves page2.ppt without asking a name
			TestWindows.start(show.getAction(ShowActionConstant.ACTION_NEW), show);
			TestWindows.answer(JOptionPane.YES_OPTION);
			// Yes to New's question saves the 5 slides to page2.ppt with no file dialog, and the
			// new presentation then has 1 slide.
			SwingUtilities.invokeAndWait(() -> assertEquals(1, show.getDocument().getShapeCount()));
		} finally {
			closePage();
		}
		AppManager.setStandalone(true);
		JSPresentationFrame frame = TestWindows.open(saved);
		try {
			// The desktop window reads 5 slides: the page deck's 3 plus the two inserted.
			assertEquals(5, frame.getDocument().getShapeCount());
		} finally {
			TestWindows.dispose(frame);
		}
	}

	/**
	 * The JFrame that hosts the applet, kept from openPage until closePage disposes it.
	 */
	private JFrame page;

	/** The page of a three-slide deck.ppt, started as the README's WebPage does, with the viewer parameter. */
	private ShowApplet openPage(String viewer) throws Exception {
		// init sets show.home to a home folder under the temporary directory and loads resources
		// and preferences; deck.ppt with 3 slides is written into the directory itself.
		TestWindows.init(home);
		TestWindows.makePpt(home, "deck.ppt", 3);
		// The document base and the code base both point at the temporary directory where deck.ppt
		// lies.
		URL codeBase = home.toUri().toURL();
		Map<String, String> parameters = Map.of("file", "deck.ppt", "viewer", viewer);
		ShowApplet[] show = new ShowApplet[1];
		// Standalone mode is cleared before the applet is built, so it starts in page mode.
		AppManager.setStandalone(false);
		// the host's part, as in the README
		SwingUtilities.invokeAndWait(() -> {
			JSPresentationApplet applet = new JSPresentationApplet();
			applet.setStub(new AppletStub() {
				public boolean isActive() { return true; }
				public URL getDocumentBase() { return codeBase; }
				public URL getCodeBase() { return codeBase; }
				// Parameters come from the immutable map, which returns null for names it lacks;
				// there is no applet context.
				public String getParameter(String name) { return parameters.get(name); }
				public AppletContext getAppletContext() { return null; }
				public void appletResize(int width, int height) { }
			});
			page = new JFrame();
			page.add(applet);
			page.setSize(1024, 740);
			// init and start are called by hand in applet life-cycle order, before the page is
			// shown.
			applet.init();
			applet.start();
			page.setVisible(true);
			// The ShowApplet placed inside the applet is found by type in its component tree.
			show[0] = TestWindows.find(applet, ShowApplet.class);
		});
		return show[0];
	}

	private void closePage() throws Exception {
		// Both flags are reset so that a later desktop window or test does not run in applet mode.
		AppManager.setApplet(false);
		AppManager.setStandalone(true);
		SwingUtilities.invokeAndWait(page::dispose);
	}

	/** Runs the page's action of the id on the event thread and waits for it. */
	private static void run(ShowApplet show, int id) throws Exception {
		// invokeAndWait blocks until the action returns, so this helper suits only actions that
		// show no modal dialog; those are begun with TestWindows.start.
		SwingUtilities.invokeAndWait(() -> show.getAction(id).actionPerformed(new ActionEvent(show, 0, "")));
	}

	/** Paints the whole window, as the screen does. */
	private static void paint(JSPresentationFrame frame) {
		// An offscreen RGB image of the frame's size; a zero width or height would make the
		// BufferedImage constructor throw.
		BufferedImage image = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB);
		frame.getRootPane().paint(image.createGraphics());
	}
}
