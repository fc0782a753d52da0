/*
 * Loads bytes, characters and images from classpath resources, and reads or writes whole files
 * through XFile and XFUtil. Before lookup, resource paths get a leading slash and have backslashes
 * replaced by forward slashes. readStream and readReader buffer the whole input in a growing array
 * and then trim it. The Quietly and FromStream wrappers close the stream and turn any throwable
 * into a printed trace and a null result.
 */
package com.tf.show.common;

import com.tf.common.manager.AppManager;
import com.tf.common.util.ImageUtils;
import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ResourceUtil {

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;

    /**
     * Single shared instance whose Class object anchors getResourceAsStream and
     * ImageUtils.loadImage.
     */
    static ResourceUtil instance = new ResourceUtil();
    public static ResourceUtil getInstance() {return instance;};

    public static XFile newXFile(final String path) {
        return new XFile(path);
    }

    /**
     * Reads the whole stream and closes it. Any throwable is printed, and null is returned.
     */
    public static byte[] readBytes(final InputStream is) {
        return readBytesQuietly(is);
    }

    static char[] readCharsFromStream(final InputStream is) {
        char[] chars = null;
        // InputStreamReader without a charset decodes with the platform default.
        final Reader reader = new InputStreamReader(is);
        try {
            chars = readReader(reader);
        } catch (final Throwable t) {
            t.printStackTrace(System.out);
        } finally {
            try {
                reader.close();
            } catch (final IOException e) {}
        }
        return chars;
    }

    public static byte[] loadResourceBytes(final String path) {
        synchronized (new Object()) {
            byte[] bytes = null;
            Object o = null;
            if ((path == null) || path.equals("")) {
                return null;
            }
            boolean isSuccess = false;
            // Only embedded and standalone modes look up the resource; in any other mode, or when
            // the resource is missing, null is returned. In embedded mode, exceptions from the
            // lookup are swallowed.
            if (AppManager.isEmbedded()) {
                try {
                    // For example, dir\name.txt becomes /dir/name.txt, an absolute classpath name.
                    String name = new StringBuffer().append("/").append(path.replace('\\', '/')).toString();
                    InputStream is = instance.getClass().getResourceAsStream(name);
                    if (is != null) {
                        bytes = readBytes(is);
                        // isSuccess only means a stream was found; readBytes may still return null
                        // if reading fails.
                        isSuccess = true;
                    }
                } catch (Exception e) {
                }
            } else if (AppManager.isStandalone()) {
                String name = new StringBuffer().append("/").append(path.replace('\\', '/')).toString();
                InputStream is = instance.getClass().getResourceAsStream(name);
                if (is != null) {
                    bytes = readBytes(is);
                    isSuccess = true;
                }
            }
            if (isSuccess == true) {
                return bytes;
            } else {
                return null;
            }
        }
    }

    public static char[] loadResourceChars(final String path) {
        char[] chars = null;
        Object o = null;
        if ((path == null) || path.equals("")) {
            return null;
        }

        // Unlike loadResourceBytes, this lookup runs whatever AppManager's mode is.
        final String name = new StringBuffer().append("/").append(path.replace('\\', '/')).toString();
        InputStream is = instance.getClass().getResourceAsStream(name);
        if (is != null) {
            chars = readCharsFromStream(is);
        }
        return chars;
    }

    public static Image loadImage(final String path) {
        return ImageUtils.loadImage(instance, path);
    }

    public static byte[] readBytesQuietly(final InputStream is) {
        byte[] bytes = null;
        try {
            // A null stream is not guarded: the NullPointerException from close in finally escapes
            // the method.
            bytes = readStream(is);
        } catch (final Throwable t) {
            t.printStackTrace(System.out);
        } finally {
            try {
                is.close();
            } catch (final IOException e) {}
        }

        return bytes;
    }

    /**
     * Unlike readBytesQuietly, errors reach the caller. The stream is closed in finally only if it
     * was opened.
     */
    public static byte[] readFileBytes(final String path) throws Throwable {
        final XFile file = newXFile(path);
        Object o = null;
        InputStream is = null;
        try {
            is = XFUtil.openInputStream(file);
            final byte[] bytes = readStream(is);
            return bytes;
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * @param path
     *            the file path.
     * @param bytes
     *            the byte array info.
     * @throws Throwable
     */
    public static void writeFile(final String path, final byte[] bytes)
            throws Throwable {
        final XFile outfile = newXFile(path);
        XFUtil.writeBytes(outfile, bytes);
    }

    /**
     * Copies from[0..length) into to[index..index+length).
     */
    static void copyBytes(final byte[] from, final byte[] to, final int index,
            final int length) {
        for (int i = 0; i < length; i++) {
            to[i + index] = from[i];
        }
    }

    static void copyBytesToChars(final byte[] from, final char[] to,
            final int index, final int length) {
        for (int i = 0; i < length; i++) {
            // Each byte is sign-extended, so negative bytes become chars from 0xFF80 upward rather
            // than 0x80 to 0xFF.
            to[i + index] = (char) from[i];
        }
    }

    static void copyChars(final char[] from, final char[] to,
            final int index, final int length) {
        for (int i = 0; i < length; i++) {
            to[i + index] = from[i];
        }
    }

    /**
     * The backing array grows in steps of 81920 once totalRead+read reaches its length. The
     * returned array is trimmed to the bytes actually read.
     */
    static byte[] readStream(final InputStream is) throws Throwable {
        Object o = null;
        byte[] bytes = new byte[81920];
        final byte[] readBuffer = new byte[1024];
        int read = -1;
        int totalRead = 0;
        while ((read = is.read(readBuffer)) != -1) {
            // The array grows when the new chunk would fill it exactly. For example, totalRead
            // 81000 plus read 920 equals 81920, so the array grows to 163840 before copying.
            if ((totalRead + read) >= bytes.length) {
                final byte[] grownBytes = new byte[bytes.length + 81920];
                System.arraycopy(bytes, 0, grownBytes, 0, bytes.length);
                bytes = grownBytes;
            }

            copyBytes(readBuffer, bytes, totalRead, read);
            totalRead += read;
        }
        // Because of this trimming copy, an empty stream yields a zero-length array rather than
        // null.
        final byte[] readBytes = new byte[totalRead];
        System.arraycopy(bytes, 0, readBytes, 0, totalRead);
        return readBytes;
    }

    /**
     * Same growth rule as readStream. The returned char array is trimmed to the chars actually
     * read.
     */
    public static char[] readReader(final Reader reader) throws Throwable {
        Object o = null;
        char[] chars = new char[81920];
        final char[] readBuffer = new char[1024];
        int read = -1;
        int totalRead = 0;
        while ((read = reader.read(readBuffer)) != -1) {
            // readBuffer holds at most 1024 chars, so a single 81920-char growth step always makes
            // room.
            if ((totalRead + read) >= chars.length) {
                final char[] grownChars = new char[chars.length + 81920];
                System.arraycopy(chars, 0, grownChars, 0, chars.length);
                chars = grownChars;
            }

            copyChars(readBuffer, chars, totalRead, read);
            totalRead += read;
        }
        final char[] readChars = new char[totalRead];
        System.arraycopy(chars, 0, readChars, 0, totalRead);
        return readChars;
    }
}
