/*
 * Pairs a name and an order value with a color scheme, a fill style record and two shape styles.
 * Only the name and order have accessors; the other four private fields are never assigned within
 * this class.
 */
package com.tf.show.common;

import com.tf.drawing.ShapeStyle;
import com.tf.show.ppt.record.ColorScheme;
import com.tf.show.ppt.record.FillStyleRecord;

/**
 * 색상표와 fill 관련 정보로 이루어진 theme 정보를 다루기 위한 기본 단위. <br>
 */
public class NamedItem {
    private String name = null;

    private ColorScheme colorScheme;

    private FillStyleRecord spec;

    private ShapeStyle primaryStyle;

    private ShapeStyle fillStyle;

    int order;
    
    public String getName() {
        return name;
    }

    public void setName(String aName) {
        this.name = aName;
    }
    
    public int getOrder() {
        return order;
    }

    public void setOrder(int value) {
        order = value;
    }

}
