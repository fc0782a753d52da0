/*
 * Keeps a presentation's summary and document-summary properties in step with its content and with
 * a properties dialog. updateDocumentProperties counts slides, paragraphs, words and hidden slides
 * from the shape tree and, when asked, also bumps the revision, last author and save date.
 * readDialogProperties runs that update before copying properties into the dialog, and
 * applyDialogProperties writes the editable fields back. Total editing time grows from the static
 * lastEditTime mark, which every document shares and which is reset whenever an update finds
 * summary information. createProperties and createSummaryProperties build fresh property sets for
 * a new document.
 */
package com.tf.show.common;

import com.tf.common.dlgs.PropertiesDialog;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextBody;
import com.tf.ole.property.DocumentSummaryInformation;
import com.tf.ole.property.FileTimeUtil;
import com.tf.ole.property.SummaryInformation;
import com.tf.show.Presentation;
import com.tf.show.drawing.TextHolder;
import com.tf.show.text.Element;
import com.tf.show.text.TextDocument;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Every method is static; those taking a presentation return without effect, or with null, when it
 * is null.
 */
public class DocumentInfo {

  /**
   * Wall-clock milliseconds of the latest markEdited call, or 0 before the first one;
   * sinceLastEdit treats 0 as no time to add.
   */
  private static long lastEditTime = 0;
  
  /**
   * When changeModifiedDate is false only the editing time and the statistics are refreshed; save
   * date, last author and revision stay as they were.
   */
  public static void updateDocumentProperties(Presentation document, boolean changeModifiedDate) {
    if (document == null) return;
    
    SummaryInformation documentSummary = document.getSummaryInformation();
    DocumentSummaryInformation docInfo = document.getDocumentSummaryInformation();
    
    // get statistics.
    Object[] stats = collectStatistics(document);
    
    if (documentSummary != null) {
      if (changeModifiedDate == true) {
        long currentTime = System.currentTimeMillis();
        documentSummary.setLastSaveDate(new java.util.Date(currentTime));
        documentSummary.setLastAuthor(com.tf.common.manager.UserInfoManager.getInstance().getUserName());
        
        // A missing revision counts as "0" and an unparsable one falls back to 0, so the stored
        // value is at least 1: "7" becomes "8" and "abc" becomes "1".
        String revisionNumber = documentSummary.getRevisionNumber();
        if (revisionNumber == null) {
          revisionNumber = new String("0");
        }
        
        int revision = 0;
        try {
          revision = Integer.parseInt(revisionNumber);
        } catch (NumberFormatException e) {
          // unparsable revision: count from 0
        }
        
        ++revision;
        
        documentSummary.setRevisionNumber(String.valueOf(revision));
      }
      
      // The increment must be read before markEdited below resets the mark, or it would always be
      // near zero; a mark set 90,000 ms ago adds 90 seconds.
      long usageIncrement = sinceLastEdit();
      java.util.Date totalUsageTime = documentSummary.getTotalEditingTime();
      // A missing total starts from defaultDate, so the stored Date holds elapsed editing time as
      // its offset from that origin.
      if (totalUsageTime == null) {
        totalUsageTime = defaultDate();
      }
      // The increment is added to the Date object in place, which is then stored back.
      totalUsageTime.setTime(usageIncrement + totalUsageTime.getTime());
      documentSummary.setTotalEditingTime(totalUsageTime);
      
      // Restarts the interval so the next update adds only time after this one; this also happens
      // with changeModifiedDate false, as when readDialogProperties runs.
      markEdited();

      // Slot 2 of the statistics array, the word count, is the only statistic stored in
      // SummaryInformation.
      documentSummary.setWordCount(((Integer)stats[2]).intValue());
    } 
      
    if (docInfo != null) {
      // Slots 0, 1, 3, 4 and 5 are boxed Integer counts and slot 6 is the paper type name, in the
      // order collectStatistics builds them.
      docInfo.setSlideCount(((Integer)stats[0]));
      docInfo.setParagraphCount(((Integer)stats[1]));
      docInfo.setNoteCount(((Integer)stats[3]));
      docInfo.setHiddenCount(((Integer)stats[4]));
      docInfo.setMultimediaClipCount(((Integer)stats[5]));
      docInfo.setPresentationFormat(((String)stats[6]));
    }
      
  }

  /**
   * Only the user-editable text fields are written back; statistics, dates and revision are
   * untouched.
   */
  public static void applyDialogProperties(Presentation document, PropertiesDialog dialog) {
    if (document == null || dialog == null) return;
    
    SummaryInformation documentSummary = document.getSummaryInformation();
    DocumentSummaryInformation docInfo = document.getDocumentSummaryInformation();
    
    if (documentSummary != null) {
      documentSummary.setTitle(dialog.getTitle());
      documentSummary.setSubject(dialog.getSubject());
      documentSummary.setAuthor(dialog.getAuthor());
      documentSummary.setKeywords(dialog.getKeywords());
      documentSummary.setComments(dialog.getComments());
    }
    
    if (docInfo != null) {
      docInfo.setManager(dialog.getManager());
      docInfo.setCompany(dialog.getCompany());
      docInfo.setCategory(dialog.getCategory());
    }
  }
  
