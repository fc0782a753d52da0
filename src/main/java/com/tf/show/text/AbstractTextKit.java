/*
 * Base for text kits: a subclass names its content type and supplies the view factory, actions,
 * caret model and default document. It also moves a TextDocument's content to and from byte
 * streams or character readers and writers, starting at one offset or spanning two. install,
 * uninstall and paste do nothing here, so a subclass overrides only the hooks it needs.
 */
package com.tf.show.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import javax.swing.Action;

import com.tf.show.text.view.ViewFactory;

public abstract class AbstractTextKit implements Cloneable, Serializable {

    /**
     * Returns a shallow field copy made by Object.clone; because the class implements Cloneable
     * that call does not throw, so the null branch is not reached.
     */
    public Object clone() {
        Object o;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException cnse) {
            o = null;
        }
        return o;
    }

    public void install(TextEditorPane c) {
    }

    public void uninstall(TextEditorPane c) {
    }

    /**
     * paste is an empty hook too; the outline's kit lays its pane out again there when the view
     * level changes.
     */
    public void paste() {
    }

    public abstract String getContentType();

    public abstract ViewFactory getViewFactory();

    public abstract Action[] getActions();

    public abstract ParagraphModel createCaret();
    public abstract TextDocument createDefaultDocument();

    public abstract void readStream(InputStream in, TextDocument doc, int pos) 
            throws IOException, BadLocationException;

    public abstract void writeStream(OutputStream out, TextDocument doc, int p0, int p1) 
            throws IOException, BadLocationException;

    public abstract void readReader(Reader in, TextDocument doc, int pos) 
            throws IOException, BadLocationException;

    public abstract void writeWriter(Writer out, TextDocument doc, int p0, int p1) 
            throws IOException, BadLocationException;
}
