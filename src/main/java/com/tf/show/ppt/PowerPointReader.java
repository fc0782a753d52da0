/*
 * Reads a binary presentation held in an OLE compound file and indexes its records so
 * DocumentStore can parse them on demand. loadDocument checks the Current User stream, copies the
 * PowerPoint Document stream into memory and scans its top-level records for persist directories.
 * It then applies each directory by seeking to every listed offset and registering that record's
 * type, persist id, offset and size with the store. One stream field serves every read helper, is
 * repointed from the Current User bytes to the document bytes, and is shared with the store.
 */
package com.tf.show.ppt;

import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.ole.compound.CompoundFile;
import com.tf.ole.compound.CompoundFileLoader;
import com.tf.ole.compound.CompoundStream;
import com.tf.ole.property.DocumentSummaryInformation;
import com.tf.ole.property.PropertySetException;
import com.tf.ole.property.PropertySetStorage;
import com.tf.ole.property.PropertyStreamNotFoundException;
import com.tf.ole.property.SummaryInformation;
import com.tf.show.common.ResourceUtil;
import com.tf.show.common.ShowCommon;
import com.tf.show.ppt.record.DocumentAtom;
import com.tf.show.ppt.record.NamedBlockRecord;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Manages the reading of a powerpoint file.
 * 
 */
public class PowerPointReader implements PptConstants {
    /**
     * Cursor for every read helper. It first holds the Current User bytes, then is replaced by the
     * PowerPoint Document bytes and handed to documentCache, so the reader and the store share one
     * read position.
     */
    private SeekableByteArrayInputStream stream = null;

    /**
     * Collects the entries registered by cacheRecord during loadDocument; their records are parsed
     * later from the same stream.
     */
    private DocumentStore documentCache = null;
    private SummaryInformation summaryInfo = null;
    private DocumentSummaryInformation documentSummaryInfo = null;

    /**
	 * Constructor.
	 */
    public PowerPointReader() {
        documentCache = new DocumentStore();
    }

    /**
	 * Constructor that also loads the document.
	 * 
	 * @param doc
	 *            The buffer.
	 */
    public PowerPointReader(byte[] doc) {
        documentCache = new DocumentStore();
        loadDocument(doc);
    }

    public DocumentStore getDocumentCache() {
        return documentCache;
    }

    public SummaryInformation getSummaryInfo() {
        return summaryInfo;
    }

    public DocumentSummaryInformation getDocumentSummaryInfo() {
        return documentSummaryInfo;
    }

    public void loadInitialFile() {
        byte[] buf = readDefaultTemplate();
        loadDocument(buf);
    }

    public void resetToInitial() {
        byte[] buf = readDefaultTemplate();
        loadDocument(buf);
    }

