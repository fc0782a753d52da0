/*
 * Splits text into lines, keeping one static buffer, read position and length shared by every
 * caller. fromText, fromBuffer and emptyInstance each replace the content through setContent,
 * reset reading to the start and return the same single instance. readLine then returns the text
 * up to the next separator and moves past it, while hasLine reports whether the read position has
 * reached the stored length. Because all state is static, a new factory call restarts reading for
 * every holder of the instance.
 */
package com.tf.show.ui.slidenote;

/**
 * Reads lines from a shared text buffer.
 */
public class LineReader
{
    //
    // Static
    
    private static LineReader instance;
    
    //
    // Variables
    
    private static StringBuffer buffer;
    
    static public String lineSeparator = "\n";
    
    /**
     * Index of the first unread character; readLine sets it to just past a separator, or to length
     * at the end.
     */
    private static int readPos = 0;
    
    /**
     * Cached by setContent; hasLine compares against this value rather than the live buffer
     * length.
     */
    static public int length = 0;
    
    private LineReader()
    {
    }
    
    //
    // Methods
    
    public static void setContent(String str)
    {
        if (LineReader.buffer == null)
            LineReader.buffer = new StringBuffer();
        
        // Clearing before appending drops the previous text, so only the new content is read.
        LineReader.buffer.delete(0, LineReader.buffer.length());
        LineReader.buffer.append(str);
        LineReader.readPos = 0;
        LineReader.length = LineReader.buffer.length();
    }
    
    /**
     * Appending copies the caller's characters, so later edits to that buffer are not seen by
     * readLine.
     */
    public static void setContent(StringBuffer buffer)
    {
        if (LineReader.buffer == null)
            LineReader.buffer = new StringBuffer();
        
        LineReader.buffer.delete(0, LineReader.buffer.length());
        LineReader.buffer.append(buffer);
        LineReader.readPos = 0;
        LineReader.length = LineReader.buffer.length();
    }
    
    /**
     * Get the reader for a String.
     *
     * @param str the content
     * @return the <code>LineReader</code>
     */
    public static LineReader fromText(String str)
    {
        // The constructor is private, so instances only come from the factories, and each runs
        // setContent first; readLine therefore never sees a null buffer.
        if (LineReader.instance == null)
            LineReader.instance = new LineReader();
        
        LineReader.setContent(str);
        
        return LineReader.instance;
    }
    
    /**
     * Get the reader for a StringBuffer.
     * 
     * @param buffer the content
     * @return the <code>LineReader</code>
     */
    public static LineReader fromBuffer(StringBuffer buffer)
    {
        if (LineReader.instance == null)
            LineReader.instance = new LineReader();
        
        LineReader.setContent(buffer);
        
        return LineReader.instance;
    }
    
    public static LineReader emptyInstance()
    {
        if (LineReader.instance == null)
            LineReader.instance = new LineReader();
        
        LineReader.setContent("");
        
        return LineReader.instance;
    }

    /**
     * For "a\nb": the first call returns "a" and sets readPos to 2, the second returns "b" and
     * sets readPos to 3, the length, so hasLine turns false. With "a\n", readPos equals length
     * after "a", so no trailing empty line is returned.
     */
    public String readLine()
    {
        String line = "";
        
        int pos = buffer.indexOf(lineSeparator, readPos);
        
        if (pos == -1)  // EOF
        {
            // No separator remains, so the rest of the text is the last line.
            line = LineReader.buffer.substring(readPos, LineReader.length);
            LineReader.readPos = LineReader.length;
        }
        else
        {
            line = LineReader.buffer.substring(readPos, pos);
            LineReader.readPos = pos + LineReader.lineSeparator.length();
        }
        return line;
    }
    
    public boolean hasLine()
    {
        if (readPos == length)
            return false;
        else
            return true;
    }
}
