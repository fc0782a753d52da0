// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter;

import com.tf.drawing.filter.record.*;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads records from a stream: an 8-byte little-endian header (options word, type, length),
 * then the body. Containers (version 0xF) are read recursively; after each record the stream
 * is moved to its end, so readers may leave trailing bytes unread. Unknown atoms keep their
 * bytes. Subclasses override readRecord for their own record types.
 */
public class FilterParser {

    private final InputStream input;
    private long position;

    public FilterParser(InputStream in) {
        input = new InputStream() {
            public int read() throws IOException {
                int b = in.read();
                if (b >= 0) {
                    position++;
                }
                return b;
            }

            public int read(byte[] b, int off, int len) throws IOException {
                int n = in.read(b, off, len);
                if (n > 0) {
                    position += n;
                }
                return n;
            }
        };
    }

    public InputStream getInput() {
        return input;
    }

    /** Reads the next record and everything in it; null at the end of the stream. */
    public FilterRecord parse() {
        int b0;
        try {
            b0 = input.read();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (b0 < 0) {
            return null;
        }
        FilterContext ctx = readHeader(b0 | readUByte() << 8);
        return readBody(ctx);
    }

    private FilterContext readHeader(int options) {
        int type = readUShort();
        long length = readUInt();
        return new FilterContext(options, type, length);
    }

    private FilterRecord readBody(FilterContext ctx) {
        long end = position + ctx.getLength();
        FilterRecord record = readRecord(ctx);
        skip(end - position);
        return record;
    }

    private void skip(long n) {
        try {
            while (n > 0) {
                long k = input.skip(n);
                if (k <= 0) {
                    if (input.read() < 0) {
                        return;
                    }
                    k = 1;
                }
                n -= k;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads the children of a container up to its length. */
    public void processContainer(FilterContainer container) {
        long end = position + container.getLength();
        while (position + 8 <= end) {
            container.addChild(readBody(readHeader(readUShort())));
        }
        skip(end - position);
    }

    protected FilterRecord readRecord(FilterContext ctx) {
        FilterRecord record;
        switch (ctx.getRecordType()) {
        case 0xF006:
            record = readDrawingGroup(ctx);
            break;
        case 0xF007:
            record = readBlipStoreEntry(ctx);
            break;
        case 0xF008:
            record = readDrawing(ctx);
            break;
        case 0xF009:
            record = readGroupShape(ctx);
            break;
        case 0xF00A:
            record = readShape(ctx);
            break;
        case 0xF00B:
        case 0xF122:
            record = readOptions(ctx);
            break;
        case 0xF00F:
            record = readChildAnchor(ctx);
            break;
        case 0xF010:
            record = readClientAnchor(ctx);
            break;
        case 0xF012:
            record = readConnectorRule(ctx);
            break;
        case 0xF014:
            record = readArcRule(ctx);
            break;
        case 0xF017:
            record = readCalloutRule(ctx);
            break;
        case 0xF11E:
            record = readSplitMenuColors(ctx);
            break;
        case 0xF01A:
        case 0xF01B:
        case 0xF01C:
            record = readMetafileBlip(ctx);
            break;
        case 0xF01D:
        case 0xF01E:
        case 0xF01F:
        case 0xF029:
        case 0xF02A:
            record = readBitmapBlip(ctx);
            break;
        default:
            if (ctx.isContainer()) {
                record = new FilterContainer(ctx);
                processContainer((FilterContainer) record);
                ((FilterContainer) record).readChildren();
            } else {
                record = readUnknown(ctx);
            }
        }
        return record;
    }

    private byte[] readRaw(long length) {
        byte[] b = new byte[(int) length];
        readBytes(b);
        return b;
    }

    public DggRecord readDrawingGroup(FilterContext ctx) {
        DggRecord r = new DggRecord(ctx);
        r.maxShapeId = readInt();
        int count = readInt() - 1;
        r.shapeCount = readInt();
        r.drawingCount = readInt();
        r.clusters = new int[Math.max(0, Math.min(count * 2, (int) (ctx.getLength() - 16) / 4))];
        for (int i = 0; i < r.clusters.length; i++) {
            r.clusters[i] = readInt();
        }
        return r;
    }

    public BlipStoreEntryRecord readBlipStoreEntry(FilterContext ctx) {
        BlipStoreEntryRecord r = new BlipStoreEntryRecord(ctx);
        r.winType = readUByte();
        r.macType = readUByte();
        readBytes(r.uid);
        r.tag = readUShort();
        r.size = readUInt();
        r.refCount = readInt();
        r.offset = readUInt();
        r.usage = readUByte();
        r.nameLength = readUByte();
        r.unused2 = readUByte();
        r.unused3 = readUByte();
        r.extra = readRaw(Math.max(0, ctx.getLength() - 36));
        return r;
    }

    public DrawingRecord readDrawing(FilterContext ctx) {
        DrawingRecord r = new DrawingRecord(ctx);
        r.shapeCount = readInt();
        r.lastShapeId = readInt();
        return r;
    }

    public GroupShapeRecord readGroupShape(FilterContext ctx) {
        GroupShapeRecord r = new GroupShapeRecord(ctx);
        r.setData(readRaw(ctx.getLength()));
        return r;
    }

    public ShapeInfoRecord readShape(FilterContext ctx) {
        ShapeInfoRecord r = new ShapeInfoRecord(ctx);
        r.shapeId = readInt();
        r.flags = readUInt();
        return r;
    }

    public ShapePropertiesRecord readOptions(FilterContext ctx) {
        ShapePropertiesRecord r = new ShapePropertiesRecord(ctx);
        r.read(readRaw(ctx.getLength()), ctx.getInstance() >> 4);
        return r;
    }

    public ChildAnchorRecord readChildAnchor(FilterContext ctx) {
        ChildAnchorRecord r = new ChildAnchorRecord(ctx);
        r.setData(readRaw(ctx.getLength()));
        return r;
    }

    public ClientAnchorRecord readClientAnchor(FilterContext ctx) {
        ClientAnchorRecord r = new ClientAnchorRecord(ctx);
        r.setData(readRaw(ctx.getLength()));
        return r;
    }

    public ConnectorRuleRecord readConnectorRule(FilterContext ctx) {
        ConnectorRuleRecord r = new ConnectorRuleRecord(ctx);
        r.ruleId = readInt();
        r.shapeIdA = readInt();
        r.shapeIdB = readInt();
        r.shapeIdC = readInt();
        r.siteA = readInt();
        r.siteB = readInt();
        return r;
    }

    public ArcRuleRecord readArcRule(FilterContext ctx) {
        ArcRuleRecord r = new ArcRuleRecord(ctx);
        r.ruleId = readInt();
        r.shapeId = readInt();
        return r;
    }

    public CalloutRuleRecord readCalloutRule(FilterContext ctx) {
        CalloutRuleRecord r = new CalloutRuleRecord(ctx);
        r.ruleId = readInt();
        r.shapeId = readInt();
        return r;
    }

    public SplitMenuColorsRecord readSplitMenuColors(FilterContext ctx) {
        SplitMenuColorsRecord r = new SplitMenuColorsRecord(ctx);
        r.colors = new int[(int) ctx.getLength() / 4];
        for (int i = 0; i < r.colors.length; i++) {
            r.colors[i] = readInt();
        }
        return r;
    }

    private SecondaryBlipRecord readMetafileBlip(FilterContext ctx) {
        return new SecondaryBlipRecord(ctx, readRaw(ctx.getLength()));
    }

    private BlipRecord readBitmapBlip(FilterContext ctx) {
        return new BlipRecord(ctx, readRaw(ctx.getLength()));
    }

    /** Reads a nested metafile picture record (header and body) from the stream. */
    public BlipRecord readExtendedValue(InputStream in) {
        FilterParser p = new FilterParser(in);
        return p.readMetafileBlip(p.readHeader(p.readUShort()));
    }

    /** Reads a nested bitmap picture record (header and body) from the stream. */
    public BlipRecord readDefaultValue(InputStream in) {
        FilterParser p = new FilterParser(in);
        return p.readBitmapBlip(p.readHeader(p.readUShort()));
    }

    public SkippedRecord readUnknown(FilterContext ctx) {
        SkippedRecord r = new SkippedRecord(ctx);
        r.data = new int[(int) ctx.getLength()];
        for (int i = 0; i < r.data.length; i++) {
            r.data[i] = readUByte();
        }
        return r;
    }

    public int readUByte() {
        try {
            int b = input.read();
            if (b < 0) {
                throw new EOFException();
            }
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean readBoolean() {
        return readUByte() != 0;
    }

    public int readUShort() {
        return readUByte() | readUByte() << 8;
    }

    public short readShort() {
        return (short) readUShort();
    }

    public int readInt() {
        return readUShort() | readUShort() << 16;
    }

    public long readUInt() {
        return readInt() & 0xFFFFFFFFL;
    }

    public void readBytes(byte[] b) {
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) readUByte();
        }
    }
}
