package com.tf.show.drawing;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.common.manager.AppManager;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.show.JSPresentationFrame;
import com.tf.show.ShowCommands;
import com.tf.show.common.Preferences;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.StringResources;
import com.tf.show.editor.EditView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The shape jobs of the slide editor, on a window built as main() builds it. */
class ShapeJobsTest {
	@TempDir
	static Path dir;
	static JSPresentationFrame frame;

	@BeforeAll
	static void openWindow() throws Exception {
		System.setProperty("show.home", dir.resolve("home").toString());
		AppManager.setStandalone(true);
		StringResources.loadResources();
		Preferences.load();
		ShowCommon.initDefaultFontName();
		HSLFSlideShow ss = new HSLFSlideShow();
		ss.createSlide();
		File ppt = dir.resolve("deck.ppt").toFile();
		try (FileOutputStream out = new FileOutputStream(ppt)) {
			ss.write(out);
		}
		SwingUtilities.invokeAndWait(() -> {
			frame = new JSPresentationFrame();
			assertTrue(frame.openFile(ppt.getPath()));
			frame.setSize(1000, 700);
			frame.setVisible(true);
		});
	}

	@AfterAll
	static void closeWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ShowCommon.removeWindow(frame);
			frame.dispose();
		});
	}

	@BeforeEach
	void emptySlide() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			editor().endEdit();
			shapes().clear();
			editor().repaint();
		});
	}

	static EditView editor() {
		return frame.getDocumentViewPane().getActiveEditor();
	}

	static IShapeList shapes() {
		return editor().getSlideView().getSlide().getShapeList();
	}

	static void mouse(int id, int x, int y, int button) {
		EditView c = editor();
		int mods = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1,
				button == MouseEvent.BUTTON3 && id == MouseEvent.MOUSE_PRESSED, button));
	}

	static void snapshot(String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditView ev = editor();
			BufferedImage img = new BufferedImage(ev.getWidth(), ev.getHeight(), BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = img.createGraphics();
			ev.paint(g);
			g.dispose();
			try {
				ImageIO.write(img, "png", new File("/tmp/shapes/" + name + ".png"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** The menu item of the action id in the window's menu bar. */
	static JMenuItem menuItem(MenuElement e, int id) {
		for (MenuElement k : e.getSubElements()) {
			if (k instanceof JMenuItem && ((JMenuItem) k).getAction() == frame.getAction(id)) return (JMenuItem) k;
			JMenuItem found = menuItem(k, id);
			if (found != null) return found;
		}
		return null;
	}

	/** The first component of the type in a showing dialog, waiting up to 10 s. */
	static Component waitFor(Class<?> type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				Component c = w.isShowing() && w instanceof JDialog ? find((Container) w, type) : null;
				if (c != null) return c;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	static Component find(Container c, Class<?> type) {
		if (type.isInstance(c)) return c;
		for (Component k : c.getComponents()) {
			Component found = k instanceof Container ? find((Container) k, type) : null;
			if (found != null) return found;
		}
		return null;
	}

	@Test
	void insertTableThenInsertAndDeleteRows() throws Exception {
		JMenuItem item = menuItem(frame.getJMenuBar(), 45);
		SwingUtilities.invokeLater(item::doClick);
		com.tf.show.ui.dlg.InsertTableDlg dlg = (com.tf.show.ui.dlg.InsertTableDlg) waitFor(com.tf.show.ui.dlg.InsertTableDlg.class);
		SwingUtilities.invokeAndWait(() -> {
			((com.tf.common.control.TFSpinControl) dlg.findComponent("IDC_DLG_TABLE_NUMBEROFCOLUMNS")).setDoubleValue(3);
			((AbstractButton) dlg.findComponent("IDC_OKBUTTON")).doClick();
		});
		SwingUtilities.invokeAndWait(() -> { });
		snapshot("table1");
		SwingUtilities.invokeAndWait(() -> {
			TableShape t = (TableShape) shapes().get(0);
			System.err.println("rows " + t.getRowCount() + " cols " + t.getColumnCount() + " sel " + t.isSelected() + " bounds " + t.getBounds());
			System.err.println("active " + editor().getActiveTextView());
			for (int i = 0; i < t.getShapeList().size(); i++) System.err.println("  cell " + t.getShapeList().get(i) + " " + ShowCommon.getShapeBounds(t.getShapeList().get(i)));
		});
	}
}
