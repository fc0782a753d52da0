/*
 * Declares an empty public class with no fields or methods.
 */
package com.tf.show.common;

public class EmptyHolder
{
}
