// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.dlgs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.tf.common.control.TFCheckBox;
import com.tf.common.control.TFColorChooser;
import com.tf.common.control.TFSpinControl;
import com.tf.common.i18n.LocaleUtils;

/**
 * Builds a dialog layout from a .ui file. The file is UTF-8 text, one entry a line; blank lines
 * and lines starting with # are skipped:
 * <pre>
 * title KEY                        the title of the window holding the layout
 * size W H                         the preferred size of the layout
 * ID KIND X,Y,W,H [KEY|-] [PARENT]  one control
 * </pre>
 * ID names the control for find ("-" for none). KIND is a short kind (label, button, text, area,
 * check, check3, radio, combo, list, scroll, panel, tabs, separator, progress, spin, color) or a
 * class name with a public no-argument constructor. Controls are placed at X,Y,W,H in their
 * parent, an earlier panel named PARENT (default: the layout root); in a tabs parent a control is
 * a page and KEY its title, in a scroll parent it is the view. KEY is a key of the string bundle
 * that labels buttons and labels and titles panels. The root and the panels given controls here
 * place them at their bounds and prefer the size that holds them; other panels keep their layout.
 */
public final class UiLayout {

	private static final Map<String, Class<?>> KINDS = new HashMap<String, Class<?>>();
	static {
		Class<?>[] c = { JLabel.class, JButton.class, JTextField.class, JTextArea.class, JCheckBox.class,
				TFCheckBox.class, JRadioButton.class, JComboBox.class, JList.class, JScrollPane.class, JPanel.class,
				JTabbedPane.class, JSeparator.class, JProgressBar.class, TFSpinControl.class, TFColorChooser.class };
		String[] k = { "label", "button", "text", "area", "check", "check3", "radio", "combo", "list", "scroll",
				"panel", "tabs", "separator", "progress", "spin", "color" };
		for (int i = 0; i < k.length; i++) {
			KINDS.put(k[i], c[i]);
		}
	}

	private static final String TEXTS = "com.tf.common.dlgs.Strings";

	/** The bundle of that name in the display locale, or null when there is none. */
	public static ResourceBundle bundle(String name, ClassLoader loader) {
		try {
			return ResourceBundle.getBundle(name, LocaleUtils.getDisplayLocale(),
					loader != null ? loader : UiLayout.class.getClassLoader());
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/** The string for key in bundle; the key itself when the bundle lacks it. */
	public static String string(ResourceBundle bundle, String key) {
		if (bundle != null && key != null && bundle.containsKey(key)) {
			return bundle.getString(key);
		}
		return key;
	}

	/** A text of the library's own dialogs and controls. */
	public static String text(String key) {
		return string(bundle(TEXTS, UiLayout.class.getClassLoader()), key);
	}

	/** The first control named id in root, searched depth first; null when there is none. */
	public static Component find(Container root, String id) {
		for (Component c : root.getComponents()) {
			if (id.equals(c.getName())) {
				return c;
			}
			if (c instanceof Container) {
				Component found = find((Container) c, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Reads the layout at path (a resource of loader) into root, labelled from bundle. */
	public static void load(String path, ResourceBundle bundle, ClassLoader loader, Container root) {
		if (loader == null) {
			loader = UiLayout.class.getClassLoader();
		}
		InputStream in = loader.getResourceAsStream(path);
		if (in == null) {
			throw new IllegalArgumentException("No dialog layout " + path);
		}
		Map<String, Container> parents = new HashMap<String, Container>();
		Map<Container, Dimension> extents = new LinkedHashMap<Container, Dimension>();
		root.setLayout(null);
		extents.put(root, new Dimension());
		Dimension size = null;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) {
				String[] t = line.trim().split("\\s+");
				if (t[0].length() == 0 || t[0].startsWith("#")) {
					continue;
				}
				if (t[0].equals("size")) {
					size = new Dimension(Integer.parseInt(t[1]), Integer.parseInt(t[2]));
				} else if (t[0].equals("title")) {
					Window w = root instanceof Window ? (Window) root : SwingUtilities.getWindowAncestor(root);
					if (w instanceof Dialog) {
						((Dialog) w).setTitle(string(bundle, t[1]));
					} else if (w instanceof Frame) {
						((Frame) w).setTitle(string(bundle, t[1]));
					}
				} else {
					Container parent = t.length > 4 ? parents.get(t[4]) : root;
					if (parent == null) {
						throw new IllegalArgumentException(path + ": no parent " + t[4]);
					}
					Component c = create(t[1], loader, path);
					if (!t[0].equals("-")) {
						c.setName(t[0]);
						if (c instanceof Container) {
							parents.put(t[0], (Container) c);
						}
					}
					String text = t.length > 3 && !t[3].equals("-") ? string(bundle, t[3]) : null;
					add(parent, c, text, t[2], extents);
				}
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read dialog layout " + path, e);
		}
		for (Map.Entry<Container, Dimension> e : extents.entrySet()) {
			if (!e.getKey().isPreferredSizeSet()) {
				e.getKey().setPreferredSize(new Dimension(e.getValue().width + 8, e.getValue().height + 8));
			}
		}
		if (size != null) {
			root.setPreferredSize(size);
		}
	}

	private static Component create(String kind, ClassLoader loader, String path) {
		try {
			Class<?> cls = KINDS.get(kind);
			if (cls == null) {
				cls = Class.forName(kind, true, loader);
			}
			return (Component) cls.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IllegalArgumentException(path + ": cannot make a " + kind, e);
		}
	}

	private static void add(Container parent, Component c, String text, String place,
			Map<Container, Dimension> extents) {
		if (c instanceof AbstractButton && text != null) {
			((AbstractButton) c).setText(text);
		} else if (c instanceof JLabel && text != null) {
			((JLabel) c).setText(text);
		}
		if (c.getClass() == JPanel.class && text != null && !(parent instanceof JTabbedPane)) {
			((JComponent) c).setBorder(BorderFactory.createTitledBorder(text));
		}
		if (parent instanceof JTabbedPane) {
			((JTabbedPane) parent).addTab(text, c);
		} else if (parent instanceof JScrollPane) {
			((JScrollPane) parent).setViewportView(c);
		} else {
			String[] b = place.split(",");
			int x = Integer.parseInt(b[0]), y = Integer.parseInt(b[1]);
			int w = Integer.parseInt(b[2]), h = Integer.parseInt(b[3]);
			Dimension d = extents.get(parent);
			if (d == null && parent.getClass() == JPanel.class) {
				parent.setLayout(null);
				extents.put(parent, d = new Dimension());
			}
			parent.add(c);
			c.setBounds(x, y, w, h);
			if (d != null) {
				d.width = Math.max(d.width, x + w);
				d.height = Math.max(d.height, y + h);
			}
		}
	}
}
