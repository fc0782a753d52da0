/*
 * Drives slide-level menu commands on a presentation window that each test opens fresh from a
 * generated three-slide deck in its own JUnit temporary directory. Tests fire actions by id
 * through TestWindows and run Swing calls on the event thread with invokeAndWait. They then check
 * the document's slides, titles, layouts, fills and colour schemes, the view pane's mode and the
 * selected state of actions. Slide order is compared as one comma-joined title string built by
 * titles, so any reordering shows up in a single assertion. Commands that open a dialog are
 * launched with TestWindows.start, after which the test finds the dialog's controls and clicks
 * them itself; many tests end with undo or redo to check that the command reverses.
 */
package com.tf.show.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.show.JSPresentationFrame;
import com.tf.show.TestWindows;
import com.tf.show.common.ShowDocument;
import com.tf.show.editor.SlideEditor;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.TextHolder;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ZoomComboBox;

import com.tf.common.control.TFSpinControl;
import com.tf.common.manager.AppManager;
import com.tf.show.ui.dlg.PreviewPOTPane;
import com.tf.show.ui.dlg.ZoomDlg;
import com.tf.show.ppt.record.ColorScheme;
import com.tf.show.ui.taskpane.ColorSchemeList;
import com.tf.show.ui.taskpane.LayoutGallery;
import com.tf.show.ui.taskpane.LayoutTaskPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Slide commands of the Edit, Insert, View and Format menus on a 3-slide presentation. */
class SlideMenuTest {
	/**
	 * JUnit 5 makes a new temporary directory for each test method and removes it afterward; the
	 * deck and any saved copies are written there.
	 */
	@TempDir
	Path dir;
	/**
	 * The window under test; backgroundColourGoesToTheCurrentSlideOrToAll swaps in a reopened
	 * window, so closeWindow disposes whichever one is current at the end.
	 */
	JSPresentationFrame frame;

	/**
	 * init receives the temporary directory before the deck is made and opened in it; the deck has
	 * three slides whose titles the assertions read as Title 1 to Title 3.
	 */
	@BeforeEach
	void openWindow() throws Exception {
		TestWindows.init(dir);
		frame = TestWindows.open(TestWindows.makePpt(dir, "deck.ppt", 3));
	}

	/**
	 * JUnit runs this after a failing test too, so no window from one test is left open for the
	 * next.
	 */
	@AfterEach
	void closeWindow() throws Exception {
		TestWindows.dispose(frame);
	}

	/**
	 * Reads the whole text of the slide's first child, which holds the title in the generated
	 * deck, from offset 0 to the document length; trim drops surrounding whitespace so a title
	 * compares as plain text such as Title 2.
	 */
	static String title(SlideShapeBase slide) throws Exception {
		TextHolder h = (TextHolder) slide.getChildList().get(0).getTextBody();
		return h.getText().getText(0, h.getText().getLength()).trim();
	}

