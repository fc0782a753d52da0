/*
 * Serializes presentation records to an output stream, adding writers for the presentation's own
 * record classes to the inherited drawing writer. writeFilterContainer acts as the dispatcher: it
 * writes a container's header, walks the children in array order, and picks a writer from each
 * child's numeric record type, casting the child to the class that type is expected to carry.
 * Every writer except writeEmptyRecord writes the record header first and then the body fields in
 * a fixed order. Nested containers recurse back into writeFilterContainer, and drawing-level types
 * go to the inherited write overloads. A child whose class does not fit its type fails with
 * ClassCastException and stops the output partway.
 */
package com.tf.show.ppt;

import com.tf.drawing.filter.DrawingRecordWriter;
import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterRecord;
import com.tf.drawing.filter.record.ArcRuleRecord;
import com.tf.drawing.filter.record.BlipStoreEntryRecord;
import com.tf.drawing.filter.record.CalloutRuleRecord;
import com.tf.drawing.filter.record.ClientAnchorRecord;
import com.tf.drawing.filter.record.ConnectorRuleRecord;
import com.tf.drawing.filter.record.DrawingRecord;
import com.tf.drawing.filter.record.ChildAnchorRecord;
import com.tf.drawing.filter.record.DggRecord;
import com.tf.drawing.filter.record.GroupShapeRecord;
import com.tf.drawing.filter.record.ShapeInfoRecord;
import com.tf.drawing.filter.record.ShapePropertiesRecord;
import com.tf.drawing.filter.record.BinaryRecord;
import com.tf.drawing.filter.record.SplitMenuColorsRecord;
import com.tf.show.ppt.record.AnimationRecord;
import com.tf.show.ppt.record.BlipRecord;
import com.tf.show.ppt.record.BookmarkRecord;
import com.tf.show.ppt.record.BoundsRecord;
import com.tf.show.ppt.record.BoundsRecord2;
import com.tf.show.ppt.record.CharArrayRecord;
import com.tf.show.ppt.record.ColorScheme;
import com.tf.show.ppt.record.ConnectorRecord;
import com.tf.show.ppt.record.DateRecord;
import com.tf.show.ppt.record.DocumentAtom;
import com.tf.show.ppt.record.FillStyleRecord;
import com.tf.show.ppt.record.IntListRecord;
import com.tf.show.ppt.record.LayoutRecord;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.ppt.record.NameRecord;
import com.tf.show.ppt.record.NamedBlockRecord;
import com.tf.show.ppt.record.ParentRecord;
import com.tf.show.ppt.record.RangeRecord;
import com.tf.show.ppt.record.ScaleRecord;
import com.tf.show.ppt.record.ShadowRecord;
import com.tf.show.ppt.record.ShapeBoundsRecord;
import com.tf.show.ppt.record.ShapeGuideRecord;
import com.tf.show.ppt.record.ShapeProperties;
import com.tf.show.ppt.record.ShortArrayRecord;
import com.tf.show.ppt.record.SingleIntRecord;
import com.tf.show.ppt.record.StringRecord;
import com.tf.show.ppt.record.TableRecord;
import com.tf.show.ppt.record.TextStyleRecord;
import com.tf.show.ppt.record.TimingHeaderRecord;
import com.tf.show.ppt.record.TransitionRecord;
import com.tf.show.ppt.record.TypedDataRecord;
import com.tf.show.ppt.record.ValueRecord;
import com.tf.show.ppt.record.WideStringRecord;

import java.io.OutputStream;

public class PptRecordWriter extends DrawingRecordWriter {

