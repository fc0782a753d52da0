/*
 * Produces a binary presentation file in two steps, which save runs in order. writeSlides
 * serialises the document container, each container child of the root and each record of the input
 * filter into the in-memory recordStream, then appends a list of their start offsets and a timing
 * record whose start it keeps in docOffset. writeCompoundFile then wraps those bytes as the
 * PowerPoint Document stream of an OLE compound file, beside a Current User stream built from
 * docOffset, an optional Pictures stream and, when a Presentation was given, the summary property
 * streams.
 */
package com.tf.show.ppt;

import com.tf.common.manager.UserInfoManager;
import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterRecord;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.ole.compound.CompoundFileWriter;
import com.tf.ole.property.DocumentSummaryInformation;
import com.tf.ole.property.SummaryInformation;
import com.tf.show.Presentation;
import com.tf.show.common.DocumentInfo;
import com.tf.show.common.ShowDocument;
import com.tf.show.ppt.record.DocumentContainer;
import com.tf.show.ppt.record.NamedBlockRecord;
import com.tf.show.ppt.record.TimingHeaderRecord;
import com.tf.show.ppt.record.TypedDataRecord;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;

public class PptWriter {
    
    /**
     * Set only by the Presentation constructor; while null, no progress is reported and no summary
     * streams are added.
     */
    private Presentation document;
    private ShowDocument presentation;
    /**
     * Collects every byte of the PowerPoint Document stream; the write helpers below append to it
     * lowest byte first.
     */
    ByteArrayOutputStream recordStream = null;
    /**
     * Start of the timing record in recordStream, set by writeSlides and later stored in the
     * Current User record.
     */
    long docOffset = 0;
    /**
     * Set by save; null or empty means no Pictures stream is added.
     */
    ByteArrayOutputStream pictureStream = null;

    public PptWriter(ShowDocument show){
        presentation = show;
        recordStream = new ByteArrayOutputStream();
    }

    public PptWriter( Presentation show ){
        document = show;
        presentation = document.getDocument();
        recordStream = new ByteArrayOutputStream();
    }

	public void save( String filePath, FilterContainer root, ByteArrayOutputStream pictures ) throws Throwable {
		pictureStream = pictures;
		// write Slide records first.
		writeSlides(root);
		// write compound file records.
		writeCompoundFile(filePath);
	}

