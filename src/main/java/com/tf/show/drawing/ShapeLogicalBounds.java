package com.tf.show.drawing;

import com.tf.drawing.LogicalBounds;

import java.awt.Rectangle;

/**
 * ShapeLogicalBounds is used for keeping the bounds of shapes in logical point.
 * Logical point means that point is not dependent on device.
 */
public class ShapeLogicalBounds implements LogicalBounds {
	/**
	 * It is represented as one rectangle.
	 */
	private Rectangle bounds;

	/**
	 * Default constructor
	 */
	public ShapeLogicalBounds() {
		// Starts as an empty rectangle at (0, 0). The object always owns its own Rectangle.
		bounds = new Rectangle();
	}

	/**
	 * Construct with a rectangle.
	 * 
	 * @param other
	 *            The rectangle to copy
	 */
	public ShapeLogicalBounds(Rectangle other) {
		// this() runs first so setBounds copies the values into the owned rectangle, and the
		// caller's rectangle is never kept.
		this();
		setBounds(other);
	}

	/**
	 * All the contents are copied from "another" object.
	 * 
	 * @param another
	 *            The bounds to copy from.
	 */
	public void copyFrom(LogicalBounds another) {
		// Throws ClassCastException when the argument is another LogicalBounds type; contains
		// behaves the same way.
		bounds.setBounds(((ShapeLogicalBounds) another).bounds);
	}

	/**
	 * Set Bounds
	 */
	public void setBounds(Rectangle other) {
		bounds.setBounds(other);
	}

	/**
	 * Get Bounds
	 */
	public Rectangle getBounds() {
		// Returns the live rectangle, so changing it changes this object. Use getBoundsCopy for a
		// detached value.
		return bounds;
	}

	/**
	 * Returns a copy of the bounds.
	 */
	public Rectangle getBoundsCopy() {
		return new Rectangle(bounds);
	}

	/**
	 * @return The X position that indicates the left edge of rect.
	 */
	public int getX() {
		return bounds.x;
	}

	/**
	 * @return The Y position that indicates the top edge of rect.
	 */
	public int getY() {
		return bounds.y;
	}

	/**
	 * @return The width of rect.
	 */
	public int getWidth() {
		return bounds.width;
	}

	/**
	 * @return The height of rect.
	 */
	public int getHeight() {
		return bounds.height;
	}

	/**
	 * A method to check whether one bounds contains another bounds.
	 * 
	 * @param logicalrect
	 *            The bounds to be checked.
	 */
	public boolean contains(LogicalBounds logicalrect) {
		return bounds.contains(((ShapeLogicalBounds) logicalrect).bounds);
	}

	/**
	 * Set a x position of rectangle Bounds
	 * 
	 * @param x
	 *            X position
	 */
	public void setX(int x) {
		bounds.x = x;
	}

	/**
	 * Set a y position of rectangle Bounds
	 * 
	 * @param y
	 *            y position
	 */
	public void setY(int y) {
		bounds.y = y;
	}

	/**
	 * Set a width of rectangle Bounds
	 * 
	 * @param width
	 *            width
	 */
	public void setWidth(int width) {
		bounds.width = width;
	}

	/**
	 * Set a height of rectangle Bounds
	 * 
	 * @param height
	 *            height
	 */
	public void setHeight(int height) {
		bounds.height = height;
	}

	/**
	 * Make a copy of this bounds object.
	 * 
	 * @return Object a copy of this one.
	 */
	public Object clone() {
		// The constructor copies the values, so the clone shares no Rectangle with this object.
		return new ShapeLogicalBounds(bounds);
	}

	public String toString() {
		return new StringBuffer("Show logical bounds: ").append(bounds)
				.toString();
	}

	public boolean equals(Object obj) {
		if (obj instanceof ShapeLogicalBounds) {
			return ((ShapeLogicalBounds) obj).bounds.equals(bounds);
		}
		return false;
	}
}