    /**
     * Returns the status of loadDocument. An empty file is replaced by the default template; if
     * reading throws, buff stays null and null is passed on to loadDocument.
     */
    public int loadFile(String docPath) {
        int validity_code = 0;

        XFile file = new XFile(docPath);
        byte[] buff = null;
        try {
            // Read here only to test for an empty file; the bytes that get loaded are read again
            // in case 0.
            byte[] bytes = XFUtil.readAllBytes(file);

            if (bytes.length == 0) {
                validity_code = 2;
            }

            switch (validity_code) {
            case 0:
                buff = XFUtil.readAllBytes(file);
                break;
            case 2: // empty file, fall back to the default template
                buff = readDefaultTemplate();
                break;
            default:
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return loadDocument(buff);
    }

    /**
     * Builds the resource path from the formatting locale's language code, so a language of "de"
     * gives /com/tf/show/resources/initfile_de.dat; if no such resource exists, the English file
     * is read instead.
     */
    private byte[] readDefaultTemplate() {
        // read the initfile according to the formatting locale.
        StringBuffer buf = new StringBuffer();
        buf.append("initfile_");
        buf.append(ShowCommon.getFormatLocale().getLanguage());
        buf.append(".dat");

        StringBuffer res_buf = new StringBuffer();
        res_buf.append("/com/tf/show/resources/");
        res_buf.append(buf.toString());

        InputStream is = getClass().getResourceAsStream(res_buf.toString());

        if (is == null) {
            // If we cannot find the locale version of the initfile, then just
            // read the
            // initfile_en.dat
            res_buf.setLength(0);
            res_buf.append("/com/tf/show/resources/");
            res_buf.append("initfile_en.dat");
            is = getClass().getResourceAsStream(res_buf.toString());
        }

        return ResourceUtil.readBytes(is);
    }

    /**
     * The order of steps matters: the Current User check reads stream before it is replaced, and
     * the record scan must finish before applyPersistDirectory seeks the same stream to other
     * offsets.
     */
    public int loadDocument(byte[] doc) {
        try {
            // Translate the byte array into a compound object.
            CompoundFile cdoc = CompoundFileLoader.load(doc);

            // Check the "EncryptedSummary" stream for encryption.
            CompoundStream encrypted_summary_stream = cdoc.getStream("EncryptedSummary");
            // Any compound file with this stream is refused before other streams are read.
            if (encrypted_summary_stream != null) {
                encrypted_summary_stream.close();
                return 6; // encrypted
            }

            // Parse the "Current User" stream.
            CompoundStream current_user_stream = cdoc.getStream("Current User");
            if (current_user_stream == null) {
                return 1; // no current user stream
            }

            // Copied whole into memory so isValidCurrentUser can read it through the shared stream
            // field.
            byte[] current_user_stream_data_array = new byte[current_user_stream
                    .getSize()];
            current_user_stream.read(current_user_stream_data_array);
            stream = new SeekableByteArrayInputStream(
                    current_user_stream_data_array);
            if (!isValidCurrentUser()) {
                if (current_user_stream != null) {
                    current_user_stream.close();
                }
                return 2; // invalid current user atom
            }
            current_user_stream.close();

            // Parse the "PowerPoint Document" stream.
            CompoundStream powerpoint_document_stream = cdoc.getStream("PowerPoint Document");
            byte[] powerpoint_document_array_stream = new byte[powerpoint_document_stream
                    .getSize()];
            powerpoint_document_stream.read(powerpoint_document_array_stream);

            stream = new SeekableByteArrayInputStream(
                    powerpoint_document_array_stream);
            // Must be set before any entry is read, because DocumentStore.readEntry seeks in this
            // stream using the offsets cacheRecord stores.
            documentCache.setStream(stream);

            Vector vector = new Vector();
            FilterContext context = null;
            int i = 0;
            // i tracks the start of each top-level record, since each record takes an 8-byte
            // header plus getLength() body bytes. With a 4-byte body followed by an empty one in a
            // 20-byte stream, i goes 0, 12, 20 and stops. The stream position stays in step
            // because both branches consume the body.
            for (int j = stream.getLength(); i < j; i += 8 + (int) context
                    .getLength()) {
                context = readRecordHeader();

                // Type 6002 records are the persist directories. Their bytes are kept whole and
                // decoded only after the scan, because decoding seeks the stream away from the
                // scan position.
                if (context.getRecordType() == 6002) {
                    vector.addElement(readPersistDirectory(context));
                } else {
                    skipBytesQuietly(context.getLength()); // skip this data
                                                            // record
                }
            }

            // Directories are applied in file order. Where DocumentStore.insertEntry replaces an
            // earlier entry of the same type or owner, the later directory wins.
            applyPersistDirectory(vector);
            powerpoint_document_stream.close();

            // Only a present, non-empty Pictures stream is handed to the store.
            CompoundStream pictures_stream = cdoc.getStream("Pictures");
            if (pictures_stream != null && pictures_stream.getSize() != 0) {
                byte[] pictures_stream_data_array = new byte[pictures_stream
                        .getSize()];
                pictures_stream.read(pictures_stream_data_array);
                documentCache
                        .setPicturesStream(new SeekableByteArrayInputStream(
                                pictures_stream_data_array));
                pictures_stream.close();
            }
            // Cleared first so that a failed lookup below does not leave the previous document's
            // properties in place.
            summaryInfo = null;
            documentSummaryInfo = null;

            PropertySetStorage set = (PropertySetStorage) cdoc.getPropertyStorage(1);

            // A missing property stream is only reported and leaves the field null; loading still
            // returns 0.
            try {
                summaryInfo = set.getSummaryInformation();
            } catch (PropertyStreamNotFoundException e) {
                System.out
                        .println("[PropertySet] No Summary Information stream");
            } catch (PropertySetException e1) {
                e1.printStackTrace();
            }

            try {
                documentSummaryInfo = set.getDocumentSummaryInformation();
            } catch (PropertyStreamNotFoundException e2) {
                System.out
                        .println("[PropertySet] No Document Summary Information stream");
            } catch (PropertySetException e3) {
                e3.printStackTrace();
            }

        } catch (Exception e) {
            // Any exception from the steps above ends the load with status 4.
            e.printStackTrace();
            return 4; // read failure
        }

        return 0; // loaded
    }

    /**
	 * Reads the bytes of a persist directory record into an atom.
	 * 
	 * @param context
	 *            The record header.
	 * @return The atom holding the directory's bytes.
	 */
    private DocumentAtom readPersistDirectory(FilterContext context) {
        // Stores the body as one unsigned byte per int element. The length is clamped to the bytes
        // left in the stream, so a header claiming too large a length cannot over-allocate. An
        // early end is logged and leaves the remaining elements zero.
        DocumentAtom dca = new DocumentAtom();
        int j = (int) context.getLength();
        int remaining = stream.getLength() - stream.getPosition();
        j = Math.max(0, Math.min(j, remaining));
        dca.data = new int[j];
        try {
            for (int i = 0; i < j; i++) {
                dca.data[i] = readByteValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dca;
    }

    /**
	 * Applies every persist directory atom, then rewinds the stream.
	 * 
	 * @param documentatomvector
	 *            The list.
	 */
    private void applyPersistDirectory(Vector documentatomvector) {
        for (int i = 0, size = documentatomvector.size(); i < size; i++) {
            applyDirectoryEntry((DocumentAtom) documentatomvector.elementAt(i));
        }

        try {
            // Rewinds the shared stream after all the seeks; DocumentStore.readEntry seeks to each
            // entry's offset itself.
            stream.seek(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
	 * Caches every record listed in one persist directory atom.
	 * 
	 * @param dca
	 *            The document atom.
	 */
    private void applyDirectoryEntry(DocumentAtom dca) {
        // Each group starts with a 4-byte word: its low two bytes give the first persist id k, and
        // its high two bytes shifted right by 4 give the count l of 4-byte offsets that follow.
        // For bytes 01 00 20 00, k is 1 and l is 0x0020 >> 4 = 2, so the next two offsets register
        // persist ids 1 and 2. The i + 3 < size checks stop at truncated data instead of reading
        // past the array.
        int i = 0;
        for (int size = Array.getLength(dca.data); i + 3 < size;) {
            int k = combineBytes(((int) (dca.data[i])),
                    ((int) (dca.data[i + 1])));
            int l = combineBytes(((int) (dca.data[i + 2])),
                    ((int) (dca.data[i + 3]))) >> 4;
            i += 4;
            for (int i1 = 0; i1 < l && i + 3 < size; i1++) {
                long l1 = combineLong(((int) (dca.data[i])),
                        ((int) (dca.data[i + 1])),
                        ((int) (dca.data[i + 2])),
                        ((int) (dca.data[i + 3])));
                try {
                    // A failed seek is only logged, and the header is then read from wherever the
                    // stream stands.
                    stream.seek(l1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cacheRecord(readRecordHeader(), k);
                k++;
                i += 4;
            }
        }
    }

    /**
	 * Adds the record at the current position to the document cache and
	 * skips its body.
	 * 
	 * @param context
	 *            The record header.
	 * @param offset
	 *            The persist id used as the entry's owner.
	 */
    private void cacheRecord(FilterContext context, int offset) {
        // readRecordHeader has just consumed 8 bytes, so position - 8 is the record's start and
        // length + 8 covers header and body. offset is the persist id, stored as the entry's
        // owner.
        documentCache.addEntry(context.getRecordType(), offset, stream
                .getPosition()
                - 8, context.getLength() + 8L);
        // Leaves the stream at the record's end, although the next record is reached by seek
        // regardless.
        stream.skip(context.getLength());
    }

    /**
	 * Makes sure the document stream is valid.
	 * 
	 * @return True if the document is valid.
	 */
    private boolean isValidDocument(
            SeekableByteArrayInputStream seekablebytearrayinputstream) {
        try {
            // Streams under 12 bytes are rejected before parsing, and any exception during the
            // checks also yields false.
            if (seekablebytearrayinputstream == null
                    || seekablebytearrayinputstream.getLength() < 12) {
                return false;
            }

            PptRecordParser prp = new PptRecordParser(
                    seekablebytearrayinputstream);
            FilterRecord filterrecord = prp.parse();
            if (filterrecord == null) {
                return false;
            }
            // The parsed record must be of type 4086 and, as a NamedBlockRecord, carry the same
            // signature and version that isValidCurrentUser requires.
            if (filterrecord.getRecordType() != 4086) {
                return false;
            } else {
                NamedBlockRecord namedblockrecord = (NamedBlockRecord) filterrecord;
                if (namedblockrecord.signature != -476987297
                        || namedblockrecord.version != 1012) {
                    return false;
                }
            }

            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
	 * Checks the current user atom. It is read field by field after its
	 * record header instead of being parsed as a record.
	 */
    private boolean isValidCurrentUser() {
        // Reads from the current position of stream, so it must run right after stream is set to
        // the Current User bytes. The 8-byte record header is read and ignored.
        try {
            if (stream == null || stream.getLength() < 12) {
                return false;
            }

            readRecordHeader();
            NamedBlockRecord namedblockrecord = readCurrentUser();
            if (namedblockrecord == null) {
                return false;
            }
            if (namedblockrecord.signature != -476987297
                    || namedblockrecord.version != 1012) {
                return false;
            }
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Reads the fields in stream order: a 4-byte id, a 4-byte signed signature, a 4-byte size,
     * then two 2-byte values. If a read fails, the exception is logged and the record is returned
     * with the fields read so far.
     */
    private NamedBlockRecord readCurrentUser() {
        NamedBlockRecord namedblockrecord = new NamedBlockRecord();
        try {
            namedblockrecord.id = readUInt();
            namedblockrecord.signature = readInt();
            namedblockrecord.size = readUInt();
            namedblockrecord.type = readUShort();
            namedblockrecord.version = readUShort();
        } catch (Exception exception) {
            ShowCommon.logException(exception);
        }

        return namedblockrecord;
    }

    /**
	 * Skip the specified number of bytes.
	 * 
	 * @param bytes
	 *            The number of bytes to skip.
	 */
    public void skipBytes(long bytes) {
        // Public counterpart of skipBytesQuietly; failures are logged, not thrown.
        try {
            stream.skip(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
	 * Read the next record header.
	 * 
	 * @return The record header.
	 */
    private FilterContext readRecordHeader() {
        try {
            // parseRecordHeader catches read failures itself, so the null path here is reached
            // only by other exceptions.
            return parseRecordHeader();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
	 * Parses the record header.
	 * 
	 * @return The record header.
	 */
    private FilterContext parseRecordHeader() {
        FilterContext context = new FilterContext();
        try {
            int tmp1 = readUShort();
            int tmp2 = readUShort();
            int tmp3 = (int) readUInt();

            // The first 16-bit word is split into its low 4 bits and its high 12 bits; for
            // example, 0x0F3A gives 0xA and 0x0F3. The second word and the 32-bit length follow.
            // If a read fails, setHeader is skipped and the fresh context is returned.
            context.setHeader(tmp1 & 0x000f, (tmp1 & 0xfff0) >> 4, tmp2, tmp3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    /**
	 * Reads one byte, or returns -1 if reading fails.
	 */
    private final int readUnsignedByte() {
        try {
            // Returns whatever stream.read returns, or -1 if it throws, so callers handle both end
            // of data and failure through one negative check.
            return stream.read();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private final void skipBytesQuietly(long bytes) {
        try {
            stream.skip(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
	 * Reads one byte as a boolean.
	 * 
	 * @exception EOFException
	 */
    private final boolean readBoolean() throws IOException {
        int ch = readUnsignedByte();
        if (ch < 0) {
            throw new EOFException();
        }
        return (ch > 0);
    }

    /**
	 * Reads one unsigned byte.
	 * 
	 * @exception EOFException
	 */
    private final int readByteValue() throws IOException {
        int ch = readUnsignedByte();
        if (ch < 0) {
            throw new EOFException();
        }
        return ch;
    }

    /**
	 * Reads a little-endian 16-bit signed value.
	 * 
	 * @exception EOFException
	 */
    private final short readShort() throws IOException {
        int ch1 = readUnsignedByte();
        int ch2 = readUnsignedByte();
        // OR-ing the two values is negative if either of them is -1.
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        // Little-endian: bytes 0x34 then 0x12 give 0x1234. The cast to short makes values above
        // 0x7FFF negative.
        return (short) ((ch2 << 8) + (ch1 << 0));
    }

    /**
	 * Reads a little-endian 16-bit unsigned value.
	 * 
	 * @exception EOFException
	 */
    private final int readUShort() throws IOException {
        int ch1 = readUnsignedByte();
        int ch2 = readUnsignedByte();
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        return ((ch2 << 8) + (ch1 << 0));
    }

    /**
	 * Reads a little-endian 32-bit signed value.
	 * 
	 * @exception EOFException
	 */
    private final int readInt() throws IOException {
        int byte1 = readUnsignedByte();
        int byte2 = readUnsignedByte();
        int byte3 = readUnsignedByte();
        int byte4 = readUnsignedByte();
        if ((byte1 | byte2 | byte3 | byte4) < 0) {
            throw new EOFException();
        }
        // byte4 << 24 can reach the sign bit, so bytes 00 00 00 80 give Integer.MIN_VALUE.
        return ((byte4 << 24) + (byte3 << 16) + (byte2 << 8) + (byte1 << 0));
    }

    /**
	 * Reads a little-endian 32-bit unsigned value.
	 * 
	 * @exception EOFException
	 */
    private final long readUInt() throws IOException {
        // Held as longs so that byte4 << 24 cannot reach the sign bit: bytes FF FF FF FF give
        // 4294967295.
        long byte1 = readUnsignedByte();
        long byte2 = readUnsignedByte();
        long byte3 = readUnsignedByte();
        long byte4 = readUnsignedByte();
        if ((byte1 | byte2 | byte3 | byte4) < 0) {
            throw new EOFException();
        }
        return ((byte4 << 24) + (byte3 << 16) + (byte2 << 8) + (byte1 << 0));
    }

    /**
	 * Reads a little-endian 64-bit value.
	 * 
	 * @exception EOFException
	 */
    private final long readLong() throws IOException {
        int low = readInt();
        // The low word comes first. Masking it with 0xFFFFFFFFL stops a negative low half from
        // sign-extending into the high half.
        return ((long) (readInt()) << 32) + (0xFFFFFFFFL & low);
    }

    private final int combineBytes(int byte1, int byte2) {
        // Uses the same little-endian order as readUShort, but on bytes already in memory, as
        // applyDirectoryEntry needs.
        return ((byte2 << 8) + (byte1 << 0));
    }

    private final long combineLong(int byte1, int byte2, int byte3, int byte4) {
        // Computed in int arithmetic and then widened, so it yields the same value readInt would
        // give for those four bytes.
        return ((byte4 << 24) + (byte3 << 16) + (byte2 << 8) + (byte1 << 0));
    }
}
