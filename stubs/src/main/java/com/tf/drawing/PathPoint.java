// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.util.Map;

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

	/** Replaces the shape ids found in the map (old id to new id). */
	public void remapIds(Map idMap) {
		shapeIdA = remap(idMap, shapeIdA);
		shapeIdB = remap(idMap, shapeIdB);
		shapeIdC = remap(idMap, shapeIdC);
	}

	private static long remap(Map m, long id) {
		Object n = m.get(Long.valueOf(id));
		return n instanceof Number ? ((Number) n).longValue() : id;
	}
}
