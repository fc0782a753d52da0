// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.dlgs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * Lists the backups (.sbf files) left in a directory so that the user can pick those to recover.
 * The recover button runs the given action, which reads getFileNames().
 */
public class RecoveryDialog extends JDialog {

	private static final String SUFFIX = ".sbf";

	private final JList<String> list;

	public RecoveryDialog(Frame owner, String directory, Action recover) {
		super(owner, UiLayout.text("IDS_RECOVERY_TITLE"), true);
		String[] files = new File(directory).list((dir, name) -> name.endsWith(SUFFIX));
		String[] names = files == null ? new String[0] : files;
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			names[i] = names[i].substring(0, names[i].length() - SUFFIX.length());
		}
		list = new JList<String>(names);
		list.setSelectionInterval(0, names.length - 1);
		JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton open = new JButton(UiLayout.text("IDS_RECOVERY_RECOVER"));
		open.addActionListener(recover);
		buttons.add(open);
		buttons.add(cancel);
		JLabel message = new JLabel(UiLayout.text("IDS_RECOVERY_MESSAGE"));
		message.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		getContentPane().add(message, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(400, 300);
		setLocationRelativeTo(owner);
	}

	/** The selected backups: names in the backup directory without the .sbf suffix. */
	public String[] getFileNames() {
		return list.getSelectedValuesList().toArray(new String[0]);
	}
}
