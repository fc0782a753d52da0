// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.dlgs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import com.tf.common.dlgs.event.DialogEvent;
import com.tf.common.dlgs.event.DialogEventListener;

/**
 * A dialog to pick a character of a font. In mode 1 each pick (Insert) is reported and the dialog
 * stays open; in other modes one pick (OK) is reported and closes it. A subclass that is a
 * DialogEventListener hears its own picks.
 */
public class BaseDialog2 extends JDialog implements ActionListener {

	private static final String ACCEPT = "accept", CANCEL = "cancel";

	private final int mode;
	private final List<DialogEventListener> listeners = new ArrayList<DialogEventListener>();
	private final JComboBox<String> fonts;
	private final JList<Character> chars = new JList<Character>();

	public BaseDialog2(Frame owner, int mode) {
		super(owner, UiLayout.text("IDS_SYMBOL_TITLE"), false);
		this.mode = mode;
		if (this instanceof DialogEventListener) {
			addDialogListener((DialogEventListener) this);
		}
		fonts = new JComboBox<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		fonts.addActionListener(e -> fill());
		chars.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		chars.setVisibleRowCount(-1);
		chars.setFixedCellWidth(28);
		chars.setFixedCellHeight(28);
		chars.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean s, boolean f) {
				super.getListCellRendererComponent(l, v, i, s, f);
				setHorizontalAlignment(SwingConstants.CENTER);
				setFont(new Font((String) fonts.getSelectedItem(), Font.PLAIN, 16));
				setToolTipText(String.format("U+%04X", (int) ((Character) v).charValue()));
				return this;
			}
		});
		chars.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					accept();
				}
			}
		});
		JScrollPane scroll = new JScrollPane(chars);
		scroll.setPreferredSize(new Dimension(16 * 28 + 24, 10 * 28));
		JButton ok = new JButton(mode == 1 ? UiLayout.text("IDS_SYMBOL_INSERT") : UIManager.getString("OptionPane.okButtonText"));
		JButton cancel = new JButton(mode == 1 ? UiLayout.text("IDS_CLOSE") : UIManager.getString("OptionPane.cancelButtonText"));
		ok.setActionCommand(ACCEPT);
		cancel.setActionCommand(CANCEL);
		ok.addActionListener(this);
		cancel.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fonts, BorderLayout.NORTH);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		fill();
		pack();
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent e) {
		if (ACCEPT.equals(e.getActionCommand())) {
			accept();
		} else if (CANCEL.equals(e.getActionCommand())) {
			cancel();
		}
	}

	public void addDialogListener(DialogEventListener l) {
		listeners.add(l);
	}

	/** Shows the characters of fontName with ch selected. */
	public void insertChar(String fontName, int ch) {
		if (fontName != null) {
			if (((DefaultComboBoxModel<String>) fonts.getModel()).getIndexOf(fontName) < 0) {
				fonts.insertItemAt(fontName, 0);
			}
			fonts.setSelectedItem(fontName);
		}
		chars.setSelectedValue(Character.valueOf((char) ch), true);
	}

	private void fill() {
		Font f = new Font((String) fonts.getSelectedItem(), Font.PLAIN, 16);
		Character sel = chars.getSelectedValue();
		List<Character> list = new ArrayList<Character>();
		for (int c = 0x20; c < 0x10000; c++) {
			if (!Character.isISOControl(c) && !Character.isSurrogate((char) c) && f.canDisplay(c)) {
				list.add(Character.valueOf((char) c));
			}
		}
		chars.setModel(new AbstractListModel<Character>() {
			public int getSize() {
				return list.size();
			}

			public Character getElementAt(int i) {
				return list.get(i);
			}
		});
		if (sel != null) {
			chars.setSelectedValue(sel, true);
		}
	}

	private DialogEvent event() {
		Character c = chars.getSelectedValue();
		return new DialogEvent(this, (String) fonts.getSelectedItem(), c == null ? 0 : c.charValue());
	}

	private void accept() {
		if (chars.getSelectedValue() == null) {
			return;
		}
		if (mode != 1) {
			setVisible(false);
		}
		DialogEvent e = event();
		for (DialogEventListener l : new ArrayList<DialogEventListener>(listeners)) {
			l.dialogAccepted(e);
		}
	}

	private void cancel() {
		setVisible(false);
		DialogEvent e = event();
		for (DialogEventListener l : new ArrayList<DialogEventListener>(listeners)) {
			l.dialogCancelled(e);
		}
	}
}
