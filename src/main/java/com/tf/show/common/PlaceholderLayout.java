/*
 * Arranges a slide's placeholder shapes into the layout chosen by the slide's record instance.
 * applyLayout first stores the parent entry's primary and secondary placeholder bounds in the
 * document, removes empty or linked placeholders and repositions hidden ones, then calls
 * placeShape for each slot the layout defines. placeShape reuses a shape found by resolveShape or
 * creates a placeholder or factory shape, and in every branch sets its geometry to the slide's
 * layout rectangle for that slot. The find helpers scan the slide's shape list in order and return
 * the first match or null.
 */
package com.tf.show.common;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.show.drawing.ShapeFactory;
import com.tf.show.drawing.ShapeLogicalBounds;
import com.tf.show.drawing.ShapeRecordSet;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.drawing.TableShape;
import com.tf.show.drawing.TextHolder;

public class PlaceholderLayout {
  /**
   * Record instances not listed in the switch only get the bounds recording, cleanup and
   * repositioning steps.
   */
  void applyLayout(SlideShapeBase base, int i) {
    SelectableShape selectableshape = base.getParentEntry();
    ShowDocument showdocument = (ShowDocument)base.getDocument();
    // Stores the parent entry's primary and secondary placeholder bounds in the document's layout
    // table under their placeholder ids; either is skipped when absent.
    if(selectableshape.getPrimary() != null)
      showdocument.getBounds().setLayoutRect(selectableshape.getPrimary().getPlaceholderId(), ((ShapeLogicalBounds)selectableshape.getPrimary().getGeometry()).getBounds());
    if(selectableshape.getSecondary() != null)
      showdocument.getBounds().setLayoutRect(selectableshape.getSecondary().getPlaceholderId(), ((ShapeLogicalBounds)selectableshape.getSecondary().getGeometry()).getBounds());
    // Cleanup runs before placement, so a removed empty placeholder is no longer in the shape list
    // that findShape scans and placeShape creates a fresh shape for its slot.
    removeEmptyPlaceholders(base);
    updatePlaceholderPositions(base);
    DrawingShape drawingshape = null;
    DrawingShape drawingshape1 = null;
    // Each call is placeShape(base, kind to create or -1, type to look for, slot); record instance
    // 2, for example, keeps a title in slot 0 (kind 0, type 13) and a body in slot 1 (kind 1, type
    // 14).
    switch(base.getRecordInstance()) {
    case 0: // '\0'
      placeShape(base, 6, 15, 0);
      placeShape(base, 5, 16, 1);
      break;

    case 1: // '\001'
      placeShape(base, 0, 13, 0);
      break;

    case 2: // '\002'
      placeShape(base, 0, 13, 0);
      placeShape(base, 1, 14, 1);
      break;

    case 3: // '\003'
      placeShape(base, 0, 13, 0);
      placeShape(base, 7, 14, 1);
      placeShape(base, 7, 14, 2);
      break;

    // Kind -1 creates no placeholder: a missing slot is filled by ShapeFactory with type 22, in
    // slot 1 here and slot 2 for record instance 8.
    case 9: // '\t'
      placeShape(base, 0, 13, 0);
      placeShape(base, -1, 22, 1);
      placeShape(base, 7, 14, 2);
      break;

    case 8: // '\b'
      placeShape(base, 0, 13, 0);
      placeShape(base, 7, 14, 1);
      placeShape(base, -1, 22, 2);
      break;

    case 10: // '\n'
      placeShape(base, 0, 13, 0);
      placeShape(base, -1, 21, 1);
      break;

    }
  }

  /**
   * Whether reused or new, the shape ends with the geometry measureLayout picks for slot k.
   */
  private void placeShape(SlideShapeBase slideshapebase, int i, int j, int k) {
    SelectableShape selectableshape = slideshapebase.getParentEntry();
    DrawingShape drawingshape = resolveShape(slideshapebase, k, j);
    if(drawingshape == null) {
      DrawingShape drawingshape1;
      // A new placeholder is inserted into the shape list at index k, tagged with placement id k,
      // and scheduleUpdate(0, k) is queued; the factory branch queues no update.
      if(i != -1) {
        drawingshape1 = slideshapebase.createPlaceholder(i, k);
        ((ShowAutoShape)drawingshape1).setPlacementId(k);
        slideshapebase.getShapeList().add(k, drawingshape1);
        slideshapebase.scheduleUpdate(0, k);
      } else {
        drawingshape1 = ShapeFactory.createShape(j, k, slideshapebase);
        slideshapebase.getShapeList().add(k, drawingshape1);
      }
      int l = slideshapebase.measureLayout(slideshapebase.getExtraValue(), k);
      drawingshape1.setGeometry(new ShapeLogicalBounds(slideshapebase.getLayoutRect(l)));
    } else {
      // A reused placeholder has its placement id, text and default fill refreshed for the kind
      // before being resized.
      if(i != -1) {
        ((ShowAutoShape)drawingshape).setPlacementId(k);
        slideshapebase.setTextOfShape(k, i);
        slideshapebase.applyDefaultFill((ShowAutoShape)drawingshape, i);
        int i1 = slideshapebase.measureLayout(slideshapebase.getExtraValue(), k);
        drawingshape.setGeometry(new ShapeLogicalBounds(slideshapebase.getLayoutRect(i1)));
      } else {
        // A reused non-placeholder keeps its content; only its record set's shape type, set to the
        // slot number, and its geometry change.
        int j1 = slideshapebase.measureLayout(slideshapebase.getExtraValue(), k);
        if(drawingshape.getRecordSet() != null)
          ((ShapeRecordSet)drawingshape.getRecordSet()).setShapeType(k);
        drawingshape.setGeometry(new ShapeLogicalBounds(slideshapebase.getLayoutRect(j1)));
      }
    }
  }

