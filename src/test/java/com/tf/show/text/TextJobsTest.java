package com.tf.show.text;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.common.manager.AppManager;
import com.tf.drawing.DrawingShape;
import com.tf.show.JSPresentationFrame;
import com.tf.show.ShowCommands;
import com.tf.show.common.Preferences;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.StringResources;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.drawing.TextHolder;
import com.tf.show.editor.EditView;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextJobsTest {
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
		for (int i = 1; i <= 3; i++) {
			HSLFSlide s = ss.createSlide();
			s.addTitle().setText("Title " + i);
			HSLFTextBox body = new HSLFTextBox();
			body.setText("Body of slide " + i);
			body.setAnchor(new Rectangle(100, 200, 400, 100));
			s.addShape(body);
		}
		File ppt = dir.resolve("deck.ppt").toFile();
		try (FileOutputStream out = new FileOutputStream(ppt)) {
			ss.write(out);
		}
		SwingUtilities.invokeAndWait(() -> {
			frame = new JSPresentationFrame();
			assertTrue(frame.openFile(ppt.getPath()));
			frame.setSize(1200, 900);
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

	static EditView editor() {
		return frame.getDocumentViewPane().getActiveEditor();
	}

	static PlaceholderTextView textView(int shape) {
		DrawingShape s = editor().getSlideView().getSlide().getShapeList().get(shape);
		return (PlaceholderTextView) editor().getSlideView().getShapeView(s).getEditableTarget();
	}

	static StyledTextDocument doc(int shape) {
		DrawingShape s = editor().getSlideView().getSlide().getShapeList().get(shape);
		return ((TextHolder) s.getTextBody()).getText();
	}

	static void type(Component c, String text) {
		for (char ch : text.toCharArray())
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
	}

	static java.awt.event.ActionEvent ev(Object src) {
		return new java.awt.event.ActionEvent(src, 0, "");
	}

	static String runs(StyledTextDocument d) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < d.getLength(); ) {
			Element e = d.findLeaf(i);
			AttributeSet a = e.getAttributes();
			b.append("[" + e.getStartOffset() + "-" + e.getEndOffset() + " b=" + AttributeUtils.isBold(a) + " i=" + AttributeUtils.isItalic(a) + " u=" + AttributeUtils.isUnderline(a) + " sz=" + AttributeUtils.getFontSize(a) + " face=" + AttributeUtils.getFontFace(a) + "]");
			i = e.getEndOffset();
		}
		AttributeSet pa = d.getLeafElement(0).getAttributes();
		b.append(" para align=" + AttributeUtils.getAlignment(pa) + " bullet=" + AttributeUtils.hasBullet(pa) + " ls=" + AttributeUtils.getLineSpacing(pa));
		return b.toString();
	}

	@Test
	void explore() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditView v = editor();
			DrawingShape sh = v.getSlideView().getSlide().getShapeList().get(0);
			Rectangle r = v.getSlideView().toViewRect(ShowCommon.getShapeBounds(sh));
			System.err.println("rect " + r + " ev " + v.getSize());
			for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED, java.awt.event.MouseEvent.MOUSE_CLICKED})
				v.dispatchEvent(new java.awt.event.MouseEvent(v, id, System.currentTimeMillis(), 0, r.x + 20, r.y + r.height / 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
			PlaceholderTextView tv = textView(0);
			System.err.println("active " + v.getActiveTextView() + " selected " + sh.isSelected());
			TextEditorPane pane = tv.getTextEditorPane();
			StyledTextDocument d = doc(0);
			System.err.println("start " + runs(d));
			pane.select(0, 5);
			System.err.println("sel " + pane.getSelectionStart() + "-" + pane.getSelectionEnd() + " " + (v.getActiveTextView() == tv) + " cur " + frame.getDocumentViewPane().getCurrentEditor().getClass() + " focus " + java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner());
			new com.tf.show.action.ribbon.CharBoldAction().actionPerformed(ev(pane));
			System.err.println("bold " + runs(d));
			new com.tf.show.action.ribbon.CharItalicAction().actionPerformed(ev(pane));
			new com.tf.show.action.ribbon.CharUnderlineAction().actionPerformed(ev(pane));
			System.err.println("ital/und " + runs(d));
			new com.tf.show.action.ribbon.IncreaseFontAction().actionPerformed(ev(pane));
			System.err.println("bigger " + runs(d));
			new com.tf.show.action.ribbon.DecreaseFontAction().actionPerformed(ev(pane));
			new com.tf.show.action.ribbon.DecreaseFontAction().actionPerformed(ev(pane));
			System.err.println("smaller " + runs(d));
			new com.tf.show.action.format.AlignCenterAction().actionPerformed(ev(pane));
			System.err.println("center " + runs(d));
			new com.tf.show.action.format.AlignRightAction().actionPerformed(ev(pane));
			System.err.println("right " + runs(d));
			new com.tf.show.action.format.AlignJustifyAction().actionPerformed(ev(pane));
			System.err.println("justify " + runs(d));
			new com.tf.show.action.format.AlignDistributedAction().actionPerformed(ev(pane));
			System.err.println("distr " + runs(d));
			new com.tf.show.action.format.AlignLeftAction().actionPerformed(ev(pane));
			System.err.println("left " + runs(d));
			new com.tf.show.action.ribbon.BulletListAction().actionPerformed(ev(pane));
			System.err.println("bullet " + runs(d));
			new com.tf.show.action.ribbon.BulletListAction().actionPerformed(ev(pane));
			System.err.println("bullet off " + runs(d));
			new com.tf.show.action.ribbon.DemoteAction().actionPerformed(ev(pane));
			System.err.println("demote depth " + AttributeUtils.getIndentLevel(d.getLeafElement(0).getAttributes()));
			new com.tf.show.action.ribbon.PromoteAction().actionPerformed(ev(pane));
			System.err.println("promote depth " + AttributeUtils.getIndentLevel(d.getLeafElement(0).getAttributes()));
			for (int i = 0; i < 12; i++) ShowCommands.undo(frame);
			System.err.println("undone " + runs(d));
		});
	}

	@Test
	void typeIntoTitleThenUndoRedo() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PlaceholderTextView tv = textView(0);
			tv.setShownWithFocus(true, false);
			TextEditorPane pane = tv.getTextEditorPane();
			pane.setCaretPosition(pane.getDocument().getLength());
			System.err.println("before '" + pane.getText() + "' active " + editor().getActiveTextView() + " bounds " + pane.getBounds());
			type(pane, " more");
			System.err.println("after '" + pane.getText() + "' doc " + doc(0).getLength());
			ShowCommands.undo(frame);
			System.err.println("undo '" + pane.getText() + "'");
			ShowCommands.redo(frame);
			System.err.println("redo '" + pane.getText() + "'");
		});
	}
}
