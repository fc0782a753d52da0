// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.util;

import java.awt.Color;

import javax.swing.border.LineBorder;

/** A one-pixel grey line border. */
public class ThinBorder extends LineBorder {

	public ThinBorder() {
		super(new Color(0xA0A0A0));
	}
}