    /**
     * Writes the two points, the bounds pair, both flag fields, the index, the type, the two flip
     * values and the two connection values, in that order. A reader must take them back in the
     * same order, because nothing in the body marks where each field starts.
     */
    private void writeShapeFormatRecord(OutputStream os, ConnectorRecord record) {

        write(os, record.getHeader());// header

        write(os, record.startPoint.x);
        write(os, record.startPoint.y);
        write(os, record.endPoint.x);
        write(os, record.endPoint.y);
        write(os, record.bounds.first);
        write(os, record.bounds.second);
        write(os, record.flagsA);
        write(os, record.flagsB);
        writeChar(os, record.index);
        write(os, record.type);
        write(os, record.flipH);
        write(os, record.flipV);
        write(os, record.connectedStart);
        write(os, record.connectedEnd);
    }

    private void writeIndexedValuesRecord(OutputStream os, NameRecord record) {

        write(os, record.getHeader());// header
        // The byte count comes from the record length. The null branch writes the same count of
        // bytes, so the output after the header is the same length whether or not values are
        // present.
        final int count = (int) record.getLength();
        if (record.data != null) {
            for (int i = 0; i < count; ++i) {
                writeByte(os, record.data[i]);
            }
        } else {
            // no values present: pad the record with zeros
            for (int i = 0; i < count; ++i) {
                writeByte(os, 0);
            }
        }
    }

    /**
     * The field order is the start box, then the end box, then the two points, and then two single
     * bytes and the index.
     */
    public void writeShapeAnchorRecord(OutputStream os, ShapeGuideRecord record) {

        write(os, record.getHeader());// header

        write(os, record.start.x);
        write(os, record.start.y);
        write(os, record.start.width);
        write(os, record.start.height);
        write(os, record.end.x);
        write(os, record.end.y);
        write(os, record.end.width);
        write(os, record.end.height);
        write(os, record.startPoint.x);
        write(os, record.startPoint.y);
        write(os, record.endPoint.x);
        write(os, record.endPoint.y);
        writeByte(os, record.enabled);
        writeByte(os, record.mode);
        writeChar(os, record.index);
    }

    private void writeColorSchemeRecord(OutputStream os, TextStyleRecord record) {

        write(os, record.getHeader());// header
        // The three flag values are each written through writeByte, so the body after the header
        // is three single bytes.
        writeByte(os, record.boldFlags);
        writeByte(os, record.italicFlags);
        writeByte(os, record.underlineFlags);
    }

    private void writeDimensionRecord(OutputStream os, DateRecord record) {

        write(os, record.getHeader());// header
        // Casting to long makes each call resolve to the write overload that takes a long,
        // whatever the declared type of the field.
        write(os, (long) record.type);
        write(os, (long) record.size);
    }

    private void writeStringRecord(OutputStream os, StringRecord record) {

        write(os, record.getHeader());// header

        char[] chars = record.text.toCharArray();
        // record length is in bytes, two per character
        final int count = (int) record.getLength() / 2;
        for (int i = 0; i < count; ++i) {
            writeChar(os, chars[i]);
        }
    }

    private void writeOfficeArtBlobRecord(OutputStream os, BoundsRecord2 record) {

        write(os, record.getHeader());// header
        // The header is written here, so the record's writeTo is left to produce only what follows
        // it.
        record.writeTo(os);
    }

    private void writePictureDataRecord(OutputStream os, AnimationRecord record) {

        write(os, record.getHeader());// header

        write(os, record.animationType);
        // The loop writes exactly eight codes, so the codes array needs at least eight entries.
        // Any entries beyond the eighth are not written.
        for (int i = 0; i < 8; ++i) {
            writeByte(os, record.codes[i]);
        }
        write(os, record.reserved1);
        write(os, record.reserved2);
        write(os, (long) record.flags);
    }

    /** The slide layout: the geometry and the eight placeholder types, one byte each. */
    private void writeSlideLayoutRecord(OutputStream os, ShortArrayRecord record) {

        write(os, record.getHeader());// header
        write(os, record.count);
        for (int i = 0; i < 8; ++i) {
            // When shortValues is null, eight zero bytes are written instead, so the record length
            // stays the same. Each present value goes through writeByte.
            writeByte(os, record.shortValues == null ? 0 : record.shortValues[i]);
        }
    }

