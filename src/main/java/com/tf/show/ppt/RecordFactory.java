/*
 * Maps between the record classes of a presentation binary stream and their numeric record types,
 * in both directions. createRecord takes a type number, builds a header for it with
 * createRecordHeader, and instantiates the matching class, presetting a required byte count or a
 * version for some types. Unknown numbers fall back to a generic container or atom. getRecordType
 * goes the other way by testing a record's class, and createHeaderFor uses that number to build
 * and attach a fresh header to an existing record. encodeInstance and decodeInstance convert an
 * instance value between two packed forms, and all members are static and keep no state.
 */
package com.tf.show.ppt;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;
import com.tf.drawing.filter.record.BlipStoreEntryRecord;
import com.tf.drawing.filter.record.ChildAnchorRecord;
import com.tf.drawing.filter.record.ClientAnchorRecord;
import com.tf.drawing.filter.record.ConnectorRuleRecord;
import com.tf.drawing.filter.record.ArcRuleRecord;
import com.tf.drawing.filter.record.DrawingRecord;
import com.tf.drawing.filter.record.DggRecord;
import com.tf.drawing.filter.record.ShapePropertiesRecord;
import com.tf.drawing.filter.record.ShapeInfoRecord;
import com.tf.drawing.filter.record.GroupShapeRecord;
import com.tf.show.ppt.record.AnimationRecord;
import com.tf.show.ppt.record.BuildContainerRecord;
import com.tf.show.ppt.record.BlankRecord;
import com.tf.show.ppt.record.BlipRecord;
import com.tf.show.ppt.record.BookmarkRecord;
import com.tf.show.ppt.record.BoundsRecord;
import com.tf.show.ppt.record.StringRecord;
import com.tf.show.ppt.record.CharArrayRecord;
import com.tf.show.ppt.record.ClientDataContainer;
import com.tf.show.ppt.record.ColorScheme;
import com.tf.show.ppt.record.ColorSchemeRecord;
import com.tf.show.ppt.record.ConnectorRecord;
import com.tf.show.ppt.record.DocumentAtom;
import com.tf.show.ppt.record.DocumentContainer;
import com.tf.show.ppt.record.ExternalOleAtom;
import com.tf.show.ppt.record.DateRecord;
import com.tf.show.ppt.record.ClientTextboxContainer;
import com.tf.show.ppt.record.LayoutRecord;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.ppt.record.ListStyleRecord;
import com.tf.show.ppt.record.MarkerRecord;
import com.tf.show.ppt.record.MasterContainer;
import com.tf.show.ppt.record.NameRecord;
import com.tf.show.ppt.record.NamedBlockRecord;
import com.tf.show.ppt.record.FillStyleRecord;
import com.tf.show.ppt.record.ShadowRecord;
import com.tf.show.ppt.record.ProgBinaryTagContainer;
import com.tf.show.ppt.record.RangeRecord;
import com.tf.show.ppt.record.ShapeGuideRecord;
import com.tf.show.ppt.record.ShapeProperties;
import com.tf.show.ppt.record.ShortArrayRecord;
import com.tf.show.ppt.record.ContainerRecord;
import com.tf.show.ppt.record.BulletListRecord;
import com.tf.show.ppt.record.TextStyleRecord;
import com.tf.show.ppt.record.TimingHeaderRecord;
import com.tf.show.ppt.record.TransitionRecord;
import com.tf.show.ppt.record.WideStringRecord;

/**
 * Holds only static helpers; implementing PptConstants gives the class unqualified access to that
 * interface's constants.
 */
public class RecordFactory implements PptConstants {

