/*
 * Finds the next occurrence of a search text across the slides of the open presentation and
 * selects it in its text box. Progress is kept in static fields for the structure (one per slide),
 * the vector (the text of one shape) and the character offset. These are copied to and from the
 * FindReplacePosition passed in, so repeated calls to find resume after the last match.
 * findInStructures rebuilds the per-slide structures on every call and walks them recursively.
 * When it runs past the last slide, searchAllowed becomes false, a message reports whether
 * anything matched, and the position returns to the start.
 */
package com.tf.show.ui.dlg;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.ShapeList;
import com.tf.show.Presentation;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.text.TextEditorPane;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JFrame;

public class FindRepeat{

  /**
   * All search state is static, so every caller shares one search position and one presentation.
   */
  private static int structureIndex = 0;
  private static int vectorIndex = 0;
  private static int charOffset  = 0;  
  private boolean searchDirty = false;

  private static Vector structures;
  private static String searchText;
  private static boolean matchCase, wholeWord;

  private static DrawingShape firstMatchShape = null;
  private static DrawingShape selectedShape =  null;
  private static EditableTarget selectedTextPane =  null;

  /**
   * matchCount counts matches since the last new search text or wrap-around, and it chooses which
   * end-of-search message is shown.
   */
  private static int matchCount = 0;
  private static boolean searchAllowed = true;
  private static Presentation showApp; 

  public static void find(Presentation app, FindReplacePosition frPos){
    // The presentation is stored statically and used by every later helper, so find must run
    // before any of them.
    showApp = app;
    findFromPosition(frPos);
  }


  private static void findFromPosition(FindReplacePosition frPos) {
    
    // a new search text counts its own matches
    if (frPos.getSearchText() != null && !frPos.getSearchText().equals(searchText)) matchCount = 0;
    searchText = frPos.getSearchText();

    // With no search text there is nothing to find: the message is shown and the static position
    // returns to the start.
    if (searchText == null) { 
      ShowCommon.showChoiceDialog(
                (JFrame)showApp, 
                ShowCommon.getApplicationTitle(), 
                StringResources.getDialogString("IDS_DLG_FINDREPLACE_ENDOFSEARCH") + " " +
                StringResources.getDialogString("IDS_DLG_FINDREPLACE_CANNOTFIND"),
                -1, 
                -1);
      structureIndex = 0;
      vectorIndex = 0;
      charOffset = 0;
      return;
    }
    
    else if (searchAllowed == false){
      
      // searchAllowed is false only after an earlier call ran off the end. This call shows the end
      // message, resets both the static and the frPos positions to zero, and then continues, so it
      // searches again from the start.
      if (matchCount == 0){
        ShowCommon.showChoiceDialog(
                (JFrame)showApp, 
                ShowCommon.getApplicationTitle(), 
                StringResources.getDialogString("IDS_DLG_FINDREPLACE_ENDOFSEARCH") + " " + 
                StringResources.getDialogString("IDS_DLG_FINDREPLACE_CANNOTFIND"), 
                -1, 
                -1);
      }
      else{
        ShowCommon.showChoiceDialog(
                (JFrame)showApp, 
                ShowCommon.getApplicationTitle(), 
                StringResources.getDialogString("IDS_DLG_FINDREPLACE_ENDOFSEARCH"), 
                -1, 
                -1);        
      }
      structureIndex = 0;
      vectorIndex = 0;
      charOffset = 0;
      matchCount = 0;
      searchAllowed = true;
      frPos.setStructureIndex(structureIndex);
      frPos.setVectorIndex(vectorIndex); 
      frPos.setCharOffset(charOffset);
    }
    
    // The position is always read back from frPos, so frPos rather than the static fields decides
    // where the search resumes.
    structureIndex = frPos.getStructureIndex();
    vectorIndex    = frPos.getVectorIndex();
    charOffset     = frPos.getCharOffset();
    matchCase      = frPos.isMatchCase();
    wholeWord      = frPos.isWholeWord();

    // Failure means every remaining text was scanned. The message depends on whether earlier
    // matches were found, and the position is rewound for the next call.
    if (!findInStructures(frPos)){
      if (matchCount == 0){
        ShowCommon.showChoiceDialog(
                (JFrame)showApp, 
                ShowCommon.getApplicationTitle(), 
                StringResources.getDialogString("IDS_DLG_FINDREPLACE_ENDOFSEARCH") + " " + 
                StringResources.getDialogString("IDS_DLG_FINDREPLACE_CANNOTFIND"), 
                -1, 
                -1);
      }
      else{
        ShowCommon.showChoiceDialog(
                (JFrame)showApp, 
                ShowCommon.getApplicationTitle(), 
                StringResources.getDialogString("IDS_DLG_FINDREPLACE_ENDOFSEARCH"), 
                -1, 
                -1);        
      }
      structureIndex = 0;
      vectorIndex = 0;
      charOffset = 0;
      matchCount = 0;
      searchAllowed = true;
      frPos.setStructureIndex(structureIndex);
      frPos.setVectorIndex(vectorIndex); 
      frPos.setCharOffset(charOffset);
    }
  }

