/*
 * Exercises the File and Window menu actions of a desktop JSPresentationFrame. Before each test a
 * fresh three-slide deck.ppt is generated in a temporary directory and opened, and after the test
 * every dialog and window is disposed. Actions that raise modal dialogs are begun with
 * TestWindows.start and answered from the test thread with answer or choose; an empty
 * invokeAndWait then lets the action's remaining event-thread work finish before the checks.
 * Results are verified both on the window and on the files themselves, read back with Apache POI.
 * Extra windows a test opens go into others so the teardown disposes them too.
 */
package com.tf.show.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.show.JSPresentationFrame;
import com.tf.show.TestWindows;
import com.tf.show.action.file.RecentFileAction;
import com.tf.common.dlgs.RecoveryDialog;
import com.tf.common.manager.AppManager;
import com.tf.show.common.BackupManager;
import com.tf.show.common.ShowCommon;
import com.tf.show.editor.EditView;
import com.tf.show.ui.restorepane.OutlinePane;
import com.tf.show.ui.restorepane.OutlineTextPane;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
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
	/**
	 * deck.ppt of 3 slides, made anew before each test in the temporary directory.
	 */
	File deck;
	JSPresentationFrame frame;
	/**
	 * Windows a test opens besides frame; each one is disposed after the test.
	 */
	final List<JSPresentationFrame> others = new ArrayList<JSPresentationFrame>();

	@BeforeEach
	void openWindow() throws Exception {
		// init sets the program's home below dir before any window is built.
		TestWindows.init(dir);
		deck = TestWindows.makePpt(dir, "deck.ppt", 3);
		frame = TestWindows.open(deck);
	}

	@AfterEach
	void closeWindows() throws Exception {
		// dispose closes open dialogs first, then the windows, without the save question.
		TestWindows.dispose(frame);
		for (JSPresentationFrame f : others) TestWindows.dispose(f);
	}

	@Test
	void documentPropertiesAreSavedInTheFile() throws Exception {
		// Properties opens a modal option pane, so the action is started without waiting.
		TestWindows.start(frame, ShowActionConstant.ACTION_PROPERTIES);
		JOptionPane pane = TestWindows.waitFor(JOptionPane.class);
		// title, subject, author, ...
		SwingUtilities.invokeAndWait(() -> {
			// Text field 0 is filled as the title and field 2 as the author, the order the checks
			// on the saved file expect.
			TestWindows.find(pane, JTextField.class, 0).setText("Quarterly report");
			TestWindows.find(pane, JTextField.class, 2).setText("Jane Roe");
			pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
		// The empty wait lets the dialog's closing work run before the modified flag is read.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(frame.isModified());
		// Saving writes deck.ppt and clears the modified flag; the summary information is then
		// read both with POI and through a second window.
		TestWindows.run(frame, ShowActionConstant.ACTION_SAVE);
		assertFalse(frame.isModified());
		try (HSLFSlideShow ss = new HSLFSlideShow(new FileInputStream(deck))) {
			assertEquals("Quarterly report", ss.getSlideShowImpl().getSummaryInformation().getTitle());
			assertEquals("Jane Roe", ss.getSlideShowImpl().getSummaryInformation().getAuthor());
		}
		JSPresentationFrame again = TestWindows.open(deck);
		others.add(again);
		assertEquals("Quarterly report", again.getSummaryInformation().getTitle());
		assertEquals("Jane Roe", again.getSummaryInformation().getAuthor());
	}

	@Test
	void closingAChangedWindowAsksToSave() throws Exception {
		JSPresentationFrame second = TestWindows.open(TestWindows.makePpt(dir, "second.ppt", 2));
		others.add(second);
		// Inserting a slide marks second as changed, so both Exit and Close ask to save.
		TestWindows.run(second, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		// Cancel keeps the window, on close and on exit
		TestWindows.start(second, ShowActionConstant.ACTION_EXIT);
		// Cancel to the Exit question keeps the program and the window.
		TestWindows.answer(JOptionPane.CANCEL_OPTION);
		TestWindows.start(second, ShowActionConstant.ACTION_CLOSE);
		TestWindows.answer(JOptionPane.CANCEL_OPTION);
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(second.isDisplayable());
		// The window must still be registered in ShowCommon's list as well as displayable.
		assertTrue(ShowCommon.getWindows().contains(second));
		// No closes it without saving
		TestWindows.start(second, ShowActionConstant.ACTION_CLOSE);
		// No closes the window and removes it from the list; the file keeps its 2 slides because
		// nothing was written.
		TestWindows.answer(JOptionPane.NO_OPTION);
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(second.isDisplayable());
		assertFalse(ShowCommon.getWindows().contains(second));
		assertEquals(2, new HSLFSlideShow(new FileInputStream(dir.resolve("second.ppt").toFile())).getSlides().size());
		// Closing one window leaves the other window registered.
		assertTrue(ShowCommon.getWindows().contains(frame));
	}

	/** The item of the recent-files menu for the file (the newest first). */
	JMenuItem recent(File file) {
		// Each item's action is cast to RecentFileAction; an item matches when its directory and
		// file name form the file's absolute path.
		for (Component c : frame.getViewState().getAnimationMenu().getMenuComponents()) {
			RecentFileAction a = (RecentFileAction) ((JMenuItem) c).getAction();
			if (new File(a.getDirectory(), a.getFile()).equals(file.getAbsoluteFile())) return (JMenuItem) c;
		}
		// A file missing from the list fails the test with an assertion error naming it.
		throw new AssertionError(file + " is not in the recent files");
	}

	@Test
	void recentFileMenuOpensTheFileInTheWindow() throws Exception {
		File other = TestWindows.makePpt(dir, "other.ppt", 2);
		// Opening other puts it first in the list, ahead of deck.ppt.
		SwingUtilities.invokeAndWait(() -> assertTrue(frame.openFile(other.getPath())));
		assertSame(recent(other), frame.getViewState().getAnimationMenu().getMenuComponent(0));
		int windows = ShowCommon.getWindowCount();
		JMenuItem item = recent(deck);
		// Clicking deck's item reopens it in this window: the path, the 3 slides and the unchanged
		// window count show that no new window was made.
		SwingUtilities.invokeAndWait(item::doClick);
		assertEquals(deck.getAbsolutePath(), frame.getFilePath());
		assertEquals(3, frame.getDocument().getShapeCount());
		assertEquals(windows, ShowCommon.getWindowCount());
		// a file that is gone: a warning, the window keeps its file
		assertTrue(other.delete());
		JMenuItem gone = recent(other);
		// invokeLater, because the warning is modal and would block an invokeAndWait.
		SwingUtilities.invokeLater(gone::doClick);
		TestWindows.answer(JOptionPane.OK_OPTION);
		assertEquals(deck.getAbsolutePath(), frame.getFilePath());
	}

	@Test
	void newAndOpenAskToSaveAChangedPresentationFirst() throws Exception {
		// The deck now has 4 slides, so New asks to save.
		TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		TestWindows.start(frame, ShowActionConstant.ACTION_NEW);
		// No discards the change: the window shows a new one-slide presentation with an empty path
		// and no modified mark.
		TestWindows.answer(JOptionPane.NO_OPTION);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(1, frame.getDocument().getShapeCount());
		assertEquals("", frame.getFilePath());
		assertFalse(frame.isModified());
		// a changed presentation is replaced by the opened file when its changes are dropped
		File other = TestWindows.makePpt(dir, "other.ppt", 2);
		TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		int windows = ShowCommon.getWindowCount();
		// Open asks the save question before its file dialog, so No is answered first and
		// other.ppt is chosen next; its 2 slides replace the work in the same window.
		TestWindows.start(frame, ShowActionConstant.ACTION_OPEN);
		TestWindows.answer(JOptionPane.NO_OPTION);
		TestWindows.choose(other);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(other.getAbsolutePath(), frame.getFilePath());
		assertEquals(2, frame.getDocument().getShapeCount());
		assertEquals(windows, ShowCommon.getWindowCount());
	}

	@Test
	void recoveryOpensTheBackupsLeftBehind() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// a presentation with nothing unsaved leaves no backup to offer
			BackupManager backup = new BackupManager(frame);
			assertNull(backup.getBackupPath());
			backup.release();
		});
		// After the insert, the backup path names an existing file.
		TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		SwingUtilities.invokeAndWait(() -> {
			BackupManager backup = new BackupManager(frame);
			assertTrue(new File(backup.getBackupPath()).isFile());
			backup.release();
		});
		// A window with no file receives the recovery offer; offerRecovery runs later because its
		// dialog is modal.
		JSPresentationFrame fresh = TestWindows.open(null);
		others.add(fresh);
		SwingUtilities.invokeLater(() -> JSPresentationFrame.offerRecovery(fresh));
		// The recovery dialog is reached as the window that owns its JList.
		RecoveryDialog dialog = (RecoveryDialog) SwingUtilities.getWindowAncestor(TestWindows.waitFor(javax.swing.JList.class));
		assertEquals("deck.ppt", dialog.getFileNames()[0]);
		// The Recover button is taken as the first child of the content pane's third component, so
		// this depends on the dialog's layout order.
		JButton recover = (JButton) ((java.awt.Container) dialog.getContentPane().getComponent(2)).getComponent(0);
		SwingUtilities.invokeAndWait(recover::doClick);
		assertFalse(dialog.isDisplayable());
		// The recovered work has the 4 slides and the backup's file name, deck.ppt.sbf, and stays
		// modified and locked.
		assertEquals(4, fresh.getDocument().getShapeCount());
		assertEquals("deck.ppt.sbf", fresh.getFileName());
		assertTrue(fresh.isModified() && fresh.getDocument().isLocked());
		// Yes to the save question saves the recovered work as a file named again, not over its backup
		File saved = dir.resolve("saved.ppt").toFile();
		TestWindows.start(fresh, ShowActionConstant.ACTION_CLOSE);
		TestWindows.answer(JOptionPane.YES_OPTION);
		// Yes to the Close question opens a file dialog proposing deck.ppt rather than the backup
		// name; saved.ppt is chosen and receives the 4 slides.
		assertEquals("deck.ppt", TestWindows.waitFor(JFileChooser.class).getSelectedFile().getName());
		TestWindows.choose(saved);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(4, new HSLFSlideShow(new FileInputStream(saved)).getSlides().size());
	}

	@Test
	void typingOnTheSlideOrInTheOutlineMarksThePresentationModified() throws Exception {
		// Queued events from opening are run first so the flag is read once they are done.
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(frame.isModified());
		SwingUtilities.invokeAndWait(() -> {
			EditView v = frame.getDocumentViewPane().getActiveEditor();
			// The click lands 20 pixels inside the top-left corner of shape 0, mapped into the
			// editor's coordinates, so press, release and click reach that shape and start text
			// editing.
			Rectangle r = v.getSlideView().toViewRect(ShowCommon.getShapeBounds(v.getSlideView().getSlide().getShapeList().get(0)));
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				v.dispatchEvent(new MouseEvent(v, id, 0, 0, r.x + 20, r.y + 20, 1, false, MouseEvent.BUTTON1));
			Component pane = v.getActiveTextView().getTextEditorPane();
			// A KEY_TYPED event carries the character 'x' with VK_UNDEFINED as its key code, as
			// typed keys do.
			pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
			assertTrue(frame.isModified());
			// A modified deck shows an asterisk after its name in the window title.
			assertTrue(frame.getTitle().startsWith("deck.ppt *"));
		});
		TestWindows.run(frame, ShowActionConstant.ACTION_SAVE);
		// going to another slide changes nothing, typing in the outline does
		TestWindows.run(frame, ShowActionConstant.ACTION_NEXT_PAGE);
		SwingUtilities.invokeAndWait(() -> {
			assertFalse(frame.isModified());
			OutlinePane outline = TestWindows.find(frame, OutlinePane.class);
			OutlineTextPane text = outline.getView();
			// The outline is made the current editor and the caret is placed at offset 1 before
			// '!' is typed there.
			frame.getDocumentViewPane().setCurrentEditor(outline);
			text.setCaretPosition(1);
			text.updateSelection(1, 1);
			text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '!'));
			assertTrue(frame.isModified());
		});
	}

	@Test
	void saveAfterSaveAsWritesTheChosenFile() throws Exception {
		JSPresentationFrame fresh = TestWindows.open(null);
		others.add(fresh);
		File saved = dir.resolve("a.ppt").toFile();
		TestWindows.start(fresh, ShowActionConstant.ACTION_SAVE_AS);
		// An unsaved new window proposes a name of Presentation followed by digits, e.g.
		// Presentation1.ppt.
		assertTrue(TestWindows.waitFor(JFileChooser.class).getSelectedFile().getName().matches("Presentation\\d+\\.ppt"));
		TestWindows.choose(saved);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(saved.getAbsolutePath(), fresh.getFilePath());
		TestWindows.run(fresh, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		// Save is started without waiting: had it shown a dialog, the empty wait would still
		// return, since a modal dialog keeps the event queue running, and the modified check would
		// fail instead of hanging.
		TestWindows.start(fresh, ShowActionConstant.ACTION_SAVE);
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(fresh.isModified(), "saved without asking again");
		// a.ppt holds the new presentation's one slide plus the inserted one.
		assertEquals(2, new HSLFSlideShow(new FileInputStream(saved)).getSlides().size());
	}

	@Test
	void openDialogOpensADesignTemplateLikeAPresentation() throws Exception {
		File pot = TestWindows.makePpt(dir, "design.pot", 2);
		TestWindows.start(frame, ShowActionConstant.ACTION_OPEN);
		JFileChooser chooser = TestWindows.waitFor(JFileChooser.class);
		// At least one of the chooser's filters must accept the .pot file.
		assertTrue(java.util.Arrays.stream(chooser.getChoosableFileFilters())
				.anyMatch(f -> f.accept(pot)));
		TestWindows.choose(pot);
		SwingUtilities.invokeAndWait(() -> { });
		// The template opens as itself: its own path, its 2 slides and no modified mark.
		assertEquals(pot.getAbsolutePath(), frame.getFilePath());
		assertEquals(2, frame.getDocument().getShapeCount());
		assertFalse(frame.isModified());
	}

	@Test
	void noToTheSaveQuestionOfNewAndOpenRemovesTheBackup() throws Exception {
		File other = TestWindows.makePpt(dir, "other.ppt", 2);
		// New and Open are tried in turn in one window; each round first inserts a slide so that a
		// backup exists.
		for (int id : new int[] { ShowActionConstant.ACTION_NEW, ShowActionConstant.ACTION_OPEN }) {
			TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
			File[] backup = new File[1];
			SwingUtilities.invokeAndWait(() -> {
				BackupManager made = new BackupManager(frame);
				backup[0] = new File(made.getBackupPath());
				made.release();
			});
			assertTrue(backup[0].isFile());
			TestWindows.start(frame, id);
			// No drops the work, and Open then needs other.ppt chosen; either way the backup file
			// must be gone.
			TestWindows.answer(JOptionPane.NO_OPTION);
			if (id == ShowActionConstant.ACTION_OPEN) {
				TestWindows.choose(other);
			}
			SwingUtilities.invokeAndWait(() -> { });
			assertFalse(backup[0].exists());
		}
	}

	@Test
	void aFileDroppedOnChangedWorkAsksToSaveItFirst() throws Exception {
		File other = TestWindows.makePpt(dir, "other.ppt", 2);
		// A mutable list, so the same Transferable can later hand out other files.
		List<File> dropped = new ArrayList<File>(List.of(other));
		java.awt.datatransfer.Transferable files = new java.awt.datatransfer.Transferable() {
			public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
				return new java.awt.datatransfer.DataFlavor[] { java.awt.datatransfer.DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor f) {
				return java.awt.datatransfer.DataFlavor.javaFileListFlavor.equals(f);
			}

			public Object getTransferData(java.awt.datatransfer.DataFlavor f) {
				return dropped;
			}
		};
		// the file dragged over the window and dropped, as the window's drop target hands it on
		Runnable drop = () -> {
			java.awt.dnd.DropTarget target = frame.getDropTarget();
			// dragEnter is sent before drop, with action value 1 (copy), and the event reports the
			// Transferable's one flavor.
			target.dragEnter(new java.awt.dnd.DropTargetDragEvent(target.getDropTargetContext(), new java.awt.Point(50, 50), 1, 1) {
				public java.awt.datatransfer.DataFlavor[] getCurrentDataFlavors() {
					return files.getTransferDataFlavors();
				}
			});
			target.drop(new java.awt.dnd.DropTargetDropEvent(target.getDropTargetContext(), new java.awt.Point(50, 50), 1, 1) {
				boolean completed;

				public java.awt.datatransfer.Transferable getTransferable() {
					return files;
				}

				// as the platform's drop: completed once, then no drop is pending
				public void dropComplete(boolean success) {
					if (completed) throw new java.awt.dnd.InvalidDnDOperationException("No drop pending");
					completed = true;
				}
			});
		};
		TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		// The drop is queued, not waited on, because it raises the modal save question.
		SwingUtilities.invokeLater(drop);
		// Cancel leaves deck.ppt open with its 4 slides, still modified.
		TestWindows.answer(JOptionPane.CANCEL_OPTION);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(deck.getAbsolutePath(), frame.getFilePath());
		assertEquals(4, frame.getDocument().getShapeCount());
		assertTrue(frame.isModified());
		// Yes saves the work, then the dropped file is open
		SwingUtilities.invokeLater(drop);
		// Yes writes the 4 slides into deck.ppt, and then other.ppt with 2 slides takes the
		// window.
		TestWindows.answer(JOptionPane.YES_OPTION);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(4, new HSLFSlideShow(new FileInputStream(deck)).getSlides().size());
		assertEquals(other.getAbsolutePath(), frame.getFilePath());
		assertEquals(2, frame.getDocument().getShapeCount());
		// outside single-document mode every file of a drop is opened in turn, the last one left in the window
		AppManager.setStandalone(false);
		dropped.clear();
		// dropped1 to dropped3 have 1, 2 and 3 slides; other.ppt was just opened and is unchanged,
		// so no question is answered.
		for (int n = 1; n <= 3; n++) dropped.add(TestWindows.makePpt(dir, "dropped" + n + ".ppt", n));
		SwingUtilities.invokeLater(drop);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(dropped.get(2).getAbsolutePath(), frame.getFilePath());
		assertEquals(3, frame.getDocument().getShapeCount());
		// The recent list puts the last opened file first, so dropped2 sits at index 1 behind
		// dropped3.
		assertSame(recent(dropped.get(1)), frame.getViewState().getAnimationMenu().getMenuComponent(1));
	}
}
