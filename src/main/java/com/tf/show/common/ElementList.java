package com.tf.show.common;

import java.util.ArrayList;

/**
 * Ordered list of slide shapes. It assigns shape indices and registers each added shape with its
 * parent entry, or with the master shape for placeholder slides.
 */
public class ElementList {
  /** The elements of this list */
  private ArrayList items;

  /** The currently selected item */
  private SlideShapeBase current;
  
  private SelectableShape owner;
  
  private int idCounter;
  /**
   * Default constructor
   */
  public ElementList() {
    this.items = new ArrayList();
    this.current = null;
    this.owner = null;
    this.idCounter = 1;
  }
  
  /**
   * Add a shape to the list
   * @param shape
   */
  public void add(SlideShapeBase shape) {
    // An index of 0 means unassigned. Such a shape gets the next id, starting at 2 because the
    // counter begins at 1. A larger existing index raises the counter so later ids pass it.
    // Duplicate indices are not rejected.
    if (shape.getShapeIndex() == 0) {
      shape.setShapeIndex(++this.idCounter);
    }
    else if (shape.getShapeIndex() >= this.idCounter) {
      this.idCounter = shape.getShapeIndex();
    }
    
    this.items.add(shape);
    attach(shape);
  }
  
  /**
   * Insert a shape at the specified index
   * @param shape
   * @param index
   */
  public void insert(SlideShapeBase shape, int index) {
    // An index at or past the end appends through add.
    if (index < size()) {
      if (shape.getShapeIndex() == 0) {
        shape.setShapeIndex(++this.idCounter);
      }
      else if (shape.getShapeIndex() >= this.idCounter) {
        this.idCounter = shape.getShapeIndex();
      }
      
      this.items.add(index, shape);
      attach(shape);
    } else {
      this.add(shape);
    }
  }
  
  /**
   * Remove a shape from this list
   * @param shape
   */
  public void remove(SlideShapeBase shape) {
    // For a shape not in the list, indexOf gives -1 and ArrayList.remove(-1) throws
    // IndexOutOfBoundsException.
    int setIndex = this.items.indexOf(shape);
    this.items.remove(setIndex);
    
    if (setIndex > this.items.size() - 1) {
      int _index = this.items.size() - 1;
    }
    
    detach(shape);
  }
  
  /**
   * Remove a shape from the list based on index
   * @param index
   */
  public void removeAt(int index) {
    this.remove(this.getAt(index));
  }

  /**
   * Remove all of the elements from this list
   */
  public void clear() {
    // Releases each shape's resources but does not detach them, so their ids stay registered with
    // the parent entries.
    for (int i = 0; i < this.size(); i++) {
      this.getAt(i).releaseResources();
    }
    this.items.clear();
  }
  
  /**
   * SelectableShape instances are never registered by id.
   */
  private void attach(SlideShapeBase base) {
    if (base instanceof MasterPlaceholderSlide) {
      ((MasterShape) base.getParentEntry()).attachPlaceholder((MasterPlaceholderSlide) base);
    }
    else if (!(base instanceof SelectableShape)) {
      base.getParentEntry().addId(base.getShapeIndex());
    }
  }
  
  private void detach(SlideShapeBase base) {
    if (base instanceof MasterPlaceholderSlide) {
      ((MasterShape) base.getParentEntry()).detachPlaceholder((MasterPlaceholderSlide) base);
    }
    else if (!(base instanceof SelectableShape)) {
      base.getParentEntry().removeId(base.getShapeIndex());
    }
  }
  
  public ArrayList getItems() {
    return this.items;
  }
  
  /**
   * Get the size of this list
   * @return The size of this list
   */
  public int size() {
    return this.items.size();
  }
  
  public int getCurrentIndex() {
    if (this.getCurrent() == null) {
      return -1;
    } else {
      return this.indexOf(this.getCurrent());
    }
  }
  
  public SlideShapeBase getCurrent() {
    return this.current;
  }

  public void setCurrent(SlideShapeBase shape) {
    this.current = shape;
  }
  
  /**
   * Get an item based on it's position in the list
   * @param index
   * @return
   */
  public SlideShapeBase getAt(int index) {
    // A negative index reads element 0. An index past the end, or any index on an empty list,
    // gives null.
    index = Math.max(0, index);
    if (this.size() > 0 && this.size() > index) {
      return (SlideShapeBase)this.items.get(index);
    } else {
      return null;
    }
  }
  
  public int indexOf(SlideShapeBase shape) {
    return this.items.indexOf(shape);
  }

  public SlideShapeBase findById(int id) {
    for (int i = 0; i < this.size(); i++) {
      SlideShapeBase shape = this.getAt(i);
      if (shape.getShapeIndex() == id) {
        return shape;
      }
    }
    return null;
  }
  
  public void setOwner(SelectableShape shape) {
    this.owner = shape;
  }
  
  public SelectableShape getOwner() {
    return this.owner;
  }
}
