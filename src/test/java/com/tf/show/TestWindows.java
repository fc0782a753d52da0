package com.tf.show;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.common.manager.AppManager;
import com.tf.show.common.Preferences;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.StringResources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.sl.usermodel.Placeholder;

/** Main windows built as main() builds them, .ppt files made by another program, and their dialogs driven. */
public final class TestWindows {
	private TestWindows() {
	}

	/** Prepares the program as main() does, with its home in dir/home. */
	public static void init(Path dir) {
		System.setProperty("show.home", dir.resolve("home").toString());
		AppManager.setStandalone(true);
		StringResources.loadResources();
		Preferences.load();
		ShowCommon.initDefaultFontName();
	}

	/** A .ppt in dir of n slides, each filled by fill(slide, its number from 1). */
	public static File makePpt(Path dir, String name, int n, BiConsumer<HSLFSlide, Integer> fill) throws Exception {
		HSLFSlideShow ss = new HSLFSlideShow();
		for (int i = 1; i <= n; i++) fill.accept(ss.createSlide(), i);
		File ppt = dir.resolve(name).toFile();
		try (FileOutputStream out = new FileOutputStream(ppt)) {
			ss.write(out);
		}
		return ppt;
	}

	/** A .ppt of n slides, each with the title "Title n" and the body "Body of slide n". */
	public static File makePpt(Path dir, String name, int n) throws Exception {
		return makePpt(dir, name, n, (s, i) -> {
			s.addTitle().setText("Title " + i);
			body(s, "Body of slide " + i);
		});
	}

	/** A text box made the title placeholder of the slide. */
	public static HSLFTextBox title(HSLFSlide s, String text) {
		HSLFTextBox title = new HSLFTextBox();
		title.setText(text);
		title.setAnchor(new Rectangle(50, 30, 600, 80));
		s.addShape(title);
		title.setPlaceholder(Placeholder.TITLE);
		return title;
	}

	/** A text box below the title. */
	public static HSLFTextBox body(HSLFSlide s, String text) {
		HSLFTextBox body = new HSLFTextBox();
		body.setText(text);
		body.setAnchor(new Rectangle(100, 200, 400, 100));
		s.addShape(body);
		return body;
	}

	public static JSPresentationFrame open(File ppt) throws Exception {
		return open(ppt, null);
	}

	/** A new main window with the file (if any) open; then, if given, runs on the event thread too. */
	public static JSPresentationFrame open(File ppt, Consumer<JSPresentationFrame> then) throws Exception {
		JSPresentationFrame[] frame = new JSPresentationFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JSPresentationFrame();
			assertTrue(ppt == null || frame[0].openFile(ppt.getPath()), "cannot open " + ppt);
			if (then != null) then.accept(frame[0]);
		});
		return frame[0];
	}

	/** Disposes every dialog, then the window (if given) without the save prompt and without ending the program. */
	public static void dispose(JSPresentationFrame frame) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) if (w instanceof JDialog) w.dispose();
			if (frame != null) {
				// also the windows the program opened itself, so that no test sees another's window
				for (Window w : Window.getWindows()) {
					if (w instanceof JSPresentationFrame && w.isDisplayable()) {
						ShowCommon.removeWindow((JSPresentationFrame) w);
						w.dispose();
					}
				}
				ShowCommon.removeWindow(frame);
				frame.dispose();
			}
		});
	}

	/** Runs the window's action of the id on the event thread and waits for it. */
	public static void run(JSPresentationFrame frame, int id) throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.getAction(id).actionPerformed(new ActionEvent(frame, 0, "")));
	}

	/** Starts the action, which may open a modal dialog, on the event thread without waiting for it. */
	public static void start(ActionListener action, Object source) {
		SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(source, 0, "")));
	}

	public static void start(JSPresentationFrame frame, int id) {
		start(frame.getAction(id), frame);
	}

	/** The first component of the type in a showing dialog, waiting up to 10 s. */
	public static <T> T waitFor(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				T c = w.isShowing() && w instanceof JDialog ? find(w, type) : null;
				if (c != null) return c;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	/** Answers the showing file dialog with the file. */
	public static void choose(File file) throws Exception {
		JFileChooser chooser = waitFor(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Answers the next option pane with the value (a JOptionPane option). */
	public static JOptionPane answer(int value) throws Exception {
		JOptionPane pane = waitFor(JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> pane.setValue(Integer.valueOf(value)));
		return pane;
	}

	/** The first component under c (c itself included, depth first) that passes the test, or null. */
	public static Component find(Component c, Predicate<Component> test) {
		return find(c, test, new int[1]);
	}

	public static <T> T find(Component c, Class<T> type) {
		return find(c, type, 0);
	}

	/** The index-th component of the type under c. */
	public static <T> T find(Component c, Class<T> type, int index) {
		return type.cast(find(c, type::isInstance, new int[] { index }));
	}

	/** The first button of the type under c with the text or action command. */
	public static <T extends AbstractButton> T button(Component c, Class<T> type, String text) {
		return type.cast(find(c, k -> type.isInstance(k)
				&& (text.equals(((AbstractButton) k).getText()) || text.equals(((AbstractButton) k).getActionCommand()))));
	}

	/** The tool bar's toggle button of the action id in the window. */
	public static AbstractButton toggle(JSPresentationFrame frame, int id) {
		return (AbstractButton) find(frame.getContentPane(), c -> c instanceof javax.swing.JToggleButton && ((AbstractButton) c).getAction() == frame.getAction(id));
	}

	private static Component find(Component c, Predicate<Component> test, int[] left) {
		if (test.test(c) && left[0]-- == 0) return c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				Component f = find(k, test, left);
				if (f != null) return f;
			}
		return null;
	}
}
