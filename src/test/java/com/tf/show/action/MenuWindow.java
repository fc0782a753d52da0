package com.tf.show.action;

import com.tf.common.manager.AppManager;
import com.tf.show.JSPresentationFrame;
import com.tf.show.common.Preferences;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.StringResources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;

/** A main window built as main() builds it, and its menu actions run as the menus run them. */
final class MenuWindow {
	private MenuWindow() {
	}

	static void init(Path dir) {
		System.setProperty("show.home", dir.resolve("home").toString());
		AppManager.setStandalone(true);
		StringResources.loadResources();
		Preferences.load();
		ShowCommon.initDefaultFontName();
	}

	/** A .ppt of the given slides, each with the title "Title n" and a body text. */
	static File makePpt(Path dir, String name, int slides) throws Exception {
		HSLFSlideShow ss = new HSLFSlideShow();
		for (int i = 1; i <= slides; i++) {
			HSLFSlide s = ss.createSlide();
			s.addTitle().setText("Title " + i);
			HSLFTextBox body = new HSLFTextBox();
			body.setText("Body of slide " + i);
			body.setAnchor(new Rectangle(100, 200, 400, 100));
			s.addShape(body);
		}
		File ppt = dir.resolve(name).toFile();
		try (FileOutputStream out = new FileOutputStream(ppt)) {
			ss.write(out);
		}
		return ppt;
	}

	static JSPresentationFrame open(File ppt) throws Exception {
		JSPresentationFrame[] frame = new JSPresentationFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JSPresentationFrame();
			if (ppt != null && !frame[0].openFile(ppt.getPath())) throw new AssertionError("cannot open " + ppt);
		});
		return frame[0];
	}

	/** Closes the window without the save prompt and without ending the program. */
	static void dispose(JSPresentationFrame frame) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) if (w instanceof JDialog) w.dispose();
			ShowCommon.removeWindow(frame);
			frame.dispose();
		});
	}

	/** Runs the window's action of the id on the event thread and waits for it. */
	static void run(JSPresentationFrame frame, int id) throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.getAction(id).actionPerformed(new ActionEvent(frame, 0, "")));
	}

	/** Starts the action of the id, which opens a modal dialog, without waiting for it. */
	static void start(JSPresentationFrame frame, int id) {
		SwingUtilities.invokeLater(() -> frame.getAction(id).actionPerformed(new ActionEvent(frame, 0, "")));
	}

	/** The first component of the type in a showing dialog, waiting up to 10 s. */
	static <T> T waitFor(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				Component c = w.isShowing() && w instanceof JDialog ? find(w, type) : null;
				if (c != null) return type.cast(c);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	/** The first component under c of the class, or of the name. */
	static Component find(Component c, Object what) {
		if (what instanceof Class ? ((Class<?>) what).isInstance(c) : what.equals(c.getName())) return c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				Component f = find(k, what);
				if (f != null) return f;
			}
		return null;
	}
}
