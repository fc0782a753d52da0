/*
 * Turns a stream of binary records into typed record objects. readRecord receives a FilterContext
 * for one record, switches on its record type and hands the context to one reader, which fills a
 * new record object from the stream's following values in a fixed order. Fixed layouts are read
 * field by field, variable layouts size their arrays from the record's size, and drawing types use
 * readers inherited from FilterParser. Each reader catches its own exceptions and returns the
 * record as far as it got, and container results get processContainer and then readChildren before
 * readRecord returns.
 */
package com.tf.show.ppt;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterParser;
import com.tf.drawing.filter.FilterRecord;
import com.tf.drawing.filter.FilterUtil;
import com.tf.show.ppt.record.AnimationRecord;
import com.tf.show.ppt.record.BlankRecord;
import com.tf.show.ppt.record.BlipRecord;
import com.tf.show.ppt.record.BookmarkRecord;
import com.tf.show.ppt.record.BoundsRecord;
import com.tf.show.ppt.record.BoundsRecord2;
import com.tf.show.ppt.record.BuildContainerRecord;
import com.tf.show.ppt.record.BulletListRecord;
import com.tf.show.ppt.record.CharArrayRecord;
import com.tf.show.ppt.record.ClientDataContainer;
import com.tf.show.ppt.record.ClientTextboxContainer;
import com.tf.show.ppt.record.ColorScheme;
import com.tf.show.ppt.record.ColorSchemeRecord;
import com.tf.show.ppt.record.ConnectorRecord;
import com.tf.show.ppt.record.ContainerRecord;
import com.tf.show.ppt.record.DateRecord;
import com.tf.show.ppt.record.DocumentAtom;
import com.tf.show.ppt.record.DocumentContainer;
import com.tf.show.ppt.record.ExternalOleAtom;
import com.tf.show.ppt.record.FillStyleRecord;
import com.tf.show.ppt.record.GroupRecord;
import com.tf.show.ppt.record.LayoutRecord;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.ppt.record.ListStyleRecord;
import com.tf.show.ppt.record.MarkerRecord;
import com.tf.show.ppt.record.MasterContainer;
import com.tf.show.ppt.record.NameRecord;
import com.tf.show.ppt.record.NamedBlockRecord;
import com.tf.show.ppt.record.ParentRecord;
import com.tf.show.ppt.record.PlaceholderRecord2;
import com.tf.show.ppt.record.ProgBinaryTagContainer;
import com.tf.show.ppt.record.RangeRecord;
import com.tf.show.ppt.record.RectRecord;
import com.tf.show.ppt.record.RectRecord2;
import com.tf.show.ppt.record.ScaleRecord;
import com.tf.show.ppt.record.ShadowRecord;
import com.tf.show.ppt.record.ShapeBoundsRecord;
import com.tf.show.ppt.record.ShapeGuideRecord;
import com.tf.show.ppt.record.ShapeProperties;
import com.tf.show.ppt.record.ShortArrayRecord;
import com.tf.show.ppt.record.SingleIntRecord;
import com.tf.show.ppt.record.SpacingRecord;
import com.tf.show.ppt.record.StringRecord;
import com.tf.show.ppt.record.TableRecord;
import com.tf.show.ppt.record.TextStyleRecord;
import com.tf.show.ppt.record.TimingHeaderRecord;
import com.tf.show.ppt.record.TransitionRecord;
import com.tf.show.ppt.record.TypedDataRecord;
import com.tf.show.ppt.record.ValueRecord;
import com.tf.show.ppt.record.WideStringRecord;

import java.io.InputStream;
import java.io.StringWriter;

/**
 *
 * This class is able to parse the document into records and objects.
 *
 *
 */
public class PptRecordParser extends FilterParser implements PptConstants {

    /**
     * Keeps no state of its own: the stream goes to FilterParser, and every reader below uses the
     * inherited read methods, so all of them share one read position.
     */
    public PptRecordParser(InputStream istream) {
        super(istream);
    }

