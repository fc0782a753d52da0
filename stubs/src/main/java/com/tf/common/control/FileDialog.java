// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A modal dialog to choose a file to open (mode 0) or to save to (mode 1). Filters are rows
 * {description, extensions} with extensions separated by ";" ("*" for all files). After
 * setVisible(true), getResult() is 0 when a file was chosen; getDirectory() ends with a separator.
 */
public class FileDialog {

	private final Component owner;
	private final JFileChooser chooser = new JFileChooser();
	private final int mode;
	private FileFilter[] filters = new FileFilter[0];
	private int result = JFileChooser.CANCEL_OPTION;
	private String directory;
	private String file;

	FileDialog(Component owner, String title, int mode) {
		this.owner = owner;
		this.mode = mode;
		chooser.setDialogTitle(title);
		chooser.setDialogType(mode == 1 ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG);
	}

	public void setFilterTypes(String[][] types, int selected) {
		chooser.resetChoosableFileFilters();
		chooser.setAcceptAllFileFilterUsed(false);
		filters = new FileFilter[types.length];
		for (int i = 0; i < types.length; i++) {
			filters[i] = new ExtensionFilter(types[i][0], types[i][1]);
			chooser.addChoosableFileFilter(filters[i]);
		}
		if (selected >= 0 && selected < filters.length) {
			chooser.setFileFilter(filters[selected]);
		}
	}

	public int getSelectedFilterIndex() {
		for (int i = 0; i < filters.length; i++) {
			if (filters[i] == chooser.getFileFilter()) {
				return i;
			}
		}
		return 0;
	}

	public void setInitialDirectory(String dir) {
		if (dir != null && dir.length() > 0) {
			chooser.setCurrentDirectory(new File(dir));
		}
	}

	/** The file name proposed in the dialog. */
	public void setFile(String name) {
		if (name != null) {
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
		}
	}

	public void setVisible(boolean visible) {
		if (!visible) {
			return;
		}
		result = mode == 1 ? chooser.showSaveDialog(owner) : chooser.showOpenDialog(owner);
		File f = chooser.getSelectedFile();
		if (result == JFileChooser.APPROVE_OPTION && f != null) {
			if (mode == 1 && f.getName().indexOf('.') < 0 && chooser.getFileFilter() instanceof ExtensionFilter) {
				String ext = ((ExtensionFilter) chooser.getFileFilter()).extensions[0];
				if (!ext.equals("*")) {
					f = new File(f.getParentFile(), f.getName() + "." + ext);
				}
			}
			directory = f.getParentFile().getAbsolutePath();
			if (!directory.endsWith(File.separator)) {
				directory += File.separator;
			}
			file = f.getName();
		} else {
			directory = null;
			file = null;
		}
	}

	public int getResult() {
		return result;
	}

	public String getDirectory() {
		return directory;
	}

	public String getFile() {
		return file;
	}

	private static final class ExtensionFilter extends FileFilter {
		final String description;
		final String[] extensions;

		ExtensionFilter(String description, String extensions) {
			this.description = description;
			this.extensions = extensions.split(";");
		}

		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			String name = f.getName().toLowerCase();
			for (String e : extensions) {
				if (e.equals("*") || name.endsWith("." + e.toLowerCase())) {
					return true;
				}
			}
			return false;
		}

		public String getDescription() {
			return description;
		}
	}
}
