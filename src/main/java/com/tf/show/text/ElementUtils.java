/*
 * Draws, measures and hit-tests runs of text one character at a time, moves a caret by visual line
 * and by word, lines up a text box rectangle, and formats list numbers and line-spacing ratios.
 * The draw, measure and hit-test methods walk a Segment's array from offset for count characters.
 * They add each character's width to a float x, taking widths from getStringBounds against one
 * lazily built fractional-metrics scratch graphics. Some of them multiply that width by a factor
 * looked up from fontMetricsTable by family and style and cached per FontKey. Line and word
 * navigation query a TextView's modelToView or run a word BreakIterator over one element's text.
 * The static buffers, key and cache are shared by every call.
 */
package com.tf.show.text;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.Hashtable;

import javax.swing.SwingConstants;


import com.tf.show.text.view.DirectionalView;
import com.tf.show.text.view.ContentView;
import com.tf.show.ui.restorepane.RestoreHelper;

/**
 * Every member is static, so the class keeps no per-instance state; what it does share lives in
 * the static tables and buffers below.
 */
public class ElementUtils {

	// held while drawPlainText measures the tab width
	static final Object	 		lock = new Object();
	
	/** the table which has (k, v) where k is the font name and v is the row index in fontMetricsTable. */
	private static Hashtable fontIndexByName = new Hashtable();
	
    static {
        // Each listed family name maps to a row of fontMetricsTable, with four names sharing each
        // of rows 0 to 3. Lookup is an exact, case-sensitive string match, and getFontIndex sends
        // any name not listed here to row 0.
        fontIndexByName.put("굴림", new Integer(0));
        fontIndexByName.put("Gulim", new Integer(0));
        fontIndexByName.put("굴림체", new Integer(0));
        fontIndexByName.put("GulimChe", new Integer(0));
        fontIndexByName.put("궁서", new Integer(1));
        fontIndexByName.put("Gungsuh", new Integer(1));
        fontIndexByName.put("궁서체", new Integer(1));
        fontIndexByName.put("GungsuhChe", new Integer(1));
        fontIndexByName.put("돋움", new Integer(2));
        fontIndexByName.put("Dotum", new Integer(2));
        fontIndexByName.put("돋움체", new Integer(2));
        fontIndexByName.put("DotumChe", new Integer(2));
        fontIndexByName.put("바탕", new Integer(3));
        fontIndexByName.put("Batang", new Integer(3));
        fontIndexByName.put("바탕체", new Integer(3));
        fontIndexByName.put("BatangChe", new Integer(3));    
        fontIndexByName.put("Arial Black", new Integer(4));
        fontIndexByName.put("Arial", new Integer(5));
        fontIndexByName.put("Arial Narrow", new Integer(6));
        fontIndexByName.put("Book Antiqua", new Integer(7));
        fontIndexByName.put("Garamond", new Integer(8));
        fontIndexByName.put("Courier New", new Integer(9));
        fontIndexByName.put("Comic Sans MS", new Integer(10));
        fontIndexByName.put("Bookman Old Style", new Integer(11));
        fontIndexByName.put("Century Gothic", new Integer(12));
        fontIndexByName.put("Georgia", new Integer(13));
        fontIndexByName.put("Impact", new Integer(14));
        fontIndexByName.put("Times New Roman", new Integer(15));
        fontIndexByName.put("Lucida Console", new Integer(16));
        fontIndexByName.put("Monotype Corsiva", new Integer(17));
        fontIndexByName.put("MS Reference Sans Serif", new Integer(18));
        fontIndexByName.put("Lucida Sans Unicode", new Integer(19));
        fontIndexByName.put("Microsoft Sans Serif", new Integer(20));
        fontIndexByName.put("Lucida Sans", new Integer(21));
        fontIndexByName.put("Trebuchet MS", new Integer(22));
    }
    
    /** width scale factors, one row per font index and one column per font style */
    private static float[][] fontMetricsTable = new float[][] {
		{1.00f, 0.89f, 0.97f, 0.89f}, 			// "굴림"
		{1.00f, 0.89f, 0.98f, 0.87f}, 			// "궁서"
		{1.00f, 0.88f, 0.99f, 0.87f}, 			// "돋움"
		{1.00f, 0.89f, 0.97f, 0.89f}, 			// "바탕"
		{1.00f, 0.90f, 1.00f, 0.90f}, 			// "Arial Black"
		{1.00f, 0.97f, 0.97f, 0.97f}, 			// "Arial"
		{1.00f, 0.97f, 0.97f, 0.97f}, 			// "Arial Narrow"
		{1.00f, 0.97f, 1.00f, 0.97f}, 			// "Book Antiqua"
		{1.00f, 0.98f, 0.98f, 0.92f}, 			// "Garamond"
		{1.00f, 0.98f, 0.98f, 0.98f}, 			// "Courier New"
		{1.00f, 0.98f, 0.98f, 0.98f}, 			// "Comic Sans MS"
		{1.00f, 1.00f, 0.98f, 1.00f},			// "Bookman Old Style"
		{1.00f, 0.98f, 1.00f, 0.98f},			// "Century Gothic"
		{1.00f, 0.99f, 0.99f, 0.99f},			// "Georgia"
		{1.00f, 0.86f, 0.98f, 0.86f},			// "Impact"
		{1.00f, 0.93f, 0.96f, 0.96f},			// "Times New Roman"
		{1.00f, 0.91f, 1.00f, 0.91f},			// "Lucida Console"
		{1.00f, 0.87f, 0.98f, 0.87f},			// "Monotype Corsiva"
		{1.00f, 0.91f, 0.98f, 0.91f},			// "MS Reference Sans Serif"
		{1.00f, 0.93f, 1.00f, 0.93f},			// "Lucida Sans Unicode"
		{1.00f, 0.91f, 1.00f, 0.91f},			// "Microsoft Sans Serif"
		{1.00f, 0.90f, 0.90f, 0.90f},			// "Lucida Sans"
		{1.00f, 1.00f, 1.00f, 1.00f},			// "Trebuchet MS"
		{1.00f, 1.00f, 1.00f, 1.00f}
	};
    
    /**
     * Maps a FontKey (family, style, size) to a Float scale factor. getFontScale fills it on the
     * first lookup of each key, and nothing in this class removes entries.
     */
    private static transient Hashtable fontMetricsCache = new Hashtable();
    /**
     * Holds the key built by the latest getFontScale call; each call overwrites it.
     */
    private static FontKey fontKey;
    /**
     * One-character buffer reused by both measureCharWidth variants, so measuring a character
     * allocates no array; all callers write into the same slot.
     */
    private static char[] charBuffer = new char[1];
    /**
     * Built on first use by getScratchGraphics and kept for the life of the class.
     */
    private static Graphics scratchGraphics = null;
    
