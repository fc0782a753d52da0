/*
 * Drives a real presentation window through text editing, character and paragraph formatting,
 * bullets and numbering, insertion, find and replace, and spelling, then asserts on the document's
 * text and attributes. One three-slide deck is built and opened once, and the frame is shared by
 * every test. Each test starts on the first slide. Tests that change the deck reload it from disk
 * in a finally block, so later tests see the original content. Swing work runs on the event thread
 * through invokeAndWait. Dialogs are opened from the test thread with open, because a modal dialog
 * blocks the thread that shows it.
 */
package com.tf.show.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.tf.common.control.TFColorChooser;
import com.tf.common.control.TFSpinControl;
import com.tf.common.dlgs.BaseDialog;
import com.tf.common.dlgs.BaseDialog2;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.show.JSPresentationFrame;
import com.tf.show.ShowCommands;
import com.tf.show.TestWindows;
import com.tf.show.action.ShowActionConstant;
import com.tf.show.action.edit.FindAction;
import com.tf.show.action.edit.FindRepeatAction;
import com.tf.show.action.edit.RedoAction;
import com.tf.show.action.edit.UndoAction;
import com.tf.show.action.format.AlignCenterAction;
import com.tf.show.action.format.AlignDistributedAction;
import com.tf.show.action.format.AlignJustifyAction;
import com.tf.show.action.format.AlignLeftAction;
import com.tf.show.action.format.AlignRightAction;
import com.tf.show.action.format.BulletAction;
import com.tf.show.action.format.FontAction;
import com.tf.show.action.format.LineSpacingAction;
import com.tf.show.action.insert.DateAndTimeAction;
import com.tf.show.action.insert.SymbolAction;
import com.tf.show.action.insert.TextBoxHorizontalAction;
import com.tf.show.action.misc.GoToHomeAction;
import com.tf.show.action.ribbon.BulletListAction;
import com.tf.show.action.ribbon.CharItalicAction;
import com.tf.show.action.ribbon.DemoteAction;
import com.tf.show.action.ribbon.IncreaseFontAction;
import com.tf.show.action.ribbon.PromoteAction;
import com.tf.show.action.tools.SpellAction;
import com.tf.show.common.ShowCommon;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.drawing.TextHolder;
import com.tf.show.editor.EditView;
import com.tf.show.ui.FontSizeComboBox;
import com.tf.show.ui.dlg.BulletDlg;
import com.tf.show.ui.dlg.FindReplaceDlg;
import com.tf.show.ui.dlg.PreviewPOTPane;
import com.tf.show.text.view.ContentView;
import com.tf.show.text.view.TextRenderView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Typing and formatting slide text, and the find, insert and spelling jobs, in the main window. */
class TextJobsTest {
	/**
	 * Static so that JUnit fills it before the BeforeAll method runs. Every file the tests save
	 * lands here, next to the generated deck.
	 */
	@TempDir
	static Path dir;
	/**
	 * Shared by all tests, so any change a test leaves in the open document is seen by the tests
	 * after it.
	 */
	static JSPresentationFrame frame;

	@BeforeAll
	static void openWindow() throws Exception {
		TestWindows.init(dir);
		// The assertions elsewhere expect "Title 1" on the first slide, so i counts from 1. The
		// third slide, at index 2, is the only one whose body carries the misspelt word.
		File ppt = TestWindows.makePpt(dir, "deck.ppt", 3, (s, i) -> {
			s.addTitle().setText("Title " + i);
			TestWindows.body(s, "Body of slide " + i + (i == 3 ? " is mispelt" : ""));
		});
		// The size is set before the window is shown so the slide has room to lay out. The colour
		// palette test depends on that room above the toolbar button.
		frame = TestWindows.open(ppt, f -> {
			f.setSize(1200, 900);
			f.setVisible(true);
		});
	}

	@AfterAll
	static void closeWindow() throws Exception {
		TestWindows.dispose(frame);
	}

	@BeforeEach
	void firstSlide() throws Exception {
		// Going home before each test makes shape(k) and the start of each search refer to the
		// first slide.
		SwingUtilities.invokeAndWait(() -> new GoToHomeAction().actionPerformed(event(frame)));
	}

	@AfterEach
	void closeDialogs() throws Exception {
		TestWindows.dispose(null);
	}

