// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.event.MouseEvent;

/**
 * Result of hit-testing a view. A hit is exact on handles, text, lines and filled insides; a point
 * in the bounds of an unfilled shape is only a candidate (not empty, but no hit).
 */
public class HitResult extends HitInfo {
	private boolean exact;

	public HitResult(ShapeController controller, int region, MouseEvent event) {
		this(controller, region, event, region >= 0);
	}

	public HitResult(ShapeController controller, int region, MouseEvent event, boolean exact) {
		super(controller, region, event);
		this.exact = exact && region >= 0;
	}

	public boolean isHit() {
		return exact;
	}

	public boolean isEmpty() {
		return region < 0;
	}

	public void setHitType(int region) {
		this.region = region;
	}
}