    private void writeGeometryRecord(OutputStream os, BoundsRecord record) {

        write(os, record.getHeader());// header
        write(os, record.originX);
        write(os, record.originY);
        write(os, record.extentX);
        write(os, record.extentY);
        write(os, record.flags);
    }

    private void writeColorScheme(OutputStream os, ColorScheme colorScheme) {

        write(os, colorScheme.getHeader());

        // Exactly eight values are written, whatever the length of the array that getColorValues
        // returns. A shorter array throws ArrayIndexOutOfBoundsException partway through the
        // record.
        long[] values = colorScheme.getColorValues();
        for (int i = 0; i < 8; ++i) {
            write(os, values[i]);
        }
    }

    private void writeShortValueRecord(OutputStream os, RangeRecord record) {

        write(os, record.getHeader());// header
        // Only minValue follows the header, and no other field of the record is written.
        write(os, record.minValue);
    }

    private void writeCharArrayRecord(OutputStream os, CharArrayRecord record) {
        write(os, record.getHeader());

        // Writes one byte per unit of record length, so chars must hold at least getLength()
        // entries.
        final int count = (int) record.getLength();
        for (int i = 0; i < count; ++i) {
            writeByte(os, record.chars[i]);
        }
    }

    private void writeIntArrayRecord(OutputStream os, WideStringRecord record) {
        write(os, record.getHeader());

        // As with writeStringRecord, the byte length is halved to get the character count: a
        // length of 12 writes six chars from record.chars.
        final int count = (int) record.getLength() / 2;
        for (int i = 0; i < count; ++i) {
            writeChar(os, record.chars[i]);
        }
    }

    private void writeSingleValueRecord(OutputStream os, BookmarkRecord record) {

        write(os, record.getHeader());// header
        write(os, record.value);
    }

    private void writeIntListRecord(OutputStream os, IntListRecord record) {

        write(os, record.getHeader());// header

        // One byte is written per unit of length, and data is read without a null check, unlike
        // writeIndexedValuesRecord.
        final int count = (int) record.getLength();
        for (int i = 0; i < count; ++i) {
            writeByte(os, record.data[i]);
        }
    }

    private void writeCustomPayloadRecord(OutputStream os, ScaleRecord record) {

        write(os, record.getHeader());// header
        // The record writes its own body after the header that was written just above.
        record.write(os);
    }

    private void writeTextStyleRecord(OutputStream os, ShapeProperties record) {

        write(os, record.getHeader());
        // propertyValue is passed through RecordFactory.decodeInstance, and the value that call
        // returns is written, not the raw field.
        write(os, RecordFactory.decodeInstance(record.propertyValue));
        write(os, record.limit);
        writeShort(os, record.rangeStart);
        writeShort(os, record.rangeEnd);
        // Exactly 32 entries are written after the two range shorts, so entries must hold at least
        // 32 values. The flags and count then close the record.
        for (int i = 0; i < 32; ++i) {
            writeChar(os, record.entries[i]);
        }
        writeChar(os, record.flags);
        writeChar(os, record.count);
    }

    private void writeBinaryBlobRecord(OutputStream os, LineStyleRecord record) {
        write(os, record.getHeader());
        // The header comes from this writer and the body comes from the record, so the two
        // together form the complete record.
        record.write(os);
    }

    private void writeAtomRecord(OutputStream os, TransitionRecord record) {
        write(os, record.getHeader());// header
        // Same split as the other delegating writers: the header is written here and
        // TransitionRecord.write supplies the body.
        record.write(os);
    }

    private void writeLineStyleRecord(OutputStream os, LayoutRecord record) {
        write(os, record.getHeader());
        // placementId comes first, then two single bytes, and the layout code closes the record.
        write(os, record.placementId);
        writeByte(os, record.layoutType);
        writeByte(os, record.layoutFlag);
        writeChar(os, record.layoutCode);
    }

