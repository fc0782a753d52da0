/*
 * Passes a serializable value to SerializableHolder and keeps a fixed reference to another holder
 * named inner.
 */
package com.tf.show.common;

import java.io.Serializable;

class SerializableWrapper$StyledTextWrapper extends SerializableHolder {

    private final SerializableHolder inner;
    
    SerializableWrapper$StyledTextWrapper(SerializableHolder inner, Serializable serializable) {
        super(serializable);
        this.inner = inner;
    }

    
}
