package com.tf.show.text;

/** The attributes that typed text gets; what they lack comes from the paragraph at the caret. */
class InputAttributes extends AttrSet {
	private final EditContext kit;

	InputAttributes(EditContext kit) {
		this.kit = kit;
	}

	public AttributeSet getResolveParent() {
		AttributeSet parent = super.getResolveParent();
		return parent == null && kit.pendingElement != null ? kit.pendingElement.getAttributes() : parent;
	}
}
