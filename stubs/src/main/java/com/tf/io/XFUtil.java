// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** Whole-file and stream access for {@link XFile}. */
public class XFUtil {

	public static byte[] readAllBytes(XFile file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	public static InputStream openInputStream(XFile file) throws IOException {
		return Files.newInputStream(file.toPath());
	}

	public static OutputStream getOutputStream(XFile file) throws IOException {
		return Files.newOutputStream(file.toPath());
	}

	public static void writeBytes(XFile file, byte[] bytes) throws IOException {
		Files.write(file.toPath(), bytes);
	}
}
