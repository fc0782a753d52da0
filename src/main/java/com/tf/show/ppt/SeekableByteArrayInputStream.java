package com.tf.show.ppt;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * This class implements the seekable byte array input stream.
 * 
 */
public class SeekableByteArrayInputStream extends ByteArrayInputStream {

	public SeekableByteArrayInputStream(byte[] buf) {

		super(buf);
	}

	public SeekableByteArrayInputStream(byte[] buf, int offset, int length) {

		super(buf, offset, length);
	}

	/**
	 * Sets the current stream position.
	 */
	public void seek(long position) throws IOException {

		// Positions are absolute indexes into buf, not relative to the constructor offset.
		// Positions past count are clamped to count, so only a negative position throws.
		if (position > this.count)
			position = this.count;

		if (position < 0 || position > this.count)
			throw new IOException("seek pointer is invalid");

		this.pos = (int) position;
	}

	/**
	 * Gets the current stream position.
	 */
	public int getPosition() {

		return this.pos;
	}

	/**
	 * Returns the total length of the stream.
	 */
	public int getLength() {

		// This is the end index, not the length passed in. For buf length 10, offset 4 and length
		// 3, it returns 7.
		return this.count;
	}

	public synchronized int read() {

		return super.read();
	}

	/**
	 * Reads the specified bytes of data from the stream.
	 */
	public synchronized int read(byte[] b, int offset, int length) {

		return super.read(b, offset, length);
	}

	public synchronized long skip(long n) {

		return super.skip(n);
	}

	public synchronized int available() {

		return super.available();
	}

	public boolean markSupported() {

		return true;
	}

	/**
	 * Set the current marked position in the stream.
	 */
	public void mark(int readAheadLimit) {

		// readAheadLimit is ignored. The mark stays valid for any number of later reads.
		this.mark = this.pos;
	}

	public synchronized void reset() {

		// Before any mark call this goes to the constructor offset, which ByteArrayInputStream
		// uses as the initial mark.
		this.pos = this.mark;
	}

}