	/**
	 * A plain ACTION_PERFORMED event with an empty command. The actions read only its source, here
	 * the frame or the text pane.
	 */
	static ActionEvent event(Object source) {
		return new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "");
	}

	static EditView editor() {
		return frame.getDocumentViewPane().getActiveEditor();
	}

	/**
	 * Index 0 is the title and index 1 the body on the deck's slides. shape(2) exists only after a
	 * text box has been added.
	 */
	static DrawingShape shape(int k) {
		return editor().getSlideView().getSlide().getShapeList().get(k);
	}

	/**
	 * Assumes the shape's text body is a TextHolder; any other body fails with a
	 * ClassCastException.
	 */
	static StyledTextDocument doc(DrawingShape s) {
		return ((TextHolder) s.getTextBody()).getText();
	}

	static String text(DrawingShape s) {
		try {
			// Reads the whole text from offset 0 to the current length. The package's checked
			// exception is turned into an assertion failure so the method can be called inside
			// lambdas.
			return doc(s).getText(0, doc(s).getLength());
		} catch (BadLocationException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks into the shape on the shown slide, as the user starts editing its text. */
	static TextEditorPane edit(DrawingShape s, int dx, int dy) {
		EditView v = editor();
		// Shape bounds are in slide units, so they are converted to view pixels before the offset
		// dx, dy is added inside the shape.
		Rectangle r = v.getSlideView().toViewRect(ShowCommon.getShapeBounds(s));
		// Press, release and click are sent in that order as button 1 with a click count of 1, as
		// a single real click would be. dispatchEvent handles them synchronously, so the editor is
		// active when the loop ends.
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			v.dispatchEvent(new MouseEvent(v, id, System.currentTimeMillis(), 0, r.x + dx, r.y + dy, 1, false, MouseEvent.BUTTON1));
		PlaceholderTextView active = v.getActiveTextView();
		// Fails at once if the click did not start text editing, rather than returning a pane that
		// would not take the keys.
		assertTrue(active != null && active.isEditing());
		return active.getTextEditorPane();
	}

	static void type(Component c, String text) {
		// Only KEY_TYPED events are sent, with VK_UNDEFINED as AWT requires for typed events, so
		// the characters are inserted without firing key bindings.
		for (char ch : text.toCharArray())
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
	}

	static void key(Component c, int code, int modifiers) {
		// Only KEY_PRESSED is sent, with CHAR_UNDEFINED. That is the event the pane's key bindings
		// react to, for example Ctrl+B or Tab, and it inserts no character.
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED));
	}

	/** The dialog the action opens (it may be modal, so the action runs later on the event thread). */
	static JDialog open(Runnable action) throws Exception {
		// Windows already on screen are recorded first, so only a dialog that appears after the
		// action counts as the one it opened.
		Set<Window> before = new HashSet<Window>();
		for (Window w : Window.getWindows()) if (w.isShowing()) before.add(w);
		// invokeLater rather than invokeAndWait: a modal dialog blocks inside the action, and this
		// method must be called off the event thread, or the polling below would hold up the
		// action it waits for.
		SwingUtilities.invokeLater(action);
		// Polls up to 200 times at 50 ms, about ten seconds, for a newly shown JDialog. If none
		// appears, the AssertionError below ends the test.
		for (int i = 0; i < 200; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !before.contains(w)) return (JDialog) w;
		}
		throw new AssertionError("no dialog");
	}

	/** The text of the message box the action shows, which is then closed. */
	static String message(Runnable action) throws Exception {
		JDialog d = open(action);
		// String.valueOf also accepts a non-string message object from the option pane.
		String m = String.valueOf(TestWindows.find(d.getContentPane(), JOptionPane.class).getMessage());
		// The box is disposed on the event thread before returning, so the next step does not find
		// it still open.
		SwingUtilities.invokeAndWait(d::dispose);
		return m;
	}

	static void click(JDialog d, String id) throws Exception {
		// Finds the control by its resource id in a BaseDialog and clicks it on the event thread.
		// Any dialog passed here must be a BaseDialog or the cast fails.
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) ((BaseDialog) d).findComponent(id)).doClick());
	}

	static AttributeSet run(DrawingShape s, int offset) {
		// The attributes of the leaf element holding the character at offset, that is, the run
		// that offset falls in.
		return doc(s).findLeaf(offset).getAttributes();
	}

	static AttributeSet paragraph(DrawingShape s) {
		// Reads the leaf at offset 0, so the paragraph checks in these tests look only at the
		// first paragraph of the shape.
		return doc(s).getLeafElement(0).getAttributes();
	}

	@Test
	void typingAndDeletingInTheTitleAreUndoneAndRedone() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DrawingShape title = shape(0);
			// The title reads "Title 1" at this point. The click is 20 pixels in from its corner,
			// inside the title's text area.
			TextEditorPane pane = edit(title, 20, 20);
			// Ctrl+Shift+Right selects to the start of the next word
			pane.setCaretPosition(0);
			// From offset 0 the word and its trailing space are selected, which gives "Title ".
			key(pane, KeyEvent.VK_RIGHT, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);
			assertEquals("Title ", pane.getSelectedText());
			pane.setCaretPosition(doc(title).getLength());
			// Each character is a separate KEY_TYPED event. As the undo steps below show, every
			// one is its own undo step.
			type(pane, " more");
			key(pane, KeyEvent.VK_BACK_SPACE, 0);
			assertEquals("Title 1 mor", text(title));
			// Undoing the Backspace restores the "e", giving "Title 1 more".
			new UndoAction().actionPerformed(event(frame));
			assertEquals("Title 1 more", text(title));
			// Five more undos remove the five characters of " more", one each, leaving "Title 1".
			for (int i = 0; i < 5; i++) new UndoAction().actionPerformed(event(frame));
			assertEquals("Title 1", text(title));
			// Redo restores only the first typed character, the space, which gives "Title 1 ".
			new RedoAction().actionPerformed(event(frame));
			assertEquals("Title 1 ", text(title));
			// This last undo leaves the shared title as "Title 1" for the tests that follow.
			new UndoAction().actionPerformed(event(frame));
		});
	}

	@Test
	void characterFormatsChangeOnlyTheSelectedRun() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DrawingShape body = shape(1);
			TextEditorPane pane = edit(body, 10, 10);
			// Offsets 0 to 4 cover "Body", so offset 4, the space after it, is the first character
			// outside the selection.
			pane.select(0, 4);
			key(pane, KeyEvent.VK_B, KeyEvent.CTRL_DOWN_MASK);
			new CharItalicAction().actionPerformed(event(pane));
			// Increase Font takes the selected run from 18 to 20. The run at offset 4 keeps 18,
			// which is the body size of this deck.
			new IncreaseFontAction().actionPerformed(event(pane));
			assertTrue(AttributeUtils.isBold(run(body, 0)) && AttributeUtils.isItalic(run(body, 3)));
			assertEquals(20, AttributeUtils.getFontSize(run(body, 0)));
			assertFalse(AttributeUtils.isBold(run(body, 4)) || AttributeUtils.isItalic(run(body, 4)));
			assertEquals(18, AttributeUtils.getFontSize(run(body, 4)));
			// the size combo of the formatting toolbar, and the font colour chooser of the drawing toolbar
			TestWindows.find(frame.getContentPane(), FontSizeComboBox.class).setSelectedItem("32");
			assertEquals(32, AttributeUtils.getFontSize(run(body, 0)));
			TFColorChooser colour = TestWindows.button(frame.getContentPane(), TFColorChooser.class, "FONTCOLOR");
			colour.setColor(Color.RED);
			// Each listener of the chooser is called by hand with the FONTCOLOR command, as the
			// chooser would call them after the user picks a colour.
			for (ActionListener l : colour.getActionListeners()) l.actionPerformed(new ActionEvent(colour, 0, "FONTCOLOR"));
			assertEquals(Color.RED, doc(body).getDisplayColor(run(body, 0)));
			assertEquals(Color.BLACK, doc(body).getDisplayColor(run(body, 4)));
			// its palette opens above the button, where the window has room for it
			colour.doClick();
			JPopupMenu palette = colour.getPopupMenu();
			assertTrue(palette.isShowing());
			// The palette's bottom edge must be at or above the button's top edge on screen.
			assertTrue(palette.getLocationOnScreen().y + palette.getHeight() <= colour.getLocationOnScreen().y);
			palette.setVisible(false);
		});
		// Format > Font
		JDialog font = open(() -> new FontAction().actionPerformed(event(frame)));
		// The dialog is modal and already showing, so its size field is set on the event thread
		// while the dialog blocks its own caller.
		SwingUtilities.invokeAndWait(() -> ((JTextField) ((BaseDialog) font).findComponent("IDC_DLG_FONT_SIZE")).setText("28"));
		click(font, "IDC_OKBUTTON");
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(28, AttributeUtils.getFontSize(run(shape(1), 0)));
			assertEquals(18, AttributeUtils.getFontSize(run(shape(1), 4)));
			// Six undos take back bold, italic, Increase Font, the size combo, the colour and the
			// Font dialog, in that order, leaving "Body" plain at 18.
			for (int i = 0; i < 6; i++) new UndoAction().actionPerformed(event(frame));
			assertFalse(AttributeUtils.isBold(run(shape(1), 0)));
			assertEquals(18, AttributeUtils.getFontSize(run(shape(1), 0)));
		});
	}

	@Test
	void paragraphAlignmentBulletsLevelsAndSpacing() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DrawingShape body = shape(1);
			TextEditorPane pane = edit(body, 10, 10);
			new AlignCenterAction().actionPerformed(event(frame));
			// The alignment values asserted here are 0 left, 1 centre, 2 right, 3 justify and 4
			// distributed.
			assertEquals(1, AttributeUtils.getAlignment(paragraph(body)));
			new AlignRightAction().actionPerformed(event(frame));
			assertEquals(2, AttributeUtils.getAlignment(paragraph(body)));
			new AlignJustifyAction().actionPerformed(event(frame));
			assertEquals(3, AttributeUtils.getAlignment(paragraph(body)));
			new AlignDistributedAction().actionPerformed(event(frame));
			assertEquals(4, AttributeUtils.getAlignment(paragraph(body)));
			new AlignLeftAction().actionPerformed(event(frame));
			assertEquals(0, AttributeUtils.getAlignment(paragraph(body)));
			// the toggle and the level buttons work on the text with the focus
			new BulletListAction().actionPerformed(event(pane));
			assertTrue(AttributeUtils.hasBullet(paragraph(body)));
			// at the start of a list paragraph Tab promotes it (one level in) and Shift+Tab demotes it; the level buttons follow
			pane.setCaretPosition(0);
			// The enabled states of actions 80 and 81 are read from the frame. Action 80 is off
			// while the paragraph is at level 0 and on after the Tab below.
			assertTrue(frame.isActionEnabled(81) && !frame.isActionEnabled(80));
			// Tab at offset 0 of a bulleted paragraph raises its indent level from 0 to 1, and
			// Shift+Tab lowers it back.
			key(pane, KeyEvent.VK_TAB, 0);
			assertEquals(1, AttributeUtils.getIndentLevel(paragraph(body)));
			assertTrue(frame.isActionEnabled(80));
			key(pane, KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK);
			assertEquals(0, AttributeUtils.getIndentLevel(paragraph(body)));
			assertFalse(frame.isActionEnabled(80));
			new BulletListAction().actionPerformed(event(pane));
			assertFalse(AttributeUtils.hasBullet(paragraph(body)));
			// Promote and Demote change the level after the bullet has been turned off, so they do
			// not depend on the paragraph being a list item.
			new PromoteAction().actionPerformed(event(pane));
			assertEquals(1, AttributeUtils.getIndentLevel(paragraph(body)));
			new DemoteAction().actionPerformed(event(pane));
			assertEquals(0, AttributeUtils.getIndentLevel(paragraph(body)));
		});
		JDialog spacing = open(() -> new LineSpacingAction().actionPerformed(event(frame)));
		// The spin control holds the spacing in lines. The document stores it times 100, so 2
		// lines is read back below as 200 and the default single spacing as 100.
		SwingUtilities.invokeAndWait(() -> ((TFSpinControl) ((BaseDialog) spacing).findComponent("IDC_DLG_LINESPACING_LINEPANEL")).setDoubleValue(2));
		click(spacing, "IDC_OKBUTTON");
		JDialog bullets = open(() -> new BulletAction().actionPerformed(event(frame)));
		SwingUtilities.invokeAndWait(() -> ((BulletDlg) bullets).setBulletType(1));
		click(bullets, "IDC_OKBUTTON");
		SwingUtilities.invokeAndWait(() -> {
			AttributeSet p = paragraph(shape(1));
			assertEquals(200, AttributeUtils.getLineSpacing(p));
			assertTrue(AttributeUtils.hasBullet(p));
			// Two undos take back the Bullets dialog and then the Line Spacing dialog, which
			// restores 100.
			new UndoAction().actionPerformed(event(frame));
			new UndoAction().actionPerformed(event(frame));
			assertEquals(100, AttributeUtils.getLineSpacing(paragraph(shape(1))));
		});
	}

	/** A new presentation in the window, editing its subtitle of two paragraphs. */
	static TextEditorPane newPresentation() {
		// Replaces the window's document with a new presentation. The tests that use this method
		// reopen the deck in their finally block.
		frame.initNewDocument();
		try {
			// The subtitle text is inserted straight into the model of shape 1 on the first slide.
			// This insertString throws Swing's own BadLocationException, not the package's
			// exception caught in text.
			frame.getDocument().getShape(0).getTextOfShape(1).insertString(0, "One\nTwo", null);
		} catch (javax.swing.text.BadLocationException e) {
			throw new AssertionError(e);
		}
		// The result is the pane editing "One\nTwo": One at offsets 0 to 2, the break at 3, Two
		// from 4.
		return edit(shape(1), 10, 10);
	}

	static void saveAndReopen(String name) {
		// The folder is passed as a path ending in the separator, with the name given separately.
		// Both the save and the open must report success.
		assertTrue(frame.saveFile(dir + File.separator, name));
		assertTrue(frame.openFile(dir.resolve(name).toString()));
	}

	static void reopenDeck() throws Exception {
		// Loads the deck file created at setup. Tests only save under other names, so this brings
		// back the three original slides.
		SwingUtilities.invokeAndWait(() -> assertTrue(frame.openFile(dir.resolve("deck.ppt").toString())));
	}

	/** What the slide draws as the bullet of the paragraph: the field "bullet" or "bulletColor" of its view. */
	static Object drawnBullet(DrawingShape s, int paragraph, String field) {
		// A fresh render view is built over the shape's view and its document, separate from the
		// one on screen.
		TextRenderView r = new TextRenderView((DrawingContext) editor().getSlideView().getShapeView(s), doc(s), null);
		// The height is requested first so the view lays out its children before their fields are
		// read.
		r.getPreferredSpan(1);
		try {
			java.lang.reflect.Field f = com.tf.show.text.view.ParagraphView.class.getDeclaredField(field);
			f.setAccessible(true);
			// The first child of the render view holds one view per paragraph, so paragraph picks
			// that child's paragraph-th view. The named field is private to ParagraphView, hence
			// setAccessible.
			return f.get(r.getView(0).getView(paragraph));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	void aDuplicatedSlideKeepsTheLevelsOfItsParagraphsInTheFile() throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> {
				TextEditorPane pane = edit(shape(1), 10, 10);
				pane.setCaretPosition(doc(shape(1)).getLength());
				// Enter at the end of the body starts a second paragraph, and the Promote below
				// sets only that paragraph to level 1.
				key(pane, KeyEvent.VK_ENTER, 0);
				type(pane, "Two");
				new PromoteAction().actionPerformed(event(pane));
			});
			// The duplicate is inserted after the first slide, so the copy is read back from slide
			// index 1 once the file is reopened.
			TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_DUPLICATE_SLIDE);
			SwingUtilities.invokeAndWait(() -> {
				saveAndReopen("levels.ppt");
				StyledTextDocument copy = doc(frame.getDocument().getShape(1).getShapeList().get(1));
				// trim drops any paragraph mark at the end of the text, so only the two lines are
				// compared.
				assertEquals("Body of slide 1\nTwo", text(frame.getDocument().getShape(1).getShapeList().get(1)).trim());
				assertEquals(0, AttributeUtils.getIndentLevel(copy.getLeafElement(0).getAttributes()));
				// length - 1 reaches the last paragraph, "Two", which must still be at level 1
				// after the round trip through the file.
				assertEquals(1, AttributeUtils.getIndentLevel(copy.getLeafElement(copy.getLength() - 1).getAttributes()));
			});
		} finally {
			reopenDeck();
		}
	}

	@Test
	void pastedParagraphsKeepTheirLevelsAndTheParagraphPastedIntoKeepsItsOwn() throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> {
				TextEditorPane pane = edit(shape(1), 10, 10);
				pane.setCaretPosition(0);
				// The body now reads "Sub a1\n" (0 to 6), "Point B\n" (7 to 14), "Sub b1\n" (15 to
				// 21), and then "Body of slide 1" from offset 22.
				pane.replaceSelection("Sub a1\nPoint B\nSub b1\n");
				// Offsets 0 and 15 are the starts of "Sub a1" and "Sub b1". Promoting them gives
				// levels 1, 0, 1, 0.
				for (int p : new int[] { 0, 15 }) {
					pane.setCaretPosition(p);
					new PromoteAction().actionPerformed(event(pane));
				}
				// "Sub a1" and "Point B" with the paragraph end, pasted at the start of the body's last paragraph
				pane.select(0, 15);
			});
			TestWindows.run(frame, ShowActionConstant.ACTION_COPY);
			// Offset 22 is the start of "Body of slide 1", the paragraph being pasted into.
			SwingUtilities.invokeAndWait(() -> editor().getActiveTextView().getTextEditorPane().setCaretPosition(22));
			TestWindows.run(frame, ShowActionConstant.ACTION_PASTE);
			SwingUtilities.invokeAndWait(() -> {
				StyledTextDocument d = doc(shape(1));
				assertEquals("Sub a1\nPoint B\nSub b1\nSub a1\nPoint B\nBody of slide 1", text(shape(1)).trim());
				// The copied paragraphs keep 1 and 0, and the body keeps its own 0: six paragraphs
				// at 1, 0, 1, 1, 0, 0.
				int[] levels = { 1, 0, 1, 1, 0, 0 };
				for (int i = 0; i < levels.length; i++)
					assertEquals(levels[i], AttributeUtils.getIndentLevel(d.getRootElement().getElement(i).getAttributes()), "paragraph " + i);
			});
		} finally {
			reopenDeck();
		}
	}

	@Test
	void aPromotedLineOnANewSlideHasItsBulletTheSizeOfItsText() throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> frame.initNewDocument());
			// A new slide is added to the new presentation, and shape(1) on it receives the typed
			// lines.
			TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
			SwingUtilities.invokeAndWait(() -> {
				TextEditorPane pane = edit(shape(1), 10, 10);
				type(pane, "One");
				key(pane, KeyEvent.VK_ENTER, 0);
				type(pane, "Two");
				new PromoteAction().actionPerformed(event(pane));
				// so the text of the line starts beside its bullet
				assertEquals(AttributeUtils.getFontSize(run(shape(1), 5)), ((Font) drawnBullet(shape(1), 1, "bulletFont")).getSize());
			});
		} finally {
			reopenDeck();
		}
	}

	@Test
	void fontAndBulletColoursAreKeptOnSaveAndReopen() throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> {
				// Selects "One", offsets 0 to 3, so the red font colour below applies to the first
				// paragraph only.
				newPresentation().select(0, 3);
				TFColorChooser colour = TestWindows.button(frame.getContentPane(), TFColorChooser.class, "FONTCOLOR");
				colour.setColor(Color.RED);
				for (ActionListener l : colour.getActionListeners()) l.actionPerformed(new ActionEvent(colour, 0, "FONTCOLOR"));
			});
			// The Bullets dialog opens with the selection still on "One", so the bullet type and
			// red bullet colour are set for the first paragraph.
			JDialog bullets = open(() -> new BulletAction().actionPerformed(event(frame)));
			SwingUtilities.invokeAndWait(() -> {
				((BulletDlg) bullets).setBulletType(1);
				((TFColorChooser) ((BaseDialog) bullets).findComponent("IDC_DLG_BULLET_BULLETCOLOR")).setColor(Color.RED);
			});
			click(bullets, "IDC_OKBUTTON");
			SwingUtilities.invokeAndWait(() -> {
				saveAndReopen("colours.ppt");
				assertEquals(Color.RED, doc(shape(1)).getDisplayColor(run(shape(1), 0)));
				// the scheme's text colour of the other paragraph stays the scheme's
				assertEquals(Color.BLACK, doc(shape(1)).getDisplayColor(run(shape(1), 4)));
				assertEquals(Color.RED, drawnBullet(shape(1), 0, "bulletColor"));
			});
		} finally {
			reopenDeck();
		}
	}

	@Test
	void numberingIsDrawnKeptOnSaveAndShownInItsTab() throws Exception {
		try {
			// a paragraph before the list stays as it is, and the dialog shows the list the caret is in
			SwingUtilities.invokeAndWait(() -> {
				TextEditorPane pane = newPresentation();
				pane.setCaretPosition(0);
				// Inserting "Zero\n" at 0 gives "Zero\nOne\nTwo". The selection from offset 5 to
				// the end covers the last two paragraphs only.
				pane.replaceSelection("Zero\n");
				pane.select(5, pane.getDocument().getLength());
			});
			BaseDialog bullets = (BaseDialog) open(() -> new BulletAction().actionPerformed(event(frame)));
			SwingUtilities.invokeAndWait(() -> {
				((javax.swing.JTabbedPane) bullets.findComponent("IDC_DLG_BULLET_TABBEDPANE")).setSelectedIndex(1);
				((BulletDlg) bullets).setBulletType(3);
				((TFSpinControl) bullets.findComponent("IDC_DLG_BULLET_STARTNUM")).setDoubleValue(3);
			});
			click(bullets, "IDC_OKBUTTON");
			SwingUtilities.invokeAndWait(() -> {
				// The first pass checks what is drawn before saving. It then saves and reopens,
				// and the second pass checks that the same bullets come back from the file.
				for (int pass = 0; pass < 2; pass++) {
					// Paragraph 0, "Zero", lies outside the selection, so its view draws no
					// bullet.
					assertNull(drawnBullet(shape(1), 0, "bullet"));
					assertEquals("\u2162.", drawnBullet(shape(1), 1, "bullet"));
					assertEquals("\u2163.", drawnBullet(shape(1), 2, "bullet"));
					if (pass == 0) saveAndReopen("numbered.ppt");
				}
				// Offset 6 is inside "One", so the dialog opened next reads the format of the
				// numbered list.
				edit(shape(1), 10, 10).setCaretPosition(6);
			});
			BaseDialog again = (BaseDialog) open(() -> new BulletAction().actionPerformed(event(frame)));
			SwingUtilities.invokeAndWait(() -> {
				// The dialog shows the numbering preview panel and reads back the type and start
				// number 3 set before the save.
				assertTrue(again.findComponent("IDC_DLG_BULLET_PREVIEWBPANEL2").isShowing());
				assertEquals(3, ((BulletDlg) again).getBulletType());
				assertEquals(3, ((TFSpinControl) again.findComponent("IDC_DLG_BULLET_STARTNUM")).getDoubleValue());
			});
		} finally {
			reopenDeck();
		}
	}

	@Test
	void numberingOfANewTextBoxIsKeptOnSave() throws Exception {
		try {
			// Insert > Text Box, a click above the title, and its two paragraphs selected
			SwingUtilities.invokeAndWait(() -> {
				frame.initNewDocument();
				EditView v = editor();
				// The text box action arms the editor, and the press and release below place the
				// box at slide point 1200, 800, converted to view pixels.
				new TextBoxHorizontalAction().actionPerformed(event(v));
				Rectangle r = v.getSlideView().toViewRect(new Rectangle(1200, 800, 1, 1));
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
					v.dispatchEvent(new MouseEvent(v, id, System.currentTimeMillis(), 0, r.x, r.y, 1, false, MouseEvent.BUTTON1));
				// After the release the new box is being edited, so its pane takes the two lines
				// at once.
				TextEditorPane pane = v.getActiveTextView().getTextEditorPane();
				pane.replaceSelection("One\nTwo");
				pane.selectAll();
			});
			BaseDialog bullets = (BaseDialog) open(() -> new BulletAction().actionPerformed(event(frame)));
			SwingUtilities.invokeAndWait(() -> {
				((javax.swing.JTabbedPane) bullets.findComponent("IDC_DLG_BULLET_TABBEDPANE")).setSelectedIndex(1);
				((BulletDlg) bullets).setBulletType(1);
			});
			click(bullets, "IDC_OKBUTTON");
			SwingUtilities.invokeAndWait(() -> {
				saveAndReopen("box.ppt");
				// Shape 2 follows the title and subtitle of the new slide. The assertion pins the
				// type the box has once read back from the file.
				assertEquals(202, shape(2).getShapeType());
				// With numbering type 1 and no start number set, the two paragraphs are drawn as
				// "1." and "2.".
				assertEquals("1.", drawnBullet(shape(2), 0, "bullet"));
				assertEquals("2.", drawnBullet(shape(2), 1, "bullet"));
			});
		} finally {
			reopenDeck();
		}
	}

	@Test
	void insertDateTimeAndSymbolAtTheCaret() throws Exception {
		// The expected text uses the long date form in the formatting locale the application uses,
		// taken before the action runs.
		String today = DateFormat.getDateInstance(DateFormat.LONG, ShowCommon.getFormatLocale()).format(new Date());
		SwingUtilities.invokeAndWait(() -> {
			// The caret is set to 0, so the date is inserted ahead of "Body of slide 1".
			edit(shape(1), 10, 10).setCaretPosition(0);
			new DateAndTimeAction().actionPerformed(event(frame));
			assertTrue(text(shape(1)).startsWith(today), text(shape(1)));
			new UndoAction().actionPerformed(event(frame));
			assertEquals("Body of slide 1", text(shape(1)));
			edit(shape(1), 10, 10).setCaretPosition(0);
		});
		// The first symbol is inserted at the caret left at 0 by the previous block.
		JDialog symbols = open(() -> new SymbolAction().actionPerformed(event(frame)));
		SwingUtilities.invokeAndWait(() -> {
			((BaseDialog2) symbols).insertChar("Dialog", 0x263A);
			((BaseDialog2) symbols).actionPerformed(new ActionEvent(symbols, 0, "accept"));
			// The accepted symbol goes in at offset 0, in front of the body text.
			assertEquals("\u263ABody of slide 1", text(shape(1)));
			new UndoAction().actionPerformed(event(frame));
			// a selected word is replaced by the symbol
			edit(shape(1), 10, 10).select(8, 13);
		});
		JDialog over = open(() -> new SymbolAction().actionPerformed(event(frame)));
		SwingUtilities.invokeAndWait(() -> {
			((BaseDialog2) over).insertChar("Dialog", 0x263A);
			((BaseDialog2) over).actionPerformed(new ActionEvent(over, 0, "accept"));
			assertEquals("Body of \u263A 1", text(shape(1)));
			// Two undos are used here so that the body reads "Body of slide 1" again.
			new UndoAction().actionPerformed(event(frame));
			new UndoAction().actionPerformed(event(frame));
			// with no text being edited, nothing is typed
			frame.getDocumentViewPane().getActiveEditor().finishEditing();
			new DateAndTimeAction().actionPerformed(event(frame));
			assertEquals("Body of slide 1", text(shape(1)));
		});
	}

	@Test
	void findSelectsTextOnAnotherSlideAndReplaceAllCounts() throws Exception {
		FindReplaceDlg dlg = (FindReplaceDlg) open(() -> new FindAction().actionPerformed(event(frame)));
		JTextField what = (JTextField) dlg.findComponent("IDC_REPLACE_FINDFIELD");
		SwingUtilities.invokeAndWait(() -> what.setText("slide 2"));
		click(dlg, "IDC_REPLACE_FINDBUTTON");
		// An empty invokeAndWait lets the events queued by the find run first, so the next block
		// sees the slide it moved to.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> {
			// The match is on slide index 1, whose body is "Body of slide 2", and the found words
			// are selected in the editor.
			assertEquals(1, frame.getDocument().indexOf(frame.getDocumentViewPane().getCurrentObject()));
			assertEquals("slide 2", editor().getSelectedText());
			dlg.setMode(false);
			what.setText("slide");
			((JTextField) dlg.findComponent("IDC_REPLACE_REPLACEFIELD")).setText("page");
		});
		// The three bodies each contain "slide" once and the titles contain none, so the count is
		// 3.
		assertEquals("The search is finished. 3 replacements were made.",
				message(() -> ((AbstractButton) dlg.findComponent("IDC_REPLACE_REPLACEALLBUTTON")).doClick()));
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 3; i++)
				assertTrue(text(frame.getDocument().getShape(i).getShapeList().get(1)).startsWith("Body of page " + (i + 1)));
			// one undo takes back the whole replacement
			new UndoAction().actionPerformed(event(frame));
			// After the one undo, the first two bodies are back to their text with "slide".
			assertEquals("Body of slide 1", text(frame.getDocument().getShape(0).getShapeList().get(1)));
			assertEquals("Body of slide 2", text(frame.getDocument().getShape(1).getShapeList().get(1)));
		});
		// Find Next repeats the search of the dialog; an empty or absent text is reported
		SwingUtilities.invokeAndWait(() -> {
			// Find Next runs twice, and the search stops on the title of slide index 1.
			what.setText("Title");
			new FindRepeatAction().actionPerformed(event(frame));
			new FindRepeatAction().actionPerformed(event(frame));
		});
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(1, frame.getDocument().indexOf(frame.getDocumentViewPane().getCurrentObject()));
			assertEquals("Title", editor().getSelectedText());
			what.setText("");
		});
		String notFound = "The search is finished.  The search item was not found.";
		// An empty search text gives the same not-found message as a text that occurs nowhere.
		assertEquals(notFound, message(() -> new FindRepeatAction().actionPerformed(event(frame))));
		SwingUtilities.invokeAndWait(() -> what.setText("nowhere"));
		assertEquals(notFound, message(() -> new FindRepeatAction().actionPerformed(event(frame))));
		// Find Next passes over a slide with no shapes before the match
		try {
			SwingUtilities.invokeAndWait(() -> new GoToHomeAction().actionPerformed(event(frame)));
			// From the first slide, the new slide goes in at index 1. Select All and Clear then
			// empty it, so the old second slide moves to index 2.
			TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
			TestWindows.run(frame, ShowActionConstant.ACTION_SELECT_ALL);
			TestWindows.run(frame, ShowActionConstant.ACTION_CLEAR);
			SwingUtilities.invokeAndWait(() -> {
				assertTrue(frame.getDocument().getShape(1).getShapeList().isEmpty());
				what.setText("slide 2");
				new FindRepeatAction().actionPerformed(event(frame));
			});
			SwingUtilities.invokeAndWait(() -> {
				// The search passes over the empty slide at index 1 and stops on "slide 2" at
				// index 2.
				assertEquals(2, frame.getDocument().indexOf(frame.getDocumentViewPane().getCurrentObject()));
				assertEquals("slide 2", editor().getSelectedText());
			});
		} finally {
			reopenDeck();
		}
	}

	@Test
	void findNextGoesOnToTheNextMatchAndEnablesReplace() throws Exception {
		FindReplaceDlg dlg = (FindReplaceDlg) open(() -> new FindAction().actionPerformed(event(frame)));
		JTextField what = (JTextField) dlg.findComponent("IDC_REPLACE_FINDFIELD");
		AbstractButton replace = (AbstractButton) dlg.findComponent("IDC_REPLACE_REPLACEBUTTON");
		SwingUtilities.invokeAndWait(() -> {
			// The dialog's mode is set with setMode(false), and the test then checks that Replace
			// becomes enabled after each find.
			dlg.setMode(false);
			what.setText("o");
		});
		// "Body of slide 1" has two, then "Body of slide 2"
		int[][] found = { { 0, 1 }, { 0, 5 }, { 1, 1 } };
		for (int[] f : found) {
			click(dlg, "IDC_REPLACE_FINDBUTTON");
			// Flushes the events the find queued before the state is read.
			SwingUtilities.invokeAndWait(() -> { });
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(f[0], frame.getDocument().indexOf(frame.getDocumentViewPane().getCurrentObject()));
				// Each match must make the body the shape being edited and selected, and must
				// leave Replace enabled.
				assertSame(shape(1), editor().getActiveTextView().getDrawingView());
				assertTrue(shape(1).isSelected());
				assertEquals(f[1], editor().getActiveTextView().getTextEditorPane().getSelectionStart());
				assertTrue(replace.isEnabled());
			});
		}
	}

	@Test
	void spellingFlagsTheMisspeltWord() throws Exception {
		JDialog d = open(() -> new SpellAction().actionPerformed(event(frame)));
		SwingUtilities.invokeAndWait(() -> {
			// The word is read from the component at index 1 of the same container that holds the
			// dialog's first label.
			JLabel word = (JLabel) ((Container) TestWindows.find(d.getContentPane(), JLabel.class).getParent()).getComponent(1);
			assertEquals("mispelt", word.getText());
			// The checker moves to slide index 2, the only slide whose body holds the misspelt
			// word, and selects it.
			assertEquals(2, frame.getDocument().indexOf(frame.getDocumentViewPane().getCurrentObject()));
			assertEquals("mispelt", editor().getSelectedText());
			TestWindows.button(d.getContentPane(), AbstractButton.class, "Close").doClick();
		});
	}

	@Test
	void textIsDrawnAtItsPointSizeForTheZoomAndKeepsItsLine() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditView v = editor();
			for (int k = 0; k < 2; k++) {
				// Checks the title (k = 0) and then the body (k = 1) of the first slide.
				DrawingContext view = (DrawingContext) v.getSlideView().getShapeView(shape(k));
				TextRenderView r = new TextRenderView(view, doc(shape(k)), null);
				// area is the text area of the shape's view and drawn is the rectangle the render
				// view draws in. Their centres are compared for the title.
				Rectangle area = view.getTextBounds(view, null), drawn = r.getAllocation();
				// Dividing by 7200 treats 144000 slide units as 7200 points, which gives view
				// pixels per point. For example, if those units come out 10000 pixels wide, px is
				// about 1.39, and an 18 point run must be drawn near 25 pixels.
				float px = v.getSlideView().toViewRect(new Rectangle(0, 0, 144000, 144000)).width / 7200f;
				// The first content view in the first line of the first paragraph, which carries
				// the font the text is drawn with.
				ContentView run = (ContentView) r.getView(0).getView(0).getView(0);
				assertEquals(AttributeUtils.getFontSize(run(shape(k), 0)) * px, run.getFont().getSize2D(), 0.05f);
				// one line: the width the text is drawn in still holds its last word
				assertTrue(r.getPreferredSpan(1) < 1.6f * run.getFont().getSize2D(), r.getPreferredSpan(1) + " " + run.getFont());
				if (k == 0) // the title is centred in its area
					assertEquals(area.getCenterX(), drawn.getCenterX(), 1.5);
			}
		});
	}

	@Test
	void aWordTypedOverAtTheStartOfTheSecondParagraphKeepsItsColour() throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> {
				TextEditorPane pane = edit(shape(1), 10, 10);
				pane.setCaretPosition(doc(shape(1)).getLength());
				// The body becomes "Body of slide 1\nTeh end": the break at 15, "Teh" from 16 to
				// 18, and "end" from 20 to 22.
				pane.replaceSelection("\nTeh end");
				// Offsets 16 to 23 cover the whole second paragraph, "Teh end", which is coloured
				// dark red.
				pane.select(16, 23);
				TFColorChooser colour = TestWindows.button(frame.getContentPane(), TFColorChooser.class, "FONTCOLOR");
				colour.setColor(new Color(128, 0, 0));
				for (ActionListener l : colour.getActionListeners()) l.actionPerformed(new ActionEvent(colour, 0, "FONTCOLOR"));
				// a double-click on "Teh" and typing
				pane.select(16, 19);
				// The first typed character replaces the selected "Teh". The new word must take
				// the selection's dark red, not the colour of the paragraph break before it.
				type(pane, "The");
				assertEquals("Body of slide 1\nThe end", text(shape(1)).trim());
				assertEquals(new Color(128, 0, 0), doc(shape(1)).getDisplayColor(run(shape(1), 16)));
			});
		} finally {
			reopenDeck();
		}
	}

	/** Whether the slide shown draws some of the text of the shape in the colour. */
	static boolean drawnIn(DrawingShape s, Color c) {
		EditView v = editor();
		// Paints the whole editor into an RGB image so individual pixels can be tested.
		BufferedImage image = new BufferedImage(v.getWidth(), v.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		v.paint(g);
		g.dispose();
		// The shape's view rectangle is clipped to the editor's size, so getRGB is never called
		// outside the image.
		Rectangle r = v.getSlideView().toViewRect(ShowCommon.getShapeBounds(s)).intersection(new Rectangle(v.getWidth(), v.getHeight()));
		for (int x = r.x; x < r.x + r.width; x++)
			for (int y = r.y; y < r.y + r.height; y++)
				if ((image.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff)) return true;
		return false;
	}

	@Test
	void theSlideShownDrawsItsTextInTheColoursOfANewDesign() throws Exception {
		try {
			// start is used rather than run because the design dialog is modal, and open polls for
			// it from this thread.
			BaseDialog design = (BaseDialog) open(() -> TestWindows.start(frame, ShowActionConstant.ACTION_SLIDE_DESIGN));
			// Index 1 picks the second design in the preview list.
			SwingUtilities.invokeAndWait(() -> ((PreviewPOTPane) design.findComponent("IDC_DLG_DESIGN_LIST")).setSelectedIndex(1));
			click(design, "IDC_OKBUTTON");
			SwingUtilities.invokeAndWait(() -> {
				Color title = doc(shape(0)).getDisplayColor(run(shape(0), 0));
				// The new design's title colour must differ from black, and some pixel inside the
				// title must be painted in it.
				assertFalse(Color.BLACK.equals(title));
				assertTrue(drawnIn(shape(0), title));
			});
		} finally {
			reopenDeck();
		}
	}

	@Test
	void paragraphDirectionGoesRightToLeftAndBack() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DrawingShape body = shape(1);
			edit(body, 10, 10);
			new com.tf.show.action.format.ParaDirRTLAction().actionPerformed(event(frame));
			// The attribute reads 1 after the right-to-left action and 0 after left-to-right.
			assertEquals(1, paragraph(body).getAttribute(AttributeUtils.TEXT_DIRECTION));
			new com.tf.show.action.format.ParaDirLTRAction().actionPerformed(event(frame));
			assertEquals(0, paragraph(body).getAttribute(AttributeUtils.TEXT_DIRECTION));
			// Changing direction leaves the characters as they were.
			assertEquals("Body of slide 1", text(body).trim());
		});
	}

	@Test
	void boldItalicAndUnderlineOnASelectedShapeSwitchOnThenOff() throws Exception {
		// Escape ends text editing, which leaves the body selected as a shape, so the actions
		// below format its whole text.
		SwingUtilities.invokeAndWait(() -> key(edit(shape(1), 10, 10), KeyEvent.VK_ESCAPE, 0));
		// In the first pass each of the three actions turns its format on, and in the second pass
		// off again. Both passes together leave the body as it started.
		for (boolean on : new boolean[] { true, false }) {
			for (int id : new int[] { ShowActionConstant.ACTION_CHAR_BOLD, ShowActionConstant.ACTION_CHAR_ITALIC, ShowActionConstant.ACTION_CHAR_UNDERLINE })
				TestWindows.run(frame, id);
			AttributeSet a = run(shape(1), 0);
			// The AND check proves all three formats are on together, and the OR check proves all
			// three are off together.
			assertEquals(on, AttributeUtils.isBold(a) && AttributeUtils.isItalic(a) && AttributeUtils.isUnderline(a));
			assertEquals(on, AttributeUtils.isBold(a) || AttributeUtils.isItalic(a) || AttributeUtils.isUnderline(a));
		}
	}

	@Test
	void boldItalicAndUnderlineButtonsFollowTheTextOfASelectedShape() throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> key(edit(shape(1), 10, 10), KeyEvent.VK_ESCAPE, 0));
			for (boolean on : new boolean[] { true, false }) {
				for (int id : new int[] { ShowActionConstant.ACTION_CHAR_BOLD, ShowActionConstant.ACTION_CHAR_ITALIC, ShowActionConstant.ACTION_CHAR_UNDERLINE }) {
					TestWindows.run(frame, id);
					// Each toggle button must show the state of the format its action just set on
					// the selected shape.
					assertEquals(on, TestWindows.toggle(frame, id).isSelected(), "button " + id);
				}
			}
		} finally {
			reopenDeck();
		}
	}

	@Test
	void theBoldButtonShowsTheFormatOfTheEditedTitleAfterUndoAndRedo() throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> edit(shape(0), 10, 10).selectAll());
			// The button is looked up once and checked after each step below.
			AbstractButton button = TestWindows.toggle(frame, ShowActionConstant.ACTION_CHAR_BOLD);
			int[] ids = { ShowActionConstant.ACTION_CHAR_BOLD, ShowActionConstant.ACTION_UNDO, ShowActionConstant.ACTION_REDO };
			for (int i = 0; i < ids.length; i++) {
				TestWindows.run(frame, ids[i]);
				// Bold is on after the Bold action and after Redo, and off only after Undo (i ==
				// 1).
				boolean on = i != 1;
				int id = ids[i];
				SwingUtilities.invokeAndWait(() -> {
					assertEquals(on, AttributeUtils.isBold(run(shape(0), 0)));
					assertEquals(on, button.isSelected(), "after action " + id);
				});
			}
		} finally {
			reopenDeck();
		}
	}

	@Test
	void afterUndoWithAPlainCaretTheBoldButtonAndTheNextLetterTakeTheFormatAtTheCaret() throws Exception {
		try {
			AbstractButton button = TestWindows.toggle(frame, ShowActionConstant.ACTION_CHAR_BOLD);
			// A one-element array, so the lambda below can store the pane for later blocks.
			TextEditorPane[] pane = new TextEditorPane[1];
			SwingUtilities.invokeAndWait(() -> edit(shape(0), 10, 10).selectAll());
			TestWindows.run(frame, ShowActionConstant.ACTION_CHAR_BOLD);
			SwingUtilities.invokeAndWait(() -> {
				pane[0] = editor().getActiveTextView().getTextEditorPane();
				// The caret goes to the end of the title with nothing selected, so after the undo
				// the format at the caret comes from the text before it.
				pane[0].setCaretPosition(doc(shape(0)).getLength());
			});
			TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
			SwingUtilities.invokeAndWait(() -> {
				assertFalse(button.isSelected());
				type(pane[0], "x");
				// The letter typed at the end is the last character, and it must be plain like the
				// title after the undo.
				assertFalse(AttributeUtils.isBold(run(shape(0), doc(shape(0)).getLength() - 1)));
			});
		} finally {
			reopenDeck();
		}
	}

	@Test
	void aReopenedTitleTypedOverAfterCtrlAKeepsTheFormatOfItsText() throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> {
				frame.initNewDocument();
				TextEditorPane pane = edit(shape(0), 20, 20);
				type(pane, "Red title");
				pane.selectAll();
				key(pane, KeyEvent.VK_B, KeyEvent.CTRL_DOWN_MASK);
				TFColorChooser colour = TestWindows.button(frame.getContentPane(), TFColorChooser.class, "FONTCOLOR");
				colour.setColor(new Color(128, 0, 0));
				for (ActionListener l : colour.getActionListeners()) l.actionPerformed(new ActionEvent(colour, 0, "FONTCOLOR"));
				// Saved and reopened on the event thread, so the title is edited again as it was
				// read from the file.
				saveAndReopen("red.ppt");
				pane = edit(shape(0), 20, 20);
				// Ctrl+A selects the whole title, and the typed word replaces it.
				key(pane, KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
				type(pane, "New");
				assertEquals("New", text(shape(0)));
				// Text typed over the selected title keeps the bold and the dark red it had in the
				// file.
				assertTrue(AttributeUtils.isBold(run(shape(0), 0)));
				assertEquals(new Color(128, 0, 0), doc(shape(0)).getDisplayColor(run(shape(0), 0)));
			});
		} finally {
			reopenDeck();
		}
	}

	@Test
	void boldOnALineSelectedWithShiftDownFromItsStartLeavesTheEmptyLineBelow() throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> {
				TextEditorPane pane = edit(shape(1), 10, 10);
				pane.selectAll();
				// The body becomes "Black body line" (0 to 14), a break at 15, an empty line whose
				// mark is at 16, and "Next" from 17 to 20 with its end at 21.
				pane.replaceSelection("Black body line\n\nNext");
				pane.setCaretPosition(0);
				// Shift+Down from offset 0 extends the selection to the start of the empty line,
				// taking in the first line and its break at 15.
				key(pane, KeyEvent.VK_DOWN, KeyEvent.SHIFT_DOWN_MASK);
				key(pane, KeyEvent.VK_B, KeyEvent.CTRL_DOWN_MASK);
				assertTrue(AttributeUtils.isBold(run(shape(1), 15)));
				// Offset 16, the empty line's mark, stays outside the selection and is not bold.
				assertFalse(AttributeUtils.isBold(run(shape(1), 16)));
				// a selection up to the end of a paragraph's text formats its end mark too
				pane.select(17, 21);
				key(pane, KeyEvent.VK_B, KeyEvent.CTRL_DOWN_MASK);
				assertTrue(AttributeUtils.isBold(run(shape(1), 21)));
				// a letter typed on the empty line is plain
				pane.setCaretPosition(16);
				type(pane, "x");
				assertFalse(AttributeUtils.isBold(run(shape(1), 16)));
			});
		} finally {
			reopenDeck();
		}
	}
}
