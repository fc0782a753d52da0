// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

/** Drawing data of a slide besides its shapes: the connector rules. */
public class DrawingExtraInfo {
	private List rules = new ArrayList();

	/** The connector rules, whose shape ids follow when shapes get new ids. */
	public List getIdReferences() {
		return rules;
	}

	public PathSegment[] getSegments() {
		return (PathSegment[]) rules.toArray(new PathSegment[rules.size()]);
	}

	public DrawingExtraInfo copy() {
		DrawingExtraInfo c = new DrawingExtraInfo();
		for (int i = 0; i < rules.size(); i++) c.rules.add(((PathPoint) rules.get(i)).clone());
		return c;
	}
}
