package com.tf.show.text;

/** An editor kit that needs to know the panel its editor sits in. */
public interface EditorOwnerAware {
	void setEditorOwner(EditorOwner owner);
}
