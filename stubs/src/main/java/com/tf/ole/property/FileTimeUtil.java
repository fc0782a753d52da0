// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.ole.property;

import java.util.Date;

import org.apache.poi.hpsf.Filetime;

public class FileTimeUtil {

	/** 100-nanosecond ticks since 1601-01-01 (UTC). */
	public static long toFileTime(Date date) {
		return Filetime.dateToFileTime(date);
	}
}