  public static void readDialogProperties(PropertiesDialog dialog, Presentation document) {
    if (dialog == null || document == null) return;

    // Refreshes statistics and editing time first so the dialog shows current values; passing
    // false keeps save date and revision unchanged.
    updateDocumentProperties(document, false);
    
    SummaryInformation documentSummary = document.getSummaryInformation();
    DocumentSummaryInformation docInfo = document.getDocumentSummaryInformation();
    
    dialog.setFileName(document.getFileName());
    
    if (documentSummary != null) {
      dialog.setTitle(documentSummary.getTitle());
      dialog.setSubject(documentSummary.getSubject());
      dialog.setAuthor(documentSummary.getAuthor());
      dialog.setKeywords(documentSummary.getKeywords());
      dialog.setComments(documentSummary.getComments());
      dialog.setCreateDate(documentSummary.getCreateDate());
      dialog.setLastSaveDate(documentSummary.getLastSaveDate());
      // The last edit date comes from the shared in-memory mark, not the stored properties; the
      // update above calls markEdited whenever it finds summary information, so this normally
      // shows the moment the dialog was filled.
      dialog.setLastEditDate(new Date(lastEditTime));
      dialog.setLastPrinted(documentSummary.getLastPrinted());
      dialog.setLastAuthor(documentSummary.getLastAuthor());
      
      // Unlike the update path, a null or unparsable revision is shown as 0 without being stored.
      String revisionNumber = documentSummary.getRevisionNumber();

      int revision = 0;
      if (revisionNumber != null) {
        try {
          revision = Integer.parseInt(revisionNumber);
        } catch (NumberFormatException e) {
          // leave 0!
        }
      }
      
      dialog.setRevisionNumber(revision);
      
      // The stored total is shown in whole minutes; a missing value or a failed conversion shows
      // as zero.
      java.util.Date usageTimeStampInWindows = documentSummary.getTotalEditingTime();
      
      BigInteger fileTime = null;
      if (usageTimeStampInWindows != null) {
        fileTime = toFileTime(usageTimeStampInWindows);
      }
      
      if (fileTime == null) {
        fileTime = BigInteger.ZERO;
      }
      
      dialog.setTotalEditingTime(fileTime);
    }
        
    if (docInfo != null) {
      dialog.setManager(docInfo.getManager());
      dialog.setCompany(docInfo.getCompany());
      dialog.setCategory(docInfo.getCategory());
      
      // Rebuilds the same seven-slot layout collectStatistics produces, but from stored property
      // values; the word count is 0 without SummaryInformation.
      Object[] stats = new Object[7];
      stats[0] = new Integer(docInfo.getSlideCount());
      stats[1] = new Integer(docInfo.getParagraphCount());
      if (documentSummary != null) {
        stats[2] = new Integer(documentSummary.getWordCount());
      } else {
        stats[2] = new Integer(0);
      }      
      stats[3] = new Integer(docInfo.getNoteCount());
      stats[4] = new Integer(docInfo.getHiddenCount());
      stats[5] = new Integer(docInfo.getMultimediaClipCount());
      stats[6] = docInfo.getPresentationFormat();
      
      dialog.setStatistics(stats);
    }
      
  }
   
  /**
   * Stamps the current time as the summary's last-printed date; nothing happens without summary
   * information.
   */
  public static void touchModifiedTime(Presentation document) {
    if (document == null) return;
    
    SummaryInformation documentSummary = document.getSummaryInformation();
    
    if (documentSummary != null) {
      long currentTime = System.currentTimeMillis();
      documentSummary.setLastPrinted(new java.util.Date(currentTime));
    }
  }
  
  /**
   * Editing time starts at defaultDate, the origin updateDocumentProperties adds elapsed time to,
   * so a new document begins at zero minutes.
   */
  public static SummaryInformation createProperties() {
    SummaryInformation newSummary = new SummaryInformation();
    newSummary.setAuthor(com.tf.common.manager.UserInfoManager.getInstance().getUserName());
    long currentTime = System.currentTimeMillis();
    newSummary.setCreateDate(new java.util.Date(currentTime));
    newSummary.setTotalEditingTime(defaultDate());
    newSummary.setTitle(StringResources.getString("IDS_ETC_SLIDE1"));
    return newSummary;
  }

  /**
   * Only the company is filled in, from the current user's profile.
   */
  public static DocumentSummaryInformation createSummaryProperties() {
    DocumentSummaryInformation newInfo = new DocumentSummaryInformation();
    newInfo.setCompany(com.tf.common.manager.UserInfoManager.getInstance().getCompanyName());
    
    return newInfo;
  }
  
  /** 1601-01-01, the origin of Windows file times. */
  private static java.util.Date defaultDate() {
    // A new Date is built on each call because updateDocumentProperties mutates the returned
    // object with setTime.
    return new java.util.Date(-11644473600000L);
  }
  
