/*
 * Declares a package-private class with no members and no behavior.
 */
package com.tf.show.ui;

class EmptyHolder {
}
