// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

/** An arc rule (61460). */
public class ArcRuleRecord extends FilterAtom {

    public int ruleId;
    public int shapeId;

    public ArcRuleRecord(FilterContext header) {
        super(header);
    }

    public void write(OutputStream os) {
        FilterUtil.writeInt(os, ruleId);
        FilterUtil.writeInt(os, shapeId);
    }
}