  private static void highlightMatch(DrawingShape ds, TextEditorPane tp, int matchStart, int matchEnd){

    // The previous shape and text target are deselected only when both are set. The new pair is
    // then selected and remembered, and the text selection spans the match.
    EditableTarget drawingTarget = showApp.getDocumentViewPane().getActiveEditor().getSlideView().getShapeView(ds).getEditableTarget();
    
    if (drawingTarget != null) {

      if (selectedShape != null && selectedTextPane != null) {
        // unselect the previously selected shape and text target.
        selectedShape.setSelected(false);
        selectedTextPane.setSelected(false);
      }
      ds.setSelected(true);
      drawingTarget.setSelected(true);
      selectedShape = ds;
      selectedTextPane = drawingTarget;
      tp.getSerializedText();
      tp.setCaretVisible(true);
      tp.requestFocus();
      tp.setSelectionStart(matchStart);
      tp.setSelectionEnd(matchEnd);
    }
  }
  

  private static boolean findInStructures(FindReplacePosition frPos){
    buildStructures();
    // At least one slide must exist, and structureIndex must be below the slide count, or
    // elementAt fails.
    TextShapeStructure structure = (TextShapeStructure) structures.elementAt(structureIndex);
    // A slide with no shape texts is skipped by moving to the next slide with the vector and
    // offset reset; past the last slide the search stops.
    if (structure.getShapeTexts().size() == 0) {
      vectorIndex = 0;
      charOffset = 0;
      structureIndex++;
      if (structureIndex >= structures.size()){
        searchAllowed = false;
        return false;
      }
      return findInStructures(frPos);
    }
    TokenStringVector vector = (TokenStringVector) structure.getShapeTexts().elementAt(vectorIndex);
    // Setting start and end to the offset makes find begin after the previous match in this text.
    vector.setStart(charOffset);
    vector.setEnd(charOffset);

    if (!vector.find(searchText, matchCase, wholeWord)) {

      // On a miss the search moves to the next shape text on this slide from offset 0, or to the
      // first text of the next slide. Each miss recurses once, so the call depth grows with the
      // number of texts searched.
      vectorIndex++;
      if (vectorIndex >= structure.getShapeTexts().size()){
        vectorIndex = 0;
        charOffset = 0;
        structureIndex++;
        if (structureIndex >= structures.size()){
          searchAllowed = false;
          return false;
        }
        else{
          return findInStructures(frPos);
        }
      }
      else{
        charOffset = 0;
        return findInStructures(frPos);
      }
    }
    else {
      showApp.getDocumentViewPane().getSelectionModel().removeShapeAt(structureIndex); 
      // The match bounds come back in the vector's start and end, and the shape at the same index
      // as the text is the one that holds the match.
      int matchStart = vector.getStart();
      int matchEnd = vector.getEnd();
      DrawingShape matchingShape = (DrawingShape)structure.getShapes().elementAt(vectorIndex);

      TextEditorPane tp = getTextPane(matchingShape);
      if (tp != null) {
        highlightMatch(matchingShape, tp, matchStart, matchEnd);
      }
      
      matchCount++;
      // The offset moves to the match end, so after a match from 4 to 7 the next search starts at
      // 7 and the same text is not found twice.
      charOffset = matchEnd;
      vector.setStart(charOffset);
      vector.setEnd(charOffset);
              
      searchAllowed = true;      
      // frPos receives the updated position so the next call resumes from here.
      frPos.setSearchText(searchText);
      frPos.setVectorIndex(vectorIndex); 
      frPos.setStructureIndex(structureIndex);
      frPos.setCharOffset(charOffset);
      return true;
    }
  }
  
  private static void buildStructures(){

    // Structures are rebuilt from the current slides on each search step, so edits made since the
    // last call are seen.
    structures = new Vector();

    for (int i=0; i< getTextShapes().size(); i++){
      TextShapeStructure structure = new TextShapeStructure(showApp);
      for (int n=0; n < getShapeBounds(i).size(); n++){
        structure.addShape(getShapeBounds(i).get(n));
      }
      structures.addElement(structure);
    }
  }

  private static ArrayList getTextShapes() {
    return showApp.getDocumentViewPane().getSlideList();
  }
  
  private static ShapeList getShapeBounds(int slideIndex){
    ShapeList shapes = null;     
    SlideShapeBase slide = showApp.getDocumentViewPane().getActiveEditor().getSlideView(slideIndex).getSlide();
    // The slide's shape list is wrapped in a new ShapeList, taken from the slide view at that
    // index.
    shapes = new ShapeList(slide.getShapeList());
    return shapes;
  }

  private static TextEditorPane getTextPane(DrawingShape ds) {
    
    EditableTarget drawingTarget = showApp.getDocumentViewPane().getActiveEditor().getSlideView().getShapeView(ds).getEditableTarget();
    
    if (drawingTarget == null) {
      return null;
    }
    
    // The editable target is cast to PlaceholderTextView, so it must be one; a null target gives
    // null, and highlighting is skipped.
    PlaceholderTextView tV = (PlaceholderTextView)drawingTarget;
    TextEditorPane tPane = tV.getTextEditorPane();
    return tPane;
  }
}