    /**
     * 스라이트を저장する。
     */
    public void writeSlides(FilterContainer root){
        // Every exception is printed and rethrown unchecked, so save stops before the compound file
        // is written.
        try{
            RecordWriter writer = new RecordWriter();            
            int count = root.getChildCount();
            
            // Slot 0 is never written. offsets[i] for i from 1 to index becomes the i-th entry of
            // the slide list.
            FilterContainer mster = presentation.getInputFilter();
            // One slot per root child and master record plus two spare. With 3 root children of
            // which children 1 and 2 are containers, and 2 master records, the length is 3 + 2 + 2
            // = 7 and index ends at 1 + 2 + 2 = 5.
            long[] offsets = new long[count + 2 + (mster == null ? 0 : mster.getChildCount())];
            int index = 1;
            //save document container
            offsets[index] = recordStream.size();
            // The document container is fetched by the key 1000, not by position, and is written
            // first, so its offset is always offsets[1].
            DocumentContainer container = (DocumentContainer) root.getChild(1000);
            writer.write(recordStream, container);
            FilterRecord[] records = root.getChildren();
            // The loop starts at child 1, so child 0 is not written here; children that are not
            // containers are passed over without taking an offset slot.
            for (int i = 1; i < root.getChildCount(); i++) {
                if (records[i] instanceof FilterContainer) {
                    //save each slide records.
                    index++;
                    offsets[index] = recordStream.size();
                    writer.write(recordStream, (FilterContainer) records[i]);
                }
                if (document != null) {
                    // Progress adds one step per root child on top of the shape count, so it
                    // advances even for children that are passed over.
                    document.setProgress(document.getDocument().getShapeCount() + i + 1);
                }
            }
            if(mster != null){
                records = mster.getChildren();
                for (int i = 0; i < mster.getChildCount(); i++) {
                    // Each master child must be a TypedDataRecord; any other type throws
                    // ClassCastException, which the catch below wraps.
                    TypedDataRecord mster1 = (TypedDataRecord) records[i];
                    //save each master record.
                    index++;
                    offsets[index] = recordStream.size();
                    writer.write(recordStream, mster1);
                }
            }

            

            //write Slide list with record offsets
            long offset = recordStream.size();
            // record header
            writeInt16(0x0000);
            // The header is a 16-bit zero, then this 16-bit type code, then the 32-bit length.
            writeInt16(PptConstants.RECORD_TYPE_6002);
            // The length is a 4-byte atom header plus 4 bytes per written record. For example,
            // index = 3 gives 3 * 4 + 4 = 16.
            writeLong(index * 4 + 4);
            // slide list atom header
            writeShort((short) 1);
            // With index = 3 this is 3 << 4 = 48.
            writeShort((short) (index << 4));
            // offset
            for (int i = 1; i < index + 1; i++) {
                // Only slots 1 to index are written; slot 0 and any slot past index stay unused.
                writeLong(offsets[i]);
            }
            
            //write timing records
            docOffset = recordStream.size();
            TimingHeaderRecord timing = (TimingHeaderRecord) RecordFactory.createRecord(PptConstants.RECORD_TYPE_4085);
            timing.flags = 256;
            timing.startTime = 0x03001070;
            timing.endTime = 0;
            // offset is the position where the list header above begins, so the timing record
            // points back at the offset list.
            timing.duration = offset;
            timing.offset = 1;
            // One past the number of offsets written, for example 6 when index is 5.
            timing.position = index + 1;
            timing.count = 6422529;
            writer.write(recordStream, timing);  
        }catch(Exception ex){
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }
    /**
     * Building a compound file.
     */	
    private void writeCompoundFile(String fileName) throws Throwable {
        CompoundFileWriter cfout = null;
        XFile sourcePpt = null;
        sourcePpt = new XFile(fileName);
		// toByteArray copies the stream as it is now, so bytes added to recordStream after this
		// line are not saved.
		byte[] powerPoint = recordStream.toByteArray();
        // The output stream is opened before the try, so the finally block can close it even when
        // CompoundFileWriter fails.
        OutputStream os = XFUtil.getOutputStream(sourcePpt);
        try {
        cfout = new CompoundFileWriter(os);
        cfout.addStream("PowerPoint Document", powerPoint);
        cfout.addStream("Current User", buildCurrentUser());
        if (pictureStream != null && pictureStream.size() != 0){
            cfout.addStream("Pictures", pictureStream.toByteArray());
        }
        
        if(document != null){
            // updateDocumentProperties runs before the summary objects are fetched, so any change
            // it makes reaches the saved streams.
            DocumentInfo.updateDocumentProperties(document, true);
            SummaryInformation docSI = document.getSummaryInformation();
            DocumentSummaryInformation docDSI = document.getDocumentSummaryInformation();
            if ( docSI != null ) {
                // The leading character with code 5 begins the standard OLE property-set stream
                // names.
                cfout.addStream("\005SummaryInformation", docSI.toByteArray());
            }
            if ( docDSI != null ) {
                cfout.addStream("\005DocumentSummaryInformation", docDSI.toByteArray());
            }
        }
        
        if ( cfout != null ) {
            cfout.finish();
        }
        } finally {
            // Runs on any failure too, releasing the file, though finish is then skipped.
            os.close();
        }
    }

    /**
     * build the current user records
     */
    private byte[] buildCurrentUser() {
        NamedBlockRecord cuaRecord = (NamedBlockRecord) RecordFactory.createRecord(PptConstants.RECORD_TYPE_4086);
        cuaRecord.id = 20;
        // size is the start of the timing record inside the PowerPoint Document stream, so
        // writeSlides must already have run.
        cuaRecord.size = docOffset;
        cuaRecord.name = UserInfoManager.getInstance().getUserName();
        // type is the byte length of the user name in the platform default charset; a five-letter
        // ASCII name under UTF-8 gives 5, and the record length below becomes 24 + 5 = 29.
        cuaRecord.type = Array.getLength(cuaRecord.name.getBytes());
        cuaRecord.count = 8;
        cuaRecord.setLength(24 + cuaRecord.type);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        new RecordWriter().write(os, cuaRecord);
        return os.toByteArray();
    }
    
    private final void writeLong(long i){
        try{
            // Only the low 32 bits are written, lowest byte first; write(int) keeps the low eight
            // bits of each shifted value, so 0x01020304 becomes 04 03 02 01.
            recordStream.write((int)i);
            recordStream.write((int)i >> 0x8);
            recordStream.write((int)i >> 0x10);
            recordStream.write((int)i >> 0x18);
        }catch(Exception ex){
            ex.printStackTrace();
        }   
    }
    
    protected final void writeInt(int i){
        try{
            recordStream.write(i);
            recordStream.write(i >> 0x8);
            recordStream.write(i >> 0x10);
            recordStream.write(i >> 0x18);
        }catch(Exception ex){
            ex.printStackTrace();
        }   
    }
    
    protected final void writeInt16(int i){
        try{
            recordStream.write(i);
            recordStream.write(i >> 0x8);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The masks give the same bytes as writeInt16, because write(int) already drops all but the
     * low eight bits.
     */
    protected final void writeUInt16(int i){
        try{
            recordStream.write(i & 0xFF);
            recordStream.write(i >> 0x8 & 0xFF);
        }catch(Exception ex){
            ex.printStackTrace();
        }   
    }    

    protected final void writeShort(short i){
        try{
            // The short is widened to int with its sign, but each write keeps only eight bits, so
            // (short) -1 still gives FF FF.
            recordStream.write(i);
            recordStream.write(i >> 0x8);
        }catch(Exception ex){
            ex.printStackTrace();
        }   
    }
    
    private final void writeByte(int i){
        try{   
            recordStream.write(i);
        }catch(Exception ex){
            ex.printStackTrace();
        }   
    }
    
    private final void writeSingleByte(short s){
        try{
            recordStream.write(s);
        }catch(Exception ex){
            ex.printStackTrace();
        }   
    }    
    
    private final void writeBoolean(boolean b){
        try{
            if(b){
                recordStream.write(1);
            }
            else{
                recordStream.write(0);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }   
    }   
    
    private final void writeChars(char[] data){
        try{
            for(int i = 0; i < data.length; i++){
                // Each char becomes two bytes, low byte first, so 'A' is written as 41 00.
                writeInt16(data[i]);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }       
    }
    
    private final void writeBytes(byte[] data){
        recordStream.write(data, 0, Array.getLength(data));
    }
    
    private final long getSize(){
        try{
          return recordStream.size();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return -1;
    }
}
