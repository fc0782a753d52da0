/*
 * Event carrying a type code and an optional start and end position; the two-argument constructor
 * leaves start and end at 0.
 */
package com.tf.show.common;

import java.util.EventObject;

public class RangeEvent extends EventObject
{
   /**
    * These public constants are not read by this class's own fields or methods.
    */
   public static final int start = 0;
   public static final int end = 1;   
   public static final int type = 2; 

   int start2;
   int end2;
   int type2;

   public RangeEvent(Object source, int type2){
      super(source);
	  this.type2 = type2;
   }

   public RangeEvent(Object source, int type2, int aStart, int aEnd){
      this(source, type2);
      end2 = aEnd;
      start2 = aStart;
   }

   public int getStart() {
      return start2;
   }

   public int getEnd() {
      return end2;
   }
   
   public int getType(){
	   return type2;
   }
}
