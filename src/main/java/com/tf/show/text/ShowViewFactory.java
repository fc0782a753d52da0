package com.tf.show.text;

import com.tf.show.text.view.ContentView;
import com.tf.show.text.view.ParagraphView;
import com.tf.show.text.view.SectionView;
import com.tf.show.text.view.TextView;
import com.tf.show.text.view.ViewFactory;

/** Makes the views of the section, the paragraphs and the runs of a styled document. */
class ShowViewFactory implements ViewFactory {
	public TextView createView(Element elem) {
		String kind = elem.getName();
		if ("section".equals(kind))
			return new SectionView(elem, TextView.Y_AXIS);
		if ("paragraph".equals(kind))
			return new ParagraphView(elem);
		return new ContentView(elem);
	}
}
