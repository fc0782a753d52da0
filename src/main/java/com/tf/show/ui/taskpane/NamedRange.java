/*
 * Holds a name with start and end indexes; all three are stored exactly as given, with no check on
 * their order, and toString shows only the name.
 */
package com.tf.show.ui.taskpane;

class NamedRange {

	private String name;
	private int startIndex;
	private int endIndex;

	public NamedRange(String name, int start, int end) {
		setName(name);
		setStartIndex(start);
		setEndIndex(end);
	}

	public String toString() {
		return this.getName();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
}
