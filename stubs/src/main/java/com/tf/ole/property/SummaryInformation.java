// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.ole.property;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.poi.hpsf.Filetime;
import org.apache.poi.hpsf.WritingNotSupportedException;

/** The "\005SummaryInformation" property set (title, author, dates, editing time, word count). */
public class SummaryInformation {

	private final org.apache.poi.hpsf.SummaryInformation set;

	/**
	 * Total editing time as a duration counted from 1601-01-01. Callers change this Date in place, so
	 * it is kept here and written into the set by {@link #toByteArray()}.
	 */
	private Date totalEditingTime;

	public SummaryInformation() {
		this(new org.apache.poi.hpsf.SummaryInformation());
	}

	SummaryInformation(org.apache.poi.hpsf.SummaryInformation set) {
		this.set = set;
		totalEditingTime = Filetime.filetimeToDate(set.getEditTime());
	}

	public String getTitle() {
		return set.getTitle();
	}

	public void setTitle(String title) {
		set.setTitle(title);
	}

	public String getSubject() {
		return set.getSubject();
	}

	public void setSubject(String subject) {
		set.setSubject(subject);
	}

	public String getAuthor() {
		return set.getAuthor();
	}

	public void setAuthor(String author) {
		set.setAuthor(author);
	}

	public String getKeywords() {
		return set.getKeywords();
	}

	public void setKeywords(String keywords) {
		set.setKeywords(keywords);
	}

	public String getComments() {
		return set.getComments();
	}

	public void setComments(String comments) {
		set.setComments(comments);
	}

	public String getLastAuthor() {
		return set.getLastAuthor();
	}

	public void setLastAuthor(String lastAuthor) {
		set.setLastAuthor(lastAuthor);
	}

	public String getRevisionNumber() {
		return set.getRevNumber();
	}

	public void setRevisionNumber(String revision) {
		set.setRevNumber(revision);
	}

	public Date getCreateDate() {
		return set.getCreateDateTime();
	}

	public void setCreateDate(Date date) {
		set.setCreateDateTime(date);
	}

	public Date getLastSaveDate() {
		return set.getLastSaveDateTime();
	}

	public void setLastSaveDate(Date date) {
		set.setLastSaveDateTime(date);
	}

	public Date getLastPrinted() {
		return set.getLastPrinted();
	}

	public void setLastPrinted(Date date) {
		set.setLastPrinted(date);
	}

	/** Never null: a set without editing time starts at zero (1601-01-01). */
	public Date getTotalEditingTime() {
		return totalEditingTime;
	}

	public void setTotalEditingTime(Date time) {
		totalEditingTime = time != null ? time : Filetime.filetimeToDate(0);
	}

	public int getWordCount() {
		return set.getWordCount();
	}

	public void setWordCount(int count) {
		set.setWordCount(count);
	}

	public byte[] toByteArray() throws IOException, WritingNotSupportedException {
		set.setEditTime(FileTimeUtil.toFileTime(totalEditingTime));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		set.write(out);
		return out.toByteArray();
	}
}
