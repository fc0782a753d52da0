// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.filesystem.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.filechooser.FileSystemView;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/** File-system set-up and file-content tests. */
public class FileSystemUtils {

	/** Loads the platform's file-system view before a file dialog is shown. */
	public static void initialize() {
		FileSystemView.getFileSystemView().getRoots();
	}

	/**
	 * True when the content (read from in, or from the file when in is null) is an OLE2 compound
	 * file holding a "PowerPoint Document" stream.
	 */
	public static boolean isPresentationContent(File file, InputStream in) {
		try (InputStream stream = in != null ? in : new FileInputStream(file);
				POIFSFileSystem fs = new POIFSFileSystem(stream)) {
			return fs.getRoot().hasEntry("PowerPoint Document");
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	/** A template (.pot) has the same binary layout as a presentation. */
	public static boolean isTemplateContent(File file, InputStream in) {
		return isPresentationContent(file, in);
	}
}
