package com.tf.show.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.undo.UndoableEdit;

import com.tf.common.awt.ScreenUtils;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.ColorSelection;
import com.tf.drawing.DrawingShape;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.ppt.record.ColorSchemeRecord;
import com.tf.show.text.event.TextEventType;
import com.tf.show.text.event.EventContext;
import com.tf.show.text.event.StyleChangeListener;
import com.tf.show.text.event.TextChangeEvent;
import com.tf.show.ui.restorepane.RestoreHelper;

/**
 * A document that can be marked up with attributes. The root element holds
 * paragraph elements, and each paragraph holds runs of text that share the
 * same character level attributes.
 * <P>
 * This document manages a set of named styles and a table of attribute sets
 * addressed by id.
 */

public class StyledTextDocument
    extends BaseDocument
    implements AttributeEditor
{
	public static final int MAX_BUFFER_SIZE = 0x200;
	protected ElementBuffer elementBuffer;
    private transient Vector listeners;
    
    /**
     * listener, that listen document changing.
     */
    private transient StyleChangeListener elementListener;
    private transient StyleChangeListener attributeListener;
    
    /**
     * Pending repaint task.
     */
    private transient RunnableRepaint reflowTask;
	private DrawingShape drawingContext;
	private Rectangle bounds;
	private static int platformFlags = ScreenUtils.getPlatformFlags();
	private static int TWIPS_PER_INCH = 1440;
	// for run fonts
	private FontMapper fontMapper;
	private ColorSchemeRecord recordContext;
	boolean extentsCalculated = false;
	int maxIndent = Integer.MIN_VALUE;
	int minIndent = Integer.MAX_VALUE;
	int baseIndent;
	int restoreLevel;
	float[] margins = new float[4 + 1];
	float[] spacings = new float[4 + 1];
	/**
	 * <p>Attributes accumulated by updateAttributes.</p>
	 */
	MutableAttributeSet pendingAttributes = null;
	Vector observers = new Vector();
	ColorPalette palette = null;
    Hashtable attributeSets = new Hashtable();
    
    
    /**
     * Constructs a styled document with the given content storage
     * and a shared set of styles.
     *
     * @param dm the content storage
     * @param s the styles representing logical views for elements
     */
    public StyledTextDocument(DocumentModel dm, StyleContext s) 
    {
        super(dm, s);
        listeners = new Vector();
        elementBuffer = new ElementBuffer(this, createRootElement());
        Style defaultA = s.getStyle("default");
        // 디폴트 값 설정.
    	setParagraphStyle(0, defaultA);
    	
		// initialize margins to "not set"
		for (int i = 0; i < this.margins.length; i++) {
			this.margins[i] = -1;
		}
		// initialize spacings to "not set"
		for (int i = 0; i < this.spacings.length; i++) {
			this.spacings[i] = -1;
		}
		
		AttrSet initial = new AttrSet();
		AttributeUtils.applyDefaults(initial, this);
		applyAttributes(0, getLength(),
						initial, false);
	    setAttributesInRange(0, getLength(),
							 initial, false);
    }

    /**
     * Creates a styled document with a shared styles
     * container in the document.  This can be useful
     * to share styles across multiple documents.
     *
     * @param styles the styles
     */
    public StyledTextDocument(StyleContext styles) {
    	this( new ElementTreeRoot( MAX_BUFFER_SIZE ), styles );
    }

    /**
     * Construct a document with a local style container that is
     * not shared.
     */
    public StyledTextDocument() {
        this( new ElementTreeRoot( MAX_BUFFER_SIZE ), new StyleContext() );
    }

    /**
     * Get the root element of the document.
     *
     * @return the root element
     */
    public Element getRootElement() {
        return elementBuffer.getRootElement();
    }

    // --- local methods -----------------------------------------
    
    /**
     * Replaces the whole content of the document with the given specs.
     */
    protected void replaceContent( ElementSpec [] content ) {
    	// Existing text is removed first. All spec text is then stored by a single insertString,
    	// so there is one model edit and one event, and elementBuffer.create builds the element
    	// structure from the same specs.
    	try {
			if (getLength() != 0)
	            remove(0, getLength());
	
	        writeLock();
	
	        final DocumentModel model = getContent();
			final int length = content.length;
			final StringBuffer toStorage = new StringBuffer();
			ElementSpec es;
			
			for(int i = 0 ; i < length ; i++){
				es = content[i];
				
				// Specs without text add no characters but still shape the element tree.
				if(es.getLength() > 0){
					toStorage.append(es.getArray(), es.getOffset(), es.getLength());
				}
			}
			UndoableEdit change = model.insertString(0, toStorage.toString());
			int addedLength = toStorage.length();
			
			DocumentEvent2 evt = new DocumentEvent2(this, 0, addedLength, TextEventType.INSERT);
			evt.addEdit(change);
			
			elementBuffer.create( addedLength, content, evt );
			super.processInsert(evt, null);
			evt.end();
			notifyInsert((TextChangeEvent) evt);
			notifyUndoableEdit(new EventContext(this, evt));
	    } catch (BadLocationException e) {
	        // A location failure here is reported as an unchecked DocumentStateError.
	        throw new DocumentStateError("problem initializing");
	    } finally {
	        writeUnlock();
	    }
    }

	/**
	 * Inserts the content of the given specs at the given position.
	 */
	protected void insertContent(final int insertPosition, final ElementSpec[] content)
	    throws BadLocationException 
	{
		// Null or empty input returns before the lock is taken.
		if(content == null || content.length == 0){
			return;
		}
		System.out.println("DefaultStyleDocument2#insert(int , ElementSpec[]Update");
		try{
			writeLock();
			
			final DocumentModel model = getContent();
			final int length = content.length;
			final StringBuffer toStorage = new StringBuffer();
			
			for(int i = 0 ; i < length ; i++){
				ElementSpec es = content[i];
				
				if(es.getLength() > 0){
					toStorage.append(es.getArray(), es.getOffset(), es.getLength());
				}
			}
			// This return is inside the try, so the finally still releases the write lock. No
			// event is sent when no spec carries text.
			if (toStorage.length() == 0) 
			    return;
			
			UndoableEdit change = model.insertString(insertPosition, toStorage.toString());
			final int addedLength = toStorage.length();
			
			final DocumentEvent2 evt = new DocumentEvent2(this, insertPosition, addedLength, TextEventType.INSERT);
			evt.addEdit(change);
			
			elementBuffer.insert(insertPosition, addedLength, content, evt);
			super.processInsert(evt, null);
			
			evt.end();
			notifyInsert((TextChangeEvent) evt);
			
			notifyUndoableEdit(new EventContext(this, evt));
		} finally{
			writeUnlock();
		}
	}
    
    // --- Document methods -----------------------------------------
    
    /**
     * Inserts a string of content.
     *
     * @param offset  the starting offset >= 0
     * @param str     the string to insert
     */
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
	super.insertString(offset, str, a);
    }

    public void remove(int offset, int len) throws BadLocationException {
    	super.remove(offset, len);
    }

    // --- Style storage and maintenance methods ----------------------

    /**
     * Adds a style to the document.
     *
     * @param nm name of style, null if unnamed style
     * @param parent parent to style, null if no parent
     */
    public Style addStyle(String nm, Style parent) {
	return ((StyleContext)getAttributeContext()).addStyle(nm, parent);
    }

    /**
     * Removes a named style from the document.
     *
     * @param nm name of style to remove
     */
    public void removeStyle(String nm) {
        ((StyleContext)getAttributeContext()).removeStyle(nm);
    }

    /**
     * Fetches a named style previously added to the document.
     * 
     * @param nm   the name of the style
     * @return the Style
     */
    public Style getStyle(String nm) {
        return ((StyleContext)getAttributeContext()).getStyle(nm);
    }

    /**
     * Fetches the list of of style names defined.
     *
     */
    public Enumeration getStyleNames() {
        return ((StyleContext)getAttributeContext()).getStyleNames();
    }
    
    /**
     * Sets the logical style to use for the paragraph at the 
     * given position.
     *
     * @param pos the offset from the start of the document >= 0
     * @param s the logical style to assign to the paragraph
     */
    public void setParagraphStyle(int pos, Style s) {
	// getLeafElement returns the paragraph, not the run. Anything other than a BranchElement is
	// left unchanged without notice.
	Element paragraph = getLeafElement(pos);
   if (paragraph==null || 
		!(paragraph instanceof BranchElement)) {
	    return;
	}
	try {
	    writeLock();
	    
	    StyleChangeEdit edit=null;
	    edit=new StyleChangeEdit((BranchElement)paragraph, s);
	    ((BranchElement)paragraph).setResolveParent(s);
	    
	    int start = paragraph.getStartOffset();
	    int end = paragraph.getEndOffset();
	    DocumentEvent2 e =
            new DocumentEvent2(this, start, end - start, TextEventType.CHANGE);
    	e.addEdit(edit);
	    e.end();
	    notifyChange((TextChangeEvent) e);
	    notifyUndoableEdit(new EventContext(this, e));
	} finally {
	    writeUnlock();
	}
    }

    /**
     * Gets the logical style for the paragraph at the given position.
     * If no logical style is associated with the paragraph, null is returned.
     *
     * @param p the offset from the start of the document >= 0
     */
    public Style getParagraphStyle(int p) {
	Style s = null;
	Element pp = getLeafElement(p);
	if (pp != null) {
	    AttributeSet a = pp.getAttributes().getResolveParent();
	    if (a instanceof Style) {
		s = (Style) a;
	    }
	}
	return s;
    }
    
    // --- Document api ------------------------------------

    /**
     * Sets character attributes on the runs in the given range.
     *
     * @param pos the starting offset
     * @param len the length >= 0
     * @param attr  the attributes
     * @param replace true if the previous attributes should be replaced
     *  before setting the new attributes 
     */ 
    public void applyAttributes(int pos, int len, AttributeSet attr, boolean replace) {
    	try{
    		writeLock();
    		DocumentEvent2 evt = new DocumentEvent2(this, pos, len, TextEventType.CHANGE);
	    	
	    	elementBuffer.change(pos, len, evt);
	    	
	    	AttributeSet attrCopy = attr.copyAttributes();
	    	int lastEnd = Integer.MAX_VALUE;
	    	
	    	// Each step jumps to the end of the run found at cpos. If a run ends at cpos, the loop
	    	// stops, because otherwise cpos would never advance at the document end.
	    	for(int cpos = pos ; cpos < (pos + len) ;){
	    		Element run = findLeaf(cpos);
	    		int end = run.getEndOffset();
	    	
	    		if(cpos == end){
	    			break;
	    		}
	    		cpos = end;
	    		
	    		MutableAttributeSet as = (MutableAttributeSet) run.getAttributes();
	    		
	    		// The undo edit records attrCopy, while the run itself receives attr.
	    		AttributeChangeEdit edit = new AttributeChangeEdit( run, attrCopy, replace );
	    		evt.addEdit( edit );
	    		
	    		if(replace){
	    			as.removeAttributes(as);
	    		}
	    		
	    		as.addAttributes(attr);
	    	}
	    	evt.end();
	    	
	    	notifyChange((TextChangeEvent) evt);
	    	notifyUndoableEdit(new EventContext(this, evt));
    	} finally{
    		writeUnlock();
    	}
    }
    
    /**
     * Same run walk as applyAttributes, but listeners receive notifyReplace instead of
     * notifyChange.
     */
    public void replaceAttributes(int pos, int len, AttributeSet attr, boolean replace){
    	try{
    		writeLock();
    		DocumentEvent2 evt = new DocumentEvent2(this, pos, len, TextEventType.CHANGE);
	    	
	    	elementBuffer.change(pos, len, evt);
	    	
	    	AttributeSet attrCopy = attr.copyAttributes();
	    	int lastEnd = Integer.MAX_VALUE;
	    	
	    	for(int cpos = pos ; cpos < (pos + len) ;){
	    		Element run = findLeaf(cpos);
	    		int end = run.getEndOffset();
	    	
	    		if(cpos == end){
	    			break;
	    		}
	    		cpos = end;
	    		
	    		MutableAttributeSet as = (MutableAttributeSet) run.getAttributes();
	    		
	    		AttributeChangeEdit edit = new AttributeChangeEdit( run, attrCopy, replace );
	    		evt.addEdit( edit );
	    		
	    		if(replace){
	    			as.removeAttributes(as);
	    		}
	    		
	    		as.addAttributes(attr);
	    	}
	    	evt.end();
	    	
	    	notifyReplace(evt);
	    	notifyUndoableEdit(new EventContext(this, evt));
    	} finally{
    		writeUnlock();
    	}
    }
        
    public void clearRange( int start, int length ){
    	refreshRange( new DocumentEvent2( this, start, length, TextEventType.CHANGE ) );
    }
    
    /**
     * Sets attributes for a paragraph.
     *
     * @param pos the offset from the start of the document >= 0
     * @param len the number of characters affected >= 0
     * @param attr the attributes
     * @param replace whether to replace existing attributes, or merge them
     */
    public void setAttributesInRange(int pos, int len, AttributeSet attr, boolean replace) {
    	try {
			writeLock();
			DocumentEvent2 evt = new DocumentEvent2(this, pos, len, TextEventType.CHANGE);	
			
			AttributeSet attrCopy = attr.copyAttributes();
			
			Element section = getRootElement();
			int index0 = section.getElementIndex(pos);
			// len - 1 keeps a range that ends exactly at a paragraph start from including the next
			// paragraph. For paragraphs [0,5) and [5,9), pos 0 with len 5 touches only the first.
			// len 0 touches only the paragraph at pos.
			int index1 = section.getElementIndex(pos + ((len > 0) ? (len - 1) : 0));
							
			// Bidi work happens only when the "i18n" property is TRUE and some touched paragraph
			// ends up with RUN_DIRECTION. The check stops after the first hit, and updateBidi adds
			// its changes to this same event before it ends.
			boolean isBidi = Boolean.TRUE.equals(getProperty("i18n")) ? true : false;
			boolean bidiRequested = false;
			
			for(int i = index0 ; i <= index1 ; i++){	
				Element paragraph = section.getElement(i);
				MutableAttributeSet as = (MutableAttributeSet) paragraph.getAttributes();
				
				AttributeChangeEdit edit = new AttributeChangeEdit( paragraph, attrCopy, replace );
				evt.addEdit( edit );
				
				if(replace){
					as.removeAttributes(as);
				}
				
				as.addAttributes( attr );
				
				if (isBidi && !bidiRequested) {
		            bidiRequested = (as.getAttribute(TextAttribute.RUN_DIRECTION) != null);
		        }
			}
			
			if (bidiRequested) {
		        updateBidi(evt);
		    }

			evt.end();
			
			notifyChange((TextChangeEvent) evt);
	    	notifyUndoableEdit(new EventContext(this, evt));
    	} finally{
    		writeUnlock();
    	}
    }
    
    /**
     * Sets attributes for a paragraph.
     *
     * @param pos the offset from the start of the document >= 0
     * @param len the number of characters affected >= 0
     * @param attr the attributes
     * @param replace whether to replace existing attributes, or merge them
     */
    public void replaceAttributesInRange(int pos, int len, AttributeSet attr, boolean replace) {
    	try {
			writeLock();
			DocumentEvent2 evt = new DocumentEvent2(this, pos, len, TextEventType.CHANGE);	
			
			AttributeSet attrCopy = attr.copyAttributes();
			
			Element section = getRootElement();
			int index0 = section.getElementIndex(pos);
			int index1 = section.getElementIndex(pos + ((len > 0) ? (len - 1) : 0));
							
			boolean isBidi = Boolean.TRUE.equals(getProperty("i18n")) ? true : false;
			boolean bidiRequested = false;
			
			for(int i = index0 ; i <= index1 ; i++){	
				Element paragraph = section.getElement(i);
				MutableAttributeSet as = (MutableAttributeSet) paragraph.getAttributes();
				
				AttributeChangeEdit edit = new AttributeChangeEdit( paragraph, attrCopy, replace );
				evt.addEdit( edit );
				
				if(replace){
					as.removeAttributes(as);
				}
				
				as.addAttributes( attr );
				
				if (isBidi && !bidiRequested) {
		            bidiRequested = (as.getAttribute(TextAttribute.RUN_DIRECTION) != null);
		        }
			}
			
			if (bidiRequested) {
		        updateBidi(evt);
		    }

			evt.end();
			
			notifyReplace(evt);
	    	notifyUndoableEdit(new EventContext(this, evt));
    	} finally{
    		writeUnlock();
    	}
    }
    
    /**
     * Gets the paragraph element at the given position.
     * 
     * @param pos position int the Document
     * @return the parent of the leaf at the position
     */
    public Element getLeafElement(int pos) {
		Element elem = getRootElement();
		Element p = null;
		
		while (!elem.isLeaf()) {
		    int index = elem.getElementIndex(pos);
		    p = elem;
		    elem = elem.getElement(index);
		}
		
		if (elem != null) {
		    elem = elem.getParentElement();
		}
		
		return elem;
    }
    
    /**
     * Gets the text element at the given position.
     * 
     * @param pos position int the Document
     * @return the leaf at the position
     */
    public Element findLeaf(int pos) {
		Element elem = getRootElement();
		Element p = null;
		
		while (!elem.isLeaf()) {
		    int index = elem.getElementIndex(pos);
		    p = elem;
		    elem = elem.getElement(index);
		}
		return elem;
    }
    
    
    /**
     * Builds the element specs for inserted text: the text is split into
     * paragraphs at newlines, and the first and last runs are joined with
     * their neighbours where the attributes match.
     */
    protected void processInsert(final DocumentEvent2 content, AttributeSet attributes){
		final int offset = content.getOffset();
		final int length = content.getLength();
		
		if (attributes == null) {
		    attributes = AttrSet.EMPTY;
        }
		
		// locate to the insert point
		Element nextNextLeaf = getLeafElement(offset + length);
		AttributeSet newLastRunAttr = nextNextLeaf.getAttributes();
		
		Element prevLeaf = getLeafElement(offset);
		Element prevRun = prevLeaf.getElement(prevLeaf.getElementIndex(offset));
		
		int end = offset + length;
		boolean isLastPrevRun = (prevRun.getEndOffset() == end) ? true : false;
		AttributeSet newFirstRunAttr = prevRun.getAttributes();

		try{
			Segment segment = new Segment();
			Vector insertVector = new Vector();
			
			// the last start tag spec that was added
			ElementSpec startSpec = null;
			boolean isPendingNewline = false;
			short newOp = 6;
			
			// The branch only runs when the character just before the insertion is a newline.
			// computeInsertOps then adds the leading specs, and startSpec becomes the last type 1
			// spec it added.
			if(offset > 0){
				getText(offset - 1, 1, segment);
				
				if(segment.array[segment.offset] == '\n'){
					isPendingNewline = true;
					newOp = computeInsertOps(nextNextLeaf, prevLeaf, newLastRunAttr, insertVector, offset, end);
					
					for (int j = insertVector.size() - 1; j >= 0; j--) {
					    ElementSpec spec = (ElementSpec) insertVector.elementAt(j);
					    if (spec.getType() == 1) {
					    	startSpec = spec;
					    	break;
					    }
					}
				}
			}
			
			if(!isPendingNewline){
				newLastRunAttr = prevLeaf.getAttributes();
			}
			
			getText(offset, length, segment);
			char[] text = segment.array;
			int n = segment.offset + segment.count;
			
			int start = segment.offset;
			// Each newline closes the current content spec, including the newline itself (length p
			// - start), then a type 2 and a type 1 spec follow. For example, inserting "ab\ncd"
			// gives a content spec of length 3, a type 2, a type 1 and a trailing content spec of
			// length 2. Text after the last newline gets its own spec at 648.
			for(int i = segment.offset; i < n ; i++ ){
				if(text[i] == '\n'){
					int p = i + 1;
					
					insertVector.addElement(new ElementSpec(attributes, (short) 3, p - start));
					insertVector.addElement(new ElementSpec(null, (short) 2));
					startSpec = new ElementSpec(newLastRunAttr, (short) 1);
					insertVector.addElement(startSpec);
					start = p;
				}
			}
			if (start < n) {
			    insertVector.addElement(new ElementSpec(attributes, (short) 3, n - start));
			}
			
			final ElementSpec childContent = (ElementSpec)insertVector.firstElement();
			final int docLength = getLength();
			// if merging, force the attributes to match
			if (childContent.getType() == 3 && newFirstRunAttr.isEqual(attributes)) {
			    childContent.setDirection((short) 4);
			}
			
			// The direction of the last start spec depends on three cases: the newline case uses
			// computeInsertOps' result, a paragraph split mid-way uses 7, and a paragraph followed
			// by a branch sibling uses 5.
			if (startSpec != null) {
				if (isPendingNewline) {
					startSpec.setDirection(newOp);
				} else if (prevLeaf.getEndOffset() != end) {
					startSpec.setDirection((short) 7);
				} else {
					Element parent = prevLeaf.getParentElement();
					int index = parent.getElementIndex(offset);
					if (index + 1 < parent.getElementCount()
					    && !parent.getElement(index + 1).isLeaf()) {
						startSpec.setDirection((short) 5);
					}
				}
			}
			
			// The trailing content spec may take direction 5 only when its attributes equal those
			// of the next run. On the first branch, the insertion must also end where the previous
			// run ended and must not be at the document end.
			if (isLastPrevRun && end < docLength) {
				final ElementSpec lastSpec = (ElementSpec)insertVector.lastElement();
				if (lastSpec.getType() == 3 && lastSpec.getDirection() != 4
						&& (startSpec == null && (nextNextLeaf == prevLeaf || isPendingNewline)
							|| startSpec != null && startSpec.getDirection() != 6)) {
					Element nextRun = nextNextLeaf.getElement(nextNextLeaf.getElementIndex(end));
					if (nextRun.isLeaf() && attributes.isEqual(nextRun.getAttributes())) {
						lastSpec.setDirection((short) 5);
					}
				}
			} else if (!isLastPrevRun && startSpec != null && startSpec.getDirection() == 7) {
				final ElementSpec lastSpec = (ElementSpec)insertVector.lastElement();
				if (lastSpec.getType() == 3 && lastSpec.getDirection() != 4
						&& attributes.isEqual(newFirstRunAttr)) {
					lastSpec.setDirection((short) 5);
				}
			}
			
			if (AttributeUtils.isUnnamed(attributes)) {
				((MutableAttributeSet) attributes).addAttributes(newFirstRunAttr);
				((MutableAttributeSet) attributes).addAttribute("$ename", "content");
			}
			
			ElementSpec[] inserted = new ElementSpec[insertVector.size()];
			insertVector.copyInto(inserted);
			elementBuffer.insert(offset, length, inserted, content);
		}catch(BadLocationException e){
			// ignored
		}
		super.processInsert(content, attributes);
    }
    
    
    /**
     * Adds the specs needed when the insertion follows a newline, and returns the direction for
     * the last start spec. When both elements share a parent, one type 2 and one type 1 spec are
     * added. The result is 7 if pLN does not end at end, 5 if pLN has later siblings, and 6
     * otherwise.
     */
    short computeInsertOps(final Element nLN, final Element pLN,
							AttributeSet newLastRunAttr, final Vector insertVector, 
							final int offset, final int end){
		if(nLN.getParentElement() == pLN.getParentElement()){
			insertVector.addElement(new ElementSpec(newLastRunAttr, (short) 2));
			insertVector.addElement(new ElementSpec(newLastRunAttr, (short) 1));
			
			if(pLN.getEndOffset() != end){
				return 7;
			}
			Element parent = pLN.getParentElement();
			if (parent.getElementIndex(offset) + 1 < parent.getElementCount()) {
				return 5;
			}
		} else {
			// Different parents: the ancestor chain of pLN is collected, then nLN's chain is
			// climbed until it meets that chain. index is the depth of the common ancestor in
			// pLN's chain, and it sets how many type 2 specs are added. If there is no common
			// ancestor, nothing is added and 6 is returned.
			final Vector parents = new Vector(), children = new Vector();
			Element run;
			for (run = pLN; run != null; run = run.getParentElement()) {
			    parents.addElement(run);
			}
			int index = -1;
			for (run = nLN; run != null && (index = parents.indexOf(run)) == -1; run = run.getParentElement()) {
			    children.addElement(run);
			}
			
			if (run != null) {
			    for (int i = 0; i < index; i++) {
				insertVector.addElement(new ElementSpec(null, (short) 2));
			    }
			    
			    // Type 1 specs are added top-down for nLN's chain below the common ancestor. All
			    // but the last get direction 5.
			    for (int i = children.size() - 1; i >= 0; i--) {
					ElementSpec spec = new ElementSpec(((Element)children.elementAt(i)).getAttributes(), (short) 1);
					if (i > 0) {
					    spec.setDirection((short) 5);
					}
					insertVector.addElement(spec);
			    }
			    if (children.size() > 0) {
					return 5;
			    }
			    return 7;
			}
		}
		return 6; 
    }
    
    
    protected void fireChangedUpdate(DocumentEvent2 e) {
		super.fireChangedUpdate(e);
		elementBuffer.remove(e.getOffset(), e.getLength(), e);
    }
    
    /**
     * An empty document still holds one section, one paragraph and one leaf spanning [0,1). The
     * leaf is placed in the paragraph before the paragraph is placed in the section, and the array
     * p is reused for both.
     */
    protected BranchElement createRootElement() {
		writeLock();

		BranchElement section;
		Element[] p;
		LeafElement p0;
		
		section = new SectionView(this);
		BranchElement p1 = new BranchElement(this, section, null);
		p0 = new LeafElement(this, p1, null, 0, 1);
		p = new Element[1];
		p[0] = p0;
		p1.replace(0, 0, p);
		
		p[0] = p1;
		section.replace(0, 0, p);
		writeUnlock();
		return section;
    }
    
    /**
	 * Returns the foreground color to use for the given set of attributes.
	 * 
	 * @param a
	 * 			기본적인 속성값.
	 * @return 색
	 */
	public Color getForeground(AttributeSet a) {
	    return ((StyleContext)getAttributeContext()).getForeground(a);
	}
	
	/**
	 * Returns the background color to use for the given set of attributes.
	 * 
	 * @param a
	 * 			기본적인 속성값
	 * @return 색
	 */
	public Color getBackground(AttributeSet a) {
	    return ((StyleContext)getAttributeContext()).getBackground(a);
	}
	
	/**
	 * Returns the font to use for the given set of attributes,
	 * resolved with the document's font mapper.
	 * @param a
	 * @return 폰트
	 */
	public Font getFont(AttributeSet a) {
	    return ((StyleContext)getAttributeContext()).getFont(a, fontMapper);
	}
	
	/**
	 * Returns the font name fit to the attributeset,
	 * resolved with the document's font mapper.
	 * @param a
	 * @return the font name
	 */
	public String getAttributeString(AttributeSet a) {
		return ((StyleContext)getAttributeContext()).getFontName(a, fontMapper);
	}
	
	/**
	* Schedules a repaint on the AWT event thread.
	*/
	protected void scheduleRepaint(final Style r) {
		// An empty document schedules nothing. The single reused task is queued only when its
		// pending flag is clear, and the flag is tested and set under the task's monitor.
		if (getLength() != 0) {
			if (reflowTask == null) {
			    reflowTask = new RunnableRepaint(this);
			}
			
			synchronized(reflowTask) {
			    if (!reflowTask.pending) {
				    SwingUtilities.invokeLater(reflowTask);
				    reflowTask.pending = true;
			    }
			}
	    }
	}
	
	/** Registers a document event listener with the model.
	 * When it is the first one, the style listeners are installed.
	 *
	 * @param dl   The document listener to be registered
	 *
	 */
	public void addDocumentListener(com.tf.show.text.event.f dl) {
	    synchronized(listeners) {
		// The count is taken before adding, so style listeners are installed only when the first
		// listener arrives. The event class is loaded on first use, and a missing class surfaces
		// as NoClassDefFoundError.
		int countElementListeners = listenerList.getListenerCount(eventClass == null ? (eventClass = loadClass("com.tf.show.text.event.f")) : eventClass);
		super.addDocumentListener(dl);
		if (countElementListeners == 0) {
		    if (attributeListener == null) {
				attributeListener = createAttributeListener();
		    }
		    if (attributeListener != null) {
				((StyleContext)getAttributeContext())
				.addChangeListener(attributeListener);
		    }
		    refreshListeners();
		}
	    }
	}
	
	/** Unregisters a document event listener with the model.
	 * When no listener is left, the style listeners are removed.
	 *
	 * @param listener   The document listener to be removed
	 *
	 */
	public void removeDocumentListener(com.tf.show.text.event.f listener) {
	    synchronized(listeners) {
			super.removeDocumentListener(listener);
			// When the last listener goes, the element listener is detached from every tracked
			// style. The attribute listener is detached but kept, so it is reused when the next
			// listener arrives.
			if (listenerList.getListenerCount(eventClass == null ? (eventClass = loadClass("com.tf.show.text.event.f")) : eventClass) == 0) {
			    int i = listeners.size() - 1;
			    for (; i >= 0; i--) {
					((Style) listeners.elementAt(i)).removeChangeListener(elementListener);
			    }
			    listeners.removeAllElements();
			    if (attributeListener != null) {
					((StyleContext)getAttributeContext())
					.removeChangeListener(attributeListener);
			    }
			}
	    }
	}

	/**
	 * Creates the listener that is notified of changes of the styles.
	 * 
	 * @return the handling listener
	 */
	StyleChangeListener createElementListener() {
  		return new StyleChangeHandler(this);
	}
	
	StyleChangeListener createAttributeListener() {
  		return new StyleContextChangeHandler(this);
	}
	
	/**
	* Update the current listeners.
	*/
	void refreshListeners() {
	    synchronized(listeners) {
		StyleContext context = (StyleContext) getAttributeContext();
		
		if (elementListener == null) 
		    elementListener = createElementListener();
		
		if (elementListener != null && context != null) {
		    Enumeration styles = context.getStyleNames();
		    Vector previousListeners = (Vector)listeners.clone();
		    
		    listeners.removeAllElements();
		    
		    while (styles.hasMoreElements()) {
			
				Style style = context.getStyle((String)styles.nextElement());
				
				//check whether the listener of Style had existed already.
				int index = previousListeners.indexOf(style);
				listeners.addElement(style);
				
				if (index == -1) {
				    style.addChangeListener(elementListener);
				} else {
				    // remove from previous list, these will be removed
				    previousListeners.removeElementAt(index);
				}
			}
			// remove the element listener that are from previous list.
		    for (int counter = previousListeners.size() - 1; counter >= 0; counter--) {
				Style style = (Style) previousListeners.elementAt(counter);
				style.removeChangeListener(elementListener);
		    }
		    if (listeners.size() == 0) {
				elementListener = null;
		    }
		}
	    }
	}
	
    private void readObject(ObjectInputStream s)
      throws ClassNotFoundException, IOException
    {
    	// listeners is transient, so it must exist before anything below uses it. Style listeners
    	// are reinstalled only if document listeners are counted.
    	listeners = new Vector();
    	
    	s.defaultReadObject();
    	
    	// Reinstall the attribute listener if necessary.
    	if (attributeListener == null) {
    	    int n = listenerList.getListenerCount(eventClass == null ? (eventClass = loadClass("com.tf.show.text.event.f")) : eventClass);
    	    if (n > 0) {
	    		attributeListener = createAttributeListener();
	    		if (attributeListener != null) {
				    ((StyleContext)getAttributeContext()).addChangeListener(attributeListener);
				}
				refreshListeners();
		    }
		}
    }

	public DrawingShape getDrawingContext() {
		return drawingContext;
	}

	public void setDrawingContext(DrawingShape drawingContext) {
		this.drawingContext = drawingContext;
	}

	public void setRecordContext(ColorSchemeRecord recordContext) {
		this.recordContext = recordContext;
		// The color scheme record also serves as the font mapper for getFont, getAttributeString
		// and getSegmentText.
		fontMapper = recordContext;
	}

	public FontMapper getFontMapper() {
		return fontMapper;
	}

	/**
	 * Copies in order: styles, text, paragraph attributes, run attributes, margins and spacings,
	 * the id table, then the defaults merged with replace false. Any Throwable is printed, and the
	 * partly built copy is still returned.
	 */
	public StyledTextDocument copy(){
		StyledTextDocument newDoc = new StyledTextDocument();
		Element section = getRootElement();
		
		try {
			Enumeration styleNames = this.getStyleNames();
			String styleName;
			while(styleNames.hasMoreElements()) {
				styleName = (String)styleNames.nextElement();
				newDoc.addStyle(styleName, null).addAttributes(this.getStyle(styleName));
			}
			newDoc.insertString(0, getText(0, getLength()), null);
			for (int i = 0; i < section.getElementCount(); i++) {
			    Element paragraph = section.getElement(i);
			    int rangeStart = paragraph.getStartOffset();

			    newDoc.setAttributesInRange(rangeStart, paragraph.getEndOffset() - rangeStart,
									paragraph.getAttributes(), false);
				for (int j = 0; j < paragraph.getElementCount(); j++) {
				    Element run = paragraph.getElement(j);
				    int runStart = run.getStartOffset();
		
				    newDoc.applyAttributes(runStart, run.getEndOffset() - runStart,
		    		    			run.getAttributes(), false);
				}
		    }
			
			// copy margins
			for(int i=0;i<5;i++) {
				newDoc.margins[i] = this.margins[i];
			}

			// copy spacings
			for(int i=0;i<5;i++) {
				newDoc.spacings[i] = this.spacings[i];
			}
			newDoc.putAllAttributes(attributeSets);
			AttrSet initial=new AttrSet();
			AttributeUtils.applyDefaults(initial,newDoc);
		    newDoc.applyAttributes(0, newDoc.getLength(),
					 initial, false);
		    newDoc.setAttributesInRange(0, newDoc.getLength(),
					 initial, false);

		} catch (Throwable e) {
			e.printStackTrace(System.out);
		}
		return newDoc;
	}
	
	public String getSegmentText(int rangeId){
		// Without a font mapper, a fixed default font name is returned.
		if(fontMapper == null) return "굴림";
		return fontMapper.getFontName(rangeId);
	}
	
	public int getStyleIndex(String text){
		// Requires setRecordContext to have been called first.
		return recordContext.getFontIndex(text);
	}
	
	public Color getDisplayColor(AttributeSet attributes){
		long textColorIndex = AttributeUtils.getFontColor(attributes);
		// The text color index is narrowed to int and resolved against the drawing context.
		ColorSelection colorSelection = new ColorSelection((int) textColorIndex);
		return colorSelection.getColor(getDrawingContext());
	}
	
	/**
	 * Returns a copy of this document holding only the text between from and to.
	 */
	public StyledTextDocument subDocument(int from, int to){
		new StyledTextDocument();
		StyledTextDocument undoDoc = copy();
		
		AttrSet attr = new AttrSet(undoDoc.getLeafElement(from).getAttributes());
		
		RestoreHelper.removeTextSafe(undoDoc, to, undoDoc.getLength() - to);
		RestoreHelper.removeTextSafe(undoDoc, 0, from);
		
		undoDoc.setAttributesInRange(0, 1, attr, false);
		
		return undoDoc;
	}
	
	/**
	 * Only maxIndent is reset and recomputed here; minIndent keeps its value.
	 */
	public void compactMaxIndent() {

		Element section;

		section = getRootElement();
		maxIndent = Integer.MIN_VALUE;

		Element paragraph;
		Element run;

		for (int i = 0; i < section.getElementCount(); i++) {
		    paragraph = section.getElement(i);
		    for (int j = 0, runCount = paragraph.getElementCount(); j < runCount; j++) {
				run = paragraph.getElement(j);
				int indent = AttributeUtils.getFontSize(run.getAttributes());
				if (indent > maxIndent) {
					maxIndent = indent;
				}
		    }
		}
	}
	
	public boolean checkRestoreNeeded(boolean forward) {
		Element section;

		section = getRootElement();

		Element paragraph;
		Element run;

		int indent;
		MutableAttributeSet as = new AttrSet();

		// The min and max indents are gathered only while both still hold their sentinel values.
		// baseIndent is then pinned to the smallest indent found.
		if (!extentsCalculated && maxIndent == Integer.MIN_VALUE
				&& minIndent == Integer.MAX_VALUE) {
			// calculate min and max indents
			for (int i = 0; i < section.getElementCount(); i++) {
				paragraph = section.getElement(i);
				for (int j = 0, runCount = paragraph.getElementCount(); j < runCount; j++) {
					run = paragraph.getElement(j);
					indent = AttributeUtils.getFontSize(run.getAttributes());
					if (indent < minIndent) {
						minIndent = indent;
					}
					if (indent > maxIndent) {
						maxIndent = indent;
					}
				}
			}
			baseIndent = minIndent;
		}

		// Forward is refused at or above maxRestoreLevel. Backward is refused once baseIndent is
		// at or below sizeToPoints(minIndent).
		if (forward) {
			if (restoreLevel >= maxRestoreLevel())
				return false;
		} else {
			if (baseIndent <= sizeToPoints(minIndent))
				return false;
		}

		return true;
	}

	/**
	 * Never below 32.
	 */
	private int maxRestoreLevel() {
		return maxIndent > 32 ? maxIndent : 32;
	}

	/**
	 * Step table for sizes, for example 12 gives 3, 40 gives 10, and 92 or more gives 36.
	 */
	private int sizeToPoints(int size) {
		if (size < 9) {
			return 2;
		}
		if (size < 13) {
			return 3;
		}
		if (size < 16) {
			return 4;
		}
		if (size < 20) {
			return 5;
		}
		if (size < 25) {
			return 6;
		}
		if (size < 30) {
			return 7;
		}
		if (size < 34) {
			return 8;
		}
		if (size < 38) {
			return 9;
		}
		if (size < 42) {
			return 10;
		}
		if (size < 46) {
			return 12;
		}
		if (size < 51) {
			return 14;
		}
		if (size < 57) {
			return 16;
		}
		if (size < 63) {
			return 18;
		}
		if (size < 69) {
			return 20;
		}
		if (size < 76) {
			return 24;
		}
		if (size < 84) {
			return 28;
		}
		if (size < 92) {
			return 32;
		}
		return 36;
	}

	/**
	 * For example 5 gives 6, 15 gives 17, 34 gives 38, and 35 stays 35.
	 */
	private int offsetForward(int size) {
		if (size < 10) {
			return size + 1;
		}
		if (size < 20) {
			size = size + 2;
			return size;
		}
		if (size <= 34) {
			return size + 4;
		}
		return size;
	}

	private int offsetBackward(int size) {
		if (size < 2) {
			return size;
		}
		if (size < 10) {
			int previous = size - 1;
			return size;
		}
		if (size < 20) {
			size = size - 2;
			return size;
		}
		size = size - 4;
		return size;
	}	
	
	public void scaleIndents(float scale) {
		Element section;
		section = getRootElement();
		Element paragraph;
		Element run;

		AttrSet modAs = new AttrSet();

		for (int i = 0; i < section.getElementCount(); i++) {
			paragraph = section.getElement(i);
			for (int j = 0; j < paragraph.getElementCount(); j++) {
				run = paragraph.getElement(j);
				int runStart = run.getStartOffset();
				AttributeUtils.setFontSize(modAs, (int)(AttributeUtils.getFontSize(run.getAttributes()) * scale));
				replaceAttributes(runStart, 
							run.getEndOffset() - runStart, modAs, false);
			}
		}

	}

	/**
	 * level must be 0..4, and other values throw ArrayIndexOutOfBoundsException.
	 */
	public void setMargin(int level, int margin) {
		margins[level] = margin;
	}

	public float getMargin(int level) {
		return margins[level];
	}

	public void setSpacing(int level, float spacing) {
		spacings[level] = spacing;
	}

	public float getSpacing(int level) {
		return spacings[level];
	}
	
	/**
	 * <p>Merges the given attributes into the pending attributes and applies
	 * them to the start of the document.</p>
	 */
	public void updateAttributes(AttributeSet set) {
		if (pendingAttributes == null) {
			pendingAttributes = new AttrSet();
		}
		pendingAttributes.addAttributes(set);
		setAttributesInRange(0, 1, pendingAttributes, false);
		applyAttributes(0, 1, pendingAttributes, false);
	}
	
	public void addObserver(Object o) {
		observers.add(o);
	}
	public void removeObserver(Object o) {
		observers.remove(o);
	}
	
	/**
	 * Returns runs from..to, keeping a run only when its indent differs from the previously kept
	 * run. Runs of equal indent therefore collapse to the first. The next probe is the end of
	 * the current run; past the last run, which findLeaf returns again, it moves on by one.
	 */
	public Vector getLeavesInRange(int from, int to) {
		Vector vector = new Vector();
		
		Element run;
		int focus = -1;
		int indent;
		for (int i = from; i <= to;) {
			run = findLeaf(i);
		    indent = AttributeUtils.getFontSize(run.getAttributes());
		    //run은 next로 점프를 한다.
		    i = Math.max(run.getEndOffset(), i + 1);
		    if ( focus == indent ) {
		    	continue;
		    }
		    
		    focus = indent;
		    vector.add(run);
		}		
		return vector;
	}
	
	/**
	 * With start == end, the range widens to the whole paragraph at start. Each listed leaf's new
	 * indent covers the text up to the next listed leaf's start. The first piece is clipped to
	 * realStart and the last to realEnd, and empty pieces are skipped.
	 */
	public int changeIndentRange(boolean increase, int start, int end) {
		int indent = 0;
		AttrSet as = new AttrSet();
		
		int realStart = start;
		int realEnd = end;
		
		if (start == end) {
			// one paragraph indent
			realStart = getLeafElement(start).getStartOffset();
			realEnd = getLeafElement(start).getEndOffset() - 1;
		}

		Vector leavesVector = getLeavesInRange(realStart, realEnd);
		Element run;
		
		int size = leavesVector.size();
		int leftStart;
		int leftEnd;
		int leavesLength;
		for (int j = 0; j < size; j++) {
			run = (Element) leavesVector.get(j);
			indent = AttributeUtils.getFontSize(run.getAttributes());
			
			indent = FontSizeAction.step(increase, indent);
			
		    AttributeUtils.setFontSize(as, indent);
		    
		    leftStart = run.getStartOffset();
		    if (j == 0) {
		    	leftStart = realStart;
		    }
		    
		    leftEnd = run.getEndOffset();
		    if (j == size - 1) {
		    	leftEnd = realEnd;
		    }
		    else{
		    	leftEnd = ((Element) leavesVector.get(j + 1)).getStartOffset();
		    }		    
		    leavesLength = leftEnd - leftStart;
		    
		    if (leavesLength > 0) {
		    	replaceAttributes(leftStart, leavesLength, as, false);
		    }
		}
		
		// The refresh covers realEnd inclusively, hence the + 1.
		clearRange(realStart, realEnd - realStart + 1);
		
		// Returns the indent of the last leaf processed, or 0 when no leaf was found.
		return indent;
	}
	
	public void addStyleChangeListener(TextEventHandler observer) {
		((StyleContext)getAttributeContext()).addEventHandler(observer);
	}
	
	public void removeStyleChangeListener(TextEventHandler observer) {
		((StyleContext)getAttributeContext()).removeEventHandler(observer);
	}
	
	/**
	 * Returns 1 for a bullet list, 2 for a numbered list, and 0 otherwise or for null. Bullet is
	 * checked first.
	 */
	public int getListType(AttributeSet as) {
		int textType = 0;
		if (as != null) {
			if (AttributeUtils.isBulletList(as)) {
				textType = 1;
			} else if (AttributeUtils.isNumberedList(as)) {
				textType = 2;
			}
		}
		return textType;
	}
	
	/**
	 * Counts earlier numbered paragraphs that belong to the same list as the paragraph at pos,
	 * then adds that list's start number. For example, a start number of 1 with two matching
	 * paragraphs above gives 3.
	 */
	public int countSiblingsBefore(int pos) {
		int count = 0;

		Element root = getRootElement();
		
		pos = getLeafElement(pos).getStartOffset();
		AttributeSet checkStartLeaf = getLeafElement(pos).getAttributes();
		AttributeSet startLeaf = findLeaf(pos).getAttributes();
		
		int startIndent = AttributeUtils.getIndentLevel(checkStartLeaf);
		int startIndex = AttributeUtils.getStyleId(startLeaf);
		
		MutableAttributeSet startAS = resolveAttributes(startLeaf);
		int slevel = AttributeUtils.getStartNumber(startAS);
		for (int i = root.getElementIndex(pos) - 1; i >= 0; i--) {
			Element leaf = root.getElement(i);
			int start = leaf.getStartOffset();
			if (pos == start) {
				break;
			}
			
			int end = leaf.getEndOffset();
			int len = end - start - 1;
			
			// Paragraphs holding only their newline (len 0) are skipped and do not end the count.
			if (len == 0) continue;
			
			MutableAttributeSet as = getAttributesOfOffset(start);
			
			if (getListType(as) == 2) {
				int indent = AttributeUtils.getIndentLevel(leaf.getAttributes());
				// A numbered paragraph shallower than the start paragraph ends the list, so the
				// search stops there.
				if (indent < startIndent) {
					break;
				}
				
				int currentIndex = AttributeUtils.getStyleId(findLeaf(start).getAttributes());
								
				// A paragraph counts only if its resolved attributes, depth and style id all match
				// the start paragraph.
				if (startAS.equals(as) && indent == startIndent &&  currentIndex == startIndex) {
					count++;
		    	}
			}

		}

		return count + slevel;
	}
	
	static Class eventClass;
	
	/**
	 * Climbs the container chain until a SlideShapeBase or null is reached. A non-null palette
	 * short-circuits the climb, and the result is never stored.
	 */
	private ColorPalette findDrawingDocument() {
		if (palette == null) {
			if (drawingContext == null) return null;
			
            ColorPalette doc = drawingContext.getContainer();
            while (!(doc instanceof SlideShapeBase)) {
            	doc = ((AutoShape) doc).getContainer();
            	if (doc == null) break;
            }
			
			return doc;
		} else {
			return palette;
		}
	}
	
	public Style getSectionStyle(int level, int id) {

		ColorPalette doc = findDrawingDocument();
		if (doc == null) return null;
		
		return ((SlideShapeBase) doc).getOutlineText(level, id);
	}
	
	public void putAllAttributes(Hashtable ht) {
		// Hashtable.clone copies the table but not the attribute sets, so both documents share the
		// stored sets.
		attributeSets.putAll((Map)ht.clone());
	}
	
	/**
	 * Keys are ids written as decimal strings. A missing id gets a new empty set, which is stored
	 * and returned.
	 */
	public MutableAttributeSet getAttributesAt(int index) {
		Object as = attributeSets.get(index + "");
		if (as == null) {
			AttrSet attrs = new AttrSet();
			attributeSets.put(index + "", attrs);
			return attrs;
		} else {
			return (MutableAttributeSet) as;
		}
	}

	/**
	 * Only the first run of each paragraph is read. The result is one past the largest id found.
	 */
	public int nextIndex() {
		Element root = getRootElement();
		int count = root.getElementCount();
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < count; i++) {
			int id = AttributeUtils.getStyleId(findLeaf(root.getElement(i).getStartOffset()).getAttributes());
			if (id > max) max = id;
		}
		return max + 1;
	}
	
	public int registerAttributes(AttributeSet as) {
		int nextIndex = nextIndex();
		while (attributeSets.containsKey(nextIndex + "")) {
			nextIndex++;
		}
		// A null set is stored as an empty set under the new id.
		if (as == null) {
			AttrSet attrs = new AttrSet();
			attributeSets.put(nextIndex + "", attrs);
		} else {
			attributeSets.put(nextIndex + "", as);
		}
		return nextIndex;
	}
	
	/**
	 * Lookup order: a style id of -1 skips the table. A master shape resolves through the slide's
	 * outline style, using text type and depth, and this requires a ShowAutoShape drawing context.
	 * Otherwise the stored set for the id is used, and AttributeUtils.resolveStyle is the
	 * fallback.
	 */
	public MutableAttributeSet resolveAttributes(AttributeSet as) {
		int tid = AttributeUtils.getStyleId(as);
		
		if (tid != -1) {
			if(((ShowAutoShape) getDrawingContext()).isMaster()) {
				return getSectionStyle(AttributeUtils.getTextType(as), AttributeUtils.getIndentLevel(as));
			}
			Object attrs = attributeSets.get(tid + "");
			if (attrs != null) {
				return (MutableAttributeSet) attrs;
			}
		}
		
		return AttributeUtils.resolveStyle(as);
	}
	
	public MutableAttributeSet getAttributesOfOffset(int offset) {
		AttributeSet as = findLeaf(offset).getAttributes();
		return resolveAttributes(as);
	}
	
	public void removeAttributes(int index) {
		attributeSets.remove(index + "");
	}
	
	public void putAttributes(int newIndex, AttributeSet as) {
		attributeSets.put(newIndex + "", as);
	}
	
	public MutableAttributeSet getAttributesById(int index) {
		return (MutableAttributeSet) attributeSets.get(index + "");
	}
	
	/**
	 * Renumbers style ids to 0..n-1 in order of first appearance, by paragraph. For example, ids
	 * 7, 3, 7 become 0, 1, 0. The id table is rebuilt under the new keys, and ids that have no
	 * stored set are dropped. If no paragraph carries a style id, the method returns 0 and leaves
	 * the table unchanged.
	 */
	public int compactAttributes() {
		ArrayList list = new ArrayList();
		
		Element root = getRootElement();
		int start = 0;
		int i = -1;
		int direct = 0;
		int count = 0;
		for (i = 0; i < root.getElementCount(); i++) {
			Element leaf = root.getElement(i);
			start = leaf.getStartOffset();
			AttributeSet as = findLeaf(start).getAttributes();
			if (AttributeUtils.hasStyleId(as)) {
				count++;
				int index = AttributeUtils.getStyleId(as);
				if (index != -1) {
					Integer iid = new Integer(index);
					if (!list.contains(iid)) {
						list.add(iid);
					}
				}
			}
		}
		
		if (count == 0) return 0;
		
		AttrSet as = new AttrSet();
		for (i = 0; i < root.getElementCount(); i++) {
			Element leaf = root.getElement(i);
			start = leaf.getStartOffset();
			AttributeSet attrs = findLeaf(start).getAttributes();
			if (AttributeUtils.hasStyleId(attrs)) {
				int index = AttributeUtils.getStyleId(attrs);
				if (index != -1) {
					AttributeUtils.setStyleId(as, list.indexOf(new Integer(index)));
					// The new id is applied to the whole paragraph range, not only to its first
					// run.
					applyAttributes(start, root.getElement(i).getEndOffset() - start, as, false);
				}
			}
		}
		
		Hashtable aset = new Hashtable();
		Object iid;
		for (i = 0; i < list.size(); i++) {
			iid = list.get(i);
			Object attrs = getAttributesById(((Integer) iid).intValue());
			if (attrs != null) {
				aset.put(i + "", attrs);
			}
		}
		
		attributeSets.clear();
		attributeSets.putAll(aset);
		
		return list.size();
	}
	
	/**
	 * Same first-appearance ordering as compactAttributes, but the new ids are offset by start, so
	 * 7, 3 with start 10 become 10, 11. The id table is not touched. The returned list holds the
	 * old ids in their new order, so the caller can remap the table.
	 */
	public ArrayList renumberAttributes(int start) {
		ArrayList list = new ArrayList();
		
		Element root = getRootElement();
		int s = 0;
		int i = -1;
		for (i = 0; i < root.getElementCount(); i++) {
			Element leaf = root.getElement(i);
			s = leaf.getStartOffset();
			AttributeSet as = findLeaf(s).getAttributes();
			int index = AttributeUtils.getStyleId(as);
			if (index != -1) {
				Integer iid = new Integer(index);
				if (!list.contains(iid)) {
					list.add(iid);
				}
			}
		}
		
		AttrSet as = new AttrSet();
		for (i = 0; i < root.getElementCount(); i++) {
			Element leaf = root.getElement(i);
			s = leaf.getStartOffset();
			AttributeSet attrs = findLeaf(s).getAttributes();
			int index = AttributeUtils.getStyleId(attrs);
			if (index != -1) {
				AttributeUtils.setStyleId(as, list.indexOf(new Integer(index)) + start);
				applyAttributes(s, root.getElement(i).getEndOffset() - s, as, false);
			}
		}
		
		return list;
	}
	
    /**
     * A missing class is turned into NoClassDefFoundError carrying the same message.
     */
    static Class loadClass(String name) {
		try {
		    return Class.forName(name);
		} catch (ClassNotFoundException e) {
		    NoClassDefFoundError error = new NoClassDefFoundError(e.getMessage());
		    throw error;
		}
    }
}
