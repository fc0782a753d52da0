package com.tf.show.ui.restorepane;

import com.tf.drawing.EditableTarget;
import com.tf.show.Presentation;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.text.AttrSet;
import com.tf.show.text.AttributeEditor;
import com.tf.show.text.AttributeSet;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.CharClassifier;
import com.tf.show.text.EditContext;
import com.tf.show.text.Element;
import com.tf.show.text.MutableAttributeSet;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextDocument;
import com.tf.show.text.TextEditorPane;
import com.tf.show.text.ElementUtils;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.restorepane.outlinetext.OutlineDocument;
import com.tf.show.ui.restorepane.outlinetext.OutlineTextMetrics;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 개요 텍스트의 처리를 위한 헬퍼 클래스
 */
public class RestoreHelper {
    
    public static int defaultValue = 42;
    
    /**
     * index위치의 paragraph의 레벨을 반환한다.
     * @param doc 
     * @param index 오프셋
     * @return
     */
    public static int getLevel(TextDocument doc, int index) {
        return AttributeUtils.getLevel(((AttributeEditor) doc).findLeaf(index).getAttributes());
    }
    
    /**
     * The index of the slide the paragraph at the offset belongs to; the empty paragraph after the
     * last slide counts to that slide.
     */
    public static int toPageIndex(TextDocument doc, int index) {
        return new ParagraphLocation(doc, index).startIndex;
    }
    
    /**
     * nth번째 플래그된 요소의 위치를 반환한다.
     * @param doc
     * @param n (0-base)
     * @return
     */
    public static int indexOfNthFlagged(TextDocument doc, int n) {
        Element eFlaggedElement = doc.getRootElement();
        Element elem = null;
        
        int count = 0;
        for (int i = 0; i < eFlaggedElement.getElementCount()-1; i++) {
            if (AttributeUtils.isTitle(eFlaggedElement.getElement(i).getAttributes())) {
                if (n == count)
                    return i;
                count++;
            }
        }
        
        return -1;
    }
    
    public static int getFlaggedStartOffset(TextDocument doc, int n) {
        int nRet = -1;
        if (indexOfNthFlagged(doc, n) != -1)
            nRet = doc.getRootElement().getElement(indexOfNthFlagged(doc, n)).getStartOffset();
        
        return nRet;
    }
    
    /**
     * 동일 레벨의 마지막 요소의 인덱스를 구한다.
     */
    public static int findLastLevelIndex(TextDocument doc, int nLevel) {
        Element eRoot = doc.getRootElement();
        
        int n = eRoot.getElementCount()-1;
        int nIndex = -1;
        boolean bFound = false;
        
        for (int k=n-1; k >=0; --k) {
            Element elem = eRoot.getElement(k);
            
            int curLevel = AttributeUtils.getLevel(elem.getAttributes());
            if (curLevel == nLevel) {
                nIndex = k;
                bFound = true;
                break;
            }
        }
        
        if (bFound == false)
            nIndex = n;
        
        return nIndex;
    }
    
    
    /**
     * 레벨과 스트팅 타입으로 해당 요소의 위치를 찾아낸다.
     * @param doc
     * @param nLevel
     * @param nType
     * @return
     */
    public static int findIndexByAttrs(TextDocument doc, int nLevel, int nType) {
        Element eRoot = doc.getRootElement();
     
        Element elem = null;
        
        int nIndex = -1;
        int n = 0;
        int nCurLevel = 0;
        int nCurType = 0;
        
        for (n = eRoot.getElementCount()-1; n >= 0; --n) {
            AttributeSet attrs = eRoot.getElement(n).getAttributes();
            nCurLevel = AttributeUtils.getLevel(attrs);
            nCurType = AttributeUtils.getType(attrs);
            
            if (nType == nCurType && nLevel == nCurLevel) {
                nIndex = n;
                break;
            }
        }
        
       return nIndex;
    }
    
    
    /**
     * 해당 레벨의 텍스트 끝 오프셋을 구해낸다. (예를들어 2번째 레벨의 끝은 2번째 레벨의 마지막 요소(보조 타이틀 or no type text)의 끝!)
     * @param doc
     * @param nLevel
     * @return
     */
    public static int getEndOffset(TextDocument doc, int nLevel) {
        int nEndOffset = -1;
        
        if (nLevel < 0)
            return 0;
        
        int nLastIndex = findLastLevelIndex(doc, nLevel);
        if (nLastIndex != -1)
            nEndOffset = doc.getRootElement().getElement(nLastIndex).getEndOffset();
        
        int docLen = doc.getLength();
        if (nEndOffset > docLen)
            nEndOffset = docLen-1;
        
        return nEndOffset;
    }
    
    /**
     * The offset a selection of the level's text goes to: its end before its last paragraph mark,
     * so that an empty new slide keeps the caret on its own title line.
     */
    public static int toEndOffset(TextDocument doc, int nLevel) {
        return getEndOffset(doc, nLevel) - 1;
    }
    
    /**
     * 해당 레벨에서 nType인 요소의 끝을 구해낸다.
     * @param doc
     * @param nLevel
     * @param nType
     * @return
     */
    public static int getEndOffsetAt(TextDocument doc, int nLevel, int nType) {
        int nEndOffset = -1;
        
        if (nLevel < 0)
            return 0;
        
        if (nType < 0)
            return getEndOffset(doc, nLevel-1);
        
        int nLastIndex = findIndexByAttrs(doc, nLevel, nType);
        if (nLastIndex != -1){
            nEndOffset = doc.getRootElement().getElement(nLastIndex).getEndOffset();
        } else {
            if (nType == 1) {
                return getEndOffsetAt(doc, nLevel, 0);
            }
        }
        
       return nEndOffset;
    }
    
    public static int getStartOffsetOf(TextDocument doc, int nLevel, int nType) {
        int nStartOffset = -1;
        
        int nIndex = findElementIndex(doc, nLevel, nType);
        if (nIndex != -1)
            nStartOffset = doc.getRootElement().getElement(nIndex).getStartOffset();
        
        return nStartOffset;
    }
    
    
    /**
     * 오프셋 위치의 Element와 같은 레벨,타입을 가진 첫 요소의 시작 오프셋을 구한다.
     * @param doc
     * @param nOffset
     * @return
     */
    public static int getStartOfPosition(AttributeEditor doc, int nOffset) {
        int nStartOffset = -1;
        
        Element elem = doc.getRootElement();
        Element curElement = elem.getElement(elem.getElementIndex(nOffset));
      
        int nCurLevel = AttributeUtils.getLevel(curElement.getAttributes());
        int nCurType =  AttributeUtils.getType(curElement.getAttributes());
        
        nStartOffset = getStartOffsetOf(doc, nCurLevel, nCurType);
        
        return nStartOffset;
    }
    
    public static int findElementIndex(TextDocument doc, int nLevel, int nType) {
        Element elem = null;
        
        int nIndex = -1;
        int nCurLevel = -1;
        int nCurType = -1;
        
        Element eRoot = doc.getRootElement();
        for (int i=0; i<eRoot.getElementCount(); i++) {
            elem = eRoot.getElement(i);
            AttributeSet atSet = elem.getAttributes();
            nCurLevel = AttributeUtils.getLevel(atSet);
            nCurType = AttributeUtils.getType(atSet);
            if (nCurLevel == nLevel) {
                if (nCurType == nType) {
                    nIndex = i;
                    break;
                }
            }
        }
        
        return nIndex;
    }
    