  /**
   * Returns the first shape in list order that is an auto shape with placeholder id i, or a
   * placeholder-flagged table whose record set subtype is i.
   */
  private DrawingShape findShape(SlideShapeBase slideshapebase, int i) {
    IShapeList ishapelist = slideshapebase.getShapeList();
    for(int j = 0; j < ishapelist.size(); j++) {
      DrawingShape drawingshape = ishapelist.get(j);
      if(drawingshape instanceof ShowAutoShape) {
        ShowAutoShape showautoshape = (ShowAutoShape)drawingshape;
        if(showautoshape.getPlaceholderId() == i)
          return showautoshape;
      } else
      if((drawingshape instanceof TableShape) && drawingshape.hasFlag(DrawingShape.FLAG_PLACEHOLDER) && ((ShapeRecordSet)drawingshape.getRecordSet()).getShapeSubtype() == i)
        return drawingshape;
    }

    return null;
  }

  /**
   * Tries findPlaceholder(0) first, then shapes of type 13, then type 15.
   */
  DrawingShape findTitlePlaceholder(SlideShapeBase slideshapebase) {
    DrawingShape drawingshape = null;
    drawingshape = slideshapebase.findPlaceholder(0);
    if(drawingshape == null)
      drawingshape = findShape(slideshapebase, 13);
    if(drawingshape == null)
      drawingshape = findShape(slideshapebase, 15);
    return drawingshape;
  }

  /**
   * Looks for type 14 before type 16; null when neither exists.
   */
  DrawingShape findBodyPlaceholder(SlideShapeBase slideshapebase) {
    DrawingShape drawingshape = null;
    drawingshape = findShape(slideshapebase, 14);
    if(drawingshape == null)
      drawingshape = findShape(slideshapebase, 16);
    return drawingshape;
  }

  /**
   * Picks the first placeholder-flagged auto shape not yet bound to a slot, marked by placement id
   * -1.
   */
  private ShowAutoShape findUnboundPlaceholder(SlideShapeBase slideshapebase) {
    IShapeList ishapelist = slideshapebase.getShapeList();
    for(int i = 0; i < ishapelist.size(); i++) {
      DrawingShape drawingshape = ishapelist.get(i);
      if(drawingshape instanceof ShowAutoShape) {
        ShowAutoShape showautoshape = (ShowAutoShape)drawingshape;
        if(showautoshape.hasFlag(DrawingShape.FLAG_PLACEHOLDER) && showautoshape.getPlacementId() == -1 && showautoshape.isPlaceholder())
          return showautoshape;
      }
    }
    return null;
  }

  /**
   * Slot i and type j decide the lookup; slots other than 0, 1 and 2 always yield null, so
   * placeShape creates a new shape for them.
   */
  private DrawingShape resolveShape(SlideShapeBase slideshapebase, int i, int j) {
    DrawingShape drawingshape = null;
    switch(i) {
    default:
      break;

    case 0: // '\0'
      drawingshape = findTitlePlaceholder(slideshapebase);
      break;

    case 1: // '\001'
      // Placeholder types (13 to 18) match any body placeholder; other types are looked up by
      // exact id.
      if(isPlaceholderType(j))
        drawingshape = findBodyPlaceholder(slideshapebase);
      else
        drawingshape = findShape(slideshapebase, j);
      break;

    case 2: // '\002'
      if(isPlaceholderType(j)) {
        switch(slideshapebase.getRecordInstance()) {
        case 9: // '\t'
        case 8: // '\b'
          drawingshape = findBodyPlaceholder(slideshapebase);
          break;

        case 3: // '\003'
          // For record instance 3 the second body slot is reused only when slot 1 already has a
          // placeholder, falling back to any unbound placeholder; this lookup runs after
          // applyLayout has placed slot 1.
          if(slideshapebase.findPlaceholder(1) != null) {
            drawingshape = slideshapebase.findPlaceholder(i);
            if(drawingshape == null)
              drawingshape = findUnboundPlaceholder(slideshapebase);
          }
          break;

        default:
          drawingshape = slideshapebase.findPlaceholder(i);
          if(drawingshape != null) {
            // align the shape to the right edge of the slide
            ShapeLogicalBounds shapelogicalbounds = (ShapeLogicalBounds)drawingshape.getGeometry();
            // Moves the found shape flush with the right edge: a slide width of 5760 and shape
            // width of 2000 give x = 3760.
            int k = shapelogicalbounds.getWidth();
            shapelogicalbounds.setX(slideshapebase.getSlideSize().width - k);
          }
          break;
        }
      } else {
        drawingshape = findShape(slideshapebase, j);
      }
      break;
    }
    return drawingshape;
  }