	/**
	 * Joins the titles in document order, with a comma before every title but the first: three
	 * slides give Title 1,Title 2,Title 3, and a document with no slides gives the empty string.
	 */
	String titles() throws Exception {
		ShowDocument doc = frame.getDocument();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < doc.getShapeCount(); i++) b.append(i == 0 ? "" : ",").append(title(doc.getShape(i)));
		return b.toString();
	}

	/**
	 * The index is zero-based, so goTo(1) shows the second slide; invokeAndWait returns only after
	 * showView has run on the event thread, so the next action sees the new current slide.
	 */
	void goTo(int index) throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.getDocumentViewPane().showView(this, index));
	}

	@Test
	void newSlideGoesAfterTheCurrentOneAndUndoRedoTakeItOutAndBack() throws Exception {
		// From the second slide, the new slide lands at index 2 and becomes current: Title 2 stays
		// at index 1 and Title 3 moves from index 2 to 3. Undo restores the three original titles,
		// and redo brings the count back to four.
		goTo(1);
		TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		ShowDocument doc = frame.getDocument();
		assertEquals(4, doc.getShapeCount());
		assertEquals(2, doc.indexOf(frame.getDocumentViewPane().getCurrentObject()));
		assertEquals("Title 2", title(doc.getShape(1)));
		assertEquals("Title 3", title(doc.getShape(3)));
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		assertEquals("Title 1,Title 2,Title 3", titles());
		TestWindows.run(frame, ShowActionConstant.ACTION_REDO);
		assertEquals(4, doc.getShapeCount());
		assertTrue(frame.isModified());
	}

	@Test
	void deleteSlideRemovesTheCurrentSlide() throws Exception {
		// Deleting index 1 removes Title 2 and closes the gap; undo reinserts it at its old place,
		// not at the end.
		goTo(1);
		TestWindows.run(frame, ShowActionConstant.ACTION_DELETE_SLIDE);
		assertEquals("Title 1,Title 3", titles());
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		assertEquals("Title 1,Title 2,Title 3", titles());
	}

	@Test
	void duplicateSlideInsertsACopyAfterIt() throws Exception {
		goTo(0);
		TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_DUPLICATE_SLIDE);
		assertEquals("Title 1,Title 1,Title 2,Title 3", titles());
		// Reference inequality shows the duplicate is a separate slide object, not the same slide
		// listed twice.
		assertTrue(frame.getDocument().getShape(0) != frame.getDocument().getShape(1));
	}

	@Test
	void viewMenuSwitchesViews() throws Exception {
		// Each view action is followed by checks of the pane's mode and of what the current editor
		// reports. In the master view the pane's slide list is the document's master list. After
		// the return to normal view, that action is marked selected and the master view's mark is
		// cleared.
		DocumentViewPane pane = frame.getDocumentViewPane();
		TestWindows.run(frame, ShowActionConstant.ACTION_SLIDE_SORTER_VIEW);
		assertEquals(DocumentViewPane.MODE_EDITOR, pane.getViewMode());
		assertTrue(pane.getCurrentEditor().isPresentationView());
		TestWindows.run(frame, ShowActionConstant.ACTION_NOTE_VIEW);
		assertEquals(DocumentViewPane.MODE_NOTES, pane.getViewMode());
		assertTrue(pane.getCurrentEditor().isSlideNoteView());
		TestWindows.run(frame, ShowActionConstant.ACTION_SLIDE_MASTER_VIEW);
		assertEquals(DocumentViewPane.MODE_SLIDESHOW, pane.getViewMode());
		assertEquals(frame.getDocument().getMasterList(), pane.getSlideList());
		TestWindows.run(frame, ShowActionConstant.ACTION_NORMAL_VIEW);
		assertEquals(DocumentViewPane.MODE_SLIDES, pane.getViewMode());
		assertTrue(pane.getCurrentEditor().isEditView());
		assertTrue(frame.isActionSelected(ShowActionConstant.ACTION_NORMAL_VIEW));
		assertTrue(!frame.isActionSelected(ShowActionConstant.ACTION_SLIDE_MASTER_VIEW));
	}

	@Test
	void slideLayoutCardAppliesTheClickedLayoutToTheSlide() throws Exception {
		goTo(2);
		TestWindows.run(frame, ShowActionConstant.ACTION_SLIDE_LAYOUT);
		DocumentViewPane pane = frame.getDocumentViewPane();
		LayoutGallery gallery = TestWindows.find(pane, LayoutGallery.class);
		assertTrue(gallery.isShowing());
		// the slides of the file are blank; the second cell is the title-only layout
		Component cells = gallery.getComponent(0);
		// Probes every second pixel, row by row from the top, and stops at the first point whose
		// gallery index is 1. If no point maps to index 1, at stays null and the press below
		// throws, which fails the test.
		Point at = null;
		for (int y = 0; y < cells.getHeight() && at == null; y += 2)
			for (int x = 0; x < cells.getWidth() && at == null; x += 2)
				if (gallery.indexAt(new Point(x, y)) == 1) at = new Point(x, y);
		// A lambda may capture only effectively final locals, and at is reassigned inside the
		// loop, so its final value is copied into p.
		Point p = at;
		// A single left-button press with click count 1 goes straight to the cell component; no
		// release is sent, and the layout is checked right after the press.
		SwingUtilities.invokeAndWait(() -> cells.dispatchEvent(new MouseEvent(cells, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
		// Only slide index 2, the current one, takes the title-only layout while slide 1 stays
		// blank; one undo returns slide 2 to blank.
		assertEquals(LayoutTaskPane.LAYOUT_TITLE_ONLY, frame.getDocument().getShape(2).getRecordInstance());
		assertEquals(LayoutTaskPane.LAYOUT_BLANK, frame.getDocument().getShape(1).getRecordInstance());
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		assertEquals(LayoutTaskPane.LAYOUT_BLANK, frame.getDocument().getShape(2).getRecordInstance());
	}

	@Test
	void taskPaneCardsOpenFromTheirMenusAndTaskCloseHidesThePane() throws Exception {
		DocumentViewPane pane = frame.getDocumentViewPane();
		// Closing the pane first means each card action below has to show it again for the Task
		// Pane item to be selected.
		TestWindows.run(frame, ShowActionConstant.ACTION_TASK_CLOSE);
		assertFalse(frame.isActionSelected(ShowActionConstant.ACTION_TASK_PANE));
		for (int id : new int[] { ShowActionConstant.ACTION_COLOR_SCHEME, ShowActionConstant.ACTION_CUSTOM_ANIMATION,
				ShowActionConstant.ACTION_SLIDE_TRANSITION, ShowActionConstant.ACTION_SLIDE_LAYOUT }) {
			TestWindows.run(frame, id);
			assertTrue(frame.isActionSelected(ShowActionConstant.ACTION_TASK_PANE));
			assertEquals(id, pane.getTaskPaneWidth());
		}
		TestWindows.run(frame, ShowActionConstant.ACTION_TASK_CLOSE);
		assertFalse(frame.isActionSelected(ShowActionConstant.ACTION_TASK_PANE));
		// View > Task Pane shows it again
		TestWindows.run(frame, ShowActionConstant.ACTION_TASK_PANE);
		assertTrue(frame.isActionSelected(ShowActionConstant.ACTION_TASK_PANE));
	}

	@Test
	void fontKeysFocusTheirBoxAndGoToPropertyCancelledChangesNothing() throws Exception {
		// A window has to be displayable and visible before a component in it can own the keyboard
		// focus, so the frame is sized and shown first.
		SwingUtilities.invokeAndWait(() -> {
			frame.setSize(1200, 900);
			frame.setVisible(true);
		});
		java.awt.KeyboardFocusManager focus = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// Polls up to 100 times at 20 ms, two seconds in all, until the shown window has some
		// focus owner, before the focus actions are tried.
		for (int i = 0; i < 100 && focus.getFocusOwner() == null; i++) Thread.sleep(20);
		for (int id : new int[] { ShowActionConstant.ACTION_FOCUS_FONT_SIZE, ShowActionConstant.ACTION_FOCUS_FONT_NAME }) {
			TestWindows.run(frame, id);
			Class<?> box = id == ShowActionConstant.ACTION_FOCUS_FONT_NAME ? com.tf.show.ui.FontComboBox.class : com.tf.show.ui.FontSizeComboBox.class;
			// Because && binds tighter than ||, the condition reads as (owner not null and owner
			// inside a box) or owner is a box. The owner may be the combo itself or the editor
			// field inside it, and after two seconds the loop gives up and leaves the assertion to
			// fail with the owner's description.
			for (int i = 0; i < 100 && !(focus.getFocusOwner() != null && SwingUtilities.getAncestorOfClass(box, focus.getFocusOwner()) != null
					|| box.isInstance(focus.getFocusOwner())); i++) Thread.sleep(20);
			assertTrue(box.isInstance(focus.getFocusOwner()) || SwingUtilities.getAncestorOfClass(box, focus.getFocusOwner()) != null,
					String.valueOf(focus.getFocusOwner()));
		}
		// answer cancels the option pane that Go To Property shows. The empty invokeAndWait
		// returns only after the events queued before it have run, so isModified is read after the
		// cancel is handled.
		TestWindows.start(frame, ShowActionConstant.ACTION_GOTO_PROPERTY);
		TestWindows.answer(javax.swing.JOptionPane.CANCEL_OPTION);
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(frame.isModified());
	}

	@Test
	void slideDesignDialogAppliesTheChosenTemplate() throws Exception {
		TestWindows.start(frame, ShowActionConstant.ACTION_SLIDE_DESIGN);
		// The list is the dialog's template preview; index 1 is picked and the OK button, found by
		// component name in the same window, is clicked in one event-thread task.
		PreviewPOTPane list = TestWindows.waitFor(PreviewPOTPane.class);
		SwingUtilities.invokeAndWait(() -> {
			list.setSelectedIndex(1);
			((JButton) TestWindows.find(SwingUtilities.getWindowAncestor(list), c -> "IDC_OKBUTTON".equals(c.getName()))).doClick();
		});
		ShowDocument doc = frame.getDocument();
		// Both the master and slide 2 must carry the template's first scheme colour, so the
		// template reaches the slides as well as the master. The install path must also hold
		// showpot.zip once the dialog has run.
		assertEquals(new Color(0xF5EBD7), doc.getMaster().getStyleRecord().getColor(0));
		assertEquals(new Color(0xF5EBD7), doc.getShape(2).getStyleRecord().getColor(0));
		assertTrue(frame.isModified());
		assertTrue(new File(AppManager.getInstance().getInstallPath(), "showpot.zip").isFile());
	}

	@Test
	void zoomDialogSetsTheZoomOfTheSlide() throws Exception {
		TestWindows.start(frame, ShowActionConstant.ACTION_ZOOM);
		ZoomDlg dlg = TestWindows.waitFor(ZoomDlg.class);
		TFSpinControl percent = (TFSpinControl) dlg.findComponent("IDC_DLG_ZOOM_PERCENTRADIO");
		JButton ok = (JButton) dlg.findComponent("IDC_OKBUTTON");
		// out of range: clamped to 400, the dialog stays open
		SwingUtilities.invokeAndWait(() -> {
			percent.setDoubleValue(500);
			ok.doClick();
		});
		assertTrue(dlg.isShowing());
		// read on the event thread: the field's text is replaced there when it gains the focus
		double[] clamped = new double[1];
		SwingUtilities.invokeAndWait(() -> clamped[0] = percent.getDoubleValue());
		assertEquals(400, (int) clamped[0]);
		SwingUtilities.invokeAndWait(() -> {
			((AbstractButton) dlg.findComponent("IDC_DLG_ZOOM_50RADIO")).doClick();
			ok.doClick();
		});
		assertTrue(!dlg.isShowing());
		// The editor's getIndex reports the zoom percent these tests check: the 50 preset with OK
		// closes the dialog and gives 50.
		assertEquals(50, frame.getDocumentViewPane().getCurrentEditor().getIndex());
		// a press in the zoom box gives its field the focus; a typed zoom and one picked from its list apply
		SwingUtilities.invokeAndWait(() -> {
			frame.setSize(1200, 900);
			frame.setVisible(true);
		});
		ZoomComboBox box = TestWindows.find(frame, ZoomComboBox.class);
		JTextField field = (JTextField) box.getEditor().getEditorComponent();
		// A left press at (5, 5) inside the editor field stands in for the click; the loop then
		// polls up to two seconds for the field to become the focus owner.
		SwingUtilities.invokeAndWait(() -> field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
		for (int i = 0; i < 100 && !field.isFocusOwner(); i++) Thread.sleep(20);
		SwingUtilities.invokeAndWait(() -> {
			field.setText("60");
			// postActionEvent notifies the field's action listeners as Enter would, so 60 applies.
			// An assertion error thrown in this task reaches the test through invokeAndWait
			// wrapped in an InvocationTargetException, which still fails it.
			field.postActionEvent();
			assertEquals(60, frame.getDocumentViewPane().getCurrentEditor().getIndex());
			// Choosing the list entry 75% also applies, so both typed text and a list pick reach
			// the editor.
			box.setSelectedItem("75%");
			assertEquals(75, frame.getDocumentViewPane().getCurrentEditor().getIndex());
		});
	}

	@Test
	void zoomDialogAppliesAPercentTypedOverAPresetOnEnter() throws Exception {
		TestWindows.start(frame, ShowActionConstant.ACTION_ZOOM);
		ZoomDlg dlg = TestWindows.waitFor(ZoomDlg.class);
		// The spin control's textField is used directly, so the key goes to the text component a
		// user types into.
		JTextField field = ((TFSpinControl) dlg.findComponent("IDC_DLG_ZOOM_PERCENTRADIO")).textField;
		SwingUtilities.invokeAndWait(() -> {
			((AbstractButton) dlg.findComponent("IDC_DLG_ZOOM_66RADIO")).doClick();
			field.setText("80");
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		assertEquals(80, frame.getDocumentViewPane().getCurrentEditor().getIndex());
	}

	@Test
	void slidesPaneCopiesCutsPastesAndHidesSlides() throws Exception {
		// Restoring the slides pane makes the current editor a SlideEditor, whose selectIndex
		// picks slides by position.
		TestWindows.run(frame, ShowActionConstant.ACTION_RESTORE_SLIDES);
		SlideEditor slides = (SlideEditor) frame.getDocumentViewPane().getCurrentEditor();
		SwingUtilities.invokeAndWait(() -> slides.selectIndex(0));
		// A paste after copying slide 0 inserts after it, giving Title 1,Title 1,Title 2,Title 3.
		// Cutting index 2 removes Title 2, and pasting with index 2 (now Title 3) selected puts it
		// after Title 3. Clearing index 0 then leaves Title 1,Title 3,Title 2.
		TestWindows.run(frame, ShowActionConstant.ACTION_COPY);
		assertTrue(frame.isActionEnabled(ShowActionConstant.ACTION_PASTE));
		TestWindows.run(frame, ShowActionConstant.ACTION_PASTE);
		assertEquals("Title 1,Title 1,Title 2,Title 3", titles());
		SwingUtilities.invokeAndWait(() -> slides.selectIndex(2));
		TestWindows.run(frame, ShowActionConstant.ACTION_CUT);
		assertEquals("Title 1,Title 1,Title 3", titles());
		SwingUtilities.invokeAndWait(() -> slides.selectIndex(2));
		TestWindows.run(frame, ShowActionConstant.ACTION_PASTE);
		assertEquals("Title 1,Title 1,Title 3,Title 2", titles());
		SwingUtilities.invokeAndWait(() -> slides.selectIndex(0));
		TestWindows.run(frame, ShowActionConstant.ACTION_CLEAR);
		assertEquals("Title 1,Title 3,Title 2", titles());
		// hide slide hides the selected slides, a second time shows them again
		TestWindows.run(frame, ShowActionConstant.ACTION_SELECT_ALL);
		TestWindows.run(frame, ShowActionConstant.ACTION_HIDE_SLIDE);
		// The hidden state is read as flag bit four of each slide's timing record; after the
		// second toggle only slide 1 is checked for the cleared flag.
		for (int i = 0; i < 3; i++) assertTrue(frame.getDocument().getShape(i).getTimingRecord().hasFlagBitFour());
		assertTrue(frame.isActionSelected(ShowActionConstant.ACTION_HIDE_SLIDE));
		TestWindows.run(frame, ShowActionConstant.ACTION_HIDE_SLIDE);
		assertTrue(!frame.getDocument().getShape(1).getTimingRecord().hasFlagBitFour());
	}

	@Test
	void viewToolbarsHideAndShowEachBarAndMarkTheItem() throws Exception {
		DocumentViewPane pane = frame.getDocumentViewPane();
		// bars and ids are parallel, so running ids[i] toggles bars[i]. The inner loop checks that
		// only bar i is hidden; for example, i = 1 expects visible, hidden, visible.
		Component[] bars = { pane.getMainToolBar(), pane.getSecondaryToolBar(), pane.getStatusBar() };
		int[] ids = { ShowActionConstant.ACTION_STANDARD_TOOLBAR, ShowActionConstant.ACTION_FORMAT_TOOLBAR,
				ShowActionConstant.ACTION_DRAWING_TOOLBAR };
		for (int i = 0; i < 3; i++) {
			assertTrue(bars[i].isVisible());
			TestWindows.run(frame, ids[i]);
			for (int j = 0; j < 3; j++) assertEquals(j != i, bars[j].isVisible(), i + "," + j);
			// The item's selected state follows the bar: it is cleared while the bar is hidden and
			// set again after the second run shows it.
			assertEquals(false, frame.isActionSelected(ids[i]));
			TestWindows.run(frame, ids[i]);
			assertTrue(bars[i].isVisible() && frame.isActionSelected(ids[i]));
		}
	}

	/**
	 * The slide's background colour, as painted by the fill properties of the slide's fill shape.
	 */
	static Color fill(SlideShapeBase slide) {
		return slide.getFillShape().getFillProperties().getPaintColor(slide.getFillShape());
	}

	/**
	 * Opens the Background dialog, sets its colour chooser and clicks the named button in one
	 * event-thread task; the button name picks apply to the current slide or apply to all.
	 */
	void background(Color c, String button) throws Exception {
		TestWindows.start(frame, ShowActionConstant.ACTION_BACKGROUND);
		com.tf.show.ui.dlg.BackgroundDlg dlg = TestWindows.waitFor(com.tf.show.ui.dlg.BackgroundDlg.class);
		SwingUtilities.invokeAndWait(() -> {
			((com.tf.common.control.TFColorChooser) dlg.findComponent("IDC_DLG_BACKGROUND_BGCOLOR")).setColor(c);
			((AbstractButton) dlg.findComponent(button)).doClick();
		});
	}

	@Test
	void backgroundColourGoesToTheCurrentSlideOrToAll() throws Exception {
		// The current slide is index 1, so Apply changes only slide 1, and slide 0 keeps the
		// colour read before.
		goTo(1);
		ShowDocument doc = frame.getDocument();
		Color before = fill(doc.getShape(0));
		background(Color.RED, "IDC_DLG_BACKGROUND_BUTTON_APPLY");
		assertEquals(Color.RED, fill(doc.getShape(1)));
		assertEquals(before, fill(doc.getShape(0)));
		background(Color.BLUE, "IDC_DLG_BACKGROUND_BUTTON_APPLYALL");
		for (int i = 0; i < 3; i++) assertEquals(Color.BLUE, fill(doc.getShape(i)), "slide " + i);
		// The file is saved while all slides are blue and before the undo, so the undo changes
		// only the open document, not the saved file.
		File saved = dir.resolve("blue.ppt").toFile();
		TestWindows.start(frame, ShowActionConstant.ACTION_SAVE_AS);
		TestWindows.choose(saved);
		SwingUtilities.invokeAndWait(() -> { });
		// One undo reverses the apply-to-all, and slide 1 goes back to the red from the first
		// apply.
		TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
		assertEquals(Color.RED, fill(doc.getShape(1)));
		// the masters' new fill is saved and read back
		TestWindows.dispose(frame);
		// frame is reassigned so that closeWindow disposes the reopened window.
		frame = TestWindows.open(saved);
		for (int i = 0; i < 3; i++) assertEquals(Color.BLUE, fill(frame.getDocument().getShape(i)), "reopened slide " + i);
	}

	/**
	 * Builds a mouse event with click count 1. A left-button event adds BUTTON1_DOWN_MASK, and a
	 * right-button event of any id is flagged as a popup trigger.
	 */
	static void mouse(Component c, int id, Point p, int button) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), button == MouseEvent.BUTTON1
				? InputEvent.BUTTON1_DOWN_MASK : 0, p.x, p.y, 1, button == MouseEvent.BUTTON3, button));
	}

	@Test
	void colourSchemeCardAppliesAPreviewToTheSelectedSlideOrToAll() throws Exception {
		// The frame is sized and shown so the list has laid-out cells for getCellBounds and a
		// place to show its popup.
		SwingUtilities.invokeAndWait(() -> {
			frame.setSize(1200, 900);
			frame.setVisible(true);
		});
		goTo(1);
		TestWindows.run(frame, ShowActionConstant.ACTION_COLOR_SCHEME);
		ColorSchemeList list = TestWindows.find(frame.getDocumentViewPane(), ColorSchemeList.class);
		ShowDocument doc = frame.getDocument();
		ColorScheme before = doc.getShape(1).getStyleRecord();
		// other is a tile that is not the selected one (index 2 when 1 is selected, otherwise 1),
		// so applying it changes something.
		int other = list.getSelectedIndex() == 1 ? 2 : 1;
		// The press point is the centre of that tile, in the list's own coordinates as
		// getCellBounds gives them.
		Rectangle tile = list.getCellBounds(other, other);
		Point at = new Point(tile.x + tile.width / 2, tile.y + tile.height / 2);
		// a right press opens the popup and applies nothing; its Apply to Selected Slides gives the scheme to slide 2
		SwingUtilities.invokeAndWait(() -> mouse(list, MouseEvent.MOUSE_PRESSED, at, MouseEvent.BUTTON3));
		for (int i = 0; i < 3; i++) assertEquals(before, doc.getShape(i).getStyleRecord(), "slide " + i);
		assertTrue(list.getPopupMenu().isVisible());
		SwingUtilities.invokeAndWait(() -> {
			// The release is sent before the menu item is clicked, so the right press and release
			// pair completes as a real click would.
			mouse(list, MouseEvent.MOUSE_RELEASED, at, MouseEvent.BUTTON3);
			TestWindows.button(list.getPopupMenu(), JMenuItem.class, "Apply to Selected Slides").doClick();
		});
		// own is kept to show later that a left click replaces slide 1's scheme as well.
		ColorScheme own = doc.getShape(1).getStyleRecord();
		assertFalse(before.equals(own));
		assertEquals(before, doc.getShape(0).getStyleRecord());
		assertEquals(before, doc.getShape(2).getStyleRecord());
		// a click below the previews picks none; a left click on a preview gives it to every slide
		Rectangle last = list.getCellBounds(list.getModel().getSize() - 1, list.getModel().getSize() - 1);
		Point below = new Point(last.x + last.width / 2, last.y + last.height + 4);
		Point first = new Point(list.getCellBounds(0, 0).x + 4, list.getCellBounds(0, 0).y + 4);
		// The list must reach more than 4 pixels below the last tile, or the point below would
		// miss the list entirely.
		assertTrue(list.getHeight() > below.y);
		for (Point p : new Point[] { below, first })
			SwingUtilities.invokeAndWait(() -> {
				mouse(list, MouseEvent.MOUSE_PRESSED, p, MouseEvent.BUTTON1);
				mouse(list, MouseEvent.MOUSE_RELEASED, p, MouseEvent.BUTTON1);
			});
		// After both clicks the first tile is selected and every slide shares slide 0's scheme,
		// which differs from slide 1's earlier own scheme.
		assertEquals(0, list.getSelectedIndex());
		for (int i = 0; i < 3; i++) assertEquals(doc.getShape(0).getStyleRecord(), doc.getShape(i).getStyleRecord(), "slide " + i);
		assertFalse(own.equals(doc.getShape(1).getStyleRecord()));
	}
}
