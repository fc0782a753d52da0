package com.tf.show.ppt;

/** One record of the document stream: its type, persist id (owner), offset and whole size. */
public class DocumentEntry {

    DocumentStore store;
    int type;
    int owner;
    int offset;
    long size;

    public DocumentEntry(DocumentStore store, int type, int owner, int offset, long size) {
        this.store = store;
        this.type = type;
        this.owner = owner;
        this.offset = offset;
        this.size = size;
    }
}
