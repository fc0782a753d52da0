package com.tf.show.ui.restorepane;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.common.manager.AppManager;
import com.tf.show.JSPresentationFrame;
import com.tf.show.common.Preferences;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.StringResources;
import com.tf.show.ui.DocumentViewPane;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.sl.usermodel.Placeholder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutlineTest {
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
			HSLFTextBox title = new HSLFTextBox();
			title.setText("Title " + i);
			title.setAnchor(new Rectangle(50, 30, 600, 80));
			s.addShape(title);
			title.setPlaceholder(Placeholder.TITLE);
			HSLFTextBox body = new HSLFTextBox();
			body.setText("Body " + i);
			body.setAnchor(new Rectangle(100, 200, 400, 100));
			s.addShape(body);
			body.setPlaceholder(Placeholder.BODY);
		}
		File ppt = dir.resolve("deck.ppt").toFile();
		try (FileOutputStream out = new FileOutputStream(ppt)) {
			ss.write(out);
		}
		SwingUtilities.invokeAndWait(() -> {
			frame = new JSPresentationFrame();
			frame.setVisible(true);
			assertTrue(frame.openFile(ppt.getPath()));
		});
	}

	@AfterAll
	static void closeWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ShowCommon.removeWindow(frame);
			frame.dispose();
		});
	}

	static OutlinePane outline() {
		for (Object e : frame.getDocumentViewPane().getEditors()) if (e instanceof OutlinePane) return (OutlinePane) e;
		return null;
	}

	@Test
	void typing() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			OutlineTextPane v = outline().getView();
			frame.getDocumentViewPane().setCurrentEditor(outline());
			v.setCaretPosition(7);
			RestoreHelper.typeText(v, "X");
			com.tf.show.common.ShowDocument d = v.getShowDocument();
			try { System.out.println("T0=" + d.getTextRun(0,0).getText(0, d.getTextRun(0,0).getLength())); } catch (Exception x) { x.printStackTrace(); }
			System.out.println("OUTLINE[" + v.getText() + "]");
			System.out.println("P0=" + ((com.tf.show.text.AttributeEditor) v.getDocument()).getLeafElement(0).getAttributes().copyAttributes() + " S0=" + d.getTextRun(0,0).getLeafElement(0).getAttributes().copyAttributes()+ " S1=" + d.getTextRun(0,1).getLeafElement(0).getAttributes().copyAttributes());
			System.out.println("cur=" + frame.getDocumentViewPane().getCurrentEditor());
		});
	}
}
