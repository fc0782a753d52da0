// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.ole.property;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.UnexpectedPropertySetTypeException;
import org.apache.poi.hpsf.WritingNotSupportedException;

/** The "\005DocumentSummaryInformation" property set (statistics, manager, company, category). */
public class DocumentSummaryInformation extends org.apache.poi.hpsf.DocumentSummaryInformation {

	public DocumentSummaryInformation() {
	}

	DocumentSummaryInformation(PropertySet set) throws UnexpectedPropertySetTypeException {
		super(set);
	}

	public int getParagraphCount() {
		return getParCount();
	}

	public void setParagraphCount(int count) {
		setParCount(count);
	}

	public int getMultimediaClipCount() {
		return getMMClipCount();
	}

	public void setMultimediaClipCount(int count) {
		setMMClipCount(count);
	}

	public byte[] toByteArray() throws IOException, WritingNotSupportedException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out);
		return out.toByteArray();
	}
}
