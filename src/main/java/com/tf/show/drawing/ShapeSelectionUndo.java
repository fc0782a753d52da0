/*
 * Undoable edit that restores which shapes on a slide are selected. Undo runs the base class undo
 * and apply(), then selects the shapes of the first list; redo does the same with the second list.
 * Both go through applyShapeList, which reads the document from the host's editor view.
 */
package com.tf.show.drawing;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeList;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.editor.ShowEditor;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.undo.ShowUndoableEdit;

public class ShapeSelectionUndo extends ShowUndoableEdit {  
  private SlideShapeBase context;  
  private ShapeList shapeList1;
  private ShapeList shapeList2;
  private final ShapeUndoSupport host;
  
  public ShapeSelectionUndo(ShapeUndoSupport host, DocumentViewPane pane, SlideShapeBase context, 
                            ShapeList sl1, ShapeList sl2) {
    super(pane.getViewMode(), pane.getCurrentEditor());
    this.host = host;
    this.context = context;        
    this.shapeList1 = sl1;
    this.shapeList2 = sl2;
  }

  public void undo() {
    super.undo();
    apply();
    applyShapeList(shapeList1);
  }

  public void redo() {
    super.redo();
    apply();
    applyShapeList(shapeList2);
  }
  
  private void applyShapeList(ShapeList list){    
    ShowDocument doc = ((ShowEditor)host.getEditorView()).getDocument();
    // When context is not the document's last shape, this edit is removed from the document's list
    // for context before the selection is restored.
    if(doc.getLastShape() != this.context){
      doc.removeFromList(this, context);
    }    
    // A null list leaves every shape's selection flag as it was.
    if(list == null){
      return;
    }
    IShapeList shapeList = context.getShapeList();    
    DrawingShape dg = null;
    DrawingShape temp = null;
    int index = -1;
    // Each shape of context is selected only if the target list contains it and is cleared
    // otherwise, so no earlier selection survives the step.
    for(int i = 0; i < shapeList.size(); i++){
      dg = shapeList.get(i);
      index = list.indexOf(dg);
      if(index != -1){      
        dg.setSelected(true);        
      }else{
        dg.setSelected(false);
      }
    }    
  }
}
