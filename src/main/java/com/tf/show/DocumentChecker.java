package com.tf.show;

import com.tf.show.action.file.SaveAction;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Checks made on a presentation before its document is replaced or changed.
 */
public class DocumentChecker {

	/**
	 * Asks whether a modified presentation is saved first (Yes saves it, No drops the changes).
	 * @return false when the user cancels or the save fails
	 */
	public static boolean confirmSave(Presentation p) {
		if (!p.isModified()) return true;
		Component owner = p instanceof Component ? (Component) p : null;
		String prompt = StringResources.getString("IDS_MENU_FILE_SAVE") + " \"" + p.getFileName() + "\"?";
		int choice = JOptionPane.showConfirmDialog(owner, prompt,
				ShowCommon.getApplicationTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
		if (choice == JOptionPane.NO_OPTION) return true;
		if (choice != JOptionPane.YES_OPTION) return false;
		// a recovered document is never saved over its backup: Save As, as File > Save does
		if (p.getDocument().isLocked()) return new SaveAction().save(p);
		String path = p.getFilePath();
		if (path.length() == 0) {
			JFileChooser chooser = new JFileChooser(p.getFileSettings().getLastDirectory());
			chooser.setSelectedFile(new File(ShowCommon.endsWithExtension(p.getFileName(), ".ppt") ? p.getFileName() : p.getFileName() + ".ppt"));
			if (chooser.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION) return false;
			path = chooser.getSelectedFile().getAbsolutePath();
		}
		String[] dirAndName = ShowCommon.splitPath(path);
		return p.saveFile(dirAndName[0], dirAndName[1]);
	}

	/** Puts the slide into the document of the presentation at the index. */
	public static void insert(Presentation p, SlideShapeBase slide, int index) {
		p.getDocument().insertShapeAt(slide, index);
		p.setModified(true);
	}
}