	/**
	 * Draws each character of the segment separately with Graphics2D.drawString at a float x and
	 * returns the x just past the last character. Printable characters advance by their scaled
	 * width. A tab advances by getTabWidth when sc is given and by one scaled space otherwise.
	 * '\n', '\r' and 0x0b draw nothing and add no width. Example: sx 10, 'A' scaled width 8, space
	 * charWidth 3, sc non-null: "A\tB" draws A at 10, the tab moves x from 18 to 30, and B is
	 * drawn at 30.
	 */
	public final static float drawStyledText( Segment s
											, float sx
											, float y
											, Graphics g
											, ScaleCalculator sc
											, int p0 ) {
		float x = sx;
		// Widths come from g's current font, so the caller must set the font on g before calling.
		FontMetrics metrics = g.getFontMetrics();
		
		char[] text = s.array;
		int start = s.offset;
		int n = 0;
		int fStart = s.offset;
		int fEnd = s.offset + s.count;
		
		for( int i = fStart; i < fEnd; i++ ) {
			if( text[i] == '\t' ) {
				if( n > 0 ) {
					((Graphics2D)g).drawString(new String(text, start, n), sx, y);
					n = 0;
				}
				start = i+1;
				
				// With a ScaleCalculator the tab advance is a whole four-space integer width;
				// without one it is a single scaled space, so tab stops differ between the two
				// callers.
				if( sc != null ) {
					x += (float)getTabWidth( metrics );
				}else{
					x += measureCharWidthScaled(metrics, ' ');
				}
				// sx is the drawing position for the next character and is kept equal to x after
				// every step.
				sx = x;
			}else if( (text[i] == '\n') ||
					  (text[i] == '\r') ||
					  (text[i] == 0x0b ) ) {
				if( n > 0 ) {
					((Graphics2D)g).drawString(new String(text, start, n), sx, y);
					n = 0;
				}
				start = i+1;
				sx = x;
			}else{
				((Graphics2D)g).drawString(new String(text, start, 1), sx, y);
				n = 0;
				start = i+1;
				x += measureCharWidthScaled(metrics, text[i]);
				sx = x;
			}
		}
		if( n > 0 ) {
			Thread.dumpStack();
		}
		// Returns the absolute end position, not a width; measureTextWidth returns x - sx instead.
		return(x);
	}
	
	
	/**
	 * Does the same walk as drawStyledText but with Graphics.drawChars and unscaled widths from
	 * measureCharWidth. x accumulates as a float and is cast to int only at each draw, so
	 * truncation does not build up along the line. Example: widths 7.4 each from sx 0 put
	 * characters at 0, 7, 14 and 22, not at 0, 7, 14 and 21.
	 */
	public final static float drawPlainText( Segment s
											, float sx
											, float y
											, Graphics g
											, ScaleCalculator sc
											, int p0 ) {
		float x = sx;
		FontMetrics metrics = g.getFontMetrics();
		char[] text = s.array;
		int start = s.offset;
		
		int n = 0;
		int fStart = s.offset;
		int fEnd = s.offset + s.count;
		
		for( int i = fStart; i < fEnd; i++ ) {
			if( text[i] == '\t' ) {
				if( n > 0 ) {
					g.drawChars(text, start, n, (int)sx, (int)y);
					n = 0;
				}
				start = i+1;
				
				if( sc != null ) {
					x += (float)getTabWidth( metrics );
				}else{
					// Only this tab path takes lock; every other measurement in this class uses
					// charBuffer and scratchGraphics without it.
					synchronized( lock ) {
						x += measureCharWidth(metrics, ' ');
					}
				}
				sx = x;
			}else if( (text[i] == '\n') ||
					  (text[i] == '\r') ||
					  (text[i] == 0x0b ) ) {
				if( n > 0 ) {
					g.drawChars(text, start, n, (int)sx, (int)y);
					n = 0;
				}
				start = i+1;
				sx = x;
			}else{
				// Coordinates are truncated toward zero, so a glyph may sit up to one pixel left
				// of its measured position.
				g.drawChars(text, start, 1, (int)sx, (int)y);
				n = 0;
				start = i+1;
				x += measureCharWidth(metrics, text[i]);
				sx = x;
			}
		}
		if( n > 0 ) {
			Thread.dumpStack();
		}
		return(x);
	}
	
	/**
	 * Returns the total scaled width of the segment, the same advance drawStyledText produces,
	 * with tabs measured the same way. Only '\n' is skipped here; '\r' and 0x0b are measured like
	 * ordinary characters, although the draw methods give them no width. Example: "ab" with raw
	 * widths 10 and 12 in Times New Roman italic (factor 0.96) gives 9.6 + 11.52 = 21.12.
	 */
	public final static float measureTextWidth( Segment s
											, FontMetrics metrics
											, float sx
											, ScaleCalculator sc
											, int p0){
		float x = sx;
		char[] text = s.array;
		
		
		int fStart = s.offset;
		int fEnd = s.offset + s.count;
		
		for( int i = fStart; i < fEnd; i++ ) {
			if( text[i] == '\t' ) {
				if( sc != null ) {
					x += (float)getTabWidth( metrics );
				}else{
					x += measureCharWidthScaled(metrics, ' ');
				}
			}else if( text[i] == '\n' ) { 
				;//do nothing
			}else{
				x += measureCharWidthScaled(metrics, text[i]);
			}
		}
		// Subtracting sx makes the result a width, so sx affects it only through float rounding.
		return( x - sx );
	}

	
	/**
	 * Measures the segment text with unscaled character widths.
	 */
	public final static float measureTextAdvance( Segment s
												, FontMetrics metrics
												, float sx
												, ScaleCalculator sc
												, int p0){
		float x = sx;
		char[] text = s.array;
		
		
		int fStart = s.offset;
		int fEnd = s.offset + s.count;
		
		for( int i = fStart; i < fEnd; i++ ) {
			if( text[i] == '\t' ) {
				if( sc != null ) {
					x += (float)getTabWidth( metrics );
				}else{
					x += measureCharWidth(metrics, ' ');
				}
			}else if( text[i] == '\n' ) { 
				;//do nothing
			}else{
				x += measureCharWidth(metrics, text[i]);
			}
		}
		return( x - sx );
	}
	
	/**
	 * Returns the segment-relative index of the character whose scaled span [currWidth, nextWidth)
	 * contains x, or count when x lies past the last character. Spans are built exactly as
	 * measureTextWidth builds them, so indices line up with drawStyledText output. Example: widths
	 * 10 each from sx 0 with bBias true: x 14 gives 1 because 4 < 6, and x 16 gives 2 because 6 >=
	 * 4.
	 */
	public final static int hitTestOffset( Segment s
									, FontMetrics metrics
									, float sx
									, float x
									, ScaleCalculator sc
									, int p0
									, boolean bBias ) {
		// Any x at or left of sx maps to index 0, whatever the bias.
		if( sx >= x ) return(0);	//special case
		
		float currWidth = sx;
		float nextWidth = sx;
		float widthCache = 0;
		char[] text = s.array;
		boolean bSpace = false;
		int fStart = s.offset;
		int fLen = s.count;
		int fEnd = s.offset + s.count;
		
		for( int i = s.offset; i < fEnd; i++ ) {
			currWidth = nextWidth;
			if( text[i] == '\t' ) {
				if( sc != null ) {
					nextWidth += (float)getTabWidth( metrics );
				}else{
					nextWidth += measureCharWidthScaled(metrics, ' ');
				}
				bSpace = false;
			}else{
				if( text[i] == ' ' ) {
					bSpace = true;
				}else{
					bSpace = false;
				}
				widthCache = measureCharWidthScaled(metrics, text[i]);
				nextWidth += widthCache;
			}
			// Spans are half-open, so x exactly on a boundary belongs to the character that starts
			// there.
			if( (x >= currWidth) && (x < nextWidth) ) {
				if( bSpace ) {
					// When x falls inside a space, the space's width is taken back out and the
					// search continues. The next character's span then starts where the space
					// started, and every later span shifts left by the space width.
					nextWidth -= widthCache;
					continue;	//space was not rendered.
				}
				// With bBias, a point at or past the middle of the character rounds up to the
				// index after it; without it, the index of the character under x is returned.
				if( bBias && ((x - currWidth) >= (nextWidth - x))) {
					return(i+1-fStart);
				}else{
					return(i-fStart);
				}
			}
		}
		// Reached when x lies beyond every span, including a segment of length zero.
		return(fLen);
	}
	
