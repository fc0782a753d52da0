/*
 * Carries three int values on a filter record built from the given context, with no behaviour of
 * its own.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;

public class TimingRecord extends FilterRecord
{
    public int firstValue;
    public int secondValue;
    public int thirdValue;

    public TimingRecord(FilterContext recordContext) {
        super(recordContext);
    }
}
