/*
 * Repaints a document view pane whenever the listened-to component is moved; a null target is
 * accepted and simply ignored.
 */
package com.tf.show.common;

import com.tf.show.ui.DocumentViewPane;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class RepaintOnMoveListener extends ComponentAdapter
{
	private final DocumentViewPane target;

	RepaintOnMoveListener(DocumentViewPane target)
	{
		this.target = target;
	}

	public void componentMoved(ComponentEvent e)
	{
		if (target != null)
		{
			target.repaint();
		}
	}
}