    private void writeDataBlockRecord(OutputStream os, TableRecord record) {
        write(os, record.getHeader());
        // TableRecord.write supplies the body after the header, as with the other delegating
        // writers.
        record.write(os);
    }

    private void writeFillStyleRecord(OutputStream os, FillStyleRecord record) {
        write(os, record.getHeader());// header
        // After fillType come the two offsets, each written through writeShort.
        write(os, record.fillType);
        writeShort(os, record.fillOffsetX);
        writeShort(os, record.fillOffsetY);
    }

    private void writeShadowRecord(OutputStream os, ShadowRecord record) {
        write(os, record.getHeader());// header
        // The body holds only slideId and textType, written in that order.
        write(os, record.slideId);
        write(os, record.textType);
    }

    private void writeExtendedPropertyRecord(OutputStream os, BlipRecord record) {
        write(os, record.getHeader());// header
        writeByte(os, record.winBlipType);
        writeByte(os, record.macBlipType);
        // The nested record is optional. When it is absent, only the two blip-type bytes follow
        // the outer header. When it is present, its own header and payload are appended inside the
        // outer record.
        com.tf.drawing.filter.record.BlipRecord p = record.getGeometryRecord();
        if (p != null) {
            write(os, p.getHeader());
            write(os, p.getPayload());
        }
    }

    private void writeReferenceRecord(OutputStream os, SingleIntRecord record) {
        write(os, record.getHeader());
        // A single value follows the header.
        write(os, record.value);
    }

    private void writeBorderRecord(OutputStream os, ShapeBoundsRecord record) {
        write(os, record.getHeader());
        // left goes through write, while top, right, bottom and shapeFlags each go through
        // writeByte, so the body is not four fields of the same width.
        write(os, record.left);
        writeByte(os, record.top);
        writeByte(os, record.right);
        writeByte(os, record.bottom);
        writeByte(os, record.shapeFlags);
    }

    private void writeParagraphRecord(OutputStream os, ParentRecord record) {
        write(os, record.getHeader());
        // Five values go through write, and the last two, size and length, go through writeShort.
        write(os, record.ticks);
        write(os, record.kind);
        write(os, record.version);
        write(os, record.depth);
        write(os, record.index);
        writeShort(os, record.size);
        writeShort(os, record.length);
    }

    private void writeImageRefRecord(OutputStream os, ValueRecord record) {
        write(os, record.getHeader());
        // A single value follows the header.
        write(os, record.value);
    }

    public void writeChartRecord(OutputStream os, TypedDataRecord record) {
        write(os, record.getHeader());
        // The type comes from getType and the data comes from getData, both written right after
        // the header.
        write(os, record.getType());
        write(os, record.getData());
    }

    public void writeTextBodyRecord(OutputStream os, TimingHeaderRecord record) {
        write(os, record.getHeader());// header
        // Seven timing fields are written in declaration order, starting with flags and ending
        // with count.
        write(os, record.flags);
        write(os, record.startTime);
        write(os, record.endTime);
        write(os, record.duration);
        write(os, record.offset);
        write(os, record.position);
        write(os, record.count);
    }

    /**
     * Unlike every other writer here, not even the header is written, so the stream gets no bytes
     * for this record.
     */
    public void writeEmptyRecord(OutputStream os, DocumentAtom record) {
        // nothing is written for this record
    }

    public void writeControlRecord(OutputStream os, NamedBlockRecord record) {
        write(os, record.getHeader());// header
        write(os, record.id);
        // Casting the signature to long picks the long overload of write, as in
        // writeDimensionRecord.
        write(os, (long) record.signature);
        write(os, record.size);

        writeChar(os, record.type);
        writeChar(os, record.version);
        writeByte(os, record.level);
        writeByte(os, record.flags);
        writeShort(os, record.extra);
        // String.getBytes() with no argument encodes with the platform default charset. Names with
        // non-ASCII characters can therefore yield a different byte count on different systems,
        // and the name's length is not written in front of it.
        write(os, record.name.getBytes());
        write(os, record.count);
    }