  /**
   * True only for ids 13 through 18.
   */
  private boolean isPlaceholderType(int i) {
    boolean flag = false;
    switch(i) {
    case 13: // '\r'
    case 14: // '\016'
    case 15: // '\017'
    case 16: // '\020'
    case 17: // '\021'
    case 18: // '\022'
      flag = true;
      break;

    default:
      flag = false;
      break;
    }
    return flag;
  }

  /**
   * Checks slots 0 to 2: a placeholder without text auto-fit is removed when its text is empty,
   * with scheduleUpdate(1, slot) queued; an auto-fit one is removed only if linked, with no update
   * queued.
   */
  private void removeEmptyPlaceholders(SlideShapeBase slideshapebase) {
    for(int i = 0; i < 3; i++) {
      ShowAutoShape showautoshape = slideshapebase.findPlaceholder(i);
      if(showautoshape != null)
        if(!showautoshape.isTextAutoFit()) {
          if(((TextHolder)showautoshape.getTextBody()).getText().getLength() == 0) {
            slideshapebase.scheduleUpdate(1, i);
            slideshapebase.getShapeList().remove(showautoshape);
          }
        } else
        if(showautoshape.isLinkedPlaceholder())
          slideshapebase.getShapeList().remove(showautoshape);
    }

  }

  /**
   * Shapes whose placeholder is not visible on the slide move to the left edge, or to the right
   * edge for placement 2, and get record set shape type -1.
   */
  private void updatePlaceholderPositions(SlideShapeBase slideshapebase) {
    for(int i = 0; i < slideshapebase.getShapeList().size(); i++) {
      DrawingShape drawingshape = slideshapebase.getShapeList().get(i);
      if(hasPlaceholderContent(drawingshape)) {
        ShapeRecordSet shapecontainer = (ShapeRecordSet)drawingshape.getRecordSet();
        ShapeLogicalBounds shapelogicalbounds = (ShapeLogicalBounds)drawingshape.getGeometry();
        // With FLAG_OWN_BOUNDS the shape's own geometry object is edited in place; otherwise a
        // copy is edited and assigned back in the auto-shape branch.
        if(!drawingshape.hasFlag(DrawingShape.FLAG_OWN_BOUNDS)) {
          shapelogicalbounds = new ShapeLogicalBounds();
          shapelogicalbounds.setBounds(((ShapeLogicalBounds)drawingshape.getGeometry()).getBounds());
        }
        if(drawingshape instanceof ShowAutoShape) {
          ShowAutoShape showautoshape = (ShowAutoShape)drawingshape;
          if(!slideshapebase.isPlaceholderVisible(showautoshape.getPlaceholderId())) {
            if(showautoshape.getPlacementId() == 2) {
              int j = shapelogicalbounds.getWidth();
              shapelogicalbounds.setX(slideshapebase.getSlideSize().width - j);
            } else {
              shapelogicalbounds.setX(0);
            }
            shapecontainer.setShapeType(-1);
            if(!drawingshape.hasFlag(DrawingShape.FLAG_OWN_BOUNDS))
              drawingshape.setGeometry(shapelogicalbounds);
          }
        } else
        if(drawingshape instanceof TableShape)
          if(drawingshape.hasFlag(DrawingShape.FLAG_PLACEHOLDER) && shapecontainer.isTable()) {
            // Placeholder tables whose record set is a table move to x 0 without a visibility
            // check.
            shapelogicalbounds.setX(0);
            shapecontainer.setShapeType(-1);
          }
      }
    }

  }

  /**
   * True for an auto shape with a placement, or a placeholder-flagged table whose record set has
   * shape attributes.
   */
  private boolean hasPlaceholderContent(DrawingShape drawingshape) {
    if((drawingshape instanceof ShowAutoShape) && ((ShowAutoShape)drawingshape).hasPlacement())
      return true;
    if((drawingshape instanceof TableShape) && drawingshape.hasFlag(DrawingShape.FLAG_PLACEHOLDER) && ((ShapeRecordSet)drawingshape.getRecordSet()).getShapeAttributes() != null)
      return true;
    return false;
  }
}
