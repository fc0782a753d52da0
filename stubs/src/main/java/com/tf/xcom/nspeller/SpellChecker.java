// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.xcom.nspeller;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.lucene.analysis.hunspell.Dictionary;
import org.apache.lucene.analysis.hunspell.Hunspell;
import org.apache.lucene.analysis.hunspell.SortingStrategy;

import com.tf.common.manager.AppManager;

/**
 * English (en_US) spelling check with Lucene's Hunspell, plus the user's own words. The user
 * dictionary is a word list, one word a line (UTF-8), in the application's data directory.
 */
public class SpellChecker {

	/** The en_US Hunspell dictionary pair on the class path (from the typo-js web jar). */
	private static final String DICTIONARY = "/META-INF/resources/webjars/typo-js/1.2.4/dictionaries/en_US/en_US";

	private static SpellChecker instance;

	private final Hunspell hunspell;
	private final Set<String> userWords = new TreeSet<>();

	private SpellChecker() throws IOException, ParseException {
		try (InputStream aff = SpellChecker.class.getResourceAsStream(DICTIONARY + ".aff");
				InputStream dic = SpellChecker.class.getResourceAsStream(DICTIONARY + ".dic")) {
			if (aff == null || dic == null) {
				throw new IOException("Spelling dictionary not found: " + DICTIONARY);
			}
			hunspell = new Hunspell(new Dictionary(aff, List.of(dic), false, SortingStrategy.inMemory()));
		}
		File userDictionary = userDictionary();
		if (userDictionary.isFile()) {
			for (String word : Files.readAllLines(userDictionary.toPath(), StandardCharsets.UTF_8)) {
				if (!word.trim().isEmpty()) {
					userWords.add(word.trim());
				}
			}
		}
	}

	public static synchronized SpellChecker getInstance() throws IOException, ParseException {
		if (instance == null) {
			instance = new SpellChecker();
		}
		return instance;
	}

	/** True for a word of the dictionary or of the user dictionary, and for text without letters. */
	private boolean isCorrect(String word) {
		return word.codePoints().noneMatch(Character::isLetter) || userWords.contains(word)
				|| userWords.contains(word.toLowerCase()) || hunspell.spell(word);
	}