    /**
     * Returns the type number by walking an instanceof chain where the first matching branch wins,
     * so if one listed class extends another, its number depends on which is tested first. Returns
     * -1 when no branch matches, including for a null argument, since instanceof is false for
     * null.
     */
    public static final int getRecordType(FilterRecord object){
        
        if(object instanceof DocumentContainer){
            return 1000;
        }else if(object instanceof ConnectorRecord){
            return 1001;
        }else if(object instanceof AnimationRecord){
            return 1007;
        }else if(object instanceof BoundsRecord){
            return 1011;
        }else if(object instanceof ShortArrayRecord){
            return 1015;
        }else if(object instanceof LineStyleRecord){
            return 1017;
        }else if(object instanceof MasterContainer){
            return 1016;
        }else if(object instanceof ColorSchemeRecord){
            return 2005;
        }else if(object instanceof ColorScheme){
            return 2032;
        }else if(object instanceof RangeRecord){
            return 3999;
        }else if(object instanceof CharArrayRecord){
            return 4008;
        }else if(object instanceof WideStringRecord){
            return 4000;
        }else if(object instanceof MarkerRecord){
            return 4001;
        }else if(object instanceof BookmarkRecord){
            return 3998;
        }else if(object instanceof DocumentAtom){
            return 6002;
        }else if(object instanceof ListStyleRecord){
            return 4003;
        }else if(object instanceof NameRecord){
            return 4023;
        }else if(object instanceof AnimationRecord){
            return 4084;
        }else if(object instanceof TimingHeaderRecord){
            return 4085;
        }else if(object instanceof NamedBlockRecord){
            return 4086;
        }else if(object instanceof ExternalOleAtom){
            return 4080;
        }else if ((object instanceof DggRecord)){
            return 61446;
        }else if(object instanceof  ShapePropertiesRecord){
            return 61451;
        }else if(object instanceof  BlipStoreEntryRecord){
            return 61447;
        }else if(object instanceof DrawingRecord){
            return 61448;
        }else if(object instanceof GroupShapeRecord){
            return 61449;
        }else if(object instanceof ShapeInfoRecord){
            return 61450;
        }else if(object instanceof ClientTextboxContainer){
            return 61453;
        }else if(object instanceof ChildAnchorRecord){
            return 61455;
        }else if(object instanceof ClientAnchorRecord){
            return 61456;
        }else if(object instanceof ClientDataContainer){
            return 61457;
        }else if(object instanceof BlankRecord){
            return 4002;
        }else if(object instanceof LayoutRecord){
            return 3011;
        }else if(object instanceof TransitionRecord){
            return 4081;
        }else if(object instanceof ConnectorRuleRecord){
            return 61458;
        }else if(object instanceof ShapeProperties){
            return 1025;
        }else if(object instanceof TextStyleRecord){
            return 1022;
        }else if(object instanceof ShapeGuideRecord){
            return 1021;
        }
        
        
        // Reached for plain FilterAtom or FilterContainer instances and any other unlisted class;
        // createHeaderFor then passes this -1 into the new header.
        return -1;
    }

