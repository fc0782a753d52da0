package com.tf.show.ppt;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterRecord;
import com.tf.show.ppt.record.BoundsRecord;
import com.tf.show.ppt.record.DocumentContainer;
import com.tf.show.ppt.record.MasterContainer;
import com.tf.show.ppt.record.PlaceholderRecord2;
import com.tf.show.ppt.record.TypedDataRecord;

import java.io.ByteArrayInputStream;
import java.util.Vector;

/**
 * The document reader.  This class is responsible for reading an actual
 * record from a ppt document.
 */
public class DocumentStore implements PptConstants {
    /**
     * Holds the main document bytes. Every entry's offset is measured from its start, so it must
     * be the stream those offsets were taken from.
     */
    private SeekableByteArrayInputStream stream = null;
    private SeekableByteArrayInputStream picturesStream = null;
    /**
     * Entries are kept in insertion order. Lookups scan from the front and use the first match, so
     * position decides which of two similar entries is found.
     */
    private Vector entries = new Vector();

    /**
     * document and master are parsed once, on first request, and then reused. Entries added
     * afterwards do not change them.
     */
    private DocumentContainer document = null;
    private MasterContainer master = null;
    private FilterContainer backgroundFilter = null;


    /**
	* Store the stream so we can populate records at our leisure.
	**/
    public void setStream(SeekableByteArrayInputStream stream) {
        this.stream = stream;
    }

    public void setPicturesStream(SeekableByteArrayInputStream pictures) {
        picturesStream = pictures;
    }

    public SeekableByteArrayInputStream getPicturesStream() {
        return picturesStream;
    }

    /**
	* Add a new entry to the document cache.
	*
	* @param type  Type of the entry.
	* @param owner Owner of the record, usually the drawing id number.
	* @param offset Offset of the start of the record from the beginning of
	*			    the stream.
	* @param size  Size of the entire record.
	**/
    public void addEntry(int type, int owner, int offset, long size) {
        // offset is an int and size a long. readEntry later clamps size to the bytes left after
        // offset.
        DocumentEntry documententry = new DocumentEntry(this, type, owner, offset, size);
        insertEntry(documententry);
    }

    /**
     * At most one entry of type 1000 is kept: a new one removes the old one and is appended at the
     * end. For types 1006, 1008, 1016 and 4041, the first entry with the same owner is removed,
     * whatever its type, and the new one is appended. Any other type is appended even if an equal
     * entry is already present.
     */
    public void insertEntry(DocumentEntry documententry) {
        DocumentEntry e = null;

        switch(documententry.type) {
            case 1000: {
                for(int i = 0, size = entries.size(); i < size; i++) {
                    DocumentEntry dc = (DocumentEntry)entries.elementAt(i);
                    if(dc.type == documententry.type) {
                        entries.removeElementAt(i);
                        e = documententry;
                        entries.addElement(e);
                        return;
                    }
                }

                break;
            }

            case 1006:
            case 1008:
            case 1016:
            case 4041: {
                for(int i = 0, size = entries.size(); i < size; i++) {
                    DocumentEntry dc = (DocumentEntry)entries.elementAt(i);
                    if(dc.owner == documententry.owner) {
                        entries.removeElementAt(i);
                        entries.addElement(documententry);
                        return;
                    }
                }

                break;
            }
        }

        entries.addElement(documententry);
    }

    /**
     * Applies exactly the same replacement rules as insertEntry.
     */
    public void storeEntry(DocumentEntry documententry) {
        DocumentEntry e = null;

        switch(documententry.type) {
            case 1000: {
                for(int i = 0, size = entries.size(); i < size; i++) {
                    DocumentEntry dc = (DocumentEntry)entries.elementAt(i);
                    if(dc.type == documententry.type) {
                        entries.removeElementAt(i);
                        e = documententry;
                        entries.addElement(e);
                        return;
                    }
                }

                break;
            }

            case 1006:
            case 1008:
            case 1016:
            case 4041: {
                for(int i = 0, size = entries.size(); i < size; i++) {
                    DocumentEntry dc = (DocumentEntry)entries.elementAt(i);
                    if(dc.owner == documententry.owner) {
                        entries.removeElementAt(i);
                        entries.addElement(documententry);
                        return;
                    }
                }

                break;
            }
        }

        entries.addElement(documententry);
    }

