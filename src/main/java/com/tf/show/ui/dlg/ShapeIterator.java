/*
 * Holds the cursor for text search over a presentation as a slide index, an index into the slide's
 * flattened shape list, and a character offset. initFromView or reset sets the start position and
 * copies it to the saved fields. nextChar, nextShape and nextSlide then advance the cursor,
 * wrapping from the last slide to the first. nextShape sets dirty, and the saved fields together
 * with dirty let isAtSavedCharPosition tell when the search has come back to where it began. Shape
 * indexes are always taken in DrawingUtil.flatten of the slide's shape list.
 */
package com.tf.show.ui.dlg;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeController;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.Presentation;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.drawing.TextHolder;
import com.tf.show.editor.ShowEditor;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.ui.slideview.SlideView;

/**
 * This class used by text search to keep track of the current position.
 * 
 */
public class ShapeIterator {

	/**
	 * Current cursor; slideIndex indexes the document's shape list, whose entries are the slides.
	 */
	private int slideIndex = 0;
	private int shapeIndex = 0;
	private int charIndex = 0;

	/**
	 * Start position recorded by initFromView or reset and compared against the cursor to detect
	 * wrap-around.
	 */
	private int savedSlideIndex = 0;
	private int savedShapeIndex = 0;
	private int savedCharIndex = 0;

	/**
	 * Set when the cursor leaves a shape through nextShape; cleared by reset, by initFromView or
	 * by setDirty(false).
	 */
	private boolean dirty;
	private Presentation presentation;

	public ShapeIterator(Presentation presentation) {
		this.presentation = presentation;
	}

	/**
	 * reset to first
	 */
	public void reset () {
		slideIndex = 0;
		shapeIndex = 0;
		charIndex = 0;

		savedSlideIndex = 0;
		savedShapeIndex = 0;
		savedCharIndex = 0;

		dirty = false;
	}

	/**
	 * Initialize from current view 
	 */
	public void initFromView () {
		ShowEditor editor = this.presentation.getDocumentViewPane().getActiveEditor();
		SlideView slideView = editor.getCurrentSlideView();
		this.slideIndex = presentation.getDocument().getShapeList().indexOf(slideView.getSlide());

        PlaceholderTextView placeholderTextView = editor.getActiveTextView();

        IShapeList shapeList = DrawingUtil.flatten(slideView.getSlide().getShapeList());
        // With no visible text view the search starts at offset 0 of the first shape's position in
        // the flattened list, or at shape 0 when the slide has no shapes.
        if (placeholderTextView == null || !placeholderTextView.isVisible()) {
        	// start with first shape
        	ShapeList list = shapeList.getShapes();
        	if (list.size() != 0) {
                this.shapeIndex = shapeList.indexOf(list.get(0));        		
        	} else {
                this.shapeIndex = 0;
        	}
            this.charIndex  = 0;

        } else {
        	// start with selected point
            this.shapeIndex = shapeList.indexOf(
                    placeholderTextView.getDrawingView());

            // The lower of dot and mark is the start of the selection, so a selection dragged from
            // 12 back to 4 starts at 4.
            this.charIndex  = Math.min(
                    placeholderTextView.getTextEditorPane().getCaret().getDot(),
                    placeholderTextView.getTextEditorPane().getCaret().getMark());        	
        }

		this.savedSlideIndex = this.slideIndex;
		this.savedShapeIndex = this.shapeIndex;
		this.savedCharIndex = this.charIndex;

		this.dirty = false;
	}


	/**
	 * Get Current Slide Object
	 */
	public SlideShapeBase getSlide () {	  
		return this.presentation.getDocument().getShape(this.slideIndex);
	}

	public DrawingShape getShape () {
		IShapeList shapeList = DrawingUtil.flatten(getSlide().getShapeList());

		// Out-of-range indexes, including -1 from a failed indexOf or one past the end, give null
		// instead of throwing.
		if (this.shapeIndex < 0 || this.shapeIndex >= shapeList.size()) {
			return null;
		}

		return shapeList.get(this.shapeIndex);
	}

	public StyledTextDocument getText () {
		DrawingShape shape = getShape();
		if (shape == null){
			return null;
		}
		
		// The text body is cast to TextHolder; a shape without one yields null, which nextChar
		// treats as having no text.
		TextHolder textHost = (TextHolder) shape.getTextBody();
		if (textHost != null) {
			return textHost.getText();	
		} else {
			return null;
		}
	}

	public PlaceholderTextView getPlaceholderView () {

		DrawingShape shape = getShape(); 
		if (shape == null){
			return null;
		}

		// Looks up the shape's controller in the active editor's slide view for slideIndex; only
		// an editable target is returned, cast to PlaceholderTextView.
		ShapeController controller = this.presentation.getDocumentViewPane().getActiveEditor().getSlideView(this.slideIndex).getShapeView(shape);
		if (controller.getEditableTarget() != null) {
			return (PlaceholderTextView)controller.getEditableTarget(); 

		} else {
			return null;
		}
	}

	public int getCharIndex() {
		return this.charIndex;
	}

	public void setCharIndex(int charIndex) {
		this.charIndex = charIndex;
	}

