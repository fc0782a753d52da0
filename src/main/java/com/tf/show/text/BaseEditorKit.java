/*
 * Plain-text kit: it reports the text/plain type, supplies no view factory or caret, and makes a
 * StyledTextDocument for new documents. It also moves text between streams and documents. The
 * stream methods wrap bytes in readers and writers with the platform's default charset, and
 * reading normalizes line ends before a single insert.
 */
package com.tf.show.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import javax.swing.Action;

import com.tf.show.text.view.ViewFactory;

/** The plain text kit: reads and writes text and offers the basic editing actions. */
public class BaseEditorKit extends AbstractTextKit {
	/**
	 * One array of action instances, built at class load and shared by every kit.
	 */
	private static final Action[] ACTIONS = { new InsertBreakAction(), new DeletePreviousCharAction(),
			new InsertTabAction(), new SelectWordAction(), new SelectParagraphAction(), new ToggleOrientationAction(),
			new IndentAction("caret-begin", false), new IndentAction("selection-begin", true),
			new ToggleIndexAction("caret-begin-paragraph", false),
			new ParagraphOutdentAction("caret-end-paragraph", false),
			new BeginWordAction("caret-begin-word", false), new EndWordAction("caret-end-word", false),
			new ToggleSelectionAction("caret-next-word", false), new ToggleSelectionAction("selection-next-word", true) };

	public String getContentType() {
		return "text/plain";
	}

	public ViewFactory getViewFactory() {
		return null;
	}

	public Action[] getActions() {
		// Returns a copy so callers cannot change the shared array; the action objects inside are
		// the same ones.
		return ACTIONS.clone();
	}

	/** The views make their own caret. */
	public ParagraphModel createCaret() {
		return null;
	}

	public TextDocument createDefaultDocument() {
		return new StyledTextDocument();
	}

	public void readStream(InputStream in, TextDocument doc, int pos) throws IOException, BadLocationException {
		readReader(new InputStreamReader(in), doc, pos);
	}

	public void writeStream(OutputStream out, TextDocument doc, int pos, int len)
			throws IOException, BadLocationException {
		Writer w = new OutputStreamWriter(out);
		writeWriter(w, doc, pos, len);
		w.flush();
	}

	/** Inserts the text read at pos, with line ends turned into newlines. */
	public void readReader(Reader in, TextDocument doc, int pos) throws IOException, BadLocationException {
		StringBuilder b = new StringBuilder();
		char[] buf = new char[4096];
		for (int n; (n = in.read(buf)) > 0;)
			b.append(buf, 0, n);
		// CRLF becomes LF first so it yields one newline, then any lone CR becomes LF; a\r\nb\rc
		// ends up as a\nb\nc.
		doc.insertString(pos, b.toString().replace("\r\n", "\n").replace('\r', '\n'), null);
	}

	public void writeWriter(Writer out, TextDocument doc, int pos, int len) throws IOException, BadLocationException {
		out.write(doc.getText(pos, len));
		out.flush();
	}
}
