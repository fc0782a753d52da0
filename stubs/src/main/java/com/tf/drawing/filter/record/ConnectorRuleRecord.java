// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

/** A connector rule (61458): the connector, the shapes it joins and their connection sites. */
public class ConnectorRuleRecord extends FilterAtom {

    public int ruleId;
    public int shapeIdA;
    public int shapeIdB;
    public int shapeIdC;
    public int siteA;
    public int siteB;

    public ConnectorRuleRecord(FilterContext header) {
        super(header);
    }

    public void write(OutputStream os) {
        FilterUtil.writeInt(os, ruleId);
        FilterUtil.writeInt(os, shapeIdA);
        FilterUtil.writeInt(os, shapeIdB);
        FilterUtil.writeInt(os, shapeIdC);
        FilterUtil.writeInt(os, siteA);
        FilterUtil.writeInt(os, siteB);
    }
}