    protected void writeFilterRecord(OutputStream os, BinaryRecord record) {
        // Only type 61456 is routed to the client-anchor writer. Every other type, which from
        // writeFilterContainer means 61455, is treated as a child anchor.
        int id = record.getRecordType();

        if (id == 61456) {
            // The cast through Object lets the compiler accept the conversion from BinaryRecord. A
            // record of another class fails only at run time with ClassCastException.
            writeClientAnchorRecord(os, (ClientAnchorRecord) (Object) record);
        } else {
            writeLineRecord(os, (ChildAnchorRecord) (Object) record);
        }
    }

    private void writeLineRecord(OutputStream os, ChildAnchorRecord record) {

        write(os, record.getHeader());

        // In compact form, only compactValue follows the header, and the four edges are not
        // written.
        if (record.useCompact) {
            write(os, record.compactValue);
        } else {
            write(os, record.left);
            write(os, record.top);
            write(os, record.right);
            write(os, record.bottom);
        }
    }

    private void writeClientAnchorRecord(OutputStream os, ClientAnchorRecord record) {

        write(os, record.getHeader());

        if (record.useCompact) {
            // The compact form takes precedence over the length check, so a record with useCompact
            // set writes compactValue even when its length is 16.
            write(os, record.compactValue);
        } else {
            // a 16-byte record holds four ints, otherwise four shorts
            if (record.getLength() == 16L) {
                write(os, record.left);
                write(os, record.top);
                write(os, record.right);
                write(os, record.bottom);
            } else {
                // The short form writes top before left, unlike the int form. Each value is
                // narrowed to 16 bits, so 70000 is written as 4464.
                write(os, (short) record.top);
                write(os, (short) record.left);
                write(os, (short) record.right);
                write(os, (short) record.bottom);
            }
        }
    }

    private void writeRectRecord(OutputStream os, GroupShapeRecord record) {
        // The four edges are always written in full here, with no compact or short form.
        write(os, record.getHeader());
        write(os, record.left);
        write(os, record.top);
        write(os, record.right);
        write(os, record.bottom);
    }

