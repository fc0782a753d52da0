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

    static ResourceUtil instance = new ResourceUtil();
    public static ResourceUtil getInstance() {return instance;};

    public static XFile newXFile(final String path) {
        return new XFile(path);
    }

    /**
     * The buffer is sized once from available(), and reading stops when the buffer is full or at
     * end of stream, so bytes beyond that size are not read. The stream is closed on success. Any
     * throwable is printed, and the array as allocated so far is returned; it is null if
     * available() itself threw.
     */
    public static byte[] readBytes(final InputStream is) {
        byte[] bytes = null;
        try {
            int size = is.available();
            bytes = new byte[size];

            int index = 0;
            int read = 0;
            while (true) {
                read = is.read(bytes, index, size - index);
                if (read == -1) {
                    break;
                }
                index += read;
                if (index < size) {
                    continue;
                } else {
                    break;
                }
            }
            is.close();
        } catch (final Throwable t) {
            t.printStackTrace(System.out);
        }
        return bytes;
    }

    static char[] readCharsFromStream(final InputStream is) {
        char[] chars = null;
        try {
            int size = is.available();
            chars = new char[size];

            final Reader reader = new InputStreamReader(is);
            int index = 0;
            int read = 0;
            while (true) {
                read = reader.read(chars, index, size - index);
                if (read == -1) {
                    break;
                }
                index += read;
                if (index < size) {
                    continue;
                } else {
                    break;
                }
            }

            reader.close();
        } catch (final Throwable t) {
            t.printStackTrace(System.out);
        }
        return chars;
    }

    /**
     * Returns null for a null or empty path, for a resource that is not found, and when the app is
     * neither embedded nor standalone. Backslashes become '/' and a leading '/' is added, so
     * "img\\a.png" is looked up as "/img/a.png" from the classpath root.
     */
    public static byte[] loadResourceBytes(final String path) {
        synchronized (new Object()) {
            byte[] bytes = null;
            Object o = null;
            if ((path == null) || path.equals("")) {
                return null;
            }
            boolean isSuccess = false;
            // The embedded branch swallows exceptions, while the standalone branch lets them
            // propagate.
            if (AppManager.isEmbedded()) {
                try {
                    String name = new StringBuffer().append("/").append(path.replace('\\', '/')).toString();
                    InputStream is = instance.getClass().getResourceAsStream(name);
                    if (is != null) {
                        bytes = readBytes(is);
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

    /**
     * Unlike loadResourceBytes, this has no AppManager mode check. It returns null when the path
     * is empty or the resource is missing.
     */
    public static char[] loadResourceChars(final String path) {
        char[] chars = null;
        Object o = null;
        if ((path == null) || path.equals("")) {
            return null;
        }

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

    /**
     * The stream is always closed, even when reading fails; in that case null is returned.
     */
    public static byte[] readBytesQuietly(final InputStream is) {
        byte[] bytes = null;
        try {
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
     * The stream is closed in finally, and read or open failures propagate to the caller.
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
     * Writes from[0..length) into to starting at index.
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
     * Returns the whole backing array, untrimmed, which grows in steps of 81920 once
     * totalRead+read reaches its length. For example, 100000 bytes come back in a 163840-byte
     * array with a zero tail, and callers cannot learn the real length from it.
     */
    static byte[] readStream(final InputStream is) throws Throwable {
        Object o = null;
        byte[] bytes = new byte[81920];
        final byte[] readBuffer = new byte[1024];
        int read = -1;
        int totalRead = 0;
        while ((read = is.read(readBuffer)) != -1) {
            if ((totalRead + read) >= bytes.length) {
                final byte[] grownBytes = new byte[bytes.length + 81920];
                System.arraycopy(bytes, 0, grownBytes, 0, bytes.length);
                bytes = grownBytes;
            }

            copyBytes(readBuffer, bytes, totalRead, read);
            totalRead += read;
        }
        return bytes;
    }

    /**
     * Same growth rule as readStream: the returned char array is untrimmed, and its length is a
     * multiple of 81920.
     */
    public static char[] readReader(final Reader reader) throws Throwable {
        Object o = null;
        char[] chars = new char[81920];
        final char[] readBuffer = new char[1024];
        int read = -1;
        int totalRead = 0;
        while ((read = reader.read(readBuffer)) != -1) {
            if ((totalRead + read) >= chars.length) {
                final char[] grownChars = new char[chars.length + 81920];
                System.arraycopy(chars, 0, grownChars, 0, chars.length);
                chars = grownChars;
            }

            copyChars(readBuffer, chars, totalRead, read);
            totalRead += read;
        }
        return chars;
    }
}
