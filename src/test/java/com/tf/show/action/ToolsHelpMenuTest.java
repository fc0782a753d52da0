/*
 * Tests Tools > Options, the user dictionary together with the spelling check, the Help and About
 * messages and the Window menu, each on a fresh window opened from a two-slide deck in a JUnit
 * temporary directory. Options stores the status bar and startup task pane choices in Preferences,
 * which windows opened later read. closeWindow therefore sets both back to visible after every
 * test. Dialogs are launched with TestWindows.start and driven on the event thread by finding
 * their controls by name or label.
 */
package com.tf.show.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.show.JSPresentationFrame;
import com.tf.show.TestWindows;
import com.tf.show.common.Preferences;
import com.tf.show.ui.StatusProgressPanel;
import com.tf.show.ui.dlg.OptionDlg;

import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tools > Options and the Help menu. */
class ToolsHelpMenuTest {
	@TempDir
	Path dir;
	JSPresentationFrame frame;

	@BeforeEach
	void openWindow() throws Exception {
		TestWindows.init(dir);
		frame = TestWindows.open(TestWindows.makePpt(dir, "deck.ppt", 2));
	}

	/**
	 * This runs after a failure as well, so a test that turned the status bar or task pane off
	 * does not pass that preference to the next test's window.
	 */
	@AfterEach
	void closeWindow() throws Exception {
		TestWindows.dispose(frame);
		Preferences.setStatusVisible(true);
		Preferences.setTaskPaneVisible(true);
	}

	@Test
	void optionsHideTheStatusBarAndKeepTheChoice() throws Exception {
		StatusProgressPanel status = TestWindows.find(frame, StatusProgressPanel.class);
		assertTrue(status.isVisible());
		TestWindows.start(frame, ShowActionConstant.ACTION_OPTIONS);
		OptionDlg dlg = TestWindows.waitFor(OptionDlg.class);
		AbstractButton statusBar = (AbstractButton) dlg.findComponent("IDC_DLG_OPTIONS_STATUSBAR");
		AbstractButton slideLayout = (AbstractButton) dlg.findComponent("IDC_DLG_OPTIONS_SLIDELAYOUT");
		AbstractButton startupTaskPane = (AbstractButton) dlg.findComponent("IDC_DLG_OPTIONS_STARTUPTASKPANE");
		// All three boxes start ticked and the Task Pane item starts selected. The clicks below
		// untick the status bar and startup task pane boxes and leave Slide Layout on.
		assertTrue(statusBar.isSelected() && slideLayout.isSelected() && startupTaskPane.isSelected());
		assertTrue(frame.isActionSelected(ShowActionConstant.ACTION_TASK_PANE));
		SwingUtilities.invokeAndWait(() -> {
			statusBar.doClick();
			startupTaskPane.doClick();
			((AbstractButton) dlg.findComponent("IDC_OKBUTTON")).doClick();
		});
		// OK applies the change at once to the open window, to the action's selected state and to
		// the stored preference; the untouched Slide Layout setting stays on.
		assertFalse(status.isVisible());
		assertFalse(frame.isActionSelected(ShowActionConstant.ACTION_STATUSBAR));
		assertFalse(Preferences.isStatusVisible());
		assertTrue(frame.getSettings().isSlideLayoutVisible());
		// a window opened later starts without the task pane
		JSPresentationFrame next = TestWindows.open(TestWindows.makePpt(dir, "next.ppt", 1));
		try {
			assertFalse(next.isActionSelected(ShowActionConstant.ACTION_TASK_PANE));
		} finally {
			TestWindows.dispose(next);
		}
		// View > Status Bar shows it again
		TestWindows.run(frame, ShowActionConstant.ACTION_STATUSBAR);
		assertTrue(status.isVisible());
	}

