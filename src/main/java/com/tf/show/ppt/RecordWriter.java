package com.tf.show.ppt;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterUtil;
import com.tf.show.ppt.record.NamedBlockRecord;
import com.tf.show.ppt.record.TimingHeaderRecord;
import com.tf.show.ppt.record.TypedDataRecord;

import java.io.OutputStream;

/** Writes the top-level records of the document and current user streams. */
public class RecordWriter extends PptRecordWriter {

    /** Writes a container and everything in it, after setting the container lengths. */
    public void write(OutputStream os, FilterContainer container) {
        FilterUtil.prepare(container);
        writeFilterContainer(os, container);
    }

    public void write(OutputStream os, TypedDataRecord record) {
        writeChartRecord(os, record);
    }

    public void write(OutputStream os, TimingHeaderRecord record) {
        writeTextBodyRecord(os, record);
    }

    public void write(OutputStream os, NamedBlockRecord record) {
        writeControlRecord(os, record);
    }
}
