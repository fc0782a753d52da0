package com.tf.show.common;

import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeList;
import com.tf.show.text.StyledTextDocument;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Vector;

/**
 * SlideTransferable provides a simple implementation of the Transferable
 * interface
 * 
 */

public final class SlideTransferable implements Transferable {
	/** ****************************************************************** */
	// Static Constants & Variables
	/** ****************************************************************** */

	/** DataFlavor index for slide list */
	public static final int SLIDE_LIST = 0;

	/** DataFlavor index for styled text data */
	public static final int STYLED_TEXT = 1;

	/** DataFlavor index for plain text data */
	public static final int PLAIN_TEXT = 2;

	/** DataFlavor index for drawing object data */
	public static final int SHAPE_LIST = 3;

	/** DataFlavor index for image data */
	public static final int IMAGE = 4;

	/** data flavors */
	public static DataFlavor flavors[] = null;
	static {
		try {
			// The array order must match the index constants SLIDE_LIST through IMAGE, since every
			// accessor indexes by them. If construction fails, flavors stays null and every
			// accessor throws.
			flavors = new DataFlavor[] {
					new DataFlavor("application/x-java-jvm-local-objectref; class="
							+ SerializableWrapper$SlideListWrapper.class.getName(),
							"TFO Show SlideList Clipboard Data", SlideTransferable.class.getClassLoader()),
					new DataFlavor("application/x-java-jvm-local-objectref; class="
							+ SerializableWrapper$StyledTextWrapper.class.getName(),
							"TFO Show StyledText Clipboard Data", SlideTransferable.class.getClassLoader()),
					DataFlavor.stringFlavor,
					ShapeList.DATA_FLAVOR,
					DataFlavor.imageFlavor
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** ****************************************************************** */
	// Local Variables
	/** ****************************************************************** */

	/** DataItems contained */
	private Vector dataItems = new Vector();

	/** data arguments */
	Vector slideList=null;
	/**
	 * There is one slot per kind of data. Adding a second item of the same kind replaces the
	 * stored value but appends its flavor to dataItems again.
	 */
	StyledTextDocument styledText=null;
	String plainText=null;
	IShapeList shapeList=null;
	Image image=null;

	/** ****************************************************************** */
	// Constructors
	/** ****************************************************************** */

	/** Constructs a transferable object */
	public SlideTransferable() {
	}

	public SlideTransferable(Vector list) {
		// Any Vector is taken as the slide list, whatever its contents.
		addData(list);
	}

	public SlideTransferable(StyledTextDocument text) {
		addData(text);
		try {
			// Styled text also offers a plain-text flavor, added second. If reading the text
			// fails, only the styled flavor remains.
			addData(text.getText(0, text.getLength()));
		} catch (Throwable e) {
			ShowCommon.logException(e);
		}
	}

	public SlideTransferable(String text) {
		addData(text);
	}

	public SlideTransferable(IShapeList shapeList) {
		addData(shapeList);
	}

	public SlideTransferable(Image image) {
		addData(image);
	}

	public SlideTransferable(Object[] transferables) {
		// The array order sets the flavor order. Elements of other types and nulls are skipped
		// without error.
		for (int i = 0; i < transferables.length; i++) {
			if ( transferables[i] instanceof Vector ){
				addData(transferables[i]);
			} else if (transferables[i] instanceof StyledTextDocument) {
				addData(transferables[i]);
			} else if (transferables[i] instanceof String) {
				addData(transferables[i]);
			} else if (transferables[i] instanceof IShapeList) {
				addData(transferables[i]);
			} else if (transferables[i] instanceof Image) {
				addData(transferables[i]);
			}
		}
	}

	/** ****************************************************************** */
	// Methods
	/** ****************************************************************** */
	private void addData(Object obj){
		// add data array to data attributes list
		if ( obj instanceof Vector ){
			ShowCommon.debugLog(ShowCommon.getCallerName(), "SlideList");
			// Each branch stores the data and records its flavor in the order added. An
			// unsupported type adds nothing.
			slideList = (Vector)obj;
			dataItems.add(slideListFlavor());
		} else if ( obj instanceof StyledTextDocument ){
			ShowCommon.debugLog(ShowCommon.getCallerName(), "SyltedText");
			styledText = (StyledTextDocument)obj;
			dataItems.add(styledTextFlavor());
		} else if ( obj instanceof String ){
			ShowCommon.debugLog(ShowCommon.getCallerName(), "PlainText");
			plainText = (String)obj;
			dataItems.add(plainTextFlavor());
		} else if ( obj instanceof IShapeList ){
			ShowCommon.debugLog(ShowCommon.getCallerName(), "ShapeList");
			shapeList = (IShapeList)obj;
			dataItems.add(shapeListFlavor());
		} else if ( obj instanceof Image ){
			ShowCommon.debugLog(ShowCommon.getCallerName(), "Image");
			image = (Image)obj;
			dataItems.add(imageFlavor());
		}
	}
	/**
	 * Returns the array of flavors in which it can provide the data.
	 * 
	 * @return an array of data flavors in which this data can be transferred
	 */
	public synchronized DataFlavor[] getTransferDataFlavors() {
		int count = dataItems.size();

		// copy the flavors of the added data
		DataFlavor[] flavors = new DataFlavor[count];
		for (int i=0; i<flavors.length; i++){
			flavors[i] = (DataFlavor)dataItems.elementAt(i);
		}

		return flavors;
	}

	/**
	 * Returns true if the data flavor is supported.
	 * 
	 * @param flavor
	 *            the requested flavor for the data
	 * @see DataFlavor#equals(Object)
	 * @return boolean indicating whether or not the data flavor is supported
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		int count = dataItems.size();
		for (int i = 0; i < count; i++) {
			if ( ((DataFlavor)dataItems.elementAt(i)).equals(flavor) ){
				return true;
			}
		}

		return false;
	}

	public static DataFlavor slideListFlavor() {
		return flavors[SLIDE_LIST];
	}

	public static DataFlavor styledTextFlavor() {
		return flavors[STYLED_TEXT];
	}

	public static DataFlavor plainTextFlavor() {
		return flavors[PLAIN_TEXT];
	}

	public static DataFlavor shapeListFlavor() {
		return flavors[SHAPE_LIST];
	}

	public static DataFlavor imageFlavor() {
		return flavors[IMAGE];
	}

	/**
	 * Returns an object which represents the data to be transferred. The class
	 * of the object returned is defined by the representation class of the
	 * flavor.
	 * 
	 * @param flavor
	 *            the requested flavor for the data
	 * @see #getTransferDataFlavors
	 * @exception IOException
	 *                if the data is no longer available in the requested
	 *                flavor.
	 * @exception UnsupportedFlavorException
	 *                if the requested flavor is not one supported by this
	 *                Transferable.
	 * 
	 * @see java.awt.datatransfer.Transferable#getTransferData(DataFlavor)
	 */
	public synchronized Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// A null flavor returns null instead of throwing.
		if (flavor == null) {
			return null;
		}

		// Only flavors of added data are served. A known flavor that was never added throws,
		// like an unknown one.
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		if (flavor.equals(flavors[SLIDE_LIST])) {
			return slideList;
		} else if (flavor.equals(flavors[STYLED_TEXT])) {
			return styledText;
		} else if (flavor.equals(flavors[PLAIN_TEXT])) {
			return plainText;
		} else if (flavor.equals(flavors[SHAPE_LIST])) {
			return shapeList;
		} else if (flavor.equals(flavors[IMAGE])) {
			return image;
		}
		throw new UnsupportedFlavorException(flavor);
	}
}
