/*
 * Defines a branch element over a styled text document that reports its name as "section".
 */
package com.tf.show.text;

public class SectionView extends BranchElement {

	private final StyledTextDocument model;

	public SectionView(StyledTextDocument doc) {
		super(doc, null, null);

		model = doc;
	}

	public String getName() {
		return "section";
	}
}
