/*
 * Abstract base for selectable slide shapes. It adds a list of filter containers, primary and
 * secondary auto shapes, and a small set of distinct integer ids kept in a growable array.
 * Subclasses supply the default fill and the visibility test. releaseResources clears both
 * auto-shape references after the base release.
 */
package com.tf.show.common;

import com.tf.drawing.filter.FilterContainer;
import com.tf.show.drawing.ShowAutoShape;

import java.util.ArrayList;

/**
 * 편집시 선택이 필요한 도형의 공통 특성을 구분하기 위한 추상 클래스.
 * 
 */
public abstract class SelectableShape extends SlideShapeBase {
    /**
     * Only the first idCount slots are meaningful. getIds returns this backing array itself, so
     * callers must bound loops by getIdCount.
     */
    protected int[] ids = new int[4];
    
    protected int idCount = 0;

    protected ShowAutoShape primary = null;

    protected ShowAutoShape secondary = null;

    private ArrayList filters = new ArrayList();
    
    public SelectableShape(ShowDocument container, int id) {
        super(container, id);
    }
    
    public SelectableShape(ShowDocument container) {
        super(container);
    }
    
    public void addFilter(FilterContainer container){
        filters.add(container);
    }
    
    public ArrayList getFilters(){
        return filters;
    }
    
    /**
     * 기본 fill color을 넣음.
     */
    public abstract void applyDefaultFill(ShowAutoShape shape, int fillColor);

    public ShowAutoShape getPrimary() {
        return primary;
    }

    public ShowAutoShape getSecondary() {
        return secondary;
    }

    public void releaseResources() {
        super.releaseResources();
        primary = null;
        secondary = null;
    }
    
    public boolean isGroupShape(){
        return true;
    }

    public abstract boolean isVisible();
    
    /**
     * Duplicate ids are ignored, and a full array doubles; for example, adding a fifth distinct id
     * grows capacity from 4 to 8.
     */
    public void addId(int id){
        for(int i=0; i<idCount; ++i){
            if(ids[i] == id)
                return;
        }

        if(idCount == ids.length){
            int[] newIds = new int[idCount*2];
            System.arraycopy(ids, 0, newIds, 0, idCount);
            ids = newIds;
        }
        ids[idCount++] = id;
    }

    public void removeId(int id){
        for(int i=0; i<idCount; ++i){
            if(ids[i] == id){
                // Later ids shift left one slot to keep their order, and the freed last slot is
                // zeroed.
                int remain = idCount-i-1;
                if(remain > 0)
                    System.arraycopy(ids, i+1, ids, i, remain);
                --idCount;
                ids[idCount] = 0;
                return;
            }
        }
    }

    public int[] getIds(){
        return ids;
    }
    
    public int getIdCount(){
        return idCount;
    }

}