	/**
	 * Runs the same search as hitTestOffset, space handling and bias included, but with the
	 * unscaled widths of measureCharWidth. Its indices therefore line up with measureTextAdvance
	 * and drawPlainText.
	 */
	public final static int hitTestOffsetScaled( Segment s
			, FontMetrics metrics
			, float sx
			, float x
			, ScaleCalculator sc
			, int p0
			, boolean bBias ) {
		if( sx >= x ) return(0);	//special case
		
		float currWidth = sx;
		float nextWidth = sx;
		float widthCache = 0;
		char[] text = s.array;
		boolean bSpace = false;
		int fStart = s.offset;
		int fLen = s.count;
		int fEnd = s.offset + s.count;
		
		for( int i = s.offset; i < fEnd; i++ ) {
			currWidth = nextWidth;
			if( text[i] == '\t' ) {
				if( sc != null ) {
					nextWidth += (float)getTabWidth( metrics );
				}else{
					nextWidth += measureCharWidth(metrics, ' ');
				}
				bSpace = false;
			}else{
				if( text[i] == ' ' ) {
					bSpace = true;
				}else{
					bSpace = false;
				}
				widthCache = measureCharWidth(metrics, text[i]);
				nextWidth += widthCache;
			}
			if( (x >= currWidth) && (x < nextWidth) ) {
				if( bSpace ) {
					nextWidth -= widthCache;
					continue;	//space was not rendered.
				}
				if( bBias && ((x - currWidth) >= (nextWidth - x))) {
					return(i+1-fStart);
				}else{
					return(i-fStart);
				}
			}
		}
		return(fLen);
	}

	/**
	 * Four times the integer width of a space, for example space width 3 gives 12. The result is
	 * an int, so tab advances stay whole pixels even when character widths are fractional.
	 */
	public final static int getTabWidth( FontMetrics metrics ) {
		return( metrics.charWidth(' ') * 4 );
	}
	
	/**
	 * Runs the same span search using FontMetrics.charWidth integer widths, with no scale factor
	 * and no space skipping, so it can disagree with the fractional variants by a pixel or more
	 * per character.
	 */
	public final static int hitTestOffsetByCharWidth( Segment s
			, FontMetrics metrics
			, float sx
			, float x
			, ScaleCalculator sc
			, int p0
			, boolean bBias ) {
		if( sx >= x ) return(0);	//special case
		
		float currWidth = sx;
		float nextWidth = sx;
		char[] text = s.array;
		int fStart = s.offset;
		int fLen = s.count;
		int fEnd = s.offset + s.count;
		
		for( int i = s.offset; i < fEnd; i++ ) {
			currWidth = nextWidth;
			if( text[i] == '\t' ) {
				if( sc != null ) {
					nextWidth += (float)getTabWidth( metrics );
				}else{
					nextWidth += (float)metrics.charWidth(' ');
				}
			}else{
				nextWidth += (float)metrics.charWidth(text[i]);
			}
			if( (x >= currWidth) && (x < nextWidth) ) {
				if( bBias && ((x - currWidth) >= (nextWidth - x))) {
					return(i+1-fStart);
				}else{
					return(i-fStart);
				}
			}
		}
		return(fLen);
	}
	
	/**
	 * Walks backward one offset at a time while modelToView reports the same y, and returns the
	 * first offset on the visual line that holds offset. Returns -1 when the view gives no
	 * rectangle for offset. Each step costs one modelToView call. Example: offsets 5 to 9 at y 20
	 * and offset 4 at y 0; starting at 8, offsets 7, 6 and 5 match, 4 does not, and 5 is returned.
	 */
	public final static int findLineStart( TextView v, int offset ) throws BadLocationException {
		Rectangle r = v.modelToView( offset );
		if( r == null ) return( -1 );
        int newOffset = offset;
		int lineY = r.y;
		while( (r != null) && (lineY == r.y) ) {
			offset = newOffset;
            // Reaching offset 0 ends the walk, because a negative offset yields a null rectangle.
            r = (--newOffset >= 0) ? v.modelToView( newOffset ) : null ;
		}
		return( offset );
	}
	
	/**
	 * Forward counterpart of findLineStart. It may step up to the document length itself, so the
	 * position after the last character can be returned.
	 */
	public final static int findLineEnd( TextView v, int offset ) throws BadLocationException {
		Rectangle r = v.modelToView( offset );
		if( r == null ) return( -1 );
		int lastOffset = v.getDocument().getLength();
		int newOffset = offset;
		int lineY = r.y;
		while( (r != null) && (lineY == r.y) ) {
			offset = newOffset;
			r = (++newOffset <= lastOffset) ? v.modelToView( newOffset ) : null ;
		}
		return( offset );
	}
	
	/**
	 * Returns the offset on the previous visual line whose rectangle x is nearest to x. It returns
	 * -1 when offset is on the first line or has no rectangle, because prevLineOffset then becomes
	 * -1 or -2. The walk goes from the end of the previous line toward its start. A strict
	 * less-than means that on equal distance the offset met first, the rightmost one, is kept.
	 */
	public final static int findPrevLineOffsetByX( TextView v, int offset, int x ) throws BadLocationException {
		int prevLineOffset = findLineStart( v, offset ) - 1;
		if( prevLineOffset < 0 ) return(-1);
		// The starting distance is 0x7fff, so any rectangle closer than that replaces the incoming
		// offset.
		int dist = 0x7fff;
		int newDist = dist;
		Rectangle r = null;
		int lineY = 0;
		if( prevLineOffset >= 0 ) {
			r = v.modelToView( prevLineOffset );
			lineY = r.y;
		}
		while( (r != null) && (lineY == r.y) ) {
			newDist = Math.abs(r.x - x);
			if( newDist < dist ) {
				dist = newDist;
				offset = prevLineOffset;
			}
			r = (--prevLineOffset >= 0 )? v.modelToView( prevLineOffset ) : null;
		}
		return( offset );
	}
	
	/**
	 * Returns the offset on the next visual line nearest to x, walking from its start toward its
	 * end, so equal distances keep the leftmost offset. A -1 from findLineEnd becomes 0 and yields
	 * -1. When the current line already ends at the document length, no rectangle is fetched and
	 * the incoming offset comes back unchanged.
	 */
	public final static int findNextLineOffsetByX( TextView v, int offset, int x ) throws BadLocationException {
		int nextLineOffset = findLineEnd( v, offset ) + 1;
		if( nextLineOffset <= 0 ) return(-1);
		int lastOffset = v.getDocument().getLength();
		int dist = 0x7fff;
		int newDist = dist;
		Rectangle r = null;
		int lineY = 0;
		if( nextLineOffset <= lastOffset ){
			r = v.modelToView( nextLineOffset );
			lineY = r.y;
		}
		
		while( (r != null) && (lineY == r.y) ) {
			newDist = Math.abs(x - r.x);
			if( newDist < dist ) {
				dist = newDist;
				offset = nextLineOffset;
			}
			r = (++nextLineOffset <= lastOffset )? v.modelToView( nextLineOffset ) : null;
		}
		return( offset );
	}
	