    public void writeFilterContainer(OutputStream os, FilterContainer container) {
        // The header is written exactly as held. Nothing here recomputes its length from the
        // children written after it.
        write(os, container.getHeader());

        FilterRecord[] records = container.getChildren();

        int id;
        // The loop is bounded by getChildCount, not by records.length, so the array may be longer
        // than the count but must not be shorter.
        for (int i = 0; i < container.getChildCount(); i++) {
            id = records[i].getRecordType();
            switch (id) {
            case 1001:
                writeShapeFormatRecord(os, (ConnectorRecord) records[i]);
                break;
            case 1007:
                writePictureDataRecord(os, (AnimationRecord) records[i]);
                break;
            case 1009:
                writeFillStyleRecord(os, (FillStyleRecord) records[i]);
                break;
            case 1011:
                writeGeometryRecord(os, (BoundsRecord) records[i]);
                break;
            case 1015:
                writeSlideLayoutRecord(os, (ShortArrayRecord) records[i]);
                break;
            case 1017:
                writeBinaryBlobRecord(os, (LineStyleRecord) records[i]);
                break;
            case 1019:
                writeDimensionRecord(os, (DateRecord) records[i]);
                break;
            case 1021:
                writeShapeAnchorRecord(os, (ShapeGuideRecord) records[i]);
                break;
            case 1022:
                writeColorSchemeRecord(os, (TextStyleRecord) records[i]);
                break;
            case 1025:
                writeTextStyleRecord(os, (ShapeProperties) records[i]);
                break;
            case 1034:
                writeReferenceRecord(os, (SingleIntRecord) records[i]);
                break;
            case 2032:
                writeColorScheme(os, (ColorScheme) records[i]);
                break;
            case 2041:
                writeExtendedPropertyRecord(os, (BlipRecord) records[i]);
                break;
            case 3009:
                writeImageRefRecord(os, (ValueRecord) records[i]);
                break;
            case 3011:
                writeLineStyleRecord(os, (LayoutRecord) records[i]);
                break;
            case 3998:
                writeSingleValueRecord(os, (BookmarkRecord) records[i]);
                break;
            case 3999:
                writeShortValueRecord(os, (RangeRecord) records[i]);
                break;
            case 4000:
                writeIntArrayRecord(os, (WideStringRecord) records[i]);
                break;
            case 4008:
                writeCharArrayRecord(os, (CharArrayRecord) records[i]);
                break;
            case 4015:
                writeShadowRecord(os, (ShadowRecord) records[i]);
                break;
            case 4023:
                writeIndexedValuesRecord(os, (NameRecord) records[i]);
                break;
            case 4026:
                writeStringRecord(os, (StringRecord) records[i]);
                break;
            case 4035:
                writeParagraphRecord(os, (ParentRecord) records[i]);
                break;
            case 4045:
                writeBorderRecord(os, (ShapeBoundsRecord) records[i]);
                break;
            case 4058:
                writeCustomPayloadRecord(os, (ScaleRecord) records[i]);
                break;
            case 4081:
                writeAtomRecord(os, (TransitionRecord) records[i]);
                break;
            case 4083:
                writeDataBlockRecord(os, (TableRecord) records[i]);
                break;
            case 4113:
                writeChartRecord(os, (TypedDataRecord) records[i]);
                break;
            case 5003:
                // A nested container recurses into this method, so its header and children are
                // written depth-first before the next sibling.
                writeFilterContainer(os, (FilterContainer) records[i]);
                break;
            case 12001:
                writeOfficeArtBlobRecord(os, (BoundsRecord2) records[i]);
                break;
            case 61446:
                // Type 61446 can hold either class. The DggRecord check must come first,
                // because the FilterAtom branch would not write the picture-specific form.
                if ((Object) records[i] instanceof DggRecord) {
                    write(os, (DggRecord) (Object) records[i]);
                } else {
                    write(os, (FilterAtom) records[i]);
                }
                break;
            case 61447:
                // The drawing-level types from here down go to the inherited write overloads.
                // Types 61449, 61455 and 61456 are the exception and use the local writers.
                write(os, (BlipStoreEntryRecord) records[i]);
                break;
            case 61448:
                write(os, (DrawingRecord) records[i]);
                break;
            case 61449:
                writeRectRecord(os, (GroupShapeRecord) records[i]);
                break;
            case 61450:
                write(os, (ShapeInfoRecord) records[i]);
                break;
            case 61451:
            // Two type ids share one class, and both go to the same inherited writer.
            case 61730:
                write(os, (ShapePropertiesRecord) records[i]);
                break;
            case 61455:
            case 61456:
                // Both anchor types pass through writeFilterRecord, which tells them apart again
                // by id and picks the layout.
                writeFilterRecord(os, (BinaryRecord) (Object) records[i]);
                break;
            case 61458:
                write(os, (ConnectorRuleRecord) records[i]);
                break;
            case 61460:
                write(os, (ArcRuleRecord) records[i]);
                break;
            case 61463:
                // As with the anchor records, the cast goes through Object, so a class mismatch
                // shows up only at run time.
                write(os, (CalloutRuleRecord) (Object) records[i]);
                break;
            case 61726:
                write(os, (SplitMenuColorsRecord) (Object) records[i]);
                break;
            default: {
                // Any type not listed falls back to the header's container flag. Containers
                // recurse, and everything else is written as a plain atom, so adding a case above
                // changes how that type is written.
                if (records[i].getHeader().isContainer()) {
                    writeFilterContainer(os, (FilterContainer) records[i]);
                } else {
                    write(os, (FilterAtom) records[i]);
                }
            }
            }
        }
    }
}
