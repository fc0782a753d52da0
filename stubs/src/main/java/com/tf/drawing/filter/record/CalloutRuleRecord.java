// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

/** A callout rule (61463). */
public class CalloutRuleRecord extends FilterAtom {

    public int ruleId;
    public int shapeId;

    public CalloutRuleRecord(FilterContext header) {
        super(header);
    }

    public void write(OutputStream os) {
        FilterUtil.writeInt(os, ruleId);
        FilterUtil.writeInt(os, shapeId);
    }
}