	public int getShapeIndex() {
		return this.shapeIndex;
	}

	public void setShapeIndex(int shapeIndex) {
		this.shapeIndex = shapeIndex;
	}

	public int getSlideIndex() {
		return this.slideIndex;
	}

	public void setSlideIndex(int slideIndex) {
		this.slideIndex = slideIndex;
	}

	public boolean isDirty() {
		return this.dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public int getSavedCharIndex() {
		return this.savedCharIndex;
	}

	public void setSavedCharIndex(int savedCharIndex) {
		this.savedCharIndex = savedCharIndex;
	}

	public int getSavedShapeIndex() {
		return this.savedShapeIndex;
	}

	public void setSavedShapeIndex(int savedShapeIndex) {
		this.savedShapeIndex = savedShapeIndex;
	}

	public int getSavedSlideIndex() {
		return this.savedSlideIndex;
	}

	public void setSavedSlideIndex(int savedSlideIndex) {
		this.savedSlideIndex = savedSlideIndex;
	}

	public boolean isSameAsSaved () {
		// Char offsets are not compared here; isAtSavedCharPosition adds that check.
		return (this.slideIndex == this.savedSlideIndex) && 
		(this.shapeIndex == this.savedShapeIndex);
	}

	public boolean isDirtyAtSaved () {

		// Before the first nextShape the cursor is still in the starting shape, so it is never
		// reported as back at the start.
		if (!this.dirty) {
			return false;
		} else {
			return isSameAsSaved();
		}
	}

	public boolean isAtSavedCharPosition () {
		// For example, with a saved char of 5, reaching char 5 or more in the wrapped start shape
		// means the search has covered everything.
		return isDirtyAtSaved() && (this.charIndex >= this.savedCharIndex);
	}

	/**
	 * move next char
	 */
	public void nextChar () {

		// In a five-character text, offset 4 becomes 5, which is not below the length of 5, so the
		// cursor moves to the next shape.
		this.charIndex++;

		if (getText() == null || this.charIndex >= getText().getLength()) {
			nextShape();
		}
	}

	/**
	 * move next shape
	 */
	public void nextShape () {

		// Leaving any shape marks the iterator dirty, so a later return to the saved slide and
		// shape counts as having wrapped around.
		this.dirty = true;

		this.charIndex = 0;
		this.shapeIndex++;

		IShapeList shapeList = DrawingUtil.flatten(getSlide().getShapeList());
		// Running past the last flattened shape moves to the next slide, which also resets the
		// shape and char indexes.
		if (this.shapeIndex >= shapeList.size()) {
			nextSlide();
		}
	}

	/**
	 * move next slide
	 */
	public void nextSlide () {

		this.charIndex = 0;
		this.shapeIndex = 0;
		// Taking the index modulo the slide count wraps around: with 10 slides, index 9 goes to 0.
		this.slideIndex = (this.slideIndex + 1) % this.presentation.getDocument().getShapeCount();
	}

	/**
	 * check for current slide is different as the Shape's slide
	 */
	public boolean hasChanged () {
		// Returns false only when all of these hold: the document's current slide is this slide,
		// the only selected shape of that slide is the top-level shape of the current shape, its
		// placeholder view is visible, and the caret is at charIndex.
		if (this.presentation.getDocument().getShapeIndex() != getSlideIndex())
			return true;

		SlideShapeBase slide = getSlide();
		DrawingShape lShape = DrawingUtil.getTopLevelShape(getShape());

		ShapeList list = slide.getSelection().getShapes();
		if (list.size() == 1 && list.get(0) == lShape &&
		    getPlaceholderView() != null && getPlaceholderView().isVisible()) {

			final PlaceholderTextView curPHTextView = getPlaceholderView();
			if (curPHTextView == null) {
				return true;
			}

			if (curPHTextView.getTextEditorPane().getCaretPosition() == getCharIndex()) {

				return false;
			}
		}
		return true;
	}


	public Object clone () {
		// The copy shares the presentation but has its own indexes, so it can be advanced without
		// moving this cursor.
		ShapeIterator iterator = new ShapeIterator(this.presentation);

		iterator.slideIndex = this.slideIndex;
		iterator.shapeIndex = this.shapeIndex;
		iterator.charIndex = this.charIndex;

		iterator.savedSlideIndex = this.savedSlideIndex;
		iterator.savedShapeIndex = this.savedShapeIndex;
		iterator.savedCharIndex = this.savedCharIndex;

		iterator.dirty = this.dirty;

		return iterator;
	}

    public void setSlide (SlideShapeBase slide) {
        int idx = presentation.getDocument().getShapeList().indexOf(slide);
        if (idx == -1)
            throw new IllegalArgumentException(
                    "Wrong Slide, it's not member of current document");
        setSlideIndex(idx);
    }

    public void setShape (DrawingShape shape) {
        // Searches the current slide's flattened list, so setSlide must come first when both the
        // slide and the shape change.
        IShapeList list = DrawingUtil.flatten(getSlide().getShapeList());
        int idx = list.indexOf(shape);
        if (idx == -1)
            throw new IllegalArgumentException(
                    "Wrong Shape, it's not member of current slide");
        setShapeIndex(idx);
    }
}