    /**
     * Builds an empty record for a type number: the header comes from createRecordHeader and the
     * switch picks the class. Several cases preset the byte count the record requires, for example
     * 1025 asks for 20 << 2 = 80 bytes, 2032 for 8 << 2 = 32 and 4023 for 17 << 2 = 68. The
     * default branch always assigns a generic record, so the result is never null.
     */
    public static final FilterRecord createRecord(int recordType){
        // The header must exist before the switch because every constructor takes it and the
        // default branch reads its isContainer flag.
        FilterContext mHeader = createRecordHeader(recordType);
        FilterRecord mRecord = null;
        
        switch(recordType){
            case 1000:
                mRecord = new DocumentContainer(mHeader);
                break;
            case 1001:
                mRecord = new ConnectorRecord(mHeader);
                // ConnectorRecord is preset to 40 bytes and AnimationRecord below to 24; types
                // without such a call keep whatever byte count their constructor sets.
                mRecord.setRequiredByteCount(40);
                break;
            case 1002:
                mRecord = new FilterAtom(mHeader);
                break;
            case 1007:
                mRecord = new AnimationRecord(mHeader);
                mRecord.setRequiredByteCount(24);
                break;
            case 1009:
                mRecord = new FillStyleRecord(mHeader);
                break;
            case 1011:
                mRecord = new BoundsRecord(mHeader);
                break;
            case 1015:
                mRecord = new ShortArrayRecord(mHeader);
                break;
            case 1016:
                mRecord = new MasterContainer(mHeader);
                break;
            case 1017:
                mRecord = new LineStyleRecord(mHeader);
                break;
            case 1019:
                mRecord = new DateRecord(mHeader);
                break;
            case 1021:
                mRecord = new ShapeGuideRecord(mHeader);
                break;
            case 1022:
                mRecord = new TextStyleRecord(mHeader);
                break;
            case 1025:
                mRecord = new ShapeProperties(mHeader);
                mRecord.setRequiredByteCount(20 << 2);
                break;
            case 2005:
                mRecord = new ColorSchemeRecord(mHeader);
                break;
            case 2032:
                mRecord = new ColorScheme(mHeader);
                mRecord.setRequiredByteCount(8 << 2);
                break;
            case 2041:
                mRecord = new BlipRecord(mHeader);
                break;
            case 3011:
                mRecord = new LayoutRecord(mHeader);
                break;
            case 3998:
                mRecord = new BookmarkRecord(mHeader);
                mRecord.setRequiredByteCount(4);
                break;
            case 3999:
                mRecord = new RangeRecord(mHeader);
                mRecord.setRequiredByteCount(4L);
                break;
            case 4000:
                mRecord = new WideStringRecord(mHeader);
                break;
            case 4001:
                mRecord = new MarkerRecord(mHeader);
                break;
            case 4002:
                mRecord = new BlankRecord(mHeader);
                break;
            case 4003:
                mRecord = new ListStyleRecord(mHeader);
                break;
            case 4008:
                mRecord = new CharArrayRecord(mHeader);
                break;
            case 4012:
                mRecord = new ContainerRecord(mHeader);
                break;
            case 4013:
                mRecord = new BulletListRecord(mHeader);
                break;
            case 4015:
                mRecord = new ShadowRecord(mHeader);
                break;
            case 4023:
                mRecord = new NameRecord(mHeader);
                mRecord.setRequiredByteCount(17 << 2);
                break;
            case 4026:
                mRecord = new StringRecord(mHeader);
                break;
            case 4080:
                mRecord = new ExternalOleAtom(mHeader);
                break;
            case 4081:
                mRecord = new TransitionRecord(mHeader);
                mRecord.setRequiredByteCount(28);
                break;
            case 4085:
                mRecord = new TimingHeaderRecord(mHeader);
                break;
            case 4086:
                mRecord = new NamedBlockRecord(mHeader);
                break;
            case 5000:
                mRecord = new FilterContainer(mHeader);
                break;
            case 5002:
                mRecord = new ProgBinaryTagContainer(mHeader);
                break;
            case 5003:
                mRecord = new BuildContainerRecord(mHeader);
                break;
            case 6002:
                mRecord = new DocumentAtom(mHeader);
                break;
            case 61446:
                mRecord = new DggRecord(mHeader);
                break;
            case 61447:
                mRecord = new BlipStoreEntryRecord(mHeader);
                // createRecordHeader leaves 61447 out of both version groups, so its version is
                // set to 2 here, on the record's own header after construction.
                mRecord.getHeader().setVersion(2);
                break;
            case 61448:
                mRecord = new DrawingRecord(mHeader);
                mRecord.setRequiredByteCount(8);
                break;
            case 61449:
                mRecord = new GroupShapeRecord(mHeader);
                mRecord.setRequiredByteCount(16);
                break;
            case 61450:
                mRecord = new ShapeInfoRecord(mHeader);
                mRecord.setRequiredByteCount(8);
                break;
            case 61451:
                mRecord = new ShapePropertiesRecord(mHeader);
                break;
            case 61453:
                mRecord = new ClientTextboxContainer(mHeader);
                break;
            case 61455:
                mRecord = new ChildAnchorRecord(mHeader);
                mRecord.setRequiredByteCount(16);
                break;
            case 61456:
                mRecord = new ClientAnchorRecord(mHeader);
                mRecord.setRequiredByteCount(8);
                break;
            case 61457:
                mRecord = new ClientDataContainer(mHeader);
                break;
            case 61458:
                mRecord = new ConnectorRuleRecord(mHeader);
                mRecord.setRequiredByteCount(24);
                break;
            case 61460:
                mRecord = new ArcRuleRecord(mHeader);
                mRecord.setRequiredByteCount(8);
                break;
            case 61730:
                // Type 61730 is read with the same ShapePropertiesRecord class as 61451.
                mRecord = new ShapePropertiesRecord(mHeader);
                break;
            default:
                // Unlisted type numbers still get an object, including types such as 1004 that
                // createRecordHeader groups with the containers: FilterContainer when the header
                // reports a container, FilterAtom otherwise.
                if(mHeader.isContainer()){
                    mRecord = new FilterContainer(mHeader);
                }else{
                    mRecord = new FilterAtom(mHeader);
                }
                break;
        }
        
        return mRecord;
    }

