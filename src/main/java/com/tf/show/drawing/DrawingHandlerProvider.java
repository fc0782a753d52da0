/*
 * Supplies the select and insert handlers for a drawing context, swapping in ShapeSelectHandler
 * and ShapeInsertHandler for the inherited defaults. Each handler is built on its first request,
 * kept in the inherited field and reused on later calls.
 */
package com.tf.show.drawing;

import com.tf.drawing.DrawingContext2;

/**
 * It gives drawing various handlers.
 */
public class DrawingHandlerProvider extends com.tf.drawing.handler.DefaultHandlerProvider {
	
	public DrawingHandlerProvider(DrawingContext2 view){
		super(view);
	}	

	public com.tf.drawing.handler.SelectHandler getSelectHandler() {
        if (selectHandler == null) {
            // The view passed to the constructor is the one every later caller of this provider
            // shares, because the instance is cached.
            selectHandler = new ShapeSelectHandler(view); 
        }        
        return selectHandler;
	}
	
	public com.tf.drawing.handler.InsertHandler getInsertHandler() {
        if (insertHandler == null) {
            insertHandler = new ShapeInsertHandler(view);		
        }
        return insertHandler;
	}
}
