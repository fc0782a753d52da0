// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** A connector rule: connector A joins site A of shape B to site B of shape C. */
public class PathPoint extends PathSegment {
	private int ruleId;
	private long shapeIdA;
	private long shapeIdB;
	private long shapeIdC;
	private int siteA;
	private int siteB;

	public PathPoint(int ruleId, long connector, long start, long end, int startSite, int endSite) {
		this.ruleId = ruleId;
		shapeIdA = connector;
		shapeIdB = start;
		shapeIdC = end;
		siteA = startSite;
		siteB = endSite;
	}

	public int getRuleId() {
		return ruleId;
	}

	public long getShapeIdA() {
		return shapeIdA;
	}

	public long getShapeIdB() {
		return shapeIdB;
	}

	public long getShapeIdC() {
		return shapeIdC;
	}

	public int getSiteA() {
		return siteA;
	}

	public int getSiteB() {
		return siteB;
	}
}