    /**
     * Creates a header for a type number and sets its version: 0xF for each type in the grouped
     * cases below, 0 explicitly for 5003, and for any other type whatever the three-argument
     * FilterContext constructor leaves.
     */
    public static final FilterContext createRecordHeader(int recordType){
        FilterContext mHeader = new FilterContext(0, recordType, 0);
        switch(recordType){
        case 1000:
        case 1004:
        case 1006:
        case 1008:
        case 1010:
        case 1014:
        case 1016:
        case 1018:
        case 1020:
        case 1023:
        case 1028:
        case 1031:
        case 1032:
        case 1035:
        case 1036:
        case 1043:
        case 1044:
        case 2000:
        case 2005:
        case 2020:
        case 2022:
        case 2026:
        case 2028:
        case 2040:
        case 4014:
        case 4040:
        case 4041:
        case 4044:
        case 4046:
        case 4057:
        case 4080:
        case 4082:
        case 4084:
        case 4116:
        case 5000:
        case 5002:
        case 6000:
        case 61440:
        case 61441:
        case 61442:
        case 61443:
        case 61444:
        case 61445:
        case 61452:
        case 61453:
        case 61457:
            // container records
            mHeader.setVersion(0xF);
            break;
        // 5003 is listed on its own with version 0, apart from the 0xF group, although
        // createRecord builds a BuildContainerRecord for it.
        case 5003:
            mHeader.setVersion(0x0);
            break;
        }
        return mHeader;
    }
    

    /**
     * Builds a new header for an existing record and installs it with setHeader, replacing any
     * header the record had. Containers get 0x0F as the first constructor value, matching the
     * version createRecordHeader gives container types, and everything else gets 0. The type comes
     * from getRecordType, so a record of an unlisted class gets -1. The record must be non-null,
     * since setHeader is called on it.
     */
    public static final FilterContext createHeaderFor(FilterRecord mRecord){
        FilterContext mHeader = null;
        
        if(mRecord instanceof FilterContainer){
            mHeader = new FilterContext(0x0f, 0x0, getRecordType(mRecord), -1);
        }
        else{
            mHeader = new FilterContext(0x0, 0x0, getRecordType(mRecord), -1);
        }
        // Installing the header here means callers need not call setHeader themselves, and the
        // same header object is returned for further edits.
        mRecord.setHeader(mHeader);
        return mHeader;
    }
    
    /**
     * If the high byte of the instance is 0xFE, returns its low 24 bits;
     * otherwise moves the high byte into the low byte and sets bit 27.
     */
    public static final long encodeInstance(long recordInstance){
        long instance = 0;
        // Example: 0xFE123456 has high byte 0xFE, so the result is 0x123456. The value
        // decodeInstance produces from that, 0xFFFFFFFFFE123456, also yields 0xFE here, because >>
        // keeps the sign and only the low 8 bits of the shifted value are compared.
        if (((recordInstance >> 24) & 0xFF) == 0xFE){
            instance = recordInstance & 0xFFFFFF;
        }else{
            // & binds tighter than |, so the byte is isolated before bit 27 is added: 0x05000000
            // gives 0x05 | 0x08000000 = 0x08000005. Any bits below the high byte are dropped and
            // cannot be recovered by decodeInstance.
            instance = (recordInstance >> 24) & 0xFF | ((long)0x08 <<24);
        }
        return instance;
    }
    
    /**
     * If bit 27 is set, moves the low byte back into the high byte;
     * otherwise sets all bits from bit 25 upwards.
     */
    public static final long decodeInstance(long recordInstance){
        long instance = 0;
        // Bit 27 marks values produced by the second branch of encodeInstance: 0x08000005 becomes
        // 0x05 << 24 = 0x05000000.
        if(((recordInstance & ((long) 0x08 <<24)) == ((long) 0x08 <<24))){
            instance = (recordInstance & 0xFF) << 24;
        }else{
            // Values without bit 27, such as 0x123456 from the 0xFE branch of encodeInstance, get
            // bits 25 to 63 set: 0x123456 | 0xFFFFFFFFFE000000 = 0xFFFFFFFFFE123456, whose low 32
            // bits are 0xFE123456 again.
            instance = recordInstance | 0xFFFFFFFFFE000000L;
        }
        return instance;
    }
    
    
}