    public DocumentContainer getDocument() {
        if(document != null) {
            return document;
        }
        // If no type 1000 entry exists this returns null. The null is not remembered, so later
        // calls search again.
        for(int i = 0; i < entries.size(); i++) {
            DocumentEntry e = (DocumentEntry)entries.elementAt(i);
            if(e.type == 1000) {
                document = (DocumentContainer)readEntry(e);
                break;
            }
        }
        return document;
    }

    /**
	* Find and read the master.
	*
	* @return The master container.
	**/
    public MasterContainer getMaster() {
        if(master != null) {
            return master;
        }
        // Same first-match rule as getDocument; a null result is not remembered either.
        for(int i = 0; i < entries.size(); i++) {
            DocumentEntry e = (DocumentEntry)entries.elementAt(i);
            if(e.type == 1016) {
                master = (MasterContainer)readEntry(e);
                break;
            }
        }
        return master;
    }

    public FilterContainer getBackgroundFilter() {
        // getDocument runs before the cache check, so the document container is parsed even when
        // the filter is already known.
        DocumentContainer dc = getDocument();
        if(backgroundFilter != null) {
            return backgroundFilter;
        }

        if(dc == null || !dc.hasBackground()) {
            return null;
        }

        // Index 0 is skipped and every later shape record is cast to BoundsRecord, so the list
        // must hold only BoundsRecords after its first item. Each pass overwrites
        // backgroundFilter, so the result comes from the last record's lookup.
        FilterRecord dc_records[] = dc.getShapeRecords().getChildren();
        for(int i = 1; i < dc.getShapeRecords().getChildCount(); i++) {
            BoundsRecord boundsrecord = (BoundsRecord)dc_records[i];
            backgroundFilter = findEntryByOwner((int)boundsrecord.originX, boundsrecord.extentY, 1006);
        }

        return backgroundFilter;
    }

    /**
	* Searches for an entry and returns a copy of it.
	*
	* @param owner The owner of the drawing we are looking for.
	* @return The filter container read from the given entry.
	**/
    private FilterContainer findEntryByOwner(int owner, int pos_idx, int type) {
        // Both owner and type must match. The first such entry is parsed anew on every call, so
        // each caller gets its own object.
        DocumentEntry e = null;
        for(int i = 0; i < entries.size(); i++) {
            e = (DocumentEntry)entries.elementAt(i);
            if(e.owner == owner && e.type == type) {
                FilterContainer container = (FilterContainer)readEntry(e);
                // Placeholder containers get pos_idx stored on them; other containers come back as
                // parsed.
                if(container instanceof PlaceholderRecord2) {
                    ((PlaceholderRecord2)container).setValue(pos_idx);
                }
                return container;
            }
        }

        return null;
    }

    /**
	* Searches for an entry and returns a copy of it.
	*
	* @param bounds The bounds record whose originX is the owner we are looking for.
	* @param type The type of the entry.
	* @return The filter container read from the given entry.
	**/
    public FilterContainer findShapeOfType(BoundsRecord bounds, int type) {
        DocumentEntry e = null;
        for(int i = 0; i < entries.size(); i++) {
            e = (DocumentEntry)entries.elementAt(i);
            // The owner is compared with originX, and extentY is handed to placeholders, as in
            // findEntryByOwner.
            if(e.owner == bounds.originX && e.type == type) {
                FilterContainer container = (FilterContainer)readEntry(e);
                if(container instanceof PlaceholderRecord2) {
                    ((PlaceholderRecord2)container).setValue(bounds.extentY);
                }

                return container;
            }
        }
        return null;
    }

    public FilterContainer findShape(BoundsRecord bounds) {
        DocumentEntry e = null;
        for(int i = 0; i < entries.size(); i++) {
            e = (DocumentEntry)entries.elementAt(i);
            // The type is not checked here, so the first entry owned by originX is returned
            // whatever its type.
            if(e.owner == bounds.originX) {
                FilterContainer container = (FilterContainer)readEntry(e);
                if(container instanceof PlaceholderRecord2) {
                    ((PlaceholderRecord2)container).setValue(bounds.extentY);
                }
                return container;
            }
        }
        return null;
    }

