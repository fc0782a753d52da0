package com.tf.show.ui.dlg;

/**
 * Where a repeated find goes on: the text searched for, its options, and the slide (structure),
 * the text of that slide (vector) and the character offset after the last match.
 */
public class FindReplacePosition {

	private String searchText;
	private boolean matchCase;
	private boolean wholeWord;
	private int structureIndex;
	private int vectorIndex;
	private int charOffset;

	public FindReplacePosition(String searchText, boolean matchCase, boolean wholeWord) {
		this.searchText = searchText;
		this.matchCase = matchCase;
		this.wholeWord = wholeWord;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public boolean isMatchCase() {
		return matchCase;
	}

	public boolean isWholeWord() {
		return wholeWord;
	}

	public int getStructureIndex() {
		return structureIndex;
	}

	public void setStructureIndex(int structureIndex) {
		this.structureIndex = structureIndex;
	}

	public int getVectorIndex() {
		return vectorIndex;
	}

	public void setVectorIndex(int vectorIndex) {
		this.vectorIndex = vectorIndex;
	}

	public int getCharOffset() {
		return charOffset;
	}

	public void setCharOffset(int charOffset) {
		this.charOffset = charOffset;
	}
}