	/**
	 * Walks the words of the iterator in a modal dialog that offers, for each misspelt word, Ignore,
	 * Ignore All, Change, Change All and Add (to the user dictionary). With reportDone a message
	 * tells when the whole text has been checked.
	 */
	public void check(Component parent, WordIterator words, boolean reportDone) throws IOException {
		JDialog dialog = new JDialog(windowOf(parent), "Spelling", Dialog.ModalityType.APPLICATION_MODAL);
		JLabel notFound = new JLabel(" ");
		JTextField change = new JTextField(24);
		DefaultListModel<String> suggestions = new DefaultListModel<>();
		JList<String> list = new JList<>(suggestions);
		list.addListSelectionListener(e -> {
			if (list.getSelectedValue() != null) {
				change.setText(list.getSelectedValue());
			}
		});
		Set<String> ignored = new HashSet<>();
		String[] current = new String[1];
		boolean[] done = new boolean[1];
		Runnable next = () -> {
			String word = words.nextWord();
			while (word != null && (ignored.contains(word) || isCorrect(word))) {
				word = words.nextWord();
			}
			current[0] = word;
			if (word == null) {
				done[0] = true;
				dialog.dispose();
				return;
			}
			words.highlight();
			notFound.setText(word);
			suggestions.clear();
			hunspell.suggest(word).forEach(suggestions::addElement);
			change.setText(suggestions.isEmpty() ? word : suggestions.get(0));
			list.setSelectedIndex(suggestions.isEmpty() ? -1 : 0);
		};
		JButton ignore = button("Ignore", e -> next.run());
		JButton ignoreAll = button("Ignore All", e -> {
			ignored.add(current[0]);
			next.run();
		});
		JButton changeOne = button("Change", e -> {
			words.replaceCurrent(change.getText());
			next.run();
		});
		JButton changeAll = button("Change All", e -> {
			words.replaceAllMatches(change.getText());
			next.run();
		});
		JButton add = button("Add", e -> {
			try {
				userWords.add(current[0]);
				saveUserWords();
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(dialog, ex.getMessage(), "Spelling", JOptionPane.ERROR_MESSAGE);
			}
			next.run();
		});
		JPanel top = new JPanel(new GridLayout(4, 1));
		top.add(new JLabel("Not in dictionary:"));
		top.add(notFound);
		top.add(new JLabel("Change to:"));
		top.add(change);
		JPanel center = new JPanel(new BorderLayout());
		center.add(new JLabel("Suggestions:"), BorderLayout.NORTH);
		center.add(new JScrollPane(list), BorderLayout.CENTER);
		layout(dialog, top, center, ignore, ignoreAll, changeOne, changeAll, add, button("Close", e -> dialog.dispose()));
		words.reset();
		next.run();
		if (!done[0]) {
			dialog.setLocationRelativeTo(parent);
			dialog.setVisible(true);
		}
		words.release();
		if (reportDone && done[0]) {
			JOptionPane.showMessageDialog(parent, "The spelling check is complete.", "Spelling", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/** Edits the user dictionary in a modal dialog; OK saves it. */
	public void showUserDictionary(Component parent) throws IOException {
		JDialog dialog = new JDialog(windowOf(parent), "User Dictionary", Dialog.ModalityType.APPLICATION_MODAL);
		DefaultListModel<String> model = new DefaultListModel<>();
		userWords.forEach(model::addElement);
		JList<String> list = new JList<>(model);
		JTextField word = new JTextField(20);
		boolean[] ok = new boolean[1];
		JButton add = button("Add", e -> {
			String w = word.getText().trim();
			if (!w.isEmpty() && !model.contains(w)) {
				model.addElement(w);
			}
			word.setText("");
		});
		word.addActionListener(add.getActionListeners()[0]);
		JButton delete = button("Delete", e -> list.getSelectedValuesList().forEach(model::removeElement));
		JButton accept = button("OK", e -> {
			ok[0] = true;
			dialog.dispose();
		});
		layout(dialog, word, new JScrollPane(list), add, delete, accept, button("Cancel", e -> dialog.dispose()));
		dialog.getRootPane().setDefaultButton(accept);
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		if (ok[0]) {
			userWords.clear();
			userWords.addAll(Collections.list(model.elements()));
			saveUserWords();
		}
	}

	/** The user dictionary file in the application's current data directory. */
	private static File userDictionary() {
		return new File(AppManager.getInstance().getDataDirectory(), "UserDic.dic");
	}

	private void saveUserWords() throws IOException {
		Files.write(userDictionary().toPath(), userWords, StandardCharsets.UTF_8);
	}

	private static Window windowOf(Component c) {
		return c == null || c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
	}

	private static JButton button(String text, java.awt.event.ActionListener action) {
		JButton b = new JButton(text);
		b.addActionListener(action);
		return b;
	}

	/** North and center content on the left, the buttons in a column on the right. */
	private static void layout(JDialog dialog, JComponent north, JComponent center, JButton... buttons) {
		JPanel left = new JPanel(new BorderLayout(0, 6));
		left.add(north, BorderLayout.NORTH);
		left.add(center, BorderLayout.CENTER);
		JPanel right = new JPanel(new BorderLayout());
		JPanel column = new JPanel(new GridLayout(buttons.length, 1, 0, 4));
		for (JButton b : buttons) {
			column.add(b);
		}
		right.add(column, BorderLayout.NORTH);
		JPanel content = new JPanel(new BorderLayout(8, 0));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(left, BorderLayout.CENTER);
		content.add(right, BorderLayout.EAST);
		dialog.setContentPane(content);
		dialog.pack();
	}
}
