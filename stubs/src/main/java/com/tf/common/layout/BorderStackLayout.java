// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.layout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.List;

/**
 * A border layout in which North, South, East and West may each hold several components. North
 * and South components stack top to bottom in the order added; West and East ones left to right.
 * Center holds one component; a later one replaces it. Hidden components take no room.
 */
public class BorderStackLayout implements LayoutManager2 {

	private final List<Component> north = new ArrayList<Component>();
	private final List<Component> south = new ArrayList<Component>();
	private final List<Component> west = new ArrayList<Component>();
	private final List<Component> east = new ArrayList<Component>();
	private Component center;

	public void addLayoutComponent(String name, Component comp) {
		removeLayoutComponent(comp);
		if (BorderLayout.NORTH.equals(name)) {
			north.add(comp);
		} else if (BorderLayout.SOUTH.equals(name)) {
			south.add(comp);
		} else if (BorderLayout.WEST.equals(name)) {
			west.add(comp);
		} else if (BorderLayout.EAST.equals(name)) {
			east.add(comp);
		} else {
			center = comp;
		}
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		addLayoutComponent((String) constraints, comp);
	}

	public void removeLayoutComponent(Component comp) {
		north.remove(comp);
		south.remove(comp);
		west.remove(comp);
		east.remove(comp);
		if (center == comp) {
			center = null;
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}

	private static Dimension size(Component c, boolean preferred) {
		return c == null || !c.isVisible() ? new Dimension() : preferred ? c.getPreferredSize() : c.getMinimumSize();
	}

	private Dimension size(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			Dimension mid = size(center, preferred);
			for (Component c : west) {
				Dimension d = size(c, preferred);
				mid.width += d.width;
				mid.height = Math.max(mid.height, d.height);
			}
			for (Component c : east) {
				Dimension d = size(c, preferred);
				mid.width += d.width;
				mid.height = Math.max(mid.height, d.height);
			}
			List<Component> rows = new ArrayList<Component>(north);
			rows.addAll(south);
			for (Component c : rows) {
				Dimension d = size(c, preferred);
				mid.width = Math.max(mid.width, d.width);
				mid.height += d.height;
			}
			Insets in = parent.getInsets();
			mid.width += in.left + in.right;
			mid.height += in.top + in.bottom;
			return mid;
		}
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int top = in.top, bottom = parent.getHeight() - in.bottom;
			int left = in.left, right = parent.getWidth() - in.right;
			for (Component c : north) {
				int h = size(c, true).height;
				c.setBounds(left, top, right - left, h);
				top += h;
			}
			int h = 0;
			for (Component c : south) {
				h += size(c, true).height;
			}
			int y = bottom - h;
			bottom = y;
			for (Component c : south) {
				int ch = size(c, true).height;
				c.setBounds(left, y, right - left, ch);
				y += ch;
			}
			for (Component c : west) {
				int w = size(c, true).width;
				c.setBounds(left, top, w, bottom - top);
				left += w;
			}
			int w = 0;
			for (Component c : east) {
				w += size(c, true).width;
			}
			int x = right - w;
			right = x;
			for (Component c : east) {
				int cw = size(c, true).width;
				c.setBounds(x, top, cw, bottom - top);
				x += cw;
			}
			if (center != null) {
				center.setBounds(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
			}
		}
	}
}
