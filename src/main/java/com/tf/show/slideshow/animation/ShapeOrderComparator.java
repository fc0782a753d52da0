/*
 * Orders shapes by the speed value of their transition records, then by shape id, then by hash
 * code, while two records are compared by speed alone. Any other pair, or a null, compares equal.
 */
package com.tf.show.slideshow.animation;

import com.tf.drawing.DrawingShape;
import com.tf.show.ppt.record.TransitionRecord;

import java.util.Comparator;

class ShapeOrderComparator implements Comparator{

	public int compare( Object src, Object dst ){
		int difference = 0;
		if( src != null && dst != null ){
			if( src instanceof DrawingShape && dst instanceof DrawingShape ){
				DrawingShape srcShape = (DrawingShape)src;
				DrawingShape dstShape = (DrawingShape)dst;
				
				// Both shapes must carry a record or the next line throws; lists built by
				// AnimationUtil.filterAnimated meet that.
				TransitionRecord srcRecord = AnimationUtil.getRecord( srcShape );
				TransitionRecord dstRecord = AnimationUtil.getRecord( dstShape );
				//check orders first
				difference = srcRecord.getSpeed() - dstRecord.getSpeed();
				if( difference != 0 ){
					return difference;
				}
				
				//if orders are same, check shape ids
				difference = (int)( srcShape.getShapeId() - dstShape.getShapeId() );
				if( difference != 0 ){
					return difference;
				}
				// finally check hashcode
				return srcShape.hashCode() - dstShape.hashCode();
			}else if( src instanceof TransitionRecord && dst instanceof TransitionRecord ){
				TransitionRecord srcRecord = (TransitionRecord)src;
				TransitionRecord dstRecord = (TransitionRecord)dst;
				
				difference = srcRecord.getSpeed() - dstRecord.getSpeed();
				return difference;
			}
		}
		return 0;
	}
}
