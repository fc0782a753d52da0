package com.tf.show.text;

/** Maps the font indices of text attributes to font names. */
public interface FontMapper {
	String getFontName(int index);
}
