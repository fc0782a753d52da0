/*
 * Exercises shape editing in the slide editor: drawing text boxes and autoshapes, typing, moving
 * shapes by mouse and arrow key, grouping, z-order, tables with their dialogs and popups,
 * pictures, fills and animation effects. Most of these are also checked through undo and redo. One
 * window serves every test; it is opened once, sized 1000 by 700 and shown, so synthetic mouse
 * events given in edit-view pixels land on real components. emptySlide ends editing and clears the
 * shapes of whichever slide the editor shows, but slides inserted and files reopened by earlier
 * tests remain, so the helpers look up the editor afresh on each call. The mouse helper routes
 * events as AWT does (presses to the component under the point, drags and releases to the one that
 * took the press), and rightClick with click reaches popup items by action id.
 */
package com.tf.show.drawing;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.common.control.TFColorChooser;
import com.tf.common.control.TFSpinControl;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ColorSelection;
import com.tf.drawing.DrawingActions;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineStyle;
import com.tf.drawing.ShapeList;
import com.tf.show.JSPresentationFrame;
import com.tf.show.ShowCommands;
import com.tf.show.TestWindows;
import com.tf.show.action.ShowActionConstant;
import com.tf.show.action.drawing.RegroupAction;
import com.tf.show.action.edit.ClearAction;
import com.tf.show.action.edit.UndoAction;
import com.tf.show.action.ribbon.CharBoldAction;
import com.tf.show.action.insert.ImageAction;
import com.tf.show.action.insert.TextBoxHorizontalAction;
import com.tf.show.action.table.DeleteRowAction;
import com.tf.show.action.table.SelectTableAction;
import com.tf.show.common.ImageCache;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;
import com.tf.show.editor.EditView;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextEditorPane;
import com.tf.show.ui.FontSizeComboBox;
import com.tf.show.ui.NotePane;
import com.tf.show.ui.dlg.FormatTableDlg;
import com.tf.show.ui.dlg.FormatTablePreviewPane;
import com.tf.show.ui.dlg.InsertTableDlg;
import com.tf.show.ui.taskpane.CustomAnimationPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTable;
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

	/**
	 * The deck has one slide, and the empty callback adds nothing to it; the second lambda sizes
	 * and shows the window before any test runs.
	 */
	@BeforeAll
	static void openWindow() throws Exception {
		TestWindows.init(dir);
		frame = TestWindows.open(TestWindows.makePpt(dir, "deck.ppt", 1, (s, i) -> { }), f -> {
			f.setSize(1000, 700);
			f.setVisible(true);
		});
	}

	@AfterAll
	static void closeWindow() throws Exception {
		TestWindows.dispose(frame);
	}

	@BeforeEach
	void emptySlide() throws Exception {
		// Runs in one event-thread task. Editing ends first so that no text box stays open on a
		// shape the clear removes; then the shape list is emptied and the view repainted.
		SwingUtilities.invokeAndWait(() -> {
			editor().endEdit();
			shapes().clear();
			editor().repaint();
		});
	}

	/**
	 * Looked up on each call, so after openFile or a new slide the helpers act on the editor now
	 * shown.
	 */
	static EditView editor() {
		return frame.getDocumentViewPane().getActiveEditor();
	}

	/**
	 * The live shape list of the slide in the active editor; tests copy it into an ArrayList when
	 * they need a snapshot to compare.
	 */
	static IShapeList shapes() {
		return editor().getSlideView().getSlide().getShapeList();
	}

	/** The component that got the last press, as AWT sends it the drags and the release. */
	static Component grab;

	static void mouse(int id, int x, int y, int button) {
		EditView ev = editor();
		// Presses, moves and any event before the first press go to the deepest component under
		// the point. Drags and releases go to the component that took the last press, as a real
		// mouse grab would.
		Component c = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_MOVED || grab == null
				? SwingUtilities.getDeepestComponentAt(ev, x, y) : grab;
		if (id == MouseEvent.MOUSE_PRESSED) grab = c;
		// x and y are edit-view coordinates converted into the target's space; for example, a
		// point at (100, 100) over a child placed at (90, 90) arrives as (10, 10).
		Point p = SwingUtilities.convertPoint(ev, x, y, c);
		// Only drags carry the left-button-down modifier; presses and releases carry none, and
		// only a right-button press is flagged as a popup trigger.
		int mods = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, p.x, p.y, 1,
				button == MouseEvent.BUTTON3 && id == MouseEvent.MOUSE_PRESSED, button));
	}

	/** The menu item of the action id in the window's menu bar. */
	static JMenuItem menuItem(MenuElement e, int id) {
		// A depth-first search of the menu tree that matches an item when its Action is the same
		// object as the window's action for id. It returns the first match, or null when there is
		// none, and works on a popup as well as on the menu bar.
		for (MenuElement k : e.getSubElements()) {
			if (k instanceof JMenuItem && ((JMenuItem) k).getAction() == frame.getAction(id)) return (JMenuItem) k;
			JMenuItem found = menuItem(k, id);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	void drawTextBoxTypeIntoItAndMoveItWithTheArrowKeys() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The text box action arms the tool and the drag draws the box; the new box is
			// expected to be edited at once, with itself as the text view's drawing view.
			new TextBoxHorizontalAction().actionPerformed(new ActionEvent(editor(), 0, ""));
			drag(100, 100, 300, 160);
			DrawingShape box = shapes().get(0);
			assertEquals(202, box.getShapeType());
			PlaceholderTextView text = editor().getActiveTextView();
			assertSame(box, text.getDrawingView());
			// KEY_TYPED events go straight to the editor pane, so the characters are inserted
			// without any key press.
			for (char ch : "Hi".toCharArray()) {
				text.getTextEditorPane().dispatchEvent(new KeyEvent(text.getTextEditorPane(), KeyEvent.KEY_TYPED,
						System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
			}
			assertTrue(text.getTextEditorPane().getText().startsWith("Hi"), text.getTextEditorPane().getText());
			editor().endEdit();
			assertTrue(box.isSelected());
			// The bounds are copied into a new Rectangle, so the later comparison does not depend
			// on whether getShapeBounds hands back a shared object.
			Rectangle before = new Rectangle(ShowCommon.getShapeBounds(box));
			// the arrow key reaches the window's binding through the split panes around the view
			SwingUtilities.processKeyBindings(new KeyEvent(editor(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
					KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
			// One right-arrow press moves the selected box 120 units right in shape coordinates,
			// and one undo restores the bounds exactly.
			assertEquals(before.x + 120, ShowCommon.getShapeBounds(box).x);
			ShowCommands.undo(frame);
			assertEquals(before, ShowCommon.getShapeBounds(box));
		});
	}

	@Test
	void undoAndRedoOfADeleteMadeOnAnotherSlideChangeTheSlideItWasMadeOn() throws Exception {
		TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		// After the insert, the editor shows slide 1, so first is slide 0's list and second is the
		// new slide's list; both are snapshotted before the delete.
		IShapeList first = frame.getDocument().getShape(0).getShapeList(), second = shapes();
		List<DrawingShape> before = new ArrayList<>(first), all = new ArrayList<>(second);
		// subList(1, 2) selects only the new slide's second shape. The checks below imply that the
		// slide holds exactly two shapes, since after the redo only all.subList(0, 1) is left.
		SwingUtilities.invokeAndWait(() -> editor().selectOnly(new ShapeList(all.subList(1, 2))));
		TestWindows.run(frame, ShowActionConstant.ACTION_CLEAR);
		// Moving back to slide 0 before the undo checks that undo and redo act on the slide where
		// the delete was made, not on the one shown.
		TestWindows.run(frame, ShowActionConstant.ACTION_PREVIOUS_PAGE);
		for (int id : new int[] { ShowActionConstant.ACTION_UNDO, ShowActionConstant.ACTION_REDO }) {
			TestWindows.run(frame, id);
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(before, new ArrayList<>(first));
				// Undo restores both shapes on the new slide and redo removes the second one
				// again, while slide 0's list matches its snapshot after each step.
				assertEquals(id == ShowActionConstant.ACTION_UNDO ? all : all.subList(0, 1), new ArrayList<>(second));
			});
		}
	}

	@Test
	void duplicateGivesTheCopyItsOwnText() throws Exception {
		// the title placeholder of a new slide: its copy keeps its own text in the file too
		TestWindows.run(frame, ShowActionConstant.ACTION_INSERT_NEW_SLIDE);
		SwingUtilities.invokeAndWait(() -> {
			// A click at the centre of the title placeholder starts editing it, so that Hi can be
			// typed.
			Rectangle r = view(shapes().get(0));
			mouse(MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + r.height / 2, MouseEvent.BUTTON1);
			mouse(MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + r.height / 2, MouseEvent.BUTTON1);
			type("Hi");
			editor().endEdit();
		});
		TestWindows.run(frame, ShowActionConstant.ACTION_DUPLICATE);
		SwingUtilities.invokeAndWait(() -> {
			// The duplicate is appended, so it is the last shape. The selection is cleared so the
			// next click starts editing the copy.
			DrawingShape box = shapes().get(0), copy = shapes().get(shapes().size() - 1);
			Rectangle r = view(copy);
			editor().selectOnly(new ShapeList());
			// The click 4 pixels inside the copy's bottom-right corner leaves the caret after Hi,
			// so the typed Z reads HiZ in the saved copy.
			mouse(MouseEvent.MOUSE_PRESSED, r.x + r.width - 4, r.y + r.height - 4, MouseEvent.BUTTON1);
			mouse(MouseEvent.MOUSE_RELEASED, r.x + r.width - 4, r.y + r.height - 4, MouseEvent.BUTTON1);
			assertSame(copy, editor().getActiveTextView().getDrawingView());
			type("Z");
			editor().endEdit();
			assertTrue(text(copy).contains("Z"), text(copy));
			assertEquals("Hi", text(box).trim());
			// saveFile takes the directory with a trailing separator plus a file name. openFile
			// then replaces the document, so getShape(1) reads the saved second slide.
			assertTrue(frame.saveFile(dir + File.separator, "copy.ppt"));
			assertTrue(frame.openFile(dir.resolve("copy.ppt").toString()));
			IShapeList saved = frame.getDocument().getShape(1).getShapeList();
			assertEquals("Hi", text(saved.get(0)).trim());
			assertEquals("HiZ", text(saved.get(saved.size() - 1)).trim());
		});
	}

	/**
	 * Needs an active text view; each character goes to its editor pane as a KEY_TYPED event
	 * stamped with the current time.
	 */
	static void type(String text) {
		Component c = editor().getActiveTextView().getTextEditorPane();
		for (char ch : text.toCharArray())
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
	}

	/**
	 * Returns the whole text of the shape's text document, untrimmed. Any exception is rethrown as
	 * an AssertionError so the helper can be called inside Runnable lambdas.
	 */
	static String text(DrawingShape s) {
		try {
			return ((TextHolder) s.getTextBody()).getText().getText(0, ((TextHolder) s.getTextBody()).getText().getLength());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	void drawAutoShapesAddTextAndSetTheirDefaultsFromThePopup() throws Exception {
		// the drawing toolbar's AutoShapes menu arms the oval for the next drag
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) TestWindows.find(frame.getDocumentViewPane().getStatusBar(),
				c -> c instanceof AbstractButton && "AUTOSHAPES".equals(((AbstractButton) c).getActionCommand()))).doClick());
		// The AutoShapes button opens a popup that becomes the first element of the menu selection
		// path; its component at index 2 is the item clicked next.
		JPopupMenu shapesMenu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		SwingUtilities.invokeAndWait(((JMenuItem) shapesMenu.getComponent(2))::doClick);
		SwingUtilities.invokeAndWait(() -> {
			drag(60, 60, 160, 120);
			assertEquals(3, shapes().get(0).getShapeType());
			// an autoshape is not edited at once
			assertNull(editor().getActiveTextView());
			// The fill is set directly on the model before the popup commands run, so the last
			// check can see it carried over to the next autoshape.
			shapes().get(0).getFillProperties().setColor(new ColorSelection(Color.red));
		});
		// Two popup commands run in turn on the oval, each from a fresh right click at (100, 90)
		// inside it.
		click(rightClick(100, 90), 139);
		click(rightClick(100, 90), 141);
		TextEditorPane pane = editor().getActiveTextView().getTextEditorPane();
		// Polls up to two seconds, off the event thread, for the text pane to take the focus.
		for (int i = 0; i < 100 && !pane.isFocusOwner(); i++) Thread.sleep(20);
		SwingUtilities.invokeAndWait(() -> {
			assertSame(shapes().get(0), editor().getActiveTextView().getDrawingView());
			// Add Text gives the text the keyboard focus; the oval shows around it, and its hatched frame drags it
			assertTrue(pane.isFocusOwner());
			assertFalse(pane.isOpaque());
			Rectangle r = view(shapes().get(0));
			// The drag starts one pixel above the shape's top edge, at a quarter of its width, and
			// moves by (40, 30); the shape's new location must match that offset exactly.
			drag(r.x + r.width / 4, r.y - 1, r.x + r.width / 4 + 40, r.y + 29);
			assertEquals(new Point(r.x + 40, r.y + 30), view(shapes().get(0)).getLocation());
			// the next autoshape takes the fill set as default
			DrawingActions.insertShape(editor(), editor(), 1);
			drag(200, 200, 260, 260);
			assertEquals(Color.red, shapes().get(1).getFillProperties().getColor().getColor(shapes().get(1)));
		});
	}

	@Test
	void groupUngroupAndRegroupKeepTheShapes() throws Exception {
		// Three overlapping rectangles; the first and last are selected and grouped from the popup
		// opened on s0.
		DrawingShape[] s = addShapes(3);
		SwingUtilities.invokeAndWait(() -> {
			s[0].setSelected(true);
			s[2].setSelected(true);
		});
		Rectangle r0 = new Rectangle(ShowCommon.getShapeBounds(s[0]));
		click(rightClick(view(s[0]).x + 5, view(s[0]).y + 5), 131);
		// The group replaces s0 and s2 and sits after s1, at index 1, and its first child keeps
		// s0's bounds.
		assertEquals(2, shapes().size());
		AutoShape group = (AutoShape) shapes().get(1);
		assertEquals(2, group.getChildCount());
		assertEquals(r0, ShowCommon.getShapeBounds(group.getChild(0)));
		click(rightClick(view(s[0]).x + 5, view(s[0]).y + 5), 132);
		// The second popup command gives back three shapes, with s1 first and s0 right after it at
		// its old bounds.
		assertEquals(3, shapes().size());
		assertSame(s[1], shapes().get(0));
		assertEquals(r0, ShowCommon.getShapeBounds(shapes().get(1)));
		// RegroupAction rebuilds a two-member group from the shapes just ungrouped.
		SwingUtilities.invokeAndWait(() -> new RegroupAction().actionPerformed(new ActionEvent(editor(), 0, "")));
		assertEquals(2, shapes().size());
		assertEquals(2, ((AutoShape) shapes().get(1)).getChildCount());
		// grouping one shape is refused
		SwingUtilities.invokeAndWait(() -> {
			editor().selectOnly(new ShapeList(List.of(shapes().get(0))));
			ShowCommands.group(frame);
		});
		assertEquals(2, shapes().size());
	}

	@Test
	void orderSubmenuChangesTheZOrder() throws Exception {
		DrawingShape[] s = addShapes(3);
		// Each row is a popup action id followed by the indices in s of the expected back-to-front
		// order after it. The first row moves s0 from index 0 to 1, giving s1, s0, s2, and each
		// later row starts from the order the row before it left.
		int[][] steps = { { 137, 1, 0, 2 }, { 135, 1, 2, 0 }, { 138, 1, 0, 2 }, { 136, 0, 1, 2 } };
		for (int[] step : steps) {
			// The right click is 5 pixels inside s0's top-left corner. s1 and s2 start further
			// right and down, so the click hits s0 at any depth.
			click(rightClick(view(s[0]).x + 5, view(s[0]).y + 5), step[0]);
			assertEquals(List.of(s[step[1]], s[step[2]], s[step[3]]), new ArrayList<>(shapes()), "after " + step[0]);
		}
	}

	/** Insert > Table of 3 columns (and 2 rows) through its dialog. */
	private static void insertTable() throws Exception {
		// The item is found by its action id. invokeLater lets this thread go on to wait for the
		// dialog while the click is handled on the event thread.
		JMenuItem item = menuItem(frame.getJMenuBar(), 45);
		SwingUtilities.invokeLater(item::doClick);
		InsertTableDlg dlg = TestWindows.waitFor(InsertTableDlg.class);
		// Only the column count is set; the later checks expect the dialog's default of 2 rows.
		SwingUtilities.invokeAndWait(() -> {
			((TFSpinControl) dlg.findComponent("IDC_DLG_TABLE_NUMBEROFCOLUMNS")).setDoubleValue(3);
			((AbstractButton) dlg.findComponent("IDC_OKBUTTON")).doClick();
		});
		// Lets the events queued by OK finish before the caller reads the shape list.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Inserts a table and types "Aa" and "Bb" in its first two cells; then no cell is edited. */
	private static TableShape tableWithTwoCellsTyped() throws Exception {
		insertTable();
		// The table is expected to be edited in its first cell right after insertion, so typing
		// starts there, and Tab moves editing to the second cell.
		SwingUtilities.invokeAndWait(() -> {
			type("Aa");
			Component pane = editor().getActiveTextView().getTextEditorPane();
			pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_TAB, '\t'));
			type("Bb");
			editor().endEdit();
		});
		// The table is the only shape, since emptySlide cleared the slide.
		return (TableShape) shapes().get(0);
	}

	@Test
	void boldAndASizeApplyToTheSelectedTextOfAnEditedCell() throws Exception {
		insertTable();
		SwingUtilities.invokeAndWait(() -> {
			// Offsets 5 to 8 of "Cell one" cover "one", because "Cell " is five characters. Offset
			// 5 must turn bold at size 32, while offset 0 keeps its normal weight.
			type("Cell one");
			TextEditorPane pane = editor().getActiveTextView().getTextEditorPane();
			pane.select(5, 8);
			new CharBoldAction().actionPerformed(new ActionEvent(pane, 0, ""));
			// The size is picked in the window's font size box, as a user would pick it.
			TestWindows.find(frame.getContentPane(), FontSizeComboBox.class).setSelectedItem("32");
			StyledTextDocument doc = ((TextHolder) ((TableShape) shapes().get(0)).getCellAt(0, 0).getShape().getTextBody()).getText();
			assertTrue(AttributeUtils.isBold(doc.findLeaf(5).getAttributes()));
			assertEquals(32, AttributeUtils.getFontSize(doc.findLeaf(5).getAttributes()));
			assertFalse(AttributeUtils.isBold(doc.findLeaf(0).getAttributes()));
		});
	}

	@Test
	void boldOnARangeOfCellsSwitchesOnThenOffAndTheBoldButtonShowsIt() throws Exception {
		TableShape table = tableWithTwoCellsTyped();
		AbstractButton bold = TestWindows.toggle(frame, ShowActionConstant.ACTION_CHAR_BOLD);
		SwingUtilities.invokeAndWait(() -> {
			// a drag from the first cell to the second selects the range, no cell is edited
			Rectangle r = view(table);
			// In the 3 by 2 table, a sixth of the width is the middle of column 0, half the width
			// is the middle of column 1, and a quarter of the height is the middle of row 0. The
			// drag therefore covers cells (0, 0) and (0, 1).
			drag(r.x + r.width / 6, r.y + r.height / 4, r.x + r.width / 2, r.y + r.height / 4);
			assertNull(editor().getActiveTextView());
		});
		// The first run turns bold on in both cells and sets the toggle button; the second run
		// turns both off.
		for (boolean on : new boolean[] { true, false }) {
			TestWindows.run(frame, ShowActionConstant.ACTION_CHAR_BOLD);
			SwingUtilities.invokeAndWait(() -> {
				for (int column = 0; column < 2; column++) {
					StyledTextDocument doc = ((TextHolder) table.getCellAt(0, column).getShape().getTextBody()).getText();
					assertEquals(on, AttributeUtils.isBold(doc.findLeaf(0).getAttributes()), "cell " + column);
				}
				assertEquals(on, bold.isSelected());
			});
		}
	}

	@Test
	void boldAndALargerSizeOnAWholeSelectedTableApplyToEveryCellAsOneUndoStep() throws Exception {
		TableShape table = tableWithTwoCellsTyped();
		SwingUtilities.invokeAndWait(() -> {
			// a click on the table's border selects the whole table, no range and no cell edited
			Rectangle r = view(table);
			// x = r.x is the table's left edge, which lies on its border.
			mouse(MouseEvent.MOUSE_PRESSED, r.x, r.y + r.height / 4, MouseEvent.BUTTON1);
			mouse(MouseEvent.MOUSE_RELEASED, r.x, r.y + r.height / 4, MouseEvent.BUTTON1);
			assertNull(editor().getActiveTextView());
			assertTrue(table.isSelected());
		});
		List<String> before = new ArrayList<>();
		// The snapshot is taken on the event thread, where the cells' text is edited.
		SwingUtilities.invokeAndWait(() -> before.addAll(cellFormats(table)));
		// bold and a larger size (the two ways EditContext formats cells) each apply to both cells as one undo step
		for (int id : new int[] { ShowActionConstant.ACTION_CHAR_BOLD, ShowActionConstant.ACTION_INCREASE_FONT }) {
			TestWindows.run(frame, id);
			SwingUtilities.invokeAndWait(() -> {
				for (int column = 0; column < 2; column++) {
					// Each action must change both cells' format strings, and one undo must
					// restore both, which shows the two cells changed in a single undo step.
					assertNotEquals(before.get(column), cellFormats(table).get(column), "cell " + column + " after action " + id);
				}
			});
			TestWindows.run(frame, ShowActionConstant.ACTION_UNDO);
			SwingUtilities.invokeAndWait(() -> assertEquals(before, cellFormats(table)));
		}
	}

	/** Bold and size of the first letter of each of the table's first two cells. */
	private static List<String> cellFormats(TableShape table) {
		// Each entry is the first letter's bold flag, then a space, then its font size.
		List<String> formats = new ArrayList<>();
		for (int column = 0; column < 2; column++) {
			StyledTextDocument doc = ((TextHolder) table.getCellAt(0, column).getShape().getTextBody()).getText();
			formats.add(AttributeUtils.isBold(doc.findLeaf(0).getAttributes()) + " " + AttributeUtils.getFontSize(doc.findLeaf(0).getAttributes()));
		}
		return formats;
	}

	@Test
	void undoOfInsertTableLeavesNoEditBoxAndRedoGivesTheTableBack() throws Exception {
		insertTable();
		SwingUtilities.invokeAndWait(() -> {
			DrawingShape table = shapes().get(0);
			// The first cell's text view, open after the insert, is kept to check that it is gone
			// after the undo.
			PlaceholderTextView first = editor().getActiveTextView();
			ShowCommands.undo(frame);
			assertTrue(shapes().isEmpty());
			assertFalse(first.getTextEditorPane().isShowing());
			ShowCommands.redo(frame);
			// Redo gives back the very same table object, not a rebuilt one.
			assertSame(table, shapes().get(0));
		});
	}

	@Test
	void insertTableThenInsertAndDeleteRows() throws Exception {
		insertTable();
		TableShape inserted = (TableShape) shapes().get(0);
		assertEquals(2, inserted.getRowCount());
		assertEquals(3, inserted.getColumnCount());
		// typed into the first cell, Tab moves the typing on to the next cell
		SwingUtilities.invokeAndWait(() -> {
			Rectangle r = view(inserted);
			// The press at a sixth of the width and a quarter of the height is the middle of cell
			// (0, 0).
			mouse(MouseEvent.MOUSE_PRESSED, r.x + r.width / 6, r.y + r.height / 4, MouseEvent.BUTTON1);
			mouse(MouseEvent.MOUSE_RELEASED, r.x + r.width / 6, r.y + r.height / 4, MouseEvent.BUTTON1);
			// The slide view's view of the table is a TableBorderTool, through which each cell's
			// editable text view is found.
			TableBorderTool tool = (TableBorderTool) editor().getSlideView().getShapeView(inserted);
			for (int column = 0; column < 2; column++) {
				PlaceholderTextView cell = (PlaceholderTextView) tool.getShapeView(inserted.getCellAt(0, column).getShape()).getEditableTarget();
				assertTrue(cell.isEditing());
				Component pane = cell.getTextEditorPane();
				for (char ch : (column == 0 ? "R1" : "B1").toCharArray())
					pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
				// Tab ends the current cell's editing, so that cell's own pane keeps its text
				// while typing moves on.
				pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_TAB, '\t'));
				assertFalse(cell.isEditing());
				assertEquals(column == 0 ? "R1" : "B1", ((TextEditorPane) pane).getText().trim());
			}
		});
		// saved with text in a cell and opened again, it is still a 2 x 3 table
		SwingUtilities.invokeAndWait(() -> {
			// Text goes into cell (1, 2) directly through its text document, without the editor,
			// before the save.
			try {
				((TextHolder) inserted.getCellAt(1, 2).getShape().getTextBody()).getText().insertString(0, "Cell", null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			assertTrue(frame.saveFile(dir + File.separator, "table.ppt"));
			// After openFile, shapes() refers to the reopened document, so table below is the
			// table read back from the file.
			assertTrue(frame.openFile(dir.resolve("table.ppt").toString()));
		});
		TableShape table = (TableShape) shapes().get(0);
		assertEquals(2, table.getRowCount());
		assertEquals(3, table.getColumnCount());
		TextHolder cell = (TextHolder) table.getCellAt(1, 2).getShape().getTextBody();
		assertEquals("Cell", cell.getText().getText(0, cell.getText().getLength()).trim());
		// another program reads the file and its table too
		try (HSLFSlideShow other = new HSLFSlideShow(Files.newInputStream(dir.resolve("table.ppt")))) {
			HSLFTable read = (HSLFTable) other.getSlides().get(0).getShapes().get(0);
			assertEquals(2, read.getNumberOfRows());
			assertEquals(3, read.getNumberOfColumns());
			assertEquals("Cell", read.getCell(1, 2).getText());
		}
		// a right click on the second row opens the table popup; its Insert Row puts a row above
		Rectangle r = view(table);
		// Three quarters of the height is the middle of the second row. One popup command grows
		// the table to 3 rows, and the other, at the same point, takes it back to 2.
		click(rightClick(r.x + r.width / 6, r.y + r.height * 3 / 4), 149);
		assertEquals(3, table.getRowCount());
		click(rightClick(r.x + r.width / 6, r.y + r.height * 3 / 4), 150);
		assertEquals(2, table.getRowCount());
		// Edit > Undo brings back the deleted row, then takes away the inserted one
		SwingUtilities.invokeAndWait(() -> new UndoAction().actionPerformed(new ActionEvent(editor(), 0, "")));
		assertEquals(3, table.getRowCount());
		assertEquals(3, table.getRows().size());
		SwingUtilities.invokeAndWait(() -> new UndoAction().actionPerformed(new ActionEvent(editor(), 0, "")));
		assertEquals(2, table.getRowCount());
		// with every row selected, deleting is refused: a table keeps a row
		SwingUtilities.invokeAndWait(() -> {
			// Select Table selects every row, and the Delete Row that follows leaves the table at
			// 2 rows.
			new SelectTableAction().actionPerformed(new ActionEvent(editor(), 0, ""));
			new DeleteRowAction().actionPerformed(new ActionEvent(editor(), 0, ""));
		});
		assertEquals(2, table.getRowCount());
	}

	@Test
	void formatTableBordersOfACellSurviveSaveOnItsSharedSides() throws Exception {
		insertTable();
		// r is taken in the slide editor's view pixels before the notes pane becomes current.
		Rectangle r = view(shapes().get(0));
		// the notes, used first, turn Format AutoShape off; the click on the cell turns it on again
		SwingUtilities.invokeAndWait(() -> {
			for (Object e : frame.getDocumentViewPane().getEditors()) if (e instanceof NotePane) frame.getDocumentViewPane().setCurrentEditor((NotePane) e);
		});
		// a click on C2, then Format Table from its popup: red on the four outer lines of the preview
		SwingUtilities.invokeAndWait(() -> drag(r.x + r.width * 5 / 6, r.y + r.height * 3 / 4, r.x + r.width * 5 / 6, r.y + r.height * 3 / 4));
		JPopupMenu popup = rightClick(r.x + r.width * 5 / 6, r.y + r.height * 3 / 4);
		assertTrue(menuItem(popup, 140).isEnabled());
		SwingUtilities.invokeLater(menuItem(popup, 140)::doClick);
		FormatTablePreviewPane preview = TestWindows.waitFor(FormatTablePreviewPane.class);
		FormatTableDlg dlg = (FormatTableDlg) SwingUtilities.getWindowAncestor(preview);
		SwingUtilities.invokeAndWait(() -> {
			((TFColorChooser) dlg.findComponent("IDC_DLG_FORMATTABLE_BORDERSCOLOR")).setColor(Color.RED);
			int w = preview.getWidth(), h = preview.getHeight();
			// The four presses fall 12 pixels inside the preview's top, bottom, left and right
			// edges, a quarter of the way along each.
			for (Point p : new Point[] { new Point(w / 4, 12), new Point(w / 4, h - 12), new Point(12, h / 4), new Point(w - 12, h / 4) })
				preview.dispatchEvent(new MouseEvent(preview, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
			// Painting the preview into an image lets a pixel on its top line be compared with
			// red.
			BufferedImage shown = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			preview.paint(shown.getGraphics());
			assertEquals(Color.RED.getRGB(), shown.getRGB(w / 4, 12), "the preview draws the chosen colour");
			((AbstractButton) dlg.findComponent("IDC_OKBUTTON")).doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(frame.saveFile(dir + File.separator, "borders.ppt"));
			assertTrue(frame.openFile(dir.resolve("borders.ppt").toString()));
		});
		// After the save and reopen, all four borders of C2 must be red.
		TableCell c2 = ((TableShape) shapes().get(0)).getCellAt(1, 2);
		for (LineStyle side : new LineStyle[] { c2.getTopBorder(), c2.getBottomBorder(), c2.getLeftBorder(), c2.getRightBorder() })
			assertEquals(Color.RED, side.getColor().getColor());
	}

	@Test
	void mergeTwoCellsOfATableFromTheToolbarPicker() throws Exception {
		// the toolbar button opens the grid; a release on its second row and column inserts 2 x 2
		SwingUtilities.invokeAndWait(() -> {
			// The toolbar button is found by its action, the same action the menu item clicked in
			// insertTable carries.
			Component button = TestWindows.find(frame.getContentPane(), c -> c instanceof AbstractButton && ((AbstractButton) c).getAction() == frame.getAction(45));
			button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
			button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		SwingUtilities.invokeAndWait(() -> {
			// The grid is found in the layered pane by its class's simple name; a move and then a
			// release at (35, 35) choose the size.
			Component grid = TestWindows.find(frame.getLayeredPane(), c -> c.getClass().getSimpleName().equals("TablePicker"));
			grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_MOVED, 0, 0, 35, 35, 0, false));
			grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_RELEASED, 0, 0, 35, 35, 1, false, MouseEvent.BUTTON1));
		});
		TableShape table = (TableShape) shapes().get(0);
		assertEquals(2, table.getRowCount());
		Rectangle r = view(table);
		// A drag across row 0 from a quarter to three quarters of the width covers both columns of
		// the 2 by 2 table.
		SwingUtilities.invokeAndWait(() -> drag(r.x + r.width / 4, r.y + r.height / 4, r.x + r.width * 3 / 4, r.y + r.height / 4));
		click(rightClick(r.x + r.width / 4, r.y + r.height / 4), 151);
		// After the merge, row 0 has one cell and row 1 still has two.
		assertEquals(1, ((CellCollection) table.getRows().get(0)).getCellCount());
		assertEquals(2, ((CellCollection) table.getRows().get(1)).getCellCount());
	}

	@Test
	void formatTableFillIsTakenBackByCancelAfterPreviewAndByOneUndo() throws Exception {
		insertTable();
		Rectangle r = view(shapes().get(0));
		DrawingShape c2 = ((TableShape) shapes().get(0)).getCellAt(1, 2).getShape();
		// The fill properties object is kept so the checks can test identity: Cancel and undo must
		// each put back this same object.
		Object before = c2.getFillProperties();
		FormatTableDlg dlg = formatCell(r.x + r.width * 5 / 6, r.y + r.height * 3 / 4);
		// Preview applies the red fill to C2 at once, and Cancel then restores the earlier fill
		// object.
		SwingUtilities.invokeAndWait(() -> {
			((TFColorChooser) dlg.findComponent("IDC_DLG_FORMATTABLE_FILLCOLOR")).setColor(Color.RED);
			((AbstractButton) dlg.findComponent("IDC_PREVIEWBUTTON")).doClick();
			assertEquals(Color.RED, c2.getFillProperties().getColor().getColor(c2));
			((AbstractButton) dlg.findComponent("IDC_CANCELBUTTON")).doClick();
			assertSame(before, c2.getFillProperties());
		});
		FormatTableDlg again = formatCell(r.x + r.width * 5 / 6, r.y + r.height * 3 / 4);
		// This time OK applies the fill; one undo restores the original object and redo gives red
		// again.
		SwingUtilities.invokeAndWait(() -> {
			((TFColorChooser) again.findComponent("IDC_DLG_FORMATTABLE_FILLCOLOR")).setColor(Color.RED);
			((AbstractButton) again.findComponent("IDC_OKBUTTON")).doClick();
			ShowCommands.undo(frame);
			assertSame(before, c2.getFillProperties());
			ShowCommands.redo(frame);
			assertEquals(Color.RED, c2.getFillProperties().getColor().getColor(c2));
		});
	}

	@Test
	void mergeCellsOfARowIsOneUndoStep() throws Exception {
		insertTable();
		TableShape table = (TableShape) shapes().get(0);
		SwingUtilities.invokeAndWait(() -> {
			try {
				// Texts C0, C1 and C2 go into row 0 so the undo can be checked to bring back each
				// cell's own text.
				for (int c = 0; c < 3; c++) ((TextHolder) table.getCellAt(0, c).getShape().getTextBody()).getText().insertString(0, "C" + c, null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		Rectangle r = view(table);
		// From a sixth to five sixths of the width, the drag covers all three cells of row 0.
		SwingUtilities.invokeAndWait(() -> drag(r.x + r.width / 6, r.y + r.height / 4, r.x + r.width * 5 / 6, r.y + r.height / 4));
		click(rightClick(r.x + r.width / 6, r.y + r.height / 4), 151);
		assertEquals(1, ((CellCollection) table.getRows().get(0)).getCellCount());
		SwingUtilities.invokeAndWait(() -> {
			ShowCommands.undo(frame);
			assertEquals(3, ((CellCollection) table.getRows().get(0)).getCellCount());
			assertEquals("C0", text(table.getCellAt(0, 0).getShape()).trim());
			assertEquals("C2", text(table.getCellAt(0, 2).getShape()).trim());
			ShowCommands.redo(frame);
			assertEquals(1, ((CellCollection) table.getRows().get(0)).getCellCount());
		});
	}

	/** Opens Format Table from the popup of the cell at x, y of the edit view, after a click on the cell. */
	static FormatTableDlg formatCell(int x, int y) throws Exception {
		// A zero-length drag clicks the cell first. The popup's item 140 is then clicked later on
		// the event thread, so this thread can wait for the dialog's preview pane.
		SwingUtilities.invokeAndWait(() -> drag(x, y, x, y));
		SwingUtilities.invokeLater(menuItem(rightClick(x, y), 140)::doClick);
		return (FormatTableDlg) SwingUtilities.getWindowAncestor(TestWindows.waitFor(FormatTablePreviewPane.class));
	}

	@Test
	void insertPictureChosenInTheFileDialog() throws Exception {
		File png = dir.resolve("red.png").toFile();
		// A 40 by 30 PNG is written. The inserted picture must be 600 by 450, the same 4 to 3
		// shape at 15 times those numbers, and the image cache must hold the file's exact bytes.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		// ImageAction is started with the editor as source, the file is chosen in the file dialog,
		// and pending events are flushed before the shape list is read.
		TestWindows.start(new ImageAction(), editor());
		TestWindows.choose(png);
		SwingUtilities.invokeAndWait(() -> { });
		DrawingShape picture = shapes().get(0);
		assertEquals(75, picture.getShapeType());
		assertEquals(new Rectangle(0, 0, 600, 450).getSize(), ShowCommon.getShapeBounds(picture).getSize());
		ImageCache cache = (ImageCache) frame.getDocument().getDrawingState();
		assertArrayEquals(Files.readAllBytes(png.toPath()), cache.getImage(picture.getFillProperties().getFillImage()).getData());
	}

	@Test
	void draggingAShapeMovesItAndKeepsItsSize() throws Exception {
		DrawingShape s = addShapes(1)[0];
		SwingUtilities.invokeAndWait(() -> {
			Rectangle before = new Rectangle(ShowCommon.getShapeBounds(s));
			Rectangle r = view(s);
			// The drag from the centre moves by (37, 23). The check asks only that x and y grow
			// and the size is kept, not for an exact offset.
			drag(r.x + r.width / 2, r.y + r.height / 2, r.x + r.width / 2 + 37, r.y + r.height / 2 + 23);
			Rectangle after = ShowCommon.getShapeBounds(s);
			assertTrue(after.x > before.x && after.y > before.y, after.toString());
			assertEquals(before.getSize(), after.getSize());
		});
	}

	@Test
	void aDrawnShapeWithoutTextIsMovedByADragFromInside() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DrawingActions.insertShape(editor(), editor(), 1);
			drag(200, 200, 300, 260);
			DrawingShape s = shapes().get(0);
			Rectangle before = new Rectangle(ShowCommon.getShapeBounds(s));
			// The drag from (250, 230), inside the shape drawn from (200, 200) to (300, 260),
			// moves it and does not start text editing.
			drag(250, 230, 287, 253);
			assertNull(editor().getActiveTextView());
			Rectangle after = ShowCommon.getShapeBounds(s);
			assertTrue(after.x > before.x && after.y > before.y, after.toString());
			assertEquals(before.getSize(), after.getSize());
			ShowCommands.undo(frame);
			assertEquals(before, ShowCommon.getShapeBounds(s));
		});
	}

	@Test
	void aFillColourFromTheDrawingToolbarIsUndoneAndRedone() throws Exception {
		DrawingShape s = addShapes(1)[0];
		SwingUtilities.invokeAndWait(() -> {
			editor().selectOnly(new ShapeList(List.of(s)));
			Color before = s.getFillProperties().getColor().getColor(s);
			// The fill colour chooser is found, by its action command, in the component the pane
			// returns as its status bar. Clicking it opens its popup, and the swatch is chosen by
			// its tooltip.
			TFColorChooser fill = (TFColorChooser) TestWindows.find(frame.getDocumentViewPane().getStatusBar(),
					c -> c instanceof TFColorChooser && "FILLCOLOR".equals(((TFColorChooser) c).getActionCommand()));
			fill.doClick();
			((AbstractButton) TestWindows.find(fill.getPopupMenu(),
					c -> c instanceof AbstractButton && "#FF0000".equals(((AbstractButton) c).getToolTipText()))).doClick();
			assertEquals(Color.red, s.getFillProperties().getColor().getColor(s));
			ShowCommands.undo(frame);
			assertEquals(before, s.getFillProperties().getColor().getColor(s));
			ShowCommands.redo(frame);
			assertEquals(Color.red, s.getFillProperties().getColor().getColor(s));
		});
	}

	@Test
	void aPressOnAPictureInAGroupSelectsTheGroup() throws Exception {
		DrawingShape s = addShapes(1)[0];
		File png = dir.resolve("member.png").toFile();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		TestWindows.start(new ImageAction(), editor());
		TestWindows.choose(png);
		SwingUtilities.invokeAndWait(() -> {
			// The picture's view rectangle is read before grouping, so the press goes to the
			// picture's centre.
			Rectangle r = view(shapes().get(1));
			editor().selectOnly(new ShapeList(List.of(s, shapes().get(1))));
			ShowCommands.group(frame);
			editor().selectOnly(new ShapeList());
			mouse(MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + r.height / 2, MouseEvent.BUTTON1);
			mouse(MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + r.height / 2, MouseEvent.BUTTON1);
			// One top-level shape, the group, remains, and the press on its picture member selects
			// it.
			assertEquals(1, shapes().size());
			assertTrue(shapes().get(0).isSelected());
		});
	}

	@Test
	void aClickOnTheSlideAfterTheNotesEnablesTheSlideCommandsAgain() throws Exception {
		JTextArea notes = TestWindows.find(TestWindows.find(frame, NotePane.class), JTextArea.class);
		SwingUtilities.invokeAndWait(() -> {
			// A press in the notes text area turns item 51 off; the zero-length drag at (5, 5) of
			// the edit view is then a click on the slide.
			notes.dispatchEvent(new MouseEvent(notes, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			assertFalse(menuItem(frame.getJMenuBar(), 51).isEnabled());
			drag(5, 5, 5, 5);
		});
		// alignment, Table, Background, Zoom and Duplicate; Date and Time only while text is edited
		for (int id : new int[] { 48, 49, 50, 51, 52, 45, 57, 40, 22 }) assertTrue(menuItem(frame.getJMenuBar(), id).isEnabled(), "item " + id);
		assertFalse(menuItem(frame.getJMenuBar(), 43).isEnabled());
	}

	@Test
	void deleteRemovesOnlyTheSelectedShapes() throws Exception {
		DrawingShape[] s = addShapes(2);
		ClearAction delete = new ClearAction();
		SwingUtilities.invokeAndWait(() -> {
			// With nothing selected, Delete keeps both shapes.
			delete.actionPerformed(new ActionEvent(editor(), 0, ""));
			assertEquals(2, shapes().size());
			s[1].setSelected(true);
			delete.actionPerformed(new ActionEvent(editor(), 0, ""));
			assertEquals(List.of(s[0]), new ArrayList<>(shapes()));
		});
	}

	@Test
	void customAnimationCardNamesItsEffectsAndFollowsTheShapeClicked() throws Exception {
		DrawingShape[] s = addShapes(1);
		TestWindows.run(frame, ShowActionConstant.ACTION_CUSTOM_ANIMATION);
		CustomAnimationPane card = TestWindows.find(frame, CustomAnimationPane.class);
		JComboBox effect = (JComboBox) card.findComponent("IDC_TASK_ANIMATION_EFFECTCOMBO");
		// With no shape selected, the effect box is disabled, and its item 1 must equal the
		// resource string IDS_TASK_ANIMATION_METHOD_APPEAR.
		assertFalse(effect.isEnabled());
		assertEquals(StringResources.getString("IDS_TASK_ANIMATION_METHOD_APPEAR"), effect.getItemAt(1).toString());
		Rectangle r = view(s[0]);
		SwingUtilities.invokeAndWait(() -> {
			mouse(MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + r.height / 2, MouseEvent.BUTTON1);
			mouse(MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + r.height / 2, MouseEvent.BUTTON1);
		});
		assertTrue(s[0].isSelected());
		assertTrue(effect.isEnabled());
	}

	/** Puts n rectangles on the slide, each 40 points right and down of the one before. */
	static DrawingShape[] addShapes(int n) throws Exception {
		DrawingShape[] s = new DrawingShape[n];
		SwingUtilities.invokeAndWait(() -> {
			SlideShapeBase slide = editor().getSlideView().getSlide();
			for (int i = 0; i < n; i++) {
				// Each rectangle comes from createAutoShape(1, true, true). Shape i is placed at
				// 1000 + 800 i on both axes with size 2000 by 1500, so the third sits at (2600,
				// 2600) and overlaps the second.
				s[i] = slide.createAutoShape(1, true, true);
				s[i].setGeometry(slide.createShapeGeometry(new Rectangle(1000 + i * 800, 1000 + i * 800, 2000, 1500)));
				shapes().add(s[i]);
			}
			// The selection is cleared so each test starts with nothing selected.
			editor().selectOnly(new ShapeList());
		});
		return s;
	}

	/** The bounds of the shape in the edit view. */
	static Rectangle view(DrawingShape shape) {
		// Converts the shape's bounds from shape units to edit-view pixels, the coordinates that
		// mouse() and drag() take.
		return editor().getSlideView().toViewRect(ShowCommon.getShapeBounds(shape));
	}

	static void drag(int x0, int y0, int x1, int y1) {
		// A move comes first, as a real pointer arrives before it presses. The drag then passes
		// the integer midpoint, for example (100 + 300) / 2 = 200, before the end. With equal
		// start and end, every event stays on one point and the sequence acts as a click.
		mouse(MouseEvent.MOUSE_MOVED, x0, y0, 0);
		mouse(MouseEvent.MOUSE_PRESSED, x0, y0, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, x1, y1, MouseEvent.BUTTON1);
	}

	/** Right-clicks the edit view and returns the popup it shows. */
	static JPopupMenu rightClick(int x, int y) throws Exception {
		// Press and release with button 3; mouse() flags the press as the popup trigger.
		SwingUtilities.invokeAndWait(() -> {
			mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON3);
			mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON3);
		});
		// Polls the menu selection path every 20 ms, up to 100 times or two seconds, for a visible
		// popup, and fails with "no popup" after that.
		for (int i = 0; i < 100; i++) {
			for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
				if (e instanceof JPopupMenu && ((JPopupMenu) e).isVisible()) return (JPopupMenu) e;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no popup");
	}

	/** Clicks the item of the action id in the popup. */
	static void click(MenuElement popup, int id) throws Exception {
		JMenuItem item = menuItem(popup, id);
		// The message names the id, so a missing item reports which command the popup lacked.
		assertNotNull(item, "item " + id);
		SwingUtilities.invokeAndWait(item::doClick);
	}

	@Test
	void aPositionFromFormatAutoShapeIsUndoneAndRedone() throws Exception {
		DrawingShape s = addShapes(2)[0];
		Rectangle before = new Rectangle(ShowCommon.getShapeBounds(s));
		SwingUtilities.invokeAndWait(() -> editor().selectOnly(new ShapeList(List.of(s))));
		TestWindows.start(frame, ShowActionConstant.ACTION_FORMAT_AUTOSHAPE);
		// The first spin control of the Format AutoShape dialog is held in x and raised by 2
		// before OK.
		TFSpinControl x = TestWindows.waitFor(TFSpinControl.class);
		SwingUtilities.invokeAndWait(() -> x.setDoubleValue(x.getDoubleValue() + 2));
		TestWindows.answer(JOptionPane.OK_OPTION);
		SwingUtilities.invokeAndWait(() -> {
			Rectangle moved = ShowCommon.getShapeBounds(shapes().get(0));
			assertTrue(moved.x > before.x, moved.toString());
			ShowCommands.undo(frame);
			assertEquals(before, ShowCommon.getShapeBounds(shapes().get(0)));
			ShowCommands.redo(frame);
			assertEquals(moved, ShowCommon.getShapeBounds(shapes().get(0)));
		});
		// two shapes of other left and top edges, both measured from the center, keep their places
		List<Rectangle> kept = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			// The bounds of both shapes are snapshotted before the two are selected together.
			for (DrawingShape k : shapes()) kept.add(new Rectangle(ShowCommon.getShapeBounds(k)));
			editor().selectOnly(new ShapeList(List.of(shapes().get(0), shapes().get(1))));
		});
		TestWindows.start(frame, ShowActionConstant.ACTION_FORMAT_AUTOSHAPE);
		PositionPane pane = TestWindows.waitFor(PositionPane.class);
		SwingUtilities.invokeAndWait(() -> {
			// Item 1 is chosen in the pane's first two combo boxes before OK.
			TestWindows.find(pane, JComboBox.class, 0).setSelectedIndex(1);
			TestWindows.find(pane, JComboBox.class, 1).setSelectedIndex(1);
		});
		TestWindows.answer(JOptionPane.OK_OPTION);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 2; i++) assertEquals(kept.get(i), ShowCommon.getShapeBounds(shapes().get(i)));
		});
	}

	@Test
	void formatAutoShapeWhileATextBoxIsEditedLeavesNoEditBoxAndTypingEditsTheMovedBox() throws Exception {
		PlaceholderTextView[] old = new PlaceholderTextView[1];
		SwingUtilities.invokeAndWait(() -> {
			new TextBoxHorizontalAction().actionPerformed(new ActionEvent(editor(), 0, ""));
			drag(100, 100, 300, 160);
			type("Hi");
			old[0] = editor().getActiveTextView();
		});
		TestWindows.start(frame, ShowActionConstant.ACTION_FORMAT_AUTOSHAPE);
		TFSpinControl x = TestWindows.waitFor(TFSpinControl.class);
		SwingUtilities.invokeAndWait(() -> x.setDoubleValue(x.getDoubleValue() + 2));
		TestWindows.answer(JOptionPane.OK_OPTION);
		SwingUtilities.invokeAndWait(() -> {
			DrawingShape moved = shapes().get(0);
			// The moved box is a different shape object from the one edited before. Editing
			// carries over to it, and the old pane is no longer showing.
			assertNotSame(old[0].getDrawingView(), moved);
			assertFalse(old[0].getTextEditorPane().isShowing());
			assertSame(moved, editor().getActiveTextView().getDrawingView());
			type("Z");
			editor().endEdit();
			assertEquals("HiZ", text(moved).trim());
		});
	}

	@Test
	void aCustomAnimationEffectIsUndoneAndRedoneInOneStep() throws Exception {
		DrawingShape[] s = addShapes(1);
		TestWindows.run(frame, ShowActionConstant.ACTION_CUSTOM_ANIMATION);
		CustomAnimationPane card = TestWindows.find(frame, CustomAnimationPane.class);
		JList items = TestWindows.find(card, JList.class);
		Rectangle r = view(s[0]);
		// Effect preview is switched off before the effect is chosen. The click selects the shape,
		// and choosing effect index 1 adds one entry to the list.
		SwingUtilities.invokeAndWait(() -> {
			((AbstractButton) card.findComponent("IDC_TASK_ANIMATION_CHECK_PREVIEW")).setSelected(false);
			drag(r.x + r.width / 2, r.y + r.height / 2, r.x + r.width / 2, r.y + r.height / 2);
			((JComboBox) card.findComponent("IDC_TASK_ANIMATION_EFFECTCOMBO")).setSelectedIndex(1);
			assertEquals(1, items.getModel().getSize());
			ShowCommands.undo(frame);
		});
		// The checks run in a second event-thread task, after any events the undo queued. Undo
		// empties the list and redo brings the single entry back.
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(0, items.getModel().getSize());
			ShowCommands.redo(frame);
			assertEquals(1, items.getModel().getSize());
		});
	}

	@Test
	void aGroupOfTwoDrawnShapesIsMovedByADragFromAMemberOrFromItsFrameBetweenThem() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Two rectangles are drawn, from x 200 to 300 and from 350 to 450, both from y 200 to
			// 260, and then grouped; other is the second member.
			for (int x : new int[] { 200, 350 }) {
				DrawingActions.insertShape(editor(), editor(), 1);
				drag(x, 200, x + 100, 260);
			}
			editor().selectOnly(new ShapeList(List.of(shapes().get(0), shapes().get(1))));
			ShowCommands.group(frame);
			editor().selectOnly(new ShapeList());
			DrawingShape other = ((AutoShape) shapes().get(0)).getChild(1);
			Rectangle before = new Rectangle(ShowCommon.getShapeBounds(other));
			// The drag starts inside the first member, and the second member moves with it.
			drag(250, 230, 287, 253);
			Rectangle after = ShowCommon.getShapeBounds(other);
			assertTrue(after.x > before.x && after.y > before.y, after.toString());
			assertEquals(before.getSize(), after.getSize());
			ShowCommands.undo(frame);
			assertEquals(before, ShowCommon.getShapeBounds(other));
			editor().selectOnly(new ShapeList(List.of(shapes().get(0))));
			// x 325 lies in the 50-pixel gap between the members, inside the selected group's
			// frame, and a drag from there still moves the group.
			drag(325, 230, 362, 253);
			assertTrue(ShowCommon.getShapeBounds(other).x > before.x, "dragged from the frame between the members");
		});
	}

	@Test
	void aDragFromEmptySpaceInsideAnUnselectedGroupSelectsTheShapeItEncloses() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The middle rectangle, 310 to 340 by 215 to 245, sits between the outer two, which
			// are grouped. The drag from (305, 205) to (345, 255) encloses only the middle one.
			for (int[] r : new int[][] { { 200, 200, 300, 260 }, { 310, 215, 340, 245 }, { 350, 200, 450, 260 } }) {
				DrawingActions.insertShape(editor(), editor(), 1);
				drag(r[0], r[1], r[2], r[3]);
			}
			DrawingShape middle = shapes().get(1);
			editor().selectOnly(new ShapeList(List.of(shapes().get(0), shapes().get(2))));
			ShowCommands.group(frame);
			editor().selectOnly(new ShapeList());
			drag(305, 205, 345, 255);
			for (DrawingShape s : shapes()) assertEquals(s == middle, s.isSelected());
		});
	}

	@Test
	void undoWhileATextBoxIsEditedLeavesNoEditBoxAndRedoGivesTheStepBack() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			new TextBoxHorizontalAction().actionPerformed(new ActionEvent(editor(), 0, ""));
			drag(100, 100, 300, 160);
			type("Hi");
		});
		TestWindows.start(frame, ShowActionConstant.ACTION_FORMAT_AUTOSHAPE);
		TFSpinControl x = TestWindows.waitFor(TFSpinControl.class);
		SwingUtilities.invokeAndWait(() -> x.setDoubleValue(x.getDoubleValue() + 2));
		TestWindows.answer(JOptionPane.OK_OPTION);
		SwingUtilities.invokeAndWait(() -> {
			// moved is the text view open on the moved box. After Z is typed, two undos leave a
			// different first shape and hide the pane, and one redo brings the moved box back.
			PlaceholderTextView moved = editor().getActiveTextView();
			type("Z");
			ShowCommands.undo(frame);
			ShowCommands.undo(frame);
			assertNotSame(moved.getDrawingView(), shapes().get(0));
			assertFalse(moved.getTextEditorPane().isShowing());
			ShowCommands.redo(frame);
			assertSame(moved.getDrawingView(), shapes().get(0));
			// a text box just drawn
			new TextBoxHorizontalAction().actionPerformed(new ActionEvent(editor(), 0, ""));
			drag(100, 300, 300, 360);
			PlaceholderTextView drawn = editor().getActiveTextView();
			// Undo of a freshly drawn text box also hides its edit pane.
			ShowCommands.undo(frame);
			assertFalse(drawn.getTextEditorPane().isShowing());
		});
	}
}
