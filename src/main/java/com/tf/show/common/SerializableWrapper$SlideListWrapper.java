/*
 * Stores a serializable value through SerializableHolder and keeps a fixed reference to a second
 * holder.
 */
package com.tf.show.common;

import java.io.Serializable;

class SerializableWrapper$SlideListWrapper extends SerializableHolder {

    private final SerializableHolder inner;
    
    SerializableWrapper$SlideListWrapper(SerializableHolder inner, Serializable serializable) {
        super(serializable);
        this.inner = inner;
    }

}
