/*
 * Wraps another FilterContainer with an integer index. The superclass receives null, so the
 * wrapped filter is reached only through getFilter.
 */
package com.tf.show.ppt;

import com.tf.drawing.filter.FilterContainer;

/**
 * A filter container that carries an index.
 */
public class IndexedFilter extends FilterContainer {
	
	private FilterContainer filter;
	private int index;
	
	public IndexedFilter(FilterContainer filter, int index) {
		super(null);
		this.filter = filter;
		this.index = index;
	}
	
	public int getIndex(){
		return index;
	}
	
	public FilterContainer getFilter(){
		return filter;
	}
}
