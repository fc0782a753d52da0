// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.xcom.autocorrect;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import com.tf.common.manager.AppManager;

/**
 * The auto-correct replacement list: pairs of a text as typed and its replacement, kept in the
 * list file TFCorrecor.dic of the application's data directory, one pair a line, separated by a tab
 * (UTF-8).
 */
public class AutoCorrector {

	private static AutoCorrector instance;

	private final File listFile = new File(AppManager.getInstance().getDataDirectory(), "TFCorrecor.dic");

	public static synchronized AutoCorrector getInstance() {
		if (instance == null) {
			instance = new AutoCorrector();
		}
		return instance;
	}

	/** Edits the replacement list in a modal dialog; OK saves it to the list file. */
	public void showDialog(Frame owner) {
		DefaultTableModel model = new DefaultTableModel(new String[] { "Replace", "With" }, 0);
		try {
			if (listFile.isFile()) {
				for (String line : Files.readAllLines(listFile.toPath(), StandardCharsets.UTF_8)) {
					int tab = line.indexOf('\t');
					if (tab > 0) {
						model.addRow(new Object[] { line.substring(0, tab), line.substring(tab + 1) });
					}
				}
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(owner, e.getMessage(), "AutoCorrect", JOptionPane.ERROR_MESSAGE);
		}
		JDialog dialog = new JDialog(owner, "AutoCorrect", Dialog.ModalityType.APPLICATION_MODAL);
		JTable table = new JTable(model);
		table.setPreferredScrollableViewportSize(new Dimension(400, 200));
		JTextField replace = new JTextField(12);
		JTextField with = new JTextField(12);
		JButton add = new JButton("Add");
		add.addActionListener(e -> {
			String from = replace.getText().trim();
			if (from.isEmpty() || from.indexOf('\t') >= 0 || with.getText().indexOf('\t') >= 0) {
				return;
			}
			for (int i = model.getRowCount() - 1; i >= 0; i--) {
				if (from.equals(model.getValueAt(i, 0))) {
					model.removeRow(i);
				}
			}
			model.addRow(new Object[] { from, with.getText() });
			replace.setText("");
			with.setText("");
		});
		JButton delete = new JButton("Delete");
		delete.addActionListener(e -> {
			int[] rows = table.getSelectedRows();
			for (int i = rows.length - 1; i >= 0; i--) {
				model.removeRow(table.convertRowIndexToModel(rows[i]));
			}
		});
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			if (table.isEditing()) {
				table.getCellEditor().stopCellEditing();
			}
			List<String> lines = new ArrayList<>();
			for (int i = 0; i < model.getRowCount(); i++) {
				lines.add(model.getValueAt(i, 0) + "\t" + model.getValueAt(i, 1));
			}
			try {
				Files.createDirectories(listFile.getAbsoluteFile().getParentFile().toPath());
				Files.write(listFile.toPath(), lines, StandardCharsets.UTF_8);
				dialog.dispose();
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(dialog, ex.getMessage(), "AutoCorrect", JOptionPane.ERROR_MESSAGE);
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dialog.dispose());
		JPanel entry = new JPanel(new FlowLayout(FlowLayout.LEFT));
		entry.add(new JLabel("Replace:"));
		entry.add(replace);
		entry.add(new JLabel("With:"));
		entry.add(with);
		entry.add(add);
		entry.add(delete);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		JPanel content = new JPanel(new BorderLayout(0, 6));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(entry, BorderLayout.NORTH);
		content.add(new JScrollPane(table), BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}
}
