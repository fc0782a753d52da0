package com.tf.show.drawing;

import com.tf.drawing.TextBody;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.StyledTextDocument;

/**
 * The text body of a shape: its styled text document.
 */
public class TextHolder implements TextBody {

	private final StyledTextDocument text;

	public TextHolder(StyledTextDocument text) {
		this.text = text;
	}

	public Object getOwner() {
		return this;
	}

	public StyledTextDocument getText() {
		return text;
	}

	public boolean hasText() {
		return text != null && text.getLength() > 0;
	}

	/**
	 * The text type of the first paragraph (0 title, 1 body, 4 other, 5 centred body, 6 centred
	 * title, 7 half body, 8 quarter body), or -1 without text.
	 */
	public int getColorIndex() {
		if (text == null) {
			return -1;
		}
		return AttributeUtils.getTextType(text.getLeafElement(0).getAttributes());
	}
}