	@Test
	void wordAddedToTheUserDictionaryIsKeptAndPassesTheSpellingCheck() throws Exception {
		// odd is a one-slide deck whose body text is a word that the dictionary must first learn;
		// both halves of the test use it.
		JSPresentationFrame odd = TestWindows.open(TestWindows.makePpt(dir, "odd.ppt", 1, (s, i) -> TestWindows.body(s, "Zorblefax")));
		try {
			TestWindows.start(odd, ShowActionConstant.ACTION_USER_DICTIONARY);
			// The dialog is reached through its text field, and the Add and OK buttons are found
			// by their labels in that field's window.
			javax.swing.JTextField word = TestWindows.waitFor(javax.swing.JTextField.class);
			java.awt.Window dlg = SwingUtilities.getWindowAncestor(word);
			SwingUtilities.invokeAndWait(() -> {
				word.setText("Zorblefax");
				TestWindows.button(dlg, javax.swing.JButton.class, "Add").doClick();
				TestWindows.button(dlg, javax.swing.JButton.class, "OK").doClick();
			});
			// Flushes the events queued by OK before the dictionary file under the temporary home
			// directory is read.
			SwingUtilities.invokeAndWait(() -> { });
			assertTrue(java.nio.file.Files.readAllLines(dir.resolve("home/data/UserDic.dic")).contains("Zorblefax"));
			// the check finds no word to offer and only reports that it is done
			TestWindows.start(odd, ShowActionConstant.ACTION_SPELLING);
			assertTrue(TestWindows.answer(JOptionPane.OK_OPTION).getMessage().toString().contains("complete"));
		} finally {
			TestWindows.dispose(odd);
		}
	}

	@Test
	void webPagesNeedAnAddressAndAboutNamesTheProgram() throws Exception {
		// With the property cleared, Help has no address, and the message shown names the missing
		// property.
		System.clearProperty("web.link.help");
		TestWindows.start(frame, ShowActionConstant.ACTION_HELP);
		JOptionPane message = TestWindows.answer(JOptionPane.OK_OPTION);
		assertTrue(message.getMessage().toString().contains("web.link.help"), message.getMessage().toString());
		TestWindows.start(frame, ShowActionConstant.ACTION_ABOUT);
		JOptionPane about = TestWindows.answer(JOptionPane.OK_OPTION);
		// The About message is a label whose text holds the application title.
		assertTrue(((javax.swing.JLabel) about.getMessage()).getText().contains(com.tf.show.common.ShowCommon.getApplicationTitle()));
	}

	@Test
	void windowMenuListsBothWindowsAndNextPreviousRaiseTheOther() throws Exception {
		java.util.List<Object> raised = new java.util.ArrayList<>();
		boolean[] active = new boolean[1];
		JSPresentationFrame[] next = new JSPresentationFrame[1];
		// The second window is built on the event thread. Its subclass records each toFront call
		// in raised and reports active from the flag, so raises can be counted without depending
		// on real window focus.
		SwingUtilities.invokeAndWait(() -> next[0] = new JSPresentationFrame() {
			public void toFront() {
				raised.add(this);
			}

			public boolean isActive() {
				return active[0];
			}
		});
		try {
			javax.swing.JMenu menu = frame.getViewState().getPluginMenu();
			// The first window's plugin menu lists both windows, and the second item carries the
			// new window's title.
			assertEquals(2, menu.getItemCount());
			assertEquals(next[0].getDocumentInfo().getTitle(), menu.getItem(1).getText());
			TestWindows.run(frame, ShowActionConstant.ACTION_NEXT_WINDOW);
			TestWindows.run(frame, ShowActionConstant.ACTION_PREVIOUS_WINDOW);
			SwingUtilities.invokeAndWait(() -> menu.getItem(1).doClick());
			// Next, previous and a click on the other window's item each raise that window once,
			// giving three entries.
			assertEquals(java.util.List.of(next[0], next[0], next[0]), raised);
			// the item of the active window is only marked
			active[0] = true;
			// Once the other window reports active, clicking its item raises nothing more and only
			// marks the item selected.
			SwingUtilities.invokeAndWait(() -> menu.getItem(1).doClick());
			assertEquals(3, raised.size());
			assertTrue(menu.getItem(1).isSelected());
		} finally {
			TestWindows.dispose(next[0]);
		}
		// Disposing the second window removes its item, which leaves one.
		assertEquals(1, frame.getViewState().getPluginMenu().getItemCount());
	}
}