	/**
	 * Returns the word boundary at or before offset inside the element from getWordAt: following()
	 * finds the first boundary after the position, and previous() steps back to the one before it.
	 * Example: element "hello world" starting at 0 with offset 8: following gives 11, previous
	 * gives 6, and 6 is returned. An offset already on a boundary comes back as itself. The
	 * element text is clipped to the document length before it is read.
	 */
	public final static int getPreviousWordStart( TextView v, int offset ) throws BadLocationException {
		TextDocument doc = v.getDocument();
		Element word = getWordAt( v, offset );
		if( word == null ) {
			throw new BadLocationException("No word at " + offset, offset);
		}
		int wordStart = word.getStartOffset();
		int len = Math.min(word.getEndOffset(), doc.getLength()) - wordStart;
		String wordText = doc.getText( wordStart, len );
		if( (wordText != null) && (wordText.length() > 0) ) {
			BreakIterator iterator = BreakIterator.getWordInstance(v.getLocale());
			iterator.setText( wordText );
			int off = offset - wordStart;
			// An offset at or past the last boundary is pulled back one character so that
			// following() still has a boundary to return. Example: last 11 and off 11 give off 10.
			if (off >= iterator.last()) {
			    off = iterator.last() - 1;
			}
			iterator.following(off);
			offset = wordStart + iterator.previous();
		}
		return( offset );
	}
	
	/**
	 * Returns the first word boundary strictly after offset within its element. This can be the
	 * end of a run of spaces rather than the end of a word. Example: "hello world" gives 5 for
	 * offset 2 and 6 for offset 5.
	 */
	public final static int getNextWordEnd( TextView v, int offset ) throws BadLocationException {
		TextDocument doc = v.getDocument();
		Element word = getWordAt( v, offset );
		if( word == null ) {
			throw new BadLocationException("No word at " + offset, offset);
		}
		int wordStart = word.getStartOffset();
		int len = Math.min(word.getEndOffset(), doc.getLength()) - wordStart;
		String wordText = doc.getText( wordStart, len );
		if( (wordText != null) && (wordText.length() > 0) ) {
			BreakIterator iterator = BreakIterator.getWordInstance(v.getLocale());
			iterator.setText( wordText );
			int off = offset - wordStart;
            if (off >= iterator.last()) {
                off = iterator.last() - 1;
            }
			int following = iterator.following(off);
			offset = wordStart + following;
		}
		return( offset );
	}
	
	/**
	 * Returns the start of the next word, moving on to following words
	 * while the current one has no further boundary.
	 */
	public final static int getNextWordStart( TextView v, int offset ) throws BadLocationException {
		// The first lookup uses consumeInitWS false, so a caret already at a word start moves on.
		// Later lookups in following elements use true, so a word that starts exactly at the
		// element boundary is accepted. The loop ends when a boundary is found or when
		// findNextWordBoundary throws because no element is left.
		Element word = getWordAt( v, offset );
		int next = findNextWordBoundary(v, word, offset, false);
		while( next == -1 ) {
			offset = word.getEndOffset();
			word = getWordAt(v, offset);
			next = findNextWordBoundary(v, word, offset, true);
		}
		return( next );
	}

	
	/**
	 * Finds the next word boundary after <code>offset</code> within <code>word</code>.
	 * When <code>consumeInitWS</code> is <code>true</code> and <code>offset</code>
	 * is already at the start of a non-whitespace word, <code>offset</code> is returned.
	 * 
	 * @param v	the TextView.
	 * @param word the word at offset.
	 * @param offset the initial offset
	 * @param consumeInitWS flag's value.
	 * @return the word boundary if successful, which may be the word start
	 * or the end of the following white space; 
	 * -1 if the word has no further boundary.
	 * @throws BadLocationException if <tt>word</tt> is null or <tt>offset</tt>
	 * lies outside it.
	 */
	static int findNextWordBoundary(TextView v, Element word, int offset, boolean consumeInitWS) throws BadLocationException { 
		if( word == null ) {
			throw new BadLocationException("No more words", offset);
		}

		TextDocument doc = word.getDocument();
		int wordStart = word.getStartOffset();
		// The length is clipped to the document length, so the last element's end position past
		// the text is never read.
		int wordLen   = Math.min(word.getEndOffset(), doc.getLength()) - wordStart;
		
		// offset must lie in [wordStart, wordStart + wordLen); anything else, including the
		// clipped end, throws.
		if (offset >= wordLen + wordStart || offset < wordStart) {
		    throw new BadLocationException("No more words", offset);
		}

		String wordText = doc.getText( wordStart, wordLen );
		BreakIterator wb = BreakIterator.getWordInstance(v.getLocale());
		wb.setText( wordText );

		// After setText the first boundary is 0, so this test reduces to offset == wordStart with
		// a non-whitespace character there.
		if( consumeInitWS && 
			wb.first() == (offset - wordStart) &&
			!Character.isWhitespace(wordText.charAt(wb.first()))) {
			
			return offset;
		}else{
			// A result of -1 (BreakIterator.DONE) or a boundary at the end of the text means this
			// element has no later word start, and -1 tells the caller to try the next element.
			int last = wb.following(offset - wordStart);
			if (last == -1 || last >= wordText.length()) {
				return( -1 );
			}else{
				// A boundary followed by a non-space character is a word start. Otherwise one more
				// next() skips past the whitespace, and its result is used unless it reaches the
				// element end. Example: "ab  cd" at offset 0: following gives 2, which is a space,
				// and next gives 4.
				if( !Character.isWhitespace(wordText.charAt(last)) ) {
				   	last += wordStart;
				}else{
					last = wb.next();
					if( last != -1 ) {
						// Both sides include wordStart, so this simply compares last with wordLen.
						if( (last+wordStart) != wordLen + wordStart ) {
							last += wordStart;
						}else{
							return( -1 );
						}
					}else{
						return( -1 );
					}
				}
			}
			return( last );
		}
	}
	
	/**
	 * Returns the previous word boundary starting from offset, moving on to
	 * preceding words while the current one has no earlier boundary.
	 * 
	 * @param v the TextView
	 * @param offset the offset
	 * @return the word boundary, which may be the word start
	 * or the start of the preceding white space.
	 * @throws BadLocationException
	 */
	public final static int getPreviousWordBoundary( TextView v, int offset ) throws BadLocationException {
		// After a -1, the search moves to the character just before the current element's start
		// and repeats in that element until a boundary is found or an exception ends it.
		Element word = getWordAt( v, offset );
		int next = findPreviousWordBoundary(v, word, offset);
		while( next == -1 ) {
			offset = word.getStartOffset() - 1;
			word = getWordAt(v, offset);
			next = findPreviousWordBoundary(v, word, offset);
		}
		return( next );
	}
	