    /**
     * nShapeIndex 인덱스 요소의 텍스트가 비었는지 여부를 반환한다.
     * @param doc
     * @param nShapeIndex
     * @return
     */
    public static boolean hasNoText(ShowDocument doc, int nShapeIndex) {
        boolean bResult = true;
        
        try {
            SlideShapeBase shape = doc.getShape(nShapeIndex);
            if (shape == null)
                return true;
            
            for (int i=0; i<shape.countPlaceholders(); i++) {
                StyledTextDocument textDoc = (StyledTextDocument)doc.getTextRun(nShapeIndex, i);
                if (textDoc != null) {
                    String str = textDoc.getText(0, textDoc.getLength());
                    if (!str.equals(""))
                        return false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        return bResult;
    }
    
    
    
    /**
     * nShapeIndex 인덱스 요소의 nParagraphIndex 인덱스 요소의 텍스트가 비었는지 여부를 반환한다.
     * @param doc
     * @param nShapeIndex
     * @return
     */
    public static boolean isEmptyTextAt(ShowDocument doc, int nShapeIndex, int nParagraphIndex) {
        boolean bResult = true;
        
        try {
            StyledTextDocument sDoc = (StyledTextDocument)doc.getTextRun(nShapeIndex, nParagraphIndex);
            
            String str = sDoc.getText(0, sDoc.getLength());
            if (!str.equals(""))
                return false;
            
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        return bResult;
    }
    
    public static ViewState computeHitState(OutlineTextPane textView, Point p) {
        int nPoint = textView.viewToModel(p);
        ViewState viewState = new ViewState();
        viewState.setIndex(-1);
      
        ParagraphLocation location = new ParagraphLocation(textView.getDocument(), nPoint);
        
        if (location.getStartIndex() == nPoint) {
            viewState.setState(ViewState.MODE_HIDDEN);
            
        } else if (location.getBodyStart() == nPoint) {
            viewState.setState(ViewState.MODE_NORMAL);
            
        } else {
            viewState.setState(ViewState.MODE_SLIDES);
            return viewState;
        }

        try {
            Rectangle r = textView.modelToView(nPoint);
           
            r.height = OutlineTextMetrics.handleHeight + 2;
            r.y += (5 - 1);
            
            if (viewState.isSlides()) {
                r.width = OutlineTextMetrics.handleWidth + 2;
                
                r.x -= (r.width + r.height * 2/3) + 1;
              
            } else {
                r.width = 2 * OutlineTextMetrics.handleWidth;
                r.x -= (r.width + 2);
            }

            if (r.contains(p)) {
                viewState.setIndex(nPoint);
                 return viewState;
            }
         
            viewState.setState(ViewState.MODE_SLIDES);
            return viewState;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        return viewState;
        
    }
    
    /**
     * nShapeIndex 요소의 nParagraphIndex 요소의 속성값을 반환한다. (텍스트로부터 받은 레벨,타입 포함)
     * @param doc
     * @param nShapeIndex
     * @return
     */
    public static MutableAttributeSet createParagraphAttrs(ShowDocument doc, int nShapeIndex, int nParagraphIndex) {
        AttrSet aset = new AttrSet();
        AttributeUtils.setBaseValue(aset, defaultValue);

        StyledTextDocument sDoc = doc.getTextRun(nShapeIndex, nParagraphIndex);
        if (sDoc == null) {
            if (nParagraphIndex == 0) {
                AttributeUtils.setTextType(aset, 0);
                AttributeUtils.setTitle(aset, true);
                AttributeUtils.setBullet(aset, false);
                
            } else {
                AttributeUtils.setTextType(aset, 1);
                AttributeUtils.setTitle(aset, false);
                AttributeUtils.setBullet(aset, true);
            }
       
        } else {
            AttributeSet att = sDoc.getLeafElement(0).getAttributes();
            AttributeUtils.setTextType(aset, AttributeUtils.getTextType(att));
            AttributeUtils.setTitle(aset, AttributeUtils.isTitle(att));   
            AttributeUtils.setBullet(aset, AttributeUtils.hasBullet(att));
            AttributeUtils.setIndentLevel(aset, AttributeUtils.getIndentLevel(att));
        }
        
        AttributeUtils.setLevel(aset, nShapeIndex);
        AttributeUtils.setType(aset, nParagraphIndex);
        
        return aset;
    }
    
    public static void reindexParagraphs(TextDocument textDoc, ShowDocument showDoc) {
        OutlineDocument doc = (OutlineDocument)textDoc;
        
        int nShapeCount = showDoc.getShapeCount();
        Element elem = null;
       
        Element root = doc.getRootElement();
       
        StyledTextDocument sDoc = null;
        AttrSet atBulletPan = new AttrSet();
        AttributeUtils.setOutlineFlag(atBulletPan, false);
        int nLevel = 0;
       
        for (int i=0; i<root.getElementCount(); i++) {
            elem = root.getElement(i);
            AttributeSet attr = elem.getAttributes();
            if(AttributeUtils.isTitle(attr)) {
                if (i != 0)
                    if (nShapeCount <= ++nLevel)
                        nLevel = -1;
            }
            
            AttributeUtils.setLevel(atBulletPan, nLevel);
            AttributeUtils.setOutlineFlag(atBulletPan, false);
           
            sDoc = showDoc.getTextRun(nLevel, 0);
            if (sDoc != null) {
                AttributeSet atOfShape = sDoc.getLeafElement(0).getAttributes();
                boolean bEqualNoTextHeader = AttributeUtils.isCollapsed(atOfShape);
              
                AttributeUtils.setCollapsed(atBulletPan, bEqualNoTextHeader);
            }
          
            int nStart = elem.getStartOffset();
            doc.setAttributesInRange(nStart, 1, atBulletPan, false);
        }
        
    }
    
    public static void deleteLevel(TextDocument doc, ShowDocument showDoc, int nLevel) {
        int nStartOffset = getFlaggedStartOffset(doc, nLevel);
        int nEndOffset = getEndOffset(doc, nLevel);
        
       
        if (nStartOffset == -1 || nEndOffset == -1) {
            return;
        }
        
        removeTextSafe(doc, nStartOffset, nEndOffset-nStartOffset);
        rebuildParagraphs(doc, showDoc, nLevel, nStartOffset, false);
        reindexParagraphs(doc, showDoc);
    }
    
    public static void appendLevel(TextDocument doc, ShowDocument showDoc, int nLevel) {
        int nStartOffset = getFlaggedStartOffset(doc, nLevel);
        int nEndOffset = getEndOffset(doc, nLevel);
        
        if (nStartOffset == -1 || nEndOffset == -1)
            return;
        
        rebuildParagraphs(doc, showDoc, nLevel, nEndOffset, true);
        reindexParagraphs(doc, showDoc);
    }
    
    public static String readText(TextDocument doc, int offset, int len) {
       String text = null;
       
       try {
           text = doc.getText(offset, len);
       } catch (Throwable t) {
           t.printStackTrace();
       }
       
       return text;
    }
    
    public static void insertTextSafe(TextDocument doc, int offset, String text) {
        try {
            doc.insertString(offset, text, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    public static void insertStyledText(TextDocument doc, int offset, String text, boolean bParaLevel) {
        insertTextSafe(doc, offset, text);
        
        AttrSet atChange = new AttrSet();
        for (int i=0; i<text.length(); i++) {
            char ch = text.charAt(i);
          
            if (ch >= ' ' && ch != '\u007F') {
                if (CharClassifier.isEastAsian(ch)) {
                    AttributeUtils.setScript(atChange, 1);
                } else {
                    AttributeUtils.setScript(atChange, 0);
                }

            } else if (ch == '\n' && bParaLevel) {
                AttributeUtils.setSoftBreak(atChange, true);
            }
            
            ((AttributeEditor)doc).applyAttributes(offset + i, 1, atChange, false);
        }
        
    }
    
    public static void insertTextWithAttrs(TextDocument doc, int offset, String text, AttributeSet attrs) {
        try {
            doc.insertString(offset, text, attrs);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    public static void removeTextSafe(TextDocument doc, int offset, int len) {
        if (offset < 0) {
            return ;
        }

        if (doc == null) {
            return;
        }
        
      
        int nDocLen = doc.getLength(); 
        if(offset+len > nDocLen) {
            len--;
        }
        
        try {
            doc.remove(offset, len);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * nShapeindex, nParaIndex 인덱스의 텍스트에서 nStart 위치부터 nEnd 길이만큼 읽어 반환한다.
     * @param doc
     * @param nShapeindex
     * @param nParaIndex
     * @param nStart
     * @param nEnd
     * @return
     */
    public static String getTextOfRun(ShowDocument doc, int nShapeindex,
            int nParaIndex, int nStart, int nEnd) {
      
        String str = null;
        
        try {
            str = doc.getTextRun(nShapeindex, nParaIndex).getText(nStart, nEnd);
        } catch (Throwable t) {
            t.printStackTrace();
        }
       
        return str;
    }
    
    public static String readTextRange(TextDocument doc, int offset, int len) {
        String text = null;
        
        try {
            text = doc.getText(offset, len);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        return text;
    }
    
    /**
     * 디폴트 뷰 <-> 아웃라인 뷰간의 파라그랩의 재편성 처리
     * @param aDoc
     * @param nShapeIndex
     * @param nInsertPos
     * @param bShiftLevel
     */
    public static void rebuildParagraphs(TextDocument aDoc, ShowDocument showDoc, int nShapeIndex, int nInsertPos, boolean bShiftLevel) {
        SlideShapeBase shape = showDoc.getShape(nShapeIndex);
        
        OutlineDocument doc = (OutlineDocument) aDoc;
        
        StyledTextDocument textDoc = null;
        Element elem = null;
        
        AttrSet atOfShape = null;
        
        int nParaLen = showDoc.getShapeChildCount(nShapeIndex);
        if (nParaLen == 0 || RestoreHelper.hasNoText(showDoc, nShapeIndex)) {
            MutableAttributeSet ma = createParagraphAttrs(showDoc, nShapeIndex, 0);

            try {
                doc.insertString(nInsertPos, "\n", ma);    
            } catch (Throwable t) {
                t.printStackTrace(System.err);
            }
            
            doc.setAttributesInRange(nInsertPos, 1, ma, true);
            
            return;
        }
        
        boolean bSkip = false;
        for (int i=0; i<nParaLen; i++) {
            if (bShiftLevel && i == 0)
                continue;
            
            textDoc = (StyledTextDocument)showDoc.getTextRun(nShapeIndex, i);
            
            if (textDoc == null) {
                // 빈 paragraph가 발생한다.
                if (i == 0) {
                    MutableAttributeSet ma = createParagraphAttrs(showDoc, nShapeIndex, 0);
                    
                    insertTextWithAttrs(doc, nInsertPos, "\n", ma);
                    doc.setAttributesInRange(nInsertPos, 1, ma, true);
                    ++nInsertPos;
                }
                continue;
            }
            
            atOfShape = new AttrSet();
            
            boolean bAppendMode = false;
            if (shape.getRecordInstance() == 3)
                bAppendMode = true;
            
            Element root = textDoc.getRootElement();
            int nRunCounts = root.getElementCount();
            MutableAttributeSet atRun = null;
            String str = null;
            
            if (i == 0)
                bSkip = AttributeUtils.isCollapsed(root.getElement(0).getAttributes());
                
            else if (bSkip == true)
                    continue;
            
            for (int n=0; n<nRunCounts; n++) {
                Element elemRun = root.getElement(n);
                AttributeSet runSet = elemRun.getAttributes();
                
                atRun = createParagraphAttrs(showDoc, nShapeIndex, i);
                AttributeUtils.setIndentLevel(atRun, AttributeUtils.getIndentLevel(runSet));
                AttributeUtils.setBullet(atRun, AttributeUtils.hasBullet(runSet));
                AttributeUtils.setCollapsed(atRun, AttributeUtils.isCollapsed(runSet));

                try {
                    str = textDoc.getText(elemRun.getStartOffset(), elemRun.getEndOffset()-elemRun.getStartOffset());
                    
                    boolean bInsert = (i == 0 ? true : false);

                    if (!str.equals("\n") || bInsert || !isEmptyTextAt(showDoc, nShapeIndex, i)) {

                        doc.insertString(nInsertPos, str, null);
                        doc.setAttributesInRange(nInsertPos, 1, atRun, false);
                        
                        AttrSet aset = new AttrSet();
                        AttributeUtils.setSoftBreak(aset, true);
                        final char lineBreak = '\u000B';
                        for(int z=0; z<str.length(); ++z) {
                            if (str.charAt(z) == lineBreak){
                                doc.applyAttributes(nInsertPos + z, 1 ,aset , false);
                            }
                        }
                        nInsertPos += str.length();
                    }
                    
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }
    
    public static void handleAction(TextEditorPane textEditor, EditContext context, ActionEvent e) {
        ShowDocument document = ((OutlineTextPane) textEditor).getShowDocument();
        int nPos = textEditor.getCaretPosition();
        AttributeEditor aDoc = (AttributeEditor) textEditor.getDocument();
          
        String cmd = e.getActionCommand();
        
        if (nPos == -1 && AttributeUtils.getLevel(aDoc.getLeafElement(nPos).getAttributes()) == -1) {
            document.addShapeWithUndo(textEditor.getOwner(), 0, 0, 0);
            textEditor.setCaretPosition(0);
        }
        
        int nSelStart = textEditor.getSelectionStart();
        int nSelEnd = textEditor.getSelectionEnd();
        
        if ((nSelStart != nSelEnd) && (nSelStart == 0) && (nSelEnd == aDoc.getLength())) {
            handleDeleteKey(textEditor);
            document.addShapeWithUndo(textEditor.getOwner(), 0, 0, 0);
            textEditor.setCaretPosition(0);
            handleAction(textEditor, context, e);
            
            return;
        }
     
        typeText(textEditor, cmd);
    }

    public static void insertLineBreak(TextEditorPane textEditor, ShowDocument showDocument) {
        textEditor.getOwner().getUndoManager().setBatchEditing(true);
        int nCurPos = textEditor.getCaretPosition();
        
        AttributeEditor aDoc = (AttributeEditor) textEditor.getDocument();
        AttributeSet atCur = aDoc.getLeafElement(nCurPos).getAttributes();
        
        int nCurLevel = AttributeUtils.getLevel(atCur);
        int nCurType = AttributeUtils.getType(atCur);
      
        StyledTextDocument sdoc = showDocument.getTextRun(nCurLevel, nCurType);
        
        AttrSet atLineBreak = new AttrSet();
        AttributeUtils.setSoftBreak(atLineBreak, true);
        
        insertTextWithAttrs(sdoc, (nCurPos-getStartOffsetOf(aDoc, nCurLevel, nCurType)), String.valueOf('\u000B'), atLineBreak);
        
        
        
        textEditor.setCaretPosition(nCurPos+1);
        textEditor.getOwner().getUndoManager().setBatchEditing(false);
        
        textEditor.getStyledEditorKit().getInputAttributes().addAttributes(AttributeUtils.BASE_ATTRIBUTES);
    }
    
    public static void handleDeleteKey(TextEditorPane textEditor) {
        AttributeEditor aDoc = (AttributeEditor) textEditor.getDocument();
        if (aDoc.getLength() == 0) {
            return ;
        }
        
        OutlineTextPane outlineTextEditor = (OutlineTextPane) textEditor;
        ShowDocument showDocument = outlineTextEditor.getShowDocument();
        
        int nSelStart = textEditor.getSelectionStart();
        int nSelEnd = textEditor.getSelectionEnd();
      
        ParagraphLocation startLoc = new ParagraphLocation(aDoc, nSelStart);
        ParagraphLocation endLoc = new ParagraphLocation(aDoc, nSelEnd);
        
        if (nSelStart == nSelEnd) {
            StyledTextDocument sDoc = (StyledTextDocument)startLoc.getTextRun(showDocument);
            
            int nParaPos = startLoc.getLengthFromStart();
            
            if(startLoc.getPageEnd()-1 == startLoc.position) {
                int nShapeIndex = startLoc.startIndex + 1;
               
                if(nShapeIndex >= showDocument.getShapeCount())
                    return;
                
                if (! confirmDelete(textEditor.getOwner(), nShapeIndex))
                    return;
            
                textEditor.getOwner().getUndoManager().setBatchEditing(true);
                if(!removeEntry(textEditor.getOwner(), startLoc)) {
                    textEditor.getOwner().getUndoManager().setBatchEditing(false);
                    return;
                }
                textEditor.getOwner().getUndoManager().setBatchEditing(false);
                textEditor.setCaretPosition(startLoc.position);
                
            } else {
                if ((sDoc != null) && (sDoc.getLength() == nParaPos)) {
                    textEditor.getOwner().getUndoManager().setBatchEditing(true);
                    
                    mergeParagraphs(textEditor.getOwner(), startLoc);
                    textEditor.getOwner().getUndoManager().setBatchEditing(false);
                    textEditor.setCaretPosition(startLoc.position);
                } else {
                    removeTextSafe(sDoc, nParaPos, 1);
                }
            }
        
        } else {
            textEditor.getOwner().getUndoManager().setBatchEditing(true);
            deleteSelectionRange(textEditor);
            textEditor.getOwner().getUndoManager().setBatchEditing(false);
        }
    }
    
    public static boolean confirmDelete(DocumentViewPane documentViewPane, int nShapeIndex) {
        return confirmDeleteRange( documentViewPane, nShapeIndex, nShapeIndex);
    }
    
    public static boolean confirmDeleteRange(DocumentViewPane documentViewPane, int nStartIndex, int nEndIndex) {
        ShowDocument showDocument = documentViewPane.getSelectionModel();
        
        boolean bHasDelete = false;
        
        for(int i=nStartIndex; i<=nEndIndex; ++i) {
            if(showDocument.getShape(i).hasUnsetContent()) {
                bHasDelete = true;
                break;
            }
        }
        
        if(bHasDelete) {
            String msg = StringResources.getString("IDS_MSG_OUTLINE_DELETE_WARNING");
            Presentation pres = documentViewPane.getShowContext();
            int nAnswer = ShowCommon.showChoiceDialog((Component) pres, pres.getTitle(), msg, 2, 2);
            if (nAnswer == 0)
                return true;
            else
                return false;
        } else {
            return true;
        }
    }

    public static void handleBackspace(TextEditorPane textEditor) {
        AttributeEditor aDoc = (AttributeEditor) textEditor.getDocument();
        if (aDoc.getLength() ==0)
            return;
        
        OutlineTextPane outlineTextEditor = (OutlineTextPane) textEditor;
        ShowDocument showDocument = outlineTextEditor.getShowDocument();
        
        int nSelStart = textEditor.getSelectionStart();
        int nSelEnd = textEditor.getSelectionEnd();
       
        if (nSelStart == nSelEnd) {
            if(nSelStart ==0) return;
            
            ParagraphLocation startLoc = new ParagraphLocation(aDoc, nSelStart);
            StyledTextDocument sDoc = (StyledTextDocument)startLoc.getTextRun(showDocument);
            int nParaPos = startLoc.getLengthFromStart();
            
            if(startLoc.getStartIndex() == startLoc.position) {
                
                ParagraphLocation prevLoc = new ParagraphLocation(aDoc, nSelStart-1);
                
                textEditor.getOwner().getUndoManager().setBatchEditing(true);
                if(!removeEntry(textEditor.getOwner(), prevLoc)) {
                    textEditor.getOwner().getUndoManager().setBatchEditing(false);
                    return;
                }
                textEditor.getOwner().getUndoManager().setBatchEditing(false); 
               
                textEditor.setCaretPosition(prevLoc.position);
                
            }else if (0 == nParaPos) {
                if(startLoc.getTextRun(showDocument).getLength()==0) {
                    removeTextSafe(outlineTextEditor.getDocument(), nSelStart-1, 1);
                }
                else{
                    ParagraphLocation prevLoc = new ParagraphLocation(aDoc, nSelStart-1);
                    
                    textEditor.getOwner().getUndoManager().setBatchEditing(true);
                    mergeParagraphs(textEditor.getOwner(), prevLoc);
                    textEditor.getOwner().getUndoManager().setBatchEditing(false);
                    textEditor.setCaretPosition(prevLoc.position);
                    
                }
            } else {
                removeTextSafe(sDoc, nParaPos-1, 1);
            }
        } else {
            textEditor.getOwner().getUndoManager().setBatchEditing(true);
            deleteSelectionRange(textEditor);
            textEditor.getOwner().getUndoManager().setBatchEditing(false);
        }
    }
    
    public static void deleteSelectionRange(TextEditorPane textEditor) {
        AttributeEditor aDoc = (AttributeEditor) textEditor.getDocument();
        ShowDocument showDoc = ((OutlineTextPane) textEditor).getShowDocument();
        
        int nSelStart = textEditor.getSelectionStart();
        int nSelEnd = textEditor.getSelectionEnd();
        
        ParagraphLocation startLoc = new ParagraphLocation(aDoc, nSelStart);
        ParagraphLocation endLoc = new ParagraphLocation(aDoc, nSelEnd);
        
        if (nSelStart != nSelEnd && endLoc.isAtPosition()) {
            endLoc = new ParagraphLocation(aDoc, nSelEnd-1);
        }
        
        if(startLoc.getStartIndex() == nSelStart && endLoc.getPageEnd() == nSelEnd) {
            
            if (!confirmDeleteRange(textEditor.getOwner(), startLoc.startIndex, endLoc.startIndex))
                return;
            
            showDoc.removeShapesWithUndo(textEditor.getOwner(),nSelStart, nSelEnd, startLoc.startIndex, endLoc.startIndex);
            return;
            
        } else if (startLoc.startIndex == endLoc.startIndex && startLoc.offset == endLoc.offset) {
            StyledTextDocument sDoc = (StyledTextDocument)showDoc.getTextRun(startLoc.startIndex, startLoc.offset);
            
            removeTextSafe(sDoc, startLoc.getLengthFromStart(), nSelEnd - nSelStart);
            
        } else if (startLoc.startIndex == endLoc.startIndex) {
            
            StyledTextDocument sDoc = (StyledTextDocument)showDoc.getTextRun(endLoc.startIndex, endLoc.offset);
            removeTextSafe(sDoc, 0, endLoc.getLengthFromStart());
            
            for (int n = endLoc.offset - 1; n >= startLoc.offset+1; --n) {
                sDoc = (StyledTextDocument)showDoc.getTextRun(startLoc.startIndex, n);
                removeTextSafe(sDoc, 0, sDoc.getLength());
            
            }
            
            sDoc = (StyledTextDocument)showDoc.getTextRun(startLoc.startIndex, startLoc.offset);
            int nLen = sDoc.getLength() - startLoc.getLengthFromStart();
            removeTextSafe(sDoc, startLoc.getLengthFromStart(), nLen);
            
        } else {
            if(!confirmDeleteRange(textEditor.getOwner(), startLoc.startIndex + 1, endLoc.startIndex - 1))
                return;
            
            StyledTextDocument sDoc = (StyledTextDocument)showDoc.getTextRun(endLoc.startIndex, endLoc.offset);
           
            int endPageStart = endLoc.getStartIndex();
            int endPageEnd = endLoc.getPageEnd();
            
            if (nSelStart <= endPageStart && endPageEnd <= nSelEnd) {
                showDoc.removeShapeRangeWithUndo(textEditor.getOwner(), nSelStart, nSelEnd, endLoc.startIndex);
            } else {
                removeTextSafe(sDoc, 0, endLoc.getLengthFromStart());
                for (int n = endLoc.offset-1; n >= 0; --n) {
                    sDoc = (StyledTextDocument)showDoc.getTextRun(endLoc.startIndex, n);
                    removeTextSafe(sDoc, 0, sDoc.getLength());
                }
            }
         
            showDoc.removeShapesWithUndo(textEditor.getOwner(), nSelStart, nSelEnd, startLoc.startIndex+1, endLoc.startIndex-1);
            
            int startPageStart = startLoc.getStartIndex();
            int startPageEnd = startLoc.getPageEnd();
            
            if (nSelStart <= startPageStart && startPageEnd <= nSelEnd) {
                showDoc.removeShapeRangeWithUndo(textEditor.getOwner(), nSelStart, nSelEnd, startLoc.startIndex);
            } else {
                for (int n = startLoc.getIndexIn(showDoc) - 1; n >= startLoc.offset+1; --n) {
                    sDoc = (StyledTextDocument)showDoc.getTextRun(startLoc.startIndex, n);
                    removeTextSafe(sDoc, 0, sDoc.getLength());
                }
                sDoc = (StyledTextDocument)showDoc.getTextRun(startLoc.startIndex, startLoc.offset);
                int nLen = sDoc.getLength() - startLoc.getLengthFromStart();
                removeTextSafe(sDoc, startLoc.getLengthFromStart(), nLen);
            }
        }
        
        textEditor.setCaretPosition(nSelStart);
    }
    
    public static void typeText(TextEditorPane textEditor, String strNew) {
        int nSelStart = textEditor.getSelectionStart();
        int nSelEnd = textEditor.getSelectionEnd();
        DocumentViewPane documentViewPane = textEditor.getOwner();
        
        AttributeEditor aDoc = (AttributeEditor)textEditor.getDocument();
        ParagraphLocation loc = new ParagraphLocation(aDoc, nSelStart);
        int nPosInStyledDoc = loc.getLengthFromStart();
        
        if ((nSelStart != nSelEnd)) {
            documentViewPane.getUndoManager().setBatchEditing(true);
            
            normalizeSelection(textEditor);
           
        }
        
        ShowDocument showDocument = documentViewPane.getSelectionModel();
        
        StyledTextDocument sDoc = (StyledTextDocument)loc.getTextRun(showDocument);
        
        if (sDoc == null) {
           
            boolean bNoTextHeader = false;
            
            if(loc.offset != 0)
                bNoTextHeader = true;
            
            SlideShapeBase shape = showDocument.getShape(loc.startIndex);
            if(shape != null) {
                shape.addPlaceholderChild(bNoTextHeader ? 1 : 0);
                sDoc = (StyledTextDocument)showDocument.getTextRun(loc.startIndex, loc.offset);
            }
        }
       
        if (sDoc != null) {
            AttrSet setCompacted = new AttrSet(sDoc.findLeaf(nPosInStyledDoc).getAttributes());
            
            // 문단부호 해제
            if(AttributeUtils.getBulletChar(setCompacted)!=-1)
                AttributeUtils.setBulletChar(setCompacted, -1);
            
            final PlaceholderTextView placeholderTextView = (PlaceholderTextView)documentViewPane.getActiveEditor().getSlideView().getShapeView(sDoc.getDrawingContext()).getEditableTarget();
            setCompacted.addAttributes(placeholderTextView.getTextEditorPane().getStyledEditorKit().getInputAttributes());
            
            insertTextWithAttrs(sDoc, nPosInStyledDoc, strNew, setCompacted);
            
        }
        int nCaretPos = nSelStart + 1;
        if (nCaretPos > aDoc.getLength())
            nCaretPos = aDoc.getLength();
        
        textEditor.setCaretPosition(nCaretPos);
        
        if ((nSelStart != nSelEnd)) {
            documentViewPane.getUndoManager().setBatchEditing(false);
        }
        // 앞 문자가 줄바꿈이면 개체의 뷰를 갱신한다.
        final int ADDED1 = 1;
        int endOfParaPos = nPosInStyledDoc - ADDED1;
        if(endOfParaPos >= 0){
            String newlineChar = readText(sDoc, endOfParaPos, ADDED1);
            if(newlineChar != null && (newlineChar.equals("\n") || newlineChar.equals(String.valueOf('\u000B')))){
                EditableTarget target = documentViewPane.getActiveEditor().getSlideView().getShapeView(sDoc.getDrawingContext()).getEditableTarget();
                if (target instanceof PlaceholderTextView) {
                    ((PlaceholderTextView) target).refreshFromSettings();
                }
            }
        }
    }
    
    public static void mergeLevelTexts(ParagraphLocation startLoc, OutlineTextPane outlineTextEditor) {
        ShowDocument showDocument = outlineTextEditor.getOwner().getSelectionModel();
        
        StyledTextDocument sDoc = (StyledTextDocument)showDocument.getTextRun(startLoc.startIndex, startLoc.offset);
        int nLastOffset = 0;
        if (sDoc != null)
            nLastOffset = sDoc.getLength();
        
        int nParaLocation = startLoc.getLengthFromStart();
        
        String str = null;
        int nLen = 0;
        
        int nShapeIndex = showDocument.getShapeIndex();
        
        if (nLastOffset != 0 && nParaLocation == 0) {
            outlineTextEditor.applyToPosition(nShapeIndex);
            
        } else {
            nShapeIndex += 1;
            
            outlineTextEditor.applyToPosition(nShapeIndex);
            
            StyledTextDocument prevDoc = showDocument.getTextRun(nShapeIndex-1, 0);
            StyledTextDocument nextDoc = showDocument.getTextRun(nShapeIndex, 0);
            
            if (prevDoc != null && nextDoc != null) {
                nLen = prevDoc.getLength()-nParaLocation;
                if(nLen<0) nLen = 0;
                str = readText(prevDoc, nParaLocation, nLen);
                AttributeSet atParaInsert = null;
                
                for (int i=0; i<str.length(); i++) {
                    atParaInsert = prevDoc.findLeaf(nParaLocation+i).getAttributes();
                    insertTextWithAttrs(nextDoc, i, str.substring(i, i+1), atParaInsert);
                }
                
                removeTextSafe(prevDoc, nParaLocation, prevDoc.getLength()-nParaLocation);
        
                int nOffset = 0;
                
                nextDoc = showDocument.getTextRun(nShapeIndex, 1);
                for (int i=1; i<showDocument.getShapeChildCount(nShapeIndex-1); i++) {
                    prevDoc = showDocument.getTextRun(nShapeIndex-1, i);
                    if (prevDoc == null) {
                        continue;
                    }
                
                    nLen = prevDoc.getLength();
                    str = readText(prevDoc, 0, nLen);
                    insertTextWithAttrs(nextDoc, nOffset, str, prevDoc.findLeaf(0).getAttributes());
                    nOffset += nLen;
                    removeTextSafe(prevDoc, 0, nLen);
                }
            }
            
            outlineTextEditor.setCaretPosition(getFlaggedStartOffset(outlineTextEditor.getDocument(), nShapeIndex));
        }
     
    }
    
    /**
     * 탭키를 처리한다.
     * @param textEditor
     */
    public static void handleTabKey(TextEditorPane textEditor) {
        textEditor.getOwner().getUndoManager().setBatchEditing(true);
        AttributeEditor aDoc = (AttributeEditor) textEditor.getDocument();
        ShowDocument showDoc = ((OutlineTextPane) textEditor).getShowDocument();
        
        int nCurPos = textEditor.getCaretPosition();
        
        Element root = aDoc.getRootElement();
        Element curElement = root.getElement(root.getElementIndex(nCurPos));
        AttributeSet atCurElement = curElement.getAttributes();
        
        int nCurPara = AttributeUtils.getTextType(atCurElement);
        
        int nCurLevel = AttributeUtils.getLevel(atCurElement);
        int nCurType =  AttributeUtils.getType(atCurElement);
        
        int nInsertPos = 0;
        
        switch (nCurPara) {
            case 0:
            case 6:
                 if (showDoc.getTextRun(nCurLevel, nCurType +1) == null) {
                     showDoc.getShape(nCurLevel).addPlaceholderChild(1);
                }
                
                showDoc.getTextRun(nCurLevel, nCurType+1);
                
                nInsertPos = getStartOffsetOf(aDoc, nCurLevel, nCurType+1);
                if (nInsertPos == -1) {
                    nInsertPos = insertEmptyParagraph(showDoc, aDoc, nCurLevel, 1);
                }
                textEditor.setCaretPosition(nInsertPos);
                
                break;
            
            case 1:
            case 5:
                nInsertPos = addNewLevel(textEditor, showDoc, aDoc);
                textEditor.setCaretPosition(nInsertPos);
                break;
                
            case 7: 
                if (nCurType == 1) {
                    nInsertPos = getStartOffsetOf(aDoc, nCurLevel, nCurType+1);
                    if (nInsertPos == -1) {
                        nInsertPos = insertEmptyParagraph(showDoc, aDoc, nCurLevel, 2);
                    }
                    textEditor.setCaretPosition(nInsertPos);
                 
                } else if (nCurType == 2) {
                    nInsertPos = addNewLevel(textEditor, showDoc, aDoc);
                    textEditor.setCaretPosition(nInsertPos);
                }
                break;
               
        }
        
        reindexParagraphs(aDoc, showDoc);
        textEditor.getOwner().getUndoManager().setBatchEditing(false);
    }
    
    public static int addNewLevel(TextEditorPane textEditor, ShowDocument showDoc, AttributeEditor aDoc) {
        int nInsertPos;
        int nNewLevel = showDoc.getShapeIndex()+1;
        showDoc.addShapeWithUndo(textEditor.getOwner(), nNewLevel, -1, -1);
        nInsertPos = getFlaggedStartOffset(aDoc, nNewLevel);
        return nInsertPos;
    }
    
  
    
    public static int insertEmptyParagraph(ShowDocument showDoc, AttributeEditor aDoc, int nCurLevel
            , int nInsertType) {
        int nEndOffsetOfLevel = getEndOffset(aDoc, nCurLevel);
        int nInsertPos = nEndOffsetOfLevel;
        if (nInsertType == 1) {
            int nStartOffsetOfList1 = RestoreHelper.getStartOffsetOf(aDoc, nCurLevel, 2);
            
            if (nStartOffsetOfList1!= -1) {
                nInsertPos = nStartOffsetOfList1;
            }
        }
     
        MutableAttributeSet ma = createParagraphAttrs(showDoc, nCurLevel, nInsertType);
        
        insertTextWithAttrs(aDoc, nInsertPos, "\n", ma);
        int nStartOfType = getStartOffsetOf(aDoc, nCurLevel, nInsertType);
        
        aDoc.setAttributesInRange(nInsertPos, 1, ma, true);
    
        return nInsertPos;
    }
    

    public static void mergeParagraphs(DocumentViewPane documentViewPane, ParagraphLocation startLoc) {
        ShowDocument showDocument = documentViewPane.getSelectionModel();
        
        StyledTextDocument sDocCur = (StyledTextDocument)startLoc.getTextRun(showDocument);
        if (sDocCur == null) {
            showDocument.getShape(startLoc.startIndex).addPlaceholderChild(startLoc.offset);
            sDocCur = (StyledTextDocument)startLoc.getTextRun(showDocument);
        }

        int nNextRunIndex = startLoc.offset + 1;
        
        StyledTextDocument sDocNext = (StyledTextDocument)showDocument.getTextRun(startLoc.startIndex, nNextRunIndex);
      
        if (sDocNext != null && sDocNext.getLength() == 0) {
            nNextRunIndex = nNextRunIndex + 1;
            sDocNext = (StyledTextDocument)showDocument.getTextRun(startLoc.startIndex, nNextRunIndex);
        }
       
        if(sDocNext == null) return;
        Element firstRun = sDocNext.getLeafElement(0);
        
        int nStart = firstRun.getStartOffset();
        int nLen = firstRun.getEndOffset() - nStart - 1;

        String str = readText(sDocNext, nStart, nLen);
        int nPos = startLoc.getLengthFromStart();
        insertTextSafe(sDocCur, nPos, str);
        
        Element elemRun = null;
        int nRunLast = firstRun.getElementCount();
        for (int i=0; i<nRunLast-1; i++) {
            elemRun = firstRun.getElement(i);
            int nRunStart = elemRun.getStartOffset();
            int nRunLen = elemRun.getEndOffset() - nRunStart;
            sDocCur.applyAttributes(nPos+nRunStart, nRunLen, elemRun.getAttributes(), false);
        }
        
        removeTextSafe(sDocNext, nStart, nLen+1);
    }

    public static void mergeShapes(DocumentViewPane documentViewPane, ShowDocument document, int nPrev, int nCur) {
        if (document.getShapeCount() <= nCur)
            return;

        if (confirmDelete(documentViewPane, nCur) == false)
            return;

        StyledTextDocument appendDoc = document.getTextRun(nPrev, 1); 
        StyledTextDocument curDoc = document.getTextRun(nCur, 0);
        
        insertDocument(appendDoc, curDoc);
       
        StyledTextDocument noTextDoc = document.getTextRun(nPrev, 2);
        if (noTextDoc == null) {
            curDoc = document.getTextRun(nCur, 1);
            if (curDoc != null)
                insertDocument(appendDoc, curDoc);
            
            curDoc = document.getTextRun(nCur, 2);
            if (curDoc != null) {
                insertTextSafe(appendDoc, appendDoc.getLength(), "\n");
                insertDocument(appendDoc, curDoc);
            }
        }   else 
            { 
                curDoc = document.getTextRun(nCur, 1);
                if (curDoc != null)
                    insertDocument(appendDoc, curDoc);
                
                curDoc = document.getTextRun(nCur, 2);
               
                if ((noTextDoc != null) && (curDoc != null)) {
                    insertDocument(noTextDoc, curDoc);
                }
            }
        
        document.removeShapeWithUndo(documentViewPane, nCur);
    }
    
    /**
     * Appends every paragraph of the source document to the end of dest.
     * Paragraphs in source document will not be deleted.
     * @param d0 - dest doc
     * @param d1 - src doc
     * @param bNewVector - 복사한 각 문단에 들여쓰기 수준을 다시 지정하는 경우는 true
     */
    public static void copyParagraphs(ShowDocument doc1, AttributeEditor d0, TextDocument d1,
            boolean bNewVector) {
        if(d1.getLength() == 0) return;
        Element elemParent = d1.getRootElement();
        int nCount = elemParent.getElementCount();
        
        int nPos = 0;
        int nPos0 = 0;
        int nL = 0;
        String str = null;
        AttrSet atBase = new AttrSet();
        AttributeSet atCurrent = ((StyledTextDocument)d0).findLeaf(0).getAttributes();
        int nStartLength = d0.getLength();
        
        for (int i=0; i<nCount; i++) {
            nPos = d0.getLength() + 1;
              
            Element elem = elemParent.getElement(i);
            nPos0 = elem.getStartOffset();
            str = readText(d1, nPos0, elem.getEndOffset()-nPos0);
            insertTextSafe(d0, nPos, str);
              
            if (bNewVector) {
                AttributeSet atPara = elemParent.getElement(i).getAttributes();
                int nParaType = AttributeUtils.getTextType(atPara);
                int nIndent;
                if (nParaType != 0 && nParaType != 6) {
                    nIndent = AttributeUtils.getIndentLevel(atPara) + 1;
                } else {
                    nIndent = 0;
                }
                AttributeUtils.setIndentLevel(atBase, nIndent);
                d0.setAttributesInRange(nPos, 1, atBase, false);
            }
              
            nL = elem.getElementCount();
            for (int c=0; c<nL-1; c++) {
                Element elemRun = elem.getElement(c);
                int nRunStart = elemRun.getStartOffset();
                d0.applyAttributes(nStartLength+nRunStart, elemRun.getEndOffset()-nRunStart, elemRun.getAttributes(), false);
            }
        }
    }
    
    /**
     * src의 첫 문단을 dest의 끝으로 옮긴다.
     */
    public static void moveFirstParagraph(AttributeEditor dest, TextDocument src) {
        Element root = src.getRootElement();
        int nCount = root.getElementCount();
        int nStartLength = dest.getLength();
        
        if (nCount > 0) {
            Element elem = root.getElement(0);
            int nStart = elem.getStartOffset();
            int nEnd = elem.getEndOffset();
            insertTextSafe(dest, nStartLength, readText(src, nStart, nEnd - nStart - 1));
            
            int nRunCount = elem.getElementCount();
            for (int i=0; i<nRunCount; i++) {
                Element elemRun = elem.getElement(i);
                dest.applyAttributes(nStartLength + elemRun.getStartOffset(),
                        elemRun.getEndOffset() - elemRun.getStartOffset(), elemRun.getAttributes(), false);
            }
            
            int nLen = nEnd - nStart - 1;
            if (nEnd - 1 < src.getLength())
                nLen++;
            removeTextSafe(src, nStart, nLen);
        }
    }
    
    /**
     * 선택된 문단들의 수준을 한 단계 내리거나(bDemote가 true) 올린다.
     */
    public static void shiftLevels(OutlineTextPane textEditor, ShowDocument showDoc, boolean bDemote) {
        int nSelStart = textEditor.getSelectionStart();
        int nSelEnd = textEditor.getSelectionEnd();
        AttributeEditor aDoc = (AttributeEditor) textEditor.getDocument();
        
        ParagraphLocation startLoc = new ParagraphLocation(aDoc, nSelStart);
        ParagraphLocation endLoc = new ParagraphLocation(aDoc, nSelEnd);
        
        Element root = aDoc.getRootElement();
        int nFirst = root.getElementIndex(nSelStart);
        int nLast = root.getElementIndex(nSelEnd);
        
        if ((endLoc.isAtPosition() || aDoc.getLength() == nSelEnd) && nSelStart != nSelEnd) {
            nLast--;
        }
        
        if (bDemote) {
            if (cannotDemote((TextEditorPane) textEditor, showDoc, aDoc))
                return;
            
            int nTarget = startLoc.startIndex;
            if (startLoc.isStyleKindValid())
                nTarget = startLoc.startIndex - 1;
            
            if (nTarget < 0)
                return;
            
            int nParaCount = showDoc.getShapeChildCount(nTarget);
            if (nParaCount < 2)
                nParaCount = 2;
            
            StyledTextDocument targetDoc = showDoc.getTextRun(nTarget, nParaCount - 1);
            if (targetDoc == null) {
                SlideShapeBase shape = showDoc.getShape(nTarget);
                if (showDoc.getTextRun(nTarget, 0) != null && AttributeUtils.getTextType(showDoc.getTextRun(nTarget, 0).getLeafElement(0).getAttributes()) == 6) {
                    shape.addPlaceholderChild(5);
                } else {
                    shape.addPlaceholderChild(1);
                }
                targetDoc = showDoc.getTextRun(nTarget, 1);
            }
            
            textEditor.getOwner().getUndoManager().setBatchEditing(true);
            
            boolean bHasTitle = false;
            Vector<Integer> shapes = new Vector<>();
            for (int i=nFirst; i<=nLast; i++) {
                Element elem = root.getElement(i);
                ParagraphLocation loc = new ParagraphLocation(aDoc, elem.getStartOffset());
                if (!loc.isStyleKindValid()) {
                    loc.indentMore(showDoc);
                } else {
                    bHasTitle = true;
                    if (loc.startIndex != nTarget) {
                        Integer index = Integer.valueOf(loc.startIndex);
                        if (!shapes.contains(index))
                            shapes.add(index);
                    }
                }
            }
            
            if (shapes.size() > 0 && !confirmDeleteRange(textEditor.getOwner(), shapes.get(0).intValue(),
                    shapes.get(shapes.size() - 1).intValue())) {
                textEditor.getOwner().getUndoManager().setBatchEditing(false);
                return;
            }
            
            if (bHasTitle) {
                if (targetDoc.getLength() > 0)
                    insertTextSafe(targetDoc, targetDoc.getLength(), "\n");
                
                for (int i=0; i<shapes.size(); i++) {
                    int nShape = shapes.get(i).intValue();
                    if (hasNoText(showDoc, nShape)) {
                        if (targetDoc.getLength() == 0) {
                            if (getStartOffsetOf(aDoc, nTarget, 1) == -1) {
                                insertEmptyParagraph(showDoc, aDoc, nTarget, 1);
                            } else {
                                insertTextSafe(targetDoc, targetDoc.getLength(), "\n");
                            }
                        }
                    } else {
                        for (int n=0; n<showDoc.getShapeChildCount(nShape); n++) {
                            StyledTextDocument sDoc = showDoc.getTextRun(nShape, n);
                            if (sDoc != null && (n != showDoc.getShapeChildCount(nShape) - 1 || sDoc.getLength() != 0)) {
                                appendElements(targetDoc, sDoc);
                            }
                        }
                        if (i == shapes.size() - 1)
                            removeTextSafe(targetDoc, targetDoc.getLength() - 1, 1);
                    }
                }
            }
            
            for (int i=shapes.size()-1; i>=0; i--) {
                showDoc.removeShapeWithUndo(textEditor.getOwner(), shapes.get(i).intValue());
            }
            
            textEditor.getOwner().getUndoManager().setBatchEditing(false);
        } else {
            if (containsTitle(startLoc, endLoc))
                return;
            
            textEditor.getOwner().getUndoManager().setBatchEditing(true);
            
            Vector<Integer> titleParas = new Vector<>();
            for (int i=nFirst; i<=nLast; i++) {
                Element elem = root.getElement(i);
                ParagraphLocation loc = new ParagraphLocation(aDoc, elem.getStartOffset());
                if (loc.getLevel() == 0) {
                    titleParas.add(Integer.valueOf(i));
                } else {
                    loc.indentLess(showDoc);
                }
            }
            
            int nShape = startLoc.startIndex;
            if (titleParas.size() > 0) {
                int nFirstTitle = titleParas.get(0).intValue();
                
                for (int i=nFirstTitle; i<=nLast; i++) {
                    Element elem = root.getElement(i);
                    if (titleParas.contains(Integer.valueOf(i))) {
                        nShape++;
                        textEditor.applyToPosition(nShape);
                        StyledTextDocument titleDoc = showDoc.getTextRun(nShape, 0);
                        insertTextSafe(titleDoc, 0, readText(aDoc, elem.getStartOffset(), elem.getEndOffset() - elem.getStartOffset() - 1));
                        
                        ParagraphLocation loc = new ParagraphLocation(aDoc, elem.getStartOffset());
                        Element srcPara = loc.getTextRun(showDoc).getLeafElement(loc.getLengthFromStart());
                        for (int n=0; n<srcPara.getElementCount()-1; n++) {
                            Element elemRun = srcPara.getElement(n);
                            int nRunStart = elemRun.getStartOffset();
                            titleDoc.replaceAttributes(nRunStart, elemRun.getEndOffset() - nRunStart, elemRun.getAttributes(), false);
                        }
                    } else {
                        StyledTextDocument bodyDoc = showDoc.getTextRun(nShape, 1);
                        if (bodyDoc.getLength() != 0)
                            insertTextSafe(bodyDoc, bodyDoc.getLength(), "\n");
                        
                        int nPos = bodyDoc.getLength();
                        insertTextSafe(bodyDoc, nPos, readText(aDoc, elem.getStartOffset(), elem.getEndOffset() - elem.getStartOffset() - 1));
                        
                        ParagraphLocation loc = new ParagraphLocation(aDoc, elem.getStartOffset());
                        Element srcPara = loc.getTextRun(showDoc).getLeafElement(loc.getLengthFromStart());
                        AttrSet atPara = new AttrSet();
                        AttributeUtils.setTextType(atPara, 1);
                        AttributeUtils.setIndentLevel(atPara, AttributeUtils.getIndentLevel(srcPara.getAttributes()));
                        if (!AttributeUtils.isTitle(srcPara.getAttributes())) {
                            bodyDoc.setAttributesInRange(nPos, 1, srcPara.getAttributes(), false);
                        }
                        for (int n=0; n<srcPara.getElementCount(); n++) {
                            Element elemRun = srcPara.getElement(n);
                            int nRunLength = elemRun.getEndOffset() - elemRun.getStartOffset();
                            bodyDoc.replaceAttributes(nPos, nRunLength, elemRun.getAttributes(), false);
                            nPos += nRunLength;
                        }
                    }
                }
                
                StyledTextDocument sDoc = null;
                int nParaPos = 0;
                for (int i=nLast; i>=nFirstTitle; i--) {
                    Element elem = root.getElement(i);
                    ParagraphLocation loc = new ParagraphLocation(aDoc, elem.getStartOffset());
                    sDoc = loc.getTextRun(showDoc);
                    int nLen = elem.getEndOffset() - elem.getStartOffset();
                    if (sDoc.getLength() == 0) {
                        removeTextSafe(aDoc, elem.getStartOffset() - 1, nLen);
                    } else {
                        nParaPos = loc.getLengthFromStart();
                        removeTextSafe(sDoc, nParaPos, nLen);
                    }
                }
                if (sDoc != null && nParaPos == sDoc.getLength())
                    removeTextSafe(sDoc, nParaPos - 1, 1);
            }
            
            textEditor.getOwner().getUndoManager().setBatchEditing(false);
        }
        
        if (nSelStart == nSelEnd) {
            textEditor.setCaretPosition(nSelStart);
        } else {
            textEditor.select(nSelStart, nSelEnd);
        }
    }
    
    /**
     * 지정한 범위의 개체 텍스트를 doc에 옮겨 담은 뒤 해당 개체들을 삭제한다.
     */
    public static void moveShapesToDocument(DocumentViewPane documentViewPane, ShowDocument showDoc, AttributeEditor doc,
            int nFirstShape, int nFirstPara, int nLastShape, int nLastPara) {
        if (showDoc.getShapeCount() <= nFirstShape)
            return;
        
        if (!confirmDeleteRange(documentViewPane, nFirstShape, nLastShape))
            return;
        
        for (int nShape=nFirstShape; nShape<=nLastShape; nShape++) {
            int nStart;
            if (nShape == nFirstShape) {
                nStart = nFirstPara;
            } else {
                nStart = 0;
            }
            int nParaCount = showDoc.getShapeChildCount(nShape);
            int nEnd;
            if (nShape == nLastShape) {
                nEnd = nLastPara;
            } else {
                nEnd = nParaCount;
            }
            for (int n=nStart; n<=nEnd; n++) {
                StyledTextDocument sDoc = showDoc.getTextRun(nShape, n);
                if (sDoc != null)
                    copyParagraphs(showDoc, doc, sDoc, true);
            }
            if (nShape == nLastShape) {
                for (int n=nEnd+1; n<nParaCount; n++) {
                    StyledTextDocument sDoc = showDoc.getTextRun(nShape, n);
                    if (sDoc != null)
                        copyParagraphs(showDoc, doc, sDoc, false);
                }
            }
        }
        
        showDoc.addShapeWithUndoDefault(documentViewPane, nFirstShape, nLastShape);
    }
    
    /**
     * 선택 영역에 들여쓰기 4단계 문단이나 첫 개체의 제목이 있으면 true를 반환한다.
     */
    public static boolean cannotDemote(TextEditorPane textEditor, ShowDocument showDoc, TextDocument doc) {
        int nSelStart = textEditor.getSelectionStart();
        int nSelEnd = textEditor.getSelectionEnd();
        Element root = doc.getRootElement();
        int nFirst = root.getElementIndex(nSelStart);
        int nLast = root.getElementIndex(nSelEnd);
        
        boolean bResult = false;
        for (int i=nFirst; i<=nLast; i++) {
            AttributeSet attrs = root.getElement(i).getAttributes();
            int nIndent = AttributeUtils.getIndentLevel(attrs);
            int nLevel = AttributeUtils.getLevel(attrs);
            int nType = AttributeUtils.getType(attrs);
            if (nIndent == 4 || nLevel == 0 && nType == 0) {
                bResult = true;
                break;
            }
        }
        return bResult;
    }
    
    /**
     * 선택 영역에 들여쓰기 0단계 문단이 있으면 true를 반환한다.
     */
    public static boolean hasTopLevel(TextEditorPane textEditor, ShowDocument showDoc, TextDocument doc) {
        int nSelStart = textEditor.getSelectionStart();
        int nSelEnd = textEditor.getSelectionEnd();
        Element root = doc.getRootElement();
        int nFirst = root.getElementIndex(nSelStart);
        int nLast = root.getElementIndex(nSelEnd);
        
        boolean bResult = false;
        for (int i=nFirst; i<=nLast; i++) {
            AttributeSet attrs = root.getElement(i).getAttributes();
            int nIndent = AttributeUtils.getIndentLevel(attrs);
            if (nIndent == 0) {
                bResult = true;
                break;
            }
        }
        return bResult;
    }
    
    public static boolean containsTitle(ParagraphLocation startLoc, ParagraphLocation endLoc) {
        boolean bResult = false;
        int nLastPara = 0;
        for (int nShape=startLoc.startIndex; nShape<=endLoc.startIndex; nShape++) {
            int nFirstPara;
            if (nShape == startLoc.startIndex) {
                nFirstPara = startLoc.offset;
                nLastPara = nFirstPara;
            } else {
                nFirstPara = 0;
            }
            for (int n=nFirstPara; n<=nLastPara; n++) {
                if (n == 0)
                    bResult = true;
            }
        }
        return bResult;
    }
    
    public static int getLastParagraphIndex(ShowDocument showDoc, int nShapeIndex) {
        return showDoc.getShapeChildCount(nShapeIndex) - 1;
    }
    
    public static void appendShapeText(TextEditorPane textEditor, ShowDocument showDoc, int nTarget, int nSource) {
        StyledTextDocument targetDoc = showDoc.getTextRun(nTarget, getLastParagraphIndex(showDoc, nTarget));
        for (int i=0; i<showDoc.getShapeChildCount(nSource); i++) {
            prependDocument(targetDoc, showDoc.getTextRun(nSource, i));
        }
    }
    
    public static void mergeSelectedShapes(TextEditorPane textEditor, ShowDocument showDoc) {
        int nSelStart = textEditor.getSelectionStart();
        int nSelEnd = textEditor.getSelectionEnd();
        AttributeEditor aDoc = (AttributeEditor) textEditor.getDocument();
        AttributeSet atStart = aDoc.getLeafElement(nSelStart).getAttributes();
        AttributeSet atEnd = aDoc.getLeafElement(nSelEnd).getAttributes();
        int nStartLevel = AttributeUtils.getLevel(atStart);
        int nEndLevel = AttributeUtils.getLevel(atEnd);
        
        if (!confirmDeleteRange(textEditor.getOwner(), nStartLevel, nEndLevel))
            return;
        
        for (int i=nStartLevel; i<=nEndLevel; i++) {
            appendShapeText(textEditor, showDoc, nStartLevel - 1, i);
        }
        
        showDoc.addShapeWithUndoDefault(textEditor.getOwner(), nStartLevel, nEndLevel);
    }
    
    /**
     * srcDoc의 텍스트와 속성을 destDoc의 nInsertPos 위치에 삽입한다.
     */
    public static void spliceRun(StyledTextDocument destDoc, StyledTextDocument srcDoc, int nInsertPos) {
       
        Element dstRun = destDoc.getLeafElement(0);
        
        AttributeSet dstRunSet = dstRun.getAttributes();
        
        int nPara = AttributeUtils.getTextType(dstRunSet);
      
        int nStartRun = destDoc.nextIndex() + 100;
        ArrayList iList = srcDoc.renumberAttributes(nStartRun);
        int nIndex = -1;
        
        MutableAttributeSet curSet = null;
        Object obj = null;
        
        for (int i=0; i<iList.size(); i++) {
            obj = iList.get(i);
            nIndex = ((Integer) obj).intValue();
            
            curSet = srcDoc.getAttributesById(nIndex);
            if (curSet != null)
                destDoc.putAttributes(i + nStartRun, curSet);
            
        }
        
        String str = readText(srcDoc, 0, srcDoc.getLength());
        
        boolean bUseNewVector = AttributeUtils.isTitle(dstRunSet);
        if (bUseNewVector ) {
            str = str.replace('\n', '\u000B');
            AttrSet nv = new AttrSet();
            AttributeUtils.setSoftBreak(nv, true);
           
            final char VTAB = '\u000B';
            
            for(int z=0; z<str.length(); ++z)
                if (str.charAt(z) == VTAB)
                    srcDoc.applyAttributes(z, 1, nv, false);
        }
      
        int nLevel = 0;
        if( nInsertPos == 0 ) {
            nLevel = 1;
        }else{
            int chPrev =  (int) readText(destDoc, nInsertPos-1, 1).charAt(0);
            if(chPrev == 10){
                nLevel = 1;
            }
        }
        
        insertTextSafe(destDoc, nInsertPos, str);
       
        Element srcElement = srcDoc.getRootElement();
        Element srcRun = null;
        Element srcPara = null;
        
        for (int i=0; i<srcElement.getElementCount(); i++) {
            srcPara = srcElement.getElement(i);
            
            for (int n=0; n<srcPara.getElementCount(); n++) {
                srcRun = srcPara.getElement(n);
                int nRunLength = srcRun.getEndOffset()-srcRun.getStartOffset();
                
                if(nRunLength!=0)
                    destDoc.replaceAttributes(nInsertPos+srcRun.getStartOffset(), nRunLength, srcRun.getAttributes(), false);
            }

            if ( ( (i!=0) ) || (i == 0 && nLevel==1)) {
                destDoc.replaceAttributesInRange(nInsertPos+srcPara.getStartOffset(), 1, srcPara.getAttributes(), false);
            }
        }

       AttrSet setForInsert = new AttrSet();
       AttributeUtils.setTextType(setForInsert, nPara);
       AttributeUtils.setDocument(setForInsert, destDoc);
       
        destDoc.applyAttributes(0, destDoc.getLength(), setForInsert, false);
        
        if(bUseNewVector)
            AttributeUtils.setIndentLevel(setForInsert, 0);
        destDoc.setAttributesInRange(0, destDoc.getLength(), setForInsert, false);
    }
    
    public static void normalizeSelection(TextEditorPane textEditor) {
        AttributeEditor aDoc = (AttributeEditor) textEditor.getDocument();
        ShowDocument showDoc = ((OutlineTextPane) textEditor).getShowDocument();
        
        int nSelStart = textEditor.getSelectionStart();
        int nSelEnd = textEditor.getSelectionEnd();
        
        AttributeSet atStart = aDoc.getLeafElement(nSelStart).getAttributes();
        int nStartLevel = AttributeUtils.getLevel(atStart);
        int nStartType = AttributeUtils.getType(atStart);
        
        AttributeSet atEnd = aDoc.getLeafElement(nSelEnd).getAttributes();
        int nEndLevel = AttributeUtils.getLevel(atEnd);
        int nEndType = AttributeUtils.getType(atEnd);
        
        if (nStartLevel != nEndLevel) {
            if (!confirmDeleteRange(textEditor.getOwner(), nStartLevel, nEndLevel))
                return;
            
            for (int n=nEndType; n>=0; n--) {
                StyledTextDocument sDoc = showDoc.getTextRun(nEndLevel, n);
                int nStart;
                int nLen;
                if (n == nEndType) {
                    nStart = 0;
                    nLen = nSelEnd - getStartOffsetOf(aDoc, nEndLevel, n);
                } else {
                    nStart = 0;
                    nLen = sDoc.getLength();
                }
                removeTextSafe(sDoc, nStart, nLen);
            }
            
            for (int n=showDoc.getShapeChildCount(nStartLevel)-1; n>=nStartType; n--) {
                StyledTextDocument sDoc = showDoc.getTextRun(nStartLevel, n);
                int nStart;
                int nLen;
                if (n == nStartType) {
                    nStart = nSelStart - getStartOffsetOf(aDoc, nStartLevel, n);
                    nLen = sDoc.getLength() - nStart;
                } else {
                    nStart = 0;
                    nLen = sDoc.getLength();
                }
                removeTextSafe(sDoc, nStart, nLen);
            }
            
            ((OutlineTextPane) textEditor).setEnabled(false);
            int nRemoved = 0;
            if (nStartLevel + 1 <= nEndLevel - 1) {
                showDoc.addShapeWithUndoDefault(textEditor.getOwner(), nStartLevel + 1, nEndLevel - 1);
                nRemoved = nEndLevel - nStartLevel - 1;
            }
            int nNewEndLevel = nEndLevel - nRemoved;
            if (hasNoText(showDoc, nStartLevel)) {
                showDoc.removeShapeWithUndo(textEditor.getOwner(), nStartLevel);
                nNewEndLevel--;
            }
            if (hasNoText(showDoc, nNewEndLevel)) {
                showDoc.removeShapeWithUndo(textEditor.getOwner(), nNewEndLevel);
                nEndType = 0;
            }
            ((OutlineTextPane) textEditor).setEnabled(true);
            textEditor.setCaretPosition(getStartOffsetOf(aDoc, nNewEndLevel, nEndType));
        } else if (nStartType != nEndType) {
            for (int n=nEndType; n>=nStartType; n--) {
                StyledTextDocument sDoc = showDoc.getTextRun(nEndLevel, n);
                int nStart;
                int nLen;
                if (n == nStartType) {
                    nStart = nSelStart - getStartOffsetOf(aDoc, nStartLevel, n);
                    nLen = sDoc.getLength() - nStart;
                } else if (n == nEndType) {
                    nStart = 0;
                    nLen = nSelEnd - getStartOffsetOf(aDoc, nEndLevel, n);
                } else {
                    nStart = 0;
                    nLen = sDoc.getLength();
                }
                removeTextSafe(sDoc, nStart, nLen);
            }
            if (hasNoText(showDoc, nStartLevel)) {
                showDoc.removeShapeWithUndo(textEditor.getOwner(), nStartLevel);
                nEndType = 0;
            }
            textEditor.setCaretPosition(getStartOffsetOf(aDoc, nEndLevel, nEndType));
        } else {
            StyledTextDocument sDoc = showDoc.getTextRun(nStartLevel, nStartType);
            int nStart = nSelStart - getStartOffsetOf(aDoc, nStartLevel, nStartType);
            removeTextSafe(sDoc, nStart, nSelEnd - getStartOffsetOf(aDoc, nStartLevel, nStartType) - nStart);
            textEditor.setCaretPosition(getStartOffsetOf(aDoc, nStartLevel, nStartType) + nStart);
        }
    }
    
    public static void clearShapeText(ShowDocument showDoc, int nShapeIndex) {
        int nParaCount = showDoc.getShapeChildCount(nShapeIndex);
        for (int i=0; i<nParaCount; i++) {
            StyledTextDocument sDoc = showDoc.getTextRun(nShapeIndex, i);
            removeTextSafe(sDoc, 0, sDoc.getLength());
        }
    }
    
    public static void setSelectionCharacterAttributes(TextEditorPane textEditor, AttributeSet attrs) {
        AttributeEditor aDoc = (AttributeEditor) textEditor.getDocument();
        if (aDoc.getLength() == 0)
            return;
        
        OutlineTextPane outlineTextEditor = (OutlineTextPane) textEditor;
        ShowDocument showDoc = outlineTextEditor.getShowDocument();
        int nSelStart = outlineTextEditor.getSelectionStart();
        int nSelEnd = outlineTextEditor.getSelectionEnd();
        
        AttributeSet atStart = aDoc.getLeafElement(nSelStart).getAttributes();
        int nStartLevel = AttributeUtils.getLevel(atStart);
        int nStartType = AttributeUtils.getType(atStart);
        AttributeSet atEnd = aDoc.getLeafElement(nSelEnd).getAttributes();
        int nEndLevel = AttributeUtils.getLevel(atEnd);
        int nEndType = AttributeUtils.getType(atEnd);
        
        showDoc.getTextRun(nStartLevel, nStartType);
        
        for (int nLevel=nStartLevel; nLevel<=nEndLevel; nLevel++) {
            int nFirst = 0;
            int nLast = showDoc.getShapeChildCount(nLevel);
            if (nLevel == nStartLevel)
                nFirst = nStartType;
            if (nLevel == nEndLevel)
                nLast = nEndType;
            
            for (int n=nFirst; n<=nLast; n++) {
                StyledTextDocument sDoc = showDoc.getTextRun(nLevel, n);
                if (sDoc != null) {
                    int nStart = 0;
                    int nLen = sDoc.getLength();
                    if (nLen != 0) {
                        if (nStartLevel == nEndLevel && nFirst == nLast) {
                            nStart = nSelStart - getStartOffsetOf(aDoc, nStartLevel, nStartType);
                            nLen = nSelEnd - getStartOffsetOf(aDoc, nEndLevel, nEndType) - nStart;
                        } else {
                            if (nLevel == nStartLevel && n == nFirst) {
                                nStart = nSelStart - getStartOffsetOf(aDoc, nStartLevel, nStartType);
                                nLen = sDoc.getLength() - nStart;
                            }
                            if (nLevel == nEndLevel && n == nLast) {
                                nStart = 0;
                                nLen = nSelEnd - getStartOffsetOf(aDoc, nEndLevel, nEndType);
                            }
                        }
                        sDoc.applyAttributes(nStart, nLen, attrs, false);
                    }
                }
            }
        }
    }
    
    /**
     * 캐럿 위치의 단어에 문자 속성을 적용한다.
     */
    public static void setWordCharacterAttributes(OutlineTextPane textEditor, AttributeSet attrs) {
        TextDocument doc = textEditor.getDocument();
        int nCaretPos = textEditor.getCaretPosition();
        ParagraphLocation loc = new ParagraphLocation(doc, nCaretPos);
        StyledTextDocument sDoc = loc.getTextRun(textEditor.getShowDocument());
        // a line with no slide text, such as the title line of a slide with no title, has no word
        if (sDoc == null) {
            return;
        }
        int nParaPos = loc.getLengthFromStart();
        
        int nWordStart = ElementUtils.findWordStart(sDoc, nParaPos);
        int nWordEnd = ElementUtils.findWordEnd(sDoc, nParaPos);
        if (nWordStart <= nWordEnd) {
            sDoc.applyAttributes(nWordStart, nWordEnd - nWordStart, attrs, false);
        }
        
        PlaceholderTextView placeholderTextView = (PlaceholderTextView) textEditor.getOwner().getActiveEditor().getSlideView().getShapeView(sDoc.getDrawingContext()).getEditableTarget();
        placeholderTextView.getTextEditorPane().setCaretPosition(nParaPos);
        placeholderTextView.getTextEditorPane().getStyledEditorKit().getInputAttributes().addAttributes(attrs);
    }
    
    /**
     * Removes the character attributes named in attrs from the selected text of the slides.
     */
    public static void removeAttributes(OutlineTextPane textEditor, AttributeSet attrs) {
        TextDocument doc = textEditor.getDocument();
        for (int nPos = textEditor.getSelectionStart(); nPos < textEditor.getSelectionEnd(); nPos++) {
            ParagraphLocation loc = new ParagraphLocation(doc, nPos);
            StyledTextDocument sDoc = loc.getTextRun(textEditor.getShowDocument());
            int nParaPos = loc.getLengthFromStart();
            if (sDoc != null && nParaPos >= 0 && nParaPos < sDoc.getLength()) {
                AttrSet atRun = new AttrSet(sDoc.findLeaf(nParaPos).getAttributes());
                atRun.removeAttributes(attrs.getAttributeNames());
                sDoc.applyAttributes(nParaPos, 1, atRun, true);
            }
        }
    }
    
    public static void setSelectionParagraphAttributes(TextEditorPane textEditor, AttributeSet attrs) {
        AttributeEditor aDoc = (AttributeEditor) textEditor.getDocument();
        if (aDoc.getLength() == 0)
            return;
        
        OutlineTextPane outlineTextEditor = (OutlineTextPane) textEditor;
        ShowDocument showDoc = outlineTextEditor.getShowDocument();
        int nSelStart = outlineTextEditor.getSelectionStart();
        int nSelEnd = outlineTextEditor.getSelectionEnd();
        
        AttributeSet atStart = aDoc.getLeafElement(nSelStart).getAttributes();
        int nStartLevel = AttributeUtils.getLevel(atStart);
        int nStartType = AttributeUtils.getType(atStart);
        AttributeSet atEnd = aDoc.getLeafElement(nSelEnd).getAttributes();
        int nEndLevel = AttributeUtils.getLevel(atEnd);
        int nEndType = AttributeUtils.getType(atEnd);
        
        for (int nLevel=nStartLevel; nLevel<=nEndLevel; nLevel++) {
            int nFirst = 0;
            int nLast = showDoc.getShapeChildCount(nLevel);
            if (nLevel == nStartLevel)
                nFirst = nStartType;
            if (nLevel == nEndLevel)
                nLast = nEndType;
            
            for (int n=nFirst; n<=nLast; n++) {
                StyledTextDocument sDoc = showDoc.getTextRun(nLevel, n);
                if (sDoc != null) {
                    int nStart;
                    if (nLevel == nStartLevel && n == nFirst) {
                        nStart = nSelStart - getStartOffsetOf(aDoc, nStartLevel, nStartType);
                    } else {
                        nStart = 0;
                    }
                    int nEnd;
                    if (nLevel == nEndLevel && n == nLast) {
                        nEnd = nSelEnd - getStartOffsetOf(aDoc, nEndLevel, nEndType);
                    } else {
                        nEnd = sDoc.getLength();
                    }
                    int nLen = nEnd - nStart;
                    if (nLen == 0)
                        nLen = 1;
                    sDoc.setAttributesInRange(nStart, nLen, attrs, false);
                }
            }
        }
    }
    
    public static void appendDocument(AttributeEditor d0, AttributeEditor d1) {
        if(d1.getLength() == 0) return;
        Element elemRoot = d1.getRootElement();
        int nStartLength = d0.getLength();
        if(nStartLength > 0)
            insertTextSafe(d0, nStartLength, "\n");
        
        int nStartOffset = d0.getLength();
        
       String str = readText(d1, 0, d1.getLength());
       insertTextSafe(d0, d0.getLength(), str);
       
       AttributeSet atBase = new AttrSet();
        for (int n=0; n<elemRoot.getElementCount(); n++) {
           
            Element elem =  elemRoot.getElement(n);
            d0.setAttributesInRange(nStartOffset+elem.getStartOffset(), 1, elem.getAttributes(), true);
            
            for (int i=0; i<elem.getElementCount(); i++) {
                Element elemRun = elem.getElement(i);
                int nPos0 = nStartOffset+elemRun.getStartOffset();
                int nLen = nStartOffset+elemRun.getEndOffset()-nPos0;
              
                d0.applyAttributes(nPos0, nLen, elemRun.getAttributes(), true);
            }
        }
    }
    
    public static boolean isFirstElement(AttributeEditor doc, int nLocation) {
        return doc.getRootElement().getElementIndex(nLocation) == 0? true : false;
    }
    
    public static boolean isLastElement(AttributeEditor doc, int nLocation) {
        return doc.getRootElement().getElementIndex(nLocation) == doc.getRootElement().getElementCount() - 1? true : false;
    }
    
    public static void prependDocument(AttributeEditor d0, AttributeEditor d1) {
        Element elemRoot = d1.getRootElement();
       
        int nStartLength = d0.getLength();
        if(nStartLength > 0)
            insertTextSafe(d0, nStartLength, "\n");// 같은 레벨끼리는 붙일 개형 앞에 라인엔터를 해준다.
        
        insertTextSafe(d0, d0.getLength(), readText(d1, 0, d1.getLength()));
        
        int nStartOffset = d0.getLength() - d1.getLength(); // 붙여진 텍스트의 시작 위치
       
        
        AttributeSet atBase = new AttrSet();
        for (int n=0; n<elemRoot.getElementCount(); n++) {
           
            Element elem =  elemRoot.getElement(n);

            for (int i=0; i<elem.getElementCount(); i++) {
                Element elemRun = elem.getElement(i);
                int nPos0 = nStartOffset+elemRun.getStartOffset();
                int nLen = nStartOffset+elemRun.getEndOffset()-nPos0;
              
                d0.applyAttributes(nPos0, nLen, elemRun.getAttributes(), true);
            }
        }
    }
    
    public static boolean removeEntry(DocumentViewPane documentViewPane, ParagraphLocation location) {
        ShowDocument showDocument = documentViewPane.getSelectionModel();
        
        int nShapeIndex = location.startIndex + 1;
        
        if (hasNoText(showDocument, nShapeIndex)) {
            showDocument.removeShapeWithUndo(documentViewPane, nShapeIndex);
            return true;
        }else if(showDocument.getShapeCount()<=nShapeIndex){
            return true;
        }
        
        AttributeEditor aDoc = (AttributeEditor)location.getTextRun(showDocument);
        if (confirmDelete(documentViewPane, nShapeIndex) == false)
            return false;
        if (aDoc == null) {
            showDocument.getShape(location.startIndex).addPlaceholderChild(location.offset);
            aDoc = (AttributeEditor)location.getTextRun(showDocument);
        }
       
        StyledTextDocument tempDoc = null;
        AttributeEditor appendDoc = null;
        int nTemp = 0;
        switch(location.offset) {
        case 0:
                tempDoc = showDocument.getTextRun(nShapeIndex, 0);
                if (tempDoc != null && tempDoc.getLength() != 0) {
                    insertDocument(aDoc, tempDoc);
                    removeTextSafe(aDoc, aDoc.getLength()-1, 1);
                }
               
                appendDoc = showDocument.getTextRun(nShapeIndex-1, 1);
                if (appendDoc == null) {
                    showDocument.getShape(nShapeIndex-1).addPlaceholderChild(1);
                    appendDoc = (StyledTextDocument)showDocument.getTextRun(nShapeIndex-1, 1);
                }
                
                tempDoc = showDocument.getTextRun(nShapeIndex, 1);
                if (tempDoc != null) {
                    insertDocument(appendDoc, tempDoc);
                    removeTextSafe(appendDoc, appendDoc.getLength()-1, 1);
                }
               
                tempDoc = showDocument.getTextRun(nShapeIndex, 2);
                if (tempDoc != null) {
                    insertDocument(appendDoc, tempDoc);
                    removeTextSafe(appendDoc, appendDoc.getLength()-1, 1);
                }
                
                showDocument.removeShapeWithUndo(documentViewPane, nShapeIndex);
            break;
        case 1:
        case 2:
                nTemp = showDocument.getShapeChildCount(nShapeIndex);
                for (int i=0; i<nTemp; i++) {
                    tempDoc = showDocument.getTextRun(nShapeIndex, i);
                    if (tempDoc == null) {
                        continue;
                    }
                    insertDocument(aDoc, tempDoc);
                }
                removeTextSafe(aDoc, aDoc.getLength() - 1, 1);
                
                showDocument.removeShapeWithUndo(documentViewPane, nShapeIndex);
            break;
       } 
     
        return true;
    }
    
    public static void insertDocument(AttributeEditor d0, AttributeEditor d1) {
        if (d1.equals("\n")) return;
       
        Element elemRoot = d1.getRootElement();
        int nRunCount = elemRoot.getElementCount();
        
        int nInsertOffset = d0.getLength();
        
        spliceRun((StyledTextDocument)d0, (StyledTextDocument)d1, nInsertOffset);
      
        if (d1.getLength() > 0)
            insertTextSafe(d0, d0.getLength(), "\n");
        
    }

    
    public static void appendElements(StyledTextDocument d0, TextDocument doc) {
        Element root = doc.getRootElement();
        int nEnd = d0.getLength();
        Element elem = null;
        Element elemRun = null;
        
        AttrSet atNewLevel = new AttrSet();
        
        for (int n=0; n<root.getElementCount(); n++) {
            elem = root.getElement(n);
            
            int nStart = elem.getStartOffset();
            String str = readText(doc, nStart, elem.getEndOffset()-nStart);
            insertTextSafe(d0, d0.getLength(), str);
            
            AttributeUtils.setIndentLevel(atNewLevel, AttributeUtils.getIndentLevel(elem.getAttributes()));
            d0.setAttributesInRange(nEnd+nStart, 1, atNewLevel, false);
            
            if (AttributeUtils.isTitle(elem.getAttributes()) == false)
                d0.setAttributesInRange(nEnd+nStart, 1, elem.getAttributes(), false);
            
            for (int i=0; i<elem.getElementCount(); i++) {
                elemRun = elem.getElement(i);
                int nRunLength = elemRun.getEndOffset() - elemRun.getStartOffset();
                d0.applyAttributes(nEnd+elemRun.getStartOffset(), nRunLength, elemRun.getAttributes(), false);
            }
        }
    }
    
    public static void applyToItems(OutlineTextPane textEditor, OutlinePane outlineTextPane, boolean flag) {
        AttributeEditor doc = textEditor.getWordDocument();
        
        Element root = doc.getRootElement();
        
        for(int i=0; i<outlineTextPane.getItems().size(); ++i) {
       
            int nIndex = ((Integer)(outlineTextPane.getItems().get(i))).intValue();
       
            int nOffset = getFlaggedStartOffset(doc, nIndex);
            
            toggleItem(textEditor, nOffset, true, flag);
        }
    }

    public static void clearLevel(OutlineTextPane textEditor, int nLevel) {
        
        OutlineDocument doc = (OutlineDocument)textEditor.getDocument();
       
        int nOffset = getStartOffsetOf(doc, nLevel, 1);
        nOffset--;
        
        removeTextSafe(doc, nOffset, getEndOffset(doc, nLevel)-1-nOffset);
    }

    
    /**
     * nOffset 위치 개체의 접기 상태를 바꾼다.
     * @param textEditor
     * @param nOffset
     * @param bDefaultValue
     * @param bTotalChange
     */
    public static void toggleItem(OutlineTextPane textEditor, int nOffset, boolean bDefaultValue, boolean bTotalChange) {
        if (nOffset ==-1) {
            return ;
        }
        
        TextDocument doc = textEditor.getDocument();
        ParagraphLocation pLocation = new ParagraphLocation(doc,nOffset);
        
        StyledTextDocument sDoc = pLocation.getTextRun(textEditor.getShowDocument());
        if (sDoc != null) {
            boolean bFlagValue = true;
            if (! bDefaultValue)
                bFlagValue = ! AttributeUtils.isCollapsed(sDoc.getLeafElement(0).getAttributes());
            else
                bFlagValue = bTotalChange;
           
            AttrSet atArg = new AttrSet();
            AttributeUtils.setCollapsed(atArg, bFlagValue);
      
            sDoc.setAttributesInRange(0, 2, atArg, false);
            
            if (bFlagValue == true)
                clearLevel(textEditor, pLocation.startIndex);
            else 
                appendLevel(textEditor.getDocument(), textEditor.getShowDocument(), pLocation.startIndex);
            
            textEditor.setCaretPosition(pLocation.getStartIndex());
        }
    }
}
