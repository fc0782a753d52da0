/*
 * Adds text-pane behavior to the general mouse gesture handler, most of it for locked panes, which
 * the code treats as outline panes. A press or release that passes the popup check moves the caret
 * if the click falls outside the selection, then shows the kit's popup menu. On a locked pane, a
 * press finds which paragraph was hit and selects it, mouse moves keep one hovered index
 * highlighted and pick the cursor, and drags update the undo history. isOverSelection decides
 * whether a press may start a drag.
 */
package com.tf.show.text;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import com.tf.common.swing.MouseEventUtils;
import com.tf.drawing.handler.HandlerCursors;
import com.tf.show.common.ShowCommon;
import com.tf.show.ui.restorepane.OutlineTextPane;
import com.tf.show.ui.restorepane.ParagraphLocation;
import com.tf.show.ui.restorepane.RestoreHelper;
import com.tf.show.ui.restorepane.ViewState;

class TextMouseHandler extends MouseGestureHandler {
    boolean pendingDrag = false;
    /**
     * Document index whose highlight attribute was last set on hover, or -1 for none; it persists
     * between events so the next move can clear it.
     */
    private int lastHoverIndex = -1;


    protected boolean isOverSelection(MouseEvent e) {
        if (super.isOverSelection(e)) {
            final TextView editor = (TextView) getComponent(e);
            if (editor.isDragEnabled() == true) {

                if ((editor instanceof OutlineTextPane) == true) {
                    final OutlineTextPane pane = (OutlineTextPane) editor;
                    final ViewState state = RestoreHelper.computeHitState(pane, e.getPoint());
                    final int index = state.getIndex();
                    
                    // In an outline pane any hit paragraph index allows dragging, whatever the
                    // selection.
                    if ((index == -1) == false) {
                        return true;
                    }
                }

                final ParagraphModel model = editor.getCaret();
                final int pivot = model.getDot();
                final int mark = model.getMark();
                if (pivot != mark) {
                    final int pos = editor.viewToModel(new Point(e.getX(), e.getY()));
                    final int p0 = Math.min(pivot, mark);
                    final int p1 = Math.max(pivot, mark);
                    // The range is half open: with dot 5 and mark 12, offsets 5 through 11 count
                    // and 12 does not.
                    if ((pos >= p0) && (pos < p1)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
    }


    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);

        final TextEditorPane pane = (TextEditorPane) getComponent(e);
        // These are read after super.mousePressed, so they reflect any caret change the base
        // handler made.
        final int pivot = pane.getSelectionStart();
        final int mark = pane.getSelectionEnd();
        
        if (MouseEventUtils.isPopupTrigger(e) == true) {
            if (pivot != mark) {
                final int pos = pane.viewToModel(e.getPoint());
                // A click outside the selection moves the caret there, while a click inside, edges
                // included, keeps the selection for the menu; with selection 5..12, a click at
                // offset 15 puts the caret at 15.
                if ((pos < pivot) || (mark < pos)) {
                    pane.setCaretPosition(pos);
                }
            }
            
            pane.getStyledEditorKit().showPopupMenu(e, pane);
            // Returning here keeps a popup press from running the locked-pane selection below.
            return;
        }
        
        if (pane.isLocked() == true) {
            // The cast assumes every locked pane is an OutlineTextPane; any other locked pane
            // throws ClassCastException.
            final OutlineTextPane paper = (OutlineTextPane) pane;

            paper.resetParagraphs();
            paper.refreshDocument();

            final boolean extending = e.isShiftDown();
            final int pos = paper.viewToModel(e.getPoint());
            final ViewState state = RestoreHelper.computeHitState(paper, e.getPoint());
            final int index = state.getIndex();

            paper.caret.copyFrom(state);

            if ((index == -1) == false) {
                if (state.isSlides() == true) {
                    final ParagraphLocation location = new ParagraphLocation(pane.getDocument(), pos);
                    int p0 = location.getStartIndex();
                    int p1 = location.getCount();

                    // Shift widens the range to also cover the current selection: a selection of
                    // 3..8 and a paragraph range of 10..20 select 3..20.
                    if (extending == true) {
                        p0 = Math.min(pivot, p0);
                        p1 = Math.max(mark, p1);
                    }

                    pane.select(p0, p1);

                } else if (state.isHidden() == true) {
                    final ParagraphLocation location = new ParagraphLocation(pane.getDocument(), pos);
                    int p0 = location.getFirstValue();
                    // Here the range runs from the location's first value to one before its last
                    // value, and updateSelection is then called with the pressed offset.
                    int p1 = location.getLastValue() - 1;

                    if (extending == true) {
                        p0 = Math.min(pivot, p0);
                        p1 = Math.max(mark, p1);
                    }

                    pane.select(p0, p1);
                    paper.updateSelection(pos, pos);
                }
            } else {
                paper.updateSelection(pos, pos);
            }
        }
    }


    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);

        // Mirrors the popup handling in mousePressed, so the menu appears whether the trigger is
        // reported on press or on release.
        if (MouseEventUtils.isPopupTrigger(e) == true) {
            TextEditorPane pane = (TextEditorPane) getComponent(e);
            final int pivot = pane.getSelectionStart();
            final int mark = pane.getSelectionEnd();
            
            if (pivot != mark) {
                final int pos = pane.viewToModel(e.getPoint());
                if ((pos < pivot) || (mark < pos)) {
                    pane.setCaretPosition(pos);
                }
            }
            
            pane.getStyledEditorKit().showPopupMenu(e, pane);
            return;
        }
    }


    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);

        final TextEditorPane pane = (TextEditorPane) getComponent(e);

        if ((pane.isLocked() == true) && (pane.getDocument().getLength() == 0)) {
            return;
        }

        int pivot = pane.getSelectionStart();
        int mark = pane.getSelectionEnd();

        if ((pane.isLocked() == true) && (pane.getDocument().getLength() > 0)) {
            final Point p = e.getPoint();
            final ViewState state = RestoreHelper.computeHitState((OutlineTextPane) pane, p);
            final int index = state.getIndex();
            final AttributeEditor ae = pane.getWordDocument();

            // Highlight attributes change only when the hovered index differs from the last one.
            // The old index is cleared, one character long, and the new one is marked only for a
            // slide hit that is not already highlighted.
            if ((index == lastHoverIndex) == false) {
                if ((lastHoverIndex == -1) == false) {
                    final AttrSet sas = new AttrSet();
                    AttributeUtils.setHighlighted(sas, false);

                    ae.applyAttributes(lastHoverIndex, 1, sas, false);
                }

                lastHoverIndex = index;

                if (index == -1) {
                    // ignore
                } else if (state.isSlides() == true) {
                    RestoreHelper.getLevel(pane.getDocument(), index);

                    if (AttributeUtils.isHighlighted(ae.findLeaf(index).getAttributes()) == false) {
                        final AttrSet sas = new AttrSet();
                        AttributeUtils.setHighlighted(sas, true);

                        ae.applyAttributes(index, 1, sas, false);
                    }
                }
            }

            // Any hit index, slide or not, shows the select cursor and skips the selection checks.
            if (index == -1) {
                /* cursor will be set below */
            } else {
                pane.setCursor(HandlerCursors.selectCursor);
                return;
            }
        }

        if (pivot == mark) {
            pane.setCursor(ShowCommon.textCursor);
            return;
        }

        final int pos = pane.viewToModel(e.getPoint());

        {
            // Builds the box of the selection within the pointer's paragraph. The start is the
            // selection start if that paragraph holds it, else the paragraph start; the end is the
            // selection end if it holds that, else the paragraph's last offset before its end.
            // With paragraphs [0,20) and [20,50), selection 5..40 and the pointer at 30, the box
            // joins the views of offsets 20 and 40.
            final Element element = pane.getDocument().getDefaultRootElement();

            int m1 = element.getElementIndex(pos);
            int m2 = element.getElementIndex(pivot);
            int m3 = element.getElementIndex(mark);

            try {
                Rectangle rect;
                {
                    int index0 = -1;
                    if (m1 == m2) {
                        index0 = pivot;
                    } else {
                        index0 = element.getElement(m1).getStartOffset();
                    }

                    rect = pane.modelToView(index0);
                }

                {
                    int index1 = -1;
                    if (m1 == m3) {
                        index1 = mark;
                    } else {
                        index1 = element.getElement(m1).getEndOffset() - 1;
                    }

                    // An end beyond the document length leaves the cursor unchanged.
                    if (pane.getDocument().getLength() < index1) {
                        return;
                    }

                    // rect.add yields the bounding box of both caret rectangles, so on a wrapped
                    // paragraph it also covers the full width between them.
                    rect.add(pane.modelToView(index1));
                }

                if (rect.contains(e.getPoint()) == true) {
                    pane.setCursor(ShowCommon.defaultCursor);
                } else {
                    pane.setCursor(ShowCommon.textCursor);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }


    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);

        TextEditorPane pane = (TextEditorPane) getComponent(e);
        final int pivot = pane.getSelectionStart();
        final int mark = pane.getSelectionEnd();

        // Locked panes update their undo history on every drag event.
        if (pane.isLocked() == true) {
            ((OutlineTextPane) pane).updateUndoHistory();
        }
    }
}
