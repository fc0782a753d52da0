package com.tf.show.undo.edit;

import com.tf.show.Presentation;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.editor.SlideEditor;
import com.tf.show.undo.ShowCompoundEdit;

import java.util.LinkedList;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class SlideEdit extends ShowCompoundEdit {

	/** 추가된 슬라이드 */
	private LinkedList slides;

	/** 바뀌기 전의 이전 슬라이드 */
	private SlideShapeBase before;

	/** 바뀐 후의 슬라이드 */
	private SlideShapeBase after;

	/**
	 * 생성자
	 * 
	 * @param pane
	 *            추가된 슬라이드가 속한 pane
	 * @param before
	 *            바뀌기 전의 이전 슬라이드
	 * @param after
	 *            바뀐 후의 슬라이드
	 */
	public SlideEdit(Presentation pane, SlideShapeBase before, SlideShapeBase after, LinkedList slides) {
		super(pane.getDocumentViewPane().getViewMode(), pane.getDocumentViewPane().getCurrentEditor());

		this.before = before;
		this.after = after;
		this.slides = slides;
	}

	/**
	 * undo
	 */
	public void undo() throws CannotUndoException {
		// Undo selects only before; the multi-slide selection is restored on redo alone.
		super.undo();
		
		this.apply();

		// 현재 선택된 슬라이드를 설정
		owner.removeFromList(this, before);
	}

	/**
	 * redo
	 */
	public void redo() throws CannotRedoException {
		super.redo();
		
		// Selection runs after apply(): after is selected first, and then the selection widens to
		// the whole list when the slide list is shown.
		this.apply();

		// 현재 선택된 슬라이드를 설정
		owner.removeFromList(this, after);
		
		// 기존의 슬라이드 선택의 움직임 복구
		restoreSelection();
	}

	/**
	 * 기존의 슬라이드 선택의 움직임 복구
	 */
	private void restoreSelection() {
		// Null or single-slide lists are skipped.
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
			// Clears the caller's list itself, so it must not be used after die().
			slides.clear();
			slides = null;
		}
	};

}
