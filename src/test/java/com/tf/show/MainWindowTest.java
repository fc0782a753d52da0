package com.tf.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.common.manager.AppManager;
import com.tf.show.action.ShowActionConstant;
import com.tf.show.common.ShowDocument;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.NotePane;
import com.tf.show.ui.ZoomComboBox;
import com.tf.show.ui.restorepane.RestorePanel;
import com.tf.show.ui.taskpane.TaskPane;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main window as the start command opens it: a new presentation in the normal view. */
class MainWindowTest {
	@TempDir
	Path home;

	@Test
	void opensANewPresentationInTheNormalViewAndAddsASlide() throws Exception {
		System.setProperty("show.home", home.toString());
		JSPresentationFrame.main(new String[0]);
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
			SwingUtilities.invokeAndWait(() -> assertEquals(frame.getDocumentViewPane().getActiveEditor().getIndex() + "%",
					((JTextField) TestWindows.find(frame, ZoomComboBox.class).getEditor().getEditorComponent()).getText()));
			SwingUtilities.invokeAndWait(() -> {
				JMenuBar menus = frame.getJMenuBar();
				assertTrue(menus.getMenuCount() > 5);
				for (int i = 0; i < menus.getMenuCount(); i++) assertNotNull(menus.getMenu(i).getText());
				DocumentViewPane pane = frame.getDocumentViewPane();
				assertEquals(DocumentViewPane.MODE_SLIDES, pane.getViewMode());
				for (Component part : new Component[] { pane.getMainToolBar(), pane.getSecondaryToolBar(), pane.getStatusBar(),
						TestWindows.find(pane, RestorePanel.class), pane.getActiveEditor(), TestWindows.find(pane, NotePane.class), TestWindows.find(pane, TaskPane.class) }) {
					assertTrue(part.isShowing() && part.getWidth() > 0 && part.getHeight() > 0, part.getClass().getName());
				}
				// the new presentation is one title slide, shown in the editing view with its title placeholder
				ShowDocument doc = frame.getDocument();
				assertEquals(1, doc.getShapeCount());
				assertSame(doc.getShape(0), pane.getActiveEditor().getSlideView().getSlide());
				assertTrue(((ShowAutoShape) doc.getShape(0).getShapeList().get(0)).isPlaceholder());
				paint(frame);

				ShowCommands.newSlide(frame);
				assertEquals(2, doc.getShapeCount());
				assertEquals(1, doc.getShapeIndex());
				assertSame(doc.getShape(1), pane.getActiveEditor().getSlideView().getSlide());
				assertEquals(2, doc.getShape(1).getShapeList().size(), "a title and a text placeholder");
				paint(frame);
			});
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	void webViewerStartOpensThePagePresentationInViewerModeAndItsMenusRunOnIt() throws Exception {
		TestWindows.init(home);
		TestWindows.makePpt(home, "deck.ppt", 3);
		URL codeBase = home.toUri().toURL();
		Map<String, String> parameters = Map.of("file", "deck.ppt", "viewer", "true");
		JFrame[] page = new JFrame[1];
		ShowApplet[] show = new ShowApplet[1];
		AppManager.setStandalone(false);
		try {
			// the host's part, as in the README
			SwingUtilities.invokeAndWait(() -> {
				JSPresentationApplet applet = new JSPresentationApplet();
				applet.setStub(new AppletStub() {
					public boolean isActive() { return true; }
					public URL getDocumentBase() { return codeBase; }
					public URL getCodeBase() { return codeBase; }
					public String getParameter(String name) { return parameters.get(name); }
					public AppletContext getAppletContext() { return null; }
					public void appletResize(int width, int height) { }
				});
				page[0] = new JFrame();
				page[0].add(applet);
				page[0].setSize(1024, 740);
				applet.init();
				applet.start();
				page[0].setVisible(true);
				show[0] = TestWindows.find(applet, ShowApplet.class);
			});
			SwingUtilities.invokeAndWait(() -> {
				assertTrue(AppManager.isWebMode() && AppManager.isApplet());
				assertEquals(3, show[0].getDocument().getShapeCount());
				assertEquals("deck.ppt", show[0].getFileName());
				assertFalse(show[0].getDocumentViewPane().isTaskPaneShown());
				assertFalse(show[0].isActionEnabled(ShowActionConstant.ACTION_IMAGE));
				// Insert > New Slide, clicked in the page's menu bar
				JMenu insert = show[0].getViewState().getMenu(3);
				for (int i = 0; i < insert.getItemCount(); i++) {
					if (insert.getItem(i) != null && insert.getItem(i).getAction() == show[0].getAction(ShowActionConstant.ACTION_INSERT_NEW_SLIDE)) insert.getItem(i).doClick();
				}
				assertEquals(4, show[0].getDocument().getShapeCount());
			});
		} finally {
			AppManager.setApplet(false);
			AppManager.setStandalone(true);
			SwingUtilities.invokeAndWait(page[0]::dispose);
		}
	}

	/** Paints the whole window, as the screen does. */
	private static void paint(JSPresentationFrame frame) {
		BufferedImage image = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB);
		frame.getRootPane().paint(image.createGraphics());
	}
}
