package com.tf.show.undo.edit;

import com.tf.show.Presentation;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.editor.SlideEditor;
import com.tf.show.undo.ShowCompoundEdit;

import java.util.LinkedList;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 슬라이드 순서 변경에 대한 UndoableEdit
 * 
 * 
 */
public class SlideOrderEdit extends ShowCompoundEdit {

	/** 순서 변경된 슬라이드 */
	private LinkedList slides;

	/** 바뀌기 전의 이전 슬라이드 */
	private SlideShapeBase before;

	/** 바뀐 후의 슬라이드 */
	private SlideShapeBase after;

	/**
	 * 생성자
	 * 
	 * @param pane
	 *            변경된 슬라이드가 속한 pane
	 * @param before
	 *            바뀌기 전의 이전 슬라이드
	 * @param after
	 *            바뀐 후의 슬라이드
	 */
	public SlideOrderEdit(Presentation pane, SlideShapeBase before, SlideShapeBase after, LinkedList slides) {
		super(pane.getDocumentViewPane().getViewMode(), pane.getDocumentViewPane().getCurrentEditor());

		this.before = before;
		this.after = after;
		this.slides = slides;
	};

	/**
	 * undo
	 */
	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		
		this.apply();
		
		// 현재 선택된 슬라이드를 설정
		owner.removeFromList(this, before);
		
		// 기존의 슬라이드 선택의 움직임 복구
		restoreSelection();

	}

	/**
	 * redo
	 */
	@Override
	public void redo() throws CannotRedoException {
		// 말풍선의 위치 설정을 위해 잠깐 변경된 슬라이드 타겟의 인덱스를 저장해 놓음
		int index = -2;
		// The index is taken before super.redo() and apply() change the order, and is one less
		// than the position of the first moved slide. slides must then be non-null and non-empty,
		// or get(0) throws.
		if (pane.getActiveEditor().hasSlideListFocus()) {
			SlideShapeBase targetSlide = (SlideShapeBase) slides.get(0);
			index = owner.indexOf(targetSlide);
			index--;
		}

		super.redo();
		
		this.apply();
		
		// pane에 선택된 슬라이드 표시
		if (pane.getActiveEditor().hasSlideListFocus()) {
			((SlideEditor) pane.getActiveEditor()).selectAtIndex(index);
		} else {
			owner.removeFromList(this, after);
		}
	}
	
	/**
	 * 기존의 슬라이드 선택의 움직임 복구
	 */
	private void restoreSelection() {
		// A single slide is already selected through selectSlide, so the list is reselected only
		// for moves of more than one slide.
		if (slides != null && slides.size() > 1 && pane.getActiveEditor().isSlideListShown()) {
			((SlideEditor) pane.getActiveEditor()).selectSlides(slides);
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	// 추가 데이터 setter
	// /////////////////////////////////////////////////////////////////////////////

	/**
	 * set다음 슬라이드
	 * 
	 * @param after
	 */
	public void setAfter(SlideShapeBase after) {
		this.after = after;
	}

	/**
	 * 이전 슬라이드
	 * 
	 * @param before
	 */
	public void setBefore(SlideShapeBase before) {
		this.before = before;
	}

	/**
	 * set slides
	 * 
	 * @param slides
	 */
	public void setSlides(LinkedList slides) {
		this.slides = slides;
	}
	
	public void die() {
		super.die();

		before = null;
		after = null;
		if (slides != null) {
			// This clears the same list passed to the constructor or setSlides, so callers must
			// not reuse it after die().
			slides.clear();
			slides = null;
		}
	};

}
