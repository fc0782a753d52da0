package com.tf.show.ppt;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterParser;
import com.tf.drawing.filter.FilterRecord;
import com.tf.drawing.filter.FilterUtil;
import com.tf.show.ppt.record.AnimationInfoAtom;
import com.tf.show.ppt.record.BinaryTagDataContainer;
import com.tf.show.ppt.record.CStringAtom;
import com.tf.show.ppt.record.ClientDataContainer;
import com.tf.show.ppt.record.ClientTextboxContainer;
import com.tf.show.ppt.record.ColorSchemeAtom;
import com.tf.show.ppt.record.Comment10Atom;
import com.tf.show.ppt.record.CurrentUserAtom;
import com.tf.show.ppt.record.DocumentAtom;
import com.tf.show.ppt.record.DocumentContainer;
import com.tf.show.ppt.record.ExObjListAtom;
import com.tf.show.ppt.record.ExObjListContainer;
import com.tf.show.ppt.record.ExObjRefAtom;
import com.tf.show.ppt.record.ExOleEmbedAtom;
import com.tf.show.ppt.record.ExOleObjStgAtom;
import com.tf.show.ppt.record.ExternalOleAtom;
import com.tf.show.ppt.record.FontCollectionContainer;
import com.tf.show.ppt.record.FontEntityAtom;
import com.tf.show.ppt.record.GuideAtom;
import com.tf.show.ppt.record.HeadersFootersAtom;
import com.tf.show.ppt.record.InteractiveInfoAtom;
import com.tf.show.ppt.record.MainMasterContainer;
import com.tf.show.ppt.record.MasterTextPropAtom;
import com.tf.show.ppt.record.NotesAtom;
import com.tf.show.ppt.record.OutlineTextPropsHeaderAtom;
import com.tf.show.ppt.record.OutlineTextRefAtom;
import com.tf.show.ppt.record.PersistDirectoryAtom;
import com.tf.show.ppt.record.PlaceholderAtom;
import com.tf.show.ppt.record.PointStruct;
import com.tf.show.ppt.record.ProgBinaryTagContainer;
import com.tf.show.ppt.record.RatioStruct;
import com.tf.show.ppt.record.ScalingStruct;
import com.tf.show.ppt.record.SlideAtom;
import com.tf.show.ppt.record.SlideContainer;
import com.tf.show.ppt.record.SlideLayoutAtom;
import com.tf.show.ppt.record.SlideListWithTextContainer;
import com.tf.show.ppt.record.SlidePersistAtom;
import com.tf.show.ppt.record.SlideShowDocInfoAtom;
import com.tf.show.ppt.record.SlideShowSlideInfoAtom;
import com.tf.show.ppt.record.SlideViewInfoAtom;
import com.tf.show.ppt.record.StyleTextProp9Atom;
import com.tf.show.ppt.record.StyleTextPropAtom;
import com.tf.show.ppt.record.TextBytesAtom;
import com.tf.show.ppt.record.TextCharsAtom;
import com.tf.show.ppt.record.TextHeaderAtom;
import com.tf.show.ppt.record.TextMasterStyle9Atom;
import com.tf.show.ppt.record.TextMasterStyleAtom;
import com.tf.show.ppt.record.TypedDataRecord;
import com.tf.show.ppt.record.UserEditAtom;
import com.tf.show.ppt.record.ZoomViewInfoAtom;

import java.io.InputStream;
import java.io.StringWriter;

/**
 *
 * This class is able to parse the document into records and objects.
 *
 *
 */
public class PptRecordParser extends FilterParser implements PptConstants {

    public PptRecordParser(InputStream istream) {
        super(istream);
    }