	/**
	 * Unlike findNextWordBoundary, offset may equal wordEnd here, and the element text is read up
	 * to its end without clipping to the document length.
	 */
	static int findPreviousWordBoundary(TextView v, Element word, int offset) throws BadLocationException {
		if( word == null ) {
			throw new BadLocationException("No more words", offset);
		}

		TextDocument doc = word.getDocument();
		int wordStart = word.getStartOffset();
		int wordEnd  = word.getEndOffset();
		
		if (offset > wordEnd || offset < wordStart) {
		    throw new BadLocationException("No more words", offset);
		}
		
		String wordText = doc.getText( wordStart, wordEnd - wordStart );
		BreakIterator wb = BreakIterator.getWordInstance(v.getLocale());
		wb.setText( wordText );
		// With no boundary after the offset, the iterator is placed at the end so that previous()
		// searches back from the last boundary.
		if( wb.following(offset - wordStart) == BreakIterator.DONE ) {
			wb.last();
		}
		// make sure we move to previous break if already at a break
		int previous = wb.previous();
        if (previous == offset - wordStart) {
            previous = wb.previous();
        }

		// BreakIterator.DONE is -1, which getPreviousWordBoundary reads as a request to continue
		// in the preceding element.
		if (previous == BreakIterator.DONE) {
			return BreakIterator.DONE;
		} else {
			// A boundary that starts whitespace is stepped over to the start of the word before
			// it. Example: "ab  cd" at offset 4: following gives 6, previous gives 4, which equals
			// the offset, so previous gives 2, which is a space, and the result is 0.
			if( !Character.isWhitespace(wordText.charAt(previous)) ) {
				return( wordStart + previous );
			}else{
				previous = wb.previous();
				if (previous != BreakIterator.DONE) {
					return (wordStart + previous);
				} else {
					return BreakIterator.DONE;
				}
			}
		}
	}
	
	/**
	 * Documents that are AttributeEditors return their leaf element at offset. Any other document
	 * returns the root child line that covers offset, or null if offset falls outside that line's
	 * [start, end).
	 */
	public final static Element getWordAt( TextView v, int offset ) {
		TextDocument doc = v.getDocument();
		if(doc instanceof AttributeEditor) {
			return ((AttributeEditor)doc).getLeafElement( offset );
		}else{
			Element root = doc.getRootElement();
			Element line = root.getElement(root.getElementIndex(offset));
			if( (offset >= line.getStartOffset()) && (offset < line.getEndOffset()) ) {
				return( line );
			}
		}
		return( null );
	}
	
	/**
	 * True only when the element carries an ATTRIBUTED_STRING attribute. drawAttributedRange and
	 * paintAttributedText cast that value to AttributedString.
	 */
	public static boolean hasStringAttributes(Element word) {
		return hasStringAttribute(word.getAttributes());
	}

	static boolean hasStringAttribute(AttributeSet attributes) {
		return ( null != attributes) && attributes.isDefined(AttributeUtils.ATTRIBUTED_STRING); 
	}
	
	/**
	 * Draws characters [start, end) of the element's AttributedString at (x, y) with a TextLayout
	 * and returns x plus the layout's advance, truncated to int. The indexes are positions in the
	 * string, not document offsets.
	 */
	static int drawAttributedRange(AttributeSet attributes, Graphics g, float x, float y, int start, int end) throws BadLocationException {
		Graphics2D g2 = (Graphics2D) g;
		AttributedString str = (AttributedString) attributes.getAttribute(AttributeUtils.ATTRIBUTED_STRING);
		
		// addAttribute writes the font into the stored AttributedString over its whole length, and
		// this happens before the empty-range check. An empty range therefore still sets the font
		// and returns x truncated.
		str.addAttribute(TextAttribute.FONT, g.getFont());
		if(start >= end) return (int)x;
		
		AttributedCharacterIterator iter = str.getIterator(null, start, end);
		TextLayout layout = new TextLayout(iter, g2.getFontRenderContext());
		layout.draw(g2, x, y);
		
		return (int)(x+layout.getAdvance());
	}
	
