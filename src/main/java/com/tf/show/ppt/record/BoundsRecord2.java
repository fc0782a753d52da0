/*
 * Holds a bounds-style record: a type, four coordinates, a byte block and two further ints, set
 * together by setValues and written in a fixed order by writeTo.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

public class BoundsRecord2 extends FilterRecord {
	
	public int type;
	public int x;
	public int y;
	public int width;
	public int height;
	public byte[] data = new byte[8];
	public int firstValue; 
	public int secondValue;
	
	public BoundsRecord2(FilterContext recordContext) {
		super(recordContext);
	}
	
	public void setValues(int type, int x, int y, int width, int height, byte[] data, int firstValue, int secondValue) {
    	this.type = type;
    	this.x = x;
    	this.y = y;
    	this.width = width;
    	this.height = height;
    	// The caller's array is kept, not copied, so later changes to it show up in writeTo.
    	this.data = data;
    	this.firstValue = firstValue;
    	this.secondValue = secondValue;
    }
    
    public void writeTo(OutputStream output) {
    	// Order is type, then x, y, width and height as shorts, the whole data array, then
    	// firstValue and secondValue.
    	FilterUtil.writeInt(output, (long) type);
    	FilterUtil.writeShort(output, x);
    	FilterUtil.writeShort(output, y);
    	FilterUtil.writeShort(output, width);
    	FilterUtil.writeShort(output, height);
    	FilterUtil.writeBytes(output, data);
    	FilterUtil.writeInt(output, (long) firstValue);
    	FilterUtil.writeInt(output, (long) secondValue);
    }
    
    public Object clone() {
    	
    	// Requires a header; the clone keeps its own eight-byte array, into which exactly eight
    	// bytes are copied, so data must hold at least eight.
    	BoundsRecord2 cloned = new BoundsRecord2((FilterContext)super.getHeader().clone());
    	cloned.type = type;
    	cloned.x = x;
    	cloned.y = y;
    	cloned.width = width;
    	cloned.height = height;
    	for(int i = 0; i < 8; i++) {
    		cloned.data[i] = data[i];
    	}
		cloned.firstValue = firstValue;
		cloned.secondValue = secondValue;
    	return cloned;
    }    
}
