package com.tf.show.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.show.JSPresentationFrame;
import com.tf.show.action.file.RecentFileAction;
import com.tf.common.dlgs.RecoveryDialog;
import com.tf.show.common.BackupManager;
import com.tf.show.common.ShowCommon;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs of the File and Window menus. */
class FileMenuTest {
	@TempDir
	Path dir;
	File deck;
	JSPresentationFrame frame;
	final List<JSPresentationFrame> others = new ArrayList<JSPresentationFrame>();

	@BeforeEach
	void openWindow() throws Exception {
		MenuWindow.init(dir);
		deck = MenuWindow.makePpt(dir, "deck.ppt", 3);
		frame = MenuWindow.open(deck);
	}

	@AfterEach
	void closeWindows() throws Exception {
		MenuWindow.dispose(frame);
		for (JSPresentationFrame f : others) MenuWindow.dispose(f);
	}

	/** Answers the next option pane with the value (a JOptionPane option). */
	static JOptionPane answer(int value) throws Exception {
		JOptionPane pane = MenuWindow.waitFor(JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> pane.setValue(Integer.valueOf(value)));
		return pane;
	}

	static void fields(Component c, List<JTextField> out) {
		if (c instanceof JTextField) out.add((JTextField) c);
		if (c instanceof java.awt.Container)
			for (Component k : ((java.awt.Container) c).getComponents()) fields(k, out);
	}

	@Test
	void documentPropertiesAreSavedInTheFile() throws Exception {
		MenuWindow.start(frame, ShowActionConstant.ACTION_PROPERTIES);
		JOptionPane pane = MenuWindow.waitFor(JOptionPane.class);
		List<JTextField> f = new ArrayList<JTextField>();
		fields(pane, f);
		// title, subject, author, ...
		SwingUtilities.invokeAndWait(() -> {
			f.get(0).setText("Quarterly report");
			f.get(2).setText("Jane Roe");
			pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(frame.isModified());
		MenuWindow.run(frame, ShowActionConstant.ACTION_SAVE);
		assertFalse(frame.isModified());
		try (HSLFSlideShow ss = new HSLFSlideShow(new FileInputStream(deck))) {
			assertEquals("Quarterly report", ss.getSlideShowImpl().getSummaryInformation().getTitle());
			assertEquals("Jane Roe", ss.getSlideShowImpl().getSummaryInformation().getAuthor());
		}
		JSPresentationFrame again = MenuWindow.open(deck);
		others.add(again);
		assertEquals("Quarterly report", again.getSummaryInformation().getTitle());
		assertEquals("Jane Roe", again.getSummaryInformation().getAuthor());
	}

	@Test
	void closingAChangedWindowAsksToSave() throws Exception {
		JSPresentationFrame second = MenuWindow.open(MenuWindow.makePpt(dir, "second.ppt", 2));
		others.add(second);
		MenuWindow.run(second, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		// Cancel keeps the window, on close and on exit
		MenuWindow.start(second, ShowActionConstant.ACTION_EXIT);
		answer(JOptionPane.CANCEL_OPTION);
		MenuWindow.start(second, ShowActionConstant.ACTION_CLOSE);
		answer(JOptionPane.CANCEL_OPTION);
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(second.isDisplayable());
		assertTrue(ShowCommon.getWindows().contains(second));
		// No closes it without saving
		MenuWindow.start(second, ShowActionConstant.ACTION_CLOSE);
		answer(JOptionPane.NO_OPTION);
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(second.isDisplayable());
		assertFalse(ShowCommon.getWindows().contains(second));
		assertEquals(2, new HSLFSlideShow(new FileInputStream(dir.resolve("second.ppt").toFile())).getSlides().size());
		assertTrue(ShowCommon.getWindows().contains(frame));
	}

	/** The item of the recent-files menu for the file (the newest first). */
	JMenuItem recent(File file) {
		for (Component c : frame.getViewState().getAnimationMenu().getMenuComponents()) {
			RecentFileAction a = (RecentFileAction) ((JMenuItem) c).getAction();
			if (new File(a.getDirectory(), a.getFile()).equals(file.getAbsoluteFile())) return (JMenuItem) c;
		}
		throw new AssertionError(file + " is not in the recent files");
	}

	@Test
	void recentFileMenuOpensTheFileInTheWindow() throws Exception {
		File other = MenuWindow.makePpt(dir, "other.ppt", 2);
		SwingUtilities.invokeAndWait(() -> assertTrue(frame.openFile(other.getPath())));
		assertSame(recent(other), frame.getViewState().getAnimationMenu().getMenuComponent(0));
		int windows = ShowCommon.getWindowCount();
		JMenuItem item = recent(deck);
		SwingUtilities.invokeAndWait(item::doClick);
		assertEquals(deck.getAbsolutePath(), frame.getFilePath());
		assertEquals(3, frame.getDocument().getShapeCount());
		assertEquals(windows, ShowCommon.getWindowCount());
		// a file that is gone: a warning, the window keeps its file
		assertTrue(other.delete());
		JMenuItem gone = recent(other);
		SwingUtilities.invokeLater(gone::doClick);
		answer(JOptionPane.OK_OPTION);
		assertEquals(deck.getAbsolutePath(), frame.getFilePath());
	}

	@Test
	void newAndOpenAskToSaveAChangedPresentationFirst() throws Exception {
		MenuWindow.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		MenuWindow.start(frame, ShowActionConstant.ACTION_NEW);
		answer(JOptionPane.NO_OPTION);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(1, frame.getDocument().getShapeCount());
		assertEquals("", frame.getFilePath());
		assertFalse(frame.isModified());
		// a changed presentation is replaced by the opened file when its changes are dropped
		File other = MenuWindow.makePpt(dir, "other.ppt", 2);
		MenuWindow.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		int windows = ShowCommon.getWindowCount();
		MenuWindow.start(frame, ShowActionConstant.ACTION_OPEN);
		answer(JOptionPane.NO_OPTION);
		JFileChooser chooser = MenuWindow.waitFor(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(other);
			chooser.approveSelection();
		});
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(other.getAbsolutePath(), frame.getFilePath());
		assertEquals(2, frame.getDocument().getShapeCount());
		assertEquals(windows, ShowCommon.getWindowCount());
	}

	@Test
	void recoveryOpensTheBackupsLeftBehind() throws Exception {
		MenuWindow.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		SwingUtilities.invokeAndWait(() -> {
			BackupManager backup = new BackupManager(frame);
			assertTrue(new File(backup.getBackupPath()).isFile());
			backup.release();
		});
		JSPresentationFrame fresh = MenuWindow.open(null);
		others.add(fresh);
		SwingUtilities.invokeLater(() -> JSPresentationFrame.offerRecovery(fresh));
		RecoveryDialog dialog = (RecoveryDialog) SwingUtilities.getWindowAncestor(MenuWindow.waitFor(javax.swing.JList.class));
		assertEquals("deck.ppt", dialog.getFileNames()[0]);
		JButton recover = (JButton) ((java.awt.Container) dialog.getContentPane().getComponent(2)).getComponent(0);
		SwingUtilities.invokeAndWait(recover::doClick);
		assertFalse(dialog.isDisplayable());
		assertEquals(4, fresh.getDocument().getShapeCount());
		assertEquals("deck.ppt.sbf", fresh.getFileName());
		assertTrue(fresh.isModified() && fresh.getDocument().isLocked());
	}
}