    /**
	* Get a slide corresponding to a given index.
	*
	* @param slideindex The slide's index.  First slide has an index of zero.
	* @return The slide's container.
	**/
    public FilterContainer getSlide(int slideindex) {
        DocumentContainer dc = getDocument();
        FilterRecord dc_records[] = dc.getChildren();

        int temp = -1;
        long temp0 = 0L;
        int temp1 = 0;

        // Only BoundsRecord children are counted, so index 0 is the first BoundsRecord, not
        // necessarily the first child. For example, children [X, B, X, B] with index 1 give the
        // second B, which is child 3.
        for(int i = 0; i < dc.getChildCount(); i++) {
            if(dc_records[i] instanceof BoundsRecord) {
                temp++;
                if(slideindex == temp) {
                    return findShapeOfType((BoundsRecord)dc_records[i], 1006);
                }
            }
        }
        return null;
    }

    /**
	* Get a note corresponding to a given index.
	*
	* @param noteindex	The note's index.
	* @return The note's container.
	**/
    public FilterContainer getNotes(int noteindex) {
        DocumentContainer dc = getDocument();
        if(dc.getNotesContainer() == null) {
            return null;
        }

        FilterRecord dc_records[] = dc.getNotesContainer().getChildren();
        for(int i = 0; i < dc.getNotesContainer().getChildCount(); i++) {
            if(dc_records[i] instanceof BoundsRecord) {
                BoundsRecord boundsrecord = (BoundsRecord)dc_records[i];
                // Notes are matched by the extentY value in the bounds record, not by position in
                // the list.
                if(boundsrecord.extentY == noteindex) {
                    return findEntryByOwner((int)boundsrecord.originX, noteindex, 1008);
                }
            }
        }

        return null;
    }

    public FilterContainer getTrailer() {
        FilterContainer trailer = null;
        // Parsed anew on each call. If there are several type 4041 entries, the first one is
        // returned.
        for(int i = 0; i < entries.size(); i++) {
            DocumentEntry e = (DocumentEntry)entries.elementAt(i);
            if(e.type == 4041) {
                trailer = (FilterContainer)readEntry(e);
                break;
            }
        }
        return trailer;
    }

    public FilterContainer getNotesFor(int owner) {
        // -1 means no owner and ends the search at once.
        if(owner == -1) {
            return null;
        }

        for(int i = 0; i < entries.size(); i++) {
            DocumentEntry e = (DocumentEntry)entries.elementAt(i);
            if(e.owner == owner && e.type == 1008) {
                return (FilterContainer)readEntry(e);
            }
        }

        return null;
    }

    public TypedDataRecord findShapeRecord(int id) {

        if(id == -1) {
            return null;
        }

        for(int i = 0; i < entries.size(); i++) {
            DocumentEntry e = (DocumentEntry)entries.elementAt(i);
            if(e.owner == id && e.type == 4113) {
                TypedDataRecord record = (TypedDataRecord)readEntry(e);
                // The owner id is stored on the record before it is returned.
                record.extra = id;
                return record;
            }
        }

        return null;
    }

    /**
	* Takes a document entry and reads in the binary data.
	*
	* @param entry     The entry.
	* @return	The filter record.
	**/
    private FilterRecord readEntry(DocumentEntry entry) {
        // For example, a 100-byte stream with offset 90 and size 30 gives 10 bytes. An offset at
        // or past the end gives an empty array instead of a negative size.
        long available = stream.getLength() - (long)entry.offset;
        long size = Math.max(0L, Math.min(entry.size, available));
        byte temp[] = new byte[(int)size];
        // A failed seek or read is only printed. The parser then sees the unread part as zeros,
        // since new Java arrays start zeroed.
        try {
            stream.seek(entry.offset);
            stream.read(temp, 0, (int)size);

        } catch(Exception e) {
            e.printStackTrace();
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(temp);
        return new PptRecordParser(bais).parse();
    }
}
