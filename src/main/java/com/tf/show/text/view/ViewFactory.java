package com.tf.show.text.view;

import com.tf.show.text.Element;

/**
 * Maps a text element to the view that renders it. TextRenderView implements this for its own
 * tree.
 */
public interface ViewFactory 
{
	/**
	 * Returns view of following element.
	 * 
	 * @param elem
	 * @return the view of the element
	 */
	public TextView createView(Element elem);
	
}