	/**
	 * Draws the part of the model's AttributedString that the view covers, on a baseline at
	 * alloc.y plus the view's ascent. Document offsets become string indexes by subtracting the
	 * model's start. Example: model start 100 and view 104 to 110 give indexes 4 to 10. Nothing is
	 * drawn when g is not a Graphics2D.
	 */
	public static void paintAttributedText(Graphics g, Rectangle alloc, ContentView textPaint) {
		if(g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;
			
			int p0 = textPaint.getStartOffset();
			int p1 = textPaint.getEndOffset();
			AttributedString str = (AttributedString) textPaint.getModel().getAttributes().getAttribute(AttributeUtils.ATTRIBUTED_STRING);
			int stOff = textPaint.getModel().getStartOffset();
			
			int y = alloc.y + (int) textPaint.getAscent();
			int x = alloc.x;
			
			// Each addAttribute call writes into the AttributedString held in the model's
			// attributes over its whole length, so values set here remain on it after painting.
			str.addAttribute(TextAttribute.FONT, textPaint.getFont());
			str.addAttribute(TextAttribute.FOREGROUND, textPaint.getForeground());
			
			if(AttributeUtils.isBold(textPaint.getAttributes())) {
				str.addAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
			}
			
			if(AttributeUtils.isItalic(textPaint.getAttributes())) {
				str.addAttribute(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
			}
			
			if(textPaint.isUnderline()) {
				str.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
			}
			
			if(textPaint.isSuperscript()) {
				str.addAttribute(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUPER);
			}
			
			// SUPERSCRIPT is written twice when both flags are set, and the later subscript value
			// replaces the superscript one.
			if(textPaint.isSubscript()) {
				str.addAttribute(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUB);
			}
			
			AttributedCharacterIterator iter = str.getIterator(null, p0 - stOff, p1 - stOff);
			TextLayout tl = new TextLayout(iter, g2.getFontRenderContext());
			tl.draw(g2, x, y);
		}
	}
	
	/**
	 * Reads left-to-right from the component's orientation.
	 */
	static boolean isLeftToRight2(Component c) {
        return c.getComponentOrientation().isLeftToRight();
    }

	/**
	 * Picks a child view and asks it for the next visual caret position, moving to a neighbouring
	 * child when that one cannot answer. NORTH and WEST set forward, which here means starting
	 * from the last child and stepping to lower indexes. biased[0] receives the bias chosen by
	 * whichever child answers. A view with no children returns pos unchanged.
	 */
	public static int findCaretOffset(com.tf.show.text.view.TextView view, int pos, Attributes b, Shape alloc, int direction, Attributes[] biased) throws BadLocationException {
		
		if(view.getViewCount() == 0) return pos;
		
		boolean forward = (direction == SwingConstants.NORTH)
		                      || (direction == SwingConstants.WEST);

		// pos -1 means there is no current position: the search starts at the last child for
		// NORTH/WEST and at the first child otherwise. When the first child yields nothing, the
		// second child is asked.
		if(pos == -1) {
		    // start from the first or last views
		    int retOffset;
		    com.tf.show.text.view.TextView cView;
		    int index = forward ? view.getViewCount() - 1 : 0;
		    cView = view.getView(index);
		    Shape ca = view.getChildBounds(index, alloc);
		    retOffset = cView.nextVisualPosition(pos, b, ca, direction,
					     biased);
	            // support for when the first view becomes available
	            if (retOffset == -1 && !forward && view.getViewCount() > 1) {
	                cView = view.getView(1);
	                ca = view.getChildBounds(1, alloc);
	                retOffset = cView.nextVisualPosition(-1, biased[0], ca, direction, biased);
		    }
		    return retOffset;
		} else {
			int increment = forward ? -1 : 1;
			int startIndex;
			// A backward-biased caret at a boundary belongs to the child that ends there, so the
			// child holding pos - 1 is used.
			if (b == Attributes.BACKWARD && pos > 0) {
				startIndex = view.viewIndexAt(pos-1, Attributes.FORWARD);
			} else {
				startIndex = view.viewIndexAt(pos, Attributes.FORWARD);
			}
			com.tf.show.text.view.TextView cView = view.getView(startIndex);
			Shape ca = view.getChildBounds(startIndex, alloc);
			int retOffset = cView.nextVisualPosition(pos, b, ca, direction,
											  biased);
			if ((direction == SwingConstants.EAST) || (direction == SwingConstants.WEST)) {
				// Where a directional view is flipped at pos, east and west moves step through
				// children in the opposite index order.
				if (view instanceof DirectionalView && ((DirectionalView)view).isFlippedAt(pos, b)) {
					increment *= -1;
				}
			}
			int nextIndex = startIndex + increment;
			// The start child could not move the caret, so the neighbour is asked from its own
			// edge (position -1). If it answers pos with a different bias, the outer search is
			// rerun with that bias.
			if (retOffset == -1 && nextIndex >= 0 && nextIndex < view.getViewCount()) {
				// The caret is not in the child at startIndex, but the next child
				// might be a better match. A better match happens if offset is
				// at the view target offset.
				cView = view.getView(nextIndex);
		        ca = view.getChildBounds(nextIndex, alloc);
		        retOffset = cView.nextVisualPosition(-1, b, ca, direction, biased);
		        if (retOffset == pos && biased[0] != b) {
		        	// The view is reporting the fact that it is a better match
		        	// and the reason for doing so is the bias matches the original
		        	// Attributes. It wants the outer view to place the caret, call
		        	// findCaretOffset
		        	retOffset = findCaretOffset(view, pos, biased[0], alloc,
		        								direction, biased);
		        }
			} else if (retOffset != -1 && biased[0] != b &&
					   ((increment == 1 && cView.getEndOffset() == retOffset) ||
					    (increment == -1 && cView.getStartOffset() == retOffset)) &&
					   nextIndex >= 0 && nextIndex < view.getViewCount()) {
				// The view at nextIndex wishes to represent the location.
				// Try it.
				cView = view.getView(nextIndex);
				Shape nextAlloc = view.getChildBounds(nextIndex, alloc);
				Attributes originalBias = biased[0];
				int newOffset = cView.nextVisualPosition(-1, b, nextAlloc, direction,
										biased);
				if (biased[0] == b) {
					// Take it.
					retOffset = newOffset;
				} else {
					// Don't take it, didn't match the bias.
					biased[0] = originalBias;
				}
			}
			return retOffset;
		}

	}
	
	/**
	 * Exact name lookup; unknown or null-mapped names give 0, so they share row 0's factors.
	 */
	private static int getFontIndex(String str) {
		Object idxObj = fontIndexByName.get(str);
		int idx = 0;
		if(idxObj != null)
			idx = ((Integer) idxObj).intValue();
		
		return idx;
	}
	
	
	/**
	 * Returns the width factor for the metrics' font, reading the row from the family name and the
	 * column from Font.getStyle, where PLAIN 0, BOLD 1, ITALIC 2 and BOLD|ITALIC 3 index the four
	 * columns. Column 0 is 1.00 in every row, so plain text is never rescaled. Example: Arial bold
	 * reads row 5, column 1, giving 0.97. The key also holds size, so every size gets its own
	 * cache entry with the same factor.
	 */
	private static float getFontScale(FontMetrics metrics) {
		Font f = metrics.getFont();
		int style = f.getStyle();
		String fontname = f.getFamily();
		float scale = 1.0f;
		Object fms;
		/* determine the font scale factor by matching the cache for the font family, style & size,
		 * if not present create the scale factor and add it to the cache.
		 */

		fontKey = new FontKey(fontname, style, f.getSize2D());
		// The cache lookup goes through FontKey's equals and hashCode.
		fms = fontMetricsCache.get(fontKey);
		if ( fms == null) {
			scale = fontMetricsTable[getFontIndex(fontname)][style];
		 fontMetricsCache.put(fontKey, new Float(scale));
		} else {
			 scale = ((Float)fms).floatValue();
	        }
		return scale;
	}
	
	
	
	/**
	 * Measures against the scratch graphics, so fractional metrics apply whatever hints the target
	 * graphics has, and the unrounded float width is returned.
	 */
	private static float measureCharWidth(FontMetrics metrics, char ch) {
		charBuffer[0] = ch;
		// fractional metrics of the scratch graphics
		return (float)metrics.getStringBounds( charBuffer, 0, 1, getScratchGraphics()).getWidth();
	}
	
	/**
	 * Example: a raw width of 10.0 in Times New Roman italic is multiplied by row 15, column 2
	 * (0.96) to give 9.6.
	 */
	private static float measureCharWidthScaled(FontMetrics metrics, char ch) {
		charBuffer[0] = ch;
		// fractional metrics of the scratch graphics
		return (float)metrics.getStringBounds( charBuffer, 0, 1, getScratchGraphics()).getWidth() * getFontScale(metrics);
	}
	
	/**
	 * Built once from a 1x1 RGB image with fractional metrics and text antialiasing turned on,
	 * then reused for every later measurement.
	 */
	private static Graphics getScratchGraphics() {
		if( scratchGraphics == null ) {
			scratchGraphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
			((Graphics2D)scratchGraphics).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			((Graphics2D)scratchGraphics).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		return( scratchGraphics );
	}
	
	/**
	 * Returns a copy of <code>inDrawPos</code> sized to the preferred spans of
	 * <code>cview</code> and moved according to the paragraph alignment and
	 * the vertical anchor of <code>doc</code>.
	 * 
	 * @param cview
	 * @param inDrawPos the rectangle to align; it is not modified.
	 * @return the rectangle described by the x, y, width, and height.
	 */
	public static Rectangle alignRectangle(com.tf.show.text.view.TextView cview
														, Rectangle inDrawPos
														, StyledTextDocument doc) {

        int width = (int) cview.getPreferredSpan(0);
	int height = (int) cview.getPreferredSpan(1);
	// The auto-width and auto-height flags pick one of the four branches below.
	boolean h_enabled = cview.isAutoWidth();
	boolean v_enabled = cview.isAutoHeight();
	
	// Horizontal alignment comes from the first leaf element's attributes, whatever element the
	// text box holds.
	int user_h_a = AttributeUtils.getAlignment(doc.getLeafElement(0).getAttributes());
	int v_a = 0;
	// Anchor values 3, 4 and 5 set v_a to 1. In the branches without auto height, that replaces
	// the user_h_a shift: it skips the shift or forces half a shift.
	int anchor = doc.getDrawingContext().getTextBoxProperties().getAlignment();
	switch(anchor) {
	case 3:
	case 4:
	case 5:
	    v_a = 1;
	    break;
	}
	
	Rectangle drawPos = new Rectangle(inDrawPos);	
	// The differences are positive when the preferred size exceeds the input. Integer halving
	// truncates toward zero, so 41 / 2 gives 20.
	int xDiff = width - inDrawPos.width;
	int yDiff = height - inDrawPos.height;
	
	// When both are auto, only height and y change. Anchors 1 and 4 subtract half the growth,
	// which keeps the centre fixed. Anchors 2, 5 and 7 subtract all of it, which keeps the bottom
	// edge fixed. Example: height 100 to 140 gives y -= 20 or y -= 40.
	if (v_enabled && h_enabled) {
	    drawPos.height = height;
	    switch (anchor) {
	    case 1:
	    case 4:
	        drawPos.y -= yDiff / 2;
	        break;
	    case 2:
	    case 5:
	    case 7:
	        drawPos.y -= yDiff;
	        break;
	    default:
	        break;
	    }
	} else if (v_enabled && !h_enabled) {
	    drawPos.height = height;
	    if (width != 0) drawPos.width = width;	    
	    if(v_a != 1) {
		    switch (user_h_a) {
		    case 1:
		    case 3:
		    case 4:
		        drawPos.x -= xDiff / 2;
		        break;
		    case 2:
		        drawPos.x -= xDiff;
		        break;
		    default:
		        break;
		    }
	    }
	    switch (anchor){
            case 1:
            case 4:
        	drawPos.y -= yDiff / 2;
        	break;
            case 2:
            case 5:
            case 7:
        	drawPos.y -= yDiff;
        	break;
            default:
        	break;
	    }
	} else if (!v_enabled && h_enabled) {
	    drawPos.height = height;
	    
      switch (anchor) {
      case 1:
      case 4:
          drawPos.y -= yDiff / 2;
          break;
      case 2:
      case 5:
      case 7:
          drawPos.y -= yDiff;
          break;
      default:
          break;
      }
	  
	} else { // (!v_enabled && !h_enabled)
      
		    if (width != 0)
		        drawPos.width = width;
		    
		    if(v_a != 1) {
			    switch (user_h_a) {
			    case 1:
			    case 3:
			    case 4:
			        drawPos.x -= xDiff / 2;
			        break;
			    case 2:
			        drawPos.x -= xDiff;
			        break;
			    default:
			        break;
			    }
		    } else {
		        drawPos.x -= xDiff / 2;
		    }
	    drawPos.height = height;
	    
        switch (anchor) {
                case 1:
                case 4:
              drawPos.y -= yDiff / 2;
              break;
                case 2:
                case 5:
                case 7:
              drawPos.y -= yDiff;
              break;
                default:
              break;
        }
	}
	
    return drawPos;
  }
	
	/**
	 * 
	 * @param editor
	 * @param offset
	 * @return -1 if offset points at a space character, else
	 * the start offset of the word at offset
	 */
	public static int findWordStart(AttributeEditor editor , int offset) {
		
		if(editor.getLength() == 0)
			return 0;
		
		// Works inside the leaf element at offset; the text is read through RestoreHelper for
		// exactly that leaf's range.
		Element cLine = editor.getLeafElement(offset);
		String cLineString = RestoreHelper.readText(editor, cLine.getStartOffset(), cLine.getEndOffset() - cLine.getStartOffset());
		
		// An offset on the leaf's last character is returned unchanged, because the expression
		// reduces to offset.
		if( cLineString.length() - 1 == offset - cLine.getStartOffset() )
			return offset - cLine.getStartOffset() + cLine.getStartOffset();
		
		char ch = cLineString.charAt(offset - cLine.getStartOffset());
		
		// Only the space character gives -1; a tab or line break at offset goes on to the scan.
		if(ch == ' ')
			return -1;
		
		boolean isKor = false;
		
		// A word is a run of characters sharing ch's CharClassifier.isKorean result and containing
		// no space, tab, '\n' or '\r'. The scan goes back from offset to the first character that
		// breaks the run. Example: leaf "ab cde" starting at 10, offset 14: the scan passes d and
		// c, stops at the space at index 2, and returns 13.
		if(CharClassifier.isKorean(ch))
			isKor = true;
		
		for(int i = offset - cLine.getStartOffset(); i >= 0; i--) {
			char nextCh = cLineString.charAt(i);
			if(CharClassifier.isKorean(nextCh) != isKor
				|| nextCh == ' ' || nextCh == '\t'
				|| nextCh == '\n' || nextCh == '\r'){
				return i + 1 + cLine.getStartOffset();
			}
		}
		
		// No break before offset means the run starts at the leaf start.
		return cLine.getStartOffset();
		
	}
	
	/**
	 * Returns the document offset just past the run containing offset, using the same run rule as
	 * findWordStart. A space at offset gives -1, and an offset at the leaf's end comes back
	 * unchanged. Example: leaf "ab cde" at 10 with offset 11 stops at the space and returns 12. A
	 * run reaching the leaf's end without a break returns editor.getLength(), the whole document
	 * length.
	 */
	public static int findWordEnd(AttributeEditor editor , int offset) {
		
		if(editor.getLength() == 0)
			return 0;
		
		Element cLine = editor.getLeafElement(offset);
		String cLineString = RestoreHelper.readText(editor, cLine.getStartOffset(), cLine.getEndOffset() - cLine.getStartOffset());
		
		if( cLineString.length() == offset - cLine.getStartOffset() )
			return offset - cLine.getStartOffset() + cLine.getStartOffset();
		
		char ch = cLineString.charAt(offset - cLine.getStartOffset());
		
		if(ch == ' ')
			return -1;
		
		boolean isKor = false;
		
		if(CharClassifier.isKorean(ch))
			isKor = true;
		
		for(int i = offset - cLine.getStartOffset(); i < cLineString.length(); i++) {
			char nextCh = cLineString.charAt(i);
			if(CharClassifier.isKorean(nextCh) != isKor
				|| nextCh == ' ' || nextCh == '\t'
				|| nextCh == '\n' || nextCh == '\r'){
				return i + cLine.getStartOffset();
			}
		}
		
		return editor.getLength();
		
	}   
	
	/**
	 * Picks a label format by template code, and any code not listed gives the digits followed by
	 * '.'. pos must be at least 1 for the circled format, which indexes its table at pos - 1.
	 */
	public static String formatListNumber(int listTmpl, int pos) {
        
            String s = null;
            
            switch (listTmpl) {
            case 1:
                s = formatAlphabetic(pos);
                break;
    
            case 65537:
                // Upper-casing the whole lower-case label leaves the trailing '.' as it is.
                s = formatAlphabetic(pos).toUpperCase();
                break;
    
            case 131073:
                s = formatArabicParen(pos);
                break;
    
            case 458753:
                s = formatRomanNumeral(pos);
                break;
    
            case 1179649:
                s = formatCircledNumber(pos);
                break;
    
            case 1769473:
                s = formatCjkNumber(pos);
                break;
    
            default:
                s = formatArabicDotted(pos);
                break;
            }
            
            return s;
        }
    
        /**
         * Example: 12 gives "12.".
         */
        private static String formatArabicDotted(int pos) {
    
            StringBuffer buffer = new StringBuffer();
            appendDigits(pos, buffer);
            buffer.append('.');
    
            return buffer.toString();
        }
    
        /**
         * Example: 12 gives "12)".
         */
        private static String formatArabicParen(int pos) {
            
            StringBuffer buffer = new StringBuffer();
            appendDigits(pos, buffer);
            buffer.append(')');
    
            return buffer.toString();
        }
    
        /**
         * Copies the decimal digits of pos one by one. Characters with no case, such as the '-' of
         * a negative number, are dropped, so -5 gives "5".
         */
        private static void appendDigits(int pos, StringBuffer buffer) {
    
            String posStr = String.valueOf(pos);
    
            for (int i = 0; i < posStr.length(); i++) {
                switch (posStr.charAt(i)) {
                case '0':
                    buffer.append('0');
                    break;
    
                case '1':
                    buffer.append('1');
                    break;
    
                case '2':
                    buffer.append('2');
                    break;
    
                case '3':
                    buffer.append('3');
                    break;
    
                case '4':
                    buffer.append('4');
                    break;
    
                case '5':
                    buffer.append('5');
                    break;
    
                case '6':
                    buffer.append('6');
                    break;
    
                case '7':
                    buffer.append('7');
                    break;
    
                case '8':
                    buffer.append('8');
                    break;
    
                case '9':
                    buffer.append('9');
                    break;
                }
            }
        }
    
        /**
         * Positions 1 to 10 take the table entry at pos - 1. Position 11 and up fall back to plain
         * digits with no suffix, so 12 gives "12".
         */
        private static String formatCircledNumber(int pos) {
            
            StringBuffer buffer = new StringBuffer();
            
            char[] circledNumbers = new char[] {
                    '\u2460', '\u2461', '\u2462', '\u2463', '\u2464',
                    '\u2465', '\u2466', '\u2467', '\u2468', '\u2469' };
    
            if (pos < 11)
                buffer.append(circledNumbers[pos - 1]);
            else
                appendDigits(pos, buffer);
    
            return buffer.toString();
        }
    
        /**
         * Writes one 'M' per thousand, then the hundreds, tens and ones digits through
         * appendRomanDigit with their own characters, then '.'. Zero digits add nothing, so 0
         * gives just ".".
         */
        private static String formatRomanNumeral(int pos) {
    
            StringBuffer buffer = new StringBuffer();
            
            for (int i = 0; i < pos / 1000; i++) {
                buffer.append('M');
            }
    
            appendRomanDigit(pos / 100 % 10, 'C', 'D', 'M', buffer);
            appendRomanDigit(pos / 10 % 10, '\u2169', 'L', 'C', buffer);
            appendRomanDigit(pos % 10, '\u2160', '\u2164', '\u2169', buffer);
    
            buffer.append('.');
    
            return buffer.toString();
        }
    
        private static void appendRomanDigit(int tensDigit, char i, char v,
                char x, StringBuffer buffer) {
    
            String subNum = romanDigits[tensDigit];
            int length = subNum.length();
    
            // the single roman numeral characters only stand for the ones place
            if (length == 1 || i != '\u2160') {
                for (int i1 = 0; i1 < length; i1++) {
                    switch (subNum.charAt(i1)) {
                    case 'I':
                        buffer.append(i);
                        break;
    
                    case 'V':
                        buffer.append(v);
                        break;
    
                    case 'X':
                        buffer.append(x);
                        break;
                    }
                }
            } else if (length == 2) {
                switch (tensDigit) {
                case 2:
                    buffer.append('\u2161');
                    break;
    
                case 4:
                    buffer.append('\u2163');
                    break;
    
                case 6:
                    buffer.append('\u2165');
                    break;
    
                case 9:
                    buffer.append('\u2168');
                    break;
                }
            } else if (length == 3) {
                switch (tensDigit) {
                case 3:
                    buffer.append('\u2162');
                    break;
    
                case 7:
                    buffer.append('\u2166');
                    break;
                }
            } else if (length == 4) {
                switch (tensDigit) {
                case 8:
                    buffer.append('\u2167');
                    break;
                }
            }
    
        }
    
        /**
         * The letter cycles every 26 positions and is repeated once per completed or started
         * cycle. Examples: 1 gives "a.", 26 gives "z.", 27 gives "aa.", 28 gives "bb." and 52
         * gives "zz.".
         */
        private static String formatAlphabetic(int pos) {
    
            StringBuffer buffer = new StringBuffer();
            int repeatCount = (pos / 26) + ((pos % 26 == 0) ? 0 : 1);
            char letter = (char) ('a' + ((pos - 1) % 26));
    
            for (int i = 0; i < repeatCount; i++) {
                buffer.append(letter);
            }
            buffer.append('.');
    
            return buffer.toString();
        }
    
        private static String formatCjkNumber(int pos) {
    
            StringBuffer buffer = new StringBuffer();
    
            appendCjkDigits(pos, buffer);
            buffer.append('.');
    
            return buffer.toString();
        }
    
        /**
         * Replaces each decimal digit with the table character for that digit; as in appendDigits,
         * other characters are dropped.
         */
        private static void appendCjkDigits(int pos, StringBuffer buffer) {
    
            String posStr = String.valueOf(pos);
    
            for (int i = 0; i < posStr.length(); i++) {
                switch (posStr.charAt(i)) {
                case '0':
                    buffer.append('\u25cb');
                    break;
    
                case '1':
                    buffer.append('\u4e00');
                    break;
    
                case '2':
                    buffer.append('\u4e8c');
                    break;
    
                case '3':
                    buffer.append('\u4e09');
                    break;
    
                case '4':
                    buffer.append('\u56db');
                    break;
    
                case '5':
                    buffer.append('\u4e94');
                    break;
    
                case '6':
                    buffer.append('\u516d');
                    break;
    
                case '7':
                    buffer.append('\u4e03');
                    break;
    
                case '8':
                    buffer.append('\u516b');
                    break;
    
                case '9':
                    buffer.append('\u4e5d');
                    break;
                }
            }
        }
    
        /**
         * Indexed by a decimal digit 0 to 9; entry 0 is empty so zero digits write nothing.
         */
        private static String romanDigits[] = { "", "I", "II", "III", "IV", "V",
            "VI", "VII", "VIII", "IX" };
    
        /**
         * Converts relative to the font at the model's first offset.
         */
        public static float toRelativeSize(com.tf.show.text.view.TextView cview, float absSize) {
    
            int offset = cview.getModel().getStartOffset();
    		
            return toRelativeSizeAt(cview, offset, absSize);
        }
    
        
        /**
         * Divides absSize by 1.2 times the font size of the leaf at offset. Example: font size 20
         * gives 24, so absSize 36 gives 1.5. The view's container must be an AttributeEditor for
         * the cast to work.
         */
        public static float toRelativeSizeAt(com.tf.show.text.view.TextView cview, int offset, float absSize) {
    
            AttributeEditor doc = (AttributeEditor) cview.getContainer();
            AttributeSet chars = doc.findLeaf(offset).getAttributes();
            float realFontSize = AttributeUtils
                    .getFontSize(chars)
                    * 1.2f;
            float relSize = absSize / realFontSize;
    
            return relSize;
        }
    
        public static float getLineSpacingRatio(com.tf.show.text.view.TextView cview) {
            float ret;
    
            // A positive value is read as a percentage: 150 gives 1.5. Zero or a negative value is
            // negated, divided by 8 and converted into a ratio of the font height. Example: -160
            // gives 20, which with font size 12 (14.4) gives about 1.39.
            float lineSpacing = AttributeUtils.getLineSpacing(cview.getAttributes());
            if (lineSpacing > 0) {
                ret = lineSpacing / 100.0f;
            } else {
                ret = toRelativeSize(cview, -lineSpacing / 8.0f);
            }
    
            // Zero spacing would otherwise give a zero ratio and a line height of zero; 0.1 is
            // used instead.
            if (ret == 0) {
                ret = 0.1f;
            }
            
            return ret;
        }
        
        /**
         * Full line height of the font as the sum of ascent, descent and leading.
         */
        public static float getLineHeight(FontMetrics fm) {
            return fm.getAscent() + fm.getDescent() + fm.getLeading();
        }
        
        /**
         * Example: ascent 10, descent 3 and leading 1 with a ratio of 1.5 give 21.
         */
        public static float computeLineHeight(com.tf.show.text.view.TextView cview, FontMetrics fm) {
            float lineSpacingRatio = getLineSpacingRatio(cview);
            return getLineHeight(fm) * lineSpacingRatio;
        }
}
