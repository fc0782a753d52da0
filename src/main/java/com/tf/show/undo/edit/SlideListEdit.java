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
public class SlideListEdit extends ShowCompoundEdit {

	/** 바뀐 후의 슬라이드 */
	private SlideShapeBase after;

	/** 순서 변경된 슬라이드 */
	private LinkedList slides;

	/**
	 * 생성자
	 * 
	 * @param pane
	 *            변경된 슬라이드가 속한 pane
	 * @param after
	 *            바뀐 후의 슬라이드
	 */
	public SlideListEdit(Presentation pane, SlideShapeBase after, LinkedList slides) {
		super(pane.getDocumentViewPane().getViewMode(), pane.getDocumentViewPane().getCurrentEditor());

		this.after = after;
		this.slides = slides;
	};

	/**
	 * undo
	 */
	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		
		// Undo and redo both end by selecting after, so the same slide is selected in either
		// direction.
		this.apply();
		
		// 기존의 슬라이드 선택의 움직임 복구
		restoreSelection();
	}

	/**
	 * redo
	 */
	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		
		this.apply();
		
		// 기존의 슬라이드 선택의 움직임 복구
		restoreSelection();
	}
	
	/**
	 * 기존의 슬라이드 선택의 움직임 복구
	 */
	private void restoreSelection() {
		// 현재 선택된 슬라이드를 설정
		owner.removeFromList(this, after);

		// There is no null or size check here, so slides must be non-null whenever the slide list
		// is shown, and even a single slide is reselected.
		if (pane.getActiveEditor().isSlideListShown()) {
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
	 * set slides
	 * 
	 * @param slides
	 */
	public void setSlides(LinkedList slides) {
		this.slides = slides;
	}

	public void die() {
		super.die();

		after = null;
		if (slides != null) {
			// This clears the caller's list itself, so it must not be reused after die().
			slides.clear();
			slides = null;
		}
	};

}
