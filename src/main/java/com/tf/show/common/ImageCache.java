/*
 * Caches image entries in a Hashtable keyed by the decimal string of an integer image id. addImage
 * stores raw bytes under a caller-chosen id, while register first looks for an equal existing
 * entry and otherwise assigns a fresh id. getImageIds collects the ids used by a slide's shapes,
 * and removeIfUnused relies on it to drop an entry only when no slide in the given list still
 * refers to it.
 */
package com.tf.show.common;

import com.tf.common.imageutil.ImageEntry;
import com.tf.common.util.ImageUtils;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillColor;
import com.tf.drawing.IShapeList;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

public class ImageCache implements FillColor {

    /**
     * Keys are String.valueOf(id) values, not Integer objects, so every lookup must convert the id
     * the same way.
     */
    private Hashtable images = null;

    public ImageCache(){
        images = new Hashtable();
    }

    public int size(){
        return images.size();
    }

    // 서로 다른 슬라이드가 동일한 이미지에 연결될 수 있음.
    public boolean removeIfUnused(int key, ArrayList slides){
        // ret tells whether an entry was actually removed: it is false if any slide uses the key
        // or if the key is absent.
        boolean ret = true;
        boolean canUse = true;

        for(int i=0; i < slides.size(); i++){
            SlideShapeBase slide = (SlideShapeBase)slides.get(i);
            LinkedList imgIds = getImageIds(slide);
            if(imgIds.contains(new Integer(key))){
                canUse = false;
                ret = false;
                break;
            }
        }

        if(canUse){
            if(images.keySet().contains(String.valueOf(key))){
                images.remove(String.valueOf(key));
            }
            else{
                ret = false;
            }
        }

        return ret;
    }

    public void clear(){
        images.clear();
    }

    public void addImage(int key, int type, byte data[]){
        if(data == null){
            return;
        }

        // An id that is already present keeps its entry, so the first data stored under a key
        // wins.
        if(images.keySet().contains(String.valueOf(key))){
            return;
        }

        ImageEntry ie = null;
        try {
            // For types 10 and 2, data whose first byte is 'x' is decompressed before the entry is
            // built. Any failure, including an empty array at data[0], is printed and nothing is
            // stored.
            if ((type==10 || type==2) && data[0]=='x')
                data = ImageUtils.decompress(data);
            ie = new ImageEntry(data, type);
            images.put(String.valueOf(key), ie);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 기존에 등록되어 있는 이미지와 비교하여 일치할 경우 그 이미지의 아이디를 리턴한다.
     * 그렇지 않으면(동일 이미지가 없는 경우) ImageEntry를 등록하면서 아이디를 부여한다.
     */
    public int register(ImageEntry ie){
        if(ie == null) return -1;

        boolean isEqual = false;
        int imgId = -1;

        Enumeration keys = images.keys();
        while(keys.hasMoreElements()){
            Object idStr = keys.nextElement();
            Object element = images.get(idStr);
            if(element == null || !(element instanceof ImageEntry)){
                continue;
            }

            isEqual = ((ImageEntry)element).isSameImage(ie);
            if(isEqual){
                imgId = new Integer((String)idStr);
                break;
            }
        }

        // 동일 이미지가 없는 경우, 이미지를 등록한다. 여기서, imageId는 이미지 등록을 위한 것이므로
        // 전체 이미지의 개수 다음부터 비어 있는 unique한 수를 부여하여 등록.
        if(!isEqual){
            // New ids start at size()+1 and climb past taken ids. For example, with ids 1, 2 and 4
            // stored the size is 3, id 4 is taken, so 5 is assigned.
            int maxDepth=size();
            imgId = maxDepth+1;
            while(true){
                if(null==getImage(imgId))
                    break;
                imgId++;
            }
            images.put(String.valueOf(imgId), ie);
        }

        return imgId;
    }

    public ImageEntry getImage(int imageId){
        return (ImageEntry)images.get(String.valueOf(imageId));
    }

    public void release(int imgId){
        ImageEntry entry = getImage(imgId);
        if(entry != null) entry.release();
    }

    /**
     * 파라미터로 들어온 도형에 속한 도형들 중 이미지가 할당되어 있는 도형의 <br>
     * 이미지 아이디값들을 리턴함.
     */
    public LinkedList getImageIds(SlideShapeBase shape)
    {
        LinkedList ids = new LinkedList();
        IShapeList shapes = shape.getShapeList();

        //뽑아낸 도형을 추적하여 이미지 아이디 리스트를 만들어냄.
        for (int i=0; i<shapes.size(); i++)
        {
        	DrawingShape child = shapes.get(i);
            int imgId = -1;

            // Shape type 75 and any shape whose fill has a blip id both read the fill's blip id.
            // Ids missing from this cache are skipped, and each id is added only once.
            if(child.getShapeType() == 75){
                imgId = child.getFillProperties().getBlipId();
            }
            else if(child.getFillProperties().getBlipId() != -1){
                imgId = child.getFillProperties().getBlipId();
            }

            if(imgId != -1
                    && getImage(imgId) != null){
                Integer intId = new Integer(imgId);
                if(!ids.contains(intId)){
                    ids.add(intId);
                }
            }
        }

        return ids;
    }
}
