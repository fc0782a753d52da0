/*
 * Picks out the shapes on a slide whose transition record advances on click, and keeps their play
 * order in each record's speed value. assignOrder filters those shapes, sorts them by their
 * current order and renumbers them consecutively, so a later getMaxOrder returns the last number
 * it assigned.
 */
package com.tf.show.slideshow.animation;

import com.tf.drawing.ShapeRecordHolder;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeList;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.ShapeRecordSet;
import com.tf.show.ppt.record.TransitionRecord;

import java.util.ArrayList;
import java.util.List;

public class AnimationUtil{
	/**
	 * Returned by assignOrder for a null or empty list.
	 */
	private static final int NO_ORDER = -1;
	private static final int START_ORDER = 2;
	
	private static final ShapeOrderComparator ORDER_COMPARATOR = new ShapeOrderComparator();

	/**
	 * A shape counts as animated only when its record advances on click.
	 */
	public static final boolean isAnimated(DrawingShape shape){
		TransitionRecord record = getRecord(shape);
		if(record != null && record.isAdvanceOnClick()){
			return true;
		}
		return false;
	}
	
	/**
	 * Yields null for a null shape, a missing record set, or a record set that is not a
	 * ShapeRecordSet, so callers must check the result.
	 */
	public static final TransitionRecord getRecord(DrawingShape shape){
		if(shape != null){
			ShapeRecordHolder drawingData = shape.getRecordSet();
			if(drawingData != null && drawingData instanceof ShapeRecordSet){
				ShapeRecordSet records = (ShapeRecordSet)drawingData;
				return records.getShapeRecord();
			}
		}
		return null;
	}
	
	/**
	 * A null slide gives a new empty list, never null.
	 */
	public static final IShapeList getAnimatedShapes(SlideShapeBase shapeBase){
		if(shapeBase != null){
			IShapeList shapeList = shapeBase.getShapeList();
			return filterAnimated(shapeList);
		}else{
			return new ShapeList();
		}
	}
	
	/**
	 * Builds a new list in input order; null shapes and shapes without a click-advancing record
	 * are dropped.
	 */
	public static final IShapeList filterAnimated(IShapeList shapeList){
		IShapeList animatedList =  new ShapeList();
		if(shapeList != null && shapeList.size() > 0){
			for(int index = 0 ; index < shapeList.size() ; index++){
				DrawingShape shape = shapeList.get(index);
				if(isAnimated(shape)){
					animatedList.add(shape);
				}
			}
		}
		return animatedList;
	}
	
	public static final List getAnimationRecords(SlideShapeBase shapeBase){
		List records = new ArrayList();
		if(shapeBase != null){
			IShapeList list = shapeBase.getShapeList();
			if(list != null && list.size() > 0){
				for(int index = 0 ; index < list.size() ; index++){
					TransitionRecord record = getRecord(list.get(index));
					if(record != null && record.isAdvanceOnClick()){
						records.add(record);
					}
				}
			}
		}
		return records;
	}
	
	/**
	 * Returns -1 for a null slide or when nothing advances on click; records with speeds 2, 5 and
	 * 3 give 5.
	 */
	public static final int getMaxOrder( final SlideShapeBase shapeBase ){
		int currentMaxOrder = -1;
		if( shapeBase != null ){
			List timingLevels = getAnimationRecords( shapeBase );
			if( !timingLevels.isEmpty() ){
				for( int index = 0; index < timingLevels.size(); index++ ){
					Object timingLevel = timingLevels.get( index );
					if( timingLevel != null ){
						if( timingLevel instanceof TransitionRecord ){
							TransitionRecord level = (TransitionRecord)timingLevel;
							currentMaxOrder = Math.max( currentMaxOrder, level.getSpeed() );
						}
					}
				}
			}
		}
		return currentMaxOrder;
	}
	
	public static final int assignDefaultOrder( final SlideShapeBase shapeBase ){
		int maxOrder = -1;
		if( shapeBase != null ){
			maxOrder = assignOrder( shapeBase.getShapeList(), START_ORDER );
		}
		return maxOrder;
	}
	
	/**
	 * Example: animated shapes with speeds 7, 3, 3 and ids 10, 4, 9 sort as id 4, id 9, id 10 and
	 * get 2, 3, 4 from startOrder 2, so the method returns 4. A non-empty list with no animated
	 * shapes returns startOrder - 1.
	 */
	public static final int assignOrder( final IShapeList shapeList, final int startOrder ){
		int currentOrder = NO_ORDER;
		if( shapeList != null && shapeList.size() > 0 ){
			IShapeList filteredList = filterAnimated( shapeList );
			
			sortByOrder( filteredList );
			
			currentOrder = startOrder;
			final int maxIndex = filteredList.size();
			for( int index = 0; index < maxIndex; index++ ){
				DrawingShape shape = filteredList.get( index );
				if( shape != null && (shape instanceof DrawingShape) ){
					TransitionRecord record = getRecord( (DrawingShape)shape );
					if( record != null ){
						record.setSpeed( currentOrder++ );
					}
				}
			}
			// The counter ends one past the last number given, so step back to report the highest.
			currentOrder -= 1;
		}
		return currentOrder;
	}
	
	/**
	 * Only a concrete ShapeList is sorted; filterAnimated always supplies one.
	 */
	private static final void sortByOrder( final IShapeList shapeList ){
		if( shapeList != null ){
			if( shapeList instanceof ShapeList ){
				((ShapeList)shapeList).sort( ORDER_COMPARATOR );	//compares order_id
			}
		}
	}
	
}
