// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.dlgs;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigInteger;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * The document properties dialog. The caller fills the fields, shows the dialog and, when the
 * user accepts, reads the edited summary fields back.
 */
public class PropertiesDialog {

	private static final String[] STATS = { "IDS_PROP_SLIDES", "IDS_PROP_PARAGRAPHS", "IDS_PROP_WORDS",
			"IDS_PROP_NOTES", "IDS_PROP_HIDDEN", "IDS_PROP_CLIPS", "IDS_PROP_FORMAT" };

	private final JTextField title = new JTextField(24), subject = new JTextField(24), author = new JTextField(24),
			manager = new JTextField(24), company = new JTextField(24), category = new JTextField(24),
			keywords = new JTextField(24);
	private final JTextArea comments = new JTextArea(4, 24);
	private String fileName;
	private Date createDate, lastSaveDate, lastEditDate, lastPrinted;
	private String lastAuthor;
	private int revisionNumber;
	private BigInteger totalEditingTime = BigInteger.ZERO;
	private Object[] statistics = new Object[0];

	/** Shows the dialog; true when the user accepted it. */
	public boolean showDialog(Component owner, String dialogTitle) {
		JPanel general = new JPanel(new GridBagLayout());
		row(general, "IDS_PROP_FILE", fileName);
		row(general, "IDS_PROP_CREATED", date(createDate));
		row(general, "IDS_PROP_SAVED", date(lastSaveDate));
		row(general, "IDS_PROP_EDITED", date(lastEditDate));
		row(general, "IDS_PROP_PRINTED", date(lastPrinted));
		row(general, "IDS_PROP_LASTAUTHOR", lastAuthor);
		row(general, "IDS_PROP_REVISION", String.valueOf(revisionNumber));
		// FILETIME counts 100 ns steps, 600,000,000 to the minute.
		row(general, "IDS_PROP_EDITTIME", totalEditingTime.divide(BigInteger.valueOf(600000000L)).toString());
		JPanel summary = new JPanel(new GridBagLayout());
		row(summary, "IDS_PROP_TITLE", title);
		row(summary, "IDS_PROP_SUBJECT", subject);
		row(summary, "IDS_PROP_AUTHOR", author);
		row(summary, "IDS_PROP_MANAGER", manager);
		row(summary, "IDS_PROP_COMPANY", company);
		row(summary, "IDS_PROP_CATEGORY", category);
		row(summary, "IDS_PROP_KEYWORDS", keywords);
		row(summary, "IDS_PROP_COMMENTS", new JScrollPane(comments));
		JPanel stats = new JPanel(new GridBagLayout());
		for (int i = 0; i < statistics.length && i < STATS.length; i++) {
			row(stats, STATS[i], statistics[i] == null ? "" : statistics[i].toString());
		}
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(UiLayout.text("IDS_PROP_GENERAL"), general);
		tabs.addTab(UiLayout.text("IDS_PROP_SUMMARY"), summary);
		tabs.addTab(UiLayout.text("IDS_PROP_STATISTICS"), stats);
		tabs.setSelectedIndex(1);
		return JOptionPane.showConfirmDialog(owner, tabs, dialogTitle, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
	}

	private static String date(Date d) {
		return d == null ? "" : DateFormat.getDateTimeInstance().format(d);
	}

	private static void row(JPanel p, String key, Object value) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = p.getComponentCount() / 2;
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.NORTHWEST;
		p.add(new JLabel(UiLayout.text(key)), c);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		p.add(value instanceof Component ? (Component) value : new JLabel(value == null ? "" : value.toString()), c);
	}

	private static String text(JTextComponent t) {
		return t.getText();
	}

	public String getTitle() {
		return text(title);
	}

	public void setTitle(String s) {
		title.setText(s);
	}

	public String getSubject() {
		return text(subject);
	}

	public void setSubject(String s) {
		subject.setText(s);
	}

	public String getAuthor() {
		return text(author);
	}

	public void setAuthor(String s) {
		author.setText(s);
	}

	public String getManager() {
		return text(manager);
	}

	public void setManager(String s) {
		manager.setText(s);
	}

	public String getCompany() {
		return text(company);
	}

	public void setCompany(String s) {
		company.setText(s);
	}

	public String getCategory() {
		return text(category);
	}

	public void setCategory(String s) {
		category.setText(s);
	}

	public String getKeywords() {
		return text(keywords);
	}

	public void setKeywords(String s) {
		keywords.setText(s);
	}

	public String getComments() {
		return text(comments);
	}

	public void setComments(String s) {
		comments.setText(s);
	}

	public void setFileName(String s) {
		fileName = s;
	}

	public void setCreateDate(Date d) {
		createDate = d;
	}

	public void setLastSaveDate(Date d) {
		lastSaveDate = d;
	}

	public void setLastEditDate(Date d) {
		lastEditDate = d;
	}

	public void setLastPrinted(Date d) {
		lastPrinted = d;
	}

	public void setLastAuthor(String s) {
		lastAuthor = s;
	}

	public void setRevisionNumber(int n) {
		revisionNumber = n;
	}

	/** The editing time as a FILETIME count. */
	public void setTotalEditingTime(BigInteger fileTime) {
		totalEditingTime = fileTime == null ? BigInteger.ZERO : fileTime;
	}

	/** Slides, paragraphs, words, notes, hidden slides, media clips, presentation format. */
	public void setStatistics(Object[] stats) {
		statistics = stats == null ? new Object[0] : stats;
	}
}