  /**
   * Walks each slide in the document's shape list and each child shape with a text body.
   * Paragraphs are the root element's children and words are whitespace-separated tokens of each
   * paragraph's trimmed text, so "  big red dog \n" counts as one paragraph and three words.
   */
  private static Object[] collectStatistics(Presentation showDoc) {
    if (showDoc == null)
      return null;

    ShowDocument sData = showDoc.getDocument();
    ArrayList sVector = sData.getShapeList();
    int slideCount = sData.getShapeCount();
    int countLines = 0;
    int countWords = 0;
    int countNotes = 0;
    int countHidden = 0;
    int countMulimedia = 0;

    String paperType = "";

    int paperIndex = sData.getEditState().getPaperType();
    // An out-of-range paper index leaves the format name empty instead of failing.
    if (paperIndex >= 0 && paperIndex < PaperSize.paperTypeNames.length) {
      paperType = PaperSize.paperTypeNames[paperIndex];
    }

    // for each slide!
    for (Iterator iter = sVector.iterator(); iter.hasNext();) {
      SlideShapeBase sObj = (SlideShapeBase)iter.next();
      // A slide counts as hidden when flag bit four of its timing record is set.
      if(sObj.getTimingRecord().hasFlagBitFour())
    	countHidden++;

      ShapeList sShapes = sObj.getChildList();

      if (sShapes != null) {
        // for each shape
        for (Iterator shapeIter = sShapes.iterator(); shapeIter.hasNext();) {
          DrawingShape sAuto = (DrawingShape)shapeIter.next();
          TextBody set = sAuto.getTextBody();
          if(set != null) {
	          Element element = ((TextHolder)set).getText().getDefaultRootElement();
	          // Every child of the root element counts as a paragraph, empty ones included.
	          countLines += element.getElementCount();
	
	          // for each paragraph
	          for (int i = 0; i < element.getElementCount(); i++) {
                TextDocument td = element.getElement(i).getDocument();
                
		        // A paragraph whose offsets the document rejects adds no words but has already
		        // been counted as a paragraph.
		        try {
		            Element paragraph = element.getElement(i);
		            String text = td.getText(paragraph.getStartOffset(), paragraph.getEndOffset() - paragraph.getStartOffset());
		            text = text.trim();
		            // StringTokenizer's default delimiters are space, tab, newline, carriage
		            // return and form feed, so runs of whitespace never yield empty words.
		            countWords += new StringTokenizer(text).countTokens();
		        } catch (com.tf.show.text.BadLocationException e) {
		        }
	          }
          }
        }
      }
    }


    Object lenNums[] = { new Integer(slideCount), new Integer(countLines),
            new Integer(countWords), new Integer(countNotes),
            new Integer(countHidden), new Integer(countMulimedia),
            paperType };

    return lenNums;
  }

 /**
  * record a "last edit" timestamp so it can be updated to the properties.
  */
 public static void markEdited() {
    lastEditTime = System.currentTimeMillis(); 
 } 
  
  /**
   * Returns 0 before the first markEdited, so the first update adds no time; afterwards returns
   * the gap in milliseconds since the mark.
   */
  private static long sinceLastEdit() {
      if (lastEditTime == 0) {
          return 0;
      } else {
          return System.currentTimeMillis() - lastEditTime;
      }
  }

    /**
     * Returns null for a null date; otherwise the FileTimeUtil file time, reduced to whole minutes
     * by scaleFileTime.
     */
    private static final BigInteger toFileTime(java.util.Date date) {
      BigInteger time = null;
      
      if (date != null) {
          time = scaleFileTime(FileTimeUtil.toFileTime(date));
      }
      return time;
    }
    
    /**
     * Integer division truncates, so 1,259,999,999 ticks give 2 minutes; treating the tick count
     * as unsigned keeps large values from turning negative.
     */
    private static final BigInteger scaleFileTime(long word) {
      BigInteger time = null;
      BigInteger cappedWord = null;
      
      cappedWord = toUnsigned(word);
      if (cappedWord != null) {
          // 100-nanosecond ticks per minute
          long scale = 600000000L;
          BigInteger scaleFactor = BigInteger.valueOf(scale);
          time = cappedWord.divide(scaleFactor);
      }
      return time;
  }

    /**
     * Reads the 64 bits as an unsigned number: the low 63 bits are kept and 2^63, built as
     * Long.MAX_VALUE plus 1, is added back when the sign bit was set, so -1 becomes 2^64 - 1.
     */
    private static final BigInteger toUnsigned(long word) {
      BigInteger unsignedWord = null;

      unsignedWord = BigInteger.valueOf(word & (~(1L << 63)));
      if ((word & (1L << 63)) != 0) {
          unsignedWord = unsignedWord.add(BigInteger.valueOf(Long.MAX_VALUE));
          unsignedWord = unsignedWord.add(BigInteger.valueOf(1));
      }
      return unsignedWord;
  }
  
}