    /**
     * Reads two points, a ratio pair, two unsigned ints, an unsigned short, a short and four
     * booleans into a ConnectorRecord, in exactly that stream order. The three leading helpers
     * trap their own failures, so a failed point read does not stop the later reads from running.
     */
    private ConnectorRecord readDocumentAtom(FilterContext ctx) {
        ConnectorRecord record = new ConnectorRecord(ctx);
        record.startPoint = readPoint();
        record.endPoint = readPoint();
        record.bounds = readRatio();
        // If any read in this block throws, the remaining fields keep their defaults and the
        // partly filled record is still returned; every reader in this class follows the same
        // pattern.
        try {
            record.flagsA = readUInt();
            record.flagsB = readUInt();
            record.index = readUShort();
            record.type = readShort();
            record.flipH = readBoolean();
            record.flipV = readBoolean();
            record.connectedStart = readBoolean();
            record.connectedEnd = readBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Keeps every byte of the record in data, then decodes a face name from the byte pairs at its
     * start.
     */
    private NameRecord readFontEntityAtom(FilterContext ctx) {
        NameRecord record = new NameRecord(ctx);
        try {
            StringWriter sw = new StringWriter();
            // Sized from the record's size so the raw bytes stay available after the name has been
            // decoded from them.
            record.data = new int[(int) record.getSize()];
            for (int i = 0; i < (int) record.getSize(); i++) {
                record.data[i] = readUByte();
            }
            // Example: size 68 gives min(34, 32) = 32 pairs to scan, and size 10 gives 5. pos
            // starts at len, so a name with no zero pair uses all len pairs.
            int len = Math.min((int) record.getSize() / 2, 32);
            int pos = len;
            // the face name fills at most 32 characters and ends at the first pair of zero bytes
            for (int i = 0; i < len; i++) {
                // Example: if pair 5 (bytes 10 and 11) is zero in both bytes, pos becomes 5 and
                // the name is five characters long.
                if (record.data[i * 2] == 0 && record.data[i * 2 + 1] == 0) {
                    pos = i;
                    break;
                }
            }
            for (int i = 0; i < pos; i++) {
                // Each pair is passed to FilterUtil.toChar with the lower-index byte first.
                sw.write(FilterUtil.toChar(record.data[i * 2], record.data[i * 2 + 1]));
            }
            record.text = sw.toString();
            return record;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Reads two four-int rectangles through readScaling and two points through readPoint, then two
     * unsigned bytes and an unsigned short. The order matches the stream, so moving any read
     * shifts every later field.
     */
    private ShapeGuideRecord readZoomViewInfoAtom(FilterContext ctx) {
        ShapeGuideRecord record = new ShapeGuideRecord(ctx);
        record.start = readScaling();
        record.end = readScaling();
        record.startPoint = readPoint();
        record.endPoint = readPoint();
        try {
            record.enabled = readUByte();
            record.mode = readUByte();
            record.index = readUShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Two ints only, type first and then size; neither is checked against the record's own size.
     */
    private DateRecord readGuideAtom(FilterContext ctx) {
        DateRecord record = new DateRecord(ctx);
        try {
            record.type = readInt();
            record.size = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Three unsigned bytes, stored as the bold, italic and underline flags in stream order.
     */
    private TextStyleRecord readSlideViewInfoAtom(FilterContext ctx) {
        TextStyleRecord record = new TextStyleRecord(ctx);
        try {
            record.boldFlags = readUByte();
            record.italicFlags = readUByte();
            record.underlineFlags = readUByte();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * This helper and the next two take no FilterContext and build records with no-argument
     * constructors; they read only pieces of other records. Here two ints become x and then y.
     */
    private RectRecord2 readPoint() {
        RectRecord2 record = new RectRecord2();
        try {
            record.x = readInt();
            record.y = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Same two-int layout as readPoint, but stored as first and second in a SpacingRecord.
     */
    private SpacingRecord readRatio() {
        SpacingRecord record = new SpacingRecord();
        try {
            record.first = readInt();
            record.second = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Four ints, read in the order x, y, width, height.
     */
    private RectRecord readScaling() {
        RectRecord record = new RectRecord();
        try {
            record.x = readInt();
            record.y = readInt();
            record.width = readInt();
            record.height = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Reads size / 2 unsigned shorts and casts each to one char. Size 10 gives a five-character
     * string, and size 11 also gives five because the division truncates. No terminator is
     * searched for.
     */
    private StringRecord readCString(FilterContext ctx) {
        StringRecord record = new StringRecord(ctx);
        try {
            final int length = (int) record.getSize() / 2;
            char[] array = new char[length];
            for (int i = 0; i < length; i++) {
                array[i] = (char) readUShort();
            }
            record.text = new String(array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Reads an int and four unsigned shorts, then fills record.data, whose length BoundsRecord2
     * sets, and finally two trailing ints. The trailing ints land correctly only if that array's
     * length matches the stream.
     */
    private BoundsRecord2 readComment10Atom(FilterContext ctx) {
        BoundsRecord2 record = new BoundsRecord2(ctx);
        try {
            record.type = readInt();
            record.x = readUShort();
            record.y = readUShort();
            record.width = readUShort();
            record.height = readUShort();
            readBytes(record.data);
            record.firstValue = readInt();
            record.secondValue = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Reads an int, eight unsigned bytes into codes and then three ints. codes is allocated before
     * the try, so it exists even when a read fails.
     */
    private AnimationRecord readSlideAtom(FilterContext ctx) {
        AnimationRecord record = new AnimationRecord(ctx);
        record.codes = new short[8];
        try {
            record.animationType = readInt();
            for (int i = 0; i < 8; i++) {
                record.codes[i] = (short) readUByte();
            }
            record.reserved1 = readInt();
            record.reserved2 = readInt();
            record.flags = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Reads the origin as two unsigned ints and the extent as two signed ints, then the unsigned
     * flags.
     */
    private BoundsRecord readSlidePersistAtom(FilterContext ctx) {
        BoundsRecord record = new BoundsRecord(ctx);
        try {
            record.originX = readUInt();
            record.originY = readUInt();
            record.extentX = readInt();
            record.extentY = readInt();
            record.flags = readUInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Reads an int count and then eight unsigned bytes. The count does not bound the loop, which
     * always runs eight times.
     */
    private ShortArrayRecord readSlideLayoutAtom(FilterContext ctx) {
        ShortArrayRecord record = new ShortArrayRecord(ctx);
        record.shortValues = new short[8];
        try {
            record.count = readInt();
            for (int i = 0; i < 8; i++) {
                record.shortValues[i] = (short) readUByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Eight unsigned ints become colours 0 to 7 through setColor, in stream order.
     */
    private ColorScheme readColorSchemeAtom(FilterContext ctx) {
        ColorScheme record = new ColorScheme(ctx);
        try {
            for (int i = 0; i < 8; i++) {
                record.setColor(i, readUInt());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * One int, stored as minValue.
     */
    private RangeRecord readTextHeaderAtom(FilterContext ctx) {
        RangeRecord record = new RangeRecord(ctx);
        try {
            record.minValue = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private CharArrayRecord readTextBytesAtom(FilterContext ctx) {
        CharArrayRecord record = new CharArrayRecord(ctx);
        int length = (int) record.getSize();
        record.chars = new char[length];
        try {
            for (int i = 0; i < length; i++) {
                record.chars[i] = (char) readUByte();
                // line breaks become '\n', typographic quotes become plain ones
                if (record.chars[i] == '\r') {
                    record.chars[i] = '\n';
                } else if (record.chars[i] != '\u2018' && record.chars[i] != '\u2019') {
                    if (record.chars[i] == '\u201c' || record.chars[i] == '\u201d') {
                        record.chars[i] = '"';
                    }
                } else {
                    record.chars[i] = '\'';
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Same character mapping as readTextBytesAtom, but each character comes from one unsigned
     * short instead of one byte.
     */
    private WideStringRecord readTextCharsAtom(FilterContext ctx) {
        WideStringRecord record = new WideStringRecord(ctx);
        // Half the record's size: size 12 gives six chars.
        int length = (int) record.getSize() / 2;
        record.chars = new char[length];
        try {
            for (int i = 0; i < length; i++) {
                record.chars[i] = (char) readUShort();
                // line breaks become '\n', typographic quotes become plain ones
                if (record.chars[i] == '\r') {
                    record.chars[i] = '\n';
                } else if (record.chars[i] != '\u2018' && record.chars[i] != '\u2019') {
                    if (record.chars[i] == '\u201c' || record.chars[i] == '\u201d') {
                        record.chars[i] = '"';
                    }
                } else {
                    record.chars[i] = '\'';
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Keeps size unsigned bytes as raw data without decoding; several readers below share this
     * raw-byte layout.
     */
    private MarkerRecord readStyleTextPropAtom(FilterContext ctx) {
        MarkerRecord record = new MarkerRecord(ctx);
        int length = (int) record.getSize();
        record.data = new int[length];
        try {
            for (int i = 0; i < length; i++) {
                record.data[i] = readUByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * One int, stored as value.
     */
    private BookmarkRecord readOutlineTextRefAtom(FilterContext ctx) {
        BookmarkRecord record = new BookmarkRecord(ctx);
        try {
            record.value = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Raw unsigned bytes, one per byte of the record's size.
     */
    private BlankRecord readMasterTextPropAtom(FilterContext ctx) {
        BlankRecord record = new BlankRecord(ctx);
        int length = (int) record.getSize();
        record.data = new int[length];
        try {
            for (int i = 0; i < length; i++) {
                record.data[i] = readUByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Raw unsigned bytes only; offset takes no part in the read.
     */
    private ListStyleRecord readTextMasterStyleAtom(FilterContext ctx) {
        ListStyleRecord record = new ListStyleRecord(ctx);
        int length = (int) record.getSize();
        int offset = 0;
        record.data = new int[length];
        try {
            for (int i = 0; i < length; i++) {
                record.data[i] = readUByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Same raw-byte layout as readTextMasterStyleAtom, but stored in a BulletListRecord.
     */
    private BulletListRecord readTextMasterStyle9Atom(FilterContext ctx) {
        BulletListRecord record = new BulletListRecord(ctx);
        int length = (int) record.getSize();
        int offset = 0;
        record.data = new int[length];
        try {
            for (int i = 0; i < length; i++) {
                record.data[i] = readUByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Java evaluates arguments left to right, so the first short read becomes setSize's first
     * argument.
     */
    private ScaleRecord readHeadersFootersAtom(FilterContext ctx) {
        ScaleRecord record = new ScaleRecord(ctx);
        try {
            record.setSize(readShort(), readShort());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private ShapeProperties readSlideShowDocInfoAtom(FilterContext ctx) {
        ShapeProperties record = new ShapeProperties(ctx);
        try {
            // The first unsigned int is passed through RecordFactory.encodeInstance before it is
            // stored.
            record.propertyValue = RecordFactory.encodeInstance(readUInt());
            record.limit = readInt();
            record.rangeStart = readShort();
            record.rangeEnd = readShort();
            // Thirty-two unsigned shorts follow the int and the two shorts, and two more unsigned
            // shorts come after them.
            record.entries = new int[32];
            for (int i = 0; i < 32; i++) {
                record.entries[i] = readUShort();
            }
            record.flags = readUShort();
            record.count = readUShort();
            // Reached only when every read above succeeded, so the flag is set only on records
            // read to their end.
            record.setFlagged(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * With left-to-right evaluation, two ints and then eight unsigned bytes are read and passed in
     * setAll's parameter order.
     */
    private LineStyleRecord readSlideShowSlideInfoAtom(FilterContext ctx) {
        LineStyleRecord record = new LineStyleRecord(ctx);
        try {
            record.setAll(readInt(), readInt(), readUByte(), readUByte(), readUByte(), readUByte(),
                    readUByte(), readUByte(), readUByte(), readUByte());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Three unsigned ints, an int, two unsigned shorts, six unsigned bytes and a final unsigned
     * short, all passed in stream order.
     */
    private TransitionRecord readAnimationInfoAtom(FilterContext ctx) {
        TransitionRecord record = new TransitionRecord(ctx);
        try {
            record.setAll(readUInt(), readUInt(), readUInt(), readInt(), readUShort(), readUShort(),
                    readUByte(), readUByte(), readUByte(), readUByte(), readUByte(), readUByte(), readUShort());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Reads an int, two unsigned bytes and an unsigned short, in that order.
     */
    private LayoutRecord readPlaceholderAtom(FilterContext ctx) {
        LayoutRecord record = new LayoutRecord(ctx);
        try {
            record.placementId = readInt();
            record.layoutType = readUByte();
            record.layoutFlag = readUByte();
            record.layoutCode = readUShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Same stream layout as readSlideShowSlideInfoAtom, passed to TableRecord.setValues instead.
     */
    private TableRecord readInteractiveInfoAtom(FilterContext ctx) {
        TableRecord record = new TableRecord(ctx);
        try {
            record.setValues(readInt(), readInt(), readUByte(), readUByte(), readUByte(), readUByte(),
                    readUByte(), readUByte(), readUByte(), readUByte());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * An int followed by two shorts, passed in stream order.
     */
    private FillStyleRecord readNotesAtom(FilterContext ctx) {
        FillStyleRecord record = new FillStyleRecord(ctx);
        try {
            record.setValues(readInt(), readShort(), readShort());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Two ints, stored as slideId and then textType.
     */
    private ShadowRecord readOutlineTextPropsHeaderAtom(FilterContext ctx) {
        ShadowRecord record = new ShadowRecord(ctx);
        try {
            record.slideId = readInt();
            record.textType = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Both type bytes are always read. The picture reader is then chosen by winBlipType alone, and
     * macBlipType is only stored.
     */
    private BlipRecord readTypedDataRecord(FilterContext ctx) {
        BlipRecord record = new BlipRecord(ctx);
        try {
            record.winBlipType = readUByte();
            record.macBlipType = readUByte();
            // a record of two bytes carries no picture
            if (ctx.getLength() > 2L) {
                // Example: winBlipType 3 goes to readExtendedValue, while 0 or 5 go to
                // readDefaultValue. Both readers work on the raw input from getInput and not on
                // the record.
                switch (record.winBlipType) {
                    case 2:
                    case 3:
                    case 4:
                        record.setBlip(readExtendedValue(getInput()));
                        break;
                    default:
                        record.setBlip(readDefaultValue(getInput()));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Raw unsigned bytes; the loop compares the int index directly with the long size.
     */
    private ContainerRecord readStyleTextProp9Atom(FilterContext ctx) {
        ContainerRecord record = new ContainerRecord(ctx);
        try {
            record.data = new int[(int) record.getSize()];
            for (int i = 0; i < record.getSize(); i++) {
                record.data[i] = readUByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * One int, stored as value.
     */
    private SingleIntRecord readExObjListAtom(FilterContext ctx) {
        SingleIntRecord record = new SingleIntRecord(ctx);
        try {
            record.value = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * An int and then four unsigned bytes, stored as left, top, right, bottom and shapeFlags.
     */
    private ShapeBoundsRecord readExOleEmbedAtom(FilterContext ctx) {
        ShapeBoundsRecord record = new ShapeBoundsRecord(ctx);
        try {
            record.left = readInt();
            record.top = readUByte();
            record.right = readUByte();
            record.bottom = readUByte();
            record.shapeFlags = readUByte();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * One unsigned int, four ints and two shorts, in field order.
     */
    private ParentRecord readExternalOleAtom(FilterContext ctx) {
        ParentRecord record = new ParentRecord(ctx);
        try {
            record.ticks = readUInt();
            record.kind = readInt();
            record.version = readInt();
            record.depth = readInt();
            record.index = readInt();
            record.size = readShort();
            record.length = readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * One int, stored as value.
     */
    private ValueRecord readExObjRefAtom(FilterContext ctx) {
        ValueRecord record = new ValueRecord(ctx);
        try {
            record.value = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * A leading int is stored as decompressedSize, and the rest of the record is kept as raw
     * bytes.
     */
    private TypedDataRecord readExOleObjStgAtom(FilterContext ctx) {
        TypedDataRecord record = new TypedDataRecord(ctx);
        try {
            int decompressedSize = readInt();
            // Example: size 100 gives a 96-byte array. A size below 4 makes the length negative,
            // the allocation throws, and the record is returned without data.
            byte[] bytes = new byte[(int) record.getSize() - 4];
            readBytes(bytes);
            record.setTypeAndData(decompressedSize, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Public, so it can be used outside readRecord. It reads an int, five unsigned ints and a
     * final int.
     */
    public TimingHeaderRecord readUserEditAtom(FilterContext ctx) {
        TimingHeaderRecord record = new TimingHeaderRecord(ctx);
        try {
            record.flags = readInt();
            record.startTime = readUInt();
            record.endTime = readUInt();
            record.duration = readUInt();
            record.offset = readUInt();
            record.position = readUInt();
            record.count = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Public raw-byte reader that keeps size unsigned bytes.
     */
    public DocumentAtom readPersistDirectoryAtom(FilterContext ctx) {
        DocumentAtom record = new DocumentAtom(ctx);
        int length = (int) record.getSize();
        record.data = new int[length];
        try {
            for (int i = 0; i < length; i++) {
                record.data[i] = readUByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Public. It reads a fixed header of eight values, then a name whose byte length comes from
     * type, then an optional count.
     */
    public NamedBlockRecord readCurrentUserAtom(FilterContext ctx) {
        NamedBlockRecord record = new NamedBlockRecord(ctx);
        try {
            record.id = readUInt();
            record.signature = readInt();
            record.size = readUInt();
            record.type = readUShort();
            record.version = readUShort();
            record.level = readUByte();
            record.flags = readUByte();
            record.extra = readShort();
            // The name length is type, capped at the record length minus 20 and floored at 0.
            // Example: type 10 with length 40 gives 10 bytes, type 10 with length 25 gives 5, and
            // length 12 gives 0.
            byte[] name = new byte[Math.max(0, Math.min(record.type, (int) ctx.getLength() - 20))];
            readBytes(name);
            // new String(byte[]) decodes with the platform's default charset.
            record.name = new String(name);
            // count is read only when the record can hold it after the name. Example: length 34
            // with a 10-byte name reads it, and length 33 does not.
            if (ctx.getLength() >= 24 + name.length) {
                record.count = readInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Builds one record for the current context. Atoms are read completely here, while containers
     * are returned only after their children have been read.
     */
    protected FilterRecord readRecord(FilterContext ctx) {
        Object none = null;
        Object record;
        // Container types construct their class directly, atom types call one of the readers
        // above, and the drawing types from 61446 up use readers inherited from FilterParser.
        switch (ctx.getRecordType()) {
            case 1000:
                record = new DocumentContainer(ctx);
                break;
            case 1001:
                record = readDocumentAtom(ctx);
                break;
            case 1006:
                record = new PlaceholderRecord2(ctx);
                break;
            case 1007:
                record = readSlideAtom(ctx);
                break;
            case 1009:
                record = readNotesAtom(ctx);
                break;
            case 1011:
                record = readSlidePersistAtom(ctx);
                break;
            case 1015:
                record = readSlideLayoutAtom(ctx);
                break;
            case 1016:
                record = new MasterContainer(ctx);
                break;
            case 1017:
                record = readSlideShowSlideInfoAtom(ctx);
                break;
            case 1019:
                record = readGuideAtom(ctx);
                break;
            case 1021:
                record = readZoomViewInfoAtom(ctx);
                break;
            case 1022:
                record = readSlideViewInfoAtom(ctx);
                break;
            case 1025:
                record = readSlideShowDocInfoAtom(ctx);
                break;
            case 1033:
                record = new GroupRecord(ctx);
                break;
            case 1034:
                record = readExObjListAtom(ctx);
                break;
            case 2005:
                record = new ColorSchemeRecord(ctx);
                break;
            case 2032:
                record = readColorSchemeAtom(ctx);
                break;
            case 2041:
                record = readTypedDataRecord(ctx);
                break;
            case 3009:
                record = readExObjRefAtom(ctx);
                break;
            case 3011:
                record = readPlaceholderAtom(ctx);
                break;
            case 3998:
                record = readOutlineTextRefAtom(ctx);
                break;
            case 3999:
                record = readTextHeaderAtom(ctx);
                break;
            case 4000:
                record = readTextCharsAtom(ctx);
                break;
            case 4001:
                record = readStyleTextPropAtom(ctx);
                break;
            case 4002:
                record = readMasterTextPropAtom(ctx);
                break;
            case 4003:
                record = readTextMasterStyleAtom(ctx);
                break;
            case 4008:
                record = readTextBytesAtom(ctx);
                break;
            case 4012:
                record = readStyleTextProp9Atom(ctx);
                break;
            case 4013:
                record = readTextMasterStyle9Atom(ctx);
                break;
            case 4015:
                record = readOutlineTextPropsHeaderAtom(ctx);
                break;
            case 4023:
                record = readFontEntityAtom(ctx);
                break;
            case 4026:
                record = readCString(ctx);
                break;
            case 4035:
                record = readExternalOleAtom(ctx);
                break;
            case 4045:
                record = readExOleEmbedAtom(ctx);
                break;
            case 4058:
                record = readHeadersFootersAtom(ctx);
                break;
            case 4080:
                record = new ExternalOleAtom(ctx);
                break;
            case 4081:
                record = readAnimationInfoAtom(ctx);
                break;
            case 4083:
                record = readInteractiveInfoAtom(ctx);
                break;
            case 4085:
                record = readUserEditAtom(ctx);
                break;
            case 4086:
                record = readCurrentUserAtom(ctx);
                break;
            case 4113:
                record = readExOleObjStgAtom(ctx);
                break;
            case 5000:
                record = new FilterContainer(ctx);
                break;
            case 5002:
                record = new ProgBinaryTagContainer(ctx);
                break;
            case 5003:
                record = new BuildContainerRecord(ctx);
                break;
            case 6002:
                record = readPersistDirectoryAtom(ctx);
                break;
            case 12001:
                record = readComment10Atom(ctx);
                break;
            case 61446:
                record = readDrawingGroup(ctx);
                break;
            case 61447:
                record = readBlipStoreEntry(ctx);
                break;
            case 61448:
                record = readDrawing(ctx);
                break;
            case 61449:
                record = readGroupShape(ctx);
                break;
            case 61450:
                record = readShape(ctx);
                break;
            // Two type codes share the same options reader.
            case 61451:
            case 61730:
                record = readOptions(ctx);
                break;
            case 61453:
                record = new ClientTextboxContainer(ctx);
                break;
            case 61455:
                record = readChildAnchor(ctx);
                break;
            case 61456:
                record = readClientAnchor(ctx);
                break;
            case 61457:
                record = new ClientDataContainer(ctx);
                break;
            case 61458:
                record = readConnectorRule(ctx);
                break;
            case 61726:
                record = readSplitMenuColors(ctx);
                break;
            // For unlisted types, a context marked as a container becomes a generic
            // FilterContainer so that its children are still read; anything else goes to
            // readUnknown.
            default:
                if (ctx.isContainer()) {
                    record = new FilterContainer(ctx);
                    break;
                }
                record = readUnknown(ctx);
                break;
        }
        // Whichever class the switch built, a FilterContainer result is passed to processContainer
        // first and then has its children read before this method returns.
        if (record instanceof FilterContainer) {
            processContainer((FilterContainer) record);
            ((FilterContainer) record).readChildren();
        }
        // record is declared as Object, so it is cast back to FilterRecord for the return.
        return (FilterRecord) record;
    }

}
