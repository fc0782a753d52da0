/*
 * Minimal change event that carries only an offset and a document. It always reports type CHANGE,
 * length zero and no element change for any element, so a receiver learns where something changed
 * but gets no structural detail.
 */
package com.tf.show.text.view;

import com.tf.show.text.Element;
import com.tf.show.text.TextDocument;
import com.tf.show.text.event.ElementChange;
import com.tf.show.text.event.TextChangeEvent;
import com.tf.show.text.event.TextEventType;

class ViewEvent implements TextChangeEvent 
{
	int offset;
	TextDocument container;
	private final TextView view;

	/**
	 * Constructor
	 * @param offset
	 * @param container
	 */
	public ViewEvent(TextView v, int offset, TextDocument container) {
		view = v;
		this.offset = 0;
		this.offset = offset;
		this.container = container;
	}
	
    /**
     * {@inheritDoc}
     */
    public int getLength() {
        // Zero length: the event marks a position, not a range of text.
        return 0;
    }	
    
    /**
     * {@inheritDoc}
     */
    public int getOffset() {
        return offset;
    }   
	
    /**
     * {@inheritDoc}
     */
    public TextDocument getContainer() {
        return container;
    }    
    
    /**
     * @see com.tf.show.text.event.TextChangeEvent#getType()
     */
    public TextEventType getType() {
    	return TextEventType.CHANGE;
	}

	/**
	 * @see com.tf.show.text.event.TextChangeEvent#getChangeFor(com.tf.show.text.Element)
	 */
	public ElementChange getChangeFor(Element el) {
		// Null for every element, so receivers must treat this as a change with no element-level
		// detail.
		return null;
	}
}