    private DocumentAtom readDocumentAtom(FilterContext ctx) {
        DocumentAtom record = new DocumentAtom(ctx);
        record.slideSize = readPoint();
        record.notesSize = readPoint();
        record.serverZoom = readRatio();
        try {
            record.notesMasterPersistId = readUInt();
            record.handoutMasterPersistId = readUInt();
            record.firstSlideNumber = readUShort();
            record.slideSizeType = readShort();
            record.saveWithFonts = readBoolean();
            record.omitTitlePlace = readBoolean();
            record.rightToLeft = readBoolean();
            record.showComments = readBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private FontEntityAtom readFontEntityAtom(FilterContext ctx) {
        FontEntityAtom record = new FontEntityAtom(ctx);
        try {
            StringWriter sw = new StringWriter();
            record.data = new int[(int) record.getSize()];
            for (int i = 0; i < (int) record.getSize(); i++) {
                record.data[i] = readUByte();
            }
            int pos = 0;
            int len = (int) record.getSize() / 2;
            // the face name ends at the first pair of zero bytes
            for (int i = 0; i < len; i++) {
                if (record.data[i * 2] == 0 && record.data[i * 2 + 1] == 0) {
                    pos = i;
                    break;
                }
            }
            for (int i = 0; i < pos; i++) {
                sw.write(FilterUtil.toChar(record.data[i * 2], record.data[i * 2 + 1]));
            }
            record.faceName = sw.toString();
            return record;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private ZoomViewInfoAtom readZoomViewInfoAtom(FilterContext ctx) {
        ZoomViewInfoAtom record = new ZoomViewInfoAtom(ctx);
        record.scale = readScaling();
        record.previousScale = readScaling();
        record.origin = readPoint();
        record.previousOrigin = readPoint();
        try {
            record.useVarScale = readUByte();
            record.draftMode = readUByte();
            record.reserved = readUShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private GuideAtom readGuideAtom(FilterContext ctx) {
        GuideAtom record = new GuideAtom(ctx);
        try {
            record.type = readInt();
            record.position = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private SlideViewInfoAtom readSlideViewInfoAtom(FilterContext ctx) {
        SlideViewInfoAtom record = new SlideViewInfoAtom(ctx);
        try {
            record.snapToGrid = readUByte();
            record.snapToShape = readUByte();
            record.showGuides = readUByte();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private PointStruct readPoint() {
        PointStruct record = new PointStruct();
        try {
            record.x = readInt();
            record.y = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private RatioStruct readRatio() {
        RatioStruct record = new RatioStruct();
        try {
            record.numerator = readInt();
            record.denominator = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private ScalingStruct readScaling() {
        ScalingStruct record = new ScalingStruct();
        try {
            record.xNumerator = readInt();
            record.xDenominator = readInt();
            record.yNumerator = readInt();
            record.yDenominator = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private CStringAtom readCString(FilterContext ctx) {
        CStringAtom record = new CStringAtom(ctx);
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

    private Comment10Atom readComment10Atom(FilterContext ctx) {
        Comment10Atom record = new Comment10Atom(ctx);
        try {
            record.index = readInt();
            record.year = readUShort();
            record.month = readUShort();
            record.dayOfWeek = readUShort();
            record.day = readUShort();
            readBytes(record.timeBytes);
            record.anchorX = readInt();
            record.anchorY = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private SlideAtom readSlideAtom(FilterContext ctx) {
        SlideAtom record = new SlideAtom(ctx);
        record.placeholderTypes = new short[8];
        try {
            record.layoutGeometry = readInt();
            for (int i = 0; i < 8; i++) {
                record.placeholderTypes[i] = (short) readUByte();
            }
            record.masterId = readInt();
            record.notesId = readInt();
            record.flags = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private SlidePersistAtom readSlidePersistAtom(FilterContext ctx) {
        SlidePersistAtom record = new SlidePersistAtom(ctx);
        try {
            record.persistId = readUInt();
            record.flags = readUInt();
            record.textCount = readInt();
            record.slideId = readInt();
            record.reserved = readUInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private SlideLayoutAtom readSlideLayoutAtom(FilterContext ctx) {
        SlideLayoutAtom record = new SlideLayoutAtom(ctx);
        record.placeholderTypes = new short[8];
        try {
            record.geometry = readInt();
            for (int i = 0; i < 8; i++) {
                record.placeholderTypes[i] = (short) readUByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private ColorSchemeAtom readColorSchemeAtom(FilterContext ctx) {
        ColorSchemeAtom record = new ColorSchemeAtom(ctx);
        try {
            for (int i = 0; i < 8; i++) {
                record.setColor(i, readUInt());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private TextHeaderAtom readTextHeaderAtom(FilterContext ctx) {
        TextHeaderAtom record = new TextHeaderAtom(ctx);
        try {
            record.textType = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private TextBytesAtom readTextBytesAtom(FilterContext ctx) {
        TextBytesAtom record = new TextBytesAtom(ctx);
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

    private TextCharsAtom readTextCharsAtom(FilterContext ctx) {
        TextCharsAtom record = new TextCharsAtom(ctx);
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

    private StyleTextPropAtom readStyleTextPropAtom(FilterContext ctx) {
        StyleTextPropAtom record = new StyleTextPropAtom(ctx);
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

    private OutlineTextRefAtom readOutlineTextRefAtom(FilterContext ctx) {
        OutlineTextRefAtom record = new OutlineTextRefAtom(ctx);
        try {
            record.index = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private MasterTextPropAtom readMasterTextPropAtom(FilterContext ctx) {
        MasterTextPropAtom record = new MasterTextPropAtom(ctx);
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

    private TextMasterStyleAtom readTextMasterStyleAtom(FilterContext ctx) {
        TextMasterStyleAtom record = new TextMasterStyleAtom(ctx);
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

    private TextMasterStyle9Atom readTextMasterStyle9Atom(FilterContext ctx) {
        TextMasterStyle9Atom record = new TextMasterStyle9Atom(ctx);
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

    private HeadersFootersAtom readHeadersFootersAtom(FilterContext ctx) {
        HeadersFootersAtom record = new HeadersFootersAtom(ctx);
        try {
            record.setValues(readShort(), readShort());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private SlideShowDocInfoAtom readSlideShowDocInfoAtom(FilterContext ctx) {
        SlideShowDocInfoAtom record = new SlideShowDocInfoAtom(ctx);
        try {
            record.penColor = PptColorUtil.toColor(readUInt());
            record.restartTime = readInt();
            record.startSlide = readShort();
            record.endSlide = readShort();
            record.namedShow = new int[32];
            for (int i = 0; i < 32; i++) {
                record.namedShow[i] = readUShort();
            }
            record.flags = readUShort();
            record.reserved = readUShort();
            record.setValid(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private SlideShowSlideInfoAtom readSlideShowSlideInfoAtom(FilterContext ctx) {
        SlideShowSlideInfoAtom record = new SlideShowSlideInfoAtom(ctx);
        try {
            record.setValues(readInt(), readInt(), readUByte(), readUByte(), readUByte(), readUByte(),
                    readUByte(), readUByte(), readUByte(), readUByte());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private AnimationInfoAtom readAnimationInfoAtom(FilterContext ctx) {
        AnimationInfoAtom record = new AnimationInfoAtom(ctx);
        try {
            record.setValues(readUInt(), readUInt(), readUInt(), readInt(), readUShort(), readUShort(),
                    readUByte(), readUByte(), readUByte(), readUByte(), readUByte(), readUByte(), readUShort());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private PlaceholderAtom readPlaceholderAtom(FilterContext ctx) {
        PlaceholderAtom record = new PlaceholderAtom(ctx);
        try {
            record.placementId = readUInt();
            record.placeholderType = readUByte();
            record.size = readUByte();
            record.reserved = readUShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private InteractiveInfoAtom readInteractiveInfoAtom(FilterContext ctx) {
        InteractiveInfoAtom record = new InteractiveInfoAtom(ctx);
        try {
            record.setValues(readInt(), readInt(), readUByte(), readUByte(), readUByte(), readUByte(),
                    readUByte(), readUByte(), readUByte(), readUByte());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private NotesAtom readNotesAtom(FilterContext ctx) {
        NotesAtom record = new NotesAtom(ctx);
        try {
            record.setValues(readInt(), readShort(), readShort());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private OutlineTextPropsHeaderAtom readOutlineTextPropsHeaderAtom(FilterContext ctx) {
        OutlineTextPropsHeaderAtom record = new OutlineTextPropsHeaderAtom(ctx);
        try {
            record.slideId = readInt();
            record.textType = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private TypedDataRecord readTypedDataRecord(FilterContext ctx) {
        TypedDataRecord record = new TypedDataRecord(ctx);
        try {
            record.dataType = readUByte();
            record.flags = readUByte();
            // a record of four bytes carries no value
            if (ctx.getLength() != 4L) {
                switch (record.dataType) {
                    case 2:
                    case 3:
                    case 4:
                        record.setValue(readExtendedValue(getInput()));
                        break;
                    default:
                        record.setValue(readDefaultValue(getInput()));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private StyleTextProp9Atom readStyleTextProp9Atom(FilterContext ctx) {
        StyleTextProp9Atom record = new StyleTextProp9Atom(ctx);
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

    private ExObjListAtom readExObjListAtom(FilterContext ctx) {
        ExObjListAtom record = new ExObjListAtom(ctx);
        try {
            record.objectIdSeed = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private ExOleEmbedAtom readExOleEmbedAtom(FilterContext ctx) {
        ExOleEmbedAtom record = new ExOleEmbedAtom(ctx);
        try {
            record.colorFollow = readInt();
            record.cantLockServer = readUByte();
            record.noSizeToServer = readUByte();
            record.isTable = readUByte();
            record.reserved = readUByte();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private ExternalOleAtom readExternalOleAtom(FilterContext ctx) {
        ExternalOleAtom record = new ExternalOleAtom(ctx);
        try {
            record.drawAspect = readUInt();
            record.type = readInt();
            record.objectId = readInt();
            record.subType = readInt();
            record.persistId = readInt();
            record.reserved1 = readShort();
            record.reserved2 = readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private ExObjRefAtom readExObjRefAtom(FilterContext ctx) {
        ExObjRefAtom record = new ExObjRefAtom(ctx);
        try {
            record.objectId = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    private ExOleObjStgAtom readExOleObjStgAtom(FilterContext ctx) {
        ExOleObjStgAtom record = new ExOleObjStgAtom(ctx);
        try {
            int decompressedSize = readInt();
            byte[] bytes = new byte[(int) record.getSize() - 4];
            readBytes(bytes);
            record.setData(decompressedSize, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    public UserEditAtom readUserEditAtom(FilterContext ctx) {
        UserEditAtom record = new UserEditAtom(ctx);
        try {
            record.lastSlideId = readInt();
            record.version = readUInt();
            record.lastEditOffset = readUInt();
            record.persistDirectoryOffset = readUInt();
            record.documentPersistId = readUInt();
            record.persistIdSeed = readUInt();
            record.lastView = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    public PersistDirectoryAtom readPersistDirectoryAtom(FilterContext ctx) {
        PersistDirectoryAtom record = new PersistDirectoryAtom(ctx);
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

    public CurrentUserAtom readCurrentUserAtom(FilterContext ctx) {
        CurrentUserAtom record = new CurrentUserAtom(ctx);
        try {
            record.size = readUInt();
            record.headerToken = readInt();
            record.currentEditOffset = readUInt();
            record.userNameLength = readUShort();
            record.fileVersion = readUShort();
            record.majorVersion = readUByte();
            record.minorVersion = readUByte();
            record.reserved = readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    protected FilterRecord readRecord(FilterContext ctx) {
        Object none = null;
        Object record;
        switch (ctx.getRecordType()) {
            case 1000:
                record = new DocumentContainer(ctx);
                break;
            case 1001:
                record = readDocumentAtom(ctx);
                break;
            case 1006:
                record = new SlideContainer(ctx);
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
                record = new MainMasterContainer(ctx);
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
                record = new ExObjListContainer(ctx);
                break;
            case 1034:
                record = readExObjListAtom(ctx);
                break;
            case 2005:
                record = new FontCollectionContainer(ctx);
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
                record = new SlideListWithTextContainer(ctx);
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
                record = new BinaryTagDataContainer(ctx);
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
            default:
                if (ctx.isContainer()) {
                    record = new FilterContainer(ctx);
                    break;
                }
                record = readUnknown(ctx);
                break;
        }
        if (record instanceof FilterContainer) {
            processContainer((FilterContainer) record);
            ((FilterContainer) record).readChildren();
        }
        return (FilterRecord) record;
    }

}
